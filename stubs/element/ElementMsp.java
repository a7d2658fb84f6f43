/*
 * Stand-in of the element device (see ElementAgent): the MSP protection of the STM-1 ports of two line
 * units in a slot pair (ELEMENT-MIB xfSdhStm1PortTable, xfSDHApsInterfaceTable). A port's operational
 * status follows its administrative status; when the ports of both units of a slot pair (slots n and
 * n xor 1) are set to MSP 1+1 VC-12 (3), the element makes the protection's row, indexed by the low
 * slot's MS/RS interface (the port's interface in entAliasMappingTable): the two MS/RS interfaces,
 * line 1 active, the low slot the active unit, automatic switching. A port set to another status
 * removes the protection it is part of.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The element's making and removing of MSP protections.
 */
public final class ElementMsp {

    private static final OID PORT_ADMIN = new OID("1.3.6.1.4.1.193.81.2.12.41.4.1.1");
    private static final OID PORT_OPER = new OID("1.3.6.1.4.1.193.81.2.12.41.4.1.2");
    private static final OID APS_ENTRY = new OID("1.3.6.1.4.1.193.81.2.12.41.11.1");
    private static final OID CONTAINED_IN = new OID("1.3.6.1.2.1.47.1.1.1.1.4");
    private static final OID NAME = new OID("1.3.6.1.2.1.47.1.1.1.1.7");
    private static final OID ALIAS = new OID("1.3.6.1.2.1.47.1.3.2.1.2");
    private static final int MSP = 3;

    private ElementMsp() {
    }

    /** After a SET of a port's administrative status. */
    public static void set(TreeMap<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (oid.size() != PORT_ADMIN.size() + 1 || !oid.startsWith(PORT_ADMIN)) {
            return;
        }
        int port = oid.last();
        int status = vb.getVariable().toInt();
        OID oper = new OID(PORT_OPER).append(port);
        if (objects.containsKey(oper)) {
            objects.put(oper, new Integer32(status));
        }
        int msRs = msRs(objects, port);
        if (status != MSP) {
            for (Integer index : rows(objects)) {
                if (column(objects, 1, index) == msRs || column(objects, 2, index) == msRs) {
                    for (int c = 1; c <= 5; c++) {
                        objects.remove(new OID(APS_ENTRY).append(c).append(index));
                    }
                }
            }
            return;
        }
        int slot = slot(objects, port);
        for (Map.Entry<OID, Variable> e : new ArrayList<Map.Entry<OID, Variable>>(objects.entrySet())) {
            OID other = e.getKey();
            if (other.size() != oid.size() || !other.startsWith(PORT_ADMIN) || other.last() == port
                    || e.getValue().toInt() != MSP || slot(objects, other.last()) != (slot ^ 1)) {
                continue;
            }
            int low = slot < (slot ^ 1) ? msRs : msRs(objects, other.last());
            int high = low == msRs ? msRs(objects, other.last()) : msRs;
            if (rows(objects).contains(low)) {
                return;
            }
            objects.put(new OID(APS_ENTRY).append(1).append(low), new Integer32(low));
            objects.put(new OID(APS_ENTRY).append(2).append(low), new Integer32(high));
            objects.put(new OID(APS_ENTRY).append(3).append(low), new Integer32(1));
            objects.put(new OID(APS_ENTRY).append(4).append(low), new Integer32(Math.min(slot, slot ^ 1)));
            objects.put(new OID(APS_ENTRY).append(5).append(low), new Integer32(1));
            return;
        }
    }

    /** The indexes of the protections. */
    private static List<Integer> rows(TreeMap<OID, Variable> objects) {
        List<Integer> rows = new ArrayList<Integer>();
        OID first = new OID(APS_ENTRY).append(1);
        for (OID o : objects.tailMap(first).keySet()) {
            if (!o.startsWith(first)) {
                break;
            }
            rows.add(o.last());
        }
        return rows;
    }

    private static int column(TreeMap<OID, Variable> objects, int column, int index) {
        Variable v = objects.get(new OID(APS_ENTRY).append(column).append(index));
        return v == null ? 0 : v.toInt();
    }

    /** The MS/RS interface of the port (its interface in entAliasMappingTable), 0 if none. */
    private static int msRs(TreeMap<OID, Variable> objects, int port) {
        Variable v = objects.get(new OID(ALIAS).append(port).append(0));
        return v instanceof OID ? ((OID) v).last() : 0;
    }

    /** The slot of the port's unit, from the unit's name ("1/4"), -2 if none. */
    private static int slot(TreeMap<OID, Variable> objects, int port) {
        Variable unit = objects.get(new OID(CONTAINED_IN).append(port));
        Variable name = unit == null ? null : objects.get(new OID(NAME).append(unit.toInt()));
        if (name == null || name.toString().indexOf('/') < 0) {
            return -2;
        }
        return Integer.parseInt(name.toString().substring(name.toString().lastIndexOf('/') + 1));
    }
}
