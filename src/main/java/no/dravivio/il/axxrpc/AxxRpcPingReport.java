/*
 * Mutable result of one ping of a device: the connection flag, timing values, a request count and
 * the device's IP. Each instance takes an id from a class-wide counter, and toString shows that id
 * with the request id and count. AxxRpcPinger creates one with the no-arg constructor on every
 * ping, fills in the connection state and timings, and hands it to each PingReportListener.
 */
package no.dravivio.il.axxrpc;

import no.dravivio.common.netw.PingDevice;
import no.dravivio.common.netw.PingReport;

public class AxxRpcPingReport implements PingReport {

    /**
     * Marker for a time that was never measured; sysUpTime, internalTime and responseTime all
     * start at this value.
     */
    public static final long UNKNOWN = -1;

    private boolean isConnected;

    private long sysUpTime = -1;

    private long internalTime = -1;

    private Object reqId;

    private final PingDevice pingDevice;

    private long responseTime = -1;

    private int requestCount;

    /**
     * Shared by all instances and incremented in both constructors, so ids follow creation order
     * starting at 0.
     */
    private static int seqId = 0;

    private int id;

	private String ip;

    /** Creates a new instance of AxxRpcPingReport */
    public AxxRpcPingReport() {
        // The no-arg form leaves the device null, and the request id and IP unset.
        id = seqId++;
        pingDevice = null;
    }

    public AxxRpcPingReport(Object reqId, PingDevice pingDevice, String ip) {
        this.setReqId(reqId);

        this.pingDevice = pingDevice;
		this.ip = ip;
        id = seqId++;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public Object getReqId() {
        return reqId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.netw.PingReport#getRequestCount()
     */
    public int getRequestCount() {
        return requestCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.netw.PingReport#getResponseTime()
     */
    public long getResponseTime() {
        return responseTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.netw.PingReport#getSysUpTime()
     */
    public long getSysUpTime() {
        return sysUpTime;
    }

    /**
     * AxxRpcPinger stores the start millis of a connect call here and subtracts it afterwards to
     * get the response time, e.g. 5000 then 5120 gives 120.
     */
    public void setInternalTime(long time) {
        this.internalTime = time;
    }

    public void setConnected(boolean b) {
        isConnected = b;
    }

    public void setReqId(Object object) {
        this.reqId = object;
    }

    public void setRequestCount(int count) {
        this.requestCount = count;
    }

    public void incRequestCount() {
        requestCount++;
    }

    public void setResponseTime(long time) {
        this.responseTime = time;
    }

    public void setSysUpTime(long time) {
        this.sysUpTime = time;
    }

    public PingDevice getPingDevice() {
        return pingDevice;
    }

    public String toString() {
        return "PingReport[Id=" + id + ", ReqId=" + reqId + ", ReqCnt="
                + requestCount + "]";
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
