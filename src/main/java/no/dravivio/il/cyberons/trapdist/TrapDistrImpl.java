package no.dravivio.il.cyberons.trapdist;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.il.snmp.SessionFactory;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.PropertyConfigurator;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.Session;

/**
 * An RMI server used to proxy traps to subsribed clients. This class is
 * instansiated as a singleton, and represents the server side of the trapDistr
 * service. Note that this class should be instansiated as a remote server in
 * order to work properly.
 * 
 *  
 */
public class TrapDistrImpl extends UnicastRemoteObject implements TrapDistr,
		BaseService, Runnable {
	/**
	 * One session is shared by every in and out port this instance creates.
	 */
	private Session session;

	private static Logger log = Logger.getLogger();

	/**
	 * inputPorts and udpOutPorts are keyed by Integer port number and are used without locking.
	 * rmiOutPorts is keyed by subscriber id and guarded by its own monitor.
	 */
	private HashMap inputPorts = new HashMap();

	private HashMap udpOutPorts = new HashMap();

	private HashMap rmiOutPorts = new HashMap();

	/**
	 * run waits on this monitor, and shutdown notifies it.
	 */
	private Object lock = new Object();

	public static final int NOT_READY = 0;

    public static final int STARTUP_IN_PROGRESS = 1;

    public static final int SHUTDOWN_IN_PROGRESS = 2;

    public static final int IS_READY = 3;

	/**
	 * Creates a new instanse of this class.
	 * 
	 * @throws RemoteException
	 *             Thrown if the object can not be exported internaly on this
	 *             host.
	 */
	public TrapDistrImpl() throws RemoteException, IOException {
		// Each instance starts a thread that ends the VM once shutdown is called.
		session = SessionFactory.getSession();
		Thread thread = new Thread(this, "TrapDistr");
		thread.start();
	}

	/**
	 * This mathod binds the remote object into a rmi registry. Once calling this
	 * method the registry will be serviced by this thread. If the registry is
	 * already present at this port it is not recreated by the method. After this
	 * method has returned the instance should be bound to the registry, and
	 * accessible to remote hosts.
	 * 
	 * @param rmiport
	 *            The rmi port to bind the instance to.
	 * @return True if the server is bound to the listening port.
	 */
	public boolean bindServerPort(int rmiport) {
		boolean server = true;
		try {
			try {
				// createRegistry throws RemoteException when a registry already runs on the port,
				// and that registry is then reused.
				LocateRegistry.createRegistry(rmiport);
			} catch (RemoteException e) {
				log.info("Using existing RMI registry on port:" + rmiport);
			}
			// rebind replaces any object already bound under the same name.
			Naming.rebind("//localhost:" + rmiport + "/" + TrapDistrImpl.DEFAULT_RMI_NAME,
					this);
			log.info("Bound to RMI port:" + rmiport);
			server = true;
		} catch (Exception e) {
			log.error("bindServerPort", e);
			server = false;
		}
		return server;
	}

	/**
	 * Returns the list of inports currently running and recieveing traps.
	 * 
	 * @return The list of inports
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public List getStatus() {
		// Lists only input ports. UDP out ports and RMI subscribers are not included.
		List list = new ArrayList();
		Iterator iter = inputPorts.values().iterator();
		while (iter.hasNext()) {
			UdpTrapInputPort port = (UdpTrapInputPort) iter.next();
			UdpPortData data = port.getData();
			list.add(data);
		}
		return list;
	}

	/**
	 * Creates a new udp out listening port. Note that if there is already a port
	 * with the given port number listening all parameters ignored, and currently
	 * running port returned. If the port number is zero an ephemeral port is
	 * picked, this might be usefull if you want to turn destribution on/off
	 * during runtime. The out port is always created for the address
	 * 127.0.0.1.
	 * 
	 * @param port
	 *            The port number to leave on (ex. 162), or zero for ephemeral
	 *            port.
	 * @return A descriptor for the out port.
	 */
	public UdpPortData addUdpOutPort(int port) {
		Integer key = new Integer(port);
		if (udpOutPorts.get(key) == null) {
			// Out ports always send to 127.0.0.1. The key is the requested port, so a second call
			// with zero returns the first ephemeral port instead of opening another.
			UdpTrapOutputPort outPort = new UdpTrapOutputPort(port, "127.0.0.1",
					session);
			udpOutPorts.put(key, outPort);
		}
		return ((UdpTrapOutputPort) udpOutPorts.get(key)).getData();
	}

	/**
	 * Creates a new trap inport with the given port number, and enable or
	 * disables it (depending on the value of enable). Note that if there is
	 * already a port with the given port number listening all parameters except
	 * port will be ignored.
	 * 
	 * @param port
	 *            The port number to leave on (ex. 162).
	 * @param enable
	 *            True if the port should be enabled. false if it should be
	 *            disabled.
	 * @return A descriptor for the inport.
	 * 
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public UdpPortData addInport(int port, boolean enable) {
		log.info("Add port:" + port);
		Integer key = new Integer(port);
		// enable is honoured only when the port is created. An existing disabled port stays
		// disabled.
		if (inputPorts.get(key) == null) {
			UdpTrapInputPort inport = new UdpTrapInputPort(port, session, this);
			inputPorts.put(key, inport);
			if (enable) {
				inport.enable();
			}
		}
		return ((UdpTrapInputPort) inputPorts.get(key)).getData();
	}

	/**
	 * A method used to concanate the udpout ports. The method will destribue all
	 * the incomming traps to the udp out ports and the RMI subscribers, and
	 * return when all ports are processed. A subscriber whose remote call fails
	 * is logged and removed.
	 * 
	 * @param traps
	 *            The list of traps.
	 */
	public void onTrap(List traps) {
		// Each trap goes first to every UDP out port and then to the RMI subscribers before the
		// next trap is handled.
		Iterator iter = traps.iterator();
		while (iter.hasNext()) {
			CommandResponderEvent trap = (CommandResponderEvent) iter.next();
			Iterator out = udpOutPorts.values().iterator();
			while (out.hasNext()) {
				UdpTrapOutputPort port = (UdpTrapOutputPort) out.next();
				port.processPdu(trap);
			}

			List list = null;

			synchronized (rmiOutPorts) {
				// Only the key snapshot is taken under the lock. The remote calls run outside it,
				// so subscribers can be added or removed during delivery, including from a
				// client's own processPdu.
				list = new ArrayList(rmiOutPorts.keySet());
			}

			Iterator rmi = list.iterator();
			while (rmi.hasNext()) {
				String key = (String) rmi.next();

				// A subscriber removed after the snapshot gives null here and is skipped.
				TrapSubscriber subscr = (TrapSubscriber) rmiOutPorts.get(key);
				try {
					if (subscr != null) {
						subscr.onTrap(trap);
					}
				} catch (Exception e) {
					// A subscriber whose call throws is dropped for good. The remaining
					// subscribers still get this trap.
					log.error("onTrap", e);
					synchronized (rmiOutPorts) {
						rmiOutPorts.remove(key);
					}
				}
			}
		}
	}

	/**
	 * Adds a thrap subscriber. All thraps received on the inports will be
	 * distributed to the subscrobers (if there are any).
	 * Values of this method should be used as in remove in order to remove a
	 * subscriber.
	 * 
	 * @param subscriber
	 *            The subscriber to add.
	 * @return An id representing the subscriber.
	 */
	public String addTrapSubscriber(TrapSubscriber subscriber)
			throws RemoteException {
		log.info("addTrapSubscriber:" + subscriber);
		synchronized (rmiOutPorts) {
			// The id is subscriber.toString(). Adding an object with the same string replaces the
			// entry and returns the same id.
			rmiOutPorts.put(subscriber.toString(), subscriber);
		}
		return subscriber.toString();
	}

	/**
	 * Removes a subscriber used to recieve traps from the system.
	 * 
	 * @param subscriber
	 *            The subscriber identifier. (Returned from addTrapSubscriber);
	 * @return True if the subscriber existed, and was removed.
	 */
	public boolean removeTrapSubscriber(String subscriber) throws RemoteException {
		Object o = null;

		synchronized (rmiOutPorts) {
			o = rmiOutPorts.remove(subscriber);
		}
		log.info("removeTrapSubscriber:" + subscriber);
		return o != null;
	}

	/**
	 * This method waits for the shutdown call to be made, and then terminates the
	 * virtual machine. Note that this is the only non cleanup code that should be
	 * executed after recieving the notification that the shutdown call is
	 * performed on the server
	 */
	public void run() {

		synchronized (lock) {
			try {
				// Only a notify from shutdown, or an interrupt, lets this thread go on to exit the
				// VM.
				lock.wait();
			} catch (InterruptedException e) {
				Logger.getLogger().warn(e);
			}
		}

		log.info("Shutting down TrapDistributor");
		// Ends every service running in this VM, not only the distributor.
		System.exit(0);
	}

	/**
	 * Shuts the system down. All resources includin g sockets will be given back
	 * to the system, and the virtual machine should shut down.
	 */
	public void shutdown() {
        // isReady turns false first. Input sockets are disabled before run is woken, so they are
        // released before the VM exits.
        state = NOT_READY;
		Iterator iter = inputPorts.values().iterator();
		while (iter.hasNext()) {
			UdpTrapInputPort tip = (UdpTrapInputPort) iter.next();
			tip.disable();
		}
		
		synchronized (lock) {
			lock.notify();
		}
	}

	private static Options createOptions() {
		// create the Options
		Option help = new Option("help", "print this message");

		OptionBuilder.withArgName("port");
		// hasArgs lets inport and outport take several values. rmiport takes exactly one.
		OptionBuilder.hasArgs();
		OptionBuilder.withDescription("specify SNMP trap inports");
		Option inport = OptionBuilder.create("inport");

		OptionBuilder.withArgName("port");
		OptionBuilder.hasArgs();
		OptionBuilder.withDescription("specify SNMP trap outport");
		Option outport = OptionBuilder.create("outport");

		OptionBuilder.withArgName("port");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("specify RMI listen port");
		Option rmiport = OptionBuilder.create("rmiport");

		Options options = new Options();

		options.addOption(help);
		options.addOption(inport);
		options.addOption(outport);
		options.addOption(rmiport);

		return options;
	}

	/**
	 * Returns null when the option is absent. A non-numeric value throws NumberFormatException.
	 */
	private static int[] getPorts(CommandLine line, String option) {
		int[] retvalue = null;
		if (line.hasOption(option)) {
			String[] ports = line.getOptionValues(option);

			retvalue = new int[ports.length];

			for (int i = 0; i < ports.length; i++) {
				retvalue[i] = Integer.parseInt(ports[i]);
			}
		}
		return retvalue;
	}

	private static int[] getOutports(CommandLine line) {
		return getPorts(line, "outport");
	}

	private static int[] getInports(CommandLine line) {
		int[] retvalue = getPorts(line, "inport");
		if (retvalue == null) {
			// With no inport option, traps are received on 162.
			retvalue = new int[] { TrapDistr.DEFAULT_TRAP_PORT };
		}

		return retvalue;
	}

	private static int getRMIPort(CommandLine line) {
		int[] retvalue = getPorts(line, "rmiport");
		if(retvalue != null) {
			// Only the first rmiport value is used.
			return retvalue[0];
		}
		return TrapDistr.DEFAULT_RMI_PORT;
	}

	/**
	 * Start the trap distributor from command line. The sequence following
	 * parameters can be used exept help.
	 * 
	 * -inport
	 * 
	 * Describes which port number you want to listen to traps on. This method
	 * will use port 162 if no port is given.
	 * 
	 * -outport
	 * 
	 * Describes which udp port number you want to proxy the traps too. This
	 * parameter can be used multiple times.
	 * 
	 * -rmiport
	 * 
	 * The trapdistr uses RMI to enable java applications to post subscription
	 * calls and receive traps through the same caller, if no rmi port is given
	 * the distributor will bind to port 12990.
	 *  
	 */
	public static void main(String[] args) {
		String loggingPropsFile = Globals.defaultLoggingPropsFile;
		PropertyConfigurator.configure(loggingPropsFile);

		Options options = createOptions();

		CommandLineParser parser = new BasicParser();
		CommandLine line = null;
		try {
			// parse the command line arguments
			line = parser.parse(options, args);
		} catch (ParseException exp) {
			// oops, something went wrong
			System.err.println(exp.getMessage());
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("TrapDistr", options, true);
			// Exits with -1 on a parse error and with 0 after help.
			System.exit(-1);
		}

		if (line.hasOption("help")) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("TrapDistr", options, true);
			System.exit(0);
		}

		int[] inports = getInports(line);
		int[] outports = getOutports(line);
		int rmiport = getRMIPort(line);

		try {
			TrapDistrImpl td = new TrapDistrImpl();
			// Ports are opened only after the RMI binding succeeds.
			if (td.bindServerPort(rmiport)) {
				for (int i = 0; i < inports.length; i++) {
					td.addInport(inports[i], true);
				}

				// outport is optional, so the array is null when it is not given.
				if (outports != null) {
					for (int i = 0; i < outports.length; i++) {
						td.addUdpOutPort(outports[i]);
					}
				}

				List list = td.getStatus();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					Object socket = iter.next();
					System.out.println(socket);
				}
			}
		} catch (Exception e) {
			System.err.println("TrapDistrImpl exception: " + e.getMessage());
			Logger.getLogger().warn(e);
		}
	}
	
	protected int state = NOT_READY;
	
	private Properties properties = null;
	
	
	/* (non-Javadoc)
	 * @see no.dravivio.common.as.BaseService#init(java.util.Properties)
	 */
	public void init(Properties properties) {
		this.properties = properties;
		// init only stores the properties. startup reads them, so init must be called first.
		state = STARTUP_IN_PROGRESS;
	

	}


	/**
	 * @param port
	 */
	public void shutdownService(int port) {
	
		boolean retvalue = false;
		// Connects as a client to an instance on the given port and asks it to shut down.
		TrapDistrClient trapDistr = new TrapDistrClient();
		String url = "//localhost:" + port + "/" + TrapDistr.DEFAULT_RMI_NAME;
		retvalue = trapDistr.connect(url);
		if (retvalue) {
			trapDistr.shutdown();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see no.dravivio.common.as.BaseService#startup()
	 */
	public void startup() {
		
	// Matches DEFAULT_RMI_PORT.
	String defaultRmiPort="12990";

		String rmiPortStr = properties.getProperty("TrapDistributor.server.port",
				defaultRmiPort);
		int p = Integer.parseInt(rmiPortStr);

		// special case for remote shutdown
		Properties cmdLine = ApplicationRunner.getCommandLineProperties();
		// With a shutdown flag on the command line, the remote instance is stopped first, and then
		// this instance, whose run thread ends this VM.
		if (cmdLine.get("shutdown") != null) {
			log.info("Shutting down remote TrapDistributor");
			shutdownService(p);
			shutdown();
			return;
		}
		boolean bound = bindServerPort(p);
		if (bound == false) {
			log.error("Was not able to bind port:" +	p + " Shutting down");
			state = IS_READY;
			shutdown();
			return;
		}

		
		
		// No inport is opened unless the property is set. Unlike main, there is no default of 162
		// here.
		String port = properties.getProperty("TrapDistributor.trap.port");
		if (port != null) {
			int udpPort = Integer.parseInt(port);
			addInport(udpPort, true);
		}

		// Ready only after the binding and the optional inport are in place.
		state = IS_READY;
		
	}


	/* (non-Javadoc)
	 * @see no.dravivio.common.as.BaseService#isReady()
	 */
	public boolean isReady() {
		return state == IS_READY;
	}
	

	/**
	 * @return
	 */
	public Properties getProperties() {
		return properties;
	}

	
	/* (non-Javadoc)
	 * @see no.dravivio.common.as.BaseService#getName()
	 */
	public String getName() {

		String name = null;
		// A name exists only for ServiceProperties. Otherwise, including when init was never
		// called, null is returned.
		if (properties != null && properties instanceof ServiceProperties) {
			name = ((ServiceProperties) properties).getName();
		}

		return name;
	}
}
