/*
 * Backs the Ethernet interface performance-monitoring screen. It shows whether Ethernet
 * measurement is enabled, the NE's FTP version, and the NE's active PM FTP server. The server is
 * chosen from a list built from the device's FTP configuration table. The NE attributes are read
 * and written through MgtUtil on the NE that owns this bean's MOID.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class EthInterfacePm extends MrBean{
	private static final long serialVersionUID = 7822671910301068920L;
	
	public EthInterfacePm(final MBeanInfo info) {
		super(info);
	}
	
	public boolean getIsEthernetMeasurementEnabled() {
		boolean result = false;
		MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", resource.getRID());
		try {
			// A failed read and a null attribute both end as false: unboxing null throws inside
			// the try block and is caught.
			result = (Boolean)context.getManagementServer().getAttribute(ethernetMoid, "IsEthernetMeasurementEnabled");
		} catch (final Exception e) {
			result = false;
		}
		return result;
		
	}
	public AxxEnum getFtpVersion() throws Exception {
		final MOID neMOID = MgtUtil.getInstance().getNe(moid);
		AxxEnum ftpVersion = null;
		final Object ftpVersionAttr = MgtUtil.getInstance().getAttribute(neMOID, "FtpVersion");
		if (ftpVersionAttr instanceof AxxEnum) {
			ftpVersion = (AxxEnum) ftpVersionAttr;
		}

		// fall back to a default so the GUI is never empty
		if (ftpVersion == null) {
			// Used when the attribute is absent or not an AxxEnum, so the screen always has a
			// value.
			return new AxxEnum(1, "FTP_VERSION");
		} else {
			return ftpVersion;
		}
	}
	
	public AxxEnum getNEPmActiveFTP() throws Exception {
		final MOID neMOID = MgtUtil.getInstance().getNe(moid);
	
		final AxxEnum nePmActiveFTP = (AxxEnum) MgtUtil.getInstance().getAttribute(neMOID, "NEPmActiveFTP");
		
		SnmpResource snmpResource = (SnmpResource)context.getResource();
		// Reads index, alias and address columns. Each row becomes an enum choice keyed by its
		// index and labelled "alias (address)".
		SnmpTable ftpManagerTable = snmpResource.getAdapter().getTable("xfDcnFTPConfigEntry", new String[]{"xfDcnFTPConfigIndex", "xfDcnFTPConfigAlias", "xfDcnFTPConfigAddress"}, 999, null);
		
		AxxEnumConstraint ftpServerList = new AxxEnumConstraint(); 
		for (int i = 0; i < ftpManagerTable.getRowCount(); i++) {
			final Integer index = (Integer)ftpManagerTable.getValueAt(i, "xfDcnFTPConfigIndex");
			final String siteName = (String)ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAlias");
			final String address = (String)ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAddress");
			ftpServerList.addValue(index.intValue(), siteName + " (" + address + ")", null);
		}
		
		// Keeps the NE's current selection but replaces its constraint with the server list, so
		// the current value appears among the listed servers only if its index matches a table
		// row.
		return new AxxEnum(nePmActiveFTP.value(), ftpServerList);
	}
	
	public void setNEPmActiveFTP(final AxxEnum activeFTP) throws Exception {
		final MOID neMOID = MgtUtil.getInstance().getNe(moid);
		MgtUtil.getInstance().setAttribute(neMOID, "NEPmActiveFTP", activeFTP);
	}
}
