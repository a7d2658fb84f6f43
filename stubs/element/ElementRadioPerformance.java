package element;

import java.util.TreeMap;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): the clear of the near-end
 * performance counters of a radio unit interface. A SET of xfRadioIfPerfReset.&lt;ifIndex&gt;
 * (ELEMENT-MIB xfRadioIfPerfTable) to 1 starts the interface's current 15-minute and 24-hour
 * intervals (xfRadioIfCurrentPerfTable) anew: their elapsed seconds, errored, severely errored and
 * unavailable seconds and background block errors are 0.
 */
public class ElementRadioPerformance {
    /** xfRadioIfPerfEntry of ELEMENT-MIB. */
    private static final OID RESET_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.13.1");
    private static final int RESET = 1;
    /** xfRadioIfCurrentPerfEntry of ELEMENT-MIB, its columns of the 15 minutes and 24 hours. */
    private static final OID CURRENT_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.88.1");
    private static final int[] COUNTERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private ElementRadioPerformance() {
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public static void set(TreeMap<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != RESET_ENTRY.size() + 2 || !oid.startsWith(RESET_ENTRY) || oid.get(RESET_ENTRY.size()) != RESET
                || vb.getVariable().toInt() != 1) {
            return;
        }
        int ifIndex = oid.get(oid.size() - 1);
        for (int column : COUNTERS) {
            OID counter = new OID(CURRENT_ENTRY);
            counter.append(column);
            counter.append(ifIndex);
            if (objects.containsKey(counter)) {
                objects.put(counter, new Gauge32(0));
            }
        }
    }
}
