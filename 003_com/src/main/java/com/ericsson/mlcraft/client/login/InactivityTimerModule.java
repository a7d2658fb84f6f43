/*
 * Starts an inactivity timer once a login is committed. When no key or mouse press is seen for the
 * configured number of minutes, it disables the local FTP server, hides the desktop, tells the
 * user and triggers a reconnect. commit reads the timeout in minutes, converts it to milliseconds
 * and starts a background thread. Local users read it from the management server and also get a
 * notification listener, so later changes take effect; other users read it from an SNMP attribute.
 * The AWT listener, the notification handler and the timer thread share the interval field and the
 * hasEvent flag, whose monitor carries the wake-ups. abort and logout remove the listener and stop
 * the thread.
 */
package com.ericsson.mlcraft.client.login;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.login.LoginException;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.FilterAppender;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.DefaultLoginModule;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.security.AxxLoginException;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/*
 * This is a login module for LoginContext in order to enable Inactivity Timer for an MLCraft Session
 */
public class InactivityTimerModule extends DefaultLoginModule implements AWTEventListener, NotificationListener
{
    /**
     * Only key and mouse button events reach eventDispatched; mouse motion and wheel events are
     * not in this mask, so moving the pointer never counts as activity.
     */
    private final long ACTIVITY_MASK = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK;
    
    /**
     * The running timer thread, or null when no timer is active; handleNotification uses null to
     * choose between starting a new timer and changing the interval of the running one.
     */
    private TimerThread timer;
    
    /**
     * Set to true by an input press or an interval change and cleared by the timer thread; its
     * monitor is also what the thread waits on, so notify wakes the thread before its timeout.
     */
    private AtomicBoolean hasEvent = new AtomicBoolean(false);
    
    /**
     * Timeout in milliseconds, with 0 meaning no timer; volatile because the login and
     * notification threads write it while the timer thread reads it.
     */
    private volatile int interval;
    
    public boolean commit() throws LoginException
    {
        String user = (String) sharedState.get("user");
        // Only local users register for change notifications; other users take the timeout from a
        // per-session SNMP entry and keep it until logout.
        if (UserRoleUtil.isLocalUser(user))
        {
            ServiceLocator sl = ServiceLocator.getInstance();
            NotificationHandler notifHandler = (NotificationHandler) sl.lookup("NotificationHandler", true);
            notifHandler.addNotificationListener(this, new InactivityTimerNotificationFilter(), this.getClass().getName());
        
            ManagementServer ms = (ManagementServer) sl.lookup("ManagementServer", true);
        
            MOID securityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity", new RID((String) sharedState.get("host")));
        
            try
            {
                // If reading the attribute fails, the exception is swallowed and interval keeps
                // its current value, normally 0, so startTimer below starts nothing.
                interval = (Integer) ms.getAttribute(securityMoid, "InactivityTimer.LocalUserTimer");
                // multiply by 1000 to transform seconds => milliseconds and 60 to transform minutes to seconds
                interval = interval * 1000 * 60;
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpAdapter adapter = resource.getAdapter();
            String instance = (String) sharedState.get("xfUsrSessionTimerEntry_instance");

            // Without a session entry instance or an idle timer value, interval stays unchanged;
            // an idle timer of 15 becomes 15 * 1000 * 60 = 900000 ms.
            if (instance != null)
            {
                Integer idleTime = (Integer) adapter.getAttribute("xfUsrIdleTimer." + instance, null);
                if (idleTime != null)
                    interval = idleTime * 1000 * 60;
            }
        }
        // startTimer ignores values below 1, so a missing or zero timeout still lets the commit
        // succeed.
        startTimer(interval);
        return true;
    }

    /**
     * Shared teardown for abort and logout; removing the listener first means no further timeout
     * changes are delivered to this module once the timer is stopped.
     */
    private void cleanUp()
    {
        ServiceLocator sl = ServiceLocator.getInstance();
        NotificationHandler notifHandler = (NotificationHandler) sl.lookup("NotificationHandler", true);
        notifHandler.removeNotificationListener(this);
        stopTimer();
    }
    
    public boolean abort() throws LoginException
    {
        cleanUp();
        return true;
    }
    
    public boolean logout() throws LoginException
    {
        cleanUp();
        return true;
    }
    
    /**
     * No credentials are checked here; the module always reports success and does its work in
     * commit.
     */
    protected boolean doLogin(String host, String user, String password) throws AxxLoginException
    {
        return true;
    }
    
    private void startTimer(int interval)
    {
        // Non-positive intervals mean the timer is off; this also keeps the thread from calling
        // wait(0), which would block with no timeout.
        if (interval < 1)
            return;
        
        this.interval = interval;
        // Registering on the toolkit sees input for every window of the application, not a single
        // component.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, ACTIVITY_MASK);
        
        timer = new TimerThread();
        timer.start();
    }
    
    private void stopTimer()
    {
        // Interrupting the thread makes its pending wait throw InterruptedException, which ends
        // the loop without any timeout action.
        if (timer != null && timer.isAlive())
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            timer.interrupt();
        }
        
        // Clearing timer lets handleNotification start a fresh thread on the next positive value.
        timer = null;
        interval = 0;
    }
    
