/*
 * Stand-in of the element device's NTP authentication keys, written for this build beside
 * ElementAgent and ElementPmFiles (xfNtp of ELEMENT-MIB): when the client writes 1 to
 * xfNtpKeyDownloadCommand, the element fetches its key file ntp.keys by FTP or SFTP from the FTP
 * entry (xfDcnFTPConfigTable) that xfNtpAuthKeyDownloadFtp names, answers downloading (1) in
 * xfNtpKeyDownloadStatus meanwhile, then succeeded (2) with the number of keys the file holds
 * (its lines other than empty ones and # comments) in xfNtpServiceStatus, or failed (3).
 */
package element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The fetch of the NTP keys. {@link #set} is called by the agent for each object a SET changed,
 * while it holds the lock of its objects; the fetch runs in a thread of its own.
 */
public class ElementNtp {

    private static final String NTP = "1.3.6.1.4.1.193.81.2.127.65.";
    private static final OID SERVICE_STATUS = new OID(NTP + "1.0");
    private static final OID FTP_ENTRY = new OID(NTP + "2.0");
    private static final OID COMMAND = new OID(NTP + "3.0");
    private static final OID STATUS = new OID(NTP + "4.0");
    private static final String KEY_FILE = "ntp.keys";

    private static final int DOWNLOADING = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;

    private ElementNtp() {
    }

    /** Starts the fetch when the command is set to 1 and no fetch runs. */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(COMMAND) || vb.getVariable().toInt() != 1 || !objects.containsKey(STATUS)
                || objects.get(STATUS).toInt() == DOWNLOADING) {
            return;
        }
        objects.put(STATUS, new Integer32(DOWNLOADING));
        final String[] ftp = ElementPmFiles.ftpEntry(objects, objects.get(FTP_ENTRY).toInt());
        new Thread("element-ntp-keys") {
            public void run() {
                int keys = -1;
                try {
                    String file = ElementDiagLogs.retrieve(ftp, KEY_FILE);
                    if (file == null) {
                        throw new IOException("no " + KEY_FILE);
                    }
                    keys = keys(file);
                } catch (Exception e) {
                    System.out.println("element: NTP keys from " + ftp[0] + ":" + ftp[3] + " failed: " + e);
                }
                synchronized (objects) {
                    if (keys >= 0) {
                        objects.put(SERVICE_STATUS, new OctetString("Authentication keys: " + keys));
                    }
                    objects.put(STATUS, new Integer32(keys >= 0 ? SUCCEEDED : FAILED));
                }
            }
        }.start();
    }

    /** The number of keys: the lines other than empty ones and comments. */
    private static int keys(String file) throws IOException {
        int keys = 0;
        BufferedReader in = new BufferedReader(new StringReader(file));
        for (String line; (line = in.readLine()) != null;) {
            if (line.trim().length() > 0 && !line.trim().startsWith("#")) {
                keys++;
            }
        }
        return keys;
    }
}
