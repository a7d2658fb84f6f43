/*
 * Caches clearable alarm notifications per MOID so that each non-null alarm id has at most one
 * entry in a MOID's list: a newer report of the same alarm replaces the older one, and a cleared
 * report removes it. Every method except toString synchronizes on the instance and works on the
 * single map hm. destructiveGet and clear swap in a fresh map instead of emptying the old one.
 * Callers drain the cache with destructiveGet, read copies with get or getAlarms, and ask
 * getLastSeqNr for the highest device sequence number seen.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.TrendIndication;

public class TrapCacheImpl extends TrapCache {

  static Logger log = Logger.getLogger( "snmp.trapsync.TrapCacheImpl" ); 
  
  // moid -> List/*<AlarmNotification>*/
  private Map/*<MOID,List<AlarmNotification>>*/ hm = new HashMap/*<MOID,List<AlarmNotification>>*/();
  
  public TrapCacheImpl() {
  }
  
  public synchronized Long add( AlarmNotification notif ) {
    MOID moid = notif.getMOID();
    // This is the live list for the MOID, so later add and remove calls on it change the cache
    // directly; it is null if the MOID has no entry yet.
    List/*<AlarmNotification>*/ notifList = getAlarms( moid );
    if (log.isDebugEnabled() &&
        notif.getNeSequenceNumber() == -1) {
      log.debug("adding notification with NeSequenceNumber -1 to cache");
    }
    // Non-clearable alarms are never stored, and the caller gets null just as for a new alarm.
    if (! notif.isClearable()) {
      log.debug("Non-clearable alarm sent to cache" );
      return null;
    }
    if ( notifList == null ) {
      notifList = new ArrayList/*<AlarmNotification>*/();
      hm.put( moid, notifList );
    }

    // A first alarm on an empty list is reported as more severe than nothing.
    if ( notifList.size() == 0 )
      notif.setTrendIndication( TrendIndication.MORE_SEVERE );
    for ( int i = 0; i < notifList.size(); i++ ) {
      AlarmNotification oldNotif = (AlarmNotification)notifList.get( i );
      // Entries with a null alarm id never match, so several of them can sit in the same list. For
      // example, if the list holds alarm id x with sequence number 5 and severity major, and x
      // arrives again as cleared, the trend compares cleared with major, the old entry is dropped,
      // nothing is added and 5 is returned.
      if ( oldNotif.getAlarmId() != null && 
           oldNotif.getAlarmId().equals( notif.getAlarmId() ) ) {
        TrendIndication trend = TrendIndication.compareSeverity(
          notif.getSeverity(), oldNotif.getSeverity() 
        );
        notif.setTrendIndication( trend );
        Long old = new Long( oldNotif.getSequenceNumber() );
        // Removing by index is safe here because the method returns before the loop advances.
        notifList.remove( i );

        if ( !notif.getSeverity().equals( Severity.SEVERITY_CLEARED ) )
          notifList.add( notif );
        return old;
      } else {
        notif.setTrendIndication( TrendIndication.MORE_SEVERE );
      }
    }

    // A cleared alarm with no earlier match is not stored, though the list created above stays in
    // the map, possibly empty.
    if ( !notif.getSeverity().equals( Severity.SEVERITY_CLEARED ) )
      notifList.add( notif );
    return null;
  }

  public synchronized Map/*<MOID, List<AlarmNotification>>*/ destructiveGet() {
    // The caller receives the old map itself; later adds go only to the fresh map, so the two
    // never share state.
    Map retval = hm;
    hm = new HashMap/*<MOID,List<AlarmNotification>>*/();
    return retval;
  }

  public synchronized List/*<AlarmNotification>*/ destructiveGet( MOID moid ) {
    List retval = (List)hm.get( moid );
    hm.remove( moid );
    return retval;
  }

  public synchronized Map/*<MOID, List<AlarmNotification>>*/ get() {
    // Each list is copied, so callers can change the result without touching the cache, but the
    // notification objects are shared with it.
    Map retval = new HashMap/*<MOID,List<AlarmNotification>>*/();
    Iterator/*<MOID>*/ iter = hm.keySet().iterator();
    while ( iter.hasNext() ) {
      List/*<AlarmNotification>*/ l = new ArrayList/*<AlarmNotification>*/();
      MOID moid = (MOID)iter.next();
      l.addAll( (List/*<AlarmNotification>*/)hm.get( moid ) );
      retval.put( moid, l );
    }
    return retval;
  }

  public synchronized List/*<AlarmNotification*/ getAlarms() {
    List/*<AlarmNotification>*/ l = new ArrayList/*<AlarmNotification>*/();
    Iterator/*<Object>*/ iter = hm.values().iterator();
    while ( iter.hasNext() ) {
      Object o = iter.next();
      // Values that are not lists are skipped and logged only at debug level.
      if ( o instanceof List/*<AlarmNotification>*/ ) {
        List/*<AlarmNotification>*/ m = (List)o;
        l.addAll( m );
      } else {
        if (log.isDebugEnabled()) {
          log.debug ( "map entry expected to be List, was: "+o.getClass() );
        }
      }
    }
    return l;
  }

  public synchronized List/*<AlarmNotification*/ getAlarms( MOID moid ) {
    List/*<AlarmNotification>*/ l = null;
    // The key is found by a linear equals scan over the keys rather than a hashed lookup; the
    // matching list is returned live, or null if none matches.
    Iterator/*<MOID>*/ iter = hm.keySet().iterator();
    while ( iter.hasNext() ) {
      MOID m = (MOID)iter.next();
      if ( m.equals( moid ) ) {
        l = (List/*<AlarmNotification>*/)hm.get( m );
        break;
      }
    }
    return l;
  }

  public synchronized void remove( AlarmNotification notif ) {
    Iterator/*<Object>*/ iter = hm.values().iterator();
    while ( iter.hasNext() ) {
      Object o = iter.next();
      if ( o instanceof List ) {
        List/*<AlarmNotification>*/ m = (List/*<AlarmNotification>*/)o;
        Iterator/*<AlarmNotification>*/ i = m.iterator();
        while ( i.hasNext() ) {
          AlarmNotification an = (AlarmNotification)i.next();
          // Requires a non-null alarm id on notif. It removes the matches from every MOID's list
          // and leaves emptied lists in the map.
          if ( notif.getAlarmId().equals( an.getAlarmId() ) && 
             notif.getMOID().equals( an.getMOID() ) ) {
            i.remove();
          }
        }
      } else {
        if (log.isDebugEnabled()) {
          log.debug ( "map entry expected to be List, was: "+o.getClass() );
        }
      }
    }
  }

  public synchronized void remove( MOID moid ) {
    hm.remove( moid );
  }

  /**
   * Produces, for example,
   * <TrapCache:m1:{[seq:type,alarmId,alarmType,severity,probCauseQual,probableCause]},m2:{...}>.
   * It takes no lock on the map.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<TrapCache:");
    Iterator i = hm.keySet().iterator();
    while ( i.hasNext() ) {
      MOID moid = (MOID)i.next();
      List/*<Alarm>*/ l = (List/*<Alarm>*/)hm.get( moid );
      ListIterator li = l.listIterator();
      sb.append(moid.toString());
      sb.append(":{");
      while ( li.hasNext() ) {
        Notification n = (Notification)li.next();
        sb.append("[");
        sb.append(n.getSequenceNumber());
        sb.append(":");
        sb.append(n.getType());
        if ( n instanceof AlarmNotification ) {
          AlarmNotification an = (AlarmNotification)n;
          sb.append(",");
          sb.append(an.getAlarmId());
          sb.append(",");
          sb.append(an.getAlarmType());
          sb.append(",");
          sb.append(an.getSeverity());
          sb.append(",");
          sb.append(an.getProbCauseQual());
          sb.append(",");
          sb.append(an.getProbableCause());
        }
        sb.append("]");
      }
      sb.append("}");
      if ( i.hasNext() ) {
        sb.append(",");
      }
    }
    sb.append(">");
    return new String(sb);
  }

  public synchronized void clear() {
    hm = new HashMap/*<MOID,List<AlarmNotification>>*/();
  }

  /** 
   * Get the highest neSequenceNumber of any cached notification. 
   * @return long Value indicating the highest neSequenceNumber of any cached 
   * notification.
   **/
  public synchronized long getLastSeqNr() 
  {
    // Starts at -1, so an empty cache yields -1. For example, with cached numbers 3, 7 and -1 the
    // result is 7.
    long last = -1;
    Iterator iter = hm.values().iterator();
    while ( iter.hasNext() ) {
      List nots = (List)iter.next();
      Iterator niter = nots.iterator();
      while ( niter.hasNext() ) {
        long s = ((Notification)niter.next()).getNeSequenceNumber();
        if ( s > last )
          last = s;
      }
    }
    return last;
  }
    
}
