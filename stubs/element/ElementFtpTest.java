/*
 * Stand-in of the element device's test of an FTP entry, written for this build beside
 * ElementAgent and ElementPmFiles: written 1 to xfDcnFTPConfigTestConnection.<entry>
 * (xfDcnFTPConfigTable of ELEMENT-MIB), the element logs in to the entry's server (FTP; for SFTP
 * it opens the connection) and answers in xfDcnFTPConfigTestResult.<entry>: 1 while testing, 2
 * passed, 53 no access (no connection), else the server's reply code; the test column reads 0 again.
 */
package element;

import java.net.Socket;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The tests of the element's FTP entries. {@link #set} is called by the agent for each object a
 * SET changed, while it holds the lock of its objects; each test runs in a thread of its own.
 */
public class ElementFtpTest {

    private static final OID TEST = new OID("1.3.6.1.4.1.193.81.2.13.5.1.10");
    private static final String RESULT = "1.3.6.1.4.1.193.81.2.13.5.1.11.";

    private ElementFtpTest() {
    }

    /** Starts the test of the entry whose test column was written 1. */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().startsWith(TEST) || vb.getOid().size() != TEST.size() + 1 || vb.getVariable().toInt() != 1) {
            return;
        }
        final int entry = vb.getOid().last();
        objects.put(new OID(RESULT + entry), new Integer32(1));
        final String[] ftp = ElementPmFiles.ftpEntry(objects, entry);
        new Thread("element-ftp-test") {
            public void run() {
                int result = test(ftp);
                System.out.println("element: test of FTP entry " + entry + " (" + ftp[0] + ":" + ftp[3] + "): " + result);
                synchronized (objects) {
                    objects.put(new OID(RESULT + entry), new Integer32(result));
                    objects.put(new OID(TEST + "." + entry), new Integer32(0));
                }
            }
        }.start();
    }

    /** 2 passed, 53 no access (no connection), else the FTP server's reply code to the login. */
    private static int test(String[] ftp) {
        try {
            if ("2".equals(ftp[4])) {
                new Socket(ftp[0], Integer.parseInt(ftp[3].trim())).close();
                return 2;
            }
            FTPClient client = new FTPClient();
            client.setDefaultTimeout(10000);
            client.connect(ftp[0], Integer.parseInt(ftp[3].trim()));
            try {
                return client.login(ftp[1], ftp[2]) ? 2 : client.getReplyCode();
            } finally {
                client.disconnect();
            }
        } catch (Exception e) {
            return 53;
        }
    }
}
