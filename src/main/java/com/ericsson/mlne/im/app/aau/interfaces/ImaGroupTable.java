/*
 * Reads IMA group attributes and derives related addresses. The group's IfIndex is read once and
 * cached. Synthetic MOIDs are made by replacing the first colon-and-digits in the bean's own MOID
 * with the IfIndex, or with IfIndex+8192 for the ATM side. These serve notification and
 * interface-name access and references to the ATM config and ATM interface objects. getAssignedIm
 * scans the imaLinkEntry table for links whose group index equals this row's index.
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class ImaGroupTable extends MrBean {
	private static final long serialVersionUID = -3004541397487343197L;
	/**
	 * Once read, the value is kept for the bean's lifetime and never re-read.
	 */
	private Integer ifIndex = null;

	public ImaGroupTable(MBeanInfo info) {
		super(info);
	}

	public void setNotifications(AxxEnum notif) {
		resource.setAttribute(getFakeMoid(false), "Notifications", notif
				.getValue());
	}

	public AttRef getAtmIf() {
		MOID atmIfMoid = MOID.createMOID(String.format(
				"MOID[%s,%s:%s,%s]", AtmIf.class.getName(), "AtmIf.AAU", getIndex(),
				moid.getResourceId()));
		return new AttRef(atmIfMoid);
	}

	public AxxEnum getNotifications() {
		Integer val = (Integer) resource.getAttribute(getFakeMoid(false),
				"Notifications");
		return new AxxEnum(val.intValue(), "ENABLE_STATUS");
	}

	private MOID getFakeMoid(boolean isAtm) {
		Integer index = getIfIndex();
		if (isAtm) {
			index = getAtmIndex();
		}
		// Only the first ":<digits>" changes: an object id ending ":3" with IfIndex 20 becomes
		// ":20", or ":8212" with isAtm.
		String targetMoid = moid.toString().replaceFirst(":\\d+",
				":" + String.valueOf(index));
		return MOID.createMOID(targetMoid);
	}

	public Integer getIfIndex() {
		if (null == ifIndex) {
			ifIndex = (Integer) resource.getAttribute(moid, "IfIndex");
		}
		return ifIndex;
	}

	public Integer getAtmIndex() {
		return getIfIndex().intValue() + 8192;
	}

	public String getIfName() {
		return (String) resource.getAttribute(getFakeMoid(true), "IfName");
	}

	public AttRef getATMConfig() {
		// Both ATM references use the index part of the 8192-offset MOID under an "ATM:" object
		// id.
		String atmInstance = MOIDUtil.getIndexPart(getFakeMoid(true));
		String atmOid = "ATM:" + atmInstance;
		MOID atm = new MOID("com.ericsson.mlne.im.common.interfaces.ATMConfig",
				atmOid, this.moid.getResourceId());
		return new AttRef(atm);
	}

	public MOID getATMInterface() {
		String atmInstance = MOIDUtil.getIndexPart(getFakeMoid(true));
		String atmOid = "ATM:" + atmInstance;
		MOID atm = new MOID("com.ericsson.mlne.im.common.interfaces.ATM",
				atmOid, this.moid.getResourceId());
		return atm;
	}

	public String getImaGroupName() {

		// The label joins the ATM interface name with the row's DeviceIndex, e.g. "name (Device
		// 2)".
		Integer index = (Integer) resource.getAttribute(moid, "DeviceIndex");
		return getIfName() + " (Device " + index + ")";
	}
	
	public String getAssignedIm()
	{
		// The leading comma lets every match append "value,", so ",4,7," trims to "4,7".
		StringBuilder sb = new StringBuilder(",");
		SnmpAdapter adapter = ((SnmpResource)resource.getResourceImpl()).getAdapter();		
		// The value table and the index table are read separately and paired by row position.
		SnmpTable table = adapter.getTable("imaLinkEntry", new String[] { "imaLinkGroupIndex" },999, null);
		SnmpTable index = adapter.getIndexTable("imaLinkEntry", null);
		
		for (int i = 0; i < table.getRowCount(); i++) {
			Integer imaGroupIndex = (Integer) table.getValueAt(i, 0);
			if(imaGroupIndex.intValue() == getIndex()){
				sb.append(index.getValueAt(i, 0));
				sb.append(",");
			}
		}
		int start = sb.indexOf(",") + 1;
		int end = sb.lastIndexOf(",");
		// With no matches the builder is just ",", so start is 1 and end is 0, and an empty string
		// is returned.
		if (end < start) {
			return "";
		}
		return sb.substring(start, end);
	}
}
