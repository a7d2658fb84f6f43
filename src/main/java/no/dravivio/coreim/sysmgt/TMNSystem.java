/*
 * Top-level system management bean. It hands out references to the data-source and
 * persistent-property tables, creating each on first request. It also reports host name and
 * address, JVM memory figures in megabytes, release strings and uptime. shutdown announces itself
 * through a notification, waits, then stops services and exits the JVM from a separate thread.
 * Uptime is measured from the moment this instance was constructed.
 */
package no.dravivio.coreim.sysmgt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.notification.SysMgtNotification;

public class TMNSystem extends DefaultDynamicMBean implements TMNSystemMBean {

    private static Logger log = Logger.getLogger();
    private static String formatString = "m'm' s's'";
    /**
     * Shared formatter for the minutes-and-seconds tail of the uptime text; for example, 61000 ms
     * gives "1m 1s".
     */
    private static SimpleDateFormat format = new SimpleDateFormat(formatString);
    /**
     * Construction time in epoch milliseconds; getUptime subtracts it from the current time.
     */
    private long created = System.currentTimeMillis();

    public TMNSystem(MBeanInfo info) {
        super(info);
    }

    public TableRef getDataSources() {
        MOID moid = new MOID(DataSourceTable.class.getName(), "DataSourceTable", context.getResource().getRID());
        try {
            // The table has a fixed object id under this system's resource id, so an existing
            // instance is reused silently. Other errors are only logged and the reference is still
            // returned. getPersistentProperties follows the same pattern.
            context.getManagementServer().create(moid, null, null);
        } catch (InstanceAlreadyExistsException e) {
        } catch (OperationException e) {
            log.error("Caught exeption", e);
        } catch (MBeanException e) {
            log.error("Caught exeption", e);
        }
        TableRef result = new TableRef(moid);
        return result;
    }

    public TableRef getPersistentProperties() {
        MOID moid = new MOID(PersistentPropTable.class.getName(), "PersistentPropTable", context.getResource().getRID());
        try {
            context.getManagementServer().create(moid, null, null);
        } catch (InstanceAlreadyExistsException e) {
        } catch (OperationException e) {
            log.error("Caught exeption", e);
        } catch (MBeanException e) {
            log.error("Caught exeption", e);
        }
        TableRef result = new TableRef(moid);
        return result;
    }

    public String getServerHostName() {
        InetAddress host = null;
        try {
            host = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            log.error("Could not retrieve server host name", e);
        }
        // Falls back to "NA" when the local host cannot be resolved; getServerHostAddress does the
        // same.
        return (host == null ? "NA" : host.getHostName());
    }

    public String getServerHostAddress() {
        InetAddress host = null;
        try {
            host = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            log.error("Could not retrieve server host address", e);
        }
        return (host == null ? "NA" : host.getHostAddress());
    }

    /**
     * Returns total memory in MB
     */
    public Double getTotalMemory() {
        Runtime rt = Runtime.getRuntime();
        return round(rt.totalMemory());
    }

    /**
     * Returns used memory in MB
     */
    public Double getUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        return round((rt.totalMemory() - rt.freeMemory()));
    }

    /**
     * Returns free memory in MB
     */
    public Double getFreeMemory() {
        Runtime rt = Runtime.getRuntime();
        return round(rt.freeMemory());
    }

    private static Double round(long i) {
        // Converts bytes to megabytes, then cuts (not rounds) to two decimals through the int
        // cast. For example, 1000000 bytes is 0.9536 MB, 95.36 becomes 95, and the result is 0.95.
        double mb = i / 1048576D; //1024*1024;
        double d = (int) (mb*100) / 100D;
        return new Double(d);
    }

    public void shutdown() {
        final int delay = 10;
        SysMgtNotification notif = new SysMgtNotification(1, "system");
        notif.setNumber(delay);
        // The notification carries the delay in seconds and is passed to handleNotification before
        // the wait starts.
        handleNotification(notif, null);
        log.info("Shutting down system in " + delay + " seconds");
        try {
            // The caller's thread blocks for the full delay. An interrupt just ends the wait
            // early, and shutdown proceeds.
            Thread.sleep(delay * 1000);
        } catch (InterruptedException e1) {
        }

        // shutdown returns as soon as this thread is started. Stopping services through the
        // ServiceStarter, when one is registered, and exiting with status 0 both happen on this
        // thread.
        Thread shutdownWait = new Thread("ServicesStopper") {

            public void run() {
                ServiceLocator sl = ServiceLocator.getInstance();
                ServiceStarter starter = (ServiceStarter) sl.lookup("ServiceStarter", false);
                if (starter != null) {
                    starter.shutdown();
                }
                System.exit(0);

            }
        };
        shutdownWait.start();
    }

    public String getRelease() {
        return Release.getRelease();
    }

    public String getIcs() {
        return Release.getIcs();
    }

    public String getUptime() {
        return toString(System.currentTimeMillis() - created);
    }


    private static String toString(long millis) {
        // Splits the elapsed time into whole days and hours, then formats the remainder under one
        // hour as minutes and seconds. For example, 90061000 ms gives "1d 1h 1m 1s", and the day
        // part is left out when it is zero.
        int days = (int) (millis / (24 * 60 * 60 * 1000));
        millis = millis % (24 * 60 * 60 * 1000);
        int hrs = (int) (millis / (60 * 60 * 1000));
        millis = millis % (60 * 60 * 1000);
        String text = format.format(new Date(millis));
        text = "" + hrs + "h " + text;
        if (days > 0) text = "" + days + "d " + text;
        return text;
    }
}
