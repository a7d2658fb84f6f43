/*
 * Stand-in of the element device's Ethernet PM file upload, written for this build beside
 * ElementAgent and ElementPmFiles: when the client writes 1 (retrieve) to
 * xfEthernetPmFileCommand, the element writes the traffic counters of its LAN interfaces (the
 * interfaces of ifType ethernetCsmacd, named by their ifDescr and ifName as the client names an
 * interface's PM table, e.g. "LAN 1/7/2"; the counters of ifTable and
 * ifXTable) as a gzipped 3GPP PM file (measCollecFile) named by the 3GPP pattern with the
 * element's address, and uploads it to the FTP entry of its PM files (xfServiceOamPmFileActiveFtp)
 * as tn_pm_data/<name>.
 */
package element;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * The Ethernet PM file upload of the element. {@link #set} is called by the agent for each object
 * a SET changed, while it holds the lock of its objects; the upload runs in a thread of its own.
 */
public class ElementEthernetPmFiles {

    private static final String PM_FILE = "1.3.6.1.4.1.193.81.2.13.20.";
    private static final OID COMMAND = new OID(PM_FILE + "1.0");
    private static final OID STATUS = new OID(PM_FILE + "2.0");
    /** the FTP entry the element's PM files go to (xfServiceOamPmFileActiveFtp) */
    private static final OID ACTIVE_FTP = new OID("1.3.6.1.4.1.193.81.2.13.3.8.0");
    /** ifType; a LAN interface is of type ethernetCsmacd (6) */
    private static final String IF_TYPE = "1.3.6.1.2.1.2.2.1.3.";
    private static final int ETHERNET_CSMACD = 6;
    /** ifDescr and ifName, which name the LAN interface in the file (LanInterface=<ifDescr> <ifName>) */
    private static final String IF_DESCR = "1.3.6.1.2.1.2.2.1.2.";
    private static final String IF_NAME = "1.3.6.1.2.1.31.1.1.1.1.";
    /**
     * The counters of each measurement type of TRAFFIC, Rx then Tx: ifHCInOctets,
     * ifHCInUcastPkts, ifHCInMulticastPkts, ifHCInBroadcastPkts, ifInDiscards, ifInErrors and their
     * Out counterparts.
     */
    private static final String[] COUNTERS = { "1.3.6.1.2.1.31.1.1.1.6.", "1.3.6.1.2.1.31.1.1.1.7.",
        "1.3.6.1.2.1.31.1.1.1.8.", "1.3.6.1.2.1.31.1.1.1.9.", "1.3.6.1.2.1.2.2.1.13.", "1.3.6.1.2.1.2.2.1.14.",
        "1.3.6.1.2.1.31.1.1.1.10.", "1.3.6.1.2.1.31.1.1.1.11.", "1.3.6.1.2.1.31.1.1.1.12.",
        "1.3.6.1.2.1.31.1.1.1.13.", "1.3.6.1.2.1.2.2.1.19.", "1.3.6.1.2.1.2.2.1.20." };

    private static final int PENDING = 1;
    private static final int COMPLETE = 2;
    private static final int FAILED = 1000;

    private static final String[] TRAFFIC = { "TrOct", "TrUni", "TrMulti", "TrBroad", "TrDisc", "TrErr" };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd.HHmmxx");

    private ElementEthernetPmFiles() {
    }

    /**
     * Starts an upload when the command was written with 1.
     */
    public static void set(final Map<OID, Variable> objects, VariableBinding vb) {
        if (!vb.getOid().equals(COMMAND) || vb.getVariable().toInt() != 1) {
            return;
        }
        objects.put(STATUS, new Integer32(PENDING));
        new Thread("element-ethernet-pm-upload") {
            public void run() {
                upload(objects);
            }
        }.start();
    }

    private static void upload(Map<OID, Variable> objects) {
        String[] ftp;
        Map<String, long[]> lans;
        synchronized (objects) {
            ftp = ElementPmFiles.ftpEntry(objects, number(objects, ACTIVE_FTP));
            lans = lans(objects);
        }
        int status;
        try {
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
            OffsetDateTime end = now.truncatedTo(ChronoUnit.HOURS).plusMinutes(now.getMinute() / 15 * 15);
            // the element's own address, as it reaches the server, names the file and the element
            String address = ownAddress(ftp[0]).replace('.', '-');
            String path = "tn_pm_data/A" + NAME_TIME.format(end.minusMinutes(15)) + "-" + NAME_TIME.format(end)
                + "_element-" + address + ".xml.gz";
            byte[] file = ElementPmFiles.gzip(pmFile(end, address, lans));
            status = ElementPmFiles.store(ftp, path, file);
            System.out.println("element: Ethernet PM file " + path + " to " + ftp[0] + ":" + ftp[3] + ": status " + status);
        } catch (Exception e) {
            System.out.println("element: Ethernet PM file upload to " + ftp[0] + ":" + ftp[3] + " failed: " + e);
            status = FAILED;
        }
        synchronized (objects) {
            objects.put(STATUS, new Integer32(status));
        }
    }

    /** The local address the element uses to reach the host. */
    private static String ownAddress(String host) throws Exception {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.connect(InetAddress.getByName(host), 9);
            return socket.getLocalAddress().getHostAddress();
        } finally {
            socket.close();
        }
    }

    /**
     * The element's LAN interfaces: the ifDescr and ifName of each interface of type ethernetCsmacd, with its
     * counters (0 for a counter the element does not hold).
     */
    static Map<String, long[]> lans(Map<OID, Variable> objects) {
        Map<String, long[]> lans = new TreeMap<String, long[]>();
        for (Map.Entry<OID, Variable> e : objects.entrySet()) {
            String oid = e.getKey().toDottedString();
            if (!oid.startsWith(IF_TYPE) || e.getValue().toInt() != ETHERNET_CSMACD) {
                continue;
            }
            String ifIndex = oid.substring(IF_TYPE.length());
            String name = text(objects, new OID(IF_NAME + ifIndex));
            if (name.length() == 0) {
                continue;
            }
            long[] counters = new long[COUNTERS.length];
            for (int i = 0; i < COUNTERS.length; i++) {
                Variable v = objects.get(new OID(COUNTERS[i] + ifIndex));
                counters[i] = v == null ? 0 : v.toLong();
            }
            lans.put(text(objects, new OID(IF_DESCR + ifIndex)) + " " + name, counters);
        }
        return lans;
    }

    /**
     * The PM file: each LAN interface's Rx and Tx traffic counters of each of the last 96 quarters
     * (the element's counters spread evenly over the day) and of the last day (the counters).
     */
    static String pmFile(OffsetDateTime end, String address, Map<String, long[]> lans) {
        StringBuilder types = new StringBuilder();
        for (String direction : new String[] { "Rx", "Tx" }) {
            for (String type : TRAFFIC) {
                types.append(types.length() > 0 ? " " : "").append(type).append(direction);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<measCollecFile>"
            + "<fileHeader fileFormatVersion=\"32.435 V9.0\"/><measData><managedElement localDn=\"element-"
            + address + "\"/>\n");
        for (Map.Entry<String, long[]> lan : lans.entrySet()) {
            for (int i = 1; i <= 96; i++) {
                measInfo(sb, "PT900S", end.minusMinutes(15L * (i - 1)), types.toString(), lan.getKey(), lan.getValue(), 96);
            }
            measInfo(sb, "PT86400S", end.truncatedTo(ChronoUnit.DAYS), types.toString(), lan.getKey(), lan.getValue(), 1);
        }
        return sb.append("</measData></measCollecFile>\n").toString();
    }

    private static void measInfo(StringBuilder sb, String duration, OffsetDateTime endTime, String types, String lan,
        long[] counters, int parts) {
        sb.append("<measInfo measInfoId=\"V=1\"><granPeriod duration=\"").append(duration).append("\" endTime=\"")
            .append(TIME.format(endTime)).append("\"/><measTypes>").append(types).append("</measTypes><measValue measObjLdn=\"")
            .append("LanInterface=").append(lan).append("\"><measResults>");
        for (int i = 0; i < counters.length; i++) {
            sb.append(i > 0 ? " " : "").append(counters[i] / parts);
        }
        sb.append("</measResults><suspect>false</suspect></measValue></measInfo>\n");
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
