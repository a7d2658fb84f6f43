/*
 * Receives SNMP traps, either by binding its own SNMP4J UDP listener or through a distributor
 * client reached at a local URL, and passes each trap to listeners registered per source IP
 * address. createInstance builds the singleton and runs startReceiving, which tries the
 * distributor when SNMP.TrapDistr is "true" and otherwise, or on failure, resolves a UDP port from
 * profile properties, opens an Snmp session and registers this object as its command responder.
 * processPdu only queues events under eventQueueLock. A ReceivingTrapBackground thread swaps out
 * the queue, converts v2c/v3 traps to v1 form and calls processTrap, which builds one TrapEvent
 * per equipment id and calls each subscriber of the source address. The subscribers and engineIds
 * maps are shared by registration, removal and delivery, and engineIds lets a v3 context engine id
 * stand for a registered IP.
 */
package no.dravivio.il.cyberons;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.il.cyberons.trapdist.TrapDistrClient;
import no.dravivio.il.snmp.AbstractTrapListener;
import no.dravivio.il.snmp.ConnectionMgtEvent;
import no.dravivio.il.snmp.SessionFactory;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTrapReceiver;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.TrapEvent;
import no.dravivio.il.snmp.TrapListener;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 * Receives snmp traps. Use of singleton trap receiver.
 * <p/>
 * <pre>
 *         The port to be used for receiving traps from the network can be
 *         configured in 2 ways.
 *         A) as property in the current profile
 *           SNMP.trapPort=40001
 *         B) Dynamic allocation,
 *              SNMP.dynamicPortMax=50010
 *              SNMP.dynamicPortAllocation=true
 *              SNMP.dynamicPortMin=50000
 *
 *         If no port can be determined, the default port is used.
 * </pre>
 */
public class TrapReceiver implements SnmpTrapReceiver, CommandResponder {
	private static final String PROPERTY__SNMP_TRAPPORT = "SNMP.trapPort";

	/**
	 * Only the exact value "true" selects the distributor path in createInstance.
	 */
	private static final String PROPERTY__SNMP_TRAPDISTR = "SNMP.TrapDistr";
	/**
	 * Path of the distributor launcher; launchTrapDistr also requires a file with this path plus
	 * ".lax" to exist.
	 */
	private static final String PROPERTY__TRAPDISR_LAUNCH = "SNMP.TrapDistributor.launch";
	private static final String PROPERTY__TRAPDISR_PORT = "SNMP.TrapDistributor.port";
	private static final String SNMP_DYNAMIC_PORT_ALLOCATION = "SNMP.dynamicPortAllocation";
	private static final String SNMP_DYNAMIC_PORT_MAX = "SNMP.dynamicPortMax";
	private static final String SNMP_DYNAMIC_PORT_MIN = "SNMP.dynamicPortMin";

	/**
	 * Static so that shutdown can close whatever session initTrapReceiverSession last opened.
	 */
	private static Session session = null;
	private static TrapReceiver INSTANCE = null;

	/**
	 * Keyed by IP address string; each list is also locked on its own while it is copied or
	 * changed.
	 */
	private Map<String, Collection<TrapSubscriber>> subscribers = new HashMap<String, Collection<TrapSubscriber>>();
	/**
	 * Maps an engine id, turned into a String, to the IP it was registered with, so v3 traps can
	 * be routed by context engine id instead of by peer address.
	 */
	private Map<String, String> engineIds = new HashMap<String, String>();
	private int eventReceived = 0;
	/**
	 * Filled by processPdu and replaced by the background thread on each swap, so it is read and
	 * reassigned only while eventQueueLock is held.
	 */
	private Queue<CommandResponderEvent> eventQueue = new LinkedList<CommandResponderEvent>();
	private final Object eventQueueLock = new Object();
	private static Logger log = Logger.getLogger("il.cyberons.TrapReceiver");
	/**
	 * Set from the Env value user.trapcount; when true, every queued PDU also updates the Env
	 * value eventcount.
	 */
	boolean logTrapCount = false;

	/* The default port that is used if no other value can be determined  */
	private static int DEFAULT_TRAP_PORT = 32000;

	/**
	 * Non-null only after the UDP session failed to open; verify turns it into a BindException.
	 */
	private String trapErrMsg = null;
	private OID agentOID = null;
	/**
	 * Only read when SNMP.AgentOID is set; then processTrap takes the source IP from that binding
	 * rather than from the PDU agent address.
	 */
	private boolean enableAgentOID = false;
	TrapDistrClient trapDistr = null;
	/**
	 * Holds either the single resolved local port or the set reported by the distributor,
	 * depending on which path succeeded.
	 */
	private Set<Integer> udpPorts = null;
	boolean useTrapDistr = false;
	Properties props = null;

