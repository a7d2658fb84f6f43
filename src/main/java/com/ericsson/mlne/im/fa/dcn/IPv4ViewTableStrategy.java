/*
 * Builds the row list for the IPv4 view table by merging three SNMP sources into IPv4ViewTable
 * MOIDs of the form base:index on the resource's RID. PPP config indexes come first, then Ethernet
 * config indexes, then interfaces from ifEntry. From ifEntry it takes the one described as Local
 * Access and, when the IPv4OnLoSupported capability is present, software loopbacks named Loopback
 * or LO-DCN. IPv4ViewTable and IPViewTable test the base names chosen here to pick their data
 * source.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class IPv4ViewTableStrategy extends ComplexTableStrategy {

	/**
	 * These must equal IPv4ViewTable's entry names so its getters recognise the rows.
	 */
	private static final String PPPCONFIGENTRY = "xfDcnPppConfigEntry";
	private static final String ETHERNETCONFIGENTRY = "xfDcnEthernetConfigEntry";

	private static final int SOFTWARE_LOOPBACK = 24;
	private static final String LOOPBACK = "Loopback";
	private static final String LO_DCN = "LO-DCN";

	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid,
			final String parentIndex, final AxxIntConstraint rowsConstraint) {
		return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();

				SnmpTable pppIndexTable = adpt.getIndexTable(PPPCONFIGENTRY, null);

				SnmpTable dcnEthernetConfigIndexTable = adpt.getIndexTable(ETHERNETCONFIGENTRY, null);

				String[] ifct = new String[] { "ifIndex", "ifDescr", "ifType" };
				// Only the three columns that the classification below needs are fetched.
				SnmpTable ifTable = adpt.getTable("ifEntry", ifct, 999, null);

				List<MOID> moidList = new ArrayList<MOID>();
				// The value in column 0 of each index table becomes the MOID suffix, e.g. index 2
				// gives "xfDcnPppConfigEntry:2".
				for (int i = 0; i < pppIndexTable.getRowCount(); i++) {
					moidList.add(new MOID(IPv4ViewTable.class.getName(), PPPCONFIGENTRY + ":" + pppIndexTable.getValueAt(i, 0), rid));
				}

				for (int i = 0; i < dcnEthernetConfigIndexTable.getRowCount(); i++) {
					moidList.add(new MOID(IPv4ViewTable.class.getName(), ETHERNETCONFIGENTRY + ":" + dcnEthernetConfigIndexTable.getValueAt(i, 0), rid));
				}

				for (int i = 0; i < ifTable.getRowCount(); i++) {
					String ifDescr = (String) ifTable.getValueAt(i, "ifDescr");
					Integer ifType = (Integer) ifTable.getValueAt(i, "ifType");
					// ifDescr must be present here. The Local Access match ignores case, while the
					// loopback names below must match exactly.
					if (ifDescr.equalsIgnoreCase("Local Access")) {
						moidList.add(new MOID(IPv4ViewTable.class.getName(), IPViewTable.LOCALACCESS + ":" + ifTable.getValueAt(i, "ifIndex"), rid));
					} else if (ifType != null && ifType.intValue() == SOFTWARE_LOOPBACK
							&& MLNEUtil.hasCapability("IPv4OnLoSupported", MLNEUtil.getSnmpResource())) {
						if (ifDescr.equals(LOOPBACK) || ifDescr.equals(LO_DCN)) {
							// Loopback rows keep their description as the base, e.g. "LO-DCN:5";
							// IPViewTable's cached loopback flag, not this base, drives their
							// getters.
							moidList.add(new MOID(IPv4ViewTable.class.getName(), ifDescr + ":" + ifTable.getValueAt(i, "ifIndex"), rid));
						}
					}
				}
				return moidList.toArray(new MOID[] {});
			}
		};
	}

}
