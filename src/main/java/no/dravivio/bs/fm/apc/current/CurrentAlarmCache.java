package no.dravivio.bs.fm.apc.current;

import java.sql.SQLException;
import java.util.List;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Cache of the current alarms in front of the alarm storage. Changes are held in the cache and
 * written to the storage on commit.
 */
public interface CurrentAlarmCache
{
   /**
    * Writes the pending changes to the storage.
    */
   public void commit() throws SQLException;

   /**
    * Drops the cached alarms; pending changes are lost.
    */
   public void clearCache();

   /**
    * The addition is held in the cache until commit, and clearCache before that loses it.
    */
   public boolean add(AlarmNotification alarm) throws SQLException;

   /**
    * The removal is also held until commit, so the row stays in the storage until then.
    */
   public boolean remove(long seqNum) throws SQLException;

   /**
    * Removes all alarms, from the cache and from the storage.
    */
   public void clear() throws SQLException;

   public boolean contains(long seqNum);

   public Integer getSeverityCount(Severity sev);

   public Severity getMostSevereAlarm(NotExprFilter filter) throws SQLException;

   public SeverityInfo getSeverityInfo(MOID me) throws SQLException;

   public Integer getTotalAlarms();

   public AlarmNotification query(long seqNum) throws SQLException;

   public List<AlarmNotification> queryAlarmPoint(MOID moid, String alarmId) throws SQLException;

   public List<AlarmNotification> queryManagedElement(MOID meMoid) throws SQLException;

   public List<AlarmNotification> querySource(MOID moid) throws SQLException;

   public int size() throws SQLException;

   /**
    * Updates a stored alarm; ids starting with "Synch" update the synchronization state in the
    * storage only.
    */
   public void update(String[] ids, AlarmNotification alarm) throws SQLException;
}
