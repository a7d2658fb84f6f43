package com.ericsson.mlcraft.common.topology;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.cache.Cache;
import no.dravivio.common.cache.CacheFactory;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.RID;

/**
 * A cache containing topology information about (physical) entities in the NE and their
 * mapping to interfaces.
 * RFC 2737 and RFC 2233 or equivalent supported MIBs must be available on the target
 * @see no.dravivio.il.snmp.SnmpAdapter
 *
 */
public class MLNE_EntityCache implements MLNE_EntityCacheIf {
  private static final String ENT_PHYS_TABLE                = "entPhysicalEntry";
  private static final String ENT_PHYS_CONTAINED_COL      = "entPhysicalContainedIn";
  private static final String ENT_PHYS_CLASS_COL = "entPhysicalClass";
  private static final String ENT_ALIAS_MAPPING_TABLE       = "entAliasMappingEntry";
  private static final String ENT_ALIAS_MAPPING_COL         = "entAliasMappingIdentifier";
  private static final String IF_STACK_TABLE                = "ifStackEntry";
  private static final String IF_STACK_STATUS_COL           = "ifStackStatus";
  private static final String MLNE_SNMP_CACHE_ID            = "MLCraft";
  private static final String MLNE_SNMP_CACHE_FAC           = "CacheFactory";
  private static final String DEF_CACHE_CLASS               = "no.dravivio.il.snmp.cache.SNMPCache";
  /**
   * Live maps read by queries; refresh builds the updated maps and then swaps them in.
   */
  private volatile HashMap<Long, MLNE_IfInfo> cachedIfs = new HashMap<Long, MLNE_IfInfo>();
  private volatile HashMap<Long, MLNE_PhysInfo> cachedPhys = new HashMap<Long, MLNE_PhysInfo>();
  private HashMap<Long, MLNE_IfInfo> updatedCachedIfs = new HashMap<Long, MLNE_IfInfo>();
  private HashMap<Long, MLNE_PhysInfo> updatedCachedPhys = new HashMap<Long, MLNE_PhysInfo>();
  private SnmpAdapter adapter;
  private RID rid;
  private volatile boolean needsRefresh = true;
  private final Object refreshLock = new Object();
  /**
   * One cache per RID, shared by every caller; guarded by synchronizing on this map in
   * instance(rid, adapter).
   */
  private static HashMap<RID, MLNE_EntityCacheIf> caches = new HashMap<RID, MLNE_EntityCacheIf>();  
  private static Logger log = Logger.getLogger();
  
  private MLNE_EntityCache(SnmpAdapter adapter, RID rid) {
    this.adapter = adapter;
    this.rid = rid;
  }
  
  /**
   * Get an instance of this cache bound to a resource.
   * @param rid resource id
   * @param adapter an SNMP adapter that can access the resource
   * @return an instance of the cache
   */
  public static MLNE_EntityCacheIf instance(RID rid, SnmpAdapter adapter) {
    MLNE_EntityCacheIf cache = null;
    boolean doRefresh = false;
    // Check and insert happen under one lock so two callers for a new RID get the same instance; a
    // later adapter argument is ignored for an existing RID.
    synchronized (caches) {
      if (!caches.containsKey(rid)) {
        // The stored object is the MLNE_SnmpEntityCache wrapper around this cache, not this cache
        // itself.
        cache = new MLNE_SnmpEntityCache(adapter,rid,new MLNE_EntityCache(adapter,rid));
        caches.put(rid,cache);
        doRefresh=true;
      } else {
        cache = (MLNE_EntityCacheIf) caches.get(rid);
      }
    }
    return cache;
  }
  
  /**
   * Get an already created instance of this cache bound to a resource.
   * @param rid resource id
   * @return an instance of the cache, or null if none exists
   */
  public static MLNE_EntityCacheIf instance(RID rid) {
    // Reads the shared map without the lock that instance(rid, adapter) takes.
    if (caches.containsKey(rid)) {
      return (MLNE_EntityCacheIf) caches.get(rid);
    }
    return null;
  }

