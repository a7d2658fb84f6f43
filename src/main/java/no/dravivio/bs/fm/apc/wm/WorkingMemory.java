/*
 * Stores and queries active alarms by delegating to one named storage from the Storage registry,
 * exposing the results as management attributes. onCircuitResolved must run first: it looks up the
 * storage both as a generic dataview, used only by iterator, and as an AlarmStorage, used by the
 * storage-backed operations. The storage id comes from the current profile property
 * WorkingMemory.alarmstorage, defaulting to activealarmlog, and is cached after the first read.
 * Most operations catch any failure, log it and return a sentinel: null for queries, false for
 * boolean results, -1 for counts.
 */
package no.dravivio.bs.fm.apc.wm;

import java.util.List;

import no.dravivio.bs.fm.SeverityInfo;
import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.bs.log.AlarmStorage;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Alarm Working Memory - stores alarm objects
 */
public class WorkingMemory extends DefaultAPF implements WorkingMemoryMBean
{
	private static Logger log = Logger.getLogger();
	private AlarmStorage storagePlugin = null;
	private IDataview dataview = null;
	private static final String DEFAULT_STORAGE_ID = "activealarmlog";
	private static final String STORAGE_ID_PROP = "WorkingMemory.alarmstorage";
	private String storageId = null;

	/**
	 * Reads the profile property once; later profile changes are not picked up because the cached
	 * id is reused.
	 */
	public String getStorageId() {
	  if (storageId == null) {
	    storageId = ApplicationRunner.getCurrentProfile().getProperty(STORAGE_ID_PROP, DEFAULT_STORAGE_ID);
      }
      return storageId;
    }
    
    public String getDescription() {
      return "The Working Memory that keeps a set of alarms";    		
	}
    
	/*
	 * Redefined from AP
	 */
	public void onCircuitResolved() {
	  // Base resolution runs first, then the dataview lookup; a lookup failure is rethrown as
	  // OperationException carrying only the message, so resolution fails rather than leaving the
	  // working memory without storage.
	  super.onCircuitResolved();
	  try {
        dataview = Storage.getInstance().getDataview(getStorageId());
      } catch (Exception e) {
      	throw new OperationException("Storage not found :" + e.getMessage());
      }
	  // Looks up the same storage id again, this time requiring it to be an AlarmStorage.
	  storagePlugin = getAlarmPlugin();
	}
	
	/**
	 * Any lookup error, including a ClassCastException when the dataview is not an AlarmStorage,
	 * becomes an OperationException with the cause attached; a null result is rejected the same
	 * way, so storagePlugin is non-null after a successful onCircuitResolved.
	 */
	private AlarmStorage getAlarmPlugin() {
	  AlarmStorage storagePlugin = null;
	  try {
        String storageId = getStorageId();
        storagePlugin = (AlarmStorage) Storage.getInstance().getDataview(storageId);
      } catch (Exception e) {
        throw new OperationException("Active Alarm Storage not found :" + e.getMessage(), e);
      }
      if (storagePlugin == null) {
        throw new OperationException("Active Alarm Storage not found");
      }
      return storagePlugin;
    }
    
    /**
     * Callers cannot tell a storage failure from a null result, since both come back as null.
     */
    public SeverityInfo getSeverityInfo(MOID me) {
      try {
        return storagePlugin.getSeverityInfo(me);
      } catch (Exception e) {
        log.error("getSeverityInfo()", e);
        return null;
      }
	}
    
    public Severity getMostSevereAlarm(NotExprFilter filter) {
      try {
        return storagePlugin.getMostSevereAlarm(filter);
      } catch (Exception e) {
      	log.error("getMostSevereAlarm()", e);
        return null;
      }	
    }
	
	/**
	 * A storage failure is reported as false, the same as a refused add.
	 */
	public boolean add(AlarmNotification alarm) {
	  try {
        return storagePlugin.add(alarm);
      } catch (Exception e) {
        log.error("add()", e);
        return false;
      }
	}

	public boolean remove(long seqNum) {
	  try {
		return storagePlugin.remove(seqNum);
      } catch (Exception e) {
        log.error("remove()", e);
        return false;
      }
	}
	
