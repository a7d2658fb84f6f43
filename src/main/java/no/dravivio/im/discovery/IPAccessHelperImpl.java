package no.dravivio.im.discovery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.thread.DistributorThreadContainer;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.NetworkElementResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.spi.TriggerFiredBundle;

/**
 * This class provides help for talking to an equipment via the IP address. This
 * is achieved by creating a ping job to send pings to each IP
 * address in the target IP element. The result from the ping is used to find
 * the 'best' IP address whenever a request for one is done from one of the
 * equipment managers. A request for the recommended IP address can be done by
 * all equipment managers by calling the {@link #getRecommendedInterface()} method
 * 
 */
public class IPAccessHelperImpl implements IPAccessHelper {

	private static Logger log = no.dravivio.common.Logger.getLogger();
	// specializations for ip access, if necessary
	private IPAccessPlugin accessPlugin;

	/**
	 * Keeps track of the different ip alias'. This table is used to keep track 
	 * of which IPs are available to the network resource and is also updated 
	 * by methods loading the data from the ping job
	 */
	private HashMap<String, IPResponseTimes> pingStats = new HashMap<String, IPResponseTimes>();
	
	/**
	 * Helper structure to send to the {@link IPAccessPlugin}, constructed by IPAccessHelperImpl.
	 */
	private IPAccessData ipAccessData = new IPAccessData(pingStats);
	
	/**
	 * The NE in question
	 */
	private NetworkElementResource networkElementResource;
	
	/**
	 * The polling interval in ms for checking connectivity to this NE
	 */
	private long pollJobInterval = 3600000;

	/**
	 * Number of pings to keep in memory
	 */
	public static final int PINGRECORDS = 60;

	private String recommendedIP;
	private String jobGroup;
	private JobDetail ipPollerDetail;
	private SimpleTrigger pollTrigger;
	private String triggerName;
	private IPPollJob ipPollJob = null;
	private static Scheduler sched = null;


	/**
	 * Initialize a IPAccessHelperImpl. This only requires a
	 * networkElementResource for this helper to find the ip adresses to ping.
	 * 
	 * @param nr
	 *            NetworkElementResource in question
	 */
	public IPAccessHelperImpl(NetworkElementResource nr) {

		networkElementResource = nr;

		// initialize specialization by subclass if necessary
		
		if (networkElementResource.getProtocol().equals("XML")) {
			this.accessPlugin = new AccessHelperMETRO();
		} else if (networkElementResource.getProtocol().equals("SNMP")) {
			this.accessPlugin = new AccessHelperMETRO();
		}

		/**
		 * Read config file and retrieve the polling interval (in minutes).
		 * The value is set in IPAccessHelper.env.xml in the config root
		 */
		try {
			Env env = Env.getInstance();
			env.load(Globals.configRoot + "IPAccessHelper.env.xml");
			pollJobInterval = env.getLong("intervals.IPPollingInterval");
			// The config value is in minutes; multiplying by 1000 and then by 60 gives ms, so 5
			// becomes 300000. If loading fails, the 3600000 default stays, because the field is
			// only overwritten after a successful read.
			pollJobInterval *= 1000;
			pollJobInterval *= 60;
		} catch (Exception e) {
			log.warn("Unable to read 'IPAccessHelper.env.xml', using default polling interval:"+pollJobInterval + " ms");
		}

		IPAddress[] ipAddressArray;
		// retrieve IP addresses, try from database first
		ipAddressArray = getIPsFromNE();
		// An empty or null result from the database, including a partial failure, falls back to
		// the main IP alone.
		if( ipAddressArray != null && ipAddressArray.length > 0 ) {
			// create response table, also adds to IpAlias parameter in NE
			this.initIpTable(ipAddressArray);
			if (log.isDebugEnabled()) {
				log.debug("Found "+ipAddressArray.length+" ipAddresses in database");
			}
		} else {
			// fall back to the main IP
			ipAddressArray = new IPAddress[1];
			// In the fallback path, the main IP is registered with the equipment locator without
			// checking whether another equipment already uses it. The database path below does
			// check.
			ipAddressArray[0] = new IPAddress(networkElementResource.getMainIp());
			// create response table, also adds to IpAlias parameter in NE
			this.initIpTable(ipAddressArray);
			// add ips to EQ locator
			MOID eqroot = IMLookup.getNeMoid(networkElementResource.getRID());
			EquipmentLocatorMBean eqLocator = IMLookup.getEquipmentLocator();
			if( eqLocator == null ) {
				String errorMsg = "Unable to find EquipmentLocatorMBean for "+ networkElementResource.getRID(); 
				log.fatal(errorMsg);
				// Construction fails here when no equipment locator exists. The ping table and
				// aliases have already been set up by then.
				throw new ApplicationException("Not able to create IPAccessHelperImpl since EquipmentLocatorMBean is missing.");				
			}
			eqLocator.addProperty("IPAddress", networkElementResource.getMainIp(), eqroot);
			if( log.isDebugEnabled() ) {
				log.debug("Adding initial relation to eqLocator, using main IP: "+networkElementResource.getMainIp()+" - "+eqroot.toString());
			}
		}

		IPResponseTimes ipResponseTimes = null;
		ipResponseTimes = new IPResponseTimes(PINGRECORDS);
		// This seeds the recommendation so that getRecommendedInterface has a value before any
		// ping has connected.
		recommendedIP = nr.getMainIp();

		// add main interface if implementation does not support next line
		try {
			// The main IP is always tracked, even if the database aliases omit it. If it is
			// already present, its entry is replaced with an empty history.
			pingStats.put(nr.getMainIp(),ipResponseTimes);			
		} catch( java.lang.AbstractMethodError ame ) {
			log.debug(ame);
		}

		DistributorThreadContainer distributorContainer = DistributorThreadContainer.getInstance();
		// The distributor type is shared by all helpers and is created only once. The first
		// helper's pollJobInterval therefore sets the period for every later helper.
		if( ! distributorContainer.distributorTypeExists("IPPollJobDistributor") ) {
			distributorContainer.addDistributorType("IPPollJobDistributor", pollJobInterval, 1000*1, 10);
		}
		ipPollJob = new IPPollJob(nr,pingStats);
		distributorContainer.addTask("IPPollJobDistributor", ipPollJob);
	}
	
