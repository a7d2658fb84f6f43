/*
 * Declares a schedulable pinger: PingHandler.addDevice uses its interval as the fixed delay and
 * sets itself as the handler, and removeDevice calls cancel.
 */
package no.dravivio.common.netw;

public interface PingDevice extends Runnable
{

	public boolean isConnected();

	public long getInterval();
	public void setInterval(long interval);

	public void run();

	public PingHandler getPingHandler();
	public void setPingHandler(PingHandler handler);

	public int getRetries();
	public void setRetries(int retries);

	public long getTimeout();
	public void setTimeout(long timeout);

	public void cancel();

}
