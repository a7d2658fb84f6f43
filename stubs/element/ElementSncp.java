/*
 * Stand-in of the element device's SNC protection (SNCP) of E1/DS1 interfaces, written for this
 * build beside ElementAgent: a row of xfSncpTable (ELEMENT-MIB) made by the client (ElementRows,
 * createAndGo of xfSncpRowStatus) is completed as the element does: the protection is in force,
 * fully protected, not yet switched, and its protected (reliable) interface, whose ifIndex is the
 * row's index, becomes an interface of the element (ifTable, ifXTable, xfCrossConnectIfTable,
 * xfSncpIfTable).
 * A row removed (destroy) takes its interface with it.
 */
package element;

import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * What the element adds to the SNCP rows and the interfaces after a SET of their status column.
 */
public final class ElementSncp {

    /** xfSncpEntry of ELEMENT-MIB */
    private static final OID ENTRY = new OID("1.3.6.1.4.1.193.81.2.12.30.2.1");
    private static final OID ROW_STATUS = new OID(ENTRY).append(10);
    private static final OID IF_ENTRY = new OID("1.3.6.1.2.1.2.2.1");
    private static final OID IF_NAME = new OID("1.3.6.1.2.1.31.1.1.1.1");
    private static final OID IF_TABLE_LAST_CHANGE = new OID("1.3.6.1.2.1.31.1.5.0");
    /** xfCrossConnectIfId, xfCrossConnectIfSncpId */
    private static final OID IF_XC = new OID("1.3.6.1.4.1.193.81.2.12.4.1.2");
    private static final OID IF_SNCP = new OID("1.3.6.1.4.1.193.81.2.12.4.1.3");
    /** xfSncpIfReliable */
    private static final OID IF_RELIABLE = new OID("1.3.6.1.4.1.193.81.2.12.30.3.1.2");

    private ElementSncp() {
    }

    /**
     * Called after ElementRows has answered the SET vbs: completes a row made, or removes the
     * interface of a row removed.
     */
    public static void set(Map<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.size() != ROW_STATUS.size() + 1 || !oid.startsWith(ROW_STATUS)) {
                continue;
            }
            int index = oid.last();
            if (objects.containsKey(oid)) {
                made(objects, index);
            } else {
                removed(objects, index);
            }
            // ifTableLastChange goes up by one tick for every status SET here, whatever the SET
            // did. RFC 2863 gives it the sysUpTime of the last ifTable row made or removed.
            TimeTicks last = (TimeTicks) objects.get(IF_TABLE_LAST_CHANGE);
            objects.put(IF_TABLE_LAST_CHANGE, new TimeTicks(last == null ? 1 : last.getValue() + 1));
        }
    }

    private static void made(Map<OID, Variable> objects, int index) {
        putIfAbsent(objects, column(4, index), new Integer32(1));   // automatic
        putIfAbsent(objects, column(5, index), new Integer32(0));   // no hold-off time
        putIfAbsent(objects, column(6, index), new Integer32(1));   // interface 1 active
        objects.put(column(7, index), new Gauge32(0));              // no switch yet
        objects.put(column(8, index), new Integer32(1));            // enabled
        objects.put(column(9, index), new Integer32(1));            // fully protected
        // the reliable interface: of the kind of the first protecting interface, named after it
        Variable if1 = objects.get(column(2, index));
        int first = if1 instanceof Integer32 ? ((Integer32) if1).getValue() : 0;
        Variable descr = objects.get(new OID(IF_ENTRY).append(2).append(first));
        Variable name = objects.get(new OID(IF_NAME).append(first));
        objects.put(new OID(IF_ENTRY).append(1).append(index), new Integer32(index));
        objects.put(new OID(IF_ENTRY).append(2).append(index), descr != null ? descr : new OctetString("E1"));
        objects.put(new OID(IF_ENTRY).append(3).append(index), new Integer32(18));
        objects.put(new OID(IF_ENTRY).append(7).append(index), new Integer32(1));
        objects.put(new OID(IF_ENTRY).append(8).append(index), new Integer32(1));
        objects.put(new OID(IF_NAME).append(index), new OctetString((name != null ? name.toString() : "") + " SNCP"));
        objects.put(new OID(IF_XC).append(index), new Integer32(0));
        objects.put(new OID(IF_SNCP).append(index), new Integer32(index));
        objects.put(new OID(IF_RELIABLE).append(index), new Integer32(index));
    }

    private static void removed(Map<OID, Variable> objects, int index) {
        for (int column : new int[] { 1, 2, 3, 7, 8 }) {
            objects.remove(new OID(IF_ENTRY).append(column).append(index));
        }
        objects.remove(new OID(IF_NAME).append(index));
        objects.remove(new OID(IF_XC).append(index));
        objects.remove(new OID(IF_SNCP).append(index));
        objects.remove(new OID(IF_RELIABLE).append(index));
    }

    private static OID column(int column, int index) {
        return new OID(ENTRY).append(column).append(index);
    }

    private static void putIfAbsent(Map<OID, Variable> objects, OID oid, Variable value) {
        if (!objects.containsKey(oid)) {
            objects.put(oid, value);
        }
    }
}
