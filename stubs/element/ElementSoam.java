/*
 * Stand-in of the element device's service OAM loopback test, written for this build: writing 1 to
 * a MEP's dot1agCfmMepTransmitLbmStatus (ELEMENT-MIB) sends its dot1agCfmMepTransmitLbmMessages
 * loopback messages at once: the MEP's next transaction id moves on by them (the first one kept in
 * xfCfmMepTransmitLbmFirstTransId), and they are all answered (dot1agCfmMepLbrIn) when the
 * destination is a MEP of the MEP's association list (dot1agCfmMaMepListTable) other than the MEP
 * itself, or the MAC address of another MEP of the association; else none is. The status then reads
 * 2 (done). Writing 1 to a MEP's dot1agCfmMepTransmitLtmStatus sends a linktrace message to its
 * target (dot1agCfmMepTransmitLtmTargetMepId or ...TargetMacAddress) with the MEP's next sequence
 * number (dot1agCfmMepLtmNextSeqNumber, kept in dot1agCfmMepTransmitLtmSeqNumber): the target
 * answers, as the loopback's destination does, with one reply (dot1agCfmLtrTable, receive order 1):
 * its time to live one less than the message's, not forwarded, the terminal MEP, the sending MEP's
 * egress identifier as the last one and, for a MAC address target, that address as the next one;
 * dot1agCfmMepTransmitLtmResult reads 1 when answered, 2 when not, and the status 2 (done). A MEP
 * made (createAndGo of its dot1agCfmMepRowStatus) sees no defects (dot1agCfmMepDefects 00).
 */
package element;

import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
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
    /** dot1agCfmMepRowStatus */
    private static final OID MEP_ROW = new OID(MEP + "45");
    /** dot1agCfmMepTransmitLtmStatus */
    private static final OID LTM = new OID(MEP + "36");
    /** dot1agCfmLtrEntry */
    private static final String LTR = "1.3.6.1.4.1.193.81.2.226.7.1.";

    private ElementSoam() {
    }

    /** The rows made by a SET: a MEP made sees no defects. */
    static void set(Map<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.startsWith(MEP_ROW) && oid.size() == MEP_ROW.size() + 3 && vb.getVariable().toInt() == 4) {
                objects.putIfAbsent(new OID(MEP + "12" + oid.toString().substring(MEP_ROW.toString().length())),
                        new OctetString(new byte[1]));
            }
        }
    }

    /** A MEP's loopback or linktrace status set: 1 runs its test. */
    static void set(Map<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.startsWith(LTM) && oid.size() == LTM.size() + 3 && vb.getVariable().toInt() == 1) {
            linktrace(objects, oid);
            return;
        }
        if (!oid.startsWith(STATUS) || oid.size() != STATUS.size() + 3 || vb.getVariable().toInt() != 1) {
            return;
        }
        int md = oid.get(STATUS.size());
        int ma = oid.get(STATUS.size() + 1);
        int mep = oid.last();
        String index = "." + md + "." + ma + "." + mep;
        boolean answered = answered(objects, md, ma, mep, value(objects, MEP + "29" + index, 2) == 1,
                value(objects, MEP + "28" + index, 0), objects.get(new OID(MEP + "27" + index)));
        long messages = value(objects, MEP + "30" + index, 1);
        long first = value(objects, MEP + "19" + index, 1);
        objects.put(new OID(MEP + "52" + index), new Gauge32(first));
        objects.put(new OID(MEP + "19" + index), new Gauge32(first + messages));
        // The reply count is replaced by this run's count and kept as a Gauge32. The
        // dot1agCfmMepLbrIn of IEEE 802.1ag is a Counter32 that adds up replies over all runs.
        objects.put(new OID(MEP + "20" + index), new Gauge32(answered ? messages : 0));
        objects.put(oid, new Integer32(2));
    }

    /** A MEP's linktrace test: its message and the target's reply. */
    private static void linktrace(Map<OID, Variable> objects, OID oid) {
        int md = oid.get(LTM.size());
        int ma = oid.get(LTM.size() + 1);
        int mep = oid.last();
        String index = "." + md + "." + ma + "." + mep;
        boolean answered = answered(objects, md, ma, mep, value(objects, MEP + "40" + index, 2) == 1,
                value(objects, MEP + "39" + index, 0), objects.get(new OID(MEP + "38" + index)));
        long seq = value(objects, MEP + "23" + index, 1);
        objects.put(new OID(MEP + "43" + index), new Gauge32(seq));
        objects.put(new OID(MEP + "23" + index), new Gauge32(seq + 1));
        if (answered) {
            String reply = index + "." + seq + ".1";
            Variable egress = objects.get(new OID(MEP + "44" + index));
            byte[] next = new byte[8];
            if (value(objects, MEP + "40" + index, 2) != 1) {
                System.arraycopy(((OctetString) objects.get(new OID(MEP + "38" + index))).getValue(), 0, next, 2, 6);
            }
            objects.put(new OID(LTR + "3" + reply), new Gauge32(Math.max(0, value(objects, MEP + "41" + index, 64) - 1)));
            objects.put(new OID(LTR + "4" + reply), new Integer32(2));
            objects.put(new OID(LTR + "5" + reply), new Integer32(1));
            objects.put(new OID(LTR + "6" + reply), egress == null ? new OctetString(new byte[8]) : egress);
            objects.put(new OID(LTR + "7" + reply), new OctetString(next));
        }
        objects.put(new OID(MEP + "42" + index), new Integer32(answered ? 1 : 2));
        objects.put(oid, new Integer32(2));
    }

    /**
     * Whether a MEP's message is answered: to a MEP id, one of the association's list other than
     * the MEP; to a MAC address, that of another MEP of the association.
     */
    private static boolean answered(Map<OID, Variable> objects, int md, int ma, int mep, boolean toMep, long destMep,
            Variable destMac) {
        if (toMep) {
            return destMep != mep && objects.containsKey(new OID(LIST + md + "." + ma + "." + destMep));
        }
        OID macs = new OID(MEP + "9." + md + "." + ma);
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().startsWith(macs) && e.getKey().last() != mep && e.getValue().equals(destMac)) {
                return true;
            }
        }
        return false;
    }

    private static long value(Map<OID, Variable> objects, String oid, long otherwise) {
        Variable v = objects.get(new OID(oid));
        return v == null ? otherwise : v.toLong();
    }
}
