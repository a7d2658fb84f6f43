/*
 * Stand-in of the element device's restart, written for this build beside ElementAgent and
 * ElementConfigConvert: written 1 (warm) or 2 (cold) to xfNERestart (elementConfigObjects of
 * ELEMENT-MIB), the element restarts: it answers the SET, then nothing for RESTART_MILLIS, and
 * its sysUpTime counts from the end of the restart; xfNERestart reads 0 again. Written 1 to
 * xfModuleRestart.<unit> (xfModuleTable), the unit makes a cold restart: its xfModuleOperStatus is
 * down(2) for RESTART_MILLIS, then up(1) again; xfModuleRestart reads 0 again.
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The restart of one element. {@link #set} is called by the agent for each object a SET changed,
 * while it holds the lock of its objects; {@link #isRestarting} tells the agent not to answer while
 * the element restarts, {@link #upSince} from when its sysUpTime counts.
 */
public class ElementRestart {

    private static final OID RESTART = new OID("1.3.6.1.4.1.193.81.2.15.40.0");
    private static final OID MODULE_RESTART = new OID("1.3.6.1.4.1.193.81.2.1.2.1.5");
    private static final String MODULE_OPER_STATUS = "1.3.6.1.4.1.193.81.2.1.2.1.1.";
    /** how long the element takes for its restart */
    static final long RESTART_MILLIS = 3000;

    private volatile long restartEnd;

    /** Whether the element is restarting (it then answers nothing). */
    public boolean isRestarting() {
        return System.currentTimeMillis() < restartEnd;
    }

    /** When the element's sysUpTime counts from: its start, or the end of its last restart. */
    public long upSince(long started) {
        return Math.max(started, restartEnd);
    }

    /** Restarts as the written value asks (1 warm, 2 cold; a unit's 1 cold). */
    public void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (vb.getOid().startsWith(MODULE_RESTART) && vb.getOid().size() == MODULE_RESTART.size() + 1
                && vb.getVariable().toInt() == 1) {
            final OID unit = new OID(MODULE_OPER_STATUS + vb.getOid().last());
            objects.put(vb.getOid(), new Integer32(0));
            objects.put(unit, new Integer32(2));
            System.out.println("element: cold restart of unit " + vb.getOid().last());
            new Thread("element-unit-restart") {
                public void run() {
                    try {
                        Thread.sleep(RESTART_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (objects) {
                        objects.put(unit, new Integer32(1));
                    }
                }
            }.start();
            return;
        }
        if (!vb.getOid().equals(RESTART)) {
            return;
        }
        int kind = vb.getVariable().toInt();
        if (kind == 1 || kind == 2) {
            objects.put(RESTART, new Integer32(0));
            restartEnd = System.currentTimeMillis() + RESTART_MILLIS;
            System.out.println("element: " + (kind == 1 ? "warm" : "cold") + " restart");
        }
    }
}
