/*
 * Stand-in of the element device's end of an installation (installation mode, ELEMENT-MIB
 * elementConfigObjects 28..32), written for this build beside ElementAgent: written finish(1) to
 * xfInstallFinish, the element leaves installation mode with the configuration accepted
 * (xfInstallConfigAccept): the installation mode in its alarm status (xfNeAlarmStatusBits, the
 * three bits of position 4) is cleared.
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The end of the element's installation. {@link #set} is called by the agent for each object a
 * SET changed, while it holds the lock of its objects.
 */
public class ElementInstallation {

    private static final String CONFIG = "1.3.6.1.4.1.193.81.2.15.";
    private static final OID ACCEPT = new OID(CONFIG + "31.0");
    private static final OID FINISH = new OID(CONFIG + "32.0");
    /** xfNeAlarmStatusBits: 3 bits a position, the installation mode at position 4 (bits 12..14) */
    private static final OID ALARM_BITS = new OID("1.3.6.1.4.1.193.81.2.13.9.0");
    private static final String[] ACCEPTED = { "none", "factory settings", "from the FTP server",
        "the current configuration", "the configuration on the RMM" };

    public static void set(Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(FINISH) || vb.getVariable().toInt() != 1) {
            return;
        }
        Variable bits = objects.get(ALARM_BITS);
        if (bits instanceof OctetString) {
            byte[] value = ((OctetString) bits).getValue().clone();
            if (value.length > 1) {
                value[1] &= (byte) ~0x0e;
            }
            objects.put(ALARM_BITS, new OctetString(value));
        }
        int accepted = objects.containsKey(ACCEPT) ? objects.get(ACCEPT).toInt() : 0;
        System.out.println("element: installation finished with "
            + (accepted >= 0 && accepted < ACCEPTED.length ? ACCEPTED[accepted] : "configuration " + accepted)
            + ", installation mode left");
        objects.put(FINISH, new Integer32(0));
    }
}
