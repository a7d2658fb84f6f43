/*
 * Stand-in of the element device's PM file upload, written for this build beside ElementAgent:
 * when the client writes 1 to xfServiceOamPmFileCommand, the element writes the delay
 * measurement history of the asked PM sessions as a gzipped 3GPP PM file (measCollecFile) and
 * uploads it by FTP or SFTP to the FTP entry xfServiceOamPmFileActiveFtp names (the
 * xfDcnFTPConfigTable of ELEMENT-MIB), as tn_pm_data/<name>.xml.gz, then answers the file's
 * name and the upload's status.
 */
package element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * The PM file upload of the element. {@link #set} is called by the agent for each object a SET
 * changed, while it holds the lock of its objects; the upload runs in a thread of its own.
 */
public class ElementPmFiles {

    private static final String PM_FILE = "1.3.6.1.4.1.193.81.2.13.3.";
    private static final OID COMMAND = new OID(PM_FILE + "1.0");
    private static final OID STATUS = new OID(PM_FILE + "2.0");
    private static final OID NAME = new OID(PM_FILE + "3.0");
    private static final OID SESSIONS = new OID(PM_FILE + "4.0");
    private static final OID START = new OID(PM_FILE + "5.0");
    private static final OID END = new OID(PM_FILE + "6.0");
    private static final OID GRANULARITY = new OID(PM_FILE + "7.0");
    private static final OID ACTIVE_FTP = new OID(PM_FILE + "8.0");
    /** xfDcnFTPConfigEntry: the columns address 3, user 4, password 5, port 6, protocol 7 */
    private static final String FTP_ENTRY = "1.3.6.1.4.1.193.81.2.13.5.1.";

    /** the status: pending, complete; a failed upload answers the FTP reply code or 1000 */
    private static final int PENDING = 1;
    static final int COMPLETE = 2;
    private static final int FAILED = 1000;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd.HHmm");

    private ElementPmFiles() {
    }

    /**
     * Starts an upload when the command was written with 1.
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(COMMAND) || vb.getVariable().toInt() != 1) {
            return;
        }
        objects.put(STATUS, new Integer32(PENDING));
        new Thread("element-pm-upload") {
            public void run() {
                upload(objects);
            }
        }.start();
    }

    private static void upload(Map<OID, Variable> objects) {
        String name;
        byte[] file;
        String[] ftp;
        synchronized (objects) {
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
            // Unlike the 3GPP TS 32.432 name, which holds the period's start and end with their
            // UTC offsets, this one holds only the minute the upload began.
            name = "A" + FILE_TIME.format(now) + "_pm_sessions";
            file = gzip(pmFile(now, text(objects, SESSIONS), number(objects, START), number(objects, END),
                number(objects, GRANULARITY)));
            ftp = ftpEntry(objects, number(objects, ACTIVE_FTP));
        }
        int status;
        try {
            String path = "tn_pm_data/" + name + ".xml.gz";
            status = store(ftp, path, file);
            System.out.println("element: PM file " + path + " to " + ftp[0] + ":" + ftp[3] + ": status " + status);
        } catch (Exception e) {
            System.out.println("element: PM file upload to " + ftp[0] + ":" + ftp[3] + " failed: " + e);
            status = FAILED;
        }
        synchronized (objects) {
            if (status == COMPLETE) {
                objects.put(NAME, new OctetString(name));
            }
            objects.put(STATUS, new Integer32(status));
        }
    }

    /**
     * The FTP entry of xfDcnFTPConfigTable: its address, user, password, port and protocol (1 FTP,
     * 2 SFTP), as the uploads take it.
     */
    static String[] ftpEntry(Map<OID, Variable> objects, int entry) {
        return new String[] { text(objects, new OID(FTP_ENTRY + "3." + entry)),
            text(objects, new OID(FTP_ENTRY + "4." + entry)), text(objects, new OID(FTP_ENTRY + "5." + entry)),
            text(objects, new OID(FTP_ENTRY + "6." + entry)), String.valueOf(number(objects, new OID(FTP_ENTRY + "7." + entry))) };
    }

    /** Stores the file by SFTP when the entry's protocol is 2, else by FTP; COMPLETE or the reply code. */
    static int store(String[] ftp, String path, byte[] file) throws Exception {
        return "2".equals(ftp[4]) ? sftp(ftp, path, file) : ftp(ftp, path, file);
    }

    /** Stores the file by FTP, in the path's folder, which it makes first; COMPLETE or the reply code. */
    static int ftp(String[] ftp, String path, byte[] file) throws IOException {
        FTPClient client = new FTPClient();
        client.setDefaultTimeout(20000);
        client.connect(ftp[0], Integer.parseInt(ftp[3].trim()));
        try {
            if (!client.login(ftp[1], ftp[2])) {
                return client.getReplyCode();
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            if (path.indexOf('/') > 0) {
                client.makeDirectory(path.substring(0, path.lastIndexOf('/')));
            }
            InputStream in = new ByteArrayInputStream(file);
            boolean stored = client.storeFile(path, in);
            int code = client.getReplyCode();
            client.logout();
            return stored ? COMPLETE : code;
        } finally {
            client.disconnect();
        }
    }

    static int sftp(String[] ftp, String path, byte[] file) throws Exception {
        Session session = new JSch().getSession(ftp[1], ftp[0], Integer.parseInt(ftp[3].trim()));
        session.setPassword(ftp[2]);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(20000);
        try {
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(20000);
            if (path.indexOf('/') > 0) {
                try {
                    sftp.mkdir(path.substring(0, path.lastIndexOf('/')));
                } catch (Exception exists) {
                    // the folder is there already
                }
            }
            sftp.put(new ByteArrayInputStream(file), path);
            sftp.disconnect();
            return COMPLETE;
        } finally {
            session.disconnect();
        }
    }

    /**
     * The PM file: for each session, a 15 minute record of each interval from start back to end
     * (intervals counted back from now), and with granularity 2 or 3 the record of the last day.
     */
    static String pmFile(OffsetDateTime now, String sessions, int start, int end, int granularity) {
        // Unlike a 3GPP TS 32.435 file, this one has no namespace, no measCollec begin or end time
        // and no fileFooter.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<measCollecFile>"
            + "<fileHeader fileFormatVersion=\"32.435 V9.0\"/><measData><managedElement localDn=\"element\"/>\n");
        OffsetDateTime quarter = now.truncatedTo(ChronoUnit.HOURS).plusMinutes(now.getMinute() / 15 * 15);
        for (String session : sessions.split(",")) {
            if (session.trim().length() == 0) {
                continue;
            }
            int s = Integer.parseInt(session.trim());
            if (granularity != 2) {
                for (int i = Math.max(start, end); i >= Math.max(1, Math.min(start, end)); i--) {
                    // The results are computed, not measured: interval 2 of session 5 gives 119
                    // and 422, and every twelfth interval is suspect. With now at 12:37, interval
                    // 1 ends at 12:30 and interval 3 at 12:00.
                    measInfo(sb, s, "PT900S", quarter.minusMinutes(15L * (i - 1)), 100 + 7 * i + s, 400 + 11 * i, i % 12 == 0);
                }
            }
            if (granularity != 1) {
                measInfo(sb, s, "PT86400S", now.truncatedTo(ChronoUnit.DAYS), 130 + s, 650, false);
            }
        }
        return sb.append("</measData></measCollecFile>\n").toString();
    }

    private static void measInfo(StringBuilder sb, int session, String duration, OffsetDateTime endTime, int avg,
        int max, boolean suspect) {
        sb.append("<measInfo measInfoId=\"PMSession=").append(session).append("\"><granPeriod duration=\"")
            .append(duration).append("\" endTime=\"").append(TIME.format(endTime)).append("\"/>")
            .append("<measTypes>FrameDelayAvg FrameDelayMax</measTypes><measValue measObjLdn=\"PMSession=")
            .append(session).append("\"><measResults>").append(avg).append(' ').append(max)
            .append("</measResults><suspect>").append(suspect).append("</suspect></measValue></measInfo>\n");
    }

    static byte[] gzip(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bytes);
            out.write(text.getBytes("UTF-8"));
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? "" : v.toString();
    }

    private static int number(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? 0 : v.toInt();
    }
}