	/**
	 * Returns an array of ip's found in the NE. Returns null if the NE is not
	 * found or an ip alias has no IP address.
	 * 
	 * @return IPAddress[] list of ip address
	 */
	private IPAddress[] getIPsFromNE() {
                
                IPAddress[] ipAddressArray = null;

                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                ManagementServer ms = (ManagementServer) serviceLocator.lookup("ManagementServer", false);

                RelationService relationService;
                relationService = (RelationService) serviceLocator.lookup("RelationService", true);
                // query database to get NE MOID
                MOID ne = IMLookup.getNeMoid(new MOID("","", networkElementResource.getRID()));
                // get NE MOID from Relation service
                RelationResult[] relationResult;
                try {
                        relationResult = relationService.getReferencedMBeans("EQ_NE_RELATION", "parent", ne, "child", "*");
                        MOID neMoid = null;
                        // The first related MOID is used; the code assumes at most one NE child
                        // per parent.
                        if (relationResult != null && relationResult.length > 0) {
                                // only one child per parent, MOID is okay
                                neMoid = relationResult[0].getMOID();
                        } else {
                                // NE have not been created in management model, use database
                                RID dbRID = new RID("DBResource");
                                // The database MOID is built from the main IP as "NE:" plus the
                                // IP. It is kept only if a query finds it.
                                neMoid = new MOID("no.dravivio.im.NE", "NE:"
                                                + networkElementResource.getMainIp(), dbRID);
                                MOIDList qRes = ms.queryMBeans(neMoid);
                                if (qRes.isEmpty()) {
                                        neMoid = null; // not found in database
                                } else {
                                        if (log.isDebugEnabled()) {
                                                log.warn("Unable to retrieve MOID from RelationService, created: "+ neMoid.toString());
                                        }
                                }
                        }

                        // Returning here gives null, which makes the constructor fall back to the
                        // main IP.
                        if( ne == null || neMoid == null) {
                                // tried everything but no ne found in the DB
                                return ipAddressArray;
                        }

                        // NE found, query management model for "IPAliases"
                        TableRef ipAliasesTableRef = (TableRef) ms.getAttribute(neMoid, "IPAliases");
                        MOID ipAliasesMOID = ipAliasesTableRef.getMoid();
                        AxxMBTableMBean ipTableMBeanProxy = (AxxMBTableMBean) IMLookup.createProxy(ipAliasesMOID);
                        AxxIterator ipIterator = ipTableMBeanProxy.getAttributes(new String[] { "IPAddress", "Id" });
                        ipAddressArray = new IPAddress[ipIterator.size()];
                        if (log.isDebugEnabled()) {
                                log.debug("Main ip: " + networkElementResource.getMainIp()
                                                + ".  Found " + ipIterator.size()
                                                + " ip adresses in DB");
                        }
                        // add ips to EQ locator
                        MOID eqroot = IMLookup.getNeMoid(networkElementResource.getRID());
                        EquipmentLocatorMBean eqLocator = IMLookup.getEquipmentLocator();

                        for (int i=0; i < ipAddressArray.length; i++) {

                                // One row is read per loop pass, so the array size taken from
                                // ipIterator.size() must match the number of rows actually
                                // returned.
                                AttributeList element = (AttributeList)ipIterator.next_n(1)[0];
                                if( element.getAttribute("IPAddress") != null ) {
                                        // check if IP is already defined in another equipment
                                        String ip = element.getAttribute("IPAddress").getValue().toString();
                                        ipAddressArray[i] = new IPAddress(ip);
                                        MOIDList moidList = eqLocator.getEquipments("IPAddress", ip);
                                        // An IP is registered only if no equipment holds it yet.
                                        // Duplicates are still returned and pinged, but they are
                                        // only logged.
                                        if(moidList.size() == 0){
                                                if( log.isDebugEnabled() ) {
                                                        log.debug("Adding initial relation to eqLocator: "+ip+" - "+eqroot.toString());
                                                }
                                                eqLocator.addProperty("IPAddress", ip, eqroot);
                                        } else {
                                                log.warn("IP "+ipAddressArray[i].toString()+" used for more than one equipment. Already registered: "+moidList.get(0)+", Failed: "+networkElementResource.getRID());
                                        }
                                } else {
                                        log.warn("failed to get IPAliases from:"+neMoid);
                                        // A single row without an IPAddress discards the whole
                                        // list, not just that row.
                                        return null;
                                }
                        }
                } catch (RelationNotFoundException e) {
                        log.error("IPAccessHelperImpl - RelationNotFoundException",
                                        e);
                } catch (OperationException e2) {
                        log.error(
                                        "IPAccessHelperImpl - Unable to read IPs from database",
                                        e2);
                } catch (MBeanException e3) {
                        log.error("IPAccessHelperImpl - MBeanException",
                                        e3);
                }

                return ipAddressArray;
        }
	
