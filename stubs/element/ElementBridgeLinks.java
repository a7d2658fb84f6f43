/*
 * Stand-in of the element device (see ElementAgent): the links of the IM groups of its Ethernet
 * bridge over E1s (ELEMENT-MIB xfBridgeIMLinkTable, indexed by the E1's and the group's ifIndex),
 * which the client makes and removes through their status column (RowStatus of SNMPv2-TC) as the
 * element does: createAndGo (4) to xfBridgeIMLinkRowStatus.<E1>.<group> makes the link (and the
 * group has one free link less, xfIMGroupNumberOfFreeLinks), destroy (6) removes it.
 */
package element;

import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

import java.util.TreeMap;

/**
 * The links of the IM groups to E1 interfaces.
 */
public class ElementBridgeLinks {

    private static final OID LINK_ENTRY = new OID("1.3.6.1.4.1.193.81.2.13.35.1");
    private static final OID FREE_LINKS = new OID("1.3.6.1.4.1.193.81.2.13.34.1.1");
    private static final int IF_INDEX = 1;
    private static final int GROUP = 2;
    private static final int STATUS = 3;
    private static final int ACTIVE = 1;
    private static final int CREATE_AND_GO = 4;
    private static final int DESTROY = 6;

    private final TreeMap<OID, Variable> objects;

    public ElementBridgeLinks(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Answers a SET of the status of a link to createAndGo or destroy.
     *
     * @return false when the SET sets no link's status, and is left to the agent
     */
    public boolean set(List<? extends VariableBinding> vbs, PDU response) {
        OID status = new OID(LINK_ENTRY).append(STATUS);
        for (int i = 0; i < vbs.size(); i++) {
            VariableBinding vb = vbs.get(i);
            OID oid = vb.getOid();
            if (oid.size() != status.size() + 2 || !oid.startsWith(status) || !(vb.getVariable() instanceof Integer32)) {
                continue;
            }
            int value = ((Integer32) vb.getVariable()).getValue();
            int ifIndex = oid.get(status.size());
            int group = oid.get(status.size() + 1);
            boolean exists = objects.containsKey(oid);
            if (value == CREATE_AND_GO && !exists) {
                objects.put(column(IF_INDEX, ifIndex, group), new Integer32(ifIndex));
                objects.put(column(GROUP, ifIndex, group), new Integer32(group));
                objects.put(oid, new Integer32(ACTIVE));
                freeLinks(group, -1);
            } else if (value == DESTROY && exists) {
                objects.remove(column(IF_INDEX, ifIndex, group));
                objects.remove(column(GROUP, ifIndex, group));
                objects.remove(oid);
                freeLinks(group, 1);
            } else {
                response.setErrorStatus(PDU.inconsistentValue);
                response.setErrorIndex(i + 1);
            }
            // Only this binding is acted on; the SET's other bindings are echoed back but not
            // stored, whereas an SNMP agent sets every binding of a SET.
            response.addAll(vbs);
            return true;
        }
        return false;
    }

    private static OID column(int column, int ifIndex, int group) {
        return new OID(LINK_ENTRY).append(column).append(ifIndex).append(group);
    }

    private void freeLinks(int group, int change) {
        OID free = new OID(FREE_LINKS).append(group);
        Variable old = objects.get(free);
        if (old instanceof Integer32) {
            objects.put(free, new Integer32(((Integer32) old).getValue() + change));
        }
    }
}
