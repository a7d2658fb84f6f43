/*
 * Holds the per-device state of an SNMP pinger that a PingHandler drives: target address,
 * community, timing settings, and a map of ping reports still awaiting an answer, keyed by request
 * id. Subclasses supply run and isConnected. They create reports with createNewReport and register
 * them as outstanding. They may re-key a report with updateOutstanding and pass finished ones to
 * fireReport, which drops the entry and hands the report to the handler. setPingHandler must be
 * called before isPingRequired or fireReport, since both dereference the handler.
 */
package no.dravivio.il.snmp;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.netw.PingDevice;
import no.dravivio.common.netw.PingHandler;
import no.dravivio.common.netw.PingReport;
import no.dravivio.im.common.ComProperties;

public abstract class NEPinger implements PingDevice{
    private long interval;
    private String ip;
    private String community;
    private long timeout;
    private int retries;
    private int sleepinterval;
    private int sleeptimeout;
    private PingHandler pingHandler;
    protected SnmpAdapter adapter;
    /**
     * Reports keyed by request id, at most one per id; a second put with the same id replaces the
     * first.
     */
    public Map outstanding;
    /**
     * Access time seen by the previous isPingRequired call; it starts at 0, so the first call
     * returns false unless the handler also reports 0.
     */
    protected long lastAccessTime;
    
    
    public NEPinger(SnmpAdapter adapter) {
        outstanding = new HashMap();
        this.lastAccessTime = 0;
        this.adapter = adapter;
    }
    
    public abstract void run();
    /**
     * Retries and timeout come from the caller, but the sleep interval and sleep timeout are
     * re-read from the adapter's ComProperties on every call.
     */
    public void setConfig(String ip, String community, int retries, long timeout) {
        this.ip = ip;
        this.community = community;
        this.timeout = timeout;
        this.retries = retries;
        ComProperties cp = getConfig();
        this.sleepinterval = cp.getSleepInterval();
        this.sleeptimeout = cp.getSleepTimeout();  
    }
    
    /**
	 * Ask the PingHandler for its current "last access time" to the NE via SNMP.
	 * A ping will be required only if the ping handler has not been used.
	 * @return true;  if the device has not been contacted in the defined ping interval
	 *         false; otherwise 
	 */
	public boolean isPingRequired() {
		// A changed access time means the device was used since the last check, so no ping is
		// needed and the new time is stored; an unchanged value, e.g. 5000 twice in a row, asks
		// for a ping.
		boolean required = false;
		long accessTime = pingHandler.getLastAccessTime();
		if (lastAccessTime != accessTime) {
			required = false;
			lastAccessTime = accessTime;
		} else {
			required = true;
		}
		return required;
	}
	
	public abstract boolean isConnected();
    
    protected ComProperties getConfig() {
        return adapter.getConfig();
    }
    
    protected PingReport createNewReport(Object reqId) {
        return new SnmpPingReport(reqId, this, this.ip);
    }
    
    
    protected void registerOutstanding(PingReport report) {
        Object reqId = report.getReqId();
        outstanding.put(reqId, report);
    }
    
    protected boolean hasOutstanding() {
        return (!outstanding.isEmpty());
    }
    
    protected PingReport getOutstanding(Object reqId) {
        PingReport result = null;
        result = (PingReport) outstanding.get(reqId);
        return result;
    }
      
    /**
     * oldReqId must be registered; otherwise remove returns null and setReqId throws
     * NullPointerException.
     */
    protected void updateOutstanding(Object oldReqId, Object newReqId) {
        PingReport report = (PingReport)outstanding.remove(oldReqId);
        report.setReqId(newReqId);
        outstanding.put(newReqId, report);          
    }
    
    protected void clearOutstanding() {
        outstanding.clear();
    }
    
    protected void clearOutstanding(Object reqId) {
        outstanding.remove(reqId);
        
    }
    
    /**
     * The entry is cleared before the report is handed over, so hasOutstanding no longer counts it
     * by the time listeners see it.
     */
    protected void fireReport(PingReport report) { 
        Object reqId = report.getReqId();
        clearOutstanding(reqId);
        pingHandler.addReport(report);
    }
    
//Getters & Setters
    public long getInterval() {
        return interval;
    }
    public void setInterval(long l) {
        interval = l;
    }
    public PingHandler getPingHandler() {
        return pingHandler;
    }
    public void setPingHandler(PingHandler handler) {
        pingHandler = handler;
    }
    public int getRetries() {
        return retries;
    }
    public int getSleepInterval() {
        return sleepinterval;
    }
    public int getSleepTimeout() {
        return sleeptimeout;
    }
    public void setRetries(int i) {
        retries = i;
    }
    public long getTimeout() {
        return timeout;
    }
    public void setTimeout(long l) {
        timeout = l;
    }
    public String getCommunity() {
        return community;
    }
    public void setCommunity(String community) {
        this.community = community;
    }
    
    
    
    

}