	/**
	 * Will stop the polling of ip's, but the helper class will keep running in the Imserver
	 */
	protected void stopPolling(){
		try{
			// remove the polling task from the distributor
			shutdown();
			// delete old trigger if it is running
			boolean removeOK = sched != null && sched.unscheduleJob(triggerName, jobGroup);
			if(log.isDebugEnabled()) {
				log.debug("Running ip unnumbered, stop polling "+networkElementResource.getMainIp());
				log.debug("Deleted trigger: "+removeOK);
			}
		}catch (SchedulerException e) {
			log.info("Error deleting poll job", e);
		}		
	}

	/**
	 * Initializes the HashMap of IpAddress
	 * and registers each ip as alias on the NE
	 */
	private void initIpTable(IPAddress[] ipArray) {
		// The table is cleared first, so only the given IPs remain. Each one is also added as an
		// alias on the NE.
		pingStats.clear();
		for (int i=0; i < ipArray.length; i++) {
			IPResponseTimes ipResponseTimes = null;
			ipResponseTimes = new IPResponseTimes(PINGRECORDS);
			pingStats.put(ipArray[i].toString(), ipResponseTimes);
			networkElementResource.addIpAlias(ipArray[i].toString());
			if (log.isDebugEnabled()) {
				log.debug("Added ip alias at startup: " + ipArray[i].toString());
			}
		}
	}

	/**
	 * Records a ping report for a known ip. A report of a lost connection
	 * resets the response times of that ip.
	 */
	synchronized public void handlePingReport(PingReport pingReport) {
		// Reports for IPs not in pingStats are ignored. Only addresses set up by initIpTable or
		// the constructor are ever tracked.
		IPResponseTimes iprt = pingStats.get(pingReport.getIp());
		if (iprt == null) {
			if (log.isDebugEnabled()) {
				log.debug("Received pingReport from unknown ip: " + pingReport.getIp());
			}
			return;
		}
		
		if(pingReport.isConnected()) {
			iprt.setConnected(true);
			iprt.add(pingReport.getResponseTime());
		} else {
			// A lost connection replaces the entry with a fresh history of PINGRECORDS slots
			// instead of clearing it. Earlier response times are dropped, and the average starts
			// over once the IP reconnects.
			iprt = new IPResponseTimes(PINGRECORDS);
			iprt.setConnected(false);
			pingStats.put(pingReport.getIp(), iprt);
			if (log.isDebugEnabled()) {
				log.debug("Received pingreport NOT CONNECTED: " + pingReport.getIp());
			}
		}
	}

