package no.dravivio.bs.fm.apc.wm;

import no.dravivio.bs.fm.AckResp;
import no.dravivio.bs.fm.CommentResp;
import no.dravivio.bs.fm.MgtOpResp;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the alarm management policy APF: acknowledge, comment and remove alarms
 * held in the working memory.
 */
public interface ManagementMBean extends Mo {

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
     * Received alarms are counted separately by whether they are clearable.
     */
    public Integer getReceivedClearableAlarms();

    public Integer getReceivedNonClearableAlarms();

    /**
     * Counts the alarms this APF blocked. The sequence number of the last one is given by
     * getLastBlockedAlarmId.
     */
    public Integer getBlockedAlarms();

    public Long getLastBlockedAlarmId();

    /**
     * A text describing this APF, as APCMBean.getDescription describes its circuit.
     */
    public String getDescription();
}