  /**
   * Get the adapter used for this instance
   * @return an SNMPadapter
   */
  public SnmpAdapter getAdapter() {
    return adapter;
  }
  
  /**
   * Remove from the cache
   */
  public synchronized MLNE_EntityCacheIf clear() {
    // Takes the refresh lock as refresh does, so a clear cannot interleave with a map swap; also
    // drops the RID from the shared registry.
    synchronized (refreshLock) {
      cachedPhys.clear();
      cachedIfs.clear();
      needsRefresh = true;
      synchronized (caches) {
        return (MLNE_EntityCacheIf) caches.remove(rid);
      }
    }
  }

  /**
   * Method to name it more consistently
   */
  public synchronized MLNE_EntityCacheIf entity_clear() {
    return clear();
  }
  
  /**
   * Method for getting simple information about a physical as specified by moi and moc 
   *
   * @param moc MO class of physical
   * @param moi MO instance of physical
   */
  public MLNE_PhysInfo getPhysInfo(String moc, String moi) {
    refresh();

    Iterator<MLNE_PhysInfo> itr = cachedPhys.values().iterator();
    StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
    // Takes the number after the first slash, e.g. "x/3/1" gives slot 3; a moi without a slash
    // does not match.
    Pattern p = Pattern.compile("[^/]*/(\\d+)[/\\.]?.*");

    while (itr.hasNext()) {
      MLNE_PhysInfo info = (MLNE_PhysInfo) itr.next();
      boolean isStatic = helper.isStaticIdx(info.getIdx());
      if (isStatic) {
        Matcher m = p.matcher(moi);
        if (m.matches()) {
          Long slotNo = new Long(m.group(1));
          
          // For static indexes the slot encoded in the index must also equal the slot in the moi.
          if ((helper.getSlotNo(info.getIdx()) == slotNo.longValue()) && 
              info.getMoc().equals(moc) && 
              info.getMoi().equals(moi)) {
            return info;
          }
        } else {
          if (info.getMoc().equals(moc) &&
              info.getMoi().equals(moi)) {
            return info;
          }
        }
      } else {
        if (info.getMoc().equals(moc) &&
            info.getMoi().equals(moi)) {
          return info;
        }
      }
    }
    
    return null;
  }
  
  /**
   * Adds a new PhysInfo to the currently cached PhysInfos
   *
   * @param instanceIdx index of PhysInfo
   * @param pinfo physical info
   */
  public void setPhysInfo(long instanceIdx, MLNE_PhysInfo pinfo) {
    Long key = new Long(instanceIdx);
    cachedPhys.put(key,pinfo);
   }
  
  /**
   * Method for getting simple information about physicals as specified by moi 
   *
   * @param moi MO instance of physical
   */
  public List<MLNE_PhysInfo> getPhysInfo(String moi){
	ArrayList<MLNE_PhysInfo> result = new ArrayList<MLNE_PhysInfo>();
    refresh();
    Iterator<MLNE_PhysInfo> itr = cachedPhys.values().iterator();
    
    while (itr.hasNext()) {
      MLNE_PhysInfo info = (MLNE_PhysInfo) itr.next();
      if (info.getMoi().equals(moi)){
        result.add(info);
      }
    }
    return result;
  }
  
  /**
   * Method for getting simple information about an interface as specified by moi and moc 
   *
   * @param moc MO class of interface
   * @param moi MO instance of interface
   */
  public MLNE_IfInfo getIfInfo(String moc, String moi) {
    refresh();

    Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();
    StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
    Pattern p = Pattern.compile("[^/]*/(\\d+)[/\\.]?.*");

    while (itr.hasNext()) {
      MLNE_IfInfo info = (MLNE_IfInfo) itr.next();
      boolean isStatic = helper.isStaticIdx(info.getIdx());
      if (isStatic) {
        Matcher m = p.matcher(moi);
        if (m.matches()) {
          Long slotNo = new Long(m.group(1));
          
          if ((helper.getSlotNo(info.getIdx()) == slotNo.longValue()) && 
              info.getMoc().equals(moc) && 
              info.getMoi().equals(moi)) {
            return info;
          }
        } else {
          if (info.getMoc().equals(moc) &&
              info.getMoi().equals(moi)) {
            return info;
          }
        }
      } else {
        if (info.getMoc().equals(moc) &&
            info.getMoi().equals(moi)) {
          return info;
        }
      }
    }
    
    return null;
  }