	/**
	 * Returns an array with all known ip.
	 * 
	 * @return all known IPs.
	 */
	public String[] getAllIPs() {
		Set<String> allIPs = pingStats.keySet();
		Object[] all = allIPs.toArray();
		String[] allIPArray = new String[all.length];
				
		for (int i=0; i < all.length; i++) {
			allIPArray[i] = (String) all[i];
		}
		return allIPArray;		
	}

	/**
	 * Returns an array with the ips that are reported to be connected.
	 * 
	 * @return connected IPs.
	 */
	public String[] getConnectedIPs() {
		Set<String> allIPs = pingStats.keySet();
		Iterator<String> iterator = allIPs.iterator();
		Vector<String> connectedIPs = new Vector<String>(allIPs.size());

		while (iterator.hasNext()) {
			String ip = iterator.next();
			// getConnected assumes that the ip has an entry in pingStats; a missing key fails with
			// a null dereference.
			if (this.getConnected(ip)) {
				connectedIPs.add(ip);
			}
		}

		String[] connectedIPArray = new String[connectedIPs.size()];

		for (int i=0; i < connectedIPs.size(); i++) {
			connectedIPArray[i] = connectedIPs.get(i);
		}

		return connectedIPArray;		
	}

	/**
	 * Returns the connection status for an ip.
	 * 
	 * @return connection status.
	 */
	@Override
	public boolean getConnected(String ip) {
		// An unknown ip yields a null entry, so the call below throws NullPointerException.
		IPResponseTimes iprt = pingStats.get(ip);
		return iprt.getConnected();
	}
	
	/**
	 * Sets the connection status for an ip.
	 */
	public void setConnected(String ip, boolean connected) {
		IPResponseTimes iprt = pingStats.get(ip);
		iprt.setConnected(connected);
	}
	
	/**
	 * Runs an ip poll job immediately.
	 */
	public void forceIpPolling(){
		// The job runs synchronously on the caller's thread. The context is built from
		// a job detail and trigger created for this call, and sched as it is at that moment.
		JobDataMap jdm = new JobDataMap();
		jdm.put("networkElementResource", networkElementResource);
		jdm.put("pingStats", pingStats);
		jdm.put("ipAccessHelperImpl", this);

		IPPollJob tempIpPollJob = new IPPollJob(networkElementResource,pingStats);
		JobDetail forcedDetail = new JobDetail("IPPollJob", Scheduler.DEFAULT_GROUP, IPPollJob.class);
		forcedDetail.setJobDataMap(jdm);
		SimpleTrigger forcedTrigger = new SimpleTrigger("IPPollTrigger", Scheduler.DEFAULT_GROUP);
		TriggerFiredBundle tfb = new TriggerFiredBundle(forcedDetail, forcedTrigger, null, false, null, null, null, null);
		JobExecutionContext jec = new JobExecutionContext(sched, tfb, tempIpPollJob);
		try {
			tempIpPollJob.execute(jec);
		} catch (JobExecutionException e) {
			log.error("forceIpPolling caught JobExecutionException", e);
		}
	}

	
	/**
	 * Boolean for recommended Interface.
	 * @param ip
	 * @return true if the ip is the currently recommended interface.
	 */
	@Override
	public Boolean isRecommendedInterface(String ip)
	{
		try
		{
			String recommendedInterface = getRecommendedInterface();
			if (recommendedInterface!=null)
			{
				if (recommendedInterface.equals(ip))
				{
					return Boolean.TRUE;
				}
				else
				{
					return Boolean.FALSE;
				}
			}
			else
			{
				return Boolean.FALSE;
			}
		}
		catch (Exception e)
		{
			log.error("isRecommendedInterface caught exception",e);
			return Boolean.FALSE;
		}
	}	
	
	
	/**
	 * This method is the place to serve the interface in which you recommended
	 * to use when talking to the equipment (when using the IP to connect)
	 * 
	 * @return recommended interface
	 */
	@Override
	public String getRecommendedInterface() {
		// check if there are specialization the decision of which interface to use
		String result = null;
		// A plugin result other than null wins outright and skips the generic selection below. The
		// plugin sees the same pingStats map through ipAccessData.
		if(accessPlugin != null) {
			result = accessPlugin.getRecommendedIP(ipAccessData);
			if (result != null) {
				return result;
			}
		}
		
		// if not, go on with generic interface selection

		Collection<String> k = pingStats.keySet();		
		Iterator<String> keyIterator = k.iterator();
		Collection<IPResponseTimes> v = pingStats.values();
		Iterator<IPResponseTimes> valueIterator = v.iterator();
		
		if (k.size()>0) {
			// assign long max value (|Long.MIN_VALUE| > Long.MAX_VALUE)
			long minResponseTime = Long.MAX_VALUE;
			while (valueIterator.hasNext()) {      		
				// Keys and values are walked in step. This relies on a HashMap's keySet and values
				// iterating in the same order when the map is not changed in between.
				String ip = keyIterator.next();
				IPResponseTimes element = valueIterator.next();
				// Only connected IPs with a non-negative average qualify. A strictly smaller
				// average is needed to win, so on a tie the first IP in map order is kept.
				if( element.getConnected() && 
					element.getAvgResponseTime() < minResponseTime &&
					element.getAvgResponseTime() >= 0 ) {
					minResponseTime = element.getAvgResponseTime();
					recommendedIP = ip;
				}
			}
		}
		
		// If nothing qualifies, recommendedIP keeps whatever was chosen before. It starts as the
		// main IP in the constructor, so this fallback to the first alias is reached only while it
		// is still null.
		if( recommendedIP == null ) {
			// return first one found, all connected will fail
			recommendedIP = networkElementResource.getIpAliases().iterator().next(); 
		}
		
		if( log.isDebugEnabled() ) {
			if (!recommendedIP.equals(ipAccessData.getLastRecommendedIP())) {
				log.debug(this+" changed recommended ip from "+
						ipAccessData.getLastRecommendedIP()+" to "+
						recommendedIP);
			}
		}
		
		// The previous and last recommendations are shifted on every call, even when the plugin is
		// consulted first. They are not shifted when the plugin returns a non-null result, because
		// that path returns earlier.
		this.ipAccessData.setPreviousRecommendedIP(this.ipAccessData.getLastRecommendedIP());
		this.ipAccessData.setLastRecommendedIP(recommendedIP);
		
		return recommendedIP;
	}

