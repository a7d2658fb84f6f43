/*
 * Backs the connected WAN interfaces node. It provides a label, an availability check that queries
 * the WAN interfaces on this resource, and the WAN_INTERFACE_GROUP status group. getTitle rebuilds
 * the group before getFieldInfo reads it. The config menu is shown only when the new QoS MIB is
 * unsupported.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.fa.ethernet.status.WanInterfaceStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.List;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * ConnectedWan bean implementation.
 * 
 * 
 */
public class ConnectedWan extends ConnectedEthInterface implements IAttributeGroupProvider, MLCraftConstants {

    private static final long serialVersionUID = 8305273826397978280L;
    private static final String WAN_INTERFACE_GROUP = "WAN_INTERFACE_GROUP";
    /**
     * Hides the same-named field in ConnectedEthInterface; the overriding methods here set and
     * read only this field.
     */
    IAttributeGroupHelper wanStatusGroup = null;

    /**
     * Instantiates a new ConnectedWan.
     *
     * @param info
     *            the MBeanInfo info
     */
    public ConnectedWan(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.CONNECTED_WAN_INTERFACES");
    }

    @Override
    public MOID getProvider() {
        return moid;
    }

    /**
     * Check if any WAN interface is available to present that ifc on client side.
     * 
     * @return the ifc availability
     */
    public Boolean getIfcAvailable() {

        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
        MOIDList m = context.getManagementServer().queryMBeans(searchMoid);

        // TRUE only for a non-null query result with at least one WAN interface.
        return (m != null && m.size() > 0) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public synchronized void initStatusGroup(String id) {
        if (id.equals(WAN_INTERFACE_GROUP)) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
            MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
            // Each call replaces the group with one built from the WAN interfaces queried now.
            wanStatusGroup = new WanInterfaceStatusGroup(id, m, getContext());
        }

    }

    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(WAN_INTERFACE_GROUP)) {
            // Reads this class's own group field, which is null until getTitle or initStatusGroup
            // has run for this id.
            return wanStatusGroup.getFieldInfo();
        }
        return null;
    }

    @Override
    public String getTitle(String id) {
        initStatusGroup(id);

        if (id.equals(WAN_INTERFACE_GROUP)) {
            return wanStatusGroup.getTitle();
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
