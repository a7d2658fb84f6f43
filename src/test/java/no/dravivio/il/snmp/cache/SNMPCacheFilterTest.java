/*
 * Checks two negative cases of SNMPCacheFilter: a filter for row ifEntry.3 does not match row
 * ifEntry.4, and isContinuation is false when its second OID is shorter than its first.
 */
package no.dravivio.il.snmp.cache;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SNMPCacheFilterTest {

    @Test
    public void rowFilterDoesNotMatchOtherRow() {
        assertFalse(new SNMPCacheFilter("ifEntry", "ifEntry.3", null).isMatch("ifEntry.4"));
    }

    @Test
    public void shorterOidIsNoContinuation() {
        assertFalse(SNMPCacheFilter.isContinuation("ifEntry.3.1", "ifEntry.3"));
    }
}
