package element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): its alarms. A line typed on
 * the stand-in's console raises or clears an alarm:
 * <pre>
 *   raise ID SEVERITY CAUSE CLASS INSTANCE TEXT   e.g.  raise 7 2 1 E1 1/1 loss of signal
 *   clear ID
 *   list
 * </pre>
 * (SEVERITY 1 critical, 2 major, 3 minor, 4 warning; CAUSE the probable cause number; CLASS and
 * INSTANCE the managed object as the element names it, CLASS "-" for the element itself, its
 * sysDescr). A raised alarm is a row of the alarm
 * table (alarmTable of ELEMENT-MIB, columns alarmId .. alarmSpecificProblem, indexed by the alarm
 * id), which the client reads at login; a cleared one leaves it. Each change is an entry of the
 * element's notification log (xfNotificationLogTable, by its number; xfLogLastId the last number,
 * continuing from the data file) and is sent as an SNMPv1 trap (enterprise elementAlarmTraps,
 * specific type 1 raised, 2 cleared, with the columns of its log entry) to every trap target of the
 * element: the addresses of its snmpTargetAddrTAddress objects (SNMP-TARGET-MIB; 4 bytes IP and
 * 2 bytes port), from the data file or set by the client.
 */
public class ElementAlarms implements Runnable {

    /** alarmEntry of ELEMENT-MIB: columns 1..8 alarmId .. alarmSpecificProblem. */
    static final OID ALARM_ENTRY = new OID("1.3.6.1.4.1.193.81.2.3.1.1");
    /**
     * xfNotificationLogEntry of ELEMENT-MIB: columns 1..8 xfNotificationAlarmId .. SpecificProblem,
     * 9 xfNotificationId, 10 xfNotificationTrapType.
     */
    static final OID NOTIFICATION = new OID("1.3.6.1.4.1.193.81.2.3.2.1");
    /** xfLogLastId.0 of ELEMENT-MIB, the number of the last entry of the log. */
    static final OID LOG_LAST_ID = new OID("1.3.6.1.4.1.193.81.2.3.5.0");
    /** elementAlarmTraps of ELEMENT-MIB, the enterprise of the alarm traps. */
    static final OID TRAPS = new OID("1.3.6.1.4.1.193.81.2.3.3");
    /** snmpTargetAddrTAddress of SNMP-TARGET-MIB. */
    static final OID TARGET_ADDRESS = new OID("1.3.6.1.6.3.12.1.2.1.3");

    /** sysDescr, the element's own name of its kind: the class of an alarm on the element itself. */
    static final OID SYS_DESCR = new OID("1.3.6.1.2.1.1.1.0");

    /** When the stand-in started, for the time stamp (sysUpTime) of the traps. */
    private static final long START = System.currentTimeMillis();

    private final TreeMap<OID, Variable> objects;

