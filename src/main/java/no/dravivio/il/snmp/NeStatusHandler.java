/*
 * Tracks the reachability of one network element across its set of IP addresses and turns ping
 * results into connection-management events on the adapter. All instances share one static
 * SnmpPingHandler. setPingEnabled and addIp create one DefaultNEPinger per IP and add it to that
 * handler. handlePingReport records each IP's up/down flag and fires link up or down when the
 * element as a whole gains or loses every route. It also fires a reboot event when sysUpTime
 * departs from its expected value. isConnected and availableIp read the same per-IP flags.
 */
package no.dravivio.il.snmp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.as.SingletonRegister;
import no.dravivio.common.netw.PingHandler;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;

public class NeStatusHandler implements PingReportListener{
    private AbstractSnmpAdapter adapter;
	public static final int UNKNOWN = -1;
    private int ping_interval = 20*1000;
    /**
     * IP to last known reachability; new IPs start as TRUE until a ping report says otherwise.
     */
    private Map<String, Boolean> ipAddresses;
    private Map<String, NEPinger>pingers;
    private static PingHandler pingHandler;
    /**
     * Last state announced through an event; because it starts true, a first connected report
     * fires nothing, while a first lost report fires CONNECTION_LOST.
     */
    private boolean isConnected = true;
    private boolean isPinging = false;
    
    
    public static final int CONNECTION_UNKNOWN = UNKNOWN;
    public static final int CONNECTION_OK = 2;
    public static final int CONNECTION_LOST = 1;
    private static final long UNCERTAINTY_EXPECTED_SYSTIME = 16000;
    /**
     * Reference pair for reboot detection, shared by all IPs of this handler and updated on each
     * connected report; UNKNOWN until the first one.
     */
    private long lastInternalTime = UNKNOWN;
    private long lastSysTime = UNKNOWN;
    private boolean lastConnStatus = true;
  
    
       
    static {
        // Created once per class load and registered in SingletonRegister, so every handler feeds
        // the same device set and listener list.
        pingHandler = new SnmpPingHandler("NE_Pinger");
        SingletonRegister.getInstance().add(pingHandler);
    }
    
	public NeStatusHandler(AbstractSnmpAdapter adapter) {
        ipAddresses = new HashMap<String, Boolean>();
		pingers = new HashMap<String, NEPinger>();
        this.adapter = adapter;
        addPingReportListener(this);
	}

    
    
    public void updatePingInterval(int interval) {
        this.ping_interval = interval;
    }
    
    public void addPingReportListener(PingReportListener pingReportListener) {
        pingHandler.addPingReportListener(pingReportListener);
    }
    
	/**
	 * Calls the PingHandler for update of its internal timer used for 
	 * getting the "last access time" from the NE.
	 */
	public void refreshLastAccessTime() {
		pingHandler.refreshLastAccessTime();
	}

    public boolean isConnected() {
        // Once a loss has been reported, the cached false is returned without rescanning until a
        // report restores connectivity.
        if (!isConnected) {
            lastConnStatus = false;
        }
        
        if (lastConnStatus) {
            // Scans a copy of the keys and stops at the first IP flagged up; an empty map yields
            // false.
            Map ips = new HashMap();
            ips.putAll(ipAddresses);
        
            boolean result = false;
            Iterator iter = ips.keySet().iterator();
            while (!result && iter.hasNext()) {
                String ip = (String)iter.next();
                result = (ipAddresses.get(ip)).booleanValue();
            }
            lastConnStatus = result;
        }
        return lastConnStatus;
    }
    
    public boolean isPinging() {
        return isPinging;
    }
    
    
    
    public Map getPingers() {
        return pingers;
    }
       
    /**
     * Disabling removes this handler's pingers and its listener on the shared handler; the other
     * handlers stay registered. Enabling adds this handler back.
     */
    public void setPingEnabled(boolean setEnabled) {
        if (isPinging && !setEnabled) {
            pingHandler.removePingReportListener(this);
            Iterator iter = pingers.values().iterator();
            while (iter.hasNext()) {
                NEPinger pinger = (NEPinger) iter.next();
                pingHandler.removeDevice(pinger);
            }
            pingers.clear();
        } else if (!isPinging && setEnabled) {
            addPingReportListener(this);
            Iterator iter = ipAddresses.keySet().iterator();
            while (iter.hasNext()) {
                String ip = (String) iter.next();
                // Only IPs without a pinger get one, so enabling again adds no duplicates.
                if (ip != null) {
                    NEPinger pinger = pingers.get(ip); 
                    if (pinger == null) {
                        pinger = createNEPinger(ping_interval);
                        pingHandler.addDevice(pinger);
                        pingers.put(ip, pinger);
                    }
                }
            }
        }
        isPinging = setEnabled;
    }
    
    private NEPinger createNEPinger(int interval) {
        NEPinger pinger = new DefaultNEPinger(adapter);
        pinger.setInterval(interval);
        return pinger;
    }
    
