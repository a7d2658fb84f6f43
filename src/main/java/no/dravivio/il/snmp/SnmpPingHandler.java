/*
 * Ping handler that starts its own daemon report-dispatcher thread at construction and can
 * reschedule a device for an immediate ping.
 */
package no.dravivio.il.snmp;

import java.util.concurrent.TimeUnit;

import no.dravivio.common.Logger;
import no.dravivio.common.netw.PingHandler;

public class SnmpPingHandler extends PingHandler implements Runnable{


    private final String PING_REPORT_DISPATCHER_THREAD = "PingReportDispatcher";

    public SnmpPingHandler(String pingerThreadName) {
		super(pingerThreadName);
		log = Logger.getLogger("il.snmp.SnmpPingHandler");

		reportDispatcher = new Thread(this, PING_REPORT_DISPATCHER_THREAD);
		reportDispatcher.setDaemon(true);
		reportDispatcher.start();

    }

    public synchronized void scheduleImmediate(NEPinger pinger) {
    	pinger.cancel();
    	executor.schedule(pinger,0,TimeUnit.MILLISECONDS);
    	addDevice(pinger);
    }

    /**
     * Clearing dispatcherRunning and waking waiters on reportLock lets a dispatcher waiting there
     * see the flag and stop.
     */
    public synchronized void dispose() {
		executor.shutdownNow();
    	pingReportListeners.clear();
    	dispatcherRunning = false;
    	synchronized (reportLock) {
    		reportLock.notifyAll();
		}
    }

	public void cleanUp() {
	    dispose();
	}


}