	/**
	 * Kept so shutdown can stop the dispatcher pool and interrupt the queue thread started by
	 * subscribeUdp.
	 */
	private ThreadPool trapReceiverThreadPool = null;
	private Thread trapReceiverBackgrounThread = null;

	/**
	 * Port precedence is a dynamically found port, then an existing SNMP.trapPort, then
	 * DEFAULT_TRAP_PORT, and the chosen value is written back to the profile. For example, with
	 * dynamic allocation on, range 50000–50010 and 50000 busy, 50001 is stored and returned.
	 */
	private int resolveTrapPort(Properties props) {

		String dynamicTrapPort = ApplicationRunner.getCurrentProfile().getProperty(
	    		SNMP_DYNAMIC_PORT_ALLOCATION,"false");
		/**
		 * Dynamic trap port allocation.
		 */
		int port = 0;
		// Case-sensitive: "TRUE" does not enable dynamic allocation.
		if (dynamicTrapPort.equals("true")) {
			int newPort = findTrapPort();
			port = newPort;
			// A result of 0 means no free port was found, so the profile is left unchanged and the
			// fixed or default port is used instead.
			if (port != 0) {
				ApplicationRunner.getCurrentProfile().setProperty(PROPERTY__SNMP_TRAPPORT,
                                                                   "" + port);
			}
		} 
		String usedPort = ApplicationRunner.getCurrentProfile().getProperty(PROPERTY__SNMP_TRAPPORT);

		if (usedPort == null) {
			usedPort = "" + DEFAULT_TRAP_PORT;
			ApplicationRunner.getCurrentProfile().setProperty(PROPERTY__SNMP_TRAPPORT,
                                                               usedPort);
		}
		// A non-numeric SNMP.trapPort throws NumberFormatException here, which createInstance
		// wraps in a RuntimeException.
		int portInt = Integer.parseInt(usedPort);
		udpPorts = new HashSet<Integer>(1);
		udpPorts.add(portInt);
		return portInt;
	}

	private void subscribeUdp(Properties props) throws IOException, IllegalArgumentException {

		// Trap counting is configured before the session opens so that the first PDU is already
		// counted.
		String logTr = Env.getInstance().getString("user.trapcount");
		if (logTr != null) {
			logTrapCount = logTr.equalsIgnoreCase("true");
			if (logTrapCount) {
				Env.getInstance().set("eventcount", new Integer(eventReceived));
			}

		}

		int trapPortValue = resolveTrapPort(props);
		// A configured port of 0 or below turns off local listening, but the background thread
		// below still starts.
		if (trapPortValue <= 0) {
			log.info("Trap receiving disabled by configuration");
		} else {
			// A bind failure does not abort startup; it is only recorded for verify().
			try {
				initTrapReceiverSession(trapPortValue);
			} catch (IOException e) {
				// Store the error.
				trapErrMsg = "Could not enable trap receiving on port " + trapPortValue;
				log.error(trapErrMsg);
			}
		}

		String agentOIDstr = props.getProperty("SNMP.AgentOID");
		// enableAgentOID stays false unless SNMP.AgentOID is present, whatever SNMP.enableAgentOID
		// says; the Boolean parse accepts "true" in any case.
		if (agentOIDstr != null) {
			agentOID = new OID(agentOIDstr);
			String enableAgentOIDstr = props.getProperty("SNMP.enableAgentOID", "false");
			enableAgentOID = new Boolean(enableAgentOIDstr);
		}

		// Started even when no session was opened; it then just waits on eventQueueLock.
		trapReceiverBackgrounThread = new AxxThread(new ReceivingTrapBackground(), "TrapReceiver");
		trapReceiverBackgrounThread.start();
	}

	/**
	 * PDUs are dispatched on a two-thread pool, so processPdu can run on two threads at once,
	 * which is why it locks eventQueueLock.
	 */
	private void initTrapReceiverSession( int trapPort ) throws IOException {
		trapReceiverThreadPool = ThreadPool.create("Trap", 2);
		MultiThreadedMessageDispatcher trapReceiverDispatcher =
			new MultiThreadedMessageDispatcher(trapReceiverThreadPool,
					new MessageDispatcherImpl());
		
		// The address is built with a udp: prefix on all interfaces, so the UDP mapping is the
		// branch expected here.
		Address listenAddress = GenericAddress.parse("udp:0.0.0.0/"
				+ trapPort);
		TransportMapping transportMapping;
		if (listenAddress instanceof UdpAddress) {
			transportMapping = new DefaultUdpTransportMapping(
					(UdpAddress) listenAddress);
		} else {
			transportMapping = new DefaultTcpTransportMapping(
					(TcpAddress) listenAddress);
		}

		// v1, v2c and v3 processing models are added before listen() so that PDUs of any of these
		// versions can be decoded once traffic arrives.
		session = new Snmp(trapReceiverDispatcher, transportMapping);
		/*
		 * Add message processing models
		 */
		((Snmp)session).getMessageDispatcher().addMessageProcessingModel(
				new MPv1());
		((Snmp)session).getMessageDispatcher().addMessageProcessingModel(
				new MPv2c());
		((Snmp)session).getMessageDispatcher().addMessageProcessingModel(
				new MPv3());
		/*
		 * Start listening
		 */
		((Snmp)session).listen();

		((Snmp)session).addCommandResponder(this);
		
		if ( trapPort != DEFAULT_TRAP_PORT ) {
			log.info("Listening for trap on port:" + trapPort );
		}

	}


