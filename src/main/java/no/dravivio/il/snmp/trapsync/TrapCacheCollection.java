package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * This is a registry where one can stuff trap caches, and fetch the contents
 * from a single point of contact.
 **/
public class TrapCacheCollection {
  /**
   * Each RID maps to a list of sub caches, so one resource can feed several caches; every read
   * below merges across all of them.
   */
  Map/*<RID,List<TrapCache>*/ cachedResources = new HashMap/*<RID,List<TrapCache>*/();

  static TrapCacheCollection instance = null;
  
  /**
   * Lazily creates the shared instance; synchronized so two first callers cannot each build their
   * own collection.
   */
  public static synchronized TrapCacheCollection getInstance() {
    if ( instance == null )
      instance = new TrapCacheCollection();
    return instance;
  }
  
  /** 
   * Clear the trap cache for a RID. 
   * @param rid  RID for which to clear the cache(s)
   */
  public synchronized void clear( RID rid ) {
    List/*<TrapCache>*/ subCaches = (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null )
      return;
    // Empties the sub caches but keeps them registered, so traps added afterwards are still
    // collected for this RID.
    Iterator/*<TrapCache>*/ i = subCaches.iterator();
    while ( i.hasNext() ) {
      TrapCache tc = (TrapCache)i.next();
      tc.clear();
    }
  }
  
  /** 
   * Get all collected traps for a RID, and remove the cached traps. 
   * @param rid  RID for which to get the cached traps
   * @return Map which maps MOID to List of Alarms
   */
  public synchronized Map/*<MOID, List<Alarm>*/ destructiveGet( RID rid ) {
    List/*<TrapCache>*/ subCaches = (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null )
      return new HashMap/*<MOID, <List<Alarm>*/();
    // Unknown RIDs yield an empty map, never null, so callers need no null check.
    Map/*<MOID, List<Alarm>*/ hm = new HashMap();
    Iterator/*<TrapCache>*/ i = subCaches.iterator();
    while ( i.hasNext() ) {
      TrapCache tc = (TrapCache)i.next();
      // Each sub cache hands over its whole map and starts a fresh one, so the traps returned here
      // are gone from the caches.
      Map/*<MOID, List<Alarm>*/ m = tc.destructiveGet();
      Iterator/*<MOID>*/ j = m.keySet().iterator();
      while ( j.hasNext() ) {
        MOID moid = (MOID)j.next();
        List/*<Alarm>*/ list = (List)m.get( moid );
        List/*<Alarm>*/ target = (List)hm.get( moid );
        // Two sub caches may hold lists for the same MOID; their alarms are appended into one
        // list, e.g. 2 and 3 alarms give 5.
        if ( target == null ) {
          target = new ArrayList/*<Alarm>*/();
          hm.put( moid, target );
        }
        target.addAll( list );
      }
    }
    return hm;
  }
  
  /** 
   * Get all collected traps for a RID. 
   * @param rid  RID for which to get the cached traps
   * @return List of collected alarms
   */
  public synchronized List/*Alarm*/ getAlarms( RID rid ) {
    List/*<TrapCache>*/ subCaches = 
          (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null )
      return new ArrayList/*<Alarm>*/();
    List/*<Alarm>*/ l = new ArrayList/*<Alarm>*/();
    Iterator/*<TrapCache>*/ i = subCaches.iterator();
    while ( i.hasNext() ) {
      // The cast requires every registered cache to be a TrapCacheImpl, which addTrapCache
      // enforces through its parameter type.
      TrapCacheImpl tc = (TrapCacheImpl)i.next();
      l.addAll( tc.getAlarms() );
    }
    return l;
  }
  
  /** 
   * Get all collected traps for a RID and MOID. 
   * @param rid  RID for which to get the cached traps
   * @param moid MOID for which to get the cached traps
   * @return List of collected alarms
   */
  public synchronized List/*Alarm*/ getAlarms( RID rid, MOID moid ) {
    List/*<TrapCache>*/ subCaches = 
          (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null )
      return new ArrayList/*<Alarm>*/();
    List/*<Alarm>*/ l = new ArrayList/*<Alarm>*/();
    Iterator/*<TrapCache>*/ i = subCaches.iterator();
    while ( i.hasNext() ) {
      TrapCacheImpl tc = (TrapCacheImpl)i.next();
      // a sub cache holds no list for a MOID it has not seen
      List/*<Alarm>*/ alarms = tc.getAlarms( moid );
      if ( alarms != null )
        l.addAll( alarms );
    }
    return l;
  }
  
  
  
  /** 
   * Add a TrapCache for a given RID. 
   * @param rid  RID for which to get the cached traps
   * @param subCache TrapCache to add
   */
  public synchronized void addTrapCache( RID rid, TrapCacheImpl subCache ) {
    List/*<TrapCache>*/ subCaches = 
               (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null ) {
      subCaches = new ArrayList/*<TrapCache>*/();
      cachedResources.put( rid, subCaches );
    }
    // The same cache added twice is listed twice, and its alarms are then returned twice by the
    // getters.
    subCaches.add( subCache );
  }
  
  /** 
   * Removes all trap caches for the given RID from the collection. 
   * @param rid  RID for which to clear the cache
   */
  public synchronized void remove( RID rid ) {
    // Drops the registration entirely, unlike clear, so later reads for this RID return empty
    // results.
    cachedResources.remove( rid );
  }
  
  /** 
   * Removes a trap cache for the given RID from this collection. 
   * rid  RID for which to clear the cache
   * tc   TrapCache to remove
   * */
  public synchronized void remove( RID rid, TrapCache tc ) {
    List/*<TrapCache>*/ subCaches = (List/*<TrapCache>*/)cachedResources.get( rid );
    if ( subCaches == null )
      return;
    Iterator/*<TrapCache>*/ i = subCaches.iterator();
    while ( i.hasNext() ) {
      TrapCache t = (TrapCache)i.next();
      // Removes every entry equal to the given cache, so duplicates from repeated adds all go; the
      // RID key stays even when its list becomes empty.
      if ( t.equals( tc ) )
        i.remove();
    }
  }

  /**
   * Returns an iterator over the cached traps for the given RID.
   * @param rid RID for which to return an iterator
   * @return An iterator iterating the different alarms
   */
  public synchronized AxxIterator getIterator( RID rid ) {
    // The iterator works on a snapshot, so traps added later do not appear in it.
    return new TrapCacheIterator( getAlarms( rid ) );
  }
  
}
