/*
 * Loads the data shown on a bridge page and keeps it between refreshes. The constructor finds the
 * management service, the first SnmpResource's adapter, a cached thread pool and the module in the
 * bridge's slot. loadData(true) gets the X1Factory again, chooses E1 or DS1 naming, reads the
 * heading, the variant and the IM group, fetches 13 SNMP values in one batch, builds the assigned
 * IM link list from the factory and starts a background squelch scan. loadData(false) refreshes
 * only the SNMP values and rebuilds the links from an SNMP table, so a full load must come first.
 * The unused-X1 list is fetched lazily, and callers then edit it in place as links are assigned or
 * released.
 */
package com.ericsson.client.appl.bridge;

import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.interfaces.IMGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Holds no locks; the only data crossing threads is the squelch list, which is passed through a
 * Future.
 */
public class BridgeViewStorage {

    /**
     * Both attribute names are read from the bridge MO as AttRef values, and the index part of
     * each referenced MOID becomes the SNMP index suffix in loadImBridgeRelatedData.
     */
    private static final String ATTR_BRIDGE_ETHERNET_BRIDGE_CONFIG = "CommonBridgeConfig";
    private static final String ATTR_BRIDGE_IM_GROUP_CONFIG = "IMGroup";

    /**
     * getParentModuleMoid parses the index part of this MOID as a long, so the index must be
     * numeric.
     */
    private MOID moid;
    private MOID parentModule;
    private ManagementServer mgtService;

    /**
     * Shared helper that turns SNMP indexes into slot numbers and slot indexes; some methods call
     * StaticSnmpIdxHelper.instance() directly instead.
     */
    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

    private SnmpAdapter adapter;
    private ExecutorService executorService;
    private Logger log;

    /**
     * Stays null until loadData(true) runs, and every method that uses it dereferences it, so none
     * of them may be called before a full load.
     */
    private X1Factory x1Factory = null;

    /**
     * Defaults only; initX1TypeAndClassType replaces both on each full load, and together they
     * form the MOIDs of assigned links, e.g. type "E1" and index 12 give object id "E1:12" of the
     * E1 interface class.
     */
    private String x1Type = "X1";
    private String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";

    // heading
    private String parentMocMoi;
    /**
     * Like parentMocMoi, this is written only through its setter; loadHeadingData puts the
     * module's MocMoi in unitId instead.
     */
    private String parentUnitId;

    // basic data
    private Integer bridgeVariant;

    /**
     * Set by loadBridgeBasicData; the free-link read and both link loaders depend on it, so it
     * must be set before they run.
     */
    private MOID imGroupMoid;
    private int maxImLinks;
    /**
     * Empty strings stay if the heading fetch fails.
     */
    private String mocMoi = "";
    private String unitId = "";
    /**
     * Null means the result has not yet been taken from squelchX1sFuture; loadSquelchX1s resets it
     * so a full reload waits for the new scan.
     */
    private List<Long> squelchX1s = null;
    private Future<List<Long>> squelchX1sFuture = null;

    // for main data table
    private int freeImLinks;
    /**
     * Replaced by a new list on each load, so a caller holding the old reference keeps the old
     * contents.
     */
    private MOIDList assignedImLinks;

    private IMGroupEntry imGroupEntry;
    private CommonBridgeEntry commonBridgeEntry;

    /**
     * Asks the factory only when the cache is empty, and loadData(true) empties it; the returned
     * list is the same object that removeUnUsedX1InCache and addUnUsedX1IntoCache change.
     */
    public List<Long> getCachedUnUsedX1() {
        if (cachedUnUsedX1 == null) {
            cachedUnUsedX1 = x1Factory.getUnUsedX1List();
        }
        return cachedUnUsedX1;
    }

    private List<Long> cachedUnUsedX1 = null;

