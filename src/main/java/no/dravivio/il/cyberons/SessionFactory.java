/*
 * Lazily builds and caches one SNMP4J session for the whole process. getSession creates it on
 * first call under the class lock. createSession first tries a class named in the current service
 * profile's properties, built by reflection with a config file path, and otherwise builds a
 * default session. The default wires a multithreaded dispatcher for v1, v2c and v3, registers USM
 * security, binds UDP on the local host's IPv4 address and on a global IPv6 address if one is
 * found, then starts listening.
 */
package no.dravivio.il.cyberons;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.Session;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.UdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 *
 * Get the singleton SNMP4j session instance.
 *
 */
public class SessionFactory {
    /**
     * Cached session handed out by getSession; null until a creation attempt succeeds.
     */
    private static Session session = null;
    private static Logger log = Logger.getLogger("il.cyberons.SessionFactory");

    /**
     * Private, so the class is used only through its static methods.
     */
    private SessionFactory() {
    };

    private static Session createSession() {
        Session  newSession = null;

        ServiceProfile serviceProfile = ApplicationRunner.getCurrentProfile();

        if (serviceProfile != null) {
            Properties serviceProperties = serviceProfile.getProperties();

            if (serviceProperties != null) {
                String sessionClass = serviceProperties.getProperty("CybAdapter.SessionClass");
                String sessionConfigFile = serviceProperties.getProperty("CybAdapter.SessionConfigFile");

                // Both properties must be set; if either is missing, or the custom class yields
                // null, the default session below is built instead.
                if (sessionClass != null && sessionConfigFile != null) {
                    newSession = createCustomSession(sessionClass, sessionConfigFile);
                }
            }
        }

        if (newSession == null) {
            try {
                // Create and start a multithreaded message dispatcher with a thread pool of 4 threads
                int numDispatcherThreads = 4;

                // The same engine ID feeds MPv3 and USM, so message processing and security share
                // one local identity.
                OctetString localEngineID = new OctetString(MPv3.createLocalEngineID());
                ThreadPool threadPool = ThreadPool.create("SNMP4j_Message_DispatcherPool", numDispatcherThreads);
                MessageDispatcher mtDispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());

                // add message processing models
                mtDispatcher.addMessageProcessingModel(new MPv1());
                mtDispatcher.addMessageProcessingModel(new MPv2c());
                mtDispatcher.addMessageProcessingModel(new MPv3(localEngineID.getValue()));
                // These registrations go into process-wide singletons, so every session in the
                // process sees the added protocols and security model.
                SecurityProtocols.getInstance().addDefaultProtocols();
                SecurityProtocols.getInstance().addPrivacyProtocol(
                        new Priv3DES());

                // add security protocols
                USM usm = new USM(SecurityProtocols.getInstance(),
                        localEngineID, 0);
                SecurityModels.getInstance().addSecurityModel(usm);
                // bind to the local host address and a random port.

                UdpTransportMapping ipv4UdpTm = new Ipv4UdpTransportMapping(
                        new UdpIpv4Address(InetAddress.getLocalHost(), 0));

                // Registering the dispatcher as a listener routes received packets to it, and
                // adding the mapping lets outgoing messages use it; the address's port 0 lets the
                // OS choose a free port.
                ipv4UdpTm.addTransportListener(mtDispatcher);
                mtDispatcher.addTransportMapping((TransportMapping) ipv4UdpTm);

                // IPv6 is optional; null here leaves the session on IPv4 only.
                UdpTransportMapping ipv6UdpTm = getFirstAvailableIpv6AddrForUdp();

                if (ipv6UdpTm != null) {
                    ipv6UdpTm.addTransportListener(mtDispatcher);
                    mtDispatcher.addTransportMapping((TransportMapping) ipv6UdpTm);
                }

                newSession = new MlcSnmp(mtDispatcher);
                // A global SNMP4J setting, so it applies to every session in the process, not just
                // this one.
                SNMP4JSettings.setReportSecurityLevelStrategy(SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
                ((MlcSnmp)newSession).listen();
            } catch (IOException e) {
                // An IOException from resolving the local host or binding the socket is logged and
                // null is returned.
                log.error("create DefaultUdpTransportMapping failed.", e);
            }
        }

        return newSession;
    }

    private static Session createCustomSession(String sessionClass, String sessionConfigFile) {
        Session newSession = null;

        try {
            // The class must implement Session and have a public constructor taking one String; a
            // missing class, missing constructor or throwing constructor all end in the catch and
            // a null result.
            Class<? extends Session> customSession = (Class<? extends Session>) Class.forName(sessionClass);
            Constructor<? extends Session> constructor = customSession.getConstructor(String.class);

            newSession = constructor.newInstance(sessionConfigFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return newSession;
    }


    /**
     * Synchronized so concurrent first callers share one session. A failed attempt leaves the
     * field null, so the next call tries again.
     */
    public synchronized static Session getSession() {
        if (session == null) {
            session = createSession();
        }

        return session;
    }

    /**
     * Only drops the cached reference, so the next getSession builds a new session.
     */
    private static void resetSession() {
        session = null;
    }

    /**
     * Creates a UDP transport mapping on the first IPv6 address of a non-virtual interface that is not
     * link-local, site-local, loopback or multicast, or null if none were found.
     * @return The transport mapping for that address, or null.
     */
    private static UdpTransportMapping getFirstAvailableIpv6AddrForUdp() throws IOException {
        Enumeration<NetworkInterface> ifaces = null;

        try {
            ifaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // If interfaces can't be listed, the session just runs without IPv6.
            return null;
        }

        while (ifaces.hasMoreElements()) {
            NetworkInterface iface = ifaces.nextElement();

            if (!iface.isVirtual()) {
                Enumeration<InetAddress> addresses = iface.getInetAddresses();

                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();

                    // For example, fe80:: (link-local), ::1 (loopback) and fec0:: (site-local) are
                    // skipped; the first remaining IPv6 address, in enumeration order, is used.
                    if ((addr instanceof Inet6Address) && !addr.isLinkLocalAddress() && !addr.isLoopbackAddress() && !addr.isMulticastAddress() && !addr.isSiteLocalAddress()) {
                        return new Ipv6UdpTransportMapping(new UdpIpv6Address(addr, 0));
                    }
                }
            }
        }

        return null;
    }

}
