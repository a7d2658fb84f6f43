package element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Part of the element stand-in (stubs/element, see ElementAgent): the spectrum scan of its RF
 * interfaces. A SET of xfRFSpectrumDiagAdminStatus.&lt;RF ifIndex&gt; (ELEMENT-MIB) to 2 (channel
 * scan) or 3 (sub band scan) starts a scan: xfRFSpectrumDiagOperStatus becomes 2 or 1 (ongoing),
 * the points of the last scan leave the result table, and after a few seconds the scan ends:
 * the measured points are rows of xfRFSpectrumDiagResultTable (Rx frequency in kHz, Rx power in
 * dBm, indexed by the RF's ifIndex and the point), xfRFSpectrumDiagScanDate says when, and the
 * OperStatus is 4 (finished). A SET to 255 stops a scan going on: OperStatus 3 (canceled), no
 * points. The band scanned is around one Rx frequency (RX_FREQUENCY below, kHz).
 */
public class ElementRadio {
    /** xfRFSpectrumDiagEntry and xfRFSpectrumDiagResultEntry of ELEMENT-MIB. */
    private static final OID DIAG_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.6.1");
    private static final OID RESULT_ENTRY = new OID("1.3.6.1.4.1.193.81.2.40.7.1");
    private static final int ADMIN_STATUS = 2, OPER_STATUS = 3, SCAN_DATE = 4;
    private static final int RESULT_FREQUENCY = 2, RESULT_POWER = 3;
    private static final int CHANNEL_SCAN = 2, SUB_BAND_SCAN = 3, STOP = 255;
    private static final int SUB_BAND_ONGOING = 1, CHANNEL_ONGOING = 2, CANCELED = 3, FINISHED = 4;
    /** How long a scan takes, in milliseconds. */
    private static final long SCAN_TIME = 3000;
    /** The Rx frequency of the RF interfaces (kHz), the middle of the band scanned. */
    private static final int RX_FREQUENCY = 23016000;

    private final TreeMap<OID, Variable> objects;
    /** The scan going on, by RF ifIndex: the thread that ends it. */
    private final TreeMap<Integer, Thread> scans = new TreeMap<Integer, Thread>();

    public ElementRadio(TreeMap<OID, Variable> objects) {
        this.objects = objects;
    }

    /**
     * Called by the agent, holding the lock of the objects, after it has set an object.
     */
    public void set(OID oid, Variable value) {
        if (oid.size() != DIAG_ENTRY.size() + 2 || !oid.startsWith(DIAG_ENTRY)
                || oid.get(DIAG_ENTRY.size()) != ADMIN_STATUS) {
            return;
        }
        final int rf = oid.get(oid.size() - 1);
        int command = value.toInt();
        Thread running = scans.remove(rf);
        if (running != null) {
            running.interrupt();
        }
        if (command == STOP) {
            objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(CANCELED));
        } else if (command == CHANNEL_SCAN || command == SUB_BAND_SCAN) {
            final boolean channel = command == CHANNEL_SCAN;
            objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(channel ? CHANNEL_ONGOING : SUB_BAND_ONGOING));
            clearResults(rf);
            Thread scan = new Thread("element-spectrum-scan-" + rf) {
                public void run() {
                    try {
                        Thread.sleep(SCAN_TIME);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (objects) {
                        if (scans.get(rf) == this) {
                            scans.remove(rf);
                            finish(rf, channel);
                        }
                    }
                }
            };
            scan.setDaemon(true);
            scans.put(rf, scan);
            scan.start();
        }
    }

    /** The points of a finished scan: a channel scan 3.5 MHz around the Rx frequency, a sub band one 28 MHz. */
    private void finish(int rf, boolean channel) {
        int points = channel ? 15 : 57;
        int step = 500;
        int first = RX_FREQUENCY - (points / 2) * step;
        for (int i = 0; i < points; i++) {
            int frequency = first + i * step;
            int distance = Math.abs(frequency - RX_FREQUENCY) / step;
            // the own carrier at the Rx frequency, the noise floor away from it
            int power = distance <= 3 ? -40 - 4 * distance : -90 + (i * 7) % 5;
            objects.put(result(rf, i + 1, RESULT_FREQUENCY), new Integer32(frequency));
            objects.put(result(rf, i + 1, RESULT_POWER), new Integer32(power));
        }
        objects.put(column(DIAG_ENTRY, SCAN_DATE, rf),
                new OctetString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        objects.put(column(DIAG_ENTRY, OPER_STATUS, rf), new Integer32(FINISHED));
    }

    private void clearResults(int rf) {
        List<OID> old = new ArrayList<OID>();
        for (OID oid : objects.tailMap(RESULT_ENTRY).keySet()) {
            if (!oid.startsWith(RESULT_ENTRY)) {
                break;
            }
            if (oid.size() == RESULT_ENTRY.size() + 3 && oid.get(RESULT_ENTRY.size() + 1) == rf) {
                old.add(oid);
            }
        }
        for (OID oid : old) {
            objects.remove(oid);
        }
    }

    private static OID column(OID entry, int column, int index) {
        OID oid = new OID(entry);
        oid.append(column);
        oid.append(index);
        return oid;
    }

    private static OID result(int rf, int point, int column) {
        OID oid = column(RESULT_ENTRY, column, rf);
        oid.append(point);
        return oid;
    }
}
