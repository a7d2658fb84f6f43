/*
 * Finds and groups the managed-object IDs of one family of interfaces on the current NE, choosing
 * between an ESTI and an ANSI interface class by the NE's SystemType attribute. One instance is
 * cached per class pair. getChildClass and getBaseOid are re-evaluated on every call and feed the
 * wildcard MOID queries in getAll, which the per-slot and per-module groupings build on.
 * findUsages combines these queries with the network synch source list to produce, per slot,
 * messages about configurations flagged as unsupported. Management-server reads go through the
 * shared MgtUtil singleton, and the NPU slot is read once and then kept.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC;
import com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC;
import com.ericsson.mlne.im.common.interfaces.DS1;
import com.ericsson.mlne.im.common.interfaces.E1;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.im.fa.config_migration.DisconnectionException;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class InterfaceUtil<E extends Interface, A extends Interface> {
    /**
     * These defaults are replaced by the constructor, which every factory path goes through.
     */
    private Class<? extends Interface> esti = E1.class;
    private Class<? extends Interface> ansi = DS1.class;
    /**
     * Filled lazily by getNpuSlot and then reused for the life of this cached instance.
     */
    private Long npuSlot;

    /**
     * Maps a class's simple name to the text that prefixes its MOID instance ids; getBaseOid uses
     * unmapped names unchanged.
     */
    private static final Env oidPrefix = new Env();

    /**
     * Cache keyed by the two fully qualified class names joined together, so each pair yields one
     * shared instance.
     */
    private static HashMap<String, InterfaceUtil> instanceTable = new HashMap<String, InterfaceUtil>();

    static {
        oidPrefix.set("E1", "E1");
        oidPrefix.set("DS1", "DS1");
        oidPrefix.set("RAU_IF_Near_End_MC", "RAU IF");
        oidPrefix.set("Switch_Near_End_MC", "SWITCH");

    }

    public static final Comparator<MOID> MOID_SORTER = new Comparator<MOID>() {
        @Override
        public int compare(MOID o1, MOID o2) {
            String moi1 = "";
            String moi2 = "";
            // If either lookup fails, the exception is only logged and the unread value stays
            // empty, so sorting still completes.
            try {
                moi1 = (String) MgtUtil.getInstance().getAttribute(o1, "Moi");
                moi2 = (String) MgtUtil.getInstance().getAttribute(o2, "Moi");
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }

            return Util.compareMoi(moi1, moi2);
        }
    };

    /**
     * Maps lower-case usage labels to display names for buildUsage; labels not listed are shown
     * unchanged.
     */
    private static Properties names = new Properties();
    static {
        names.put("no interface", "no interface");
        names.put("e1", "e1");
        names.put("ethernet bridge", "Bridge");
        names.put("pdh ime", "PDH-IME");
        names.put("ima group", "IMA Group");
        names.put("g804", "G.804");
        names.put("dcn", "DCN");
        names.put("2mhz", "2MHz");
        names.put("ces-pw", "CES-PW");
        names.put("sncp active interface", "sncp active interface");
        names.put("network synch source", "network synch source");
    }

    private InterfaceUtil(Class<E> esti, Class<A> ansi) {
        this.esti = esti;
        this.ansi = ansi;
    }

    /**
     * @return new X1 Util
     */
    public static InterfaceUtil<E1, DS1> createX1Util() {
        return getInstance(E1.class, DS1.class);
    }

    public static InterfaceUtil<RAU_IF_Near_End_MC, RAU_IF_Near_End_MC> createRauIfUtil() {
        return getInstance(RAU_IF_Near_End_MC.class, RAU_IF_Near_End_MC.class);
    }

    public static InterfaceUtil<Switch_Near_End_MC, Switch_Near_End_MC> createSwitchUtil() {
        return getInstance(Switch_Near_End_MC.class, Switch_Near_End_MC.class);
    }

    private static <E extends Interface, A extends Interface> InterfaceUtil<E, A> getInstance(Class<E> esti,
            Class<A> ansi) {
        if (null == esti || null == ansi) {
            throw new IllegalArgumentException("esti and ansi class name must be specified.");
        }
        // Example: E1 with DS1 gives a key of both full names joined; a second call with the same
        // pair returns the cached object.
        String key = esti.getName() + ansi.getName();
        if (instanceTable.get(key) == null)
            instanceTable.put(key, new InterfaceUtil<E, A>(esti, ansi));
        return instanceTable.get(key);
    }

    /**
     * @param esti
     * @param ansi
     * @return new InterfaceUtil
     */
    @SuppressWarnings("unchecked")
    public static <E extends Interface, A extends Interface> InterfaceUtil<E, A> getInstance(String esti, String ansi) {
        if (null == esti || null == ansi) {
            throw new IllegalArgumentException("esti and ansi class name must be specified.");
        }
        try {
            // A name that cannot be loaded, or any other failure here, is logged and rethrown as
            // IllegalArgumentException.
            Class<E> ec = (Class<E>) Class.forName(esti);
            Class<A> ac = (Class<A>) Class.forName(ansi);
            return getInstance(ec, ac);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            Logger.getLogger().error("Specified esti and ansi must be Interface.", e);
            throw new IllegalArgumentException("Specified esti and ansi must be Interface.");
        }
    }

    public static boolean isAnsi() {
        boolean isAnsi = false;
        // The chassis's NE is read on each call, so results follow the live system type; a failed
        // read becomes a DisconnectionException.
        MOID chassis = IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
        MOID neMoid = MgtUtil.getInstance().getNe(chassis);
        AxxEnum sysType = null;
        try {
            sysType = (AxxEnum) MgtUtil.getInstance().getAttribute(neMoid, "SystemType");
        } catch (Exception e) {
            throw new DisconnectionException("SystemType", neMoid, e);
        }
        // system type value 2 denotes an ANSI NE
        if (sysType != null && sysType.value() == 2) {
            isAnsi = true;
        }
        return isAnsi;
    }

    /**
     * @return depending the ne is ansi or no, return the child interface class
     */
    public String getChildClass() {
        if (isAnsi()) {
            return ansi.getName();
        } else {
            return esti.getName();
        }
    }

    /**
     * @return depending the ne is ansi or not, return an oid prefix
     */
    public String getBaseOid() {
        String className = getChildClass();
        // Strips the package, so ...RAU_IF_Near_End_MC becomes RAU_IF_Near_End_MC, which oidPrefix
        // turns into "RAU IF".
        className = className.substring(className.lastIndexOf('.') + 1);
        return oidPrefix.getString(className, className);
    }

    /**
     * Get all interfaces
     * @return all interfaces
     */
    public MOIDList getAll() {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        // Wildcard query such as "E1:*" or "DS1:*", scoped to the resource id of the
        // EQUIPMENT.MOID entry in Env.
        return MgtUtil.getInstance().getMgtService()
                .queryMBeans(new MOID(getChildClass(), getBaseOid() + ":*", neRID));
    }

    /**
     * Get all interfaces in NPU based on module slot position.
     * @return all interfaces in NPU based on module position
     */
    public MOIDList getAll(long slot) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

        MOIDList all = MgtUtil.getInstance().getMgtService()
                .queryMBeans(new MOID(getChildClass(), getBaseOid() + ":*", neRID));

        for (Iterator<MOID> iter = all.iterator(); iter.hasNext();) {
            MOID moid = iter.next();
            // The slot is derived from the numeric index part of each MOID; rows on any other slot
            // are removed in place from the query result.
            if (slot != StaticSnmpIdxHelper.instance().getSlotNo(Long.valueOf(MOIDUtil.getIndexPart(moid)).longValue()))
                iter.remove();
        }

        return all;
    }

    /**
     * Convenience method to create moid by suffix
     * @param index
     */
    public MOID createMOID(long index) {
        MOID neMoid = IMLookup.getMo("com.ericsson.mlne.im.MLNE").getId();
        // Uses the resource id of the MLNE object, not the EQUIPMENT.MOID entry that getAll uses.
        return new MOID(getChildClass(), getBaseOid() + ":" + index, neMoid.getResourceId());
    }

    /**
     * @return physical interfaces or matrix interfaces sorted in hashmap by
     *         module.
     * @param slot
     */
    public Map<String, MOIDList> getInterfaceByModuleMap(long slot) {
        Map<String, MOIDList> map = new HashMap<String, MOIDList>();
        MOIDList allX1List = getAll(slot);

        for (MOID x1 : allX1List) {
            // The id is expected as prefix:index; "E1:1234" yields index 1234, which the helper
            // maps to its slot, and a non-numeric index throws NumberFormatException.
            long ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
            long ifSlot = StaticSnmpIdxHelper.instance().getSlotNo(ifIdx);
            MOIDList x1s = map.get(String.valueOf(ifSlot));
            if (null == x1s) {
                x1s = new MOIDList();
                map.put(String.valueOf(ifSlot), x1s);
            }
            x1s.add(x1);
        }

        for (MOIDList list : map.values()) {
            // Each slot's list is sorted by its Moi attribute, with two management reads per
            // comparison.
            Collections.sort(list, MOID_SORTER);
        }

        return map;
    }

    /**
     * @return physical interfaces or matrix interfaces sorted in hashmap by
     *         module.
     */
    public Map<String, MOIDList> getInterfaceByModuleMap() {
        // Same grouping as the slot variant but over all interfaces, so the map may hold several
        // slot keys.
        Map<String, MOIDList> map = new HashMap<String, MOIDList>();
        MOIDList allX1List = getAll();

        for (MOID x1 : allX1List) {
            long ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
            long ifSlot = StaticSnmpIdxHelper.instance().getSlotNo(ifIdx);
            MOIDList x1s = map.get(String.valueOf(ifSlot));
            if (null == x1s) {
                x1s = new MOIDList();
                map.put(String.valueOf(ifSlot), x1s);
            }
            x1s.add(x1);
        }

        for (MOIDList list : map.values()) {
            Collections.sort(list, MOID_SORTER);
        }

        return map;
    }

    public Map<String, Set<String>> findUsages() {
        MOIDList x1s = getAll();
        Map<String, Set<String>> map = new HashMap<String, Set<String>>();
        if (x1s != null) {
            // Fetched once for all interfaces; it is a comma-delimited list of ids, or empty on
            // failure.
            String networkSynchSource = getSynchSource();
            for (MOID x1 : x1s) {
                try {
                    // Wrapping the id in commas makes indexOf match whole ids only: with source
                    // ",5,12," the index 2 becomes ",2," and does not match inside 12.
                    String index = "," + MOIDUtil.getIndexPart(x1) + ",";
                    if (networkSynchSource.indexOf(index) > -1) {
                        setUsage(map, x1, "network synch source");
                    }
                    if (MgtUtil.getInstance().getMgtService().isInstanceOf(x1, "com.ericsson.mlne.im.common.interfaces.X1")) {
                        AxxEnum sideB = (AxxEnum) MgtUtil.getInstance().getAttribute(x1,
                                "X1_Overview.InterfaceTypeSideB");
                        // A non-zero side-B type marks the interface as used by that type; when
                        // SNCP side A is also active, both unreliable side-A interfaces and any
                        // side-B interface get the same usage.
                        if (sideB.value() != 0) {
                            setUsage(map, x1, sideB.getLabel());
                            AxxEnum sideA = (AxxEnum) MgtUtil.getInstance().getAttribute(x1,
                                    "X1_Overview.SNCPStatusSideA");
                            if (sideA.value() != 0) {
                                AttRef r1 = (AttRef) MgtUtil.getInstance().getAttribute(x1,
                                        "X1_Overview.UnreliableInterface1SideA");
                                AttRef r2 = (AttRef) MgtUtil.getInstance().getAttribute(x1,
                                        "X1_Overview.UnreliableInterface2SideA");
                                setUsage(map, r1.getMoid(), sideB.getLabel());
                                setUsage(map, r2.getMoid(), sideB.getLabel());
                            }
                            MOID sideBMoid = ((AttRef) MgtUtil.getInstance().getAttribute(x1,
                                    "X1_Overview.InterfaceSideB")).getMoid();
                            if (sideBMoid != null) {
                                setUsage(map, sideBMoid, sideB.getLabel());
                            }
                        }
                        AxxEnum sideA = (AxxEnum) MgtUtil.getInstance().getAttribute(x1,
                                "X1_Overview.SNCPStatusSideA");
                        // The SNCP label is recorded without its last character.
                        if (sideA.value() != 0)
                            setUsage(map, x1, sideA.getLabel().substring(0, sideA.getLabel().length() - 1));
                    }
                } catch (Exception e) {
                    Logger.getLogger().warn("getting X1_Overview fails", e);
                }
            }
        }
        return map;
    }

    /**
     * @return network synch source interface ids
     */
    public static String getSynchSource() {
        try {
            MOID[] rows = getNetworkSynch();
            // Opening and closing each id with a comma gives a list like ",3,7," for the
            // whole-token search in findUsages.
            StringBuilder sb = new StringBuilder(",");
            if (rows != null) {
                for (MOID m : rows) {
                    AxxEnum e = (AxxEnum) MgtUtil.getInstance().getAttribute(m, "Interface");
                    sb.append(e.value());
                    sb.append(",");
                    // For a label containing '*', the two unreliable side-A interfaces of the
                    // matching X1_Overview are added as well.
                    if (e.getLabel().contains("*")) {
                        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
                        MOID ri = new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", "*:" + e.value(),
                                neRID);
                        ManagementServer ms = MgtUtil.getInstance().getMgtService();
                        AttRef r1 = (AttRef) ms.getAttribute(ri, "UnreliableInterface1SideA");
                        AttRef r2 = (AttRef) ms.getAttribute(ri, "UnreliableInterface2SideA");
                        sb.append(MOIDUtil.getIndexPart(r1.getMoid()));
                        sb.append(",");
                        sb.append(MOIDUtil.getIndexPart(r2.getMoid()));
                        sb.append(",");
                    }
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            Logger.getLogger().warn(e);
        }
        // Any failure yields an empty string, which then matches no interface.
        return "";
    }

    private static MOID[] getNetworkSynch() throws MBeanException, ClassNotFoundException {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        TableRef tableRef = null;
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID searchMoid = new MOID("com.ericsson.mltn.im.fa.network_sync.NetworkSync", "*", neRID);
        MOIDList mList = server.queryMBeans(searchMoid);
        // get NetworkSync table
        tableRef = (TableRef) server.getAttribute(mList.get(0), "SyncSourceTable");

        // get the table MBean
        AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
        // get rows
        if (table != null)
            return table.getRows();
        return new MOID[] {};
    }

    private void setUsage(Map<String, Set<String>> map, MOID moid, String usage) {
        // Keys are slot numbers as strings, such as "3", matching getInterfaceByModuleMap; the set
        // keeps insertion order and drops repeated messages.
        String slot = "" + StaticSnmpIdxHelper.instance().getSlotNo(Integer.parseInt(MOIDUtil.getIndexPart(moid)));
        if (!map.containsKey(slot)) {
            map.put(slot, new LinkedHashSet<String>());
        }
        map.get(slot).add(buildUsage(usage));
    }

    /**
     * build usage text
     * @param usage
     * @return String
     */
    public static String buildUsage(String usage) {
        // Example: "dcn" becomes "DCN configuration is not supported now.", while an unlisted
        // label is used verbatim.
        return names.getProperty(usage + "", usage) + " configuration is not supported now.";
    }

    /**
     * Get slot position of NPU module
     * @return Long slot
     */
    public Long getNpuSlot() {
        if (npuSlot == null) {
            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
            StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
            MOID chassisMoid = null;
            // Searches for the chassis at the helper's chassis index in any resource and takes the
            // first match.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + helper.getChassisIdx(),
                    null);
            MOIDList mList = mgtService.queryMBeans(searchMoid);
            if (mList.size() > 0) {
                chassisMoid = mList.get(0);
            }
            try {
                npuSlot = (Long) mgtService.getAttribute(chassisMoid, "NPUSlotPosition");
            } catch (MBeanException e) {
                // Read failures are rethrown unchecked and leave npuSlot null, so the next call
                // tries again.
                throw new RuntimeException(e);
            } catch (OperationException e) {
                throw new RuntimeException(e);
            }
        }
        return npuSlot;
    }

    public String getInterfaceName() {
        // Returns the simple class name: DS1 on ANSI and E1 otherwise for the X1 utility.
        if (isAnsi()) {
            return ansi.getSimpleName();
        } else {
            return esti.getSimpleName();
        }
    }
}