    /**
     * Does nothing until the cache has been filled. Because index is a boxed Long, remove(Object)
     * is chosen and removes by value: index 5 removes the entry 5, not the sixth element.
     */
    public void removeUnUsedX1InCache(List<MOID> moidList) {
        if (moidList == null || cachedUnUsedX1 == null) {
            return;
        }
        for (MOID m : moidList) {
            Long index = Long.parseLong(MOIDUtil.getIndexPart(m));
            if (cachedUnUsedX1.contains(index)) {
                cachedUnUsedX1.remove(index);
            }
        }
    }

    /**
     * The contains check keeps each index once; new indexes are appended, so the list is not kept
     * sorted.
     */
    public void addUnUsedX1IntoCache(List<MOID> moidList) {
        if (moidList == null || cachedUnUsedX1 == null) {
            return;
        }
        for (MOID m : moidList) {
            Long index = Long.parseLong(MOIDUtil.getIndexPart(m));
            if (!cachedUnUsedX1.contains(index)) {
                cachedUnUsedX1.add(index);
            }
        }
    }

    /**
     * Needs an SnmpResource registered in the MBeanContainer; otherwise getSnmpResource returns
     * null and the getAdapter call throws NullPointerException.
     */
    public BridgeViewStorage(MOID moid) {
        mgtService = MgtUtil.getInstance().getMgtService();

        SnmpResource resource = getSnmpResource();
        adapter = resource.getAdapter();
        executorService = Executors.newCachedThreadPool();
        log = Logger.getLogger();

        imGroupEntry = new IMGroupEntry();
        commonBridgeEntry = new CommonBridgeEntry();

        this.moid = moid;

        // Must come after this.moid is set, because getParentModuleMoid reads it and throws if it
        // is null.
        parentModule = getParentModuleMoid();
    }

    public void loadData(boolean reloadAll) {
        if (reloadAll) {
            // Gets the factory and the X1 naming before any loader runs, since loadAssignedImLinks
            // and the link MOIDs use both.
            X1Factory.destory();
            x1Factory = X1Factory.getInstance();
            initX1TypeAndClassType();

            // Order matters: loadBridgeBasicData sets imGroupMoid, which loadImBridgeRelatedData
            // and loadAssignedImLinks both read.
            loadHeadingData();
            loadBridgeBasicData();
            loadImBridgeRelatedData();

            loadAssignedImLinks(true);
            // Starts the scan on the pool and returns at once; getSquelchX1s waits for the result.
            loadSquelchX1s();
            // Cleared so the next getCachedUnUsedX1 asks the newly obtained factory.
            cachedUnUsedX1 = null;
        } else {
            // A partial refresh reuses imGroupMoid, x1Factory and x1Type from the last full load
            // and reads the links from the SNMP table instead of the factory.
            loadImBridgeRelatedData();
            loadAssignedImLinks(false);
        }
    }

    public IMGroupEntry getIMGroupEntry() {
        return imGroupEntry;
    }

    public CommonBridgeEntry getCommonBridgeEntry() {
        return commonBridgeEntry;
    }

    public MOID getParentModule() {
        return parentModule;
    }

    /**
     * Scans the container's resources in iteration order and returns the first SnmpResource; null
     * when there is none or the collection is null.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);

        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }

    /**
     * ETSI gives "E1" and the E1 interface class; anything else gives "DS1" and the DS1 class.
     */
    private void initX1TypeAndClassType() {
        boolean isEtsi = NativeEthernetConnection.isEtsi();
        x1Type = isEtsi ? "E1" : "DS1";
        x1ClassType = isEtsi ? "com.ericsson.mlne.im.common.interfaces.E1"
                : "com.ericsson.mlne.im.common.interfaces.DS1";
    }

