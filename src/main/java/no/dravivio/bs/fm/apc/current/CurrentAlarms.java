/*
 * Exposes the current alarm list as a management bean by forwarding each call to a
 * CurrentAlarmCacheImpl built over the alarm storage. onCircuitResolved has to run before the
 * other calls, since it looks up the storage and creates the cache; until then the cache field is
 * null. Each SQLException from the cache is logged and turned into a fallback result: false, null
 * or -1, or nothing for void methods. Filtered iteration goes through a separate dataview on the
 * same storage id, after committing the cache.
 */
package no.dravivio.bs.fm.apc.current;

import java.sql.SQLException;
import java.util.List;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.bs.fm.apc.wm.WorkingMemoryMBean;
import no.dravivio.bs.log.AlarmStorage;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * The Working Memory Component, i.e. The Current Alarm List
 */
public class CurrentAlarms extends DefaultAPF implements WorkingMemoryMBean
{
   /**
    * Used only by iterator, and looked up under the same id as storagePlugin.
    */
   private IDataview dataview = null;
   private AlarmStorage storagePlugin = null;
   private CurrentAlarmCache cache;
   private static Logger log = Logger.getLogger();
   /**
    * Filled by the first getStorageId call and reused afterwards.
    */
   private String storageId = null;
   private static final String DEFAULT_STORAGE_ID = "activealarmlog";
   private static final String STORAGE_ID_PROP="WorkingMemory.alarmstorage";
   
   
   public boolean add(AlarmNotification alarm)
   {
      try
      {
         // Alarms whose probable-cause qualifier starts with Test are also logged at info level;
         // the alarm is cached either way.
         if ( alarm.getProbCauseQual().startsWith("Test")) {
        	 log.info(alarm.getProbCauseQual());
         }
         
         return cache.add(alarm);
      }
      catch (SQLException e)
      {
         log.error("add:" + alarm,e);
         // False here marks a failed add, since the cache itself returns true on success.
         return false;
      }
   }
   
   public void clear()
   {
      try
      {
         cache.clear();
      }
      catch (SQLException e)
      {
         log.error("clear",e);
      }
   }
   
   public boolean contains(long seqNum)
   {
      return cache.contains(seqNum);
   }
   
   /**
    * These counters come straight from the cache's in-memory statistics, without a commit.
    */
   public Integer getClearedAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_CLEARED);
   }
   
   public Integer getCriticalAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_CRITICAL);
   }
   
   public Integer getInderterminateAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_INDETERMINATE);
   }
   
   public Integer getMajorAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_MAJOR);
   }
   
   public Integer getWarningAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_WARNING);
   }
   
   public Integer getMinorAlarms()
   {
      return cache.getSeverityCount(Severity.SEVERITY_MINOR);
   }
   
   public String getDescription()
   {
      return "Current Alarm List";
   }
   
   public Severity getMostSevereAlarm(NotExprFilter filter)
   {
      try
      {
         return cache.getMostSevereAlarm(filter);
      }
      catch (SQLException e)
      {
         log.error("getMostSevereAlarm:" + filter,e);
         return null;
      }
   }
   
   public SeverityInfo getSeverityInfo(MOID me)
   {
      try
      {
         return cache.getSeverityInfo(me);
      }
      catch (SQLException e)
      {
         log.error("getSeverityInfo:" + me,e);
         return null;
      }
   }
   
   public Integer getTotalAlarms()
   {
      return cache.getTotalAlarms();
   }
   
   public AxxIterator iterator(NotExprFilter filter)
   {
      try
      {
         // Pending cache changes are written first so the dataview query sees them; a null filter
         // runs an empty query string.
         cache.commit();
         if ( filter == null )
            return dataview.query("");
         else
            return dataview.query(filter.getFilter());
      }
      catch (Exception e)
      {
         // Any exception, not only SQLException, is logged with the filter text and yields null.
         log.error(
            "Query '"
               + (filter == null ? "(filter is null)" : filter.getFilter())
               + "' could not be executed",
            e);
         return null;
      }
   }
   
   public AlarmNotification query(long seqNum)
   {
      try
      {
         return cache.query(seqNum);
      }
      catch (SQLException e)
      {
         log.error("query:" + seqNum,e);
         return null;
      }
   }
   
   public List<AlarmNotification> queryAlarmPoint(MOID m, String alarmId)
   {
      try
      {
         return cache.queryAlarmPoint(m,alarmId);
      }
      catch (SQLException e)
      {
         log.error("queryAlarmPoint:" + m + ":" + alarmId,e);
         return null;
      }
   }
   
   public List<AlarmNotification> queryManagedElement(MOID meMoid)
   {
      try
      {
         return cache.queryManagedElement(meMoid);
      }
      catch (SQLException e)
      {
         log.error("queryManagedElement:" + meMoid,e);
         return null;
      }
   }
   
   public List<AlarmNotification> querySource(MOID m)
   {
      try
      {
         return cache.querySource(m);
      }
      catch (SQLException e)
      {
         log.error("querySource:" + m,e);
         return null;
      }
   }
   
   public boolean remove(long seqNum)
   {
      try
      {
         return cache.remove(seqNum);
      }
      catch (SQLException e)
      {
         log.error("remove:" + seqNum,e);
         return false;
      }
   }
   
   public int size()
   {
      try
      {
         return cache.size();
      }
      catch (SQLException e)
      {
         log.error("size",e);
         // -1 stands for a failed count.
         return -1;
      }
   }
   
   public void update(String[] ids, AlarmNotification alarm)
   {
      try
      {
         cache.update(ids,alarm);
      }
      catch (SQLException e)
      {
         log.error("update:" + ids + ":" + alarm,e);
      }
   }
   
   public void onCircuitResolved() {
      // Base class handling runs first; a missing dataview then stops startup with an
      // OperationException that carries only the message.
      super.onCircuitResolved();
      
      try {
         dataview = Storage.getInstance().getDataview(getStorageId());
      }
      catch (Exception e) {
         throw new OperationException("Storage not found :" + e.getMessage());
      }
      
      storagePlugin = getAlarmPlugin();
      // A new cache reloads its counters from storage and replaces any cache built by an earlier
      // call.
      cache = new CurrentAlarmCacheImpl(storagePlugin);
      
   }
   
   /**
    * Resolves the same storage id as a dataview and casts it to AlarmStorage; lookup failures, a
    * wrong type and a null result all become OperationException.
    */
   private AlarmStorage getAlarmPlugin() {
      AlarmStorage alarmstorage = null;
      try {
         String storageId = getStorageId();
         alarmstorage =
            (AlarmStorage) Storage.getInstance().getDataview(storageId);
      }
      catch (Exception e) {
         throw new OperationException(
            "Active Alarm Storage not found :" + e.getMessage(), e);
      }
      
      if ( alarmstorage == null ) {
         throw new OperationException("Active Alarm Storage not found");
      }
      return alarmstorage;
   }
   
   public String getStorageId()
   {
      // The profile property is read once, so later profile changes are not seen; without the
      // property the id is activealarmlog.
      if ( storageId == null )
         storageId =
            ApplicationRunner.getCurrentProfile().getProperty(
               STORAGE_ID_PROP,
               DEFAULT_STORAGE_ID);
      return storageId;
   }
   
}
