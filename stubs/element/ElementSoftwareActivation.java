/*
 * Stand-in of the element device's activation and confirmation of a fetched software release,
 * written for this build beside ElementSoftwareUpgrade: when the client writes 6 to the admin
 * status of the release that waits for activation (xfSwReleaseAdminStatus), the element runs it
 * on trial (xfSwGlobalState testing), the committed release (xfSwActiveRelease) staying the old
 * one; written 5 to the admin status of the release on trial, it makes it the committed release;
 * written 2, it goes back to the committed one. The admin status keeps the value written
 * (6 Test, 5 Running, 2 Aborted), as the client's status form reads it.
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * The activation of the element's releases. The methods are called by
 * {@link ElementSoftwareUpgrade#set} while the agent holds the lock of its objects.
 */
public class ElementSoftwareActivation {

    private static final String SW = "1.3.6.1.4.1.193.81.2.71.";
    private static final OID ACTIVE_RELEASE = new OID(SW + "1.0");
    /** xfSwReleaseEntry: admin status 4, oper status 5 */
    private static final String RELEASE = SW + "3.1.";
    private static final OID GLOBAL_STATE = new OID("1.3.6.1.4.1.193.81.2.15.5.0");
    /** xfSwGlobalState: no upgrade */
    private static final OctetString INACTIVE = new OctetString(new byte[] { (byte) 0x80 });
    /** the release's oper status when it runs or idles, and while it waits for activation */
    private static final int IDLE = 1;
    private static final int WAIT_FOR_ACTIVATE = 2;
    /** how long the element takes to switch releases (its restart) */
    private static final long SWITCH_MILLIS = 3000;

    private ElementSoftwareActivation() {
    }

    /** Runs the release that waits for activation on trial, after the time a restart takes. */
    static void activate(final Map<OID, Variable> objects, final int release) {
        if (number(objects, new OID(RELEASE + "5." + release)) != WAIT_FOR_ACTIVATE) {
            return;
        }
        new Thread("element-sw-activate") {
            public void run() {
                try {
                    Thread.sleep(SWITCH_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (objects) {
                    objects.put(new OID(RELEASE + "5." + release), new Integer32(IDLE));
                    objects.put(GLOBAL_STATE, ElementSoftwareUpgrade.TESTING);
                }
                System.out.println("element: release " + release + " runs on trial, waiting for confirmation");
            }
        }.start();
    }

    /** The release on trial confirmed: it becomes the committed release. */
    static void confirm(Map<OID, Variable> objects, int release) {
        if (!ElementSoftwareUpgrade.TESTING.equals(objects.get(GLOBAL_STATE))) {
            return;
        }
        objects.put(ACTIVE_RELEASE, new Integer32(release));
        objects.put(GLOBAL_STATE, INACTIVE);
        System.out.println("element: release " + number(objects, ACTIVE_RELEASE) + " committed");
    }

    /** The release on trial refused: the element goes back to the committed release. */
    static void revert(Map<OID, Variable> objects, int release) {
        objects.put(GLOBAL_STATE, INACTIVE);
        System.out.println("element: back to release " + number(objects, ACTIVE_RELEASE));
    }

    private static int number(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? 0 : v.toInt();
    }
}
