/*
 * Holds the interval, minimum delay and thread count for one named distributor task. Values start
 * from the constructor defaults and can be overridden from Properties keyed "<taskName>.interval",
 * "<taskName>.minDelay" and "<taskName>.threads". DistributorThreadContainer.addDistributorType
 * reads them through the getters.
 */
package no.dravivio.common.thread;

import java.util.Properties;

import no.dravivio.common.Logger;

/**
 * Configuration class for DistributorThread
 *
 */
public class DistributorThreadConfig {
    private static Logger log = Logger.getLogger();

    public final static String PROP_INTERVAL = "interval";
    public final static String PROP_MIN_DELAY = "minDelay";
    public final static String PROP_NO_THREADS = "threads";

    private String taskName;
    private long defInterval;
    // minimum delay between computing two consecutive different tasks
    private long defMinDelay;
    private int defNumThread;
    long interval;
    long minDelay;
    int numberOfThreads;

    public DistributorThreadConfig(String taskName, long defInterval, long defMinDelay, int defNumThread) {
        this.taskName = taskName;
        this.defInterval = defInterval;
        this.defMinDelay = defMinDelay;
        this.defNumThread = defNumThread;

        this.interval = defInterval;
        this.minDelay = defMinDelay;
        this.numberOfThreads = defNumThread;
    }

    public boolean readProperties(Properties properties) {

        try {
            // Only the interval is multiplied by 1000, and the default is multiplied too. With
            // defInterval 60, interval is 60 before readProperties and 60000 after it when no
            // property is set. minDelay and the thread count are taken as given.
            interval = Long.parseLong(properties.getProperty(this.taskName + "." + PROP_INTERVAL, "" + defInterval)) * 1000;
            minDelay = Long.parseLong(properties.getProperty(this.taskName + "." + PROP_MIN_DELAY, "" + defMinDelay));
            numberOfThreads = Integer.parseInt(properties.getProperty(this.taskName + "." + PROP_NO_THREADS, ""
                    + defNumThread));
            return true;
        } catch (Exception e) {
            // Fields assigned before a parse failure keep their new values. For example, a bad
            // minDelay leaves interval updated while minDelay and numberOfThreads stay as they
            // were, and false is returned.
            log.warn("Unable to load properties " + taskName, e);
        }
        return false;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getMinDelay() {
        return minDelay;
    }

    public void setMinDelay(long minDelay) {
        this.minDelay = minDelay;
    }

    public int getNumberOfThreads() {
        return numberOfThreads;
    }

    public void setNumberOfThreads(int numberOfThreads) {
        this.numberOfThreads = numberOfThreads;
    }

}
