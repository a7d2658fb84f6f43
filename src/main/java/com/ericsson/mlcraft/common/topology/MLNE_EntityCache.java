package com.ericsson.mlcraft.common.topology;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;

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
 * Utility class for retrieving information about ENTITY instances, their
 * parents, children and interfaces.
 * <p>
 * This class uses cached information for speeding up data retrieval. The idea
 * is to:
 * <ol>
 *   <li> Retrieve all ENTITY instances and cache them into a HashMap.
 *   <li> Retrieve the alias mappings and attach the mapped interfaces to
 *         their physical entities.
 *   <li> Retrieve all links between interfaces from the interface stack.
 * </ol>
 * <p>
 * The following information is used:
 * <ul>
 *   <li> ENTITY-MIB::entPhysicalTable
 *   <li> ENTITY-MIB::entAliasMappingTable
 *   <li> IF-MIB::ifStackTable
 * </ul>
 */
public class MLNE_EntityCache implements MLNE_EntityCacheIf
{
    /** ENTITY-MIB::entAliasMappingEntry */
    private final static String ENT_ALIAS_MAPPING_TABLE = "entAliasMappingEntry";
    /** ENTITY-MIB::entAliasMappingIdentifier */
    private final static String ENT_ALIAS_MAPPING_COL = "entAliasMappingIdentifier";

    /** Table name */
    private final static String IF_STACK_TABLE = "ifStackEntry";
    /** Column */
    private final static String IF_STACK_STATUS_COL = "ifStackStatus";

    /** Cache id */
    private final static String MLNE_SNMP_CACHE_ID = "MLCraft";
    /** Cache factory IL id */
    private final static String MLNE_SNMP_CACHE_FAC = "CacheFactory";
    /** Default cache class */
    private final static String DEF_CACHE_CLASS = "no.dravivio.il.snmp.cache.SNMPCache";

    /** Hashmap of entity interface infos */
    private HashMap<Long,MLNE_IfInfo> cachedIfs;
    /** Hashmap of entity physical infos */
    private HashMap<Long,MLNE_PhysInfo> cachedPhys;

    /** Maps built during a refresh, swapped in when the refresh is complete. */
    private HashMap<Long,MLNE_IfInfo> updatedCachedIfs;
    private HashMap<Long,MLNE_PhysInfo> updatedCachedPhys;

    private SnmpAdapter adapter;
    private RID rid;
    private volatile boolean needsRefresh = true;
    private static HashMap<RID,MLNE_EntityCacheIf> caches = new HashMap<RID,MLNE_EntityCacheIf>();

    /** Our own logger */
    private static Logger log = Logger.getLogger();

    /**
     * Constructor for creation of MLNE_EntityCache instance.
     */
    private MLNE_EntityCache(SnmpAdapter adapter, RID resourceId)
    {
        cachedIfs = new HashMap<Long,MLNE_IfInfo>();
        cachedPhys = new HashMap<Long,MLNE_PhysInfo>();
        this.adapter = adapter;
        this.rid = resourceId;
    }

    /**
     * Returns one wrapped cache per RID, creating and registering it on first use; a later call
     * with another adapter keeps the first one.
     */
    public static MLNE_EntityCacheIf instance(RID resourceId, SnmpAdapter adapter)
    {
        MLNE_EntityCacheIf cache = null;
        // Set but never read, so creating a cache does not start a refresh; the first getter call
        // does that.
        boolean doRefresh = false;

        // Check cache
        synchronized(caches)
        {
            if(!caches.containsKey(resourceId))
            {
                // The registry stores the MLNE_SnmpEntityCache wrapper, not this class, so the
                // lookups below return the wrapper.
                cache = new MLNE_SnmpEntityCache(adapter,
                                                 resourceId,
                                                 new MLNE_EntityCache(adapter, resourceId));

                caches.put(resourceId, cache);
                doRefresh = true;
            }
            else
            {
                cache = caches.get(resourceId);
            }
        }

        return(cache);
    }

    /**
     * Returns null when no cache was ever created for the RID or it has since been cleared; this
     * overload never creates one.
     */
    public static MLNE_EntityCacheIf instance(RID rid)
    {
        // Reads the shared map without locking caches, unlike the creating overload.
        if(caches.containsKey(rid))
        {
            return(caches.get(rid));
        }

        return(null);
    }

    //----------------------------------------------------
    // Operational methods
    //----------------------------------------------------

    /**
     * Return SnmpAdapter attached to this cache instance.
     * @return Reference to the used SnmpAdapter
     */
    public SnmpAdapter getAdapter()
    {
        return(adapter);
    }