  /**
   * Method for getting simple information about an interface specified by regular expression
   * 
   * @param moiRegexp the regular expression
   * @return list of interfaces
   */
  public List<MLNE_IfInfo> getIfInfo(String moiRegexp)
  {
    refresh();

    ArrayList<MLNE_IfInfo> result = new ArrayList<MLNE_IfInfo>();
    // Uses find, so the expression may match any part of the moi unless anchored.
    Pattern pattern = Pattern.compile(moiRegexp);
    Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();

    while (itr.hasNext())
    {
      MLNE_IfInfo info = (MLNE_IfInfo) itr.next();
      Matcher matcher = pattern.matcher(info.getMoi());

      if (matcher.find())
      {
        result.add(info);
      }
    }

    return result;
  }

  /**
   * Method for getting simple information about an interface as specified by regular expression and module class
   * 
   * @param moc MO class of the interface
   * @param moiRegexp the regular expression to match MO Instance of the interface
   * @return list of interfaces
   */
  public List<MLNE_IfInfo> getIfInfos(String moc, String moiRegexp)
  {
    refresh();

    ArrayList<MLNE_IfInfo> result = new ArrayList<MLNE_IfInfo>();
    Pattern pattern = Pattern.compile(moiRegexp);
    Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();

    while (itr.hasNext())
    {
      MLNE_IfInfo info = (MLNE_IfInfo) itr.next();

      // moc is dereferenced first, so a null moc throws while a null info moc just fails the
      // match.
      if (moc.equals(info.getMoc()))
      {
        Matcher matcher = pattern.matcher(info.getMoi());

        if (matcher.find())
        {
          result.add(info);
        }
      }
    }

    return result;
  }
  
  /**
   * Method for getting all physical entities
   *
   * @return a Map of entity indexes and MLNE_PhysInfo objects
   */
  public Map<Long, MLNE_PhysInfo> getPhysInfos() {
    refresh();
    
    // Read-only view of the current map; a later refresh swaps in a new map, so a held view keeps
    // the old data.
    return Collections.unmodifiableMap(cachedPhys);
  }

  /**
   * Method for getting all interfaces
   *
   * @return a Map of entity indexes and MLNE_IfInfo objects
   */
  public Map<Long, MLNE_IfInfo> getIfInfos() {
    refresh();
    
    return Collections.unmodifiableMap(cachedIfs);
  }
  
  /**
   * Method for getting simple information about a physical as specified by index
   *
   * @param instanceIdx index of physical
   * @return a MLNE_PhysInfo object, or null if not found
   */
  public MLNE_PhysInfo getPhysInfo(long instanceIdx) {
    refresh();
    Long key = new Long(instanceIdx);
    if (cachedPhys.containsKey(key)) return (MLNE_PhysInfo) cachedPhys.get(key);
    return null;
  }

  /**
   * Method for getting simple information about an interface as specified by index
   *
   * @param instanceIdx index of interface
   * @return a MLNE_IfInfo object, or null if not found
   */
  public MLNE_IfInfo getIfInfo(long instanceIdx) {
    refresh();
    Long key = new Long(instanceIdx);
    if (cachedIfs.containsKey(key)) return (MLNE_IfInfo) cachedIfs.get(key);
    return null;
  }

