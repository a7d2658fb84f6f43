/*
 * Three checks on Address parsing. Replacing an address drops the old query and its parameters. A
 * path with a double slash but no protocol keeps a null protocol and its path unchanged. Two
 * addresses built from the same string are equal.
 */
package no.dravivio.client.gui.addressing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Parsing of addresses.
 */
public class AddressTest {

  @Test
  public void setAddressForgetsTheOldQuery() {
    Address address = new Address("form://../res/forms/A.form?moid=1");
    address.setAddress("form://../res/forms/B.form");
    assertNull(address.getQuery());
    assertNull(address.getParam("moid"));
  }

  @Test
  public void doubleSlashWithoutProtocolIsAPath() {
    Address address = new Address("../res//forms/A.form");
    assertNull(address.getProtocol());
    assertEquals("../res//forms/A.form", address.getPath());
  }

  @Test
  public void equalAddressesAreOneSetEntry() {
    // A HashSet keeps one entry only when equals and hashCode agree for both instances, so a size
    // of 1 proves both.
    Set<Address> set = new HashSet<Address>();
    set.add(new Address("form://../res/forms/A.form"));
    set.add(new Address("form://../res/forms/A.form"));
    assertEquals(1, set.size());
  }
}
