package no.dravivio.bs.fm;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.RIDFilter;

/**
 * Management interface of the Fault Manager service, the central service of the alarm handling
 * process.
 */
public interface FaultManagerMBean extends Mo {

    /** The resource the Fault Manager, its circuits and their APFs are registered under. */
    public static final RID RID = new RID("DBResource");

    /**
     * Retrieves the active alarms matching the filter.
     * @param filter The filter used.
     * @return An iterator over the alarms matching the filter.
     * @throws MBeanException
     */
    public AxxIterator getActiveAlarms(NotExprFilter filter) throws MBeanException;

    /**
     * Gets the moid of the Alarm Processing Function mbean with the given APF name.
     * @param apfName The APF name
     * @return The MOID of the APF mbean.
     * @throws MBeanException
     */
    public MOID getAlarmProcessingFunctionMoid(String apfName) throws MBeanException;

    /**
     * Gets a managed reference to the Alarm Processing Function.
     * @param apfName The APF name.
     * @return A reference to the APF mbean.
     * @throws MBeanException
     */
    public Mo getAlarmProcessingFunction(String apfName) throws MBeanException;

    /**
     * Marks alarms as acknowledged.
     * @param seqIds The sequence ids.
     * @return The operation response.
     * @throws MBeanException
     */
    public AckResp ack(long[] seqIds) throws MBeanException;

    /**
     * Adds a comment to alarms.
     * @param seqIds The sequence ids.
     * @param comment The comment.
     * @return The operation response.
     * @throws MBeanException
     */
    public CommentResp comment(long[] seqIds, String comment) throws MBeanException;

    /**
     * Removes alarms.
     * @param seqIds The sequence ids.
     * @return The operation response.
     * @throws MBeanException
     */
    public MgtOpResp remove(long[] seqIds) throws MBeanException;

    /**
     * Gets severity statistics for the active alarms of a managed element.
     * @param me The MOID of the managed element.
     * @return The statistics, or null if they could not be read.
     */
    public SeverityInfo getSeverityInfo(MOID me);

    /**
     * Gets the severity of the most severe active alarm matching the filter.
     * @param filter The filter to apply.
     * @return The most severe severity, or null if it could not be read.
     */
    public Severity getMostSevereAlarm(NotExprFilter filter);

    /**
     * Gets the history of the network elements matching the filter.
     * @param filter Selects the network elements.
     * @param nType Notification type: 7 alarms, 5 protection switches, 9 events.
     * @return An iterator over the notifications.
     */
    public AxxIterator getNeAlarms(RIDFilter filter, int nType);
}
