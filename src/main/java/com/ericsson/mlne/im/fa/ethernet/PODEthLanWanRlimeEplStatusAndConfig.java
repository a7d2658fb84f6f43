/*
 * Gives the forms references to this node's Ethernet managed objects and supplies the WAN
 * interface attribute group. The LAN, LAN-DCN, WAN and RL-IME getters find the lowest SNMP ifIndex
 * for an ifDescr, build an instance name from a prefix plus that index, and query the management
 * server. They wrap the first match in an AttRef or return null. The SFP getter builds its MOID
 * from the SNMP index without querying the server. getTitle builds the attribute group helper that
 * getFieldInfo later reads, so getTitle has to run first for a given group id.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.status.PODWanInterfaceStatusGroup;

import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PODEthLanWanRlimeEplStatusAndConfig extends MrBean implements IMC, IAttributeGroupProvider {

	private static final long serialVersionUID = -714256710232331686L;

	/**
	 * The ifDescr strings below are compared exactly against the ifDescr column of the SNMP
	 * ifEntry table.
	 */
	private static final String IF_DESCR_LAN = "Ethernet Traffic/O&M";
	private static final String IF_DESCR_DCN = "In-band O&M";
	private static final String IF_DESCR_WAN = "WAN";
	private static final String MLC_RLIME_MOC = "RL-IME"; // IfDescr of the RL-IME interface, also used as its MOID instance prefix
	
	/**
	 * The only group id these provider methods answer; getFieldInfo returns null for any other id.
	 */
	private static final String POD_WAN_INTERFACE_GROUP = "POD_WAN_INTERFACE_GROUP";
	
	public PODEthLanWanRlimeEplStatusAndConfig(MBeanInfo info) {
		super(info);
	}

	/**
	 * Matches any EplStatusandConfig instance with an "EPL:" prefix and returns the first one the
	 * server lists.
	 */
	public AttRef getEplStatusandConfig() {

		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:*", moid.getResourceId());
		MOIDList eplList = context.getManagementServer().queryMBeans(searchMoid);

		if((null != eplList) && (eplList.size()>0)) {
			return new AttRef(eplList.get(0));
		}

		return null;
	}

	/**
	 * Reads the SFP entry table only to learn its index. The row count passed here is 1.
	 */
	public AttRef getSFPStatusandConfig() {

		SnmpResource resource =(SnmpResource)context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		SnmpTable table = snmpAdapter.getTable("xfCNSfpEntry", new String[] { "xfCNSfpReceivedPower" }, 1, null);
		SnmpTable indexTable = table.getIndexTable();

		// When the index table is empty, no SFP reference is produced. Otherwise the first index
		// value becomes the instance suffix, for example "SFP:" followed by that value.
		if(indexTable.getRowCount()>0) {
			MOID siteLanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.SFPStatusandConfig", "SFP:"+indexTable.getValueAt(0, 0).toString(), moid.getResourceId());
			return new AttRef(siteLanMoid);
		}
		return null;
	}

	/**
	 * With LAN rows at ifIndex 4 and 2, the search looks for the instance named "Ethernet
	 * Traffic/O&M:2".
	 */
	public AttRef getLanInterface() {
		Integer lanIndex = getLowestIFIndex(IF_DESCR_LAN);
		MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", IF_DESCR_LAN + ":" + lanIndex, moid.getResourceId());
		MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);

		if((null != m) && (m.size()>0)) {
			return new AttRef(m.get(0));
		}

		return null;
	}

	public AttRef getLanDcnInterface() {
		Integer dcnIndex = getLowestIFIndex(IF_DESCR_DCN);
		// The instance prefix here is "LAN-DCN", not the ifDescr string that was used to find the
		// index.
		MOID dcnSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:" + dcnIndex, moid.getResourceId());
		MOIDList m = context.getManagementServer().queryMBeans(dcnSearchMoid);

		if((null != m) && (m.size()>0)) {
			return new AttRef(m.get(0));
		}

		return null;
	}

    public AttRef getWanInterface() {
        // If no row has the ifDescr "WAN", the index is -1 and the search is for "WAN:-1".
        Integer wanIndex = getLowestIFIndex(IF_DESCR_WAN);
        MOID wanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + wanIndex, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(wanSearchMoid);
        
        if((null != m) && (m.size()>0)) {
	        return new AttRef(m.get(0));
	    }
	
	    return null;
    }

    public AttRef getRLIme() {
        // The same string is used both to find the RL-IME ifIndex and as the instance prefix.
        Integer rlimeIndex = getLowestIFIndex(MLC_RLIME_MOC);

        // The moid is parametrized with the specific index
        MOID rlimeSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", MLC_RLIME_MOC + ":" + rlimeIndex, moid.getResourceId());

        // Query MO Server for instances of this MOC with specific index (should be just 1...)
        MOIDList m = context.getManagementServer().queryMBeans(rlimeSearchMoid);

        if((null != m) && (m.size()>0)) {
            return new AttRef(m.get(0));
        }

        // The query did not succeed, return null
        return null;
    }

	/*
	 * IAttributeGroupProvider methods
	 */

	@Override
	public MOID getProvider() {
		// The provider is this bean's own MOID.
		return moid;
	}

	@Override
	public List<FieldInfo> getFieldInfo(String id) {
		// This reads the helper that getTitle built through initStatusGroup; it stays null until
		// getTitle has been called with this id.
		if(id.equals(POD_WAN_INTERFACE_GROUP)) { 
			return podWanStatusGroup.getFieldInfo(); 
		}
		else return null;
	}

	@Override
	public String getTitle(String id) {
		// Called only for its side effect of building the group helper. The title returned is
		// always null.
		initStatusGroup(id);
		return null;
	}

	/**
	 * Shared between getTitle and getFieldInfo, and replaced on every getTitle call that uses the
	 * WAN group id.
	 */
	private IAttributeGroupHelper podWanStatusGroup = null;
	/**
	 * Synchronized so that two calls do not build the helper at the same time.
	 */
	private synchronized void initStatusGroup(String id) {
		if(id.equals(POD_WAN_INTERFACE_GROUP)) {
			// Matches every WAN interface instance on this resource, so the group covers all WAN
			// interfaces and not just the one with the lowest index.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
			MOIDList m = context.getManagementServer().queryMBeans(searchMoid);

			podWanStatusGroup = new PODWanInterfaceStatusGroup(id, m, getContext());
		}
	}

	/**
	 * Retrieve the lowest index of the specified IfDescr.
	 * If no such IfDescr could be found, -1 is returned.
	 * 
	 * @param ifDescr the IfDescr that will be searched for a lowest index
	 * @return the lowest index of the supplied IfDescr, or -1
	 * if no such IfDescr could be found
	 */
	private Integer getLowestIFIndex(String ifDescr) {
		SnmpResource resource =(SnmpResource)context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// Reads the ifIndex and ifDescr columns; the row count passed here is 999.
		SnmpTable table = snmpAdapter.getTable("ifEntry", new String[] { "ifIndex", "ifDescr"}, 999, null);
		
		int lowestIFIndex = -1;
		int tempIndex = -1;
		for(int i=0;i<table.getRowCount();i++) {
			if(table.getValueAt(i, 1).equals(ifDescr)) {
				tempIndex = (Integer)table.getValueAt(i, 0);
				// The first match seeds the minimum, and each later match keeps the smaller value.
				// For WAN rows with ifIndex 5 and then 3, the result is 3.
				if(lowestIFIndex == -1)	lowestIFIndex = tempIndex;
				lowestIFIndex = lowestIFIndex > tempIndex?tempIndex:lowestIFIndex;
			}
		}

		// Returns -1 when nothing matched, and the callers then embed -1 in their instance names.
		return lowestIFIndex;
    }
}
