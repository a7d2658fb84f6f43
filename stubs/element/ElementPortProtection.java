/*
 * Stand-in of the element device (see ElementAgent): its Ethernet port protections (ELEMENT-MIB
 * xfPortProtectionTable, indexed by the entPhysicalIndex of the primary port). A row is made by a
 * SET of createAndGo to its status column (ElementRows, from the objects of that SET); the element
 * then also answers the row's index column, its number of switches (none) and its status bits
 * (none set).
 */
package element;

import java.util.List;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The columns of a new port protection that the client does not set.
 */
public final class ElementPortProtection {

    private static final OID ENTRY = new OID("1.3.6.1.4.1.193.81.2.13.71.1");
    private static final int INDEX = 1;
    private static final int STATUS_BITS = 6;
    private static final int SWITCHES = 7;
    private static final int ROW_STATUS = 9;

    private ElementPortProtection() {
    }

    /**
     * After a SET that made or removed rows: a protection row now active gets its index column, no
     * switches and no status bits.
     */
    public static void set(TreeMap<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        OID status = new OID(ENTRY).append(ROW_STATUS);
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.size() != status.size() + 1 || !oid.startsWith(status) || !objects.containsKey(oid)) {
                continue;
            }
            int index = oid.last();
            objects.put(new OID(ENTRY).append(INDEX).append(index), new Integer32(index));
            objects.putIfAbsent(new OID(ENTRY).append(SWITCHES).append(index), new Integer32(0));
            objects.putIfAbsent(new OID(ENTRY).append(STATUS_BITS).append(index), new OctetString(new byte[] { 0 }));
        }
    }
}