    /**
     * Clear contents of cache. Next request to cache would trigger retrieval
     * from SNMP cache.
     */
    public synchronized MLNE_EntityCacheIf clear()
    {
        // refresh() takes this object's lock as well, so a clear cannot interleave with a refresh
        // that is still running.
        cachedPhys.clear();
        cachedIfs.clear();
        needsRefresh = true;
        synchronized(caches)
        {
            return(caches.remove(rid));
        }
    }

    /**
     * Synonym to clear.
     */
    public synchronized MLNE_EntityCacheIf entity_clear()
    {
        return(clear());
    }

    /**
     * Return MLNE_PhysInfo object containing information for specified object.
     * @param moc String representation of object class, i.e. "RnZXX" or "RnZCA".
     * @param moi String representation of object id, i.e. "/1" or "/3/2/1".
     * @return MLNE_PhysInfo
     */
    public MLNE_PhysInfo getPhysInfo(String moc, String moi)
    {
        refresh();
        Iterator<MLNE_PhysInfo> itr = cachedPhys.values().iterator();
        StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        // Captures the first number after the first slash, e.g. "/3/2/1" gives slot 3 and "/1"
        // gives slot 1.
        Pattern p = Pattern.compile("[^/]*/(\\d+)[/\\.]?.*");

        while(itr.hasNext())
        {
            MLNE_PhysInfo info = itr.next();
            // For static indexes the slot coded into the index must also match the slot parsed
            // from moi; otherwise moc and moi alone decide.
            if(helper.isStaticIdx(info.getIdx()))
            {
                Matcher m = p.matcher(moi);
                if(m.matches())
                {
                    Long slotNo = new Long(m.group(1));
                    if(helper.getSlotNo(info.getIdx()) == slotNo.longValue() && info.getMoc().equals(moc) && info.getMoi().equals(moi))
                        return(info);
                }
                else
                {
                    if(info.getMoc().equals(moc) && info.getMoi().equals(moi))
                        return(info);
                }
            }
            else
            {
                if(info.getMoc().equals(moc) && info.getMoi().equals(moi))
                    return(info);
            }
        }
        return(null);
    }

    /**
     * Add item to cache.
     */
    public void setPhysInfo(long instanceIdx, MLNE_PhysInfo info)
    {
        Long key = new Long(instanceIdx);
        cachedPhys.put(key, info);
    }

    /**
     * Return a list containing MLNE_PhysInfo elements for specified object.
     * @param moi String representation of object id, i.e. "/1" or "/3/2/1".
     * @return List<MLNE_PhysInfo>
     */
    public List<MLNE_PhysInfo> getPhysInfo(String moi)
    {
        refresh();
        List<MLNE_PhysInfo> result = new ArrayList<MLNE_PhysInfo>();
        Iterator<MLNE_PhysInfo> itr = cachedPhys.values().iterator();

        while(itr.hasNext())
        {
            MLNE_PhysInfo info = itr.next();
            if(info.getMoi().equals(moi))
            {
                result.add(info);
            }
        }

        return(result);
    }

    public MLNE_IfInfo getIfInfo(String moc, String moi)
    {
        refresh();
        Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();
        StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        Pattern p = Pattern.compile("[^/]*/(\\d+)[/\\.]?.*");

        while(itr.hasNext())
        {
            MLNE_IfInfo info = itr.next();
            if(helper.isStaticIdx(info.getIdx()))
            {
                Matcher m = p.matcher(moi);
                if(m.matches())
                {
                    Long slotNo = new Long(m.group(1));
                    if(helper.getSlotNo(info.getIdx()) == slotNo.longValue() && info.getMoc().equals(moc) && info.getMoi().equals(moi))
                        return(info);
                }
                else
                {
                    if(info.getMoc().equals(moc) && info.getMoi().equals(moi))
                        return(info);
                }
            }
            else
            {
                if(info.getMoc().equals(moc) && info.getMoi().equals(moi))
                    return(info);
            }
        }
        return(null);
    }

    /**
     * Return list of interfaces matching supplied regexp (moi).
     */
    public List<MLNE_IfInfo> getIfInfo(String moiRegexp)
    {
        refresh();
        List<MLNE_IfInfo> result = new ArrayList<MLNE_IfInfo>();
        // find() is used, so the pattern may match anywhere in the moi unless it is anchored.
        Pattern pattern = Pattern.compile(moiRegexp);
        Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();

        while(itr.hasNext())
        {
            MLNE_IfInfo info = itr.next();
            Matcher matcher = pattern.matcher(info.getMoi());
            if(matcher.find())
            {
                result.add(info);
            }
        }

        return(result);
    }

