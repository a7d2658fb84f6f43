/*
 * Stand-in of the element device (the network element the client logs in to), written for this
 * build so that the client's SNMP layer has something to talk to on this machine. It is an SNMP
 * agent on snmp4j: SNMPv3 with USM, GET, GETNEXT, GETBULK and SET, engine-id discovery and the
 * USM reports for a wrong user or key. What it answers comes from its data file (element.data
 * beside this file), not from this code.
 */
package element;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMP agent answering from the objects of a data file. The data file has one entry a line
 * ('#' starts a comment):
 * <pre>
 *   port 16161                          the UDP port on 127.0.0.1 (the command line may override it)
 *   user admin MD5 secret               a USM user: name, MD5 or SHA, password (authNoPriv)
 *   bits viewGroup FF                   the read-only feature bits of a group's users (ElementUsm)
 *   1.3.6.1.2.1.1.1.0 s "text"          an object: OID, type, value
 *   rows ... / refs ...                 tables whose rows a SET makes and removes (ElementRows)
 *   indexes ...                         the columns of such a table that show a row's index
 *   made ...                            the objects the element makes with a row of such a table
 * </pre>
 * The types are s (OCTET STRING), x (OCTET STRING in hex, e.g. 00:1a:2b), i (INTEGER),
 * u (Gauge32), c (Counter32), C (Counter64), t (TimeTicks), o (OBJECT IDENTIFIER) and
 * a (IpAddress). A password shorter than eight characters is repeated until it has eight or
 * more, as the client lengthens it. A SET of an object changes what is answered for it
 * afterwards (as long as the agent runs); objects the file does not hold cannot be set.
 * sysUpTime.0, when the file holds it, answers the time since the last start. The users are the
 * rows of the standard user table (ElementUsm), whose key changes change their keys.
 */
public class ElementAgent implements CommandResponder {

    private final TreeMap<OID, Variable> objects = new TreeMap<OID, Variable>();
    private final ElementRadio radio = new ElementRadio(objects);
    private final List<String[]> users = new ArrayList<String[]>();
    /** per group of users: the features they may only read (xfSecurityUserReadOnlyFeatureBits) */
    private final Map<String, Variable> featureBits = new HashMap<String, Variable>();
    private final ElementRows rows = new ElementRows(objects);
    private final ElementXc crossConnects = new ElementXc(objects);
    private final ElementBridgeLinks bridgeLinks = new ElementBridgeLinks(objects);
    private int port = 161;
    private Snmp snmp;
    private ElementUsm usmUsers;
    /** sysUpTime.0 (SNMPv2-MIB): answered as the time since the last start */
    private static final OID SYS_UP_TIME = new OID("1.3.6.1.2.1.1.3.0");
    private long started = System.currentTimeMillis();
    /** its restart (xfNERestart) */
    private final ElementRestart restart = new ElementRestart();

