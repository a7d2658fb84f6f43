/*
 * Checks whether a network element is reachable by reading sysUpTime through the SnmpAdapter on
 * each run. It fires a PingReport carrying the connection state, uptime, response time and IP.
 * cancel makes later runs return at once.
 */
package no.dravivio.il.snmp;

import java.util.concurrent.atomic.AtomicLong;

import no.dravivio.common.Logger;
import no.dravivio.common.netw.PingReport;

class DefaultNEPinger extends NEPinger {
	private Logger log = Logger.getLogger("il.snmp.DefaultNEPinger");
	private AtomicLong ping_req_id = new AtomicLong();
	private boolean isConnected = false;
	private boolean isDone = false;
	
	public DefaultNEPinger(SnmpAdapter adapter) {
		super(adapter);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isConnected() {
		return this.isConnected;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void run() {
		if(isDone)
			return;
		
		try {
			PingReport report = null;
			if(isPingRequired()) {
				long startTime = System.currentTimeMillis();
				Long pingResult = -1L;
				try {
					// Any Throwable marks the element disconnected. A report is still fired, with
					// connected set to false and no uptime.
					pingResult = (Long) adapter.getAttribute("sysUpTime", null);
					isConnected = true;
				} catch (Throwable e) {
					isConnected = false;
				}
				// Request ids come from the AtomicLong, so they start at 1 and rise by one for
				// each report.
				report = super.createNewReport(ping_req_id.incrementAndGet());
				report.setInternalTime(System.currentTimeMillis());
				report.setConnected(isConnected);
				if(isConnected)
					report.setSysUpTime(pingResult.longValue());
				// The response time is measured from just before the get is sent, so it
				// covers the round trip to the device.
				report.setResponseTime(System.currentTimeMillis()-startTime);
				report.setIp(adapter.getIp());
				fireReport(report);
			} else {
				// When isPingRequired is false, no report is fired for this run.
				log.info("Skipping ping(" + adapter.getIp() + ") when outstanding requests exists");
			}
		} catch (Exception e) {
			log.error("Failed to initiate ping", e);
		}		
	}
	
	public void cancel() {
		this.isDone = true;
	}


	

}
