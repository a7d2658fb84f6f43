/*
 * Lazily builds one process-wide SNMP Session and hands it out through getSession. If the current
 * service profile names a session class and a config file, that class is instantiated by
 * reflection. Otherwise, or if that fails, an SNMP4J Snmp is assembled: a thread-pooled
 * dispatcher, v1, v2c and v3 processing, a USM security model, and UDP transports on IPv4 and on a
 * global IPv6 address when one exists. The Snmp is then set listening. resetSession clears the
 * cached instance, so the next getSession builds another.
 */
package no.dravivio.il.snmp;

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
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.TransportListener;
import org.snmp4j.transport.UdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

public class SessionFactory {
	/**
	 * Cached instance, read and written only inside the synchronized getSession and resetSession.
	 */
	private static Session session = null;
	
	private static Logger log = Logger.getLogger("il.cyberons.SessionFactory"); 

	private SessionFactory() {}


	private static Session createSession() {
		Object created = null;

		ServiceProfile serviceProfile = ApplicationRunner.getCurrentProfile();
		if (serviceProfile != null) {
			Properties serviceProperties = serviceProfile.getProperties();
			if (serviceProperties != null) {
				String sessionClass = serviceProperties.getProperty("CybAdapter.SessionClass");
				String sessionConfigFile = serviceProperties.getProperty("CybAdapter.SessionConfigFile");
				if (sessionClass != null && sessionConfigFile != null) {
					// Returns null on any failure, which falls through to the default session
					// below.
					created = createCustomSession(sessionClass, sessionConfigFile);
				}
			}
		}


		if (created == null) {
			try {
				int numDispatcherThreads = 4;
				// One engine ID is shared by MPv3 and the USM, so both identify the same local
				// SNMP engine.
				OctetString localEngineID = new OctetString(MPv3.createLocalEngineID());

				ThreadPool threadPool = ThreadPool.create("SNMP4j_Message_DispatcherPool", numDispatcherThreads);
				MessageDispatcher mtDispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());

				mtDispatcher.addMessageProcessingModel(new MPv1());
				mtDispatcher.addMessageProcessingModel(new MPv2c());
				mtDispatcher.addMessageProcessingModel(new MPv3(localEngineID.getValue()));

				// These calls act on process-wide singletons shared with any other SNMP4J use in
				// the JVM.
				SecurityProtocols.getInstance().addDefaultProtocols();
				SecurityProtocols.getInstance().addPrivacyProtocol(new Priv3DES());
				USM usm = new USM(SecurityProtocols.getInstance(), localEngineID, 0);
				SecurityModels.getInstance().addSecurityModel(usm);
				
				
				// Port 0 lets the operating system choose a free local port; the dispatcher is
				// added as listener so that received packets reach it.
				UdpTransportMapping ipv4UdpTm = new Ipv4UdpTransportMapping(new UdpIpv4Address(InetAddress.getLocalHost(), 0));
				ipv4UdpTm.addTransportListener((TransportListener) mtDispatcher);
				mtDispatcher.addTransportMapping(ipv4UdpTm);
				
				
				UdpTransportMapping ipv6UdpTm = getFirstAvailableIpv6AddrForUdp();
				if (ipv6UdpTm != null) {
					ipv6UdpTm.addTransportListener((TransportListener) mtDispatcher);
					mtDispatcher.addTransportMapping(ipv6UdpTm);
				}
				
				created = new Snmp(mtDispatcher);
				// listen starts the registered transport mappings; without it no responses would
				// be received.
				SNMP4JSettings.setReportSecurityLevelStrategy(SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
				((Snmp)created).listen();
			} catch (IOException e) {
				// If the failure happens before the Snmp is built, null is returned, and
				// getSession tries again on its next call.
				log.error("create DefaultUdpTransportMapping failed.", e);
			}
		}

		return (Session) created;
	}


	/**
	 * Create session from the Session class specified from serviceProperties.
	 * @param sessionClass Name of the Session class to be instantiated.
	 * @param sessionConfigFile Properties for the Session.
	 * @return the created Session, or null if it could not be created
	 */
	private static Session createCustomSession(String sessionClass, String sessionConfigFile) {
		Class<? extends Session> customSession = null;
		
		try {
			// The class needs a public constructor taking the config file path as its single
			// String; any reflection or constructor error is printed and yields null.
			customSession = (Class<? extends Session>)Class.forName(sessionClass);

			Constructor<? extends Session> c = customSession.getConstructor( new Class[]{ String.class });
			
			return c.newInstance(new Object[] { sessionConfigFile });
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	//----- these methods must be synchronized ---------------------------------------

	public static synchronized Session getSession() {

		// A null result is not cached, so a failed creation is retried on the next call.
		if (session == null) {
			session = createSession();
		}

		return session;
	}
	
	
	public static synchronized void resetSession() {
		session = null;
	}
	
	
	/**
	 * Finds first available IPv6 address for UDP transport. IPv6 link local, loopback, multicast
	 * and site local addresses will not be considered.
	 * @return Ipv6UdpTransportMapping The first available ipv6 for UDP transport, null if no ipv6 address available. 
	 */
	private static UdpTransportMapping getFirstAvailableIpv6AddrForUdp() throws IOException {
		Enumeration<NetworkInterface> ifaces = null;
		try {
			ifaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			// Without an interface list, the session runs on IPv4 only.
			return null;
		}  
		
		while (ifaces.hasMoreElements()) {
			NetworkInterface iface = ifaces.nextElement(); 
			// Virtual sub-interfaces are skipped; the first global IPv6 address found, in
			// enumeration order, is bound on an ephemeral port.
			if (!iface.isVirtual()) 
			{
				Enumeration<InetAddress> addresses = iface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress addr = addresses.nextElement();
					if (addr instanceof Inet6Address &&
							!addr.isLinkLocalAddress() &&
							!addr.isLoopbackAddress() && !addr.isMulticastAddress() && !addr.isSiteLocalAddress())
					{
						return new Ipv6UdpTransportMapping(new UdpIpv6Address(addr, 0));
					}
				}
			}
		}
		
		
		return null;
	}
}