	/**
	 * Returns true only if the distributor connection succeeds; then this object is subscribed,
	 * udpPorts comes from the distributor and a separate queue thread is started. Each call
	 * creates a new TrapDistrClient.
	 */
	private boolean subscribeRmi(Properties props) {
		boolean retvalue = false;

		trapDistr = new TrapDistrClient();

		// lookup port in properties, else use the default port
		int trap_distr_port = -1;
		String trapDistrPort = props.getProperty(PROPERTY__TRAPDISR_PORT);
		if (trapDistrPort != null) {
			try {
				trap_distr_port = Integer.parseInt(trapDistrPort);
			} catch (NumberFormatException nfe) {
				log.error("Configuration problem. " + PROPERTY__TRAPDISR_PORT
						+ " is not an integer : '" + trapDistrPort + "'");
			}
		}

		// A missing or non-integer SNMP.TrapDistributor.port both lead to port 12990.
		if (trap_distr_port == -1) {
			// use default value
			trap_distr_port = 12990;
		}

		String url = new String("//localhost:" + trap_distr_port + "/" + "trapdistr");

		// With the default port the URL is //localhost:12990/trapdistr.
		retvalue = trapDistr.connect(url);

		if (retvalue) {
			trapDistr.subscribe(this);

			udpPorts = trapDistr.getUdpPorts();
			Thread thread = new AxxThread(new ReceivingTrapBackground(),
					"TrapReceiver");
			thread.start();
		}

		return retvalue;
	}

	/**
	 * Returns 0 when either bound is missing or not an integer; each missing bound is logged
	 * separately before giving up.
	 */
	private int findTrapPort() {
		String dynamicPortMin = ApplicationRunner.getCurrentProfile().getProperty(
				SNMP_DYNAMIC_PORT_MIN);
		String dynamicPortMax = ApplicationRunner.getCurrentProfile().getProperty(
				SNMP_DYNAMIC_PORT_MAX);
		boolean failure = false;

		if (dynamicPortMin == null) {
			log.error("SNMP.dynamicPortAllocation is set to true but SNMP.dynamicPortMin is not specified");
			failure = true;
		}

		if (dynamicPortMax == null) {
			log
					.error("SNMP.dynamicPortAllocation is set to true but SNMP.dynamicPortMax is not specified");
			failure = true;
		}

		if (!failure) {
			try {
				int min = Integer.parseInt(dynamicPortMin);
				int max = Integer.parseInt(dynamicPortMax);

				return findPort(min, max); 

			} catch (NumberFormatException ne) {
				StringBuffer buf = new StringBuffer();

				buf.append("Wrong format:");
				buf.append(SNMP_DYNAMIC_PORT_MAX);
				buf.append("=");
				buf.append(dynamicPortMax);
				buf.append(" ");
				buf.append(SNMP_DYNAMIC_PORT_MIN);
				buf.append("=");
				buf.append(dynamicPortMin);

				log.error(buf.toString(), ne);
				failure = true;

				return 0;
			}
		}

		return 0;
	}

	/**
	 * Finds a free UDP port within the specified range.
	 * 
	 * @param min lowest port to try
	 * @param max highest port to try
	 * @return the first free port, or 0 if none was found
	 */

	private int findPort( int min, int max ) {
		// Tries each port in ascending order by binding a DatagramSocket; an IOException means the
		// port is taken. With min 50000, max 50002 and only 50000 busy, the result is 50001.
		boolean found = false;
		int i = min;
		while (!found && i <= max) {
			try {

				log.info("tries port:" + i);
				DatagramSocket socket = new DatagramSocket(i);
				found = true;
				// currently only the port is used,
				// so the socket can be released.
				socket.close();
			} catch (IOException e) {
				// port in use, try the next one
				i++;
			}

		}
		if (!found) {
                        // includes min and max
			log.error("Was not able to find a port between " + min +
                                  " and " + max );
		}
		// 0 is returned when no port in the range could be bound, and also when min is greater
		// than max, since the loop then never runs.
		return found ? i : 0;

	}

