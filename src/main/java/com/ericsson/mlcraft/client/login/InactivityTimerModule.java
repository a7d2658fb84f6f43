/*
 * Runs an inactivity timer after login. commit reads an idle limit in minutes, from the management
 * server for local users or over SNMP for others, and starts a thread that waits that many
 * milliseconds. Mouse and key presses seen by a global AWT listener wake the thread to begin a new
 * wait. A wait that ends without such activity triggers the Desktop Reconnect action and a popup.
 * Type-35 notifications stop, start or change the timer, and abort and logout detach the listener
 * and stop the thread.
 */
package com.ericsson.mlcraft.client.login;

import com.ericsson.mlcraft.common.util.ProcessedDialog;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.login.LoginException;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.DefaultLoginModule;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.security.AxxLoginException;

public class InactivityTimerModule extends DefaultLoginModule implements AWTEventListener, NotificationListener {

    /**
     * Limits eventDispatched to mouse and key events.
     */
    private final long ACTIVITY_MASK = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK;
    
    /**
     * Shared by the AWT thread and the timer thread as both flag and monitor. It is true when
     * activity happened during the current wait.
     */
    private AtomicBoolean hasEvent = new AtomicBoolean(false);
    
    /**
     * Set by commit and by notification handling, and read by the timer thread on each wait.
     */
    private volatile int interval; // time unit: milliseconds
    
    private TimerThread timer;
        
    public boolean commit() throws LoginException {
        String user = (String)sharedState.get("user");
        if (UserRoleUtil.isLocalUser(user)) {
            ServiceLocator sl = ServiceLocator.getInstance();
            NotificationHandler notifHandler = (NotificationHandler)sl.lookup("NotificationHandler", true);
            notifHandler.addNotificationListener(this, new InactivityTimerNotificationFilter(), this.getClass().getName());
            ManagementServer ms = (ManagementServer)sl.lookup("ManagementServer", true);
            MOID securityMoid 
                = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity", 
                        new RID((String)sharedState.get("host")));
            try {
                // Converts minutes to milliseconds, so 15 becomes 900000. Any failure leaves
                // interval unchanged, and if it is still 0 no timer starts.
                interval = (Integer)ms.getAttribute(securityMoid, "InactivityTimer.LocalUserTimer");
                interval = interval * 1000 * 60;
            } catch (Exception e) {
            }
        } else {
            SnmpResource resource = (SnmpResource)SnmpUtil.getSnmpResource();
            SnmpAdapter adapter = resource.getAdapter();
            // If the instance or the SNMP reply is missing, interval stays as it was and a value
            // of 0 starts no timer.
            String instance = (String)sharedState.get("xfUsrSessionTimerEntry_instance");
            if (instance != null) {
                Integer idleTime = (Integer)adapter.getAttribute("xfUsrIdleTimer." + instance, null);
                if (idleTime != null) {
                    interval = idleTime * 1000 * 60;
                }
            }
        }

        // startTimer ignores values below 1 ms.
        this.startTimer(interval);
        return true;
    }
    
    private void cleanUp() {
        NotificationHandler notifHandler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
        notifHandler.removeNotificationListener(this);
        this.stopTimer();
    }

    public boolean abort() throws LoginException {
        this.cleanUp();
        return true;
    }

    public boolean logout() throws LoginException {
        this.cleanUp();
        return true;
    }

    public void showLogonWindowInSilenceMode(Map<String, Object> data) throws Exception { }

    protected void prepareLoginData(Map<String, Object> data) throws Exception { }

    protected boolean doLogin(String host, String user, String password) throws AxxLoginException {
        return true;
    }

    private void startTimer(int interval) {
        // Zero or negative values leave the timer off.
        if (interval < 1) {
            return;
        }
        this.interval = interval;
        Toolkit.getDefaultToolkit().addAWTEventListener(this, ACTIVITY_MASK);
        timer = new TimerThread();
        timer.start();
    }
    
    private void stopTimer() {
        // The AWT listener is removed only while a live timer exists, but timer and interval are
        // cleared either way.
        if (timer != null && timer.isAlive()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            timer.interrupt();
        }
        timer = null;
        interval = 0;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent)event;
            if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                resetTimer();
            }
        } else if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)event;
            if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                resetTimer();
            }
        }
    }   
    
    private void resetTimer() {
        synchronized (hasEvent) {
            // Marks activity and wakes the timer thread so that its next wait starts over with the
            // full interval.
            hasEvent.compareAndSet(false, true);
            hasEvent.notify();
        }
    }

    /**
     * Also sets the flag, so the woken thread treats the wake-up as activity rather than a timeout
     * and then waits with the new interval.
     */
    private void updateInterval(int newInterval) {
        synchronized (hasEvent) {
            hasEvent.compareAndSet(false, true);
            interval = newInterval;
            hasEvent.notify();
        }
    }

    public void reconnect() {
		SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
                appContext.getAction("Reconnect").execute(null);         
            }
            
        });
    }

    private class InactivityTimerNotificationFilter implements NotificationFilter {

        private static final long serialVersionUID = 2474713388360461546L;

        /**
         * Type id 35 is the id that InactivityTimerNotification passes to its parent.
         */
        public boolean match(Notification notification) {
            if ((notification instanceof InactivityTimerNotification) 
                    && (notification.getTypeId() == 35)) {
                return true;
            }
            return false;
        }
    }

    private class TimerThread extends Thread {

        public TimerThread() {
            super("Inactivity Timer");
        }
        
        @Override
        public void run() {
            while(true) {
                synchronized (hasEvent) {
                    try {
                        // The wait returns on timeout or notify. If the flag is true, it is
                        // cleared and a new full wait begins; if it is false, the interval passed
                        // with no activity.
                        hasEvent.wait(interval);
                        if (!hasEvent.compareAndSet(true, false)) {
                            // Time out, do re-login
                            reconnect();
                            String message = "No operation detected in " 
                                    + interval / 1000 / 60 
                                    + " minute(s).\nYou need to re-login."
                                    + "\nCheck Inactivity Timer in AAA Policy page for more information.";
                            ProcessedDialog.popupMessage(message);
                            // The thread ends after one re-login prompt; an interrupt from
                            // stopTimer also ends it.
                            break;
                        }
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        // The value is in minutes. 0 stops the timer, and a positive value starts a timer if none
        // exists or updates the running one; for example 5 becomes 300000 ms. Negative values are
        // ignored.
        int newValue = (Integer) notification.get(InactivityTimerNotification.NEW_VALUE);
        if (newValue == 0) {
            this.stopTimer();
        } else if (newValue > 0) {
            if (this.timer == null) {
                this.startTimer(newValue * 1000 * 60);
            } else {
                this.updateInterval(newValue * 1000 * 60);
            }
        }
    }

    public void handleNotifications(List<Notification> notifications, Object handback) { }
    
}
