/*
 * Iterates a private snapshot of alarm notifications, taken from either a MOID-keyed map of lists
 * or a flat list, so later cache changes do not affect it. Batches come from next_n, and the
 * iterator closes itself once they run out.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.Logger;

  class TrapCacheIterator extends AbstractAxxIterator {
    private Iterator/*<AlarmNotification>*/ notifIter;
    List/*<AlarmNotification>*/ notifs;
    private Logger log = Logger.getLogger( "snmp.trapsync.TrapCacheIterator" ); 

    public TrapCacheIterator( Map/*<MOID,List<AlarmNotification>>*/ hm ) 
    {
      if(log.isDebugEnabled()) {
        log.debug("TrapCacheIterator(Map)");
      }
      notifs = new ArrayList/*<AlarmNotification>*/();
      // Flattens the lists of all MOIDs in the map's value order.
      Iterator i = hm.values().iterator();
      while ( i.hasNext() ) {
        List l = (List)i.next();
        notifs.addAll( l );
      }
      notifIter = notifs.iterator();
    }
    
    public TrapCacheIterator( List/*<AlarmNotification>*/ l )
    {
      if(log.isDebugEnabled()) {
        log.debug("TrapCacheIterator(List)");
      }
      notifs = new ArrayList();
      notifs.addAll( l );
      notifIter = notifs.iterator();
    }

    public Object[] next_n( int n ) {
      List retval = new ArrayList(n);
      int num;
      // For example, with 5 alarms, next_n(3) returns 3, and a second next_n(3) returns 2 and then
      // closes the iterator.
      for ( num=0; num < n && notifIter.hasNext(); num++ ) {
        retval.add( notifIter.next() );
      }
      if ( ! notifIter.hasNext() ) {
        close();
      }
      return retval.toArray();
    }
    public boolean hasNext() {
      return ( notifIter == null ? false : notifIter.hasNext() );
    }
    public int size() {
      return notifs.size();
    }    
    /**
     * After close, hasNext is false, while next_n and size must no longer be called because both
     * fields are null.
     */
    public void close() {
      notifs = null;
      notifIter = null;
    }
  }
