package no.dravivio.client.appl.nl;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.Severity;

/**
 * Test source of alarms: raises alarms of cycling severity from one alarm point into a listener
 * at a fixed interval until it is stopped.
 */
public class AlarmGenerator extends Thread {
	private static final Severity[] SEVERITIES = {
		Severity.SEVERITY_CRITICAL, Severity.SEVERITY_MAJOR, Severity.SEVERITY_MINOR,
		Severity.SEVERITY_WARNING, Severity.SEVERITY_INDETERMINATE
	};

	private NotificationListener listener;
	private MOID source;
	private long delay;
	private long seqNo = 0;
	/**
	 * volatile so that a stopIt call from another thread is seen by the loop.
	 */
	private volatile boolean running = true;

	/**
	 * @param listener receives the alarms
	 * @param source   the alarm point of the alarms
	 * @param delay    milliseconds between two alarms
	 */
	public AlarmGenerator(NotificationListener listener, MOID source, long delay) {
		super("AlarmGenerator");
		// A daemon thread does not keep the program running when it exits.
		setDaemon(true);
		this.listener = listener;
		this.source = source;
		this.delay = delay;
	}

	public void run() {
		while (running) {
			seqNo++;
			// The first alarm has seqNo 1, so the cycle starts at MAJOR. 1 % 5 = 1 gives MAJOR, 2
			// MINOR, 3 WARNING, 4 INDETERMINATE, and 5 gives CRITICAL.
			Severity severity = SEVERITIES[(int) (seqNo % SEVERITIES.length)];
			AlarmNotification alarm = new AlarmNotification(source, seqNo, severity, "Generated alarm " + seqNo, true);
			listener.handleNotification(alarm, null);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// stopIt interrupts the sleep; the loop then ends
			}
		}
	}

	/**
	 * Stops the generator; no alarm is raised after this returns, except one already being
	 * delivered.
	 */
	public void stopIt() {
		running = false;
		// The interrupt wakes a sleeping loop, so stopping does not wait out the delay. An
		// interrupt during delivery makes the next sleep throw at once.
		interrupt();
	}
}