    /**
     * Reads the data file.
     */
    public ElementAgent(File dataFile) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile),
                StandardCharsets.UTF_8));
        try {
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                try {
                    parse(line);
                } catch (RuntimeException e) {
                    throw new IOException(dataFile + ":" + lineNo + ": " + e.getMessage(), e);
                }
            }
        } finally {
            in.close();
        }
    }

    private void parse(String line) {
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("port")) {
            port = Integer.parseInt(words[1]);
        } else if (words[0].equals("user")) {
            String[] user = line.split("\\s+");
            if (user.length < 4) {
                throw new IllegalArgumentException("user needs a name, a protocol and a password");
            }
            users.add(new String[] { user[1], user[2], user[3] });
        } else if (words[0].equals("bits")) {
            if (words.length < 3) {
                throw new IllegalArgumentException("bits needs a group and a value in hex");
            }
            featureBits.put(words[1], variable("x", value(words[2])));
        } else if (words[0].equals("rows")) {
            rows.declare(line);
        } else if (words[0].equals("refs")) {
            rows.declareRefs(line);
        } else if (words[0].equals("indexes")) {
            rows.declareIndexes(line);
        } else if (words[0].equals("made")) {
            String[] made = line.trim().split("\\s+", 6);
            if (made.length < 6) {
                throw new IllegalArgumentException("made needs an entry, an object, a suffix, a type and a value");
            }
            rows.declareMade(made[1], made[2], made[3], variable(made[4], value(made[5])));
        } else {
            if (words.length < 3) {
                throw new IllegalArgumentException("an object needs an OID, a type and a value");
            }
            objects.put(new OID(words[0]), variable(words[1], value(words[2])));
        }
    }

    /**
     * The value of an object line: the text between double quotes, or the first word.
     */
    private static String value(String rest) {
        if (rest.startsWith("\"")) {
            int end = rest.indexOf('"', 1);
            if (end < 0) {
                throw new IllegalArgumentException("unterminated string");
            }
            return rest.substring(1, end);
        }
        return rest.split("\\s+")[0];
    }

    private static Variable variable(String type, String value) {
        switch (type.charAt(0)) {
        case 's':
            return new OctetString(value);
        case 'x':
            return OctetString.fromHexString(value, ':');
        case 'i':
            return new Integer32(Integer.parseInt(value));
        case 'u':
            return new Gauge32(Long.parseLong(value));
        case 'c':
            return new Counter32(Long.parseLong(value));
        case 'C':
            return new Counter64(Long.parseLong(value));
        case 't':
            return new TimeTicks(Long.parseLong(value));
        case 'o':
            return new OID(value);
        case 'a':
            return new IpAddress(value);
        default:
            throw new IllegalArgumentException("unknown type " + type);
        }
    }

    public int getPort() {
        return port;
    }

    /** Its alarms (raise, clear), as its console takes them. */
    public ElementAlarms getAlarms() {
        return new ElementAlarms(objects);
    }

    /**
     * Starts answering on 127.0.0.1 and the given port (0 for any free one).
     *
     * @return the port it answers on
     */
    public synchronized int start(int udpPort) throws IOException {
        OctetString engineId = new OctetString(MPv3.createLocalEngineID(new OctetString("element")));
        // the engine's boots count up from one start to the next (the seconds since 2020 at its
        // start), as a restarted device's do, so that the client takes the engine time anew
        int boots = (int) (System.currentTimeMillis() / 1000L - 1577836800L);
        USM usm = new USM(SecurityProtocols.getInstance().addDefaultProtocols(), engineId, boots);
        synchronized (objects) {
            usmUsers = new ElementUsm(objects, featureBits, usm, engineId);
        }
        for (String[] user : users) {
            OctetString name = new OctetString(user[0]);
            OID auth = user[1].equalsIgnoreCase("SHA") ? AuthSHA.ID : AuthMD5.ID;
            OctetString key = new OctetString(lengthened(user[2]));
            usm.addUser(name, new UsmUser(name, auth, key, null, null));
            synchronized (objects) {
                usmUsers.add(name, auth, key);
            }
        }
        // a request of a known user with a wrong key gets its report without authentication, as
        // the sender cannot check one made with the right key
        SNMP4JSettings.setReportSecurityLevelStrategy(SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(
                new UdpAddress("127.0.0.1/" + udpPort));
        snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(this);
        snmp.listen();
        started = System.currentTimeMillis();
        port = transport.getListenAddress().getPort();
        return port;
    }

    public synchronized void stop() throws IOException {
        if (snmp != null) {
            snmp.close();
            snmp = null;
        }
    }

    /**
     * The password repeated until it has at least eight characters.
     */
    static String lengthened(String password) {
        StringBuilder sb = new StringBuilder(password);
        while (sb.length() < 8 && password.length() > 0) {
            sb.append(password);
        }
        return sb.toString();
    }

    /**
     * Answers a request of an authenticated user.
     */
    public void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null || ElementConfigConvert.isRestarting() || restart.isRestarting()) {
            return;
        }
        PDU response = request instanceof ScopedPDU ? new ScopedPDU((ScopedPDU) request) : new PDU(request);
        response.clear();
        response.setType(PDU.RESPONSE);
        response.setRequestID(request.getRequestID());
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        synchronized (objects) {
            if (objects.containsKey(SYS_UP_TIME)) {
                objects.put(SYS_UP_TIME, new TimeTicks((System.currentTimeMillis() - restart.upSince(started)) / 10));
            }
            switch (request.getType()) {
            case PDU.GET:
                for (VariableBinding vb : request.getVariableBindings()) {
                    Variable v = usmUsers.get(vb.getOid(), event.getSecurityName());
                    // Any OID the objects do not hold answers noSuchObject here, even when its
                    // column exists. An SNMPv2 agent following RFC 3416 answers noSuchInstance
                    // when the object type is known but the instance is not.
                    response.add(new VariableBinding(vb.getOid(), v != null ? v : Null.noSuchObject));
                    rows.read(vb.getOid());
                }
                break;
            case PDU.GETNEXT:
                for (VariableBinding vb : request.getVariableBindings()) {
                    response.add(next(vb.getOid()));
                }
                break;
            case PDU.GETBULK:
                bulk(request, response);
                break;
            case PDU.SET:
                set(request, response, event.getPeerAddress());
                break;
            default:
                response.setErrorStatus(PDU.genErr);
                response.addAll(request.getVariableBindings());
            }
        }
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            System.err.println("element: failed to answer " + event.getPeerAddress() + ": " + e);
        }
    }

    private VariableBinding next(OID oid) {
        Map.Entry<OID, Variable> e = objects.higherEntry(oid);
        if (e == null) {
            return new VariableBinding(oid, Null.endOfMibView);
        }
        return new VariableBinding(e.getKey(), e.getValue());
    }

    private void bulk(PDU request, PDU response) {
        List<? extends VariableBinding> vbs = request.getVariableBindings();
        int nonRepeaters = Math.max(0, Math.min(request.getNonRepeaters(), vbs.size()));
        int maxRepetitions = Math.max(0, request.getMaxRepetitions());
        for (int i = 0; i < nonRepeaters; i++) {
            response.add(next(vbs.get(i).getOid()));
        }
        List<OID> cursors = new ArrayList<OID>();
        for (int i = nonRepeaters; i < vbs.size(); i++) {
            cursors.add(vbs.get(i).getOid());
        }
        for (int r = 0; r < maxRepetitions && !cursors.isEmpty(); r++) {
            boolean allEnded = true;
            for (int i = 0; i < cursors.size(); i++) {
                VariableBinding vb = next(cursors.get(i));
                response.add(vb);
                if (!vb.getVariable().isException()) {
                    allEnded = false;
                    cursors.set(i, vb.getOid());
                }
            }
            if (allEnded) {
                break;
            }
        }
    }

    private void set(PDU request, PDU response, Address peer) {
        List<? extends VariableBinding> vbs = request.getVariableBindings();
        if (rows.set(vbs, response) || crossConnects.set(vbs, response)) {
            ElementSncp.set(objects, vbs);
            ElementAau.set(objects, vbs);
            ElementVlans.set(objects, vbs);
            ElementPortProtection.set(objects, vbs);
            ElementSoam.set(objects, vbs);
            ElementCes.set(objects, vbs);
            return;
        }
        if (bridgeLinks.set(vbs, response)) {
            return;
        }
        for (int i = 0; i < vbs.size(); i++) {
            VariableBinding vb = vbs.get(i);
            Variable old = objects.get(vb.getOid());
            if (old == null || old.getSyntax() != vb.getVariable().getSyntax()) {
                response.setErrorStatus(old == null ? PDU.noCreation : PDU.wrongType);
                response.setErrorIndex(i + 1);
                response.addAll(vbs);
                return;
            }
            if (ElementLicenses.refuses(objects, vb)) {
                response.setErrorStatus(PDU.inconsistentValue);
                response.setErrorIndex(i + 1);
                response.addAll(vbs);
                return;
            }
        }
        for (VariableBinding vb : vbs) {
            objects.put(vb.getOid(), vb.getVariable());
            ElementPmFiles.set(objects, vb);
            ElementVcat.set(objects, vb);
            ElementAuditLog.set(objects, vb, peer instanceof IpAddress ? ((IpAddress) peer).getInetAddress().getHostAddress() : String.valueOf(peer));
            ElementEthernetPmFiles.set(objects, vb);
            ElementBridgePorts.set(objects, vb);
            ElementSoftwareUpgrade.set(objects, vb);
            ElementDiagLogs.set(objects, vb);
            ElementFtpTest.set(objects, vb);
            ElementConfigReport.set(objects, vb);
            ElementLicenses.set(objects, vb);
            ElementConfigConvert.set(objects, vb);
            restart.set(objects, vb);
            ElementInstallation.set(objects, vb);
            radio.set(vb.getOid(), vb.getVariable());
            ElementRfPower.set(objects, vb);
            ElementRfPerformance.set(objects, vb);
            ElementRadioPerformance.set(objects, vb);
            ElementInterfaces.set(objects, vb);
            ElementPortMirror.set(objects, vb);
            ElementSoam.set(objects, vb);
            ElementUsm.set(usmUsers, vb);
            ElementNtp.set(objects, vb);
            ElementMsp.set(objects, vb);
            response.add(vb);
        }
        ElementAau.set(objects, vbs);
    }

    /**
     * Starts the stand-in: {@code element.ElementAgent [data file] [port]}. The data file is
     * stubs/element/element.data when not given; the port the one of the data file.
     */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/element/element.data");
        ElementAgent agent = new ElementAgent(data);
        int port = agent.start(args.length > 1 ? Integer.parseInt(args[1]) : agent.getPort());
        System.out.println("element: answering SNMPv3 on 127.0.0.1/" + port + " from " + data);
        new ElementAlarms(agent.objects).start();
        if (System.getProperty("element.web.port") != null) { // the element's web pages (ElementWeb)
            System.out.println("element: web pages on http://127.0.0.1:" + new ElementWeb(agent.objects).start(Integer.getInteger("element.web.port")) + "/");
        }
        Thread.currentThread().join();
    }
}
