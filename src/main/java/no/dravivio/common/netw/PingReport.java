/*
 * Declares the mutable record a ping produces: target IP, request id and count, connected flag,
 * response time, system uptime, an internal timestamp and the PingDevice that made it.
 */
package no.dravivio.common.netw;

public interface PingReport
{
	public long getInternalTime();

	public boolean isConnected();

	public Object getReqId();

	public int getRequestCount();

	public long getResponseTime();

	public long getSysUpTime();

	public void setInternalTime(long internalTime);

	public void setConnected(boolean connected);

	public void setReqId(Object reqId);

	public void setRequestCount(int requestCount);

	public void incRequestCount();

	public void setResponseTime(long responseTime);

	public void setSysUpTime(long SysUpTime);

	public PingDevice getPingDevice();

	public String getIp();

	public void setIp(String ip);

}