  /**
   * Method for getting the immediate physical parent of a specified physical entity or interface
   *
   * @param instanceIdx index of the entity/interface
   * @return a MLNE_PhysInfo object, or null
   */
  public MLNE_PhysInfo getPhysParent(long instanceIdx) {
    refresh();
    Long key = new Long(instanceIdx);
    if (cachedPhys.containsKey(key)) {
      Long parentIdx = new Long(((MLNE_PhysInfo) cachedPhys.get(key)).getParent());
      return (MLNE_PhysInfo) cachedPhys.get(parentIdx);
    } else if (cachedIfs.containsKey(key)) {
      Long parentIdx = new Long(((MLNE_IfInfo) cachedIfs.get(key)).getPhysParent());
      return (MLNE_PhysInfo) cachedPhys.get(parentIdx);
    }
    return null;
  }
  
  /**
   * Method for getting the immediate interface parent of a specified interface
   *
   * @param instanceIdx index of the interface
   * @return a MLNE_IfInfo object, or null
   */
  public MLNE_IfInfo getIfParent(long instanceIdx) {
    refresh();
    Long key = new Long(instanceIdx);
    if (cachedIfs.containsKey(key)) {
      long ifParent = ((MLNE_IfInfo) cachedIfs.get(key)).getParent();
      // Zero means no interface parent.
      if (ifParent != 0) {
        Long parentinst = new Long(ifParent);
        return (MLNE_IfInfo) cachedIfs.get(parentinst);
      }
    }
    return null;
  }

  /**
   * Method for getting the immediate physical parent of a specified interface using ifIdx
   *
   * @param instanceIdx ifIndex of the interface
   * @return a MLNE_PhysInfo object, or null
   */
  public MLNE_PhysInfo getPhysParentFromIfIdx(long instanceIdx) {
    refresh();
    Long key = new Long(instanceIdx);
    if (cachedIfs.containsKey(key)) {
      Long parentIdx = new Long(((MLNE_IfInfo) cachedIfs.get(key)).getPhysParent());
      return (MLNE_PhysInfo) cachedPhys.get(parentIdx);
    }
    return null;
  }
  
  /**
   * Method for getting a collection of physical entities contained in the specified entity
   *
   * @param instanceIdx index of the entity
   * @return collection of the child entity indexes (may be empty, depending on the physical
   * entity)
   */
  public Collection getPhysChildren(long instanceIdx) {
    refresh();
    Collection<Long> result = new ArrayList<Long>();
    Long key = new Long(instanceIdx);
    if (cachedPhys.containsKey(key)) {
      Iterator <Long> itr = ((MLNE_PhysInfo) cachedPhys.get(key)).getChildren().iterator();
      while (itr.hasNext()) {
        result.add((Long) itr.next());
      }
    }
    return result;
  }

  /**
   * Method for getting a collection of interfaces contained in the specified entity
   *
   * @param instanceIdx index of the entity/interface
   * @param isParentIf true if the supplied index is an interface
   * @return collection of the child interface indexes (may be empty, depending on the physical
   * entity)
   */
  public Collection getIfChildren(long instanceIdx,
      boolean isParentIf) {
    refresh();
    Collection<Long> result = new ArrayList<Long>();
 
    Long key = new Long(instanceIdx);
    if (!isParentIf && cachedPhys.containsKey(key)) {
      MLNE_PhysInfo phy = (MLNE_PhysInfo) cachedPhys.get(key);
      // Zero means the entity has no interface child.
      if (phy.getIfChild() != 0) result.add(new Long(phy.getIfChild()));
    }
    if (isParentIf && cachedIfs.containsKey(key)) {
      Iterator<?> itr = ((MLNE_IfInfo) cachedIfs.get(key)).getChildren().iterator();
      while (itr.hasNext()) {
        result.add((Long) itr.next());
      }
    }
    return result;
  }

  /**
   * Mark this cache as needing a refresh
   */
  public void markDirty() {
    // Only flags; the reload happens on the next query. A running refresh is waited for, so it
    // cannot reset the flag afterwards.
    synchronized (refreshLock) {
      needsRefresh = true;
    }
  }
  
