/*
 * Backs the connected L3 VLAN interfaces node. onCreate builds the L3 VLAN search MOID, and both
 * the availability check and the status group use it afterwards. The group methods handle only
 * L3_VLAN_INTERFACE_GROUP. getTitle rebuilds the group before getFieldInfo reads it, and every
 * other id, the inherited WAN id included, yields null or builds nothing. The config menu is shown
 * only when the new QoS MIB is unsupported.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.fa.ethernet.status.L3VlanInterfaceStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.List;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * ConnectedL3Vlan bean implementation.
 * 
 * 
 */
public class ConnectedL3Vlan extends ConnectedEthInterface implements IAttributeGroupProvider, MLCraftConstants {

    private static final long serialVersionUID = -215265016457510839L;
    private static final String L3_VLAN_INTERFACE_GROUP = "L3_VLAN_INTERFACE_GROUP";
    IAttributeGroupHelper l3VlanStatusGroup = null;
    /**
     * Null until onCreate runs; the queries below use it as their search pattern.
     */
    private MOID l3VlanSearchMoid = null;

    /**
     * Constructor
     * 
     * @param info
     */
    public ConnectedL3Vlan(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
        // Parent creation runs first so that resource is ready before its RID is read here.
        super.onCreate();
        l3VlanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface", "L3 VLAN:*", resource.getRID());
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.CONNECTED_L3_VLAN_INTERFACES");
    }

    @Override
    public MOID getProvider() {
        return moid;
    }

    /**
     * Check if any L3 Vlan is available to be able to view and then present that ifc on client side.
     * 
     * @return the ifc availability
     */
    public Boolean getIfcAvailable() {
        MOIDList m = context.getManagementServer().queryMBeans(l3VlanSearchMoid);

        // Available only when the query returns a non-null list with at least one L3 VLAN
        // interface.
        return (m != null) && (m.size() >= 1);
    }
    
    /**
     * This method initializes the attribute status groups L3_VLAN_INTERFACE_GROUP for Bandwidth Utilization status
     */
    @Override
    public synchronized void initStatusGroup(String id) {
        // Overrides without calling super, so this bean never builds the inherited WAN group.
        if (id.equals(L3_VLAN_INTERFACE_GROUP)) {
            MOIDList m = context.getManagementServer().queryMBeans(l3VlanSearchMoid);
            l3VlanStatusGroup = new L3VlanInterfaceStatusGroup(id, m, getContext());
        }
    }

    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(L3_VLAN_INTERFACE_GROUP)) {
            // Reads the group built by the latest initStatusGroup call; it is null if getTitle has
            // not yet run for this id.
            return l3VlanStatusGroup.getFieldInfo();
        }
        return null;
    }

    @Override
    public String getTitle(String id) {
        initStatusGroup(id);

        if (id.equals(L3_VLAN_INTERFACE_GROUP)) {
            return l3VlanStatusGroup.getTitle();
        }

        else {
            return null;
        }

    }
    
    public boolean getIsConfigMenuShown() {
        // The menu is hidden whenever the new QoS MIB is supported.
        return !getIsNewQoSMibSupported();
    }
}
