/*
 * Runs named daemon threads that wake every polling interval, ask each registered handler whether
 * something changed and let it handle the change. A static registry hands out one Poller per name;
 * callers configure it, add handlers and call start, and stopPoller, remove or stopAll end it.
 * Each pass holds the handler list lock, so addEventHandler waits until the pass ends.
 */
package com.ericsson.mlcraft.common.topology;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import no.dravivio.common.msg.CommunicationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Poller extends Thread {
	private static Log log = LogFactory.getLog(Poller.class);

	/**
	 * Milliseconds; the setters take seconds, so setPollingInterval(30) stores 30000.
	 */
	private long pollingInterval = 5000;
	private long sleepOnErrorTime = 5000;
	private int trialsOnError = 5;

	private Vector<PollerEventHandler> eventHandlers = new Vector<PollerEventHandler>();
	/**
	 * Checked after each sleep, between handlers and between retries; stopPoller does not
	 * interrupt, so a stop takes effect after the current sleep.
	 */
	private volatile boolean running = false;
	private static HashMap<String, Poller> pollers = new HashMap<String, Poller>();

	public static Poller Instance(String name) {
		synchronized (pollers) {
			if (!pollers.containsKey(name)) {
				pollers.put(name, new Poller(name));
			}
		}
		return pollers.get(name);
	}

	public static void remove(String name) {
		synchronized (pollers) {
			if (pollers.containsKey(name)) {
				Poller p = pollers.remove(name);
				p.stopPoller();
			}
		}
	}

	public static void stopAll() {
		synchronized (pollers) {
			Iterator<Poller> it = pollers.values().iterator();
			while (it.hasNext()) {
				Poller p = it.next();
				p.stopPoller();
			}
			pollers.clear();
		}
	}

	private Poller(String name) {
		super(name);
		setDaemon(true);
	}

	public void setPollingInterval(int seconds) {
		pollingInterval = seconds * 1000;
	}

	public int getPollingInterval() {
		return (int) pollingInterval / 1000;
	}

	public void setSleepOnErrorTime(int seconds) {
		sleepOnErrorTime = seconds * 1000;
	}

	public void setTrialsOnError(int trials) {
		trialsOnError = trials;
	}

	public void addEventHandler(PollerEventHandler handler) {
		synchronized (eventHandlers) {
			eventHandlers.add(handler);
		}
	}

	public void start() {
		// Set before the thread starts, otherwise run would see false and exit at once.
		running = true;
		super.start();
	}

	public void stopPoller() {
		synchronized (pollers) {
			running = false;
		}
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(pollingInterval);
			} catch (InterruptedException e) {
				running = false;
				break;
			}
			synchronized (eventHandlers) {
				Iterator<PollerEventHandler> it = eventHandlers.iterator();
				while (it.hasNext() && running) {
					PollerEventHandler handler = it.next();
					boolean retry = true;
					int trial = 0;
					// trial counts failures: with trialsOnError 5, a handler that always throws is
					// tried five times, pausing sleepOnErrorTime after each, then the next handler
					// runs; with 0 the handler is never called.
					while (retry && trial < trialsOnError && running) {
						retry = false;
						if (log.isDebugEnabled() && trial > 0) {
							log.debug("Retrying polling for event handler " + handler.getClass() + ". Retry nr " + trial);
						}
						try {
							if (handler.hasChanged()) {
								if (log.isDebugEnabled()) {
									log.debug("Change detected in event handler " + handler.getClass().getName());
								}
								long startTime = System.currentTimeMillis();
								handler.handleChange();
								if (log.isDebugEnabled()) {
									log.debug("Change handled in " + (System.currentTimeMillis() - startTime) + " ms.");
								}
							}

							// Wakes threads waiting on this Poller after each check that did not
							// throw, whether or not a change was found.
							synchronized (this) {
								notifyAll();
							}
						} catch (Throwable t) {
							if (t instanceof CommunicationException) {
								CommunicationException temp = (CommunicationException) t;
								// Message id 64 ends the thread without retry, logged as an
								// authentication failure.
								if(temp.getMsgId() == 64){
									log.info("authentication failed, exit poller", temp);
									return;
								}
								
							}
							retry = true;
							log.info("Error in event handler " + handler.getClass(), t);
							try {
								if (running) {
									Thread.sleep(sleepOnErrorTime);
								}
							} catch (InterruptedException e) {
							}
							trial++;
						}
					}
				}
			}
		}
		log.debug("Poller stopped.");
	}
}
