package no.dravivio.im.discovery;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.msg.SystemException;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.NetworkElementResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Thread like periodic job to read configured ip interfaces.
 * 
 * This job reads all interfaces from a node and make sure
 * that a table consist of all interfaces for the node for
 * reference from other entities.
 * 
 * (Pingcounters will be kept in a seperate staring structure)
 * 
 */
public class IPPollJob implements Runnable, Job {
	
	public static final int PINGRECORDS = 60;

	//link to the NetworkElement this job is running for
	private NetworkElementResource networkElementResource; 


	private Map<String, IPResponseTimes> pingStats;
	private Logger logger = Logger.getLogger();
	private JobExecutionContext context;
	
	private MOID eqroot = null;
	private EquipmentLocatorMBean eqLocator;
	
	
	 // Timeout value when trying to ping the ip address
	private final int TIME_OUT = getPropertyTimeOut();

	public IPPollJob(NetworkElementResource ner, Map<String, IPResponseTimes> pingStats) {
		networkElementResource = ner;
		this.pingStats = pingStats;
	}

	/**
	 * Reads all ip interfaces in this network element.
	 */
	public void run() {
		try {
			// The NE moid and locator are looked up once and cached for later runs; a
			// SystemException here also means the node is inactive.
			if(eqroot == null || eqLocator == null) {
				eqroot = IMLookup.getNeMoid(networkElementResource.getRID());
				eqLocator = IMLookup.getEquipmentLocator();
			}
				readIpInterfaces();
		} catch(SystemException ce) {
			// NetworkElement is not active  no need to Poll
		} catch(Exception e) {
			logger.debug("Failed to Poll ip interfaces.", e);
		}
	}

	/**
	 * When the job is executed body of the job is defined in this method
	 * 
	 * Getting the context in order to be able to find the scheduler  
	 * that has this job, and if equal ips, set this protocol to non active (not "retrying"). 
	 * 
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		try {
			this.context = context;
			// Each execution reloads the resource and ping map from the job data, so one instance
			// can serve whatever the job detail carries.
			JobDataMap dataMap = context.getJobDetail().getJobDataMap();
			networkElementResource = (NetworkElementResource) dataMap.get("networkElementResource");
			
			logger.debug("Polling "+dataMap.getString("ip")+" for interfaces");
			pingStats = (Map<String, IPResponseTimes>) dataMap.get("pingStats");
			
			if(eqroot == null || eqLocator == null) {
				eqroot = IMLookup.getNeMoid(networkElementResource.getRID());
				eqLocator = IMLookup.getEquipmentLocator();
			}

				readIpInterfaces();
		} catch(SystemException ce) {
			// NetworkElement is not active  no need to Poll
		} catch(Exception e) {
			logger.debug("Failed to Poll ip interfaces.", e);
		}
	}

	/**
	 * Reads IpInterfaces from the assigned NetworkElement.
	 */
	private void readIpInterfaces() {
		// ugly way to recognize type of network element
		String protocol = networkElementResource.getProtocol();
		if (protocol.equals("XML")) {
			readAxxMetroInterfaces();
		} else if (protocol.equals("SNMP")) {
			readAxxEdgeInterfaces();
		} else {
			logger.warn("Unable to read ip interfaces - unknown protocol type: "+protocol);
		}
	}

	private void readAxxEdgeInterfaces() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
		// TODO: How about a constant NE moi
		MOID queryMOID = new MOID(null, "ip", networkElementResource.getRID());
		MOIDList list = networkElementResource.queryMBeans(queryMOID);
		// Exactly one ip MBean is expected for this node; none or several means the read is
		// abandoned for this round.
		if (list == null || list.size() != 1)
			// Failed to read
			return;

