/*
 * Stand-in of the element device's restart, written for this build beside ElementAgent and
 * ElementConfigConvert: written 1 (warm) or 2 (cold) to xfNERestart (elementConfigObjects of
 * ELEMENT-MIB), the element restarts: it answers the SET, then nothing for RESTART_MILLIS, and
 * its sysUpTime counts from the end of the restart; xfNERestart reads 0 again.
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

    /** Restarts as the written value asks (1 warm, 2 cold). */
    public void set(Map<OID, Variable> objects, VariableBinding vb) {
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