  /**
   * Flushes the SNMP cache. To be useful, a SNMP cache flushing mechanism must be 
   * added through DI (dependency injection)
   */
  protected void clearSnmpCache() {
    ServiceLocator locator = ServiceLocator.getInstance();
    CacheFactory cf = (CacheFactory) locator.lookup(MLNE_SNMP_CACHE_FAC, true);
    if (cf != null) {
      Cache snmpCache = cf.getCache(DEF_CACHE_CLASS, MLNE_SNMP_CACHE_ID, rid.getId());
      
      if(snmpCache != null) {
        snmpCache.flush();
        log.debug("Refreshed SNMP cache"); 
      }
    }
  }
  
  /**
   * Refresh the cache if it is needed
   */  
  private void refresh() {
    // Checked once without the lock and again inside, so queries only lock while a refresh is
    // pending.
    if (needsRefresh) {
      // Only lock when a refresh is actually pending
      synchronized(refreshLock) {
        if (needsRefresh) {
          // The SNMP cache is flushed first so the tables below are read fresh from the NE.
          clearSnmpCache();
          refreshPhys();
          // Must follow refreshPhys, which creates updatedCachedIfs and fills it with alias-mapped
          // interfaces that stacking then extends.
          refreshIfs();
          // Maps are swapped only after both are fully built, so readers see either old or new
          // data.
          cachedIfs = updatedCachedIfs;
          cachedPhys = updatedCachedPhys;
          needsRefresh = false;
        }
      }
    }
  }

  /**
   * Reaquire and recreate the cache of physical devices.
   * We create a new object here to (potentially) avoid a long refresh period
   * blocking another thread
   */
  private void refreshPhys() {
    // Both updated maps are recreated here even if the tables are empty, in which case the caches
    // become empty.
    updatedCachedPhys = new HashMap<Long, MLNE_PhysInfo>();
    updatedCachedIfs = new HashMap<Long, MLNE_IfInfo>();
    String entPhysCols[] = { ENT_PHYS_CONTAINED_COL, ENT_PHYS_CLASS_COL };
    String entAliasCols[] = { ENT_ALIAS_MAPPING_COL };
    SnmpTable entPhysTable;
    SnmpTable entAliasTable;
    
    entPhysTable = adapter.getTable(ENT_PHYS_TABLE, entPhysCols, -1, null);
    entAliasTable = adapter.getTable(ENT_ALIAS_MAPPING_TABLE, entAliasCols, -1, null);
    if (entPhysTable.getIndexTable().getRowCount() > 0 && 
        entPhysTable.getRowCount() > 0) {
      boolean hasAlias = entAliasTable.getRowCount() > 0 &&
        entAliasTable.getIndexTable().getRowCount() > 0;
      
      List<?> physIndex = entPhysTable.getIndexTable().getColumn(0);
      List<?> aliasIfIndex = hasAlias ? entAliasTable.getColumn(0) : Collections.EMPTY_LIST;
      List<?> aliasIndex = hasAlias ? entAliasTable.getIndexTable().getColumn(0) : Collections.EMPTY_LIST;
      List<String> physStack = new ArrayList<String>(); 
      
      // Create a list of all the physical info objects found in the table
      for (int i = 0; i < entPhysTable.getRowCount(); i++) {
        Long idx = Long.valueOf((String) physIndex.get(i));
        Integer containedIn = (Integer) entPhysTable.getColumn(0).get(i);
        Integer physClass = (Integer) entPhysTable.getColumn(1).get(i);
        // Encoded as "parent.child", e.g. containedIn 1 and index 5 give "1.5"; parsed back in the
        // loop below.
        String stackEntry = containedIn + "." + idx;
        physStack.add(stackEntry);
        updatedCachedPhys.put(idx,new MLNE_PhysInfo(idx, physClass, adapter)); 
      }

      // Set the parent/children relation of each phys info object
      Iterator<String> itr = physStack.iterator();
      while (itr.hasNext()) {
        String stacking = (String) itr.next();
        Long parent = new Long(Long.parseLong(stacking.substring(0,
            stacking.indexOf("."))));
        Long child = new Long(Long.parseLong(stacking.substring(stacking
            .indexOf(".") + 1)));
        // add the child
        if (updatedCachedPhys.containsKey(parent)) 
          updatedCachedPhys.get(parent).addChild(child);
        // Set the parent to the physical parent
        if (updatedCachedPhys.containsKey(child)) 
          updatedCachedPhys.get(child).setParent(parent);
      }

      // Set any interfaces on the physical entity object
      for (int i = 0; i < aliasIfIndex.size(); i++) {
        try {
          String physStacking = (String) aliasIndex.get(i);
          String ifStacking = (String) aliasIfIndex.get(i);
          // The physical index is the part before the first dot of the alias row index.
          Long physParent = new Long(Long.parseLong(physStacking.substring(0,
              physStacking.indexOf("."))));
          // The interface index is the part after the last dot of the mapping value.
          int ifChild = Integer.parseInt(ifStacking.substring(ifStacking
              .lastIndexOf(".") + 1));

          /* Only add an interface if there is a corresponding phys entity */
          if (updatedCachedPhys.containsKey(physParent)) {
            // Only the last mapped interface is kept when an entity has several.
            updatedCachedPhys.get(physParent).setIfChild(ifChild);
            Long ifInstance = new Long(ifChild);
            MLNE_IfInfo newIf = (MLNE_IfInfo) updatedCachedIfs.get(ifInstance);
            if (newIf == null) {
              newIf = new MLNE_IfInfo(ifInstance, adapter);
              updatedCachedIfs.put(ifInstance,newIf);
            }
            newIf.setPhysParent(physParent);
          }
        } catch (NumberFormatException e)
        {
          // Bad rows are logged and skipped; the rest of the table is still processed.
          log.error("EntityCache.refreshPhys() failed to convert to int:" + e.getStackTrace());
        }
      }
    }
  }

