/*
 * Resolves references to the EPL, LAN, WAN and RL-IME managed objects that share this bean's
 * resource, and serves the WAN interface status attribute group. Interface lookups first read the
 * SNMP ifEntry table and take the lowest ifIndex whose ifDescr matches exactly. They then query
 * the management server for the object whose id embeds that index. The EPL lookup uses a wildcard
 * instead. The attribute group is built into a shared field by getTitle, and getFieldInfo later
 * reads that field, so getTitle must run first for the group id.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.status.MLCNWanInterfaceStatusGroup;

import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthLanWanRlimeEplStatusAndConfig extends MrBean implements IMC,IAttributeGroupProvider {

    private static final long serialVersionUID = -714256710232331686L;
    //The following if-descriptions are used to identify LAN, WAN and RL-IME interfaces,
    //from the snmp-defined ifEntry table.
    private static final String IF_DESCR_LAN = "LAN";
    private static final String IF_DESCR_WAN = "WAN";
    private static final String MLC_RLIME_MOC = "RL-IME";
    private static final String MLCN_WAN_INTERFACE_GROUP = "MLCN_WAN_INTERFACE_GROUP";
    /**
     * Stays null until getTitle is called with MLCN_WAN_INTERFACE_GROUP. Each such call replaces
     * it with a freshly built group.
     */
    private IAttributeGroupHelper mlcnWanStatusGroup= null;

    /**
     * Creates a new EthLanWanRlimeEplStatusAndConfig.
     */
    public EthLanWanRlimeEplStatusAndConfig(MBeanInfo info) {
        super(info);
    }

    public AttRef getEplStatusandConfig() {
        // Any EPL object on this resource matches the wildcard id, and only the first one returned
        // is referenced. With no match the result is null.
        MOIDList eplList = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig",
                        "EPL:*", moid.getResourceId()));
        // EPL shall exist
        if (eplList != null && eplList.size() > 0) {
            return new AttRef(eplList.get(0));
        }
        return null;
    }

    public AttRef getLanInterface() {
        // The found index is appended to the id. For example, if LAN rows have ifIndex 3 and 8,
        // the query uses "LAN:3". With no LAN row the index is -1.
        Integer lanIndex = getLowestIFIndex(IF_DESCR_LAN);
        MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface",
                        "LAN:"+lanIndex, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);
        // LAN shall exist
        if (m != null && m.size() > 0) {
            return new AttRef(m.get(0));
        }
        return null;
    }

    public AttRef getWanInterface() {
        Integer wanIndex = getLowestIFIndex(IF_DESCR_WAN);
        MOID wanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface",
                "WAN:"+wanIndex, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(wanSearchMoid);
        // WAN shall exist
        if (m != null && m.size() > 0) {
            return new AttRef(m.get(0));
        }
        return null;
    }

    public AttRef getRLIme() {
        // The same string serves both as the ifDescr to match in ifEntry and as the id prefix.
        Integer rlimeIndex = getLowestIFIndex(MLC_RLIME_MOC);
        MOID rlimeSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme",
                "RL-IME:"+rlimeIndex, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(rlimeSearchMoid);
        // RL-IME shall exist
        if (m != null && m.size() > 0) {
            return new AttRef(m.get(0));
        }
        return null;
    }

    public MOID getProvider() {
        return moid;
    }

    public List<FieldInfo> getFieldInfo(String id) {
        // Only the WAN group id has fields. Any other id gives null, and the group must already
        // have been built by getTitle for this id.
        if (id.equals(MLCN_WAN_INTERFACE_GROUP))
            return mlcnWanStatusGroup.getFieldInfo();
        return null;
    }

    /**
     * Initialises the attribute group for the given id; no title is provided.
     */
    public String getTitle(String id) {
        // Called for its side effect of building the group, so this is the step that prepares
        // getFieldInfo.
        initStatusGroup(id);
        return null;
    }

    /**
     * Synchronized so that concurrent getTitle calls do not interleave while replacing the shared
     * group field.
     */
    private synchronized void initStatusGroup(String id){
        if (id.equals(MLCN_WAN_INTERFACE_GROUP)) {
            // Collects every WAN interface on the resource, not just the lowest-indexed one, to
            // feed the status group.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*",
                    resource.getRID());
            MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
            mlcnWanStatusGroup = new MLCNWanInterfaceStatusGroup(id,m,getContext());
        }
    }

    /**
     * @return the lowest ifIndex whose ifDescr matches, or -1 if none does
     */
    private Integer getLowestIFIndex(String ifDescr) {
        SnmpResource resource = (SnmpResource) context.getResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        // Column 0 holds ifIndex and column 1 holds ifDescr, in the order requested here, which
        // the loop relies on.
        SnmpTable table = snmpAdapter.getTable("ifEntry", new String[] { "ifIndex", "ifDescr" },
                999, null);
        int lowestIFIndex = -1;
        int tempIndex = -1;
        for (int i = 0; i < table.getRowCount(); i++) {
            // The match is exact and case-sensitive on the whole description.
            if (table.getValueAt(i, 1).equals(ifDescr)) {
                tempIndex = (Integer) table.getValueAt(i,0);
                // -1 marks "nothing found yet", so the first match is taken as is.
                if (lowestIFIndex == -1) {
                    lowestIFIndex = tempIndex;
                }
                // For example, WAN rows with ifIndex 7, 4 and 9 give 7, then 4, then 4 stays.
                lowestIFIndex = (lowestIFIndex > tempIndex) ? tempIndex : lowestIFIndex;
            }
        }
        return lowestIFIndex;
    }
}
