/*
 * Backs the connected LAN interfaces node, covering both LAN and LAN-DCN interfaces on this
 * resource. getIfcAvailable reports whether either kind exists. initStatusGroup builds one
 * NPU_LAN_INTERFACE_GROUP status group from both lists, and getTitle rebuilds it before
 * getFieldInfo reads it. The remaining getters combine the EPP variant, the CN810 node checks,
 * extended egress QoS on the LANs and new QoS MIB support to decide whether the config menu is
 * shown.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.fa.ethernet.status.LanInterfaceStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * ConnectedLan bean implementation.
 * 
 * 
 */
public class ConnectedLan extends ConnectedEthInterface implements IAttributeGroupProvider, MLCraftConstants {

    private static final long serialVersionUID = -215265016457510839L;
    private static final String NPU_LAN_INTERFACE_GROUP = "NPU_LAN_INTERFACE_GROUP";

    /**
     * Built by initStatusGroup from the LAN and LAN-DCN interfaces together; it is null until
     * then.
     */
    IAttributeGroupHelper lanStatusGroup = null;
    IAttributeGroupHelper lanDcnStatusGroup = null;

    /**
     * Constructor
     * 
     * @param info
     */
    public ConnectedLan(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.CONNECTED_LAN_INTERFACES");
    }

    @Override
    public MOID getProvider() {
        return moid;
    }

    /**
     * Check if any LAN or LAN-DCN is available to be able to view and then present that ifc on client side.
     * 
     * @return the ifc availability
     */
    public Boolean getIfcAvailable() {
        // Starts TRUE and turns FALSE only when both the LAN and the LAN-DCN queries return null
        // or empty. The LAN-DCN query runs only when no LAN is found.
        Boolean result = Boolean.TRUE;
        MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", resource.getRID());
        MOID lanDcnSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*",
                resource.getRID());
        MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);
        if (m == null || m.size() < 1) {
            m = context.getManagementServer().queryMBeans(lanDcnSearchMoid);
            if (m == null || m.size() < 1) {
                result = Boolean.FALSE;
            }
        }

        return result;
    }

    /**
     * This method initalizes the attribute status groups NPU_LAN_INTERFACE_GROUP for Bandwidth Utilization status
     */
    @Override
    public synchronized void initStatusGroup(String id) {
        if (id.equals(NPU_LAN_INTERFACE_GROUP)) {
            MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", resource.getRID());
            MOID lanDcnSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*",
                    resource.getRID());
            // LAN and LAN-DCN interfaces are combined in one status group; when the LAN
            // query returns null, the LAN-DCN list is used alone.
            MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);
            MOIDList dcnList = context.getManagementServer().queryMBeans(lanDcnSearchMoid);
            if (m == null) {
                m = dcnList;
            } else {
                m.addAll(dcnList);
            }
            // Each call replaces any group built earlier.
            lanStatusGroup = new LanInterfaceStatusGroup(id, m, getContext());
        }
    }

    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(NPU_LAN_INTERFACE_GROUP)) {
            // Reads the group built by the latest initStatusGroup call, so getTitle must have run
            // first for this id.
            return lanStatusGroup.getFieldInfo();
        }
        return null;
    }

    @Override
    public String getTitle(String id) {
        initStatusGroup(id);

        if (id.equals(NPU_LAN_INTERFACE_GROUP)) {
            return lanStatusGroup.getTitle();
        }

        else {
            return null;
        }

    }
    /**
     * Check for existence of Extended Egress QoS on LAN
     * @return if is extendedEgressSupportedOnAnyLAN
     */
    public Boolean getIsExtendedEgressSupportedOnAnyLAN() {
        // Returns true when any LAN's status bean reports ExtendedEgressQoS equal to 1.
        boolean isExtendedEgressSupport = false;
        AxxEnum extendedEgressQos = null;
        int EXTENDED_BUFFER_ENABLED = 1;

        MOIDList mList = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", resource.getRID()));
        // A null query result skips the loop and returns false. Once a match is found, later
        // iterations do no further lookups.
        for (int i = 0; mList != null && i < mList.size(); i++) {
            try {
                if (!isExtendedEgressSupport) {
                    MOID lanInterfaceMOID = mList.get(i);
                    // The status bean's object id is "LanStatusAndConfig." followed by the LAN
                    // interface's object id, on the same resource.
                    MOID lanStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
                            "LanStatusAndConfig." + lanInterfaceMOID.getObjectId().toString(), resource.getRID());
                    if (lanStatusAndConfigMoid != null) {
                        extendedEgressQos = (AxxEnum) context.getManagementServer().getAttribute(
                                lanStatusAndConfigMoid, "ExtendedEgressQoS");
                        if (extendedEgressQos != null && extendedEgressQos.value() == EXTENDED_BUFFER_ENABLED) {
                            isExtendedEgressSupport = true;
                        }
                    }
                }
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }

        return isExtendedEgressSupport;
    }

    /**
     * Checks for node Maintenance Config information EPPVariant on this NE.
     * @return true if value is not zero .
     */
    public boolean getIsThisNewEPP() {

        Integer variant = null;
        boolean newEpp = false;
        try {
            // A failed read is ignored and leaves variant null, which makes the result false.
            variant = (Integer) getAttribute("EPPVariant");
        } catch (OperationException e) {
        }
        // Example: variant 2 on a node whose type list lacks CN_R2 sets newEpp. The result is
        // still false on a CN810 or CN810_R2.
        if (variant != null && variant.intValue() > 0
                && !MLNEUtil.getType().contains(MLNE.NodeType.CN_R2)) {
            newEpp = true;
        }
        return newEpp && !getIsCN810() && !getIsCN810_R2();
    }
    
    /**
     * Check if the NE is a CN810.
     * @return true if ME type is CN810
     */
    public Boolean getIsCN810() {
        // Resolves the network element that owns this bean and checks its type.
        MOID neMOID = MgtUtil.getInstance().getNe(moid);
        return MMUUtil.isCN810(neMOID);
    }
    
    public Boolean getIsCN810_R2() {
        MOID neMOID = MgtUtil.getInstance().getNe(moid);
        return MMUUtil.isCN810_R2(neMOID);
    }
    
    public boolean getIsConfigMenuShown() {
        // && binds tighter than ||, so the menu shows for a new EPP regardless of QoS MIB.
        // Otherwise it needs extended egress on some LAN and no new QoS MIB.
        return getIsThisNewEPP()
                || getIsExtendedEgressSupportedOnAnyLAN() && !getIsNewQoSMibSupported();
    }
}
