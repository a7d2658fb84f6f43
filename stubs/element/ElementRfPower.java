package element;

import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): the reset of the input levels
 * of an RF interface. A SET of xfRFReset.&lt;RF ifIndex&gt; (ELEMENT-MIB xfRFTable) to 1 starts the
 * levels since reset anew: xfRFMaxSinceReset and xfRFMinSinceReset take the input level now
 * (xfRFCurrentInputPower), and xfRFReset is 2 (idle) again.
 */
public class ElementRfPower {
    /** xfRFEntry of ELEMENT-MIB. */
    private static final OID RF_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.12.1");
    private static final int CURRENT_INPUT = 1, MAX_SINCE_RESET = 6, MIN_SINCE_RESET = 7, RESET = 8;

    private ElementRfPower() {
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public static void set(TreeMap<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != RF_ENTRY.size() + 2 || !oid.startsWith(RF_ENTRY) || oid.get(RF_ENTRY.size()) != RESET
                || vb.getVariable().toInt() != 1) {
            return;
        }
        int rf = oid.get(oid.size() - 1);
        Variable input = objects.get(column(CURRENT_INPUT, rf));
        if (input != null) {
            objects.put(column(MAX_SINCE_RESET, rf), input);
            objects.put(column(MIN_SINCE_RESET, rf), input);
        }
        objects.put(oid, new Integer32(2));
    }

    private static OID column(int column, int rf) {
        OID oid = new OID(RF_ENTRY);
        oid.append(column);
        oid.append(rf);
        return oid;
    }
}
