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
 * (xfRFCurrentInputPower), and xfRFReset is 2 (idle) again. A SET of the transmitter,
 * xfRFTxAdminStatus.&lt;RF ifIndex&gt; (xfRFConfigTable) to 3 (on) or 2 (off), switches it:
 * xfRFTxOperStatus becomes 3 (on) or 2 (off).
 */
public class ElementRfPower {
    /** xfRFEntry of ELEMENT-MIB. */
    private static final OID RF_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.12.1");
    private static final int CURRENT_INPUT = 1, TX_OPER_STATUS = 2, MAX_SINCE_RESET = 6, MIN_SINCE_RESET = 7, RESET = 8;
    /** xfRFTxAdminStatus of ELEMENT-MIB (xfRFConfigTable). */
    private static final OID TX_ADMIN_STATUS = new OID("1.3.6.1.4.1.193.81.2.40.72.1.1");

    private ElementRfPower() {
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public static void set(TreeMap<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() == TX_ADMIN_STATUS.size() + 1 && oid.startsWith(TX_ADMIN_STATUS)) {
            int admin = vb.getVariable().toInt();
            OID oper = column(TX_OPER_STATUS, oid.get(oid.size() - 1));
            if ((admin == 2 || admin == 3) && objects.containsKey(oper)) {
                objects.put(oper, new Integer32(admin));
            }
            return;
        }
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
