/*
 * Runs a hard resync, which the test name expects to fail here, on a fresh TrapSyncImpl, and then
 * requires a soft resync to succeed.
 */
package no.dravivio.il.snmp.trapsync;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrapSyncImplTest {

    @Test
    public void failedHardResyncDoesNotBlockLaterResync() {
        TrapSyncImpl ts = new TrapSyncImpl();
        ts.hardResync();

        assertTrue(ts.softResync());
    }
}