	/**
	 * Snapshot of the latest recommended ip address, last call to getRecommendedInterface().
	 * 
	 * @return last recommended ip address
	 */
	@Override
	public String getLastRecommendedInterface()
	{
		return this.ipAccessData.getLastRecommendedIP();
	}

	/**
	 * Returns the last response time for the specified ip.
	 * 
	 * @param ip ip to get last response time
	 * @return last response time
	 */
	@Override
	public Long getLastResponseTime(String ip) {

		try {
			IPResponseTimes iprt = pingStats.get(ip);
			// An unknown ip, or any failure reading the entry, yields 0 rather than an exception.
			// The same holds for the other response-time getters.
			return new Long(iprt.get(0));
		} catch (Exception e) {
			return new Long(0);
		}
	}

	/**
	 * Returns the average response time for the specified ip.
	 * 
	 * @param ip ip to get average response time
	 * @return average response time
	 */
	@Override
	public Long getAvgResponseTime(String ip) {

		try {
			IPResponseTimes iprt = pingStats.get(ip);
			return new Long(iprt.getAvgResponseTime());
		} catch (Exception e) {
			return new Long(0);
		}
	}

	/**
	 * Returns the maximum response time for the specified ip.
	 * 
	 * @param ip ip to get maximum response time
	 * @return maximum response time
	 */
	@Override
	public Long getMaxResponseTime(String ip) {

		try {
			IPResponseTimes iprt = pingStats.get(ip);
			return new Long(iprt.getMaxResponseTime());
		} catch (Exception e) {
			return new Long(0);
		}
	}

	/**
	 * Returns the minimum response time for the specified ip.
	 * 
	 * @param ip ip to get minimum response time
	 * @return minimum response time
	 */
	@Override
	public Long getMinResponseTime(String ip) {

		try {
			IPResponseTimes iprt = pingStats.get(ip);
			return new Long(iprt.getMinResponseTime());
		} catch (Exception e) {
			return new Long(0);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Finalization removes the task from the shared distributor, so a collected helper stops
		// being polled. shutdown may be called first, which means the task is removed twice.
		shutdown();
	}
/**
 * Shutdown method. This method removes the polling task from the distributor.
 */

	public void shutdown() {
		try{
			// Only this helper's task is removed; the distributor type stays for the other
			// helpers.
			DistributorThreadContainer.getInstance().removeTask("IPPollJobDistributor", ipPollJob);
		}catch (Exception e) {
			log.warn("Unable to delete poller job: ", e);
		}
	}
}
