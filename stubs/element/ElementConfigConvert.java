/*
 * Stand-in of the element device's conversion of a line unit's configuration to that of another
 * unit type (the easy migration wizard's ConfigConvert, elementConfigConvertObjects of
 * ELEMENT-MIB), written for this build beside ElementAgent: written 1 to xfConfigConvertCommand,
 * the element converts the configuration of the LTU 155 unit in the slot xfConfigConvertSlot to
 * one for an LTU2 155 unit (xfConfigConvertStatus 2 running, then 3 finished, 4 failed when the
 * slot holds no such unit); written 2, it activates the converted configuration: the slot is then
 * reserved for the LTU2 155 (xfContainerReservedDescr) and the element makes a warm restart, not
 * answering for RESTART_MILLIS.
 */
package element;

import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The configuration conversion of the element. {@link #set} is called by the agent for each
 * object a SET changed, while it holds the lock of its objects; {@link #isRestarting} tells the
 * agent not to answer while the element restarts.
 */
public class ElementConfigConvert {

    private static final String CC = "1.3.6.1.4.1.193.81.2.72.";
    private static final OID SLOT = new OID(CC + "1.0");
    private static final OID COMMAND = new OID(CC + "2.0");
    private static final OID STATUS = new OID(CC + "3.0");
    private static final OID STATUS_TEXT = new OID(CC + "4.0");
    /** entPhysicalDescr, entPhysicalContainedIn of ENTITY-MIB */
    private static final String DESCR = "1.3.6.1.2.1.47.1.1.1.1.2.";
    private static final String CONTAINED_IN = "1.3.6.1.2.1.47.1.1.1.1.4.";
    /** xfContainerReservedDescr.<slot entity> */
    private static final String RESERVED = "1.3.6.1.4.1.193.81.2.1.1.1.1.";
    /** the entity index of slot 0; the slots follow 4096 apart */
    private static final long SLOT_0 = 1921257471L;
    private static final String TARGET = "LTU2 155";
    /** how long the element takes for its warm restart */
    static final long RESTART_MILLIS = 60000;

    private static volatile long restartEnd;
    /** the slot whose converted configuration waits for its activation, -1 none */
    private static int converted = -1;

    private ElementConfigConvert() {
    }

    /** Whether the element is restarting (it then answers nothing). */
    public static boolean isRestarting() {
        return System.currentTimeMillis() < restartEnd;
    }

    /** Converts (1) or activates (2), as the written command asks. */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(COMMAND)) {
            return;
        }
        int command = vb.getVariable().toInt();
        final int slot = objects.get(SLOT).toInt();
        if (command == 1) {
            objects.put(STATUS, new Integer32(2));
            objects.put(STATUS_TEXT, new OctetString("Converting the configuration of slot " + slot));
            new Thread("element-config-convert") {
                public void run() {
                    convert(objects, slot);
                }
            }.start();
        } else if (command == 2 && converted >= 0) {
            String slotEntity = String.valueOf(SLOT_0 + 4096L * converted);
            objects.put(new OID(RESERVED + slotEntity), new OctetString(TARGET));
            System.out.println("element: configuration of slot " + converted + " for " + TARGET
                + " activated, warm restart");
            converted = -1;
            objects.put(STATUS, new Integer32(1));
            objects.put(STATUS_TEXT, new OctetString(""));
            restartEnd = System.currentTimeMillis() + RESTART_MILLIS;
        }
    }

    private static void convert(Map<OID, Variable> objects, int slot) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (objects) {
            String unit = unitIn(objects, slot);
            boolean ok = unit.startsWith("LTU 155") || unit.startsWith("LTU B 155") || unit.equals("LTU155B");
            objects.put(STATUS, new Integer32(ok ? 3 : 4));
            objects.put(STATUS_TEXT, new OctetString(ok ? "The configuration of " + unit + " in slot " + slot
                + " is converted for " + TARGET : "Slot " + slot + " holds no unit to convert"));
            converted = ok ? slot : -1;
            System.out.println("element: configuration of slot " + slot + " (" + unit + ") "
                + (ok ? "converted for " + TARGET : "not converted"));
        }
    }

    /** The description of the unit contained in the slot, "" when there is none. */
    private static String unitIn(Map<OID, Variable> objects, int slot) {
        Variable slotEntity = new Integer32((int) (SLOT_0 + 4096L * slot));
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (e.getKey().startsWith(new OID(CONTAINED_IN)) && e.getValue().equals(slotEntity)) {
                Variable descr = objects.get(new OID(DESCR + e.getKey().last()));
                return descr == null ? "" : descr.toString();
            }
        }
        return "";
    }
}
