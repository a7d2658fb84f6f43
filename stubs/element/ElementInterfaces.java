/*
 * Stand-in of the element device's interfaces following their administrative status, written for
 * this build: an interface set in or out of service (ifAdminStatus, IF-MIB) is up or down
 * (ifOperStatus), as the client waits to see after it sets the status (Interface.setAdminStatus).
 */
package element;

import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/** The operational status of the interfaces. Called by the agent while it holds its objects' lock. */
public class ElementInterfaces {

    private static final OID ADMIN_STATUS = new OID("1.3.6.1.2.1.2.2.1.7");
    private static final String OPER_STATUS = "1.3.6.1.2.1.2.2.1.8.";

    private ElementInterfaces() {
    }

    /** An interface's admin status set: its oper status becomes the same (1 up, 2 down). */
    static void set(Map<OID, Variable> objects, VariableBinding vb) {
        if (vb.getOid().startsWith(ADMIN_STATUS) && vb.getOid().size() == ADMIN_STATUS.size() + 1) {
            OID oper = new OID(OPER_STATUS + vb.getOid().last());
            if (objects.containsKey(oper)) {
                // Oper copies admin here; under IF-MIB, oper may stay down while admin is up.
                objects.put(oper, vb.getVariable());
            }
        }
    }
}
