/*
 * Supplies the rows of a VP cross-connect overview table from the device. getRows reads the table
 * with only the atmVpCrossConnectRowStatus column and turns each row's index into a MOID of the
 * row class. It keeps only the rows the static filter accepts. The filter is shared by all
 * instances and cleared at the end of each getRows call.
 */
package com.ericsson.mlne.im.app.aau.common;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class AAU_VPCrossConn_OverviewTableStrategy extends ComplexTableStrategy {
	private static final String ATTR_ATMVPCROSSCONNECTROWSTATUS = "atmVpCrossConnectRowStatus";
	private static final String DOT = ":";

	/**
	 * Set this before a table read to limit which rows appear; null lets every row through.
	 * getRows clears it, so it applies to one read only.
	 */
	public static VC_VPConnFilterInterface vpCConnInterfaceFilter;

	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname,
			final String oidPrefix, final String snmpOid,
			final String parentIndex, final AxxIntConstraint rowsConstraint) {
		return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid,
				parentIndex, rowsConstraint) {
			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();

				String tblOid = tableOid;
				SnmpTable table = null;
				final String[] columnOids = { ATTR_ATMVPCROSSCONNECTROWSTATUS };
				table = adpt.getTable(tableOid, columnOids, 1000, getMBeanContext(mr));
				MOIDList tempMoids = new MOIDList();

				// The first index column holds the whole instance id, which becomes the MOID id as
				// tableOid + DOT + instanceId. For example, instance 3.4 gives tableOid:3.4.
				for (int i = 0; i < table.getRowCount(); i++) {
					String instanceId = (String) table.getIndexTable()
							.getValueAt(i, 0);

					if (vpCConnInterfaceFilter == null
							|| vpCConnInterfaceFilter.filter(instanceId)) {
						String id = tblOid + DOT + instanceId;
						tempMoids.add(new MOID(rowClassname, id, rid));
					}
				}
				vpCConnInterfaceFilter = null;
				return tempMoids.toMOIDArray();
			}

			// Gives the table read a context holding this resource and the MgtUtil notification,
			// management and relation services. A null resource yields null.
			private MBeanContextImpl getMBeanContext(ManagedResource mr) {
				ManagedResource resource = mr;
				if (resource == null)
					return null;
				MBeanContextImpl context = new MBeanContextImpl();
				context.setResource(resource);
				context.setNotificationHandler(MgtUtil.getInstance()
						.getNotificationHandler());
				context.setManagementServer(MgtUtil.getInstance()
						.getMgtService());
				context.setRelationService(MgtUtil.getInstance()
						.getRelationService());
				return context;
			}
		};
	}
}
