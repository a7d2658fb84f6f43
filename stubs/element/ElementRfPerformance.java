package element;

import java.util.TreeMap;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): the clear of the RF power
 * performance counters of a radio unit interface. A SET of xfRFPerfReset.&lt;ifIndex&gt; (ELEMENT-MIB
 * xfRFPerfTable) to 1 starts the current 15-minute and 24-hour intervals anew: their elapsed
 * seconds and their seconds counters (below the received thresholds 1 and 2, above the transmitted
 * threshold) are 0, and xfRFPerfReset is 2 (idle) again. The levels and the past intervals stay.
 */
public class ElementRfPerformance {
    /** xfRFPerfEntry of ELEMENT-MIB. */
    private static final OID PERF_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.61.1");
    private static final int RESET = 1;
    /** The elapsed seconds of the current 15 minutes and 24 hours. */
    private static final int[] ELAPSED = {2, 10};
    /** RLTS1, RLTS2 and TLTS1 of the current 15 minutes and 24 hours. */
    private static final int[] SECONDS = {3, 4, 7, 11, 12, 15};

    private ElementRfPerformance() {
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public static void set(TreeMap<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != PERF_ENTRY.size() + 2 || !oid.startsWith(PERF_ENTRY) || oid.get(PERF_ENTRY.size()) != RESET
                || vb.getVariable().toInt() != 1) {
            return;
        }
        int ifIndex = oid.get(oid.size() - 1);
        for (int column : ELAPSED) {
            objects.put(column(column, ifIndex), new Gauge32(0));
        }
        for (int column : SECONDS) {
            objects.put(column(column, ifIndex), new Integer32(0));
        }
        objects.put(oid, new Integer32(2));
    }

    private static OID column(int column, int ifIndex) {
        OID oid = new OID(PERF_ENTRY);
        oid.append(column);
        oid.append(ifIndex);
        return oid;
    }
}