	/**
	 * Failures are only logged; the caller gets no signal that the update did not happen.
	 */
	public void update(String[] ids, AlarmNotification alarm) {
	  try {
        storagePlugin.update(ids, alarm);   
      } catch (Exception e) {
      	log.error("update()", e);
      }
	}

	public boolean contains(long seqNum) {
      try {
		return storagePlugin.contains(seqNum);
      } catch (Exception e) {
      	log.error("contains()", e);
        return false;
      }
	}
	
	public AlarmNotification query(long seqNum) {
	  try {
		return storagePlugin.query(seqNum);
      } catch (Exception e) {
      	log.error("query()", e);
        return null;
      }	  
	}
	
	public List queryAlarmPoint(MOID moid, String alarmId) {
	  try {
		return storagePlugin.queryAlarmPoint(moid, alarmId);   
      } catch (Exception e) {
      	log.error("query()", e);
        return null;
      }
	}
	
	public List queryManagedElement(MOID meMoid) {
	  try {
		return storagePlugin.queryManagedElement(meMoid);   
      } catch (Exception e) {
      	log.error("queryManagedElement()", e);
        return null;
      }	  
	}
	
	public List querySource(MOID moid) {
	  try {
		return storagePlugin.querySource(moid);   
      } catch (Exception e) {
      	log.error("querySource()", e);
        return null;
      }
	}

	/**
	 * -1 signals failure; getTotalAlarms passes this through, so the total reads -1 when the
	 * storage call fails.
	 */
	public int size() {
	  try {
		return storagePlugin.size();   
      } catch (Exception e) {
      	log.error("size()", e);
        return -1;
      }
	}
	
	/**
	 * Uses the dataview, not the alarm storage; a null filter runs the empty query string,
	 * otherwise the filter's expression. Only DatabaseException is caught and turned into null,
	 * other exceptions reach the caller.
	 */
	public AxxIterator iterator(NotExprFilter filter) {
	  try {
	    if (filter == null) {
		  return dataview.query("");	
		} else {
		  return dataview.query(filter.getFilter());			
		}
      } catch (DatabaseException e) {
      	log.error("Query '" + (filter == null ? "" : filter.getFilter()) + "' could not be executed", e);
		return null;
      }	
	}
	
	public void clear() {
	  try {
        storagePlugin.clear();   
      } catch (Exception e) {
      	log.error("clear()", e);
      }        
	}
	
	public boolean reload() {
      return false;
    }
	
	/**
	 * Boxes the storage count for one severity and returns -1 when counting fails; the other
	 * severity getters follow the same pattern.
	 */
	public Integer getClearedAlarms() {
	  try {
		return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_CLEARED));   
      } catch (Exception e) {
      	log.error("Failed getting severity count", e);
      	return new Integer(-1);
      }
	}
	
	public Integer getWarningAlarms() {
	  try {
		return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_WARNING));     
      } catch (Exception e) {
      	log.error("Failed getting severity count", e);
      	return new Integer(-1);
      }
	}
	
	public Integer getMinorAlarms() {
      try {
        return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_MINOR));     
      } catch (Exception e) {
        log.error("Failed getting severity count", e);
        return new Integer(-1);
      }	
	}
	
	public Integer getMajorAlarms() {
      try {
        return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_MAJOR));     
      } catch (Exception e) {
        log.error("Failed getting severity count", e);
        return new Integer(-1);
      }		
	}
	
	public Integer getCriticalAlarms() {
      try {
        return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_CRITICAL));     
      } catch (Exception e) {
        log.error("Failed getting severity count", e);
        return new Integer(-1);
      }					
	}
	
	public Integer getInderterminateAlarms() {
      try {
        return new Integer(storagePlugin.getSeverityCount(Severity.SEVERITY_INDETERMINATE));     
      } catch (Exception e) {
        log.error("Failed getting severity count", e);
        return new Integer(0);
      }							
	}
	
	public Integer getTotalAlarms() {
	  return new Integer(size());
	}
}
