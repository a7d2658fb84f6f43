/*
 * Backs one row of the LLDP statistics table, with the row's SNMP index held in the inherited
 * `moid`. It offers a Clear Counters button and shows the destination MAC as an enum label. It
 * also links to the local interface: the first index field is taken as the ifIndex, then looked up
 * in the cached ifTable and ifXTable to choose the interface class and build the link label.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class LldpStatisticsTable extends MrBean{

	private static final long serialVersionUID = 344855297155053160L;
	/**
	 * Here the ifIndex is the first index field, unlike the neighbour table, where it is the
	 * second.
	 */
	private static final int IF_INDEX_POS = 0;
	private static final String IF_DESCR = "ifDescr";
	private static final String IF_NAME = "ifName";
	private static final String LLDP_STATISTICS_TABLE = "LldpStatisticsTable";
	
	public LldpStatisticsTable(MBeanInfo info) {
		super(info);
	}
	
	public ButtonCommand getClearCounters() {
		return new ButtonCommand("Clear Counters", new ClearLLDPCounterAction());
	}
	
	public String getDestMacAddress() {
		// Takes the third index field as the enum value and returns its label. A missing or
		// non-numeric field makes this throw.
		return (new AxxEnum(Integer.valueOf(MOIDUtil.getIndexAt(moid, 2)), "LLDP_DEST_MAC_ADDRESS", getContainerId()).getLabel());
	}
	
	/**
	 * Chooses the WAN interface class only for an ifDescr of exactly "WAN" after trimming the
	 * appended space; anything else, including "", maps to the LAN class.
	 */
	private MOID constructMoid() {
		Integer ifIndex = getIfIndex();
		String ifDescr = getIfDescr(ifIndex).trim();
		return new MOID(ifDescr.equals("WAN") ? "com.ericsson.mlne.im.fa.ethernet.WanInterface" : "com.ericsson.mlne.im.fa.ethernet.LanInterface", ifDescr + ":" + ifIndex, moid.getResourceId());
	}
	
	public GUIAttRef getInterface() {
		GUIAttRef lldpRemInterface = new GUIAttRef(new AttRef(constructMoid()));
		lldpRemInterface.add("LinkName", getMocMoi());
		return lldpRemInterface;
	}
	
	private String getMocMoi() {
		Integer ifIndex = getIfIndex();
		// Produces ifDescr with its trailing space followed by ifName, or "" when the ifIndex is
		// unknown.
		return getIfDescr(ifIndex) + "" + getIfName(ifIndex);
	}
	
	/**
	 * Returns the matching ifDescr plus one space, or "" when ifIndex is null or has no row.
	 */
	private String getIfDescr(Integer ifIndex) {
		String ifDescr = "";
		if (ifIndex != null) {
			SnmpTable ifDescrTable = IfTableAndIfxTableManager.getInstance().getIfTable();
			SnmpTable ifDescrIndTable = ifDescrTable.getIndexTable();
			for (int i = 0; i < ifDescrIndTable.getRowCount(); i++) {
				Integer instance = Integer.valueOf((String) ifDescrIndTable.getValueAt(i, 0));
				if (ifIndex.equals(instance)) {
					ifDescr = (String) ifDescrTable.getValueAt(i, IF_DESCR) + " ";
					return ifDescr;
				}
			}
			return ifDescr;
		}
		return ifDescr;
	}
	
	private String getIfName(Integer ifIndex) {
		String ifName = "";
		if (ifIndex != null) {
			SnmpTable ifNameTable = IfTableAndIfxTableManager.getInstance().getIfXTable();
			SnmpTable ifNameIndTable = ifNameTable.getIndexTable();
			for (int i = 0; i < ifNameIndTable.getRowCount(); i++) {
				Integer instance = Integer.valueOf((String) ifNameIndTable.getValueAt(i, 0));
				if (ifIndex.equals(instance)) {
					ifName = (String) ifNameTable.getValueAt(i, IF_NAME);
					return ifName;
				}
			}
			return ifName;

		}
		return ifName;
	}
	
	/**
	 * Returns null when the index has no numeric first field.
	 */
	private Integer getIfIndex() {
		Integer ifIndex = null;
		try {
			String[] indexParts = MOIDUtil.getIndexPart(moid).split("\\.");
			ifIndex = Integer.valueOf(indexParts[IF_INDEX_POS]);
		} catch (Exception e) {

		}
		return ifIndex;
	}
	
}