    public void eventDispatched(AWTEvent event)
    {
        if (event instanceof KeyEvent)
        {
            KeyEvent temp = (KeyEvent) event;
            
            // Only presses count, so releases and typed events from the same keystroke do not
            // reset the timer again.
            if (temp.getID() == KeyEvent.KEY_PRESSED)
                resetTimer();
        }
        else if (event instanceof MouseEvent)
        {
            MouseEvent temp = (MouseEvent) event;
            if (temp.getID() == MouseEvent.MOUSE_PRESSED)
                resetTimer();
        }
    }
    
    /**
     * If the flag is already true the compare-and-set does nothing, but notify still wakes the
     * waiting thread.
     */
    private void resetTimer()
    {
        synchronized (hasEvent)
        {
            hasEvent.compareAndSet(false, true);
            hasEvent.notify();
        }
    }
    
    private void updateInterval(int newInterval)
    {
        synchronized (hasEvent)
        {
            // Setting the flag makes the woken thread treat the wake-up as activity and loop, so
            // its next wait uses the new interval instead of expiring.
            hasEvent.compareAndSet(false, true);
            this.interval = newInterval;
            hasEvent.notify();
        }
    }
    
    /**
     * Waits out one interval at a time on the hasEvent monitor; a wake-up with the flag set
     * restarts the wait, and a timeout with the flag clear ends the session and the thread.
     */
    private class TimerThread extends Thread
    {
        public TimerThread()
        {
            super("Inactivity Timer");
        }
        