    public ElementAlarms(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Reads console lines in a thread of its own.
     */
    public void start() {
        Thread t = new Thread(this, "element alarms");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    if (line.trim().length() > 0) {
                        System.out.println("element: " + command(line));
                    }
                } catch (RuntimeException e) {
                    System.out.println("element: " + e);
                }
            }
        } catch (IOException e) {
            System.out.println("element: console closed: " + e);
        }
    }

    /**
     * Carries out one console line.
     *
     * @return what was done
     */
    public String command(String line) throws IOException {
        String[] w = line.trim().split("\\s+", 7);
        try {
            if (w[0].equals("raise") && w.length == 7) {
                return raise(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4], w[5], w[6]);
            } else if (w[0].equals("clear") && w.length == 2) {
                return clear(Integer.parseInt(w[1]));
            } else if (w[0].equals("list")) {
                return list();
            }
        } catch (NumberFormatException e) {
            // the usage below
        }
        return "usage: raise ID SEVERITY CAUSE CLASS INSTANCE TEXT | clear ID | list";
    }

    public String raise(int id, int severity, int cause, String moClass, String moInstance, String text)
            throws IOException {
        if (moClass.equals("-")) {
            moClass = String.valueOf(objects.get(SYS_DESCR));
        }
        Variable[] values = new Variable[] { new Integer32(id), new OctetString(moClass),
                new OctetString(moInstance), now(), new Integer32(2), new Integer32(cause),
                new Integer32(severity), new OctetString(text) };
        synchronized (objects) {
            for (int c = 0; c < values.length; c++) {
                objects.put(column(c + 1, id), values[c]);
            }
        }
        return "alarm " + id + " raised, trap sent to " + send(1, values);
    }

    public String clear(int id) throws IOException {
        Variable[] values = new Variable[8];
        synchronized (objects) {
            if (objects.get(column(1, id)) == null) {
                return "no alarm " + id;
            }
            for (int c = 0; c < values.length; c++) {
                values[c] = objects.remove(column(c + 1, id));
            }
        }
        values[3] = now();
        values[6] = new Integer32(5);
        return "alarm " + id + " cleared, trap sent to " + send(2, values);
    }

    public String list() {
        StringBuilder sb = new StringBuilder("alarms:");
        synchronized (objects) {
            for (Map.Entry<OID, Variable> e : objects.tailMap(column(1, -1), false).entrySet()) {
                if (!e.getKey().startsWith(column(1, -1))) {
                    break;
                }
                int id = e.getKey().last();
                sb.append("\n  ").append(id).append(" severity ").append(objects.get(column(7, id)))
                  .append(' ').append(objects.get(column(2, id))).append(' ').append(objects.get(column(3, id)))
                  .append(": ").append(objects.get(column(8, id)));
            }
        }
        return sb.toString();
    }

    private static OID column(int column, int id) {
        OID oid = new OID(ALARM_ENTRY).append(column);
        return id < 0 ? oid : oid.append(id);
    }

    /**
     * The time now as DateAndTime (year in two bytes, month, day, hour, minutes, seconds,
     * deci-seconds, then the direction, hours and minutes of its deviation from UTC).
     */
    private static OctetString now() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
        return new OctetString(new byte[] { (byte) (y >> 8), (byte) y, (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), 0, (byte) (offset < 0 ? '-' : '+'),
                (byte) (Math.abs(offset) / 60), (byte) (Math.abs(offset) % 60) });
    }

    /**
     * Sends the trap to the element's trap targets.
     *
     * @return the targets
     */
    private List<String> send(int specificType, Variable[] values) throws IOException {
        List<String> targets = new ArrayList<String>();
        synchronized (objects) {
            for (Map.Entry<OID, Variable> e : objects.tailMap(TARGET_ADDRESS, false).entrySet()) {
                if (!e.getKey().startsWith(TARGET_ADDRESS)) {
                    break;
                }
                byte[] a = ((OctetString) e.getValue()).getValue();
                if (a.length == 6) {
                    targets.add((a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255)
                            + "/" + (((a[4] & 255) << 8) | (a[5] & 255)));
                }
            }
        }
        PDUv1 pdu = new PDUv1();
        pdu.setType(PDUv1.V1TRAP);
        pdu.setEnterprise(TRAPS);
        pdu.setAgentAddress(new IpAddress("127.0.0.1"));
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap(specificType);
        pdu.setTimestamp(((System.currentTimeMillis() - START) / 10) & 0xffffffffL);
        int logId;
        synchronized (objects) {
            Variable last = objects.get(LOG_LAST_ID);
            logId = (last == null ? 0 : last.toInt()) + 1;
            objects.put(LOG_LAST_ID, new Integer32(logId));
            for (int i = 0; i < values.length; i++) {
                objects.put(new OID(NOTIFICATION).append(i + 1).append(logId), values[i]);
            }
            objects.put(new OID(NOTIFICATION).append(9).append(logId), new Integer32(logId));
            objects.put(new OID(NOTIFICATION).append(10).append(logId), new Integer32(specificType));
        }
        for (int i = 0; i < values.length; i++) {
            pdu.add(new VariableBinding(new OID(NOTIFICATION).append(i + 1).append(logId), values[i]));
        }
        pdu.add(new VariableBinding(new OID(NOTIFICATION).append(9).append(logId), new Integer32(logId)));
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        try {
            for (String address : targets) {
                CommunityTarget target = new CommunityTarget(new UdpAddress(address), new OctetString("public"));
                target.setVersion(SnmpConstants.version1);
                snmp.send(pdu, target);
            }
        } finally {
            snmp.close();
        }
        return targets;
    }
}
