/*
 * Stand-in of the element device's service OAM loopback test, written for this build: writing 1 to
 * a MEP's dot1agCfmMepTransmitLbmStatus (ELEMENT-MIB) sends its dot1agCfmMepTransmitLbmMessages
 * loopback messages at once: the MEP's next transaction id moves on by them (the first one kept in
 * xfCfmMepTransmitLbmFirstTransId), and they are all answered (dot1agCfmMepLbrIn) when the
 * destination is a MEP of the MEP's association list (dot1agCfmMaMepListTable) other than the MEP
 * itself, or the MAC address of another MEP of the association; else none is. The status then reads
 * 2 (done).
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/** The loopback tests of the MEPs. Called by the agent while it holds its objects' lock. */
public class ElementSoam {

    /** dot1agCfmMepEntry */
    private static final String MEP = "1.3.6.1.4.1.193.81.2.226.4.1.";
    /** dot1agCfmMepTransmitLbmStatus */
    private static final OID STATUS = new OID(MEP + "26");
    /** dot1agCfmMaMepListRowStatus */
    private static final String LIST = "1.3.6.1.4.1.193.81.2.226.6.1.2.";

    private ElementSoam() {
    }

    /** A MEP's loopback status set: 1 runs its test. */
    static void set(Map<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (!oid.startsWith(STATUS) || oid.size() != STATUS.size() + 3 || vb.getVariable().toInt() != 1) {
            return;
        }
        int md = oid.get(STATUS.size());
        int ma = oid.get(STATUS.size() + 1);
        int mep = oid.last();
        String index = "." + md + "." + ma + "." + mep;
        boolean answered;
        if (value(objects, MEP + "29" + index, 2) == 1) {
            long dest = value(objects, MEP + "28" + index, 0);
            answered = dest != mep && objects.containsKey(new OID(LIST + md + "." + ma + "." + dest));
        } else {
            Variable dest = objects.get(new OID(MEP + "27" + index));
            answered = false;
            OID macs = new OID(MEP + "9." + md + "." + ma);
            for (Map.Entry<OID, Variable> e : objects.entrySet()) {
                if (e.getKey().startsWith(macs) && e.getKey().last() != mep && e.getValue().equals(dest)) {
                    answered = true;
                }
            }
        }
        long messages = value(objects, MEP + "30" + index, 1);
        long first = value(objects, MEP + "19" + index, 1);
        objects.put(new OID(MEP + "52" + index), new Gauge32(first));
        objects.put(new OID(MEP + "19" + index), new Gauge32(first + messages));
        objects.put(new OID(MEP + "20" + index), new Gauge32(answered ? messages : 0));
        objects.put(oid, new Integer32(2));
    }

    private static long value(Map<OID, Variable> objects, String oid, long otherwise) {
        Variable v = objects.get(new OID(oid));
        return v == null ? otherwise : v.toLong();
    }
}