	/**
	 * Starts the launcher as a process and then polls subscribeRmi up to 20 times, one second
	 * apart, so startup can block for about twenty seconds before falling back to UDP.
	 */
	private boolean launchTrapDistr(Properties props) {
		String launcher = props.getProperty(PROPERTY__TRAPDISR_LAUNCH);
		// Without the matching .lax file nothing is executed and false is returned at once.
		File laxFile = new File(launcher + ".lax");
		if (!laxFile.exists())
			return false;

		try {
			Runtime.getRuntime().exec(launcher);

			int i = 0;
			// Try maximum 20 times before fail.
			boolean connected = false;
			// The non-short-circuit & gives the same result as && here, because both operands are
			// plain booleans.
			while (!connected & i < 20) {
				connected = subscribeRmi(props);
				if (!connected) {
					i++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// The interrupt flag is restored, so any later sleep in this loop throws
						// at once and the remaining attempts run without delay.
						Thread.currentThread().interrupt();
					}
				}
			}

			return connected;
		} catch (IOException e) {
			log.error("Could not launch trap TrapDistributor", e);
		}
		return false;
	}

	/**
	 * Only stores the settings; createInstance must call startReceiving before traps can arrive.
	 */
	private TrapReceiver(boolean useTrapDistr, Properties props) {
		this.useTrapDistr = useTrapDistr;
		this.props = props;
	}

	public Set<Integer> getUdpPorts() {
		return udpPorts;
	}

	public static synchronized TrapReceiver getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds, starts and registers the singleton under the class lock; later calls return the
	 * existing instance and ignore env.
	 */
	public static synchronized TrapReceiver createInstance(Properties env) {
		if (INSTANCE == null) {
			String trapDist = env.getProperty(PROPERTY__SNMP_TRAPDISTR, "false");
			// SNMP.TrapDistr defaults to "false", so the UDP path is used unless the property is
			// exactly "true".
			boolean useTrapDistributor = "true".equals(trapDist);
			INSTANCE = new TrapReceiver(useTrapDistributor, env);

			// Any checked or unchecked failure to start is rethrown as a RuntimeException that
			// keeps the cause.
			try {
				INSTANCE.startReceiving();
			} catch (Exception e) {
				throw new RuntimeException(
						"TrapReceiver starts listening failed.", e);
			}

			// The local SNMP resource subscribes to traps from its own RID id, using its equipment
			// type as the equipment id.
			SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
			INSTANCE.addTrapListener(snmpResource.getRID().getId(),
					snmpResource.getEquipmentType(), snmpResource);
		}

		return INSTANCE;
	}

	/**
	 * Stops the queue thread and the dispatcher pool before closing the session, so no further
	 * work is queued while the session shuts down.
	 */
	public void shutdown() {
		if (trapReceiverBackgrounThread != null)
			trapReceiverBackgrounThread.interrupt();
		trapReceiverBackgrounThread = null;
		if (trapReceiverThreadPool != null)
			trapReceiverThreadPool.stop();
		trapReceiverThreadPool = null;
		if (trapDistr != null)
			trapDistr.unsubscribe();
		if (session != null) {
			try {
				session.close();
			} catch (IOException e) {
				log.error("close snmp session failed.", e);
				Logger.getLogger().warn(e);
			}
		}

		// Clearing INSTANCE lets a later createInstance build and start a fresh receiver.
		INSTANCE = null;
	}

	/**
	 * Adds the subscriber only if no equal one (same eqId and equal listener) is already listed
	 * for the IP, so repeated calls deliver each trap once.
	 */
	public void addTrapListener(String ip, String eqId, TrapListener l) {

		synchronized (subscribers) {
			if (log.isDebugEnabled())
                            log.debug("addTrapListener ip:" + ip);
			Collection<TrapSubscriber> list = subscribers.get(ip);
			TrapSubscriber ts = new TrapSubscriber(eqId, l);

			if (list == null) {
				list = new ArrayList<TrapSubscriber>();
				subscribers.put(ip, list);
			}

			// This equals check is the only use of TrapSubscriber.equals and hashCode.
			if (!list.contains(ts)) {
				synchronized (list) {
					list.add(ts);
				}
			}
		}
	}

	/**
	 * Add a TrapListener. A TrapListener will be notified of traps
         * originating from the IP address or carrying the provided
	 * EngineId
	 * 
	 * @param ip
         * SNMPv3 request ip address, NOT equipment ip address
	 * @param engineID
         *  equipment engine Id to listen for
	 * @param eqId
         * load-part to use
	 * @param l
         * the listener to notify
	 */
	public void addTrapListener(String ip, byte[] engineID, String eqId, TrapListener l) {
		// Unlike the other overload, this one does not check for duplicates, so adding the same
		// pair twice makes the listener receive each trap twice.
		synchronized (subscribers) {
			if (log.isDebugEnabled())
                            log.debug("addTrapListener ip:" + ip);
			Collection<TrapSubscriber> list = subscribers.get(ip);
			TrapSubscriber ts = new TrapSubscriber(eqId, l);

			if (list == null) {
				list = new ArrayList<TrapSubscriber>();
				subscribers.put(ip, list);
			}

			synchronized (list) {
				list.add(ts);
			}
			// A null or empty engine id leaves routing by IP only.
			if (engineID != null && engineID.length > 0) {
				// The key uses the same new String(byte[]) conversion as
				// transformTrapV2OrV3toTrapV1, so identical engine id bytes produce matching keys.
				engineIds.put(new String(engineID), ip);
			}
		}
	}

	public void removeTrapListener(String ip, TrapListener l) {
		removeTrapListener( ip, l, subscribers);
	}
	
    /**
     * Listeners are matched by identity, not equals. With a null ip the listener is removed from
     * every IP, and empty lists are dropped through the key iterator. For each IP that has an
     * engine id mapping, one such mapping is removed, whether or not the listener was found there.
     */
    private void removeTrapListener( String ip, Object listener, Map<String,Collection<TrapSubscriber>> trapSubscribers ) {
	   
        // Null is the signal to sweep every registered address.
        if(ip == null) {
	        Iterator<String> iter = trapSubscribers.keySet().iterator();
	        while(iter.hasNext()) {
		        String ipAddr = iter.next();
	            if(ipAddr!=null && engineIds.containsValue(ipAddr))
	            {
		            String engId = null;
	                Iterator<String> engineIter = engineIds.keySet().iterator();
	                while(engineIter.hasNext())
	                {
		                engId = engineIter.next();
	                    // containsValue above guarantees a match, so the loop breaks with engId on
	                    // a key mapped to this address.
	                    if( engineIds.get(engId).equals(ipAddr) )
	                        break;
	                }
	                if(engineIds.get(engId)!=null)
	                    engineIds.remove(engId);
	            }
	            Collection<TrapSubscriber> value = trapSubscribers.get(ipAddr);
	            Iterator<TrapSubscriber> subs = value.iterator();
	            while(subs.hasNext()) {
		            TrapSubscriber sub = subs.next();
	                // Identity comparison: an equal but distinct listener object is not removed.
	                if( sub.getListener()==listener) {
			            subs.remove();
	                }
	            }
	            // Removing through the key-set iterator deletes the map entry without invalidating
	            // the ongoing iteration.
	            if( value.isEmpty() ) {
	                iter.remove();
	            }
	        }
	
	    } else {
	        Collection<TrapSubscriber> list = trapSubscribers.get(ip);
	        // Only the first engine id found for this IP is removed; others mapped to the same IP
	        // stay.
	        if(engineIds.containsValue(ip))
	        {
		        String engId = null;
	            Iterator<String> iter = engineIds.keySet().iterator();
	            while(iter.hasNext())
	            {
		            engId = iter.next();
	                if( engineIds.get(engId).equals(ip) )
	                    break;
	            }
	            if(engineIds.get(engId)!=null)
	                engineIds.remove(engId);
	        }
	        if (list != null) {
	        	synchronized(list)
	        	{
		            Iterator<TrapSubscriber> iter = list.iterator();
		            while (iter.hasNext()) {
		                TrapSubscriber sub = iter.next();
		
		                if (sub.getListener() == listener) {
		                    iter.remove();
		                }
		            }
	        	}
	            // The now-empty list is removed under the map lock so that a later add for this IP
	            // creates a new list.
	            if( list.isEmpty() ) {
	            	synchronized (trapSubscribers) {
		                trapSubscribers.remove(ip); 
		            }
	            }
	       }
	    }
	
	}

	/**
	 * Returns a copy taken under the list lock, never null and empty when the IP is unknown, so
	 * callers can iterate while listeners add or remove entries.
	 */
	private List<TrapSubscriber> getSubscribers(String ip, Map<String,Collection<TrapSubscriber>> trapSubscribers ) {
		List<TrapSubscriber> subscriberList = new ArrayList<TrapSubscriber>();
		Collection<TrapSubscriber> ts = trapSubscribers.get(ip);
		if (ts != null) {
			synchronized (ts) {
				subscriberList.addAll(ts); // copy the contents
			}
		}
		return subscriberList;
	}

	/**
	 * Listeners are called while the subscribers lock is held, so registration calls from other
	 * threads wait until all of them return.
	 */
	public void connectionStateChanged(ConnectionMgtEvent event) {
		if (event != null) {
			String ip = event.getIp();

			synchronized (subscribers) {
				Collection<TrapSubscriber> subs = getSubscribers(ip,
						subscribers);
				// Copy entries from subscribers map to prevent ConcurrentModificationException
				if (subs != null) {
					for (Iterator<TrapSubscriber> iter = subs.iterator(); iter.hasNext();) {
					    TrapSubscriber sub = iter.next();
	                    AbstractTrapListener listener = sub.getListener();   
	                    // Only TrapListener subscribers receive connection events; other
	                    // AbstractTrapListener types are skipped.
	                    if (listener instanceof TrapListener) {
	                        ((TrapListener)listener).connectionMgtChange( event );
	                    }
					}
				}
			}
		}
	}

    /**
	 * Queues received events for the background receiving thread.
	 * 
	 * @see org.snmp4j.CommandResponder#processPdu(org.snmp4j.CommandResponderEvent)
	 */
	public void processPdu(CommandResponderEvent event) {
		// Called for each incoming PDU; it only queues, so decoding and listener calls happen on
		// the background thread and do not hold up the dispatcher.
		if (log.isDebugEnabled()) {
                    log.debug("Trap received");
                }

		try {
			synchronized (eventQueueLock) {
				if (logTrapCount) {
					eventReceived++;

					Env.getInstance().set("eventcount",
							new Integer(eventReceived));
				}
				// notify is enough because only the ReceivingTrapBackground thread waits on this
				// lock.
				eventQueue.add(event);
				// Notify the ReceivingTrapBackground thread
				eventQueueLock.notify();
			}
		} catch (Throwable ex) {
			log.error("onTrap", ex);
		}
	}

	private void processTrap(final String community, final PDUv1 trapPdu) {
		String ipAddr = null;

		// Bindings are scanned from last to first, so when agentOID occurs more than once the last
		// occurrence gives the address.
		if (enableAgentOID) {
			VariableBinding[] vbs = trapPdu.toArray();

			if (vbs != null) {
			    OID oid;
			    for (int i = vbs.length - 1; (ipAddr == null) && (i >= 0); i--) {
			        oid = vbs[i].getOid();
			        if (oid.equals(agentOID)) {
			            ipAddr = vbs[i].getVariable().toString();
			        }
			    }
			}
		}

		if (ipAddr == null) {
			ipAddr = trapPdu.getAgentAddress().toString();
		}
		int errorCode = trapPdu.getErrorStatus();

		// For every PDU with error status 0 the device's sysUpTime is queried before delivery; a
		// result of -1 means no answer, and no connection event is raised.
		if (errorCode == 0) {
			long sysUpTime = PingDevice.getSysUpTime(SessionFactory.getSession(), ipAddr);

			// Connection listeners for the IP receive an event with state code 3, carrying the
			// device uptime and the local receive time.
			if (sysUpTime != -1) {
				ConnectionMgtEvent event = new ConnectionMgtEvent(ipAddr,
						3);
				event.setSysUpTime(sysUpTime);
				event.setInternalTime(System.currentTimeMillis());
				connectionStateChanged(event);

				if (log.isDebugEnabled()) {
                                    log.debug("Received cold start trap from " + ipAddr);
                                }
			}
		}

		Collection<TrapSubscriber> ts = subscribers.get(ipAddr);

		if (ts == null) {
			return;
		}
		// Used as a set of equipment ids: subscribers with eqIds A, A and B cause two
		// createTrapEvent calls, and both A subscribers share one event object.
		Map<String,String> eqListMap = new HashMap<String,String>();
		List<TrapSubscriber> subscriberList = new ArrayList<TrapSubscriber>();
		synchronized (ts) {
			for (Iterator<TrapSubscriber> iter = ts.iterator(); iter.hasNext();) {
				TrapSubscriber sub = iter.next();
				eqListMap.put( sub.eqId, sub.eqId);
				subscriberList.add(sub);
			}
		}
		
		HashMap<String,TrapEvent> trapMap = new HashMap<String,TrapEvent>();
		Iterator<String> iter = eqListMap.keySet().iterator();
		// The PDU is converted once per distinct equipment id, not once per subscriber.
		TrapEventCreator trapEventCreator = new TrapEventCreator();
		while( iter.hasNext()) {
			String eqId = iter.next();
			TrapEvent mappedTrapEvent = trapEventCreator.createTrapEvent( eqId, trapPdu);
			if( mappedTrapEvent != null ) {
				mappedTrapEvent.setTrapCommunity(community);
				trapMap.put(eqId, mappedTrapEvent );
			}
		}

		for (Iterator<TrapSubscriber> listIter = subscriberList.iterator(); listIter
				.hasNext();) {
			TrapSubscriber sub = listIter.next();
			TrapListener l = (TrapListener)sub.listener;
			// A subscriber whose eqId yields no event from createTrapEvent is called with null.
			l.trapReceived(trapMap.get(sub.eqId));
		}
	}

	/* 
	* The only use of TrapSubscriber.equals is the method addTrapListener
	* In getSubscribers,  the list of subscribrs is cloned. 
	* So the methods removeTrapListener or connectionStateChanged will not concurrently iterate
	* thru the entire list of subscribers and remove...(not possible) remove like removeTrapListener 
	* does.
	*/

	static class TrapSubscriber {
		private final String eqId;
		private final AbstractTrapListener listener;

		public TrapSubscriber(String e, AbstractTrapListener l) {
			eqId = e;
			listener = l;
		}

		/**
		 * @return Returns the eqId.
		 */
		public String getEqId() {
			return eqId;
		}

		/**
		 * @return Returns the listener.
		 */
		public AbstractTrapListener getListener() {
			return listener;
		}

		/** 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Built from the same two fields as equals, so equal subscribers hash alike as the
			// contract requires.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((eqId == null) ? 0 : eqId.hashCode());
			result = prime * result
					+ ((listener == null) ? 0 : listener.hashCode());
			return result;
		}

		/** 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class comparison, so a subclass instance never equals a TrapSubscriber.
			if (getClass() != obj.getClass())
				return false;
			TrapSubscriber other = (TrapSubscriber) obj;
			if (eqId == null) {
				if (other.eqId != null)
					return false;
			} else if (!eqId.equals(other.eqId))
				return false;
			if (listener == null) {
				if (other.listener != null)
					return false;
			} else if (!listener.equals(other.listener))
				return false;
			return true;
		}

	}

	/*
	 * Converts a PDU v2c or v3 (PDU) into a PDU v1 trap (PDUv1).
	 */
	private PDUv1 transformTrapV2OrV3toTrapV1(final PDU trapv2OrV3Pdu, String agentIpAddress) {
		PDUv1 trapPDU = new PDUv1();

		// Assumes binding 0 is sysUpTime as TimeTicks and binding 1 is snmpTrapOID; any other
		// layout throws ClassCastException, which the background loop catches and logs.
		trapPDU.setTimestamp(
		          ((TimeTicks) trapv2OrV3Pdu.get(0).getVariable()).getValue());
		OID snmpTrapOID = (OID) trapv2OrV3Pdu.get(1).getVariable();

		// The test matches the standard generic-trap prefix anywhere in the OID string, not only
		// at its start.
		if (snmpTrapOID.toString().indexOf("1.3.6.1.6.3.1.1.5") >= 0) {
			// generic trap
			int index = 2;
			OID enterprise = null;
			// Scans the bindings from index 2 for the snmpTrapEnterprise value, if any are
			// present.
			while ((enterprise == null) && (index < trapv2OrV3Pdu.size())) {
				if (trapv2OrV3Pdu.get(index).getOid().toString().
				                      equalsIgnoreCase("1.3.6.1.6.3.1.1.4.3.0")) {
					enterprise = (OID) trapv2OrV3Pdu.get(index).getVariable();
				}
				index++;
			}

			if (enterprise != null) {
				trapPDU.setEnterprise(enterprise);
			} else {
				trapPDU.setEnterprise(new OID("1.3.6.1.6.3.1.1.5"));
			}

			// Generic trap number is the last subid minus one: 1.3.6.1.6.3.1.1.5.3 gives generic
			// trap 2.
			trapPDU.setGenericTrap((snmpTrapOID.get(snmpTrapOID.size() - 1)) - 1);
			trapPDU.setSpecificTrap(0);
		} else {
			// specific trap
			OID enterprise = (OID) snmpTrapOID.clone();

			// A 0 as second to last subid of the snmpTrapOID is trimmed
			// together with the last subid to get the enterprise OID.

			if (snmpTrapOID.get(snmpTrapOID.size() - 2) == 0) {
				enterprise.trim(2);
			} else {
				enterprise.trim(1);
			}

			// For example 1.3.6.1.4.1.99.0.7 trims two subids to enterprise 1.3.6.1.4.1.99, and
			// 1.3.6.1.4.1.99.7 trims one to the same enterprise; both give specific trap 7.
			trapPDU.setEnterprise(enterprise);
			trapPDU.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
			trapPDU.setSpecificTrap(snmpTrapOID.get(snmpTrapOID.size() - 1));
		}

		String nodeAddr = agentIpAddress;
		String engineIDKey = "";

		// Only a v3 ScopedPDU carries a context engine id that can redirect the trap to an address
		// registered with the engine-id overload of addTrapListener.
		if (trapv2OrV3Pdu instanceof ScopedPDU) {
			engineIDKey = new String(((ScopedPDU) trapv2OrV3Pdu)
					.getContextEngineID().toByteArray());
		}

		if (engineIds.get(engineIDKey) != null) {
			nodeAddr = engineIds.get(engineIDKey);
		} else {
			nodeAddr = nodeAddr.substring(0, nodeAddr.indexOf("/"));
		}

		trapPDU.setAgentAddress(new IpAddress(nodeAddr));

		// Remove the first two OIDs, which a trap v1 does not need
		trapv2OrV3Pdu.remove(0);
		trapv2OrV3Pdu.remove(0);
		trapPDU.setVariableBindings(trapv2OrV3Pdu.getVariableBindings());

		return trapPDU;
	}

	/*
	 * Check if the trap receiver was successully created and bound
	 * to one or more ports at startup.
	 */
	public void verify() throws Exception {
        // Only a failed UDP bind is reported; a failed distributor connection has already fallen
        // back to UDP.
        if (trapErrMsg != null) {
            throw new BindException(trapErrMsg);
        }
	}

	private void startReceiving() throws IllegalArgumentException, IOException {
		// Fallback order is connect to a running distributor, else launch it if a launcher is
		// configured, else listen on UDP.
		if (useTrapDistr) {
			boolean success = subscribeRmi(props);
			if (!success) {
				String tLauncher = props.getProperty(PROPERTY__TRAPDISR_LAUNCH);
				success = false;
				if (tLauncher != null)
					success = launchTrapDistr(props);

				if (!success) {
					if (tLauncher == null)
						log.warn("Was not able to launch to TrapDistributor, fallback to UDP. Missing property "
								+ PROPERTY__TRAPDISR_LAUNCH);
					else
						log.warn("Was not able to connect to TrapDistributor, fallback to UDP");

					subscribeUdp(props);
				}
			}
		} else {
			subscribeUdp(props);
		}
	}

	/**
	 * Double-buffered consumer: under the lock it swaps the filled queue for an empty spare, then
	 * processes the filled one without the lock, so processPdu is blocked only for the swap.
	 */
	private class ReceivingTrapBackground implements Runnable {
		public void run() {
			Queue<CommandResponderEvent> oldEventQueue = null;
            Queue<CommandResponderEvent> newEventQueue = new LinkedList<CommandResponderEvent>(); 
            
			// An interrupt from shutdown ends the loop; events left in a queue that has not been
			// swapped out are not processed.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// Swap eventQueues while holding the lock...
					synchronized (eventQueueLock) {
						// The while loop guards against spurious wakeups; the thread waits until
						// at least one event is queued.
						while (eventQueue.isEmpty()) {
							eventQueueLock.wait();
						}
						oldEventQueue = eventQueue;
						eventQueue = newEventQueue;
					}
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				} catch (Exception ex) {
					log.warn("run:Failed to switch queues!", ex);
				}

				// The interrupt check also skips the swapped-out batch when shutdown arrives right
				// after a swap.
				if (!Thread.currentThread().isInterrupted() && (oldEventQueue != null)) {
					Iterator<CommandResponderEvent> iter = oldEventQueue.iterator();

					while (iter.hasNext()) {
						try {
							CommandResponderEvent trap_event = iter.next();
							PDU trapPdu = trap_event.getPDU();
							PDUv1 trapv1Pdu = null;
							// With SNMP4J the security name is the community for v1 and v2c and
							// the user name for v3.
							OctetString community = new OctetString(trap_event.getSecurityName());

							// v1 traps go through unchanged, v2c and v3 notifications of type TRAP
							// are converted, and any other PDU type is rejected and logged.
							if (trapPdu instanceof PDUv1) {
								trapv1Pdu = (PDUv1) trapPdu;
							} else if (trapPdu.getType() == PDU.TRAP) {
								// Transform trap v2/v3 pdu to a trap v1 pdu
								trapv1Pdu = transformTrapV2OrV3toTrapV1(trapPdu,
										trap_event.getPeerAddress().toString());
							} else {
								throw new IllegalArgumentException(
										"It's not a Trap Pdu.");
							}

							processTrap(community.toString(), trapv1Pdu);
						} catch (Throwable e) {
							log.error("Caught exeption", e);
						}
					}
				}
				// The processed queue is cleared and kept as the next spare, so the two queues
				// alternate and none is allocated per batch.
				newEventQueue = oldEventQueue;
				newEventQueue.clear();
			}
		}

	}

}
