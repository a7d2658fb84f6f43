/*
 * Listens for system management notifications from the notification handler and, when present, the
 * "ConnectorFactory" broadcaster, and shows a desktop dialog for each kind it routes. A shutdown
 * notice opens a dialog with a one-second countdown that updates the text until it reaches zero or
 * the user answers. Dropped notifications and connection loss each show one dialog, and the latter
 * shuts the desktop down on OK. The instance is made by create, registers itself in its
 * constructor, and is unregistered and forgotten by cleanUp.
 */
package no.dravivio.client.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.MessageDialog;
import no.dravivio.common.ICallback;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationBroadcaster;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SysMgtNotification;
import no.dravivio.mgt.notification.filter.TypeFilter;

public class SysMgtUtil implements NotificationListener, ICleanUp {

    private Logger log = Logger.getLogger(SysMgtUtil.class);
    private static SysMgtUtil instance;
    /**
     * Each of these stays set once shown, so later notifications of that kind open no new dialog.
     */
    private MessageDialog shutdownDialog;
    private MessageDialog sessionNotifDroppedDialog;
    private MessageDialog connectionLostDialog;
    private String whatIsShuttingDown;
    private String shutdownText;

    private SysMgtUtil() {
        // Set before subscribing, so getInstance already returns this object while the listeners
        // are being registered.
        instance = this;

        NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            log.debug("Subscribing to System Management notifications.");
            TypeFilter scope = new TypeFilter(24);
            handler.addNotificationListener(this, scope, null);
        } else {
            log.error("Failed subscription to System Management notifications.");
        }

        // A null result just skips this second subscription.
        NotificationBroadcaster nb = (NotificationBroadcaster) ServiceLocator.getInstance().lookup("ConnectorFactory", false);
        if (nb != null) {
            TypeFilter scope = new TypeFilter(24);
            nb.addNotificationListener(this, scope, null);
        }
    }

    /**
     * The constructor stores itself in instance, so the new object needs no assignment here.
     */
    public static void create() {
        if (instance == null) {
            new SysMgtUtil();
        }
    }

    /**
     * Null before create and after cleanUp.
     */
    public static SysMgtUtil getInstance() {
        return instance;
    }

    public void handleNotification(Notification notification, Object handback) {
        log.debug("SysMgt notification: " + notification);
        // The cast assumes both subscriptions, filtered alike, deliver only SysMgtNotification;
        // types other than 1 to 4 are ignored.
        SysMgtNotification sysMgt = (SysMgtNotification) notification;

        int id = sysMgt.getMgtNotifType();
        switch (id) {
            case 1:
                shutDown(sysMgt);
                break;
            case 2:
                sessionShutdown(sysMgt);
                break;
            case 3:
                sessionNotifDropped(sysMgt);
                break;
            case 4:
                connectionLost(sysMgt);
                break;
        }
    }

    /**
     * Seconds left, set from the notification number and decremented on each tick.
     */
    private int shutDownTime = 0;
    /**
     * Ticks arrive every second, and the count and dialog update are posted to the Swing event
     * thread. A notice of 3 shows "stops in 2 seconds" after one tick and "1" after two. The third
     * tick shows the shut down text and stops the timer.
     */
    private Timer shutdownTimer = new Timer(1000, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    shutDownTime--;

                    String msg;
                    if (shutDownTime > 0) {
                        msg = shutdownText;
                        msg += ".\nPress Logout to save your settings and log out.";
                        msg += "\n > " + whatIsShuttingDown + " stops in " + shutDownTime + " seconds!";
                        shutdownDialog.setText(msg);
                    } else {
                        msg = shutdownText;
                        msg += ".\n\n > " + whatIsShuttingDown + " has now shut down!";
                        shutdownDialog.setText(msg);
                        shutdownTimer.stop();
                    }
                    shutdownDialog.repaint();
                }
            });
        }
    });

    private void shutDown(SysMgtNotification notif) {
        // Later shutdown notices neither restart nor change the running countdown.
        if (shutdownDialog == null) {
            displayShutdownDialog(notif, "Server");
        }
    }

    /**
     * The name is kept in a field so the timer can repeat it in each updated message.
     */
    private void displayShutdownDialog(SysMgtNotification notif, String whatIsShuttingDown) {
        this.whatIsShuttingDown = whatIsShuttingDown;

        shutDownTime = notif.getNumber();
        shutdownText = notif.toString();

        String msg = shutdownText;
        msg += ".\nPress Logout to save your settings and log out.";
        msg += "\n > " + whatIsShuttingDown + " stops in " + shutDownTime + " seconds!";
        shutdownDialog = new MessageDialog("Server Shutdown", 2,
                msg, shutdownCallback, new String[]{"Logout", "Ignore"}, Desktop.getInstance());
        shutdownDialog.setVisible(true);
        shutdownTimer.setRepeats(true);
        shutdownTimer.start();
    }

    /**
     * Either button stops the countdown; only "Logout" also shuts the desktop down.
     */
    private ICallback shutdownCallback = new ICallback() {
        public void call(Object data) {
            if ("Logout".equals(data)) {
                Desktop.getInstance().shutdown();
            }
            shutdownTimer.stop();
        }
    };

    /**
     * Unlike the other dialogs, a new one opens on every such notification, and it has no
     * callback.
     */
    private void sessionShutdown(SysMgtNotification notif) {
        String msg = "Your session has been terminated!";
        MessageDialog sessionShutdownDialog = new MessageDialog("Session terminated",
                2, msg, null, MessageDialog.OK_OPTION, Desktop.getInstance());

        sessionShutdownDialog.setVisible(true);
    }

    private void sessionNotifDropped(SysMgtNotification notif) {

        if (sessionNotifDroppedDialog == null) {
            String msg = notif.toString();
            msg += ".\nUser interface might be showing wrong state.\nRefresh applications to show correct state.";
            sessionNotifDroppedDialog = new MessageDialog("Notifications dropped",
                    2, msg, null, MessageDialog.OK_OPTION, Desktop.getInstance());

            sessionNotifDroppedDialog.setVisible(true);
        }
    }

    private void connectionLost(SysMgtNotification notif) {
        if (connectionLostDialog == null) {
            ICallback cb = new ICallback() {
                public void call(Object data) {
                    // The shutdown is posted to the Swing event thread rather than run inside the
                    // callback.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Desktop.getInstance().shutdown();
                        }
                    });
                }
            };
            String msg = "Server connection has been lost!\nPress OK to shut down client.";
            connectionLostDialog = new MessageDialog("Connection Lost",
                    2, msg, cb, MessageDialog.OK_OPTION, Desktop.getInstance());

            connectionLostDialog.setVisible(true);
        }
    }

    /**
     * Handles a batch in list order, passing each notification through the single-notification
     * path.
     */
    public void handleNotifications(List notifications, Object handback) {
        Iterator i = notifications.iterator();
        while (i.hasNext()) {
            Notification n = (Notification) i.next();
            handleNotification(n, handback);
        }
    }

    public void cleanUp() {
        // Unsubscribes from both sources it may have joined; clearing instance lets a later create
        // build a fresh one.
        NotificationHandler handler = MgtUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            handler.removeNotificationListener(this);
        }
        NotificationBroadcaster nb = (NotificationBroadcaster) ServiceLocator.getInstance().lookup("ConnectorFactory", false);
        if (nb != null) {
            nb.removeNotificationListener(this);
        }
        
        instance = null;
    }
}