    /**
     * A null Variant becomes 0, as does any MBean or Operation failure. Other exceptions, such as
     * a missing IMGroup reference or a null NumberOfMaxLinks failing to unbox, are only logged and
     * leave values already set. imGroupMoid is set before the max-links read, so it is updated
     * even if that read fails.
     */
    private void loadBridgeBasicData() {
        try {

            bridgeVariant = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "Variant");
            if (bridgeVariant == null) {
                bridgeVariant = 0;
            }
            imGroupMoid = ((AttRef) MgtUtil.getInstance().getAttribute(moid, IMGroup.class.getSimpleName())).getMoid();
            maxImLinks = (Integer) MgtUtil.getInstance().getAttribute(imGroupMoid, "NumberOfMaxLinks");
        } catch (MBeanException e) {
            log.error(e);
            bridgeVariant = 0;
        } catch (OperationException e) {
            log.error(e);
            bridgeVariant = 0;
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Each value is looked up in the result map with the same string used to request it. A missing
     * or wrongly typed value throws, the catch sets bridgeVariant to 0, and entry fields set
     * before the failure keep their new values while later ones keep their old.
     */
    private void loadImBridgeRelatedData() {
        try {
            Object oFreeImLinks = MgtUtil.getInstance().getAttribute(imGroupMoid, "NumberOfFreeLinks");
            // A null or non-Integer value gives 0 free links.
            if (oFreeImLinks instanceof Integer) {
                freeImLinks = ((Integer) oFreeImLinks).intValue();
            } else {
                freeImLinks = 0;
            }

            // This local shadows the field: it re-reads the "IMGroup" reference through
            // getIMGroupConfigure, while the field was used just above for NumberOfFreeLinks.
            MOID imGroupMoid = getIMGroupConfigure();
            String imGroupIndex = MOIDUtil.getIndexPart(imGroupMoid);

            MOID bridgeMoid = getBridgeConfigure();
            String bridgeIndex = MOIDUtil.getIndexPart(bridgeMoid);

            // Each OID is a column name, a dot and the row index, e.g. bridge index "7" gives
            // "ifAdminStatus.7".
            String imGroup_Notifications_Attr = "ifLinkUpDownTrapEnable." + imGroupIndex;
            String imGroup_AlarmEnable_Attr = "xfBridgeIMGroupAlarmEnable." + imGroupIndex;
            String imGroup_InErrorThresholdHigh_Attr = "xfBridgeIMGroupIfInErrorThresholdHigh." + imGroupIndex;
            String imGroup_InErrorThresholdLow_Attr = "xfBridgeIMGroupIfInErrorThresholdLow." + imGroupIndex;
            String imGroup_InErrorFilterTime_Attr = "xfBridgeIMGroupIfInErrorFilterTime." + imGroupIndex;
            String imGroup_DefaultUserPriority_Attr = "xfBridgeTcDefaultUserPriority." + imGroupIndex;

            String bridge_AdminStatus_Attr = "ifAdminStatus." + bridgeIndex;
            String bridge_NotificationEnable_Attr = "ifLinkUpDownTrapEnable." + bridgeIndex;
            String bridge_ManualConfigSpeed_Attr = "xfEthernetConfigPort." + bridgeIndex;
            String bridge_MdiMdix_Attr = "xfEthernetConfigRxTx." + bridgeIndex;
            String bridge_FlowControl_Attr = "xfEthernetConfigFlowControl." + bridgeIndex;
            String bridge_DefaultUserPriority_Attr = "xfBridgeTcDefaultUserPriority." + bridgeIndex;
            String bridge_AutoNegotiate_Attr = "xfEthernetConfigAutoNeg." + bridgeIndex;

            // bit position for alarm enable
            int LINK_DOWN_POSITION = 0;
            // Bit positions passed to BitsWrap.getBitValue on the alarm-enable value's
            // byteValue(), one per alarm flag.
            int DEGRADED_SERVICE_POSITION = 1;
            int THRESHOLD_POSITION = 2;
            int KEEP_ALIVE_POSITION = 3;

            List<String> attrOids = new ArrayList<String>();
            // im group
            attrOids.add(imGroup_Notifications_Attr);
            attrOids.add(imGroup_AlarmEnable_Attr);
            attrOids.add(imGroup_InErrorThresholdHigh_Attr);
            attrOids.add(imGroup_InErrorThresholdLow_Attr);
            attrOids.add(imGroup_InErrorFilterTime_Attr);
            attrOids.add(imGroup_DefaultUserPriority_Attr);

            // bridge
            attrOids.add(bridge_AdminStatus_Attr);
            attrOids.add(bridge_NotificationEnable_Attr);
            attrOids.add(bridge_ManualConfigSpeed_Attr);
            attrOids.add(bridge_MdiMdix_Attr);
            attrOids.add(bridge_FlowControl_Attr);
            attrOids.add(bridge_DefaultUserPriority_Attr);
            attrOids.add(bridge_AutoNegotiate_Attr);

            // Fetches all 13 values (6 IM group, 7 bridge) in a single adapter request.
            Map<String, ?> attrValuesMap = adapter.getAttributes(attrOids, null);

            // im group
            imGroupEntry.setNotificationEnable(((Integer) attrValuesMap.get(imGroup_Notifications_Attr)).intValue() == 1);
            // The notification flag above is true only for value 1; any other value, e.g. 2, gives
            // false.
            ByteArray alarmEnableBits = (ByteArray) attrValuesMap.get(imGroup_AlarmEnable_Attr);
            imGroupEntry.setLinkDownAlarmEnable(BitsWrap.getBitValue(alarmEnableBits.byteValue(), LINK_DOWN_POSITION));
            imGroupEntry.setDegradedServiceAlarmEnable(BitsWrap.getBitValue(alarmEnableBits.byteValue(),
                    DEGRADED_SERVICE_POSITION));
            imGroupEntry.setThresholdAlarmEnable(BitsWrap.getBitValue(alarmEnableBits.byteValue(), THRESHOLD_POSITION));
            imGroupEntry.setKeepAliveAlarmEnable(BitsWrap.getBitValue(alarmEnableBits.byteValue(), KEEP_ALIVE_POSITION));

            // The thresholds and filter time are kept as toString() text of whatever type the
            // adapter returns.
            imGroupEntry.setThresholdHigh(attrValuesMap.get(imGroup_InErrorThresholdHigh_Attr).toString());
            imGroupEntry.setThresholdLow(attrValuesMap.get(imGroup_InErrorThresholdLow_Attr).toString());
            imGroupEntry.setErrorFilterTime(attrValuesMap.get(imGroup_InErrorFilterTime_Attr).toString());
            // The entry setters take int, so a null Integer throws NullPointerException on
            // unboxing, which the outer catch handles.
            imGroupEntry.setDefaultUserPriority((Integer) attrValuesMap.get(imGroup_DefaultUserPriority_Attr));

            // bridge
            commonBridgeEntry.setAdminStatus((Integer) attrValuesMap.get(bridge_AdminStatus_Attr));
            commonBridgeEntry.setNotificationEnable(((Integer) attrValuesMap.get(bridge_NotificationEnable_Attr))
                    .intValue() == 1);
            commonBridgeEntry.setManualConfigSpeed((Integer) attrValuesMap.get(bridge_ManualConfigSpeed_Attr));
            // Port 6 is decided from the bridge index itself, not from SNMP; parseInt needs a
            // numeric index.
            commonBridgeEntry.setPort6(StaticSnmpIdxHelper.instance().getBridgePortNr(Integer.parseInt(bridgeIndex)) == 6);
            commonBridgeEntry.setMdiMdix((Integer) attrValuesMap.get(bridge_MdiMdix_Attr));
            commonBridgeEntry.setFlowControl((Integer) attrValuesMap.get(bridge_FlowControl_Attr));
            commonBridgeEntry.setDefaultUserPriority((Integer) attrValuesMap.get(bridge_DefaultUserPriority_Attr));
            commonBridgeEntry.setAutoNegotiate((Integer) attrValuesMap.get(bridge_AutoNegotiate_Attr));

        } catch (Exception e) {
            // Failures here also reset the variant, even though the variant was read in
            // loadBridgeBasicData.
            bridgeVariant = 0;
            log.error(e);
        }
    }
    /**
     * unitId is the parent module's MocMoi. Only management failures are caught; on those the
     * previous values stay, and other exceptions propagate to loadData.
     */
    private void loadHeadingData() {
        try {
            mocMoi = (String) mgtService.getAttribute(moid, "MocMoi");
            unitId = (String) mgtService.getAttribute(parentModule, "MocMoi");
        } catch (OperationException e) {
            log.error("Unable to fetch heading data", e);
        } catch (MBeanException e) {
            log.error("Unable to fetch heading data", e);
        }
    }

    /**
     * Either path rebuilds assignedImLinks; the index part of imGroupMoid must parse as a long on
     * the factory path.
     */
    private void loadAssignedImLinks(boolean loadFromFacotry) {
        final String imGroupIndex = MOIDUtil.getIndexPart(imGroupMoid);

        if (loadFromFacotry) {
            List<Long> x1IndexList = x1Factory.getSelectedBridgeX1List(Long.parseLong(imGroupIndex));

            wrapAssignedImLinkX1s(x1IndexList);
        } else {
            localLoadAssignedImLinks(imGroupIndex);
        }
    }

    /**
     * Column 0 holds row indexes of the form "x1.group". Row "12.3" with group "3" and type "E1"
     * adds a GUI MOID for "E1:12"; rows of other groups are skipped. Each index needs at least one
     * dot, or indexes[1] throws.
     */
    private void localLoadAssignedImLinks(final String imGroupIndex) {
        assignedImLinks = new MOIDList();

        // The entity cache for the IM group's resource is cleared before new GUI MOIDs are
        // created.
        MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(imGroupMoid.getResourceId());
        if (cacheIf != null) {
            cacheIf.clear();
        }
        SnmpTable bridgeImLinkTable = adapter.getIndexTable("xfBridgeIMLinkEntry", null);
        if (bridgeImLinkTable != null && bridgeImLinkTable.getRowCount() > 0) {
            List<String> column = bridgeImLinkTable.getColumn(0);

            Iterator<String> bridgeImLinkIterator = column.iterator();

            while (bridgeImLinkIterator.hasNext()) {
                String string = bridgeImLinkIterator.next();
                String[] indexes = string.split("\\.");

                if (indexes[1].equals(imGroupIndex)) {
                    StringBuilder oid = new StringBuilder(x1Type).append(":");
                    oid.append(indexes[0]);

                    MOID uiMoid = new MOID(x1ClassType, oid.toString(), imGroupMoid.getResourceId());
                    assignedImLinks.add(x1Factory.createGUIMOID(uiMoid));
                }
            }
        }
    }

    /**
     * A null list leaves an empty assignedImLinks; each index becomes "<x1Type>:<index>" in the IM
     * group's resource, as in the SNMP path.
     */
    private void wrapAssignedImLinkX1s(List<Long> selectedBridgeX1List) {
        assignedImLinks = new MOIDList();

        MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(imGroupMoid.getResourceId());
        if (cacheIf != null) {
            cacheIf.clear();
        }
        if (selectedBridgeX1List != null) {
            Iterator<Long> indexIterator = selectedBridgeX1List.iterator();

            while (indexIterator.hasNext()) {
                String index = indexIterator.next().toString();

                StringBuilder oid = new StringBuilder(x1Type).append(":");
                oid.append(index);

                MOID uiMoid = new MOID(x1ClassType, oid.toString(), imGroupMoid.getResourceId());
                assignedImLinks.add(x1Factory.createGUIMOID(uiMoid));
            }
        }
    }


    /**
     * Returns null when the reference is absent or any exception is thrown, after logging it.
     */
    private MOID getIMGroupConfigure() {
        try {
            AttRef etherConfig = (AttRef) MgtUtil.getInstance().getAttribute(moid,
                    ATTR_BRIDGE_IM_GROUP_CONFIG);
            if (etherConfig == null) {
                return null;
            }
            return etherConfig.getMoid();
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Same as getIMGroupConfigure except for the attribute read.
     */
    private MOID getBridgeConfigure() {
        try {
            AttRef etherConfig = (AttRef) MgtUtil.getInstance().getAttribute(moid,
                    ATTR_BRIDGE_ETHERNET_BRIDGE_CONFIG);
            if (etherConfig == null) {
                return null;
            }
            return etherConfig.getMoid();
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Bridge index to slot number, slot number to slot index, then a "Slot:<index>" MOID in the
     * bridge's resource whose Module child RelationSearchUtil returns.
     */
    private MOID getParentModuleMoid() {

        if (this.moid != null) {
            String parentIndex = MOIDUtil.getIndexPart(moid);

            long parentSlot = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(parentIndex));

            MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(parentSlot), moid.getResourceId());

            MOID module = RelationSearchUtil.getChild(slotMoid, "com.ericsson.mlne.im.common.physical.Module");
            return module;
        } else

        {
            throw new RuntimeException("parentMoid of bridge page is null");
        }

    }

    /**
     * The MOID's object id must look like "Module:17"; the part after the colon gives the slot.
     * Keeps module X1s that are neither in assignedX1List nor missing from the unused cache:
     * module {1,2,3}, assigned {2}, unused {1,2} gives {1}. A null factory list gives an empty
     * result; assignedX1List must not be null.
     */
    public MOIDList fetchModuleX1List(MOID moid, MOIDList assignedX1List) {
        MOIDList filteredX1List = new MOIDList();

        long moduleIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
        long moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
        MOIDList moduleX1List = x1Factory.getModuleX1List(moduleSlot);
        if (moduleX1List != null) {
            // A set makes each membership test cheap; the unused list is still searched linearly.
            HashSet<Long> assignedX1IndexSet = new HashSet<Long>();

            for (MOID assignedX1 : assignedX1List) {
                long index = Long.parseLong(MOIDUtil.getIndexPart(assignedX1));
                assignedX1IndexSet.add(Long.valueOf(index));
            }

            List<Long> unusedX1 = getCachedUnUsedX1();
            for (MOID x1 : moduleX1List) {
                long index = Long.parseLong(MOIDUtil.getIndexPart(x1));
                if (!assignedX1IndexSet.contains(Long.valueOf(index)) && unusedX1.contains(Long.valueOf(index))) {//only unassigned and not used x1
                    GUIMOID guiX1 = x1Factory.createGUIMOID(x1);
                    filteredX1List.add(guiX1);
                }
            }
        }
        return filteredX1List;
    }

    /**
     * A null parent gives an empty list. A child found in the SNCP reliable map is compared by
     * slot against the first two indexes mapped to it, so its list needs at least two entries; any
     * other child is compared by the slot of its own index, taken after the colon in its object
     * id.
     */
    public MOIDList fetchX1ParentChild(MOID parentMOID, MOIDList childrenMoid) {
        Long parentSlot = parentMOID != null ? staticIndexHelper.getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(parentMOID))) : null;

        MOIDList parentChildSlots = new MOIDList();
        if (parentSlot != null) {

            for (MOID moid : childrenMoid) {
                // Taken from X1Factory.getInstance() on every child rather than from the x1Factory
                // field.
                Map<Long, List<Long>> reliableMap = X1Factory.getInstance().getSNCPReliableX1Map();

                Long index = Long.parseLong(moid.getObjectId().getId().toString().split(":")[1]);
                if (reliableMap.containsKey(index)) {
                    Long slot1 = staticIndexHelper.getSlotNo(reliableMap.get(index).get(0));
                    Long slot2 = staticIndexHelper.getSlotNo(reliableMap.get(index).get(1));
                    if (parentSlot == slot1 || parentSlot == slot2) {
                        parentChildSlots.add(moid);
                    }
                } else {
                    Long x1Slot = staticIndexHelper.getSlotNo(Long.parseLong(moid.getObjectId().getId().toString().
                            split(":")[1]));
                    if (parentSlot == x1Slot) {
                        parentChildSlots.add(moid);
                    }
                }
            }

        }
        return parentChildSlots;
    }

    /**
     * Submits the scan to the cached pool and stores only the Future, so a full reload does not
     * wait for the table walk.
     */
    private void loadSquelchX1s() {
        squelchX1s = null;
        Callable<List<Long>> retrieveSquelchX1sTask = new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                List<Long> x1s = new ArrayList<Long>();
                SnmpTable ifXTable = adapter.getTable("xfIfXEntry", new String[] { "xfIfXSquelch" }, -1,
                        null);
                if (ifXTable != null && ifXTable.getRowCount() != 0) {
                    SnmpTable ifXIndexTable = ifXTable.getIndexTable();
                    for (int i = 0; i < ifXTable.getRowCount(); i++) {
                        // Row i of the index table gives the index of row i of the data table;
                        // only rows whose squelch value is 1 are collected.
                        if (((Integer) ifXTable.getValueAt(i, "xfIfXSquelch")).intValue() == 1) {
                            x1s.add(Long.valueOf(Long.parseLong((String) ifXIndexTable.getValueAt(i, 0))));
                        }
                    }
                }
                return x1s;
            }
        };

