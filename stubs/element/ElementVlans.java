/*
 * Stand-in of the element device (see ElementAgent): the VLANs of its Ethernet switch. A VLAN is
 * a row of dot1qVlanStaticTable (Q-BRIDGE-MIB), made by createAndGo and removed by destroy of its
 * status column (ElementRows); the element keeps with each VLAN whether it forwards or filters
 * unregistered multicast frames (xfVlanUnregisteredMulticast.<VLAN id>), made with the VLAN
 * (2 filter; 1 forward on a switch that can be protected, one holding xfSwitchProtectionVariant)
 * and removed with it, and the ports that always get those frames
 * (dot1qForwardUnregisteredStaticPorts.<VLAN id>, none when made), and its status
 * (dot1qVlanStatus.0.<VLAN id>, 2 permanent: a configured VLAN).
 */
package element;

import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The objects the element keeps with each VLAN of its switch.
 */
public final class ElementVlans {

    /** dot1qVlanStaticRowStatus */
    private static final OID ROW_STATUS = new OID("1.3.6.1.2.1.17.7.1.4.3.1.5");

    /** xfVlanUnregisteredMulticast */
    private static final OID UNREGISTERED_MULTICAST = new OID("1.3.6.1.4.1.193.81.2.13.61.1.1");

    /** xfSwitchProtectionVariant.0 */
    private static final OID SWITCH_PROTECTION_VARIANT = new OID("1.3.6.1.4.1.193.81.2.148.22.0");

    /** dot1qForwardUnregisteredStaticPorts */
    private static final OID FORWARD_UNREGISTERED = new OID("1.3.6.1.2.1.17.7.1.2.5.1.2");

    /** dot1qVlanStatus at time mark 0 */
    private static final OID VLAN_STATUS = new OID("1.3.6.1.2.1.17.7.1.4.2.1.6.0");

    private ElementVlans() {
    }

    /**
     * After a SET that made or removed rows: the objects of the VLANs it made or removed.
     *
     * @param objects the element's objects
     * @param vbs the objects of the SET
     */
    public static void set(Map<OID, Variable> objects, List<? extends VariableBinding> vbs) {
        for (VariableBinding vb : vbs) {
            OID oid = vb.getOid();
            if (oid.size() != ROW_STATUS.size() + 1 || !oid.startsWith(ROW_STATUS)) {
                continue;
            }
            OID multicast = new OID(UNREGISTERED_MULTICAST.getValue(), new int[] { oid.last() });
            OID forward = new OID(FORWARD_UNREGISTERED.getValue(), new int[] { oid.last() });
            OID status = new OID(VLAN_STATUS.getValue(), new int[] { oid.last() });
            if (objects.containsKey(oid)) {
                objects.put(multicast, new Integer32(objects.containsKey(SWITCH_PROTECTION_VARIANT) ? 1 : 2));
                objects.put(forward, new OctetString(new byte[4]));
                objects.put(status, new Integer32(2));
            } else {
                objects.remove(multicast);
                objects.remove(forward);
                objects.remove(status);
            }
        }
    }
}
