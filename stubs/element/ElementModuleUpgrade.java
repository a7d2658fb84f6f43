/*
 * Stand-in of the element device's upgrade of single load modules, written for this build beside
 * ElementSoftwareUpgrade: when the client writes 1 to the admin status of a load module
 * (xfSwLoadModuleAdminStatus, index release.module) after its new revision
 * (xfSwLoadModuleRevision), the element fetches the module's software, the file
 * tn_system_release/ml_tn_software/<product number>/<product number>_<revision>, from the FTP
 * entry xfSwUpgradeActiveFtp names, and reports the progress and the end state the client polls:
 * the load module's oper status 3 (finished) and progress 100, and on the units that carry the
 * module (xfSwBoardTable) the progress 100 and the new revision.
 */
package element;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * The module upgrade of the element. {@link #set} is called by {@link ElementSoftwareUpgrade#set}
 * while the agent holds the lock of its objects; the fetch runs in a thread of its own.
 */
public class ElementModuleUpgrade {

    private static final String SW = "1.3.6.1.4.1.193.81.2.71.";
    private static final OID ACTIVE_FTP = new OID(SW + "2.0");
    /**
     * xfSwLoadModuleEntry: product number 4, revision 5, admin status 6, oper status 7, progress 9
     */
    private static final String MODULE = SW + "6.1.";
    /** xfSwBoardEntry: product number 3, revision 4, progress 5 (index entPhysicalIndex.module) */
    private static final String BOARD = SW + "7.1.";
    /** a load module's oper status: idle, started, finished, failed */
    private static final int IDLE = 1;
    private static final int STARTED = 2;
    private static final int FINISHED = 3;
    private static final int FAILED = 5;
    /** the element fetches one module at a time (two sessions at once could fail on the server) */
    private static final Object FETCH = new Object();

    private ElementModuleUpgrade() {
    }

    /** Starts (1) or aborts (2) the upgrade of the load module whose admin status was written. */
    public static void set(final Map<OID, Variable> objects, OID oid, int value) {
        final String index = oid.toDottedString().substring((MODULE + "6.").length());
        if (value == 1) {
            objects.put(new OID(MODULE + "7." + index), new Integer32(STARTED));
            progress(objects, index, 0);
            new Thread("element-module-fetch") {
                public void run() {
                    fetch(objects, index);
                }
            }.start();
        } else if (value == 2) {
            objects.put(new OID(MODULE + "7." + index), new Integer32(IDLE));
        }
    }

    private static void fetch(Map<OID, Variable> objects, String index) {
        String[] ftp;
        String product;
        String revision;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, ElementSoftwareUpgrade.number(objects, ACTIVE_FTP));
            product = ElementSoftwareUpgrade.text(objects, new OID(MODULE + "4." + index));
            revision = ElementSoftwareUpgrade.text(objects, new OID(MODULE + "5." + index));
        }
        String folder = product.replace("/", "_").replace(" ", "");
        String path = "tn_system_release/ml_tn_software/" + folder + "/" + folder + "_" + revision;
        long read = 0;
        boolean fetched = false;
        synchronized (FETCH) {
            try {
                FTPClient client = ElementSoftwareUpgrade.connect(ftp);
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
                            progress(objects, index, size > 0 ? (int) Math.min(99, read * 100 / size) : 50);
                        }
                        in.close();
                        fetched = client.completePendingCommand();
                    }
                    client.logout();
                } finally {
                    client.disconnect();
                }
            } catch (IOException e) {
                System.out.println("element: module fetch failed: " + e);
            }
        }
        System.out.println("element: module " + path + " from " + ftp[0] + ":" + ftp[3] + ": "
            + (fetched ? read + " bytes" : "failed"));
        synchronized (objects) {
            if (ElementSoftwareUpgrade.number(objects, new OID(MODULE + "6." + index)) != 1) {
                return; // aborted
            }
            objects.put(new OID(MODULE + "7." + index), new Integer32(fetched ? FINISHED : FAILED));
            if (fetched) {
                progress(objects, index, 100);
                for (OID oid : new ArrayList<OID>(objects.keySet())) {
                    if (oid.startsWith(new OID(BOARD + "3")) && product.equals(objects.get(oid).toString())) {
                        String board = oid.toDottedString().substring((BOARD + "3.").length());
                        objects.put(new OID(BOARD + "4." + board), new OctetString(revision));
                    }
                }
            }
        }
    }

    /** The progress of the load module and of the units that carry it (same product number). */
    private static void progress(Map<OID, Variable> objects, String index, int percent) {
        synchronized (objects) {
            objects.put(new OID(MODULE + "9." + index), new Integer32(percent));
            String product = ElementSoftwareUpgrade.text(objects, new OID(MODULE + "4." + index));
            for (OID oid : new ArrayList<OID>(objects.keySet())) {
                if (oid.startsWith(new OID(BOARD + "3")) && product.equals(objects.get(oid).toString())) {
                    String board = oid.toDottedString().substring((BOARD + "3.").length());
                    objects.put(new OID(BOARD + "5." + board), new Integer32(percent));
                }
            }
        }
    }
}
