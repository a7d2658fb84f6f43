/*
 * Presents one X1 interface as a traffic-routing record: side A, side B, their SNCP protection,
 * and a side B interface type code. Side A is the E1 or DS1 object sharing this object's index,
 * with E1 or DS1 chosen by the network element's SystemType. Side B is tried in order: the
 * cross-connect peer, then entity-cache children of side A, then the dedicated DCN E1 list, then
 * the SNMP pseudo-wire table. No result is cached, so each public getter re-runs these lookups
 * against the management server.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.Collection;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class X1_Overview extends Interface {

    private static final long serialVersionUID = 1487365426750435427L;
    /**
     * Shared logger; in this class it is used only when SystemType cannot be read in getSideAMoid.
     */
    protected static Logger   log              = Logger.getLogger();

    public X1_Overview(MBeanInfo info) {
        super(info);
    }

    @Override
    public String getUnitId() {
        // Unit id comes from the dotted attribute path InterfaceSideA.UnitId on this object, not
        // from a lookup made here.
        return (String) getAttribute("InterfaceSideA.UnitId");
    }

    /**
     * Reads SystemType from the owning network element: value 1 selects the E1 class and any other
     * value selects DS1. It then queries for that class with a wildcard prefix and this object's
     * index, for example DS1 "*:5" for index 5 when SystemType is 2, and returns the first match
     * or null.
     */
    private MOID getSideAMoid() {
        MOID neMoid = IMUtil.getInstance().getNe(moid);

        // Starts at 1 so that a failed SystemType read, which is only logged, falls back to the E1
        // class.
        AxxEnum sysType = new AxxEnum(1);
        try {
            sysType = (AxxEnum) getAttribute(neMoid, "SystemType");
        } catch (OperationException e) {
            log.error(e);
        }

        MOID x1Moid = new MOID(
                (sysType.value() == 1 ? "com.ericsson.mlne.im.common.interfaces.E1"
                        : "com.ericsson.mlne.im.common.interfaces.DS1"), "*:" + Util.getIndex(moid),
                resource.getRID());
        MOIDList m = context.getManagementServer().queryMBeans(x1Moid);

        // When several objects match, only the first is used. Callers such as getIsSNCPSideA pass
        // the result on without a null check.
        if (m != null && m.size() > 0)
            return m.get(0);
        else
            return null;
    }

    /**
     * A protected side A reports the protection group's ProtectedInterface. An unprotected one
     * reports its own physical interface. Each call to getSideAMoid repeats the server query.
     */
    public AttRef getInterfaceSideA() {
        if (getIsSNCPSideA()) {
            return (AttRef) getAttribute(getSNCP_ProtectionMoid(getSideAMoid()), "ProtectedInterface");
        } else {
            return new AttRef(getSideAMoid());
        }
    }

    public String getInterfaceSideALabel() {
        return getInterfaceMocMoi(getInterfaceSideA());
    }

    /**
     * Follows MLCCrossRelation with role xc_role, limited to SNCP_Protection targets, and returns
     * the first hit or null when the interface has no protection group.
     */
    private MOID getSNCP_ProtectionMoid(MOID e1Moid) {
        String[] toClasses = { "com.ericsson.mlne.im.barebone.misc.SNCP_Protection" };

        MOIDList mOIDList = searchRelation(e1Moid, "MLCCrossRelation", "*", "xc_role", toClasses, 2);

        return mOIDList.isEmpty() ? null : mOIDList.get(0);
    }

    /**
     * Null when side A is unprotected; the matching label getter then yields an empty string
     * through getInterfaceMocMoi.
     */
    public AttRef getUnreliableInterface1SideA() {
        if (getIsSNCPSideA()) {
            return (AttRef) getAttribute(getSNCP_ProtectionMoid(getSideAMoid()), "Interface_1");
        } else {
            return null;
        }
    }

    public String getUnreliableInterface1SideALabel() {
        return getInterfaceMocMoi(getUnreliableInterface1SideA());
    }

    public AttRef getUnreliableInterface2SideA() {
        if (getIsSNCPSideA()) {
            return (AttRef) getAttribute(getSNCP_ProtectionMoid(getSideAMoid()), "Interface_2");
        } else {
            return null;
        }
    }

    public String getUnreliableInterface2SideALabel() {
        return getInterfaceMocMoi(getUnreliableInterface2SideA());
    }

    /**
     * Decides on the existence of a protection object rather than the IsSncpProtected flag. It
     * yields 0 with no protection object, 1 when ActiveInterface is 1, and 2 for any other
     * ActiveInterface value.
     */
    public AxxEnum getSNCPStatusSideA() {
        MOID sNCP_ProtectionMoid = getSNCP_ProtectionMoid(getSideAMoid());

        if (sNCP_ProtectionMoid == null) {
            return new AxxEnum(0, "SNCP_STATUS");
        }

        AxxEnum activeInterface = (AxxEnum) getAttribute(sNCP_ProtectionMoid, "ActiveInterface");

        if (activeInterface.value() == 1) {
            return new AxxEnum(1, "SNCP_STATUS");
        } else {
            return new AxxEnum(2, "SNCP_STATUS");
        }
    }

    private Boolean getIsSNCPSideA() {
        AxxEnum isSNCP = (AxxEnum) getAttribute(getSideAMoid(), "IsSncpProtected");

        // Only the value 1 counts as protected; every other value gives false.
        return isSNCP.value() == 1;
    }

    /**
     * Codes from side B's class: E1 or DS1 give 1 (E1 gives 6 instead when side A is DCN routed),
     * Bridge 2, PdhIme 3, IMA_Group 4, ATM 5, Pseudo_Wire 8. With no side B or another class, side
     * A checks run in a fixed order: 2 MHz clock 7, DCN 6, bridged 2, else 0.
     */
    public AxxEnum getInterfaceTypeSideB() {
        MOID sideBMoid = getSideBMoid();

        if (sideBMoid != null) {
            if ((sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.E1") == 0 || sideBMoid
                    .getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.DS1") == 0)) {
                // DS1 always gives 1. E1 becomes 6 only when side A's index is in the dedicated
                // DCN E1 list.
                if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.DS1") == 0 || !isSideADCNRouted()) {
                    return new AxxEnum(1, "INTERFACE_TYPE");
                } else {
                    return new AxxEnum(6, "INTERFACE_TYPE");
                }
            } else if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.Bridge") == 0) {
                return new AxxEnum(2, "INTERFACE_TYPE");
            } else if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.fa.ethernet_im.PdhIme") == 0) {
                return new AxxEnum(3, "INTERFACE_TYPE");
            } else if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.IMA_Group") == 0) {
                return new AxxEnum(4, "INTERFACE_TYPE");
            } else if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.common.interfaces.ATM") == 0) {
                return new AxxEnum(5, "INTERFACE_TYPE");
            } else if (sideBMoid.getClassname().compareTo("com.ericsson.mlne.im.fa.ces.Pseudo_Wire") == 0) {
                return new AxxEnum(8, "INTERFACE_TYPE");
            }
        }

        // Order matters here: a side A that is both a clock source and DCN routed reports 7, not
        // 6.
        if (isSideA2MHz()) {
            return new AxxEnum(7, "INTERFACE_TYPE");
        } else if (isSideADCNRouted()) {
            return new AxxEnum(6, "INTERFACE_TYPE");
        } else if (isSideABridged()) {
            return new AxxEnum(2, "INTERFACE_TYPE");
        } else {
            return new AxxEnum(0, "INTERFACE_TYPE");
        }
    }

    /**
     * Side A counts as bridged when any entity-cache child of its index has MOC "E1 Inverse
     * Multiplexer" or "IM Group". An empty child collection gives false.
     */
    private Boolean isSideABridged() {
        AttRef interfaceSideA = getInterfaceSideA();
        MOID sideAMoid = (interfaceSideA == null ? null : interfaceSideA.getMoid());

        MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid.getResourceId());
        Collection<MLNE_IfInfo> collection = cacheIf.getIfChildren(Util.getIndex(sideAMoid), true);
        for (MLNE_IfInfo ifInfo : collection) {
            if (ifInfo.getMoc().compareTo("E1 Inverse Multiplexer") == 0 || ifInfo.getMoc().compareTo("IM Group") == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Side B strategies run in order and the first hit wins. The cross-connect peer comes first,
     * then side A's cache children mapped by MOC name, then the DCN list, then the SNMP
     * pseudo-wire table. Null results when none applies.
     */
    private MOID getSideBMoid() {
        MOID sideBMoid = getSideBX1Moid();
        if (sideBMoid != null)
            return sideBMoid;

        AttRef interfaceSideA = getInterfaceSideA();
        MOID sideAMoid = (interfaceSideA == null ? null : interfaceSideA.getMoid());

        MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid.getResourceId());
        Collection<MLNE_IfInfo> collection = cacheIf.getIfChildren(Util.getIndex(sideAMoid), true);
        for (MLNE_IfInfo ifInfo : collection) {

            // For an IM Group child, the bridge is the Bridge under side A's Chassis ancestor
            // whose IMReference equals the child's cache index. If none matches, the remaining MOC
            // checks and later children are still tried.
            if (ifInfo.getMoc().compareTo("IM Group") == 0) {
                MOID chassisMOID = RelationSearchUtil.getParent(sideAMoid, "com.ericsson.mlne.im.barebone.chassis.Chassis", 10);

                if (chassisMOID != null) {
                    MOIDList bridgeMoidList = RelationSearchUtil.getChildren(chassisMOID,
                            "com.ericsson.mlne.im.common.interfaces.Bridge", 4);
                    for (MOID bridgeMoid : bridgeMoidList) {
                        if (ifInfo.getIdx() == ((Integer) getAttribute(bridgeMoid, "IMReference"))) {
                            return bridgeMoid;
                        }
                    }

                }
            }

            // An E1 Inverse Multiplexer child returns whatever Bridge getChild finds under the
            // chassis NPU, even null. So once an NPU exists, the DCN and pseudo-wire fallbacks are
            // not reached.
            if (ifInfo.getMoc().compareTo("E1 Inverse Multiplexer") == 0) {
                MOID chassisMOID = RelationSearchUtil.getParent(sideAMoid, "com.ericsson.mlne.im.barebone.chassis.Chassis", 10);

                if (chassisMOID != null) {
                    MOID npuMOID = RelationSearchUtil.getChild(chassisMOID, "com.ericsson.mlne.im.barebone.npu.NPU", 2);

                    if (npuMOID != null) {
                        MOID bridgeMoid = RelationSearchUtil.getChild(npuMOID,
                                "com.ericsson.mlne.im.common.interfaces.Bridge", 2);
                        return bridgeMoid;
                    }
                }
            }

            // For the remaining MOC names the MOID is built directly as MOC, colon and cache
            // index; for example, MOC "ATM" with index 3 becomes an ATM-class MOID "ATM:3".
            // Ethernet_Bridge and Bridge both map to the Bridge class but keep their own prefix.
            if (ifInfo.getMoc().compareTo("Ethernet_Bridge") == 0) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.Bridge", ifInfo.getMoc() + ":" + ifInfo.getIdx(),
                        moid.getResourceId());
            }

            if (ifInfo.getMoc().compareTo("Bridge") == 0) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.Bridge", ifInfo.getMoc() + ":" + ifInfo.getIdx(),
                        moid.getResourceId());
            }

            if (ifInfo.getMoc().compareTo("PDH-IME") == 0) {
                return new MOID("com.ericsson.mlne.im.fa.ethernet_im.PdhIme", ifInfo.getMoc() + ":" + ifInfo.getIdx(),
                        moid.getResourceId());
            }

            if (ifInfo.getMoc().compareTo("IMA Group") == 0) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.IMA_Group", ifInfo.getMoc() + ":" + ifInfo.getIdx(),
                        moid.getResourceId());
            }

            if (ifInfo.getMoc().compareTo("ATM") == 0) {
                return new MOID("com.ericsson.mlne.im.common.interfaces.ATM", ifInfo.getMoc() + ":" + ifInfo.getIdx(),
                        moid.getResourceId());
            }
        }

        // For example, with the DCN list E1:2 and E1:7 and side A index 2, side B becomes E1:7.
        // tmpSideBMoid keeps the last entry with a different index. If side A is not listed, side
        // B stays null.
        if (sideBMoid == null) {
            MOIDList dcnMOIDList = getDcnMoidList();
            Boolean sideAMoidDCNRouted = false;

            MOID tmpSideBMoid = null;
            for (int i = 0; i < dcnMOIDList.size(); i++) {
                if (Util.getIndex(sideAMoid) == Util.getIndex(dcnMOIDList.get(i)))
                    sideAMoidDCNRouted = true;
                else
                    tmpSideBMoid = dcnMOIDList.get(i);
            }

            if (sideAMoidDCNRouted) {
                if (tmpSideBMoid != null)
                    sideBMoid = tmpSideBMoid;
            }
        }

        if (sideBMoid == null) {
            // The resource is cast to SnmpResource, so this fallback requires an SNMP-backed
            // resource.
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();

            String x1Index = MOIDUtil.getIndexPart(sideAMoid);

            SnmpTable ifPwTable = snmpAdapter.getIndexTable("xfCesPdhIfPwEntry", "xfCesPdhIfConnectedPwIndex", x1Index, null);

            if (ifPwTable != null && ifPwTable.getRowCount() != 0) {
                String ifPwIndex = (String) ifPwTable.getValueAt(0, 0);
                // Column 0 holds a dotted row index, and the text after the first dot is the
                // pseudo-wire index; for example, "4.12" gives CES-PW:12. Without a dot, indexOf
                // returns -1, so the whole string is used.
                String pwIndex = ifPwIndex.substring(ifPwIndex.indexOf(".") + 1);
                sideBMoid = new MOID("com.ericsson.mlne.im.fa.ces.Pseudo_Wire", "CES-PW:" + pwIndex, moid.getResourceId());
            }
        }

        return sideBMoid;
    }

    /**
     * Returns the cross-connected peer of side A, or null when X1_Usage.CrossConnectId is
     * unreadable, null or 0, or no Traffic_Routing relation exists.
     */
    private MOID getSideBX1Moid() {
        MOID interfaceSideAMoid = getInterfaceSideA().getMoid();

        int e1CrossConnectId = 0;
        Object e1CrossConnectIdObject = null;
        try {
            e1CrossConnectIdObject = getAttribute(interfaceSideAMoid, "X1_Usage.CrossConnectId");
        } catch (OperationException e) {
            // attribute not available; treated as no cross connect
        }
        if (e1CrossConnectIdObject == null) {
            return null;
        }

        e1CrossConnectId = (Integer) e1CrossConnectIdObject;

        if (e1CrossConnectId == 0) {
            return null;
        }

        String[] toClasses = { "com.ericsson.mlne.im.barebone.misc.Traffic_Routing" };

        MOIDList mOIDList = searchRelation(interfaceSideAMoid, "MLCCrossRelation", "*", "xc_role", toClasses, 2);

        if (mOIDList.isEmpty()) {
            return null;
        }

        MOID trafficRouting = mOIDList.get(0);
        MOID if1 = (MOID) getAttribute(trafficRouting, "Interface_1");
        // Whichever end of the Traffic_Routing object is not side A is the peer; when Interface_1
        // is side A, Interface_2 is returned unchecked.
        if (interfaceSideAMoid.compareTo(if1) != 0) {
            return if1;
        } else {
            MOID if2 = (MOID) getAttribute(trafficRouting, "Interface_2");
            return if2;
        }
    }

    /**
     * Gives the smallest index among the NPU's X1 children. With no children, the Long.MAX_VALUE
     * start value cast to int becomes -1.
     */
    private int getFirstX1OfNPU(MOID npuMOID) {
        long firstIfIndex = Long.MAX_VALUE;
        MOIDList x1s = RelationSearchUtil.getChildren(npuMOID, "com.ericsson.mlne.im.common.interfaces.X1");
        for (MOID x1 : x1s) {
            long moidIndex = Util.getIndex(x1);

            if (firstIfIndex > moidIndex) {
                firstIfIndex = moidIndex;
            }
        }
        return (int) firstIfIndex;
    }

    /**
     * Side A is DCN routed when its index equals the index of any entry in the dedicated DCN E1
     * list.
     */
    private Boolean isSideADCNRouted() {
        MOIDList dcnMOIDList = getDcnMoidList();

        AttRef interfaceSideA = getInterfaceSideA();
        MOID sideAMoid = (interfaceSideA == null ? null : interfaceSideA.getMoid());

        for (int i = 0; i < dcnMOIDList.size(); i++) {
            if (Util.getIndex(sideAMoid) == Util.getIndex(dcnMOIDList.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Follows network element, DCN, then DCNOverTraffic. Only E1Mode 3 or 4 reads the
     * DedicatedE1Table; any other mode gives an empty list. Each entry is an E1-class MOID "E1:"
     * plus AssignedE1.
     */
    private MOIDList getDcnMoidList() {
        MOIDList dcnMOIDList = new MOIDList();

        MOID eqroot = IMUtil.getInstance().getNe(moid);
        AttRef dcnMoid = (AttRef) getAttribute(eqroot, "DCN");
        AttRef dcnOverTrafficMoid = (AttRef) getAttribute(dcnMoid.getMoid(), "DCNOverTraffic");

        AxxEnum e1Mode = (AxxEnum) getAttribute(dcnOverTrafficMoid.getMoid(), "E1Mode");

        if (e1Mode.value() == 4 || e1Mode.value() == 3) {
            TableRef dcnE1TableRef = (TableRef) getAttribute(dcnOverTrafficMoid.getMoid(), "DedicatedE1Table");

            try {
                AxxMBTableMBean dcnE1TableRefMbean = (AxxMBTableMBean) MBeanProxy.createInstance(dcnE1TableRef.getMoid(),
                        context.getManagementServer());

                AxxIterator<?> it = dcnE1TableRefMbean.getRowIterator(new String[] { "AssignedE1" });

                while (it.hasNext()) {
                    AttributeList attributeList = (AttributeList) it.next();
                    int index = (Integer) attributeList.getAttribute("AssignedE1").getValue();
                    // Rows whose AssignedE1 is 0 are skipped.
                    if (index != 0) {
                        dcnMOIDList.add(new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + index, moid
                                .getResourceId()));
                    }
                }

            } catch (Exception e) {
                // table not readable; return what was collected so far
            }
        }

        return dcnMOIDList;
    }

    /**
     * SyncVariant defaults to 1 when absent. On E1 systems variant 2 or more, and on DS1 systems 3
     * or more, use side A's own ClockEnable. E1 variant 1 and DS1 variant 2 need the NPU
     * ClockEnable and side A being that NPU's lowest-indexed X1. Other combinations give false.
     */
    private Boolean isSideA2MHz() {
        MOID sideAMoid = getSideAMoid();

        MOID eqroot = IMUtil.getInstance().getNe(sideAMoid);

        Object syncVariantObject = getAttribute(eqroot, "SyncVariant");
        int syncVariant = 1;

        if (syncVariantObject != null) {
            syncVariant = ((Integer) syncVariantObject).intValue();
        }

        int telecomStandard = ((AxxEnum) getAttribute(eqroot, "SystemType")).value(); // 1-E1, 2-DS1

        if ((syncVariant >= 2 && telecomStandard == 1) || syncVariant >= 3 && telecomStandard == 2) {
            boolean syncClockEnable = (Boolean) getAttribute(sideAMoid, "X1_ClockStatusAndConfig.ClockEnable");
            return syncClockEnable;
        } else if ((syncVariant == 1 && telecomStandard == 1) || syncVariant == 2 && telecomStandard == 2) {
            MOID npuMOID = RelationSearchUtil.getParent(sideAMoid, "com.ericsson.mlne.im.barebone.npu.NPU", 10);
            if (npuMOID != null) {
                Boolean npuClockEnable = (Boolean) getAttribute(npuMOID, "ClockEnable");

                int firstX1OfNPU = getFirstX1OfNPU(npuMOID);

                // For example, with X1 indexes 3, 4 and 5 on an enabled NPU, only side A index 3
                // gives true.
                if (npuClockEnable && Util.getIndex(sideAMoid) == firstX1OfNPU) {
                    return true;
                }
            }
        }

        return false;
    }

    public AttRef getX1SideB() {
        // Wraps the cross-connect peer even when it is null.
        return new AttRef(getSideBX1Moid());
    }

    public AttRef getInterfaceSideB() {
        MOID sideBMoid = getSideBMoid();

        // getSideBMoid runs twice, so the wrapped MOID comes from a second, full lookup.
        return (sideBMoid == null ? null : new AttRef(getSideBMoid()));
    }

    public String getInterfaceSideBLabel() {
        return getInterfaceMocMoi(getInterfaceSideB());
    }

    public AttRef getUnreliableInterface1SideB() {
        if (getIsSNCPSideB()) {
            return (AttRef) getAttribute(getSNCP_ProtectionMoid(getSideBMoid()), "Interface_1");
        } else {
            return null;
        }
    }

    public String getUnreliableInterface1SideBLabel() {
        return getInterfaceMocMoi(getUnreliableInterface1SideB());
    }

    public AttRef getUnreliableInterface2SideB() {
        if (getIsSNCPSideB()) {
            return (AttRef) getAttribute(getSNCP_ProtectionMoid(getSideBMoid()), "Interface_2");
        } else {
            return null;
        }
    }

    public String getUnreliableInterface2SideBLabel() {
        return getInterfaceMocMoi(getUnreliableInterface2SideB());
    }

    /**
     * Yields 0 when there is no side B, when its type code is neither 1 nor 6 (E1, DS1 or DCN E1),
     * or when it has no protection object. Otherwise it maps ActiveInterface as on side A.
     */
    public AxxEnum getSNCPStatusSideB() {

        MOID sideBMoid = getSideBMoid();
        if (sideBMoid == null) {
            return new AxxEnum(0, "SNCP_STATUS");
        }

        int interfaceType = getInterfaceTypeSideB().value();
        if (interfaceType != 1 && interfaceType != 6) {
            return new AxxEnum(0, "SNCP_STATUS");
        }

        MOID sNCP_ProtectionMoid = getSNCP_ProtectionMoid(sideBMoid);
        if (sNCP_ProtectionMoid == null) {
            return new AxxEnum(0, "SNCP_STATUS");
        }

        AxxEnum activeInterface = (AxxEnum) getAttribute(sNCP_ProtectionMoid, "ActiveInterface");

        if (activeInterface.value() == 1) {
            return new AxxEnum(1, "SNCP_STATUS");
        } else {
            return new AxxEnum(2, "SNCP_STATUS");
        }
    }

    /**
     * Uses the same side B guards as getSNCPStatusSideB, then reads IsSncpProtected on a freshly
     * re-resolved side B.
     */
    private Boolean getIsSNCPSideB() {
        MOID sideBMoid = getSideBMoid();
        if (sideBMoid == null) {
            return false;
        }

        int interfaceType = getInterfaceTypeSideB().value();
        if (interfaceType != 1 && interfaceType != 6) {
            return false;
        }

        AxxEnum isSNCP = (AxxEnum) getAttribute(getSideBMoid(), "IsSncpProtected");

        return isSNCP.value() == 1;
    }

    @Override
    public String getModuleLabel() {
        return "";
    }

    /**
     * Interfaces are labelled by their MocMoi attribute. A null reference, as from an unprotected
     * side, gives an empty string.
     */
    private String getInterfaceMocMoi(AttRef interfaceAttRef) {
        if (interfaceAttRef != null) {
            return (String) getAttribute(interfaceAttRef.getMoid(), "MocMoi");
        }

        return "";
    }

    /**
     * Null when side A is unprotected; otherwise the protection group's SwitchMode.
     */
    public AxxEnum getSNCPSwitchModeSideA() {
        if (getIsSNCPSideA()) {
            return (AxxEnum) getAttribute(getSNCP_ProtectionMoid(getSideAMoid()), "SwitchMode");
        } else {
            return null;
        }
    }

    public AxxEnum getSNCPSwitchModeSideB() {
        if (getIsSNCPSideB()) {
            return (AxxEnum) getAttribute(getSNCP_ProtectionMoid(getSideBMoid()), "SwitchMode");
        } else {
            return null;
        }
    }

    /**
     * True when any side B strategy found an interface.
     */
    public Boolean getSideBExist() {
        return getInterfaceSideB() != null;
    }

}