    /**
     * Return list of interfaces of the given class matching supplied regexp (moi).
     */
    public List<MLNE_IfInfo> getIfInfos(String moc, String moiRegexp)
    {
        refresh();
        List<MLNE_IfInfo> result = new ArrayList<MLNE_IfInfo>();
        Pattern pattern = Pattern.compile(moiRegexp);
        Iterator<MLNE_IfInfo> itr = cachedIfs.values().iterator();

        while(itr.hasNext())
        {
            MLNE_IfInfo info = itr.next();
            if(moc.equals(info.getMoc()))
            {
                Matcher matcher = pattern.matcher(info.getMoi());
                if(matcher.find())
                {
                    result.add(info);
                }
            }
        }

        return(result);
    }

    public Map<Long,MLNE_PhysInfo> getPhysInfos()
    {
        refresh();
        // The view wraps the map current at this moment; a later refresh swaps in a new map, so
        // the view keeps showing old data.
        return(Collections.unmodifiableMap(cachedPhys));
    }

    public Map<Long,MLNE_IfInfo> getIfInfos()
    {
        refresh();
        return(Collections.unmodifiableMap(cachedIfs));
    }

    /**
     * Return MLNE_PhysInfo object containing information for specified index.
     * @param instanceIdx ENTITY instance idx
     * @return MLNE_PhysInfo
     */
    public MLNE_PhysInfo getPhysInfo(long instanceIdx)
    {
        refresh();
        Long key = new Long(instanceIdx);
        if(cachedPhys.containsKey(key))
        {
            return(cachedPhys.get(key));
        }

        return(null);
    }

    /**
     * Return MLNE_IfInfo for specified index (ifIndex).
     * @param instanceIdx NB must be ifIndex of ENTITY physical idx
     * @return MLNE_IfInfo or NULL
     */
    public MLNE_IfInfo getIfInfo(long instanceIdx)
    {
        refresh();
        Long key = new Long(instanceIdx);
        if(cachedIfs.containsKey(key))
        {
            return(cachedIfs.get(key));
        }

        return(null);
    }

    /**
     * Return parent for the specified mo instance.
     * @param instanceIdx ENTITY instance idx
     * @return Parent instance or NULL
     */
    public MLNE_PhysInfo getPhysParent(long instanceIdx)
    {
        // A key is looked up as a physical index first and only then as an ifIndex, so a number
        // present in both maps resolves as physical.
        refresh();
        Long key = new Long(instanceIdx);
        
        if(cachedPhys.containsKey(key))
        {
            Long parentIdx = new Long(cachedPhys.get(key).getParent());

            return(cachedPhys.get(parentIdx));
        }
        else if(cachedIfs.containsKey(key))
        {

               Long parentIdx = new Long((cachedIfs.get(key)).getPhysParent());

                return(cachedPhys.get(parentIdx));
           
         
        }

        return(null);
    }

    public MLNE_PhysInfo getPhysParentFromIfIdx(long instanceIdx)
    {
        refresh();
        Long key = new Long(instanceIdx);
        if(cachedIfs.containsKey(key))
        {
        	Long parentIdx = new Long(cachedIfs.get(key).getPhysParent());

            return(cachedPhys.get(parentIdx));
            
        }

        return(null);
    }

    /**
     * Return parent for supplied subifIdx.
     *
     * @param instanceIdx ENTITY instance idx
     * @return Instance idx for parent or NULL
     */
    public MLNE_IfInfo getIfParent(long instanceIdx)
    {
        refresh();
        Long key = new Long(instanceIdx);

       if(cachedIfs.containsKey(key))
       {
                   long ifParent = (cachedIfs.get(key)).getParent();

                    // 0 means there is no parent interface, so top-level interfaces return null.
                    if(ifParent != 0)
                    {
                        return(cachedIfs.get(new Long(ifParent)));
                    }

       }

        return(null);
    }

    /**
     * Return all children for specified parent instance index.
     * Please note that the children concerns phy children. If you are looking for interface children,
     * use the getIfChildren()
     * Also note that this only concern first level children, any "2 level" children must be retrieved
     * repetetivly.
     * @param instanceIdx Index of parent
     * @return List of child instances (of type Long)
     */
    public Collection getPhysChildren(long instanceIdx)
    {
        refresh();
        Collection<Long> result = new ArrayList<Long>();
        Long key = new Long(instanceIdx);
        if(cachedPhys.containsKey(key))
        {
            Iterator<Long> itr = cachedPhys.get(key).getChildren().iterator();
            while(itr.hasNext())
            {
                result.add(itr.next());
            }
        }

        return(result);
    }

