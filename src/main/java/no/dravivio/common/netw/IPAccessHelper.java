/*
 * Declares per-IP connectivity state, response-time statistics and interface recommendation, and
 * by extending PingReportListener it receives the ping reports such state can come from.
 */
package no.dravivio.common.netw;

public interface IPAccessHelper extends PingReportListener
{	
	public boolean getConnected(String ip);
	public void setConnected(String ip, boolean state);

	public void forceIpPolling();

	public Long getLastResponseTime(String ip);
	public Long getAvgResponseTime(String ip);
	public Long getMaxResponseTime(String ip);
	public Long getMinResponseTime(String ip);

	public Boolean isRecommendedInterface(String ip);
	public String getRecommendedInterface();
	public String getLastRecommendedInterface();

	public String[] getAllIPs();
	public String[] getConnectedIPs();

	public void shutdown();

}
