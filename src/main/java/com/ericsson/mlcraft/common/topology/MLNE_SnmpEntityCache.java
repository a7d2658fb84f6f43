/*
 * Answers entity-topology queries for one node by reading SNMP data on every call instead of
 * keeping its own objects: each lookup builds new MLNE_IfInfo or MLNE_PhysInfo instances.
 * Interface data comes through the adapter from ifXEntry, ifStackEntry, ifInvStackEntry and the
 * entAliasMapping table. Physical data comes from the shared entPhysical table held by
 * EntPhysicalCacheManager, read by column position: 0 descr, 1 containedIn, 2 class, 3 name.
 * Searches by name scan rows for an exact or regex match and then rebuild each hit through the
 * index-based getters, comparing moc as well where one is given. clear drops the shared SNMP and
 * loader caches, and entity_clear also clears the wrapped MLNE_EntityCache.
 */
package com.ericsson.mlcraft.common.topology;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.RID;

/**
 * 
 * EntityCache implementation where storage/caching is implemented using SnmpApater/SnmpTable.getInfo etc. <br>
 * <br>
 * Note that instances/index, are in Long, not long; that makes it possible to query for null in some situations. Eg
 * does the entity have a parent or child or not? <br>
 * 
 * 
 */
public class MLNE_SnmpEntityCache implements MLNE_EntityCacheIf
{

    private static final String ENT_PHYS_CONTAINED_IN_COL = "entPhysicalContainedIn";
    private static final String ENT_PHYS_CONTAINS_ENTRY = "entPhysicalContainsEntry";
    private static final String ENT_PHYS_CLASS_COL = "entPhysicalClass";
    private static final String ENT_ALIAS_MAPPING_ENTRY = "entAliasMappingEntry";
    private static final String ENT_ALIAS_MAPPING_IDENTIFIER_COL = "entAliasMappingIdentifier";
    private static final String IF_STACK_ENTRY = "ifStackEntry";
    private static final String IF_INV_STACK_ENTRY = "ifInvStackEntry";

    private SnmpAdapter adapter;
    private MLNE_EntityCache entityCache;

    public MLNE_SnmpEntityCache(final SnmpAdapter adapter, final RID resourceId, final MLNE_EntityCache entityCache)
    {
        this.adapter = adapter;
        this.entityCache = entityCache;
    }

    @Override
    public SnmpAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public MLNE_EntityCacheIf clear()
    {
        // Both calls are static and take no adapter, so what they clear is not limited to this
        // instance's adapter.
        CacheManagerHandler.clearCaches();
        MLNE_Loader.clearQueryMBeansCache();
        return this;
    }

    @Override
    public MLNE_EntityCacheIf entity_clear()
    {
        clear();
        // Returns whatever the wrapped cache's clear returns, not this object.
        return entityCache.clear();
    }

    @Override
    public Collection<MLNE_IfInfo> getIfChildren(final long parent, final boolean searchFromInterface)
    {

        long[] instances = null;

        // Each ifInvStackEntry row under parent holds a dotted value; its second part is taken as
        // the child index. For example, "7.12" gives 12. A value with no dot would throw.
        if (searchFromInterface)
        {
            SnmpTable table = adapter.getIndexTable(MLNE_SnmpEntityCache.IF_INV_STACK_ENTRY, "" + parent, null);
            instances = new long[table.getRowCount()];

            for (int i = 0; i < table.getRowCount(); i++)
            {
                String idxString = ((String) table.getValueAt(i, 0)).split("\\.")[1];
                instances[i] = Long.parseLong(idxString);
            }
        }

        else
        {
            // Reads the alias row "<parent>.0" and takes the last dotted segment as the interface
            // index; a value ending in ".12" gives 12. With no alias the result is empty.
            String aliasValue = (String) adapter.getAttribute(MLNE_SnmpEntityCache.ENT_ALIAS_MAPPING_IDENTIFIER_COL
                    + "." + parent + ".0", null);

            if (aliasValue == null)
            {
                return Collections.emptyList();
            }

            instances = new long[1];
            String[] parts = aliasValue.split("\\.");
            instances[0] = Long.parseLong(parts[parts.length - 1]);
        }

        ArrayList<MLNE_IfInfo> result = new ArrayList<MLNE_IfInfo>(instances.length);

        for (long instance : instances)
        {
            // Index 0 is skipped, and an index with no ifDescr/ifName data, for which getIfInfo
            // returns null, is left out.
            if (instance != 0)
            {
                MLNE_IfInfo ifResult = getIfInfo(instance);
                if (ifResult != null)
                {
                    result.add(ifResult);
                }
            }
        }

        return result;
    }

