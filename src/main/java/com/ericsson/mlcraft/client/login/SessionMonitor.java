/*
 * Warns the desktop user that the session is about to expire, using one-shot tasks on a single
 * daemon scheduler thread. start turns sessionAliveTime (seconds) into pairs of delays: an
 * AlertTask that shows a modal information dialog on the Swing event thread, and a
 * ClearLastAlertTask that closes that dialog five seconds before the next phase or before expiry.
 * A monitor built from a Session keeps sessionAliveTime at zero, so its start schedules nothing.
 * cleanUp cancels whatever has not run yet.
 */
package com.ericsson.mlcraft.client.login;

import com.ericsson.mlcraft.common.thread.DaemonThreadFactory;

import java.awt.Component;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.as.Session;

public class SessionMonitor {
    private Session session;
    private final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Counted in seconds to match timeUnit; zero or negative makes start return at once.
     */
    private int sessionAliveTime = 0;
    /**
     * MIN_5 and MIN_15 are 5 and 15 minutes expressed in seconds.
     */
    private final int MIN_5 = 300;
    private final int MIN_15 = 900;
    /**
     * Shared by all monitors, but each monitor creates its own executor from it.
     */
    private static ThreadFactory threadFactory = new DaemonThreadFactory("Session Monitor");
    private ScheduledExecutorService service;

    public SessionMonitor(final Session session) {
        this.session = session;
        this.service = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * Delegating to this(null) leaves session null while still creating the executor.
     */
    public SessionMonitor(final int sessionAliveTime) {
        this(null);
        this.sessionAliveTime = sessionAliveTime;
    }

    public void start() {
        AlertTask at = null;

        int realSessionTime = this.sessionAliveTime;
        if (realSessionTime <= 0) {
            return;
        }
        // the session time is less than 5 mins
        if (realSessionTime <= this.MIN_5 && realSessionTime > 0) {
            // E.g. 240 s: the alert runs at 5 s showing 4 minutes and is closed at 235 s.
            at = new AlertTask(realSessionTime);
            this.service.schedule(at, 5, this.timeUnit);
            this.service.schedule(new ClearLastAlertTask(at), realSessionTime - 5, this.timeUnit);

            // the session time is between 5 mins and 15 mins
        } else if (realSessionTime > this.MIN_5 && realSessionTime < this.MIN_15) {
            at = new AlertTask(realSessionTime);
            this.service.schedule(at, 5, this.timeUnit);
            // E.g. 600 s: a 10-minute alert at 5 s closed at 295 s, then a 5-minute alert at 300 s
            // closed at 595 s; for 301 to 304 s the first clear delay is negative, which the
            // executor runs immediately.
            this.service.schedule(new ClearLastAlertTask(at), realSessionTime - this.MIN_5 - 5, this.timeUnit);
            at = new AlertTask(this.MIN_5);
            this.service.schedule(at, realSessionTime - this.MIN_5, this.timeUnit);
            this.service.schedule(new ClearLastAlertTask(at), realSessionTime - 5, this.timeUnit);

            // the session time is more than 15 mins
        } else if (realSessionTime >= this.MIN_15) {
            // E.g. 1800 s: a 15-minute alert at 900 s closed at 1495 s, then a 5-minute alert at
            // 1500 s closed at 1795 s.
            at = new AlertTask(this.MIN_15);
            this.service.schedule(at, realSessionTime - this.MIN_15, this.timeUnit);
            this.service.schedule(new ClearLastAlertTask(at), realSessionTime - this.MIN_5 - 5, this.timeUnit);
            // default 5 mins
            at = new AlertTask(this.MIN_5);
            this.service.schedule(at, realSessionTime - this.MIN_5, this.timeUnit);
            this.service.schedule(new ClearLastAlertTask(at), realSessionTime - 5, this.timeUnit);
        }
    }

    public void cleanUp() {
        // shutdownNow drops pending alerts and clear tasks; a dialog already showing is not closed
        // here.
        this.service.shutdownNow();
    };

    private class AlertTask implements Runnable {
        /**
         * Seconds left; run shows nothing unless this is positive.
         */
        private long timeLeft = -1;
        private JDialog dialog;

        public AlertTask(final long timeLeft) {
            this.timeLeft = timeLeft;
        }

        @Override
        public void run() {
            if (this.timeLeft > 0) {
                alert();
            }
        }

        public void alert() {
            // The context is read on the scheduler thread, while the dialog is built on the event
            // thread through invokeLater.
            final ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // toMinutes truncates, so 299 seconds would display 4 minutes.
                    JOptionPane jp = new JOptionPane("Your user session will be expired within "
                            + SessionMonitor.this.timeUnit.toMinutes(AlertTask.this.timeLeft) + " minutes" + "\n"
                            + "You have to re-login after expiration.", JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION);
                    AlertTask.this.dialog = jp.createDialog((Component) appContext.getFrame(), "Session");
                    AlertTask.this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    // createDialog returns a modal dialog, so this blocks the event thread until
                    // the user closes it.
                    AlertTask.this.dialog.setVisible(true);
                    if (jp.getValue() instanceof Integer) {
                        AlertTask.this.dialog.dispose();

                    }
                }
            });
        }

        /**
         * Runs on the scheduler thread; dialog stays null until the event-thread runnable has
         * created it, so an earlier call disposes nothing.
         */
        public void dispose() {
            if (this.dialog != null && this.dialog.isVisible()) {
                this.dialog.dispose();
                this.dialog = null;
            }
        }
    }

    private class ClearLastAlertTask implements Runnable {
        /**
         * Each scheduled alert gets its own clear task holding it.
         */
        private AlertTask alert;

        public ClearLastAlertTask(final AlertTask alert) {
            this.alert = alert;
        }

        @Override
        public void run() {
            clear();
        }

        public void clear() {
            if (this.alert != null) {
                this.alert.dispose();
            }
        }
    }

}
