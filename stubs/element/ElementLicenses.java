/*
 * Stand-in of the element device's licence install and licence report, written for this build
 * beside ElementAgent and ElementSoftwareUpgrade (xfLicenseInstall and xfLicenseReport of
 * ELEMENT-MIB). When the client writes 1 to xfLicenseInstallAdminStatus, the element fetches the
 * file xfLicenseInstallFileName from the folder tn_licenses of the FTP entry
 * xfLicenseInstallActiveFTP (xfDcnFTPConfigTable) and checks it: it holds no key that verifies a
 * licence key file's signature, so it refuses every file: one not issued for its fingerprint
 * (xfLicenseFingerPrint) with 8 (unknown fingerprint), any other with 9 (corrupt signature), one
 * it cannot fetch with the FTP reply code or 12 (transfer failed). Nothing is installed and no
 * licence changes. Written 3, it discards the refused file's name. When the client writes 1 to
 * xfLicenseReportCommand, it writes its licence report (its fingerprint and licences,
 * xfLicenseFeatureTable) and uploads it as tn_license_report/license_report.xml to the FTP entry
 * xfLicenseReportActiveFTP, answering in xfLicenseReportStatus (2 uploaded, else the reply code or
 * 53 no access). A quantity of a licence unlocked by the user (xfLicenseMonitoringUnlockedQty) it
 * refuses (inconsistentValue) while licence monitoring is not enabled by an installed monitoring
 * licence (xfLicenseMonitoringLicInstalled).
 */
package element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The element's licence install and report. {@link #set} is called by the agent for each object a
 * SET changed, while it holds the lock of its objects; the transfers run in threads of their own.
 */
public class ElementLicenses {

    private static final String LICENSE = "1.3.6.1.4.1.193.81.2.17.";
    private static final OID FINGERPRINT = new OID(LICENSE + "22.0");
    private static final OID FILE_NAME = new OID(LICENSE + "24.1.0");
    private static final OID ADMIN = new OID(LICENSE + "24.2.0");
    private static final OID OPER = new OID(LICENSE + "24.3.0");
    private static final OID INSTALL_FTP = new OID(LICENSE + "24.4.0");
    private static final OID REPORT_COMMAND = new OID(LICENSE + "25.1.0");
    private static final OID REPORT_STATUS = new OID(LICENSE + "25.2.0");
    private static final OID REPORT_FTP = new OID(LICENSE + "25.3.0");
    private static final String FEATURE = LICENSE + "4.1.";
    private static final OID MONITORING = new OID(LICENSE + "27.0");
    private static final OID UNLOCKED_QTY = new OID(LICENSE + "28.1.1");

    /** the install's states (LICENSE_INSTALL_OPER_STATUS) */
    private static final int DOWNLOAD_STARTED = 1;
    private static final int VALIDATION_STARTED = 2;
    private static final int UNKNOWN_FINGERPRINT = 8;
    private static final int CORRUPT_SIGNATURE = 9;
    private static final int TRANSFER_FAILED = 12;
    /** the report's states (LICENSE_REPORT_STATUS) */
    private static final int UPLOADING = 1;
    private static final int UPLOADED = 2;
    private static final int NO_ACCESS = 53;

    private static final String REPORT_PATH = "tn_license_report/license_report.xml";

    private ElementLicenses() {
    }

