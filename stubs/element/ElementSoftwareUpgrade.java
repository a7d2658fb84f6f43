/*
 * Stand-in of the element device's software upgrade, written for this build beside ElementAgent:
 * when the client writes 1 to xfDcnFTPDirectoryUpdateCommand, the element lists the folder
 * xfDcnFTPDirectoryPath of the FTP entry xfDcnFTPDirectoryServer (the xfDcnFTPConfigTable of
 * ELEMENT-MIB) into xfDcnFTPDirectoryTable and sets the command back to 0; when it writes 1 to the admin status of the passive
 * release (xfSwReleaseAdminStatus), the element fetches the software baseline that the
 * release's product number and revision name, the file
 * tn_system_release/ml_tn_software/<product number>/<product number>_<revision>, from the FTP
 * entry xfSwUpgradeActiveFtp names, and reports the progress and the end state the client polls.
 */
package element;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The software upgrade of the element. {@link #set} is called by the agent for each object a
 * SET changed, while it holds the lock of its objects; listings and fetches run in threads of
 * their own.
 */
public class ElementSoftwareUpgrade {

    private static final String SW = "1.3.6.1.4.1.193.81.2.71.";
    private static final OID ACTIVE_FTP = new OID(SW + "2.0");
    /** xfSwReleaseEntry: product number 2, revision 3, admin status 4, oper status 5 */
    private static final String RELEASE = SW + "3.1.";
    private static final OID DIR_SERVER = new OID(SW + "4.1.0");
    private static final OID DIR_PATH = new OID(SW + "4.2.0");
    private static final OID DIR_COMMAND = new OID(SW + "4.3.0");
    private static final OID DIR_STATUS = new OID(SW + "4.4.0");
    /** xfDcnFTPDirectoryName */
    private static final OID DIR_NAME = new OID(SW + "5.1.2");
    /** xfSwLoadModuleEntry: revision 5, oper status 7, progress 9 (index release.module) */
    private static final String MODULE = SW + "6.1.";
    private static final OID GLOBAL_STATE = new OID("1.3.6.1.4.1.193.81.2.15.5.0");
    /** xfSwGlobalState while the activated release runs on trial, waiting for its confirmation */
    static final OctetString TESTING = new OctetString(new byte[] { 0x10 });
    /**
     * the release's oper status: idle, wait for activate (fetched), fetching, failed (the client
     * takes 5 and 50 and above for a failure)
     */
    private static final int IDLE = 1;
    private static final int WAIT_FOR_ACTIVATE = 2;
    private static final int FETCHING = 3;
    private static final int FAILED = 5;
    /** a load module's oper status while it is fetched, and when it is */
    private static final int MODULE_STARTED = 2;
    private static final int MODULE_FINISHED = 3;

    private ElementSoftwareUpgrade() {
    }

    /**
     * Starts a listing or a fetch, or aborts a fetch, as the written object asks.
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        final OID oid = vb.getOid();
        int value = vb.getVariable() instanceof Integer32 ? vb.getVariable().toInt() : -1;
        if (oid.equals(DIR_COMMAND) && value == 1) {
            objects.put(DIR_STATUS, new Integer32(1));
            new Thread("element-ftp-listing") {
                public void run() {
                    list(objects);
                }
            }.start();
        } else if (oid.startsWith(new OID(RELEASE + "4")) && oid.size() == new OID(RELEASE + "4").size() + 1) {
            final int release = oid.last();
            if (value == 1) {
                objects.put(new OID(RELEASE + "5." + release), new Integer32(FETCHING));
                for (OID o : new ArrayList<OID>(objects.keySet())) {
                    if (o.startsWith(new OID(MODULE + "7." + release))) {
                        objects.put(o, new Integer32(MODULE_STARTED));
                    }
                }
                new Thread("element-sw-fetch") {
                    public void run() {
                        fetch(objects, release);
                    }
                }.start();
            } else if (value == 2 && number(objects, new OID(SW + "1.0")) != release
                && TESTING.equals(objects.get(GLOBAL_STATE))) {
                ElementSoftwareActivation.revert(objects, release);
            } else if (value == 2) {
                objects.put(new OID(RELEASE + "5." + release), new Integer32(IDLE));
            } else if (value == 6) {
                ElementSoftwareActivation.activate(objects, release);
            } else if (value == 5) {
                ElementSoftwareActivation.confirm(objects, release);
            }
        } else if (oid.startsWith(new OID(MODULE + "6")) && oid.size() == new OID(MODULE + "6").size() + 2) {
            ElementModuleUpgrade.set(objects, oid, value);
        }
    }

    private static void list(Map<OID, Variable> objects) {
        String[] ftp;
        String path;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, number(objects, DIR_SERVER));
            path = text(objects, DIR_PATH);
        }
        List<String> names = new ArrayList<String>();
        int status = 2;
        try {
            FTPClient client = connect(ftp);
            try {
                String[] found = client.listNames(path);
                for (int i = 0; found != null && i < found.length; i++) {
                    String name = found[i].substring(found[i].lastIndexOf('/') + 1);
                    if (!name.equals(".") && !name.equals("..")) {
                        names.add(name);
                    }
                }
                client.logout();
            } finally {
                client.disconnect();
            }
        } catch (IOException e) {
            status = 3;
        }
        System.out.println("element: listing " + path + " of " + ftp[0] + ":" + ftp[3] + ": " + names);
        synchronized (objects) {
            objects.keySet().removeIf(o -> o.startsWith(DIR_NAME));
            for (int i = 0; i < names.size(); i++) {
                objects.put(new OID(DIR_NAME + "." + (i + 1)), new OctetString(names.get(i)));
            }
            objects.put(DIR_STATUS, new Integer32(status));
            objects.put(DIR_COMMAND, new Integer32(0)); // the listing ended
        }
    }

    private static void fetch(Map<OID, Variable> objects, int release) {
        String[] ftp;
        String product;
        String revision;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, number(objects, ACTIVE_FTP));
            product = text(objects, new OID(RELEASE + "2." + release)).replace("/", "_").replace(" ", "");
            revision = text(objects, new OID(RELEASE + "3." + release));
        }
        String path = "tn_system_release/ml_tn_software/" + product + "/" + product + "_" + revision;
        long read = 0;
        boolean fetched = false;
        try {
            FTPClient client = connect(ftp);
            try {
                client.setFileType(FTP.BINARY_FILE_TYPE);
                long size = 0;
                String reply = client.sendCommand("SIZE", path) == 213 ? client.getReplyString().trim() : "";
                if (reply.length() > 4) {
                    size = Long.parseLong(reply.substring(4).trim());
                }
                InputStream in = client.retrieveFileStream(path);
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        read += n;
                        progress(objects, release, size > 0 ? (int) Math.min(99, read * 100 / size) : 50);
                    }
                    in.close();
                    fetched = client.completePendingCommand();
                }
                client.logout();
            } finally {
                client.disconnect();
            }
        } catch (IOException e) {
            System.out.println("element: software fetch failed: " + e);
        }
        System.out.println("element: software " + path + " from " + ftp[0] + ":" + ftp[3] + ": "
            + (fetched ? read + " bytes" : "failed"));
        synchronized (objects) {
            if (number(objects, new OID(RELEASE + "5." + release)) == IDLE) {
                return; // aborted
            }
            objects.put(new OID(RELEASE + "5." + release), new Integer32(fetched ? WAIT_FOR_ACTIVATE : FAILED));
            for (OID oid : new ArrayList<OID>(objects.keySet())) {
                if (oid.startsWith(new OID(MODULE + "7." + release)) && fetched) {
                    String index = release + "." + oid.last();
                    objects.put(new OID(MODULE + "5." + index), new OctetString(revision));
                    objects.put(new OID(MODULE + "7." + index), new Integer32(MODULE_FINISHED));
                    objects.put(new OID(MODULE + "9." + index), new Integer32(100));
                }
            }
            // activate pending after a fetch, failed (the second octet's first bit) else
            objects.put(GLOBAL_STATE, new OctetString(fetched ? new byte[] { 0x20 } : new byte[] { 0, (byte) 0x80 }));
        }
    }

    private static void progress(Map<OID, Variable> objects, int release, int percent) {
        synchronized (objects) {
            for (OID oid : new ArrayList<OID>(objects.keySet())) {
                if (oid.startsWith(new OID(MODULE + "9." + release))) {
                    objects.put(oid, new Integer32(percent));
                }
            }
        }
    }

    static FTPClient connect(String[] ftp) throws IOException {
        FTPClient client = new FTPClient();
        client.setDefaultTimeout(20000);
        client.connect(ftp[0], Integer.parseInt(ftp[3].trim()));
        if (!client.login(ftp[1], ftp[2])) {
            client.disconnect();
            throw new IOException("login refused: " + client.getReplyString());
        }
        client.enterLocalPassiveMode();
        return client;
    }

    static String text(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? "" : v.toString();
    }

    static int number(Map<OID, Variable> objects, OID oid) {
        Variable v = objects.get(oid);
        return v == null ? 0 : v.toInt();
    }
}