        squelchX1sFuture = executorService.submit(retrieveSquelchX1sTask);
    }

    /**
     * Blocks until the scan finishes. Interruption or a failed task is logged and null is
     * returned, and the next call calls get() again. Needs loadData(true) first, or
     * squelchX1sFuture is null.
     */
    public List<Long> getSquelchX1s() {
        if (squelchX1s == null) {
            try {
                squelchX1s = squelchX1sFuture.get();
            } catch (InterruptedException e) {
                log.warn(e);
            } catch (ExecutionException e) {
                log.warn(e);
            }
        }
        return squelchX1s;
    }

    /**
     * Inner holder for the IM group values, filled by loadImBridgeRelatedData; the alarm flags
     * come from the bits of one SNMP value.
     */
    class IMGroupEntry {
        private boolean notificationEnable;
        private boolean linkDownAlarmEnable;
        private boolean degradedServiceAlarmEnable;
        private boolean thresholdAlarmEnable;
        private boolean keepAliveAlarmEnable;
        /**
         * Threshold and filter values are kept as text, not parsed numbers.
         */
        private String thresholdHigh;
        private String thresholdLow;
        private String errorFilterTime;
        private int defaultUserPriority;

        public boolean isNotificationEnable() {
            return notificationEnable;
        }

        public void setNotificationEnable(boolean notificationEnable) {
            this.notificationEnable = notificationEnable;
        }

        public boolean isLinkDownAlarmEnable() {
            return linkDownAlarmEnable;
        }

        public void setLinkDownAlarmEnable(boolean linkDownAlarmEnable) {
            this.linkDownAlarmEnable = linkDownAlarmEnable;
        }

        public boolean isDegradedServiceAlarmEnable() {
            return degradedServiceAlarmEnable;
        }

        public void setDegradedServiceAlarmEnable(boolean degradedServiceAlarmEnable) {
            this.degradedServiceAlarmEnable = degradedServiceAlarmEnable;
        }

        public boolean isThresholdAlarmEnable() {
            return thresholdAlarmEnable;
        }

        public void setThresholdAlarmEnable(boolean thresholdAlarmEnable) {
            this.thresholdAlarmEnable = thresholdAlarmEnable;
        }

        public boolean isKeepAliveAlarmEnable() {
            return keepAliveAlarmEnable;
        }

        public void setKeepAliveAlarmEnable(boolean keepAliveAlarmEnable) {
            this.keepAliveAlarmEnable = keepAliveAlarmEnable;
        }

        public String getThresholdHigh() {
            return thresholdHigh;
        }

        public void setThresholdHigh(String thresholdHigh) {
            this.thresholdHigh = thresholdHigh;
        }

        public String getThresholdLow() {
            return thresholdLow;
        }

        public void setThresholdLow(String thresholdLow) {
            this.thresholdLow = thresholdLow;
        }

        public String getErrorFilterTime() {
            return errorFilterTime;
        }

        public void setErrorFilterTime(String errorFilterTime) {
            this.errorFilterTime = errorFilterTime;
        }

        public int getDefaultUserPriority() {
            return defaultUserPriority;
        }

        public void setDefaultUserPriority(int defaultUserPriority) {
            this.defaultUserPriority = defaultUserPriority;
        }

    }

    /**
     * Inner holder for the bridge port values; the int fields keep the raw SNMP codes unchanged.
     */
    class CommonBridgeEntry {
        private int adminStatus;
        private boolean notificationEnable;
        private int manualConfigSpeed;
        /**
         * True only when the helper maps the bridge index to port number 6.
         */
        private boolean isPort6;
        private int mdiMdix;
        private int flowControl;
        private int defaultUserPriority;
        private int autoNegotiate;

        public int getAdminStatus() {
            return adminStatus;
        }

        public void setAdminStatus(int adminStatus) {
            this.adminStatus = adminStatus;
        }

        public boolean isNotificationEnable() {
            return notificationEnable;
        }

        public void setNotificationEnable(boolean notificationEnable) {
            this.notificationEnable = notificationEnable;
        }

        public int getManualConfigSpeed() {
            return manualConfigSpeed;
        }

        public void setManualConfigSpeed(int manualConfigSpeed) {
            this.manualConfigSpeed = manualConfigSpeed;
        }

        public boolean isPort6() {
            return isPort6;
        }

        public void setPort6(boolean isPort6) {
            this.isPort6 = isPort6;
        }

        public int getMdiMdix() {
            return mdiMdix;
        }

        public void setMdiMdix(int mdiMdix) {
            this.mdiMdix = mdiMdix;
        }

        public int getFlowControl() {
            return flowControl;
        }

        public void setFlowControl(int flowControl) {
            this.flowControl = flowControl;
        }

        public int getDefaultUserPriority() {
            return defaultUserPriority;
        }

        public void setDefaultUserPriority(int defaultUserPriority) {
            this.defaultUserPriority = defaultUserPriority;
        }

        public int getAutoNegotiate() {
            return autoNegotiate;
        }

        public void setAutoNegotiate(int autoNegotiate) {
            this.autoNegotiate = autoNegotiate;
        }
    }

    /**
     * Not filled by any loader; only setParentMocMoi writes it.
     */
    public String getParentMocMoi() {
        return parentMocMoi;
    }

    public void setParentMocMoi(String parentMocMoi) {
        this.parentMocMoi = parentMocMoi;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    /**
     * Null before the first full load and 0 after the failures handled by the loaders.
     */
    public Integer getBridgeVariant() {
        return bridgeVariant;
    }

    public void setBridgeVariant(Integer bridgeVariant) {
        this.bridgeVariant = bridgeVariant;
    }

    public MOID getImGroupMoid() {
        return imGroupMoid;
    }

    public void setImGroupMoid(MOID imGroupMoid) {
        this.imGroupMoid = imGroupMoid;
    }

    public int getMaxImLinks() {
        return maxImLinks;
    }

    public void setMaxImLinks(int maxImLinks) {
        this.maxImLinks = maxImLinks;
    }

    public String getMocMoi() {
        return mocMoi;
    }

    public void setMocMoi(String mocMoi) {
        this.mocMoi = mocMoi;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getX1Type() {
        return x1Type;
    }

    /**
     * A change affects MOIDs built by later link loads until the next full load resets it.
     */
    public void setX1Type(String x1Type) {
        this.x1Type = x1Type;
    }

    public String getX1ClassType() {
        return x1ClassType;
    }

    public void setX1ClassType(String x1ClassType) {
        this.x1ClassType = x1ClassType;
    }

    /**
     * Delegates to the factory, so loadData(true) must have run.
     */
    public MOIDList getModuleList() {
        return x1Factory.getModuleList();
    }

    public List<Long> getNetSyncX1List() {
        return x1Factory.getNetSyncX1List();
    }


    /**
     * Zero when NumberOfFreeLinks is not an Integer.
     */
    public int getFreeImLinks() {
        return freeImLinks;
    }

    public void setFreeImLinks(int freeImLinks) {
        this.freeImLinks = freeImLinks;
    }

    /**
     * Null before the first load; after that, a new list on each load.
     */
    public MOIDList getAssignedImLinks() {
        return assignedImLinks;
    }

}