    /**
     * Starts an install or a report's upload, or discards a refused file, as the written object asks.
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        int value = vb.getVariable() instanceof Integer32 ? vb.getVariable().toInt() : -1;
        if (vb.getOid().equals(ADMIN) && value == 1) {
            objects.put(OPER, new Integer32(DOWNLOAD_STARTED));
            new Thread("element-license-install") {
                public void run() {
                    install(objects);
                }
            }.start();
        } else if (vb.getOid().equals(ADMIN) && value == 3) {
            objects.put(FILE_NAME, new OctetString(""));
        } else if (vb.getOid().equals(REPORT_COMMAND) && value == 1) {
            objects.put(REPORT_STATUS, new Integer32(UPLOADING));
            final String[] ftp = ElementPmFiles.ftpEntry(objects, ElementSoftwareUpgrade.number(objects, REPORT_FTP));
            final byte[] report = report(objects).getBytes(StandardCharsets.UTF_8);
            new Thread("element-license-report") {
                public void run() {
                    int status = NO_ACCESS;
                    try {
                        int stored = ElementPmFiles.store(ftp, REPORT_PATH, report);
                        status = stored == ElementPmFiles.COMPLETE ? UPLOADED : stored;
                    } catch (Exception e) {
                        System.out.println("element: upload of " + REPORT_PATH + " failed: " + e);
                    }
                    System.out.println("element: " + REPORT_PATH + " to " + ftp[0] + ":" + ftp[3] + ": " + status);
                    synchronized (objects) {
                        objects.put(REPORT_STATUS, new Integer32(status));
                    }
                }
            }.start();
        }
    }

    /**
     * Whether the element refuses the SET of the object: a quantity unlocked by the user
     * (xfLicenseMonitoringUnlockedQty) while licence monitoring is not enabled by an installed
     * monitoring licence (xfLicenseMonitoringLicInstalled 1).
     */
    public static boolean refuses(Map<OID, Variable> objects, VariableBinding vb) {
        return vb.getOid().startsWith(UNLOCKED_QTY) && ElementSoftwareUpgrade.number(objects, MONITORING) != 1;
    }

    /** Fetches the licence key file and refuses it. */
    private static void install(Map<OID, Variable> objects) {
        String[] ftp;
        String path;
        String fingerprint;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, ElementSoftwareUpgrade.number(objects, INSTALL_FTP));
            path = "tn_licenses/" + ElementSoftwareUpgrade.text(objects, FILE_NAME);
            fingerprint = ElementSoftwareUpgrade.text(objects, FINGERPRINT);
        }
        int status;
        String file = null;
        try {
            FTPClient client = ElementSoftwareUpgrade.connect(ftp);
            try {
                client.setFileType(FTP.BINARY_FILE_TYPE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (client.retrieveFile(path, out)) {
                    file = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    status = VALIDATION_STARTED;
                } else {
                    status = client.getReplyCode();
                }
                client.logout();
            } finally {
                client.disconnect();
            }
        } catch (IOException e) {
            System.out.println("element: licence key file fetch failed: " + e);
            status = TRANSFER_FAILED;
        }
        if (file != null) {
            synchronized (objects) {
                objects.put(OPER, new Integer32(VALIDATION_STARTED));
            }
            // no key verifies the file's signature: refused, for its fingerprint first
            status = file.contains("fingerprint=\"" + fingerprint + "\"") ? CORRUPT_SIGNATURE : UNKNOWN_FINGERPRINT;
        }
        System.out.println("element: licence key file " + path + " from " + ftp[0] + ":" + ftp[3] + ": refused " + status);
        synchronized (objects) {
            objects.put(OPER, new Integer32(status));
        }
    }

    /** The licence report: the fingerprint, then each licence of the feature table. */
    private static String report(Map<OID, Variable> objects) {
        StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<licenseReport fingerprint=\"")
            .append(ElementSoftwareUpgrade.text(objects, FINGERPRINT)).append("\">\n");
        OID names = new OID(FEATURE + "2");
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            if (!e.getKey().startsWith(names)) {
                continue;
            }
            OID index = new OID(e.getKey().getValue(), names.size(), e.getKey().size() - names.size());
            String number = new String(index.toByteArray(), 1, index.size() - 1, StandardCharsets.US_ASCII);
            text.append("  <license number=\"").append(number).append("\" name=\"").append(e.getValue())
                .append("\" quantity=\"").append(objects.get(new OID(FEATURE + "3." + index)))
                .append("\" used=\"").append(objects.get(new OID(FEATURE + "4." + index)))
                .append("\" status=\"").append(objects.get(new OID(FEATURE + "5." + index))).append("\"/>\n");
        }
        return text.append("</licenseReport>\n").toString();
    }
}
