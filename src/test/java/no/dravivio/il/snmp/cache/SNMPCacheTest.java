/*
 * Stores two entries in an SNMPCache under two filters on the same table, one whose last argument
 * is null and one whose last argument is "all", then requires that a lookup of row ifEntry.3 gives
 * at least one entry.
 */
package no.dravivio.il.snmp.cache;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.SourceId;

import org.junit.Test;

public class SNMPCacheTest {

    @Test
    public void lookupOfRowCoveredByTwoStoredFilters() {
        SNMPCache cache = new SNMPCache("test", new ConfigContainerImpl(new SourceId("test", "xml", "xml")));
        cache.addEntry(new SNMPCacheFilter("ifEntry", "ifEntry", null), new AxxCacheEntry("ifEntry.3", new HashMap()));
        cache.addEntry(new SNMPCacheFilter("ifEntry", "ifEntry", "all"), new AxxCacheEntry("ifEntry.4", new HashMap()));

        // hasNext is true only when the returned iterator holds at least one entry.
        assertTrue(cache.getCachedEntries("ifEntry.3").hasNext());
    }
}
