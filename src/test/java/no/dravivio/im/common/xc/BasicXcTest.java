/*
 * Builds cross-connections from an attribute list with three CTPs and checks what the model
 * derives from it: whether the protection leg counts, which CTP it protects, and the lookups
 * between CTPs and role names in both directions. Each test gets its own list from the xc helper,
 * which varies only the protection port and the ProtectedTp value.
 */
package no.dravivio.im.common.xc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.mgt.AttributeList;

import org.junit.Test;

/**
 * A basic cross-connection as the xc model reads it from the fabric's attribute list: its CTPs,
 * the roles they play and which CTP the protection leg protects.
 */
public class BasicXcTest {

  /**
   * The protection CTP sits on port protPort of slot 3, and protectedTp goes into ProtectedTp. A,
   * B and Direction 2 are the same in every list.
   */
  private static BasicXc xc(int protPort, int protectedTp) {
    AttributeList list = new AttributeList();
    list.add("A", new SPCBKLM("1/1/1.1.1.1.1"));
    list.add("B", new SPCBKLM("2/1/1.1.1.1.1"));
    list.add("Protection", new SPCBKLM("3/" + protPort + "/1.1.1.1.1"));
    list.add("ProtectedTp", new AxxEnum(protectedTp));
    list.add("Direction", new AxxEnum(2));
    return new BasicXc(list);
  }

  @Test
  public void protectedConnectionHasThreeCtpsAndProtectsB() {
    BasicXc xc = xc(1, 3);
    assertTrue(xc.isProtected());
    assertTrue(xc.isBidirectional());
    assertEquals(3, xc.getCtps().size());
    // ProtectedTp 3 must select the very B object: assertSame checks identity, not equality.
    assertSame(xc.getB(), xc.getProtectedCtp());
    assertEquals("Protection", xc.getRoleFor(new SPCBKLM("3/1/1.1.1.1.1")));
    assertEquals("B", xc.getRoleFor(new SPCBKLM("2/1/1.1.1.1.1")));
    assertSame(xc.getP(), xc.getCtpForRole("Protection"));
  }

  @Test
  public void protectionOnPortZeroDoesNotCount() {
    // With protection port 0, the Protection CTP is not counted, so the connection has two CTPs
    // and no protected CTP.
    BasicXc xc = xc(0, 1);
    assertFalse(xc.isProtected());
    assertEquals(2, xc.getCtps().size());
    assertNull(xc.getProtectedCtp());
  }

  @Test
  public void unknownCtpOrRoleIsRejected() {
    BasicXc xc = xc(1, 2);
    try {
      // Both lookups throw IllegalArgumentException for an unknown CTP or role; they do not return
      // null.
      xc.getRoleFor(new SPCBKLM("9/9/1.1.1.1.1"));
      fail("a CTP outside the cross-connection has no role");
    } catch (IllegalArgumentException expected) {
    }
    try {
      xc.getCtpForRole("C");
      fail("C is no role of a basic cross-connection");
    } catch (IllegalArgumentException expected) {
    }
  }
}
