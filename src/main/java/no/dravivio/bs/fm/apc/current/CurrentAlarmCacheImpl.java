/*
 * Buffers changes to the current alarm list in memory and writes them to an AlarmStorage only when
 * commit runs. Each pending change is an AlarmHolder reached two ways: by source and alarm id in
 * alarmPointMap, and by sequence number in seqnoMap, both pointing at the same holder object. add
 * and remove change only holders and the severity counters. Single-alarm lookups answer from the
 * holders before storage, while size and the queries over many alarms call commit first and then
 * ask the storage. Counters start from the storage's own counts and are then kept up by add and
 * remove rather than reread.
 */
package no.dravivio.bs.fm.apc.current;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.bs.log.AlarmStorage;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * The current alarms are held in this cache and written to the alarm storage on commit.
 */
public class CurrentAlarmCacheImpl implements CurrentAlarmCache
{

   private static Logger log = Logger.getLogger();
   
   private AlarmStorage db = null;
   /**
    * Maps the alarm's source, then its alarm id, to a holder, so there is at most one holder per
    * alarm point, which add reuses when the same point is raised again.
    */
   private Map<Object,Map<String,AlarmHolder>> alarmPointMap = new HashMap<Object,Map<String,AlarmHolder>>();
   /**
    * Holds the same holder objects keyed by sequence number; commit walks only this map, so every
    * holder must also be registered here.
    */
   private Map<Long,AlarmHolder> seqnoMap = new HashMap<Long,AlarmHolder>();
   /**
    * Alarm counts indexed by Severity.value(), with six slots, one per severity filled in init and
    * clarStatistic.
    */
   Integer[] severityStatistic = new Integer[6];
   private int totalAlarms = 0;
   /**
    * Set by add and remove and reset only by clear; commit does nothing while it is false.
    */
   boolean dirty = false;
   
   public CurrentAlarmCacheImpl(AlarmStorage storagePlugin)
   {
      this.db = storagePlugin;
      // Loads the starting counters from storage; the holder maps start empty.
      init();
   }
   
   /**
    * Zeroes the total and every severity slot; clear calls it along with emptying the storage.
    */
   private void clarStatistic() {
      totalAlarms = 0;
      severityStatistic[Severity.SEVERITY_CLEARED.value()] = new Integer(0);
      severityStatistic[Severity.SEVERITY_CRITICAL.value()] = new Integer(0);
      severityStatistic[Severity.SEVERITY_INDETERMINATE.value()] = new Integer(0);
      severityStatistic[Severity.SEVERITY_MAJOR.value()] = new Integer(0);
      severityStatistic[Severity.SEVERITY_MINOR.value()] = new Integer(0);
      severityStatistic[Severity.SEVERITY_WARNING.value()] = new Integer(0);
   }
   
