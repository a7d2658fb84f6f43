/*
 * Callback that PingHandler.run invokes on its dispatcher thread for each queued report.
 */
package no.dravivio.common.netw;

public interface PingReportListener
{
	public void handlePingReport(PingReport report);
}