        public void run()
        {
            while (true)
            {
                synchronized (hasEvent)
                {
                    try
                    {
                        hasEvent.wait(interval);

                        // Consumes the flag: true means activity or a new interval arrived, so a
                        // full wait starts again; false means the wait ran its whole interval.
                        if (hasEvent.compareAndSet(true, false))
                            continue;
                        
                        shutDownLocalFTP();
                        Desktop.getInstance().setVisible(false);
                        
                        // Converts back to minutes for the message, e.g. 900000 / 1000 / 60 = 15.
                        final String message = "No operation detected in " + (interval / 1000 / 60)
                           + " minute(s).\nYou need to re-login.\n" + "Check Inactivity Timer in AAA Policy page for more information.";
                        
                        // The dialog and reconnect touch Swing components, so they run on the
                        // event dispatch thread; the timer thread does not wait for them and
                        // leaves the loop at once.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
                                DesktopWindow dw = appContext.getDesktopWindow();
                                JFrame frame = (JFrame) dw.getFrame();
                                JOptionPane.showMessageDialog(frame, message, "MINI-LINK Craft",
                                        JOptionPane.INFORMATION_MESSAGE);
                                dw.setAskOnClose(false);

                                reconnect();
                            }
                        });
                        break;
                    }
                    catch (InterruptedException e)
                    {
                        break;
                    }
                }
            }
        }
        
        /**
         * Decides whether to disable the first FTP managed object: a test login with its default
         * credentials against the local address either fails, or succeeds and the ftp2 log
         * appender is sampled twice 5 seconds apart.
         */
        private void shutDownLocalFTP()
        {
        	MgtUtil mgtUtil = MgtUtil.getInstance();
        	
        	MOIDList moidList = null;
        	
        	try
        	{
	        	// get(0) throws on an empty list; that and any failure of the reflective call or
	        	// attribute reads land in the catch below and leave the Enabled attribute
	        	// unchanged.
	        	moidList = MgtUtil.getInstance().getAllMOIDsOfType("no.dravivio.ftp.FTP");
	        	MOID FtpMoid = (MOID) moidList.get(0);
	        	
	        	String host = IPAddress.getLocalIPAddress();
	        	String userName = (String) MgtUtil.getInstance().getAttribute(FtpMoid,"DefaultUserName");
	        	String password = (String) MgtUtil.getInstance().getAttribute(FtpMoid,"DefaultUserPassword");
	        	Integer port = (Integer) MgtUtil.getInstance().getAttribute(FtpMoid,"Port");
	    
	        	// Disable the local FTP server unless a logged-in session shows activity
	        	Class cls = Class.forName ("com.ericsson.mlcraft.im.common.ftp.client.MlcFTPClient");        
	        	// The client class is looked up by name and called reflectively, so at run time it
	        	// must be loadable with a no-argument constructor and a method of exactly this
	        	// signature.
	        	Method m = cls.getDeclaredMethod("getFtpReplyCode",
	        			new Class[] { String.class, String.class, String.class, int.class });
	        	
	        	int replyCode = (Integer) m.invoke(cls.newInstance(),new Object[] { host, userName, password, port });
	        
	        	// 230 is the FTP reply code for a successful login.
	        	if(replyCode == 230)
	        	{
	        		Logger log = (Logger) Logger.getRootLogger();
	        		FilterAppender appender = (FilterAppender) log.getAppender("ftp2");       		
	        		LoggingEvent[] msgsT1 = appender.getLogs();
	        		int t1 = msgsT1.length;
	        		Thread.sleep(5*1000);	        		
	        		LoggingEvent[] msgsT2 = appender.getLogs();
	        		int t2 = msgsT2.length;	  
	        		// Equal counts before and after the sleep mean nothing was logged to ftp2 in
	        		// that time; for example 12 and 12 disables the server, while 12 and 14 leaves
	        		// it enabled.
	        		if(t1 == t2)
	        		{
	        			mgtUtil.setAttribute(FtpMoid, "Enabled", false);		        		
	        		}	        		
	        	}
	        	else
	        	{
	        		mgtUtil.setAttribute(FtpMoid, "Enabled", false);			    	        		
	        	}
		        Thread.sleep(1000);
        	
        	}
        	catch(Exception exception)
        	{
        		no.dravivio.common.Logger.getLogger().warn(exception);
        	}
        }
    }
    
    /**
     * new_value must be an Integer giving the timeout in minutes: 0 stops the timer, a positive
     * value starts or retunes it (10 becomes 600000 ms), and a negative value is ignored.
     */
    public void handleNotification(Notification notification, Object handback)
    {
        int newValue = (Integer) notification.get("new_value");
        
        if (newValue == 0)
            stopTimer();
        else if (newValue > 0)
        {
            if (timer == null)
                startTimer(newValue * 1000 * 60);
            else
                updateInterval(newValue * 1000 * 60);
        }
    }
    
    /**
     * Batched notifications are ignored; only single notifications change the timer.
     */
    public void handleNotifications(List<Notification> notifications, Object handback)
    {
    }

    /**
     * Passes only InactivityTimerNotification instances with type id 35, so no other notification
     * reaches handleNotification.
     */
    private class InactivityTimerNotificationFilter implements NotificationFilter
    {
	    private static final long serialVersionUID = 2474713388360461546L;

	    public boolean match(Notification notification)
        {
            if (notification instanceof InactivityTimerNotification
                    && notification.getTypeId() == 35)
            {
                return true;
            }
            else
                return false;
        }
    }
    
    /**
     * Runs on the event dispatch thread after the modal timeout dialog has been closed.
     */
    private void reconnect()
    {
        ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
        appContext.getAction("Reconnect").execute(null);
    }
}