   private void init() {
      
      // On SQLException the error is only logged and construction continues with whatever counters
      // were set before the failure.
      try
      {
         totalAlarms = db.size();
         severityStatistic[Severity.SEVERITY_CLEARED.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_CLEARED));
         severityStatistic[Severity.SEVERITY_CRITICAL.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_CRITICAL));
         severityStatistic[Severity.SEVERITY_INDETERMINATE.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_INDETERMINATE));
         severityStatistic[Severity.SEVERITY_MAJOR.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_MAJOR));
         severityStatistic[Severity.SEVERITY_MINOR.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_MINOR));
         severityStatistic[Severity.SEVERITY_WARNING.value()] = new Integer(db.getSeverityCount(Severity.SEVERITY_WARNING));
      }
      catch (SQLException e)
      {
         log.error("init",e);
      }
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#commit()
    */
   public synchronized void commit() throws SQLException
   {
      // Nothing is written unless add or remove ran since creation or the last clear.
      if ( dirty ) {
         log.info("commit");
         Iterator<Map.Entry<Long,AlarmHolder>> iter = seqnoMap.entrySet().iterator();
         while (iter.hasNext())
         {
            Map.Entry<Long,AlarmHolder> entry = iter.next();
            AlarmHolder holder = entry.getValue();
            // A holder not yet committed that has a stored row (dbSeqNum above zero) has that row
            // deleted first, whether its state is ADD or DELETE, so a re-raised alarm point
            // replaces its stored alarm instead of gaining a second row.
            if ( holder.dbSeqNum > 0 && !holder.commited )
            {
               db.remove(holder.dbSeqNum);
            }
            // Only ADD holders are written back, and the new stored sequence number is kept so the
            // next change to this holder removes this row. Example: a holder with dbSeqNum 7
            // re-added as alarm 12 loses row 7, gains row 12 and ends with dbSeqNum 12.
            if ( holder.state == AlarmHolder.ADD && !holder.commited )
            {
               db.add(holder.alarm);
               holder.dbSeqNum = holder.alarm.getSequenceNumber();
            }
            // Holders stay in both maps after commit; the flag keeps later commits from writing
            // them again.
            holder.commited = true;
         }
      }
      
   }

   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#clearCache()
    */
   public void clearCache()
   {
      // Drops pending holders without writing them and leaves the counters and dirty as they are.
      alarmPointMap = new HashMap<Object,Map<String,AlarmHolder>>();
      seqnoMap = new HashMap<Long,AlarmHolder>();
   }
   
   /**
    * Returns null when the source or the alarm id under it is not cached; storage is not
    * consulted.
    */
   private AlarmHolder  getAlarmHolder(AlarmNotification alarm) {
      AlarmHolder holder = null;
      Map<String,AlarmHolder> alarmIdMap = alarmPointMap.get(alarm.getSource());
      if ( alarmIdMap != null ) {
         holder = alarmIdMap.get(alarm.getAlarmId());
      }
      
      return holder;

   }
   
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#add(no.dravivio.mgt.notification.AlarmNotification)
    */
   public synchronized boolean add(AlarmNotification alarm) throws SQLException
   {
      dirty = true;
      
      AlarmHolder holder = getAlarmHolder(alarm);
      
      // An alarm point already cached is overwritten in place and keeps its dbSeqNum, so commit
      // still removes the row stored before.
      if ( holder != null ) {
         // The holder is re-keyed under the new alarm's sequence number, and its old key is
         // removed first, so seqnoMap holds each holder under one number only.
         seqnoMap.remove( new Long(holder.alarm.getSequenceNumber()));
         seqnoMap.put( new Long(alarm.getSequenceNumber()), holder );
         holder.alarm = alarm;
         holder.state = AlarmHolder.ADD;
         holder.commited = false;
      }
      else {
         AlarmHolder newholder = new AlarmHolder();
         newholder.alarm = alarm;
         // For a new point, the first stored alarm with the same MOID and alarm id becomes the row
         // commit will remove; a null or empty result leaves nothing to remove.
         List<AlarmNotification> list = db.queryAlarmPoint(alarm.getMOID(),alarm.getAlarmId());
         if ( list != null && list.size() > 0 ) {
            AlarmNotification prevAlarm = list.get(0);
            newholder.dbSeqNum = prevAlarm.getSequenceNumber();
         }
         // The per-source map is created on first use.
         Map<String,AlarmHolder> alarmIdMap = alarmPointMap.get(alarm.getSource());
         if ( alarmIdMap == null ) {
            alarmIdMap = new HashMap<String,AlarmHolder>();
            alarmPointMap.put(alarm.getSource(),alarmIdMap);
         }
         alarmIdMap.put(alarm.getAlarmId(),newholder);
         seqnoMap.put( new Long(alarm.getSequenceNumber()), newholder );
         
      }
      
      //Update Statistics
      Integer count = severityStatistic[alarm.getSeverity().value()];
      // Adds one to the slot of the new alarm's severity and to the total, so three major alarms
      // become four.
      Integer newValue = new Integer(count.intValue()+1);
      severityStatistic[alarm.getSeverity().value()] = newValue;
      totalAlarms++;
      
      // Always true; storage failures surface as SQLException instead.
      return true;
      
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#remove(long)
    */
   public synchronized boolean remove(long seqNum) throws SQLException
   {
      dirty = true;
      
      // A cached holder is only marked DELETE and stays in both maps, so query and queryAlarmPoint
      // hide it until clear.
      AlarmHolder alarmHolder = seqnoMap.get(new Long(seqNum));
      AlarmNotification alarm = null;
      if ( alarmHolder != null ) {
         alarmHolder.state = AlarmHolder.DELETE;
         alarmHolder.commited = false;
         alarm = alarmHolder.alarm;
      }
      else {
         // An alarm found only in storage is cached as a DELETE holder whose dbSeqNum is seqNum,
         // so commit deletes that row.
         alarm = db.query(seqNum);
         if ( alarm != null ) {
            alarmHolder = new AlarmHolder();
            alarmHolder.alarm = alarm;
            alarmHolder.state = AlarmHolder.DELETE;
            alarmHolder.dbSeqNum = seqNum;
            Map<String,AlarmHolder> alarmIdMap = alarmPointMap.get(alarm.getSource());
            if ( alarmIdMap == null ) {
               alarmIdMap = new HashMap<String,AlarmHolder>();
               alarmPointMap.put(alarm.getSource(),alarmIdMap);
            }
            alarmIdMap.put(alarm.getAlarmId(),alarmHolder);
            seqnoMap.put( new Long(alarm.getSequenceNumber()), alarmHolder );
         }
      }
      // Counters drop only when the alarm was found; an unknown sequence number changes nothing
      // yet still returns true.
      if ( alarm != null ) {
         Integer count = severityStatistic[alarm.getSeverity().value()];
         Integer newValue = new Integer(count.intValue()-1);
         severityStatistic[alarm.getSeverity().value()] = newValue;
         totalAlarms--;
      }
      return true;
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#clear()
    */
   public void clear() throws SQLException {
      // Pending holders are discarded, not committed, before the storage is emptied.
      dirty = false;
      clearCache();
      clarStatistic();
      db.clear();
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#contains(long)
    */
   public boolean contains(long seqNum)
   {
      // True also for holders marked DELETE, and false for alarms held only in storage.
      return seqnoMap.containsKey(new Long(seqNum));
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#getSeverityCount(no.dravivio.mgt.notification.Severity)
    */
   public Integer getSeverityCount(Severity sev)
   {
      // Returns the in-memory counter without committing or reading storage.
      return severityStatistic[sev.value()];
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#getMostSevereAlarm(NotExprFilter)
    */
   public Severity getMostSevereAlarm(NotExprFilter filter)
      throws SQLException
   {
      commit();
      return db.getMostSevereAlarm(filter);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#getSeverityInfo(no.dravivio.mgt.MOID)
    */
   public SeverityInfo getSeverityInfo(MOID me) throws SQLException
   {
      commit();
      return db.getSeverityInfo(me);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#getTotalAlarms()
    */
   public Integer getTotalAlarms()
   {
      return new Integer(totalAlarms);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#query(long)
    */
   public AlarmNotification query(long seqNum) throws SQLException
   {
      AlarmNotification alarm = null;
      
      // A cached holder wins over storage: DELETE gives null without asking storage, and any other
      // state gives the cached alarm.
      AlarmHolder holder = seqnoMap.get(new Long(seqNum));
      if ( holder == null ) {
         alarm = db.query(seqNum);
      }
      else {
         if ( holder.state == AlarmHolder.DELETE ) {
            //DO NOTHING
         }
         else {
            alarm = holder.alarm;
         }
      }
      
      return alarm;
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#queryAlarmPoint(MOID,
    *      java.lang.String)
    */
   public List<AlarmNotification> queryAlarmPoint(MOID moid, String alarmId) throws SQLException
   {
      // Looks up the source map by the MOID; a DELETE holder yields an empty list rather than
      // falling through to storage.
      Map<String,AlarmHolder> alarmIdMap = alarmPointMap.get(moid);
      if ( alarmIdMap != null ) {
         AlarmHolder holder = alarmIdMap.get(alarmId);
         if ( holder != null ) {
            if ( holder.state == AlarmHolder.DELETE ) {
               return new ArrayList<AlarmNotification>(1);
            }
            else {
               List<AlarmNotification> retval = new ArrayList<AlarmNotification>(1);
               retval.add(holder.alarm);
               return retval;
            }
         }
      }
      
      return db.queryAlarmPoint(moid,alarmId);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#queryManagedElement(no.dravivio.mgt.MOID)
    */
   public List<AlarmNotification> queryManagedElement(MOID meMoid) throws SQLException
   {
      commit();
      return db.queryManagedElement(meMoid);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#querySource(no.dravivio.mgt.MOID)
    */
   public List<AlarmNotification> querySource(MOID moid) throws SQLException
   {
      commit();
      return db.querySource(moid);
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#size()
    */
   public int size() throws SQLException
   {
      commit();
      return db.size();
   }
   
   /**
    * @see no.dravivio.bs.fm.apc.current.CurrentAlarmCache#update(java.lang.String[],
    *      no.dravivio.mgt.notification.AlarmNotification)
    */
   public void update(String[] ids, AlarmNotification alarm) throws SQLException
   {
      // ids must hold at least one element. A first id of Synch writes straight to storage,
      // bypassing holders and counters; otherwise the update is a remove by the alarm's sequence
      // number followed by add, so for an alarm that remove finds, the counters net out: four
      // major alarms go to three and back to four, total unchanged.
      if ( ids[0].equals("Synch")) {
         db.update(ids,alarm);
      }
      else {
         remove(alarm.getSequenceNumber());
         add(alarm);
      }
   }
   
   
   
}