    /**
     * Return all interfaces (ifIndex) for specified parent instance index.
     * @param parent Index of parent
     * @return List of child instances (of type Long)
     */
    public Collection getIfChildren(long parent, boolean isParentIf)
    {
        refresh();

        Collection<Long> result = new ArrayList<Long>();
        Long key = new Long(parent);

        if(isParentIf == false && cachedPhys.containsKey(key))
        {
            MLNE_PhysInfo phy = cachedPhys.get(key);
            // An ifChild of 0 means no interface is attached, so nothing is added.
            if(phy.getIfChild() != 0)
            {
                result.add(new Long(phy.getIfChild()));
            }
        }

        if(isParentIf == true && cachedIfs.containsKey(key))
        {
            Iterator<?> itr = cachedIfs.get(key).getChildren().iterator();

            while(itr.hasNext())
            {
                result.add((Long)itr.next());
            }
        }

        return(result);
    }

    /**
     * Force a refresh of cache next time any method is called.
     * Use if you want to force refresh before accquiering data using get methods.
     */
    public synchronized void markDirty()
    {
        needsRefresh = true;
    }


    //----------------------------------------------------
    // Private methods
    //----------------------------------------------------

    /**
     * Clear existing cache from SNMP IL.
     */
    protected void clearSnmpCache()
    {
        ServiceLocator locator = ServiceLocator.getInstance();
        CacheFactory cf = (CacheFactory)locator.lookup(MLNE_SNMP_CACHE_FAC, true);
        if(cf != null)
        {
            // The cache is keyed by the RID's id, so only this network element's SNMP data is
            // flushed.
            Cache snmpCache = cf.getCache(DEF_CACHE_CLASS, MLNE_SNMP_CACHE_ID, rid.getId());
            if(snmpCache != null)
            {
                snmpCache.flush();
                log.debug("Refreshed SNMP cache");
            }
        }
    }

    private void refresh()
    {
        // Double-checked so callers skip the lock once loaded; needsRefresh is volatile, so
        // the outer read sees the latest value.
        if(needsRefresh)
        {
            // The lock object is this cache, which stays the same while the maps are replaced
            // below.
            synchronized(this)
            {
                if(needsRefresh)
                {
                    // The SNMP cache is flushed first so the table reads below fetch current
                    // values instead of cached ones.
                    clearSnmpCache();
                    refreshPhys();
                    refreshIfs();
                    //Swap the references from the old to the refreshed databases.
                    cachedIfs = updatedCachedIfs;
                    cachedPhys = updatedCachedPhys;

                    needsRefresh = false;
                }
            }
        }
    }