    @Override
    public MLNE_IfInfo getIfInfo(final String moc, final String moi)
    {
        // The whole ifName column is fetched on each call; the index column is read by the same
        // row number. The first row whose name equals moi and whose rebuilt info also has the same
        // moc is returned, and other rows with that name are tried in turn.
        SnmpTable ifxTable = adapter.getTable("ifXEntry", new String[] { "ifName" }, -1, null);

        if (ifxTable == null || ifxTable.getRowCount() == 0)
        {
            return null;
        }

        List<?> ifxIndexes = ifxTable.getIndexTable().getColumn(0);

        for (int i = 0; i < ifxTable.getRowCount(); i++)
        {
            String ifName = (String) ifxTable.getColumn(0).get(i);
            if (moi.compareTo(ifName) == 0)
            {
                MLNE_IfInfo ifInfo = getIfInfo(Long.parseLong(((String) ifxIndexes.get(i))));
                if (ifInfo != null && ifInfo.moc.compareTo(moc) == 0 && ifInfo.moi.compareTo(moi) == 0)
                {
                    return ifInfo;
                }
            }
        }
        return null;
    }

    @Override
    public MLNE_IfInfo getIfInfo(final long instanceIdx)
    {

        List<String> attributes = new ArrayList<String>();
        attributes.add("ifDescr." + instanceIdx);
        attributes.add("ifName." + instanceIdx);

        // The adapter's map may key values with or without the instance suffix; the first key is
        // inspected to decide.
        Map<?, ?> attributeValues = adapter.getAttributes(attributes, null);

        if (attributeValues.isEmpty())
        {
            return null;
        }

        String firstKey = (String) attributeValues.keySet().iterator().next();
        String idxOrNot = "";

        // For example, a first key "ifDescr.4" gives the suffix ".4", so "ifDescr.4" is then
        // looked up; a first key "ifDescr" gives no suffix.
        if (firstKey.indexOf(".") > 0)
        {
            idxOrNot = "." + instanceIdx;
        }

        // A missing descr or name becomes "", so the returned info never carries null moc or moi.
        String moc = (String) attributeValues.get("ifDescr" + idxOrNot);
        if (moc == null)
        {
            moc = "";
        }

        String moi = (String) attributeValues.get("ifName" + idxOrNot);
        if (moi == null)
        {
            moi = "";
        }

        return new MLNE_IfInfo(Long.valueOf(instanceIdx), moc, moi);

    }

