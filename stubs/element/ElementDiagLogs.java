/*
 * Stand-in of the element device's diagnostic files, written for this build beside ElementAgent,
 * ElementPmFiles and ElementAuditLog: what the bug report's module "Network Element Files" has
 * the element upload (elementDiagLogObjects of ELEMENT-MIB). When the client writes 1 to
 * xfConfigFileCommand, the element uploads its configuration (its objects, one "OID value" a
 * line) as tn_backup_configuration/<xfConfigFileName> and answers in xfConfigFileStatus; 1 to
 * xfErrorLogCommand, its active and passive error logs as tn_error_log/<sysName>_active.elog and
 * <sysName>_passive.elog; 1 to xfDiagLogCommand, its local logs (a gzipped tar of one file) as
 * tn_error_log/<xfDiagLogFileName>, answered in xfDiagLogStatus (2 to the command aborts). Each
 * goes by FTP or SFTP to the FTP entry (xfDcnFTPConfigTable) its ActiveFtp object names.
 */
package element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The uploads of the element's diagnostic files. {@link #set} is called by the agent for each
 * object a SET changed, while it holds the lock of its objects; each upload runs in a thread of
 * its own.
 */
public class ElementDiagLogs {

    private static final String DIAG = "1.3.6.1.4.1.193.81.2.81.";
    private static final OID DIAG_COMMAND = new OID(DIAG + "2.0");
    private static final OID DIAG_STATUS = new OID(DIAG + "3.0");
    private static final OID DIAG_NAME = new OID(DIAG + "4.0");
    private static final OID DIAG_FTP = new OID(DIAG + "5.0");
    private static final OID CONFIG_COMMAND = new OID(DIAG + "6.0");
    private static final OID CONFIG_STATUS = new OID(DIAG + "7.0");
    private static final OID CONFIG_NAME = new OID(DIAG + "8.0");
    private static final OID CONFIG_FTP = new OID(DIAG + "9.0");
    private static final OID ERROR_COMMAND = new OID(DIAG + "10.0");
    private static final OID ERROR_FTP = new OID(DIAG + "11.0");
    private static final OID SYS_NAME = new OID("1.3.6.1.2.1.1.5.0");

    /** the status of an upload: transfer, uploaded, failed, aborted */
    private static final int TRANSFER = 1;
    private static final int UPLOADED = 2;
    private static final int FAILED = 3;
    private static final int ABORTED = 4;

    /** the time the logs' lines give: when the element was first asked for one of these files */
    private static final String STARTED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    private ElementDiagLogs() {
    }

    /**
     * Starts the upload a command asks for (1), or aborts the local logs' upload (2).
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        final OID oid = vb.getOid();
        if (!(oid.equals(DIAG_COMMAND) || oid.equals(CONFIG_COMMAND) || oid.equals(ERROR_COMMAND))) {
            return;
        }
        int command = vb.getVariable().toInt();
        if (oid.equals(DIAG_COMMAND) && command == 2 && objects.get(DIAG_STATUS).toInt() == TRANSFER) {
            objects.put(DIAG_STATUS, new Integer32(ABORTED));
            return;
        }
        if (command != 1) {
            return;
        }
        if (oid.equals(DIAG_COMMAND)) {
            objects.put(DIAG_STATUS, new Integer32(TRANSFER));
        } else if (oid.equals(CONFIG_COMMAND)) {
            objects.put(CONFIG_STATUS, new Integer32(TRANSFER));
        }
        new Thread("element-diag-upload") {
            public void run() {
                upload(objects, oid);
            }
        }.start();
    }

    private static void upload(Map<OID, Variable> objects, OID command) {
        String[] ftp;
        List<String> paths = new ArrayList<String>();
        List<byte[]> files = new ArrayList<byte[]>();
        synchronized (objects) {
            String name = objects.get(SYS_NAME).toString();
            if (command.equals(CONFIG_COMMAND)) {
                ftp = ElementPmFiles.ftpEntry(objects, objects.get(CONFIG_FTP).toInt());
                StringBuilder config = new StringBuilder();
                for (Map.Entry<OID, Variable> e : new TreeMap<OID, Variable>(objects).entrySet()) {
                    config.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
                }
                paths.add("tn_backup_configuration/" + objects.get(CONFIG_NAME));
                files.add(bytes(config.toString()));
            } else if (command.equals(ERROR_COMMAND)) {
                ftp = ElementPmFiles.ftpEntry(objects, objects.get(ERROR_FTP).toInt());
                paths.add("tn_error_log/" + name + "_active.elog");
                files.add(bytes(STARTED + "\t" + name + "\tno errors logged\n"));
                paths.add("tn_error_log/" + name + "_passive.elog");
                files.add(bytes(STARTED + "\t" + name + "\tno errors logged before the restart\n"));
            } else {
                ftp = ElementPmFiles.ftpEntry(objects, objects.get(DIAG_FTP).toInt());
                paths.add("tn_error_log/" + objects.get(DIAG_NAME));
                files.add(tgz("local.log", STARTED + "\t" + name + "\tlocal log\n"));
            }
        }
        int status = UPLOADED;
        for (int i = 0; i < paths.size(); i++) {
            try {
                int stored = ElementPmFiles.store(ftp, paths.get(i), files.get(i));
                System.out.println("element: " + paths.get(i) + " to " + ftp[0] + ":" + ftp[3] + ": " + stored);
                if (stored != ElementPmFiles.COMPLETE) {
                    status = FAILED;
                }
            } catch (Exception e) {
                System.out.println("element: upload of " + paths.get(i) + " to " + ftp[0] + ":" + ftp[3] + " failed: " + e);
                status = FAILED;
            }
        }
        synchronized (objects) {
            if (command.equals(CONFIG_COMMAND)) {
                objects.put(CONFIG_STATUS, new Integer32(status));
            } else if (command.equals(DIAG_COMMAND) && objects.get(DIAG_STATUS).toInt() == TRANSFER) {
                objects.put(DIAG_STATUS, new Integer32(status));
            }
        }
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A gzipped tar (ustar) of one file. */
    static byte[] tgz(String name, String text) {
        try {
            byte[] data = bytes(text);
            byte[] header = new byte[512];
            put(header, 0, name);
            put(header, 100, "0000644");
            put(header, 108, "0000000");
            put(header, 116, "0000000");
            put(header, 124, String.format("%011o", data.length));
            put(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
            header[156] = '0';
            put(header, 257, "ustar");
            put(header, 263, "00");
            for (int i = 148; i < 156; i++) {
                header[i] = ' ';
            }
            int sum = 0;
            for (byte b : header) {
                sum += b & 0xff;
            }
            put(header, 148, String.format("%06o", sum));
            header[155] = ' ';
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(header);
            gzip.write(data);
            gzip.write(new byte[(512 - data.length % 512) % 512 + 1024]);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(byte[] header, int at, String field) {
        byte[] b = bytes(field);
        System.arraycopy(b, 0, header, at, b.length);
    }
}
