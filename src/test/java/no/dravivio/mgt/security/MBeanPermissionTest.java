/*
 * Builds NegatablePermissionCollection policies from MBeanPermission grants, then checks implies
 * against requests for a specific object, attribute and action.
 */
package no.dravivio.mgt.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/** A user's policy: what may be read and written on which managed object attributes. */
public class MBeanPermissionTest {

  private final MOID iface = new MOID("Interface", "1", new RID("ne"));

  @Test
  public void denialWinsOverGrant() {
    NegatablePermissionCollection policy = new NegatablePermissionCollection();
    policy.add(new MBeanPermission("Interface", "read,write"));
    // The leading ! denies only write on adminStatus. Read on adminStatus and write on mtu still
    // follow from the class-wide grant.
    policy.add(new MBeanPermission("!Interface.adminStatus", "write"));

    assertTrue(policy.implies(new MBeanPermission(iface, "adminStatus", "read")));
    assertFalse(policy.implies(new MBeanPermission(iface, "adminStatus", "write")));
    assertTrue(policy.implies(new MBeanPermission(iface, "mtu", "write")));
    // Actions that were never granted, such as delete, are refused, and so is any other class such
    // as Card.
    assertFalse(policy.implies(new MBeanPermission(iface, "mtu", "delete")));
    assertFalse(policy.implies(new MBeanPermission(new MOID("Card", "1", new RID("ne")), "read")));
  }

  @Test
  public void wildcardCoversTheNamePrefix() {
    NegatablePermissionCollection policy = new NegatablePermissionCollection();
    // Inter* matches the class name by prefix, and * grants every action, including invoke.
    policy.add(new MBeanPermission("Inter*", "*"));
    assertTrue(policy.implies(new MBeanPermission(iface, "mtu", "invoke")));
    assertFalse(policy.implies(new MBeanPermission(new MOID("Card", "1", new RID("ne")), "read")));
  }
}