    public void handlePingReport(PingReport report) {    
        String ip = report.getIp();
        boolean connected = report.isConnected();
        Boolean lastConn = ipAddresses.get(ip);
        // A report for an IP that is no longer tracked only removes its pinger from the handler;
        // the entry stays in the pingers map.
        if (lastConn == null) {
            NEPinger pinger = pingers.get(ip);
            if (pinger != null) {
                pingHandler.removeDevice(pinger);
            }
            return;
        }
        
        if (lastConn.booleanValue() != connected) {
            ipAddresses.put(ip, connected);
        }          
        // Connectivity follows existRoute, so one IP going down raises CONNECTION_LOST only when
        // no other IP is still up.
        if (connected) {
            reportConnectivity(report.getIp(), existRoute());
            reportReboot(report);
            // Stored after the reboot check, so isRebooted compares against the previous report
            // rather than this one.
            lastSysTime = report.getSysUpTime();
            lastInternalTime = report.getInternalTime();
        } else {
            reportConnectivity(report.getIp(), existRoute());
        }
    }
    

	/**
	 * This method is only for internal use and should be invoked from NeStatusHandler
	 * @param ip
	 * @param community
	 */
	protected void setCommunity(final String ip, final String community) {
		// Pending requests were sent with the old community, so they are dropped before the new
		// config applies; retries and timeout are kept.
		NEPinger p = pingers.get(ip);
		
		if(null != p) {
			p.clearOutstanding();
			p.setConfig(ip, community, p.getRetries(), p.getTimeout());
		}
	}
    
    private boolean reportReboot(PingReport report) {
        boolean result;
        
        if (isRebooted(report)) {
            // event type 3: link up after reboot
            ConnectionMgtEvent event = new ConnectionMgtEvent(report.getIp(), ConnectionMgtEvent.DEVICE_REBOOTED);
            adapter.fireConnectionMgtChange(event);
            result = true;
        } else {
            result = false;
        }
        
        return result;
    }
    
    private boolean isRebooted(PingReport report) {
        boolean reboot = false;
        
        if (report.isConnected()) {            
            long sysUpTime = report.getSysUpTime();
        
            long previousInternalTime = lastInternalTime;
            long previousSysTime = lastSysTime;
            long internalTime = report.getInternalTime();            
            // sysUpTime counts hundredths of a second, the internal time milliseconds
            long expSys =  previousSysTime + (internalTime - previousInternalTime) / 10;
            long diff = Math.abs(expSys - sysUpTime);
        
            // The tolerance is 16000 ms, i.e. 1600 hundredths, so a diff of 2500 counts as a
            // reboot; the first report never does, because the previous internal time is still
            // UNKNOWN.
            reboot = (previousInternalTime != UNKNOWN) && diff > UNCERTAINTY_EXPECTED_SYSTIME / 10;
        }
     
        return reboot;
    }
    
    
    private boolean reportConnectivity(String ip, boolean connected) {
        
        // lastConnStatus is refreshed on every report, but an event fires only when the state
        // differs from the one last announced.
        lastConnStatus = connected;
        if (connected != isConnected) {
            isConnected = connected;
            int type = connected ? CONNECTION_OK : CONNECTION_LOST;
            
            ConnectionMgtEvent event = new ConnectionMgtEvent(ip, type);
            adapter.fireConnectionMgtChange(event);
              
            return true;
        }
        return false;      
    }

    
    /**
     * Returns the first IP flagged up in HashMap iteration order, which is unspecified, or null
     * when none is up.
     */
    public String availableIp() {
        Iterator iter = ipAddresses.keySet().iterator();
        while (iter.hasNext()) {
            String ip = (String)iter.next();
            if ((ipAddresses.get(ip)).booleanValue()) {
                return ip;
            }
        }
        return null;
    }
    
    private boolean existRoute() {
        Iterator iter = ipAddresses.keySet().iterator();
        while (iter.hasNext()) {
            String ip = (String)iter.next();
            if ((ipAddresses.get(ip)).booleanValue()) {
                return true;
            }
        }
        return false;
    }
    
    public void setIp(Collection collection) {
        // Drops IPs not in the collection and adds new ones as reachable, keeping the flags of
        // existing ones; pingers are left untouched.
        Iterator iter = ipAddresses.keySet().iterator();
        while (iter.hasNext()) {
            String ip = (String)iter.next();
            if (!collection.contains(ip)) {
                iter.remove();
            }
        }
        
        
        iter = collection.iterator();
        while (iter.hasNext()) {
            String ip = (String)iter.next();
            if (!ipAddresses.containsKey(ip)) {
                ipAddresses.put(ip, Boolean.TRUE);
            }
        }
        
        
    }
    
    public void addIp(String ip) {
        // An existing IP keeps its flag; a new one is assumed reachable.
        if (!ipAddresses.containsKey(ip)) {
            ipAddresses.put(ip, Boolean.TRUE);
        }
        
        if (isPinging) {
            NEPinger pinger = pingers.get(ip);
            if (pinger == null) {
                pinger = createNEPinger(ping_interval);
                pingHandler.addDevice(pinger);
		pingers.put(ip, pinger);
            }
        }       
    }
    
    /**
     * The pinger is taken out of the pingers map and its device is removed from the handler.
     */
    public void removeIp(String ip) {
        ipAddresses.remove(ip);
        NEPinger pinger = pingers.remove(ip); 
        if (pinger != null) {
            pingHandler.removeDevice(pinger);
        }
    }
}
