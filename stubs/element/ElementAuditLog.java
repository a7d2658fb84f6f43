/*
 * Stand-in of the element device's audit log upload, written for this build beside ElementAgent
 * and ElementPmFiles: the element keeps a log of what its users did (ElementAgent's SETs, each a
 * line: number, time, user, address, the OID set and its value), and when the client writes 1 to
 * xfAuditLogCommand it uploads the log by FTP or SFTP as the file xfAuditLogFileName names to the
 * FTP entry xfAuditLogActiveFtp names (the xfDcnFTPConfigTable of ELEMENT-MIB), then answers the
 * upload's status in xfAuditLogStatus.
 */
package element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The audit log of the element and its upload. {@link #set} is called by the agent for each
 * object a SET changed, while it holds the lock of its objects; the upload runs in a thread of
 * its own.
 */
public class ElementAuditLog {

    private static final String AUDIT_LOG = "1.3.6.1.4.1.193.81.2.61.";
    private static final OID COMMAND = new OID(AUDIT_LOG + "1.0");
    private static final OID STATUS = new OID(AUDIT_LOG + "2.0");
    private static final OID NAME = new OID(AUDIT_LOG + "3.0");
    private static final OID ACTIVE_FTP = new OID(AUDIT_LOG + "4.0");
    /** the status: in progress, completed, failed, no log file to send */
    private static final int IN_PROGRESS = 1;
    private static final int COMPLETED = 2;
    private static final int FAILED = 3;
    private static final int NO_LOG_FILE = 12;

    /** the user and address the log gives the SETs (the stand-in has one user) */
    private static final String USER = "admin";

    private static final List<String> LOG = new ArrayList<String>();

    private ElementAuditLog() {
    }

    /**
     * Logs the SET, other than of the audit log's own objects; starts an upload when the command
     * was written with 1.
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb, String address) {
        if (!vb.getOid().startsWith(new OID(AUDIT_LOG))) {
            synchronized (LOG) {
                LOG.add((LOG.size() + 1) + "\t" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t"
                    + USER + "\t" + address + "\t" + vb.getOid() + " " + vb.getVariable());
            }
            return;
        }
        if (!vb.getOid().equals(COMMAND) || vb.getVariable().toInt() != 1) {
            return;
        }
        objects.put(STATUS, new Integer32(IN_PROGRESS));
        new Thread("element-audit-log-upload") {
            public void run() {
                upload(objects);
            }
        }.start();
    }

    private static void upload(Map<OID, Variable> objects) {
        String name;
        String[] ftp;
        synchronized (objects) {
            name = text(objects, NAME);
            ftp = ElementPmFiles.ftpEntry(objects, objects.get(ACTIVE_FTP).toInt());
        }
        StringBuilder file = new StringBuilder();
        synchronized (LOG) {
            for (String line : LOG) {
                file.append(line).append("\r\n");
            }
        }
        int status;
        if (file.length() == 0) {
            status = NO_LOG_FILE;
        } else {
            try {
                byte[] bytes = file.toString().getBytes("UTF-8");
                int stored = ElementPmFiles.store(ftp, name, bytes);
                status = stored == ElementPmFiles.COMPLETE ? COMPLETED : FAILED;
                System.out.println("element: audit log " + name + " to " + ftp[0] + ":" + ftp[3] + ": status " + status);
            } catch (Exception e) {
                System.out.println("element: audit log upload to " + ftp[0] + ":" + ftp[3] + " failed: " + e);
                status = FAILED;
            }
        }
        synchronized (objects) {
            objects.put(STATUS, new Integer32(status));
        }
    }

    private static String text(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? "" : v.toString();
    }
}
