/*
 * Background thread that polls an SNMP resource every restTime seconds and, when
 * xfConfigConfirmFlag reads 3, writes 1 to xfConfigConfirmCommand. stopAutoConfirm ends the loop
 * after the current cycle, and a CommunicationException with message id 64 ends it at once.
 */
package com.ericsson.mlcraft.common.session;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.il.snmp.SnmpResource;

public class MLCraftAutoConfirm extends Thread{

	
	private SnmpResource snmpResource = null;
	private int restTime;
	private static final int DEFAULT_REST_TIME = 5;
	/**
	 * Volatile so a stop request from another thread is seen by the polling loop.
	 */
	private volatile boolean stopped = false;
	private static Logger log = Logger.getLogger();
	
	private static final String CONFIRM_NEEDED_ATTR = "xfConfigConfirmFlag";
    private static final String CONFIRM_COMMAND_ATTR = "xfConfigConfirmCommand";
	private static final Integer WAITING_FOR_MANUAL_CONFIRM = new Integer(3);
	private static final Integer CONFIRM_NE = new Integer(1); 
	
	public MLCraftAutoConfirm(int time, SnmpResource resource) {
		snmpResource = resource;
		// A negative time falls back to 5 seconds; zero is kept.
		if (time >= 0) {
			restTime = time;
		}
		else {
			restTime = DEFAULT_REST_TIME;
		}
		setName("MLCraft Auto Confirm");
	}
	
	public void stopAutoConfirm() {
		stopped = true;
	}
	
	private void confirmCheck() {
		// A disconnected resource is skipped for this cycle without reading any attribute.
		if (snmpResource.isConnected()) {
			if (stopped) {
				try {
					Thread.sleep(DEFAULT_REST_TIME * 1000);
				}
				catch (InterruptedException e) {
					Logger.getLogger().warn(e);
				}
			}
			Integer confirmFlag = (Integer) snmpResource.getAdapter().getAttribute(CONFIRM_NEEDED_ATTR, null);
			if (confirmFlag.intValue() == WAITING_FOR_MANUAL_CONFIRM.intValue()) {
				snmpResource.getAdapter().setAttribute(CONFIRM_COMMAND_ATTR, CONFIRM_NE, null);
			}
		}
	}
	
    public void run() {
		do {
			try {
				// sleep slightly longer than restTime seconds
				Util.sleepAtLeast(restTime * 1001); 
				confirmCheck();
				log.debug("auto confirm after sleep");
			} catch (Exception e) {
				// Any other exception is dropped and polling continues with the next cycle.
				if (e instanceof CommunicationException) {
					CommunicationException temp = (CommunicationException) e;
					if (temp.getMsgId() == 64) {
						log.info("authentication failed, auto confirm exit", temp);
						return;
					}
				}
				
			}
		} while (!stopped);
	}
	
}
