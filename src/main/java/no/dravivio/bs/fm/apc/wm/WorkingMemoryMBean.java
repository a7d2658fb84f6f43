package no.dravivio.bs.fm.apc.wm;

import java.util.List;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Management interface of an alarm working memory, the store of the active alarms of a circuit.
 * Storage errors are logged and reported as null, false or -1.
 */
public interface WorkingMemoryMBean extends Mo {

    /**
     * Update ids for an update of the synchronization state of an alarm only.
     */
    public static final String[] SYNCH_UPDATE = { "Synch" };

    public String getStorageId();

    public String getDescription();

    public SeverityInfo getSeverityInfo(MOID me);

    public Severity getMostSevereAlarm(NotExprFilter filter);

    /**
     * A storage error gives false rather than an exception, so false does not always mean the
     * alarm was refused.
     */
    public boolean add(AlarmNotification alarm);

    /**
     * False may mean the alarm was not found, or that the storage failed.
     */
    public boolean remove(long seqNum);

    /**
     * Updates a stored alarm.
     * @param ids What to update; SYNCH_UPDATE updates the synchronization state only.
     * @param alarm The alarm.
     */
    public void update(String[] ids, AlarmNotification alarm);

    public boolean contains(long seqNum);

    /**
     * Null may mean the alarm was not found, or that the storage failed.
     */
    public AlarmNotification query(long seqNum);

    public List<AlarmNotification> queryAlarmPoint(MOID moid, String alarmId);

    public List<AlarmNotification> queryManagedElement(MOID meMoid);

    public List<AlarmNotification> querySource(MOID moid);

    /**
     * Gives -1 on a storage error, so check the value before using it as a count.
     */
    public int size();

    /**
     * @param filter The filter; null gives all alarms.
     * @return An iterator over the alarms matching the filter.
     */
    public AxxIterator iterator(NotExprFilter filter);

    /**
     * Returns nothing, so a storage error here is only logged.
     */
    public void clear();

    public Integer getClearedAlarms();

    public Integer getWarningAlarms();

    public Integer getMinorAlarms();

    public Integer getMajorAlarms();

    public Integer getCriticalAlarms();

    public Integer getInderterminateAlarms();

    public Integer getTotalAlarms();
}