  /**
   * Reacquire and recreate the cache of interfaces and their stacking.
   */  
  private void refreshIfs() {
    String stackCols[] = { IF_STACK_STATUS_COL };
    SnmpTable ifStackTable = null;
    List<?> stackIndexes = null;
    
    ifStackTable = adapter.getTable(IF_STACK_TABLE, stackCols, -1, null);
    if (ifStackTable.getIndexTable().getRowCount() > 0) {
      //keys are reversed
      stackIndexes = ifStackTable.getIndexTable().getColumn(0);
      Iterator<?> itr = stackIndexes.iterator();
      while (itr.hasNext()) {
        String stacking = (String) itr.next();
        // Index is "higher.lower"; the first part is taken as the child and the second as the
        // parent.
        Long child = new Long(Long.parseLong(stacking.substring(0, stacking
            .indexOf("."))));
        Long parent = new Long(Long.parseLong(stacking.substring(stacking.indexOf(".") + 1)));
        MLNE_IfInfo parentInfo = (MLNE_IfInfo) updatedCachedIfs.get(parent);
        //if the parent is 0, it may be noise in the equipment management table
        if (parent.longValue() != 0) {
          if (parentInfo == null) {
            parentInfo = new MLNE_IfInfo(parent, adapter);
            updatedCachedIfs.put(parent,parentInfo);
          }
          parentInfo.addChild(child);
        }
        // Child 0 is not stored as an interface.
        if (child.intValue() == 0) {
          continue;
        }
        if (updatedCachedIfs.containsKey(child)) {
          updatedCachedIfs.get(child).setParent(parent);
        } else {
          MLNE_IfInfo newChild = new MLNE_IfInfo(child,adapter);
          newChild.setParent(parent);
          updatedCachedIfs.put(child, newChild);
        }
      }
    }
  }  
}
