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
 * 2 to xfConfigFileCommand fetches tn_backup_configuration/<xfConfigFileName> from its entry
 * (xfConfigFileStatus 4 while fetching, 5 fetched, 6 failed) and answers the file's data in
 * xfConfigValidationTable row 3 (its creation time, name, address, mask, backplane) and its
 * boards (the units in slots, by the file's entPhysicalTable) in xfConfigValidationBoardTable;
 * the configuration accepted from the FTP server (xfInstallConfigAccept 2) then sets the
 * element's objects to the file's values, before the restart the client asks for.
 */
package element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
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
    private static final String VALIDATION = DIAG + "12.1.";
    private static final String BOARD = DIAG + "13.1.";
    private static final OID ACCEPT = new OID("1.3.6.1.4.1.193.81.2.15.31.0");
    private static final OID RESTART = new OID("1.3.6.1.4.1.193.81.2.15.40.0");
    private static final OID UPTIME = new OID("1.3.6.1.2.1.1.3.0");
    private static final String ENTITY = "1.3.6.1.2.1.47.1.1.1.1.";
    private static final OID IP_ADDRESS = new OID("1.3.6.1.4.1.193.81.2.13.21.0");
    private static final OID SUBNET_MASK = new OID("1.3.6.1.4.1.193.81.2.12.7.20.1.0");
    /** the file's creation time, its first line */
    private static final String CREATED = "# created ";
    private static final SimpleDateFormat CREATION = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
    /** the status of a fetch: fetching, fetched, failed */
    private static final int FETCHING = 4;
    private static final int FETCHED = 5;
    private static final int FETCH_FAILED = 6;
    /** the fetched file's objects and values (its text), until accepted */
    private static Map<OID, String> fetched;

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
        if (oid.equals(ACCEPT) && vb.getVariable().toInt() == 2 && fetched != null) {
            restore(objects);
            return;
        }
        if (oid.equals(CONFIG_COMMAND) && vb.getVariable().toInt() == 2) {
            objects.put(CONFIG_STATUS, new Integer32(FETCHING));
            new Thread("element-config-fetch") {
                public void run() {
                    fetch(objects);
                }
            }.start();
            return;
        }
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
                StringBuilder config = new StringBuilder(CREATED + CREATION.format(new Date()) + "\n");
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

    /** Fetches the configuration file and answers its data in the validation tables. */
    private static void fetch(Map<OID, Variable> objects) {
        String[] ftp;
        String path;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, objects.get(CONFIG_FTP).toInt());
            path = "tn_backup_configuration/" + objects.get(CONFIG_NAME);
        }
        String text = null;
        try {
            text = retrieve(ftp, path);
        } catch (Exception e) {
            System.out.println("element: fetch of " + path + " from " + ftp[0] + ":" + ftp[3] + " failed: " + e);
        }
        Map<OID, String> file = new TreeMap<OID, String>();
        String created = "";
        for (String line : text == null ? new String[0] : text.split("\n")) {
            if (line.startsWith(CREATED)) {
                created = line.substring(CREATED.length());
            } else if (line.indexOf(' ') > 0) {
                file.put(new OID(line.substring(0, line.indexOf(' '))), line.substring(line.indexOf(' ') + 1));
            }
        }
        System.out.println("element: " + path + " from " + ftp[0] + ":" + ftp[3] + ": "
            + (text == null ? "failed" : file.size() + " objects"));
        synchronized (objects) {
            objects.keySet().removeIf(o -> o.startsWith(new OID(VALIDATION)) || o.startsWith(new OID(BOARD)));
            if (text == null) {
                fetched = null;
                objects.put(CONFIG_STATUS, new Integer32(FETCH_FAILED));
                return;
            }
            put(objects, VALIDATION + "1.3", new Integer32(3));
            put(objects, VALIDATION + "2.3", new OctetString(created));
            put(objects, VALIDATION + "3.3", new IpAddress(value(file, IP_ADDRESS, "0.0.0.0")));
            put(objects, VALIDATION + "4.3", new IpAddress(value(file, SUBNET_MASK, "0.0.0.0")));
            put(objects, VALIDATION + "7.3", new OctetString(value(file, SYS_NAME, "")));
            put(objects, VALIDATION + "8.3", new OctetString("::"));
            put(objects, VALIDATION + "9.3", new Integer32(0));
            int board = 0;
            for (Map.Entry<OID, String> e : file.entrySet()) {
                if (!e.getKey().startsWith(new OID(ENTITY + "5"))) {
                    continue;
                }
                String index = String.valueOf(e.getKey().last());
                String name = value(file, new OID(ENTITY + "7." + index), "");
                String model = value(file, new OID(ENTITY + "13." + index), "");
                String revision = value(file, new OID(ENTITY + "8." + index), "");
                if (e.getValue().equals("4")) { // the backplane
                    put(objects, VALIDATION + "5.3", new OctetString(model));
                    put(objects, VALIDATION + "6.3", new OctetString(revision));
                } else if (name.matches("1/[0-9]+") && !model.isEmpty()
                    && (e.getValue().equals("6") || e.getValue().equals("7") || e.getValue().equals("9"))) {
                    board++; // a unit in a slot: power, fan or module
                    put(objects, BOARD + "1.3." + board, new Integer32(board));
                    put(objects, BOARD + "2.3." + board, new OctetString(name.substring(2)));
                    put(objects, BOARD + "3.3." + board, new OctetString(model));
                    put(objects, BOARD + "4.3." + board, new OctetString(revision));
                }
            }
            fetched = file;
            objects.put(CONFIG_STATUS, new Integer32(FETCHED));
        }
    }

    /** Sets the element's objects to the fetched file's values (not the file commands' own). */
    private static void restore(Map<OID, Variable> objects) {
        int restored = 0;
        for (Map.Entry<OID, String> e : fetched.entrySet()) {
            OID oid = e.getKey();
            Variable current = objects.get(oid);
            if (current == null || oid.startsWith(new OID(DIAG)) || oid.equals(ACCEPT) || oid.equals(RESTART)
                || oid.equals(UPTIME)) {
                continue;
            }
            Variable value = (Variable) current.clone();
            try {
                if (value instanceof OctetString && !((OctetString) current).isPrintable()
                    && e.getValue().matches("([0-9a-f]{2}:)*[0-9a-f]{2}")) {
                    value = OctetString.fromHexString(e.getValue());
                } else if (value instanceof OctetString) {
                    value = new OctetString(e.getValue());
                } else if (value instanceof AssignableFromString && !(value instanceof TimeTicks)) {
                    ((AssignableFromString) value).setValue(e.getValue());
                } else {
                    continue;
                }
            } catch (RuntimeException notRead) {
                continue;
            }
            if (!value.equals(current)) {
                objects.put(oid, value);
                restored++;
            }
        }
        System.out.println("element: configuration restored from the fetched file: " + restored + " objects changed");
        fetched = null;
    }

    /** The file's text, by SFTP when the entry's protocol is 2, else by FTP; null when not found. */
    static String retrieve(String[] ftp, String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("2".equals(ftp[4])) {
            Session session = new JSch().getSession(ftp[1], ftp[0], Integer.parseInt(ftp[3].trim()));
            session.setPassword(ftp[2]);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(20000);
            try {
                ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
                sftp.connect(20000);
                sftp.get(path, out);
                sftp.disconnect();
            } finally {
                session.disconnect();
            }
            return out.toString("UTF-8");
        }
        FTPClient client = new FTPClient();
        client.setDefaultTimeout(20000);
        client.connect(ftp[0], Integer.parseInt(ftp[3].trim()));
        try {
            if (!client.login(ftp[1], ftp[2])) {
                return null;
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            boolean read = client.retrieveFile(path, out);
            client.logout();
            return read ? out.toString("UTF-8") : null;
        } finally {
            client.disconnect();
        }
    }

    private static String value(Map<OID, String> file, OID oid, String none) {
        return file.containsKey(oid) ? file.get(oid) : none;
    }

    private static void put(Map<OID, Variable> objects, String oid, Variable value) {
        objects.put(new OID(oid), value);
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