    @Override
    public MLNE_IfInfo getIfParent(final long instanceIdx)
    {

        MLNE_IfInfo result = null;
        // Indexes of ifStackEntry are "a.b" pairs. Rows that start with instanceIdx supply b as a
        // candidate parent, so with instance 12 the row "12.30" gives 30.
        SnmpTable stackTable = adapter.getTable(MLNE_SnmpEntityCache.IF_STACK_ENTRY,
                new String[] { "ifStackStatus" }, -1, null);

        List<String> indexes = stackTable.getIndexTable().getColumn(0);

        for (String doubleIdx : indexes)
        {
            if (doubleIdx.startsWith(instanceIdx + "."))
            {
                String[] parts = doubleIdx.split("\\.");
                Long parentIdx = Long.parseLong(parts[1]);

                // A 0 candidate is ignored. A candidate in the same slot (per
                // StaticSnmpIdxHelper.getSlotNo) is returned at once; otherwise the first non-zero
                // candidate is kept as the fallback, and null is returned if none is found.
                if (parentIdx != 0)
                {
                    long slotNoInstanceIdx = StaticSnmpIdxHelper.instance().getSlotNo(instanceIdx);
                    long slotNoVal = StaticSnmpIdxHelper.instance().getSlotNo(parentIdx);

                    if (slotNoInstanceIdx == slotNoVal)
                    {
                        return getIfInfo(parentIdx);
                    }
                    else if (result == null)
                    {
                        result = getIfInfo(parentIdx);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Collection<MLNE_PhysInfo> getPhysChildren(final long instanceIdx)
    {
        // Rows of entPhysicalContainsEntry under instanceIdx hold dotted values whose second part
        // is the child's physical index; each child is built through getPhysInfo.
        SnmpTable table = adapter.getIndexTable(MLNE_SnmpEntityCache.ENT_PHYS_CONTAINS_ENTRY, "" + instanceIdx, null);
        ArrayList<MLNE_PhysInfo> children = new ArrayList<MLNE_PhysInfo>(table.getRowCount());

        for (int i = 0; i < table.getRowCount(); i++)
        {
            String idxString = ((String) table.getValueAt(i, 0)).split("\\.")[1];
            children.add(getPhysInfo(new Long(idxString)));
        }
        return children;
    }

    @Override
    public MLNE_PhysInfo getPhysInfo(final String moc, final String moi)
    {

        // The table's index column lines up row by row with columns 0 to 3; column 3 is
        // entPhysicalName.
        SnmpTable entPhysTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable();

        if (entPhysTable.getIndexTable().getRowCount() == 0)
        {
            return null;
        }

        List<?> entPhysIndexes = entPhysTable.getIndexTable().getColumn(0);

        for (int i = 0; i < entPhysTable.getRowCount(); i++)
        {
            String entPhysName = (String) entPhysTable.getValueAt(i, 3);

            if (moi.compareTo(entPhysName) == 0)
            {
                // Rebuilds the entity and requires both moc and moi to match, because moc may
                // differ from descr for modules, power supplies and far-end entries.
                MLNE_PhysInfo phy = getPhysInfo(Long.parseLong((String) entPhysIndexes.get(i)));
                if (phy != null && phy.moc.compareTo(moc) == 0 && phy.moi.compareTo(moi) == 0)
                {
                    return phy;
                }
            }
        }

        return null;
    }

    @Override
    public MLNE_PhysInfo getPhysInfo(final long idx)
    {
        return getPhysInfo(idx, null);
    }

    /**
     * With parentIdx null, the parent is read from the table's containedIn column; a caller that
     * already knows the parent passes it, and that read is skipped. Returns null when the table is
     * missing or the index is not present.
     */
    protected MLNE_PhysInfo getPhysInfo(final long instanceIdx, Long parentIdx)
    {

        SnmpTable entPhysicalTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable(false);

        if (entPhysicalTable == null)
        {
            return null;
        }

        List<Object> items = entPhysicalTable.getIndexTable().getColumn(0);

        Map<String, Object> attributeValues = new HashMap<String, Object>();

        for (int i = 0; i < items.size(); i++)
        {
            String instanceId = items.get(i).toString();
            // Linear scan of the index column that stops at the first row whose numeric value
            // equals instanceIdx.
            if (Long.valueOf(instanceId) == instanceIdx)
            {
                attributeValues.put("entPhysicalClass." + instanceIdx,
                        entPhysicalTable.getValueAt(i, 2));
                if (parentIdx == null)
                {
                    attributeValues.put("entPhysicalContainedIn." + instanceIdx,
                            entPhysicalTable.getValueAt(i, 1));
                }
                attributeValues.put("entPhysicalDescr." + instanceIdx,
                        entPhysicalTable.getValueAt(i, 0));
                attributeValues.put("entPhysicalName." + instanceIdx,
                        entPhysicalTable.getValueAt(i, 3));
                break;
            }
        }

        if (attributeValues.size() == 0)
        {
            return null;
        }

        // The keys built above always carry ".<instanceIdx>", so this check always yields that
        // suffix here.
        String firstKey = attributeValues.keySet().iterator().next();
        String idxOrNot = "";

        if (firstKey.indexOf(".") > 0)
        {
            idxOrNot = "." + instanceIdx;
        }

        // The class is parsed from the cell's string form, so numeric and string cell values are
        // read the same way.
        Integer physClass = Integer.valueOf(attributeValues.get(MLNE_SnmpEntityCache.ENT_PHYS_CLASS_COL + idxOrNot)
                .toString());
        if (physClass == null)
        {
            return null;
        }

        if (parentIdx == null)
        {
            // Parsed through Integer and then widened to Long; for example, a cell "3" gives
            // parent 3.
            parentIdx = new Long(Integer.valueOf(
                    attributeValues.get(MLNE_SnmpEntityCache.ENT_PHYS_CONTAINED_IN_COL + idxOrNot).toString())
                    .intValue());
        }

        String moc = null;

        // Applies the same container rule as MLNE_PhysInfo.fetchMoc, but eagerly. The container
        // description is read live through the adapter, and the own descr from the cached table is
        // the fallback.
        if (physClass == MLNE_PhysInfo.CLASS_MODULE || physClass == MLNE_PhysInfo.CLASS_POWER_SUPPLY)
        {
            moc = (String) adapter.getAttribute("xfContainerReservedDescr." + parentIdx, null);
            if (moc == null || moc.equals(""))
            {
                moc = (String) attributeValues.get("entPhysicalDescr" + idxOrNot);
            }
        }
        else
        {
            moc = (String) attributeValues.get("entPhysicalDescr" + idxOrNot);
        }

        // For a far-end index with no moc, the paired module index is computed. If the helper
        // reports the high slot, 1342177280 is subtracted and 1610612736 added; otherwise the
        // reverse is done. That row's descr (column 0) in the same table becomes the moc.
        if ((moc == null || moc.equals(""))
                && (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(instanceIdx)))
        {
            // No moc found, and idx refers to module far-end: moc has to refer
            // to the other module in the slot. Find it and grab moc!
            long otherSlotModuleIdx = instanceIdx;
            if (StaticSnmpIdxHelper.instance().isFarEndPhysIdxHighSlot(instanceIdx))
                otherSlotModuleIdx = otherSlotModuleIdx - 1342177280L + 1610612736L;
            else
                otherSlotModuleIdx = otherSlotModuleIdx - 1610612736L + 1342177280L;
            Object entPhysicalDescr = null;
            for (int otherIdx = 0; otherIdx < items.size(); otherIdx++)
            {
               String otherInstanceId = items.get(otherIdx).toString();
               if (Long.valueOf(otherInstanceId) == otherSlotModuleIdx)
               {
                  entPhysicalDescr = entPhysicalTable.getValueAt(otherIdx, 0);
                  break;
               }
            }
            // If the paired row is missing, moc stays null or empty.
            if (entPhysicalDescr != null)
               moc = (String) entPhysicalDescr;
        }

        String moi = (String) attributeValues.get("entPhysicalName" + idxOrNot);

        // Built without an adapter, so if moc is still null, a later getMoc calls fetchMoc, which
        // returns "" and caches it.
        MLNE_PhysInfo info = new MLNE_PhysInfo(Long.valueOf(instanceIdx), moc, moi, physClass);
        info.setParent(parentIdx);

        return info;
    }

    @Override
    public MLNE_PhysInfo getPhysParent(final long instanceIdx)
    {
        // containedIn is read live through the adapter and cast to Integer; without a value the
        // result is null. Parent 0 is passed on and yields null unless the table has an index 0.
        Integer parentIdx = (Integer) adapter.getAttribute(MLNE_SnmpEntityCache.ENT_PHYS_CONTAINED_IN_COL + "."
                + instanceIdx, null);
        if (parentIdx == null)
        {
            return null;
        }
        return getPhysInfo(parentIdx);
    }

    @Override
    public MLNE_PhysInfo getPhysParentFromIfIdx(final long instanceIdx)
    {

        // Scans the identifier column for a value ending in ".<instanceIdx>". That row's index is
        // "phys.x", and its first part is the physical index.
        SnmpTable entAliasTable = adapter.getTable(MLNE_SnmpEntityCache.ENT_ALIAS_MAPPING_ENTRY,
                new String[] { MLNE_SnmpEntityCache.ENT_ALIAS_MAPPING_IDENTIFIER_COL }, -1, null);

        List<String> indexes = entAliasTable.getIndexTable().getColumn(0);

        for (int i = 0; i < entAliasTable.getRowCount(); i++)
        {
            if (((String) entAliasTable.getColumn(0).get(i)).endsWith("." + instanceIdx))
            {
                String[] parts = indexes.get(i).split("\\.");
                Long physIdx = Long.parseLong(parts[0]);
                // The first matching row decides the result: physical index 0 returns null without
                // trying later rows.
                if (physIdx != 0)
                {
                    return getPhysInfo(physIdx);
                }
                return null;
            }
        }

        return null;

    }

    @Override
    public List<MLNE_IfInfo> getIfInfos(final String moc, final String moiRegexp)
    {

        ArrayList<MLNE_IfInfo> ifInfos = new ArrayList<MLNE_IfInfo>();

        // The pattern is compiled before any SNMP read, so an invalid regex throws
        // PatternSyntaxException first.
        Pattern pattern = Pattern.compile(moiRegexp);

        SnmpTable ifxTable = adapter.getTable("ifXEntry", new String[] { "ifName" }, -1, null);

        if (ifxTable == null || ifxTable.getRowCount() == 0)
        {
            return ifInfos;
        }

        List<?> ifxIndexes = ifxTable.getIndexTable().getColumn(0);

        for (int i = 0; i < ifxTable.getRowCount(); i++)
        {
            String ifName = (String) ifxTable.getColumn(0).get(i);
            Matcher matcher = pattern.matcher(ifName);

            // matches() requires the whole ifName to fit the pattern, so "eth.*" matches "eth0"
            // but not "xeth0"; moc must then be exactly equal.
            if (matcher.matches())
            {
                MLNE_IfInfo ifInfo = getIfInfo(Long.parseLong(((String) ifxIndexes.get(i))));
                if (ifInfo != null && ifInfo.getMoc().equals(moc))
                {
                    ifInfos.add(ifInfo);
                }
            }
        }
        return ifInfos;
    }

    @Override
    public List<MLNE_PhysInfo> getPhysInfo(final String moi)
    {

        // Returns every row whose name equals moi, in table row order, with no moc filter; a
        // missing or empty table gives an empty list.
        SnmpTable entPhysicalTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable();

        if (entPhysicalTable == null || entPhysicalTable.getRowCount() == 0)
        {
            return Collections.emptyList();
        }

        ArrayList<MLNE_PhysInfo> physInfos = new ArrayList<MLNE_PhysInfo>(entPhysicalTable.getRowCount());

        List<?> entPhysicalIndexes = entPhysicalTable.getIndexTable().getColumn(0);

        for (int i = 0; i < entPhysicalTable.getRowCount(); i++)
        {
            String entPhysicalName = (String) entPhysicalTable.getValueAt(i, 3);
            if (entPhysicalName.equals(moi))
            {
                MLNE_PhysInfo info = getPhysInfo(Long.parseLong(((String) entPhysicalIndexes.get(i))));
                physInfos.add(info);
            }
        }

        return physInfos;
    }

}
