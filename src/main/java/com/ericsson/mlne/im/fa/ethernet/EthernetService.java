/*
 * Management bean for the Ethernet service tree node, holding a status group built from the node's
 * EplService beans. For the ETHERNET_SERVICE_GROUP id, initStatusGroup queries the management
 * server for EplService MBeans under this resource's RID and wraps them in an
 * EthernetServiceStatusGroup. getTitle rebuilds that group before reading its title, while
 * getFieldInfo reads the existing group, so it needs a prior getTitle or initStatusGroup call.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.fa.ethernet.status.EthernetServiceStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.List;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetService extends MrBean {
    private static final long serialVersionUID = -4141832590509280042L;
    private static final String ETHERNET_SERVICE_GROUP = "ETHERNET_SERVICE_GROUP";

    /**
     * Null until initStatusGroup runs with the matching id; any other id leaves it unchanged.
     */
    IAttributeGroupHelper ethernetServiceStatusGroup = null;

    public EthernetService(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SERVICE");
    }

    public MOID getProvider() {
        return moid;
    }

    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(ETHERNET_SERVICE_GROUP)) {
            return ethernetServiceStatusGroup.getFieldInfo();
        }
        return null;
    }

    /**
     * Synchronized on this bean, and each matching call queries again and replaces the group.
     */
    public synchronized void initStatusGroup(String id) {
        if (id.equals(ETHERNET_SERVICE_GROUP)) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", null, resource.getRID());
            MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
            ethernetServiceStatusGroup = new EthernetServiceStatusGroup(id, moidList, getContext());
        }
    }

    public String getTitle(String id) {
        initStatusGroup(id);
        if (id.equals(ETHERNET_SERVICE_GROUP)) {
            return ethernetServiceStatusGroup.getTitle();
        }
        return null;
    }
}
