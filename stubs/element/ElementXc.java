/*
 * Stand-in of the element device's VC-12 cross-connects, written for this build beside
 * ElementAgent: rows of the cross-connect table made by createAndWait and activated, removed by
 * destroy, as the element does.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The VC-12 cross-connects of the element (elementXcObjects of ELEMENT-MIB). A row of
 * xfVc12CcCrossConnectTable is indexed by its number and the ifIndex of its two ends
 * (&lt;number&gt;.&lt;low&gt;.&lt;high&gt;). {@link #set} answers a SET of its status column: createAndWait (5)
 * makes the row, not ready, with the element's defaults (its other columns can then be set);
 * active (1) takes its ends into use (xfVc12CcIfSourceCcIndex and xfVc12CcIfSinkCcIndex of both
 * ends become its number); destroy (6) removes it and frees its ends. The next free number
 * (xfVc12CcCcIndexNext) follows.
 */
public class ElementXc {

    private static final OID INDEX_NEXT = new OID("1.3.6.1.4.1.193.81.2.23.1.0");
    private static final OID XC_ENTRY = new OID("1.3.6.1.4.1.193.81.2.23.2.1");
    private static final OID IF_ENTRY = new OID("1.3.6.1.4.1.193.81.2.23.3.1");
    private static final int STATUS = 4, TYPE = 5, HIGH_DIR = 6, LOW_DIR = 7, DESCRIPTION = 8;
    private static final int SOURCE = 2, SINK = 3;
    private static final int ACTIVE = 1, NOT_READY = 3, CREATE_AND_WAIT = 5, DESTROY = 6;

    private final TreeMap<OID, Variable> objects;

    public ElementXc(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Answers a SET of the status column of a cross-connect.
     *
     * @return false when the SET sets no such column, and is left to the agent
     */
    public boolean set(List<? extends VariableBinding> vbs, PDU response) {
        OID status = column(XC_ENTRY, STATUS);
        for (int i = 0; i < vbs.size(); i++) {
            VariableBinding vb = vbs.get(i);
            OID oid = vb.getOid();
            if (oid.size() != status.size() + 3 || !oid.startsWith(status)
                    || !(vb.getVariable() instanceof Integer32)) {
                continue;
            }
            int value = ((Integer32) vb.getVariable()).getValue();
            OID index = new OID(oid.getValue(), status.size(), 3);
            boolean exists = objects.containsKey(oid);
            if (value == CREATE_AND_WAIT && !exists) {
                put(index, STATUS, new Integer32(NOT_READY));
                put(index, TYPE, new Integer32(2));
                put(index, HIGH_DIR, new Integer32(3));
                put(index, LOW_DIR, new Integer32(3));
                put(index, DESCRIPTION, new OctetString(""));
            } else if (value == ACTIVE && exists) {
                put(index, STATUS, new Integer32(ACTIVE));
                use(index, index.get(0));
            } else if (value == DESTROY && exists) {
                use(index, 0);
                for (int c = STATUS; c <= DESCRIPTION; c++) {
                    objects.remove(new OID(column(XC_ENTRY, c)).append(index));
                }
            } else {
                response.setErrorStatus(PDU.inconsistentValue);
                response.setErrorIndex(i + 1);
                response.addAll(vbs);
                return true;
            }
            next();
            response.addAll(vbs);
            return true;
        }
        return false;
    }

    private void put(OID index, int column, Variable value) {
        objects.put(new OID(column(XC_ENTRY, column)).append(index), value);
    }

    /** Sets the cross-connect number of both ends of the row (its number, or 0 to free them). */
    private void use(OID index, int number) {
        for (int end = 1; end <= 2; end++) {
            for (int c = SOURCE; c <= SINK; c++) {
                OID point = new OID(column(IF_ENTRY, c)).append(index.get(end));
                if (objects.containsKey(point)) {
                    objects.put(point, new Integer32(number));
                }
            }
        }
    }

    /** The next free number: the highest number of a row plus one. */
    private void next() {
        OID status = column(XC_ENTRY, STATUS);
        int next = 1;
        List<OID> rows = new ArrayList<OID>();
        for (Map.Entry<OID, Variable> e : objects.tailMap(status, false).entrySet()) {
            if (!e.getKey().startsWith(status)) {
                break;
            }
            rows.add(e.getKey());
        }
        for (OID row : rows) {
            next = Math.max(next, row.get(status.size()) + 1);
        }
        objects.put(INDEX_NEXT, new Integer32(next));
    }

    private static OID column(OID entry, int column) {
        OID oid = new OID(entry);
        oid.append(column);
        return oid;
    }
}
