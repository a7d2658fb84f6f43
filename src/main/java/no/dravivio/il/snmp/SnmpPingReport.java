package no.dravivio.il.snmp;

import no.dravivio.common.netw.PingDevice;
import no.dravivio.common.netw.PingReport;

public class SnmpPingReport implements PingReport {

	/**
	 * Marks times not yet measured, as every time field starts with this value.
	 */
	public static final long UNKNOWN = -1;

	private boolean isConnected;
	private long sysUpTime = UNKNOWN;
	private long internalTime = UNKNOWN;
	private Object reqId;
	private final PingDevice pingDevice;
	private long responseTime = UNKNOWN;
	private int requestCount;
	private static int seqId;
	private int id;
	private String ip;

	/**
	 * @param reqId
	 * @param pingDevice
	 * @param ip
	 */
	public SnmpPingReport(Object reqId, PingDevice pingDevice, String ip) {
		super();
		setReqId(reqId);
		this.pingDevice = pingDevice;
		this.ip = ip;
		// seqId is static and incremented without synchronization, so ids may repeat when reports
		// are created concurrently.
		this.id = seqId++;
	}


	/**
	 * @return the internalTime
	 */
	public long getInternalTime() {
		return internalTime;
	}


	/**
	 * @return the isConnected
	 */
	public boolean isConnected() {
		return isConnected;
	}


	/**
	 * @return the requestId
	 */
	public Object getReqId() {
		return reqId;
	}


	/**
	 * @param reqId the requestId to set
	 */
	public void setReqId(Object reqId) {
		this.reqId = reqId;
	}


	/**
	 * @return the requestCount
	 */
	public int getRequestCount() {
		return requestCount;
	}


	/**
	 * @return the responseTime
	 */
	public long getResponseTime() {
		return responseTime;
	}


	/**
	 * @return the sysUpTime
	 */
	public long getSysUpTime() {
		return sysUpTime;
	}


	/**
	 * @param time the internalTime to set
	 */
	public void setInternalTime(long time) {
		this.internalTime = time;
	}


	/**
	 * @param connected the isConnected to set
	 */
	public void setConnected(boolean connected) {
		this.isConnected = connected;
	}


	/**
	 * @param count the requestCount to set
	 */
	public void setRequestCount(int count) {
		this.requestCount = count;
	}

	/**
	 * Not atomic; callers sharing a report across threads must synchronize.
	 */
	public void incRequestCount() {
		this.requestCount++;
	}

	/**
	 * @param time the responseTime to set
	 */
	public void setResponseTime(long time) {
		this.responseTime = time;
	}


	/**
	 * @param time the sysUpTime to set
	 */
	public void setSysUpTime(long time) {
		this.sysUpTime = time;
	}


	/**
	 * @return the pingDevice
	 */
	public PingDevice getPingDevice() {
		return pingDevice;
	}


	public String toString() {
		return "PingReport[Id=" + id + ", ReqId=" + reqId + ", ReqCnt="+requestCount+"]";
	}


	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}


	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
}
