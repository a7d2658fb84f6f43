/*
 * Stand-in of the element device's configuration report, written for this build beside
 * ElementAgent and ElementDiagLogs: what the bug report's module "Configuration Report" has the
 * element write (elementConfigReportObjects of ELEMENT-MIB). When the client writes 1 to
 * xfConfigReportCommand, the element writes a plain report of the sections that
 * xfConfigReportContentTable sets ("System": its system group; "Objects": every object it holds,
 * one "OID value" a line) as config_report.txt in a gzipped tar, uploads it as
 * tn_report_data/config_report.tar.gz by FTP or SFTP to the FTP entry (xfDcnFTPConfigTable) that
 * xfConfigReportActiveFTP names, and answers in xfConfigReportStatus.
 */
package element;

import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The element's configuration report. {@link #set} is called by the agent for each object a SET
 * changed, while it holds the lock of its objects; the upload runs in a thread of its own.
 */
public class ElementConfigReport {

    private static final String REPORT = "1.3.6.1.4.1.193.81.2.82.";
    private static final OID COMMAND = new OID(REPORT + "1.0");
    private static final OID STATUS = new OID(REPORT + "2.0");
    private static final OID ACTIVE_FTP = new OID(REPORT + "3.0");
    private static final String CONTENT = REPORT + "4.1.";
    private static final OID SYSTEM = new OID("1.3.6.1.2.1.1");

    /** the status of the report: transfer, uploaded, failed */
    private static final int TRANSFER = 1;
    private static final int UPLOADED = 2;
    private static final int FAILED = 3;

    private static final String PATH = "tn_report_data/config_report.tar.gz";

    private ElementConfigReport() {
    }

    /**
     * Writes the report and starts its upload when the command is written with 1.
     */
    public static void set(Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(COMMAND) || vb.getVariable().toInt() != 1) {
            return;
        }
        objects.put(STATUS, new Integer32(TRANSFER));
        final String[] ftp = ElementPmFiles.ftpEntry(objects, objects.get(ACTIVE_FTP).toInt());
        final byte[] file = ElementDiagLogs.tgz("config_report.txt", report(objects));
        final Map<OID, Variable> held = objects;
        new Thread("element-config-report") {
            public void run() {
                int status = FAILED;
                try {
                    int stored = ElementPmFiles.store(ftp, PATH, file);
                    System.out.println("element: " + PATH + " to " + ftp[0] + ":" + ftp[3] + ": " + stored);
                    status = stored == ElementPmFiles.COMPLETE ? UPLOADED : FAILED;
                } catch (Exception e) {
                    System.out.println("element: upload of " + PATH + " to " + ftp[0] + ":" + ftp[3] + " failed: " + e);
                }
                synchronized (held) {
                    held.put(STATUS, new Integer32(status));
                }
            }
        }.start();
    }

    /** The report: a heading, then each section that the content table sets. */
    private static String report(Map<OID, Variable> objects) {
        StringBuilder text = new StringBuilder("Configuration report of ")
            .append(objects.get(new OID("1.3.6.1.2.1.1.5.0"))).append('\n');
        for (int row = 1; objects.containsKey(new OID(CONTENT + "1." + row)); row++) {
            if (objects.get(new OID(CONTENT + "3." + row)).toInt() != 1) {
                continue;
            }
            String section = objects.get(new OID(CONTENT + "2." + row)).toString();
            text.append("\n[").append(section).append("]\n");
            for (Map.Entry<OID, Variable> e : new TreeMap<OID, Variable>(objects).entrySet()) {
                if (!"System".equals(section) || e.getKey().startsWith(SYSTEM)) {
                    text.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