    private void refreshPhys()
    {
        updatedCachedPhys = new HashMap<Long, MLNE_PhysInfo>();
        // The interface map is created here, not in refreshIfs, because the alias step below
        // already fills it.
        updatedCachedIfs = new HashMap<Long, MLNE_IfInfo>();

        // Temp vars
        String[] entAliasCols = {ENT_ALIAS_MAPPING_COL};
        SnmpTable entPhysTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
        SnmpTable entAliasTable = adapter.getTable(ENT_ALIAS_MAPPING_TABLE, entAliasCols, -1, null);


        // If the physical table or its index is empty, both new maps stay empty and a refresh
        // empties the cache.
        boolean hasAlias = entAliasTable.getRowCount() > 0 && entAliasTable.getIndexTable().getRowCount() > 0;
        if(entPhysTable.getIndexTable().getRowCount() > 0 && entPhysTable.getRowCount() > 0)
        {
            List<?> physIndex = entPhysTable.getIndexTable().getColumn(0);
            List<?> aliasIfIndex = hasAlias ? entAliasTable.getColumn(0) : new ArrayList<Object>();
            List<?> aliasIndex = hasAlias ? entAliasTable.getIndexTable().getColumn(0) : new ArrayList<Object>();

            List<String> physStack = new ArrayList<String>();

            // Column 1 holds the containing entity and column 2 the physical class; the index
            // column is parsed as a decimal string.
            for(int i = 0; i < entPhysTable.getRowCount(); i++)
            {
                // Restore entPhysIdx
                Long idx = Long.valueOf((String)physIndex.get(i));
                // Enitity stacking table, contains parent index
                Integer containedIn = (Integer)entPhysTable.getColumn(1).get(i);
                Integer physClass = (Integer)entPhysTable.getColumn(2).get(i);
                // Add to family
                String pC = containedIn + "." + idx;
                physStack.add(pC);
                updatedCachedPhys.put(idx, new MLNE_PhysInfo(idx, physClass, adapter));
            }

            // Register parents/children
            Iterator<String> itr = physStack.iterator();
            while(itr.hasNext())
            {
                String stacking = itr.next();
                Long parent = new Long(Long.parseLong(stacking.substring(0, stacking.indexOf("."))));
                Long child = new Long(Long.parseLong(stacking.substring(stacking.indexOf(".")+1)));

                // A parent index that is not in the table, such as 0 for the top entity, gets no
                // child entry but is still stored as the child's parent.
                if(updatedCachedPhys.containsKey(parent))
                    updatedCachedPhys.get(parent).addChild(child);
                if(updatedCachedPhys.containsKey(child))
                    updatedCachedPhys.get(child).setParent(parent);
            }

            MLNE_IfInfo newIf = null;
            Long ifInstance = 0L;
            String physStacking = null;
            String ifStacking = null;
            Long physParent = 0L;
            int ifChild = 0;

            // NB: aliasIfIndex vs aliasIndex
            for(int i = 0; i < aliasIfIndex.size(); i++)
            {
                try
                {
                    physStacking = (String)aliasIndex.get(i);
                    ifStacking = (String)aliasIfIndex.get(i);
                    // The physical index is the text before the first dot of the alias row index,
                    // and the ifIndex is the last part of the mapped identifier.
                    physParent = new Long(Long.parseLong(physStacking.substring(0, physStacking.indexOf("."))));
                    ifChild = Integer.parseInt(ifStacking.substring(ifStacking.lastIndexOf(".")+1));

                    if(updatedCachedPhys.containsKey(physParent))
                    {
                        // Each call overwrites the stored interface, so an entity with several
                        // alias rows keeps only the last one.
                        updatedCachedPhys.get(physParent).setIfChild(ifChild);

                        // Set up corresponding interface
                        ifInstance = new Long(ifChild);
                        newIf = updatedCachedIfs.get(ifInstance);
                        if(newIf == null)
                        {
                            newIf = new MLNE_IfInfo(ifInstance, adapter);
                            updatedCachedIfs.put(ifInstance, newIf);
                        }

                        newIf.setPhysParent(physParent.longValue());
                    }
                }
                catch(NumberFormatException e)
                {
                    log.error("EntityCache.refreshPhys() failed to convert to int:" + e.getStackTrace());
                }
            }
        }
    }

    private void refreshIfs()
    {
        // Temp vars
        String[] stackCols = {IF_STACK_STATUS_COL};
        SnmpTable ifStackTable = null;
        List<?> stackIndexes = null;

        ifStackTable = adapter.getTable(IF_STACK_TABLE, stackCols, -1, null);
        if(ifStackTable.getIndexTable().getRowCount() > 0)
        {
            stackIndexes = ifStackTable.getIndexTable().getColumn(0);
            Iterator<?> itr = stackIndexes.iterator();
            while(itr.hasNext())
            {
                String stacking = (String)itr.next();
                // An ifStack index reads "higher.lower", so the first part becomes child and the
                // second becomes parent, e.g. "3.7" makes 7 a child of 3.
                Long child = new Long(Long.parseLong(stacking.substring(0, stacking.indexOf("."))));
                Long parent = new Long(Long.parseLong(stacking.substring(stacking.indexOf(".")+1)));

                MLNE_IfInfo parentInfo = updatedCachedIfs.get(parent);

                // Create ifInfo for ifParent if not already there
                if(parent.longValue() != 0)
                {
                    if(parentInfo == null)
                    {
                        parentInfo = new MLNE_IfInfo(parent, adapter);
                        updatedCachedIfs.put(parent, parentInfo);
                    }

                    parentInfo.addChild(child);
                }

                // Get or create child ifInfo and set parent in child
                if(child.intValue() != 0)
                {
                    if(updatedCachedIfs.containsKey(child))
                    {
                        updatedCachedIfs.get(child).setParent(parent);
                    }
                    else
                    {
                        MLNE_IfInfo newChild = new MLNE_IfInfo(child, adapter);
                        newChild.setParent(parent);
                        updatedCachedIfs.put(child, newChild);
                    }
                }
            }
        }
    }
}