		try {
			// Set Model Base IpInterface  to MBIpInterface
			MOID ipInterface = (MOID) networkElementResource.getAttribute(list.getMOID(0), "IpInterface");
			AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(ipInterface, server);

			// Get Model base ip row
			MOID[] rows = table.getRows();
			List<IPAddress> ips = new ArrayList<IPAddress>();
			for (int i = 0; i < rows.length; i++) {
				IPAddress address = (IPAddress) server.getAttribute(rows[i], "InterfaceIpAddress");
				InetAddress inetAddr = InetAddress.getByName(address.toString());
				// Loopback and wildcard addresses are never stored or pinged.
				if(!(inetAddr.isLoopbackAddress() || inetAddr.isAnyLocalAddress())) {
					ips.add(address);
				}
			}
			if (isIpTableChanged(ips)) {
				// An empty list is never passed to initIpTable, which would clear pingStats only
				// after its own empty check.
				if ((!ips.isEmpty())) {
					initIpTable(ips);
				} else {
					logger.debug("Found 0 interfaces when polling");
				}
			}

		} catch (SystemException se) {
			throw se;
		} catch (Exception e) {
			logger.warn("Error reading AXXEdge interfaces, RID="+networkElementResource.getRID(), e);
		}
	}

	private void readAxxMetroInterfaces() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
		// TODO: How about a constant NE moi
				MOID queryMOID = new MOID(null,"73", networkElementResource.getRID());
				MOIDList list = networkElementResource.queryMBeans(queryMOID);
				if (list == null || list.size() != 1)
					// Failed to read
					return;

				try {
					// Set Model Base IpInterface  to MBIpInterface
					MOID ipInterface = (MOID) networkElementResource.getAttribute(list.getMOID(0), "IpInterface");
					AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(ipInterface, server);

					// Get Model base ip row
					MOID[] rows = table.getRows();
					List<IPAddress> ips = new ArrayList<IPAddress>();
					for (int i = 0; i < rows.length; i++) {
						IPAddress address = (IPAddress) server.getAttribute(rows[i], "IpAddress");
						InetAddress inetAddr = InetAddress.getByName(address.toString());
						if(!(inetAddr.isLoopbackAddress() || inetAddr.isAnyLocalAddress())) {
							ips.add(address);
						}
					}
					// isSimulator runs first; when it reports a simulator the table is left as it
					// is even if it changed.
					if (!isSimulator(ips) && isIpTableChanged(ips)) {
						logger.debug("METRO ip table changed, reinitializing");
						if ((!ips.isEmpty())) {
							initIpTable(ips);
						} else {
							logger.debug("Found 0 interfaces when polling");
						}
					}

				} catch (SystemException se) {
					throw se;
				} catch (Exception e) {
					logger.warn("Error reading AXXMetro interfaces!", e);
				}
			
	}

	

	/**
	 * Method that will compare old ip table with the new one.
	 * Method should run only when protocol is connected.
	 * @return true if an ip was added or removed, false otherwise
	 */
	private boolean isIpTableChanged(List<IPAddress> ips) {
		
		// Two identical leading addresses are taken as ip unnumbered: polling is stopped through
		// the helper in the job data map and no change is reported, so initIpTable is never
		// reached for that list.
		if(ips.size() > 1 && ips.get(0).equals(ips.get(1))) {
				logger.info("Equal ips - ip unnumbered, RID="+networkElementResource.getRID());
				// context is set only by execute; when the job runs through run() it stays null
				// and the stop request is skipped.
				if (context != null) {
					IPAccessHelperImpl ipAccessHelper = (IPAccessHelperImpl)context.getJobDetail().getJobDataMap().get("ipAccessHelperImpl");
					ipAccessHelper.stopPolling();
				}
				return false;
		}
		
		if (ips.isEmpty()) {
			logger.info("isIpTableChanged newIpList is empty RID="
					+ networkElementResource.getRID());
			return false;
		}
		Iterator<IPAddress> iterator = ips.iterator();

		while (iterator.hasNext()) {
			IPAddress address = iterator.next();

			// The map is keyed by the address string, so any address with no key counts as new;
			// the alias is added and the method returns at the first one found, leaving later ones
			// for initIpTable.
			IPResponseTimes ipResponseTimes = pingStats.get(address.toString());
			if (ipResponseTimes == null) {

				// new ip -> add alias and notify subscribes
				networkElementResource.addIpAlias(address.toString());
				return true;
			}
		}
		// Second pass: a key with no matching address counts as removed; only the first such key
		// has its alias removed before returning.
		Set<String> keySet = pingStats.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			IPAddress address;
			boolean inList = false;
			Iterator<IPAddress> iterator1 = ips.iterator();
			while (iterator1.hasNext()) {
				address = iterator1.next();
				if(key.equals(address.toString())) {
					inList = true;
				}
			}
			if(!inList) {
				// removed ip -> remove alias and notify subscribes
				networkElementResource.removeIpAlias(key);
			return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param ips
	 *            - List of new ip addresses
	 */
	public void initIpTable(List<IPAddress> ips) {
		if (ips == null || ips.isEmpty()) {
			logger.info("New ipArray has no elements, ignoring. RID="+networkElementResource.getRID());
			return;
		}

		// remove stale entries
		pingStats.clear();

		// Equal ips mean ip unnumbered; stop polling
		if(ips.size() > 1 && ips.get(0).equals(ips.get(1))) {
			logger.info("Equal ips - ip unnumbered RID="+networkElementResource.getRID());
			// Unlike isIpTableChanged, context is used here without a null check, so calling this
			// via run() with equal leading ips would throw a NullPointerException.
			IPAccessHelperImpl ipAccessHelper = (IPAccessHelperImpl)context.getJobDetail().getJobDataMap().get("ipAccessHelperImpl");
			ipAccessHelper.stopPolling();
		}
		
		// initialize the new ip table
		Iterator<IPAddress> iterator = ips.iterator();
		while (iterator.hasNext()) {
			IPAddress address = iterator.next();
			// Each address gets a fresh record holding PINGRECORDS (60) samples.
			IPResponseTimes ipResponseTimes = new IPResponseTimes(PINGRECORDS);
			pingStats.put(address.toString(), ipResponseTimes);
			
			//Add registration for ip notification
			// TODO: Use remove alias for disconnect
			networkElementResource.addIpAlias(address.toString());
		}
		//Add entries to Mim DB  
		ServiceLocator serviceLocator = ServiceLocator.getInstance();
		ManagementServer ms = (ManagementServer) serviceLocator.lookup(
				"ManagementServer", false);
		RelationService relationService = (RelationService) serviceLocator
				.lookup("RelationService", true);
		MOID ne = IMLookup.getNeMoid(new MOID("", "", networkElementResource
				.getRID()));
		try {
			RelationResult[] relationResult = relationService
					.getReferencedMBeans("EQ_NE_RELATION", "parent", ne,
							"child", "*");
			MOID neMoid = null;
			// Only the first related equipment is used; with no relation nothing is written to the
			// database.
			if (relationResult != null && relationResult.length > 0) {
				neMoid = relationResult[0].getMOID();
			}

			if ((ne != null) && (neMoid != null)) {
				
				TableRef ipAliasesTableRef = (TableRef) ms.getAttribute(
						neMoid, "IPAliases");
				MOID ipAliasesMOID = ipAliasesTableRef.getMoid();
				AxxMBTableMBean ipTableMBeanProxy = (AxxMBTableMBean) IMLookup
						.createProxy(ipAliasesMOID);
				AxxIterator ipIterator = ipTableMBeanProxy
						.getAttributes(new String[] { "IPAddress", "Id" });


					// Both arrays are sized from the iterator and filled one row per step, so
					// index i pairs an Id with its IPAddress.
					MOID[] dbMOIDArray = new MOID[ipIterator.size()];
					String[] dbIPArray = new String[ipIterator.size()];
					for (int i = 0; i < dbIPArray.length; i++) {
						AttributeList element = (AttributeList) ipIterator.next_n(1)[0];
						dbMOIDArray[i] = (MOID) element.getAttribute("Id")
								.getValue();
						dbIPArray[i] = element.getAttribute("IPAddress").getValue()
								.toString();
					}

					Iterator<IPAddress> iterator1 = ips.iterator();
					while (iterator1.hasNext()) {
						IPAddress address = iterator1.next();
						boolean ipExists = false;
						for (int j = 0; j < dbIPArray.length; j++) {
							if (dbIPArray[j].equals(address.toString())) {
								ipExists = true;
							}
						}
						if (!ipExists) {
							// add ipaddress to db
							try {
								ipTableMBeanProxy.addRow(new AttributeList(
										new String[] { "IPAddress" },
										new String[] { address.toString() }));
								logger.debug("Adding ip to DB: "+address);
							} catch (InstanceAlreadyExistsException iee) {
								logger.info("Tried to add an ip already in the database: "+address);
							}
							// An address already registered for a different equipment is only
							// warned about, never re-registered.
							MOIDList moidList = eqLocator.getEquipments("IPAddress", address.toString());
							if(moidList.size() == 0) {
								eqLocator.addProperty("IPAddress", address.toString(), eqroot);
								logger.debug("Adding relation to eqLocator: "+address+" - "+eqroot.toString());
							} else {
								Iterator<MOID> iter = moidList.iterator();
								while(iter.hasNext()) {
									MOID element = iter.next();
									logger.debug("Found existing entry in eqLocator for "+address+"; "+element.toString());
									if(element.equals(eqroot)) {
										logger.debug("Entry added earlier for this equipment");
									} else {
										logger.warn("IP "+address+" used for more than one equipment. Already registered: "+moidList.get(0)+", Failed: "+networkElementResource.toString());
									}
								}
							}
						}
					}
					for (int i = 0; i < dbIPArray.length; i++) {
						// A row whose address string matches no polled address is marked
						// Inconsistent and dropped from the locator.
						boolean removeIP = true;
						for (int j = 0; j < ips.size(); j++) {
							if (dbIPArray[i].equals(ips.get(j).toString())) {
								removeIP = false;
							}
						}
						if(removeIP){
						 MoAttributeList arr[] = new MoAttributeList[1];
						 AttributeList editList = new AttributeList(new String[]{"Inconsistent"},new Boolean[]{Boolean.TRUE});		
						 MoAttributeList moAttributelist = new MoAttributeList(dbMOIDArray[i],editList);
						 arr[0] = moAttributelist;						
						 ipTableMBeanProxy.editRows(arr);
						 logger.debug("Removing relation from eqLocator: "+dbIPArray[i]+" - "+eqroot.toString());
						 eqLocator.removeProperty("IPAddress", dbIPArray[i], eqroot);
						}
					}
			}
		} catch (RelationNotFoundException e) {
			logger.warn(
					"Unable to initialize ip table", e);
		} catch (OperationException e) {
			logger.warn(
					"Unable to initialize ip table", e);
		} catch (MBeanException e) {
			logger.warn(
					"Unable to initialize ip table", e);
		}
	}

	/**
	 * Checks whether the ip interface is in the table or
	 * not. If the interface is not in the table, check in recommended
	 * or preferred if a connection exists. If the recommended or prefered
	 * interface is connectable, this node will be used as an simulator.
	 * @param ips
	 * @return true if a simulator is recommended, false otherwise
	 */
	private boolean isSimulator(List<IPAddress> ips) { 
		String recommendedInterface = networkElementResource.getAccessHelper().getLastRecommendedInterface();
		// The last recommended interface is preferred; the general recommendation is the fallback
		// when it is null or empty.
		if (recommendedInterface == null || recommendedInterface.isEmpty()) {
			recommendedInterface = networkElementResource.getAccessHelper().getRecommendedInterface();
		}
		IPAddress recIP = new IPAddress(recommendedInterface);
		// A recommended address that is missing from the table yet answers on port 80 marks the
		// node as a simulator.
		if (!ips.contains(recIP)){
			if(isConnected(recommendedInterface)) {
				logger.debug("Interface is not in table, but is connected. Connected to simulator");
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Tries to check if whatever is listening on the IP address specifed,
	 * if the TCP/IP connect succeeds an socket is connected. Try to close
	 * the socket if not it will still be open until a GC kicks in......
	 * @param _ip the address to connect to on port 80
	 * @return true if the connection succeeded, false otherwise
	 */
	private boolean isConnected(String _ip) {
		boolean connected = false;
		try {
			@SuppressWarnings("unused")
			InetAddress ipAddress = InetAddress.getByName(_ip);

			// Check for _ip == 0.0.0.0
			if ("0.0.0.0".equals(_ip)) {
				return connected;
			}

			int port = 80;
			Socket socket = new Socket();
			// Blocks for at most TIME_OUT milliseconds; any IOException, including timeout or
			// refusal, gives false.
			socket.connect(new InetSocketAddress(_ip, port), TIME_OUT);
			socket.close();
			connected = true;
		} catch (IOException _io) {
			// not reachable
		}
		return connected;
	}
	
	private static int getPropertyTimeOut() {
		// Default 20000 ms, used when no profile exists or the property does not parse as an int.
		int timeOut = 20000;
		ServiceProfile profile = ApplicationRunner.getCurrentProfile();
		if(profile != null) {
			String numThreadsString = profile.getProperty("IPPollJob.TimeOut", timeOut+"");
			try {
				timeOut = Integer.parseInt(numThreadsString);
			} catch (NumberFormatException e) {
				Logger.getLogger().error("Please check the formating of the IPPollJob.TimeOut property");
				return timeOut;
			}
		}
		return timeOut;
	}
}
