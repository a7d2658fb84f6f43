/*
 * Stand-in of the element device's mirror ports, written for this build: a switch port becomes a
 * mirror port when its role (xfBridgePortRole) is set to 4 (the client makes the row by
 * createAndGo of the role, RowCreateAndGoStrategy), with a row of xfBridgePortMirrorTable
 * (ELEMENT-MIB: the port it mirrors, 0 none; the frames mirrored, 1 ingress; the C-VLAN of the
 * egress frames, 0 all; the mirror port itself), and a plain customer port again (role 1, the row removed) when its role
 * is set to 6 (destroy) while it is a mirror port.
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/** The mirror ports of the switch. Called by the agent while it holds its objects' lock. */
public class ElementPortMirror {

    /** xfBridgePortRole */
    private static final OID ROLE = new OID("1.3.6.1.4.1.193.81.2.13.31.1.4");

    /**
     * xfBridgePortMirrorEntry: xfBridgePortMirroredPort, xfBridgePortMirrorMode,
     * xfBridgePortMirrorrEgressCvid, xfBridgePortMirrorPort
     */
    private static final String MIRROR_ENTRY = "1.3.6.1.4.1.193.81.2.13.82.1.";

    private ElementPortMirror() {
    }

    /** A port's role set: 4 makes the port a mirror port, 6 a mirror port a plain port. */
    static void set(Map<OID, Variable> objects, VariableBinding vb) {
        OID oid = vb.getOid();
        if (!oid.startsWith(ROLE) || oid.size() != ROLE.size() + 1) {
            return;
        }
        int port = oid.last();
        OID mirrored = new OID(MIRROR_ENTRY + "1." + port);
        int role = vb.getVariable().toInt();
        if (role == 4 && !objects.containsKey(mirrored)) {
            objects.put(mirrored, new Integer32(0));
            objects.put(new OID(MIRROR_ENTRY + "2." + port), new Integer32(1));
            objects.put(new OID(MIRROR_ENTRY + "3." + port), new Integer32(0));
            objects.put(new OID(MIRROR_ENTRY + "4." + port), new Integer32(port));
        } else if (role == 6 && objects.containsKey(mirrored)) {
            for (int column = 1; column <= 4; column++) {
                objects.remove(new OID(MIRROR_ENTRY + column + "." + port));
            }
            objects.put(oid, new Integer32(1));
        }
    }
}
