/*
 * Builds the rows of the MSP protection create table for one module, which is the LTU itself plus,
 * if one exists, the LTU of the same type in its paired slot. The module's entPhysical index, its
 * description and its slot name are read over SNMP. getLtu turns an index into the LTU MBean by
 * querying the management service. getRightNeighbourSlotIndex finds the partner slot through
 * parseNeighbourSlotName and a scan of entPhysicalEntry.
 */
package com.ericsson.mlne.im.app.ltu.misc;

import java.util.List;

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

/**
 * This class builds the row structure for the ComplexTableStrategy.
 * 
 * @see ComplexTableStrategy
 * 
 */
public class MSPProtectionCreateTableStrategy extends ComplexTableStrategy {

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
		return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
			/**
			 * @see no.dravivio.il.snmp.strategy.ComplexTableStrategy.ComplexTableRowProvider#getRows(no.dravivio.mgt.ManagedResource)
			 */
			@Override
			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
				// startIndex comes from the inherited row provider and is used as the module's
				// entPhysical index.
				String moduleIndex = startIndex;

				MOID ltuMoid1 = getLtu(adpt, moduleIndex, rid);
				// The row keeps the LTU's object id and resource id under the create-table class,
				// so the row's index part matches the LTU's.
				MOID moids1 = new MOID("com.ericsson.mlne.im.app.ltu.misc.MSPProtectionCreateTable", ltuMoid1.getObjectId().toString(), ltuMoid1.getResourceId());

				String ltuMoid2Idx = getRightNeighbourSlotIndex(adpt, moduleIndex);

				// A null index means no entry of the same type sits in the partner slot, so the
				// table has one row.
				if (ltuMoid2Idx != null) {
					MOID ltuMoid2 = getLtu(adpt, ltuMoid2Idx, rid);
					MOID moids2 = new MOID("com.ericsson.mlne.im.app.ltu.misc.MSPProtectionCreateTable", ltuMoid2.getObjectId().toString(), ltuMoid2.getResourceId());
					return new MOID[] { moids1, moids2 };
				}
				return new MOID[] { moids1 };
			}

		};
	}
	
	/**
	 * Picks the LTU class from the four known entPhysicalDescr values and queries for the object
	 * id "type:index", returning the first match; any other description gives null.
	 */
	public MOID getLtu(SnmpAdapter adpt, String moduleIndex, RID rid) {
		String moduleType = (String) adpt.getAttribute("entPhysicalDescr." + moduleIndex, null);
		MOID ltuMoid = null;
		if (moduleType.equals("LTU 155e/o")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", moduleType + ":" + moduleIndex, rid));
			return list.get(0);
		}

		if (moduleType.equals("LTU 155e")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", moduleType + ":" + moduleIndex, rid));
			return list.get(0);
		}

		if (moduleType.equals("LTU2 155")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", moduleType + ":" + moduleIndex, rid));
			return list.get(0);
		}
		// If LTU type ANSI then change the MOC to ANSI LTU MOC
		if (moduleType.equals("LTU 155 ANSI")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", moduleType + ":" + moduleIndex, rid));
			return list.get(0);
		}
		return ltuMoid;
	}

	private String getRightNeighbourSlotIndex(SnmpAdapter adapter, String entIndex) {
		String entDescr = (String) adapter.getAttribute("entPhysicalDescr." + entIndex, null);
		String entSlotName = (String) adapter.getAttribute("entPhysicalName." + entIndex, null);
		String neighborSlotName = parseNeighbourSlotName(entSlotName);

		// The whole entPhysicalEntry table is scanned and the first entry that matches is
		// returned.
		SnmpTable entPhysicalTable = adapter.getIndexTable("entPhysicalEntry", null);
		List<Object> entPhysicalEntryIndecs = entPhysicalTable.getColumn(0);

		for (Object index : entPhysicalEntryIndecs) {
			String descr = (String) adapter.getAttribute("entPhysicalDescr." + index, null);
			String slotName = (String) adapter.getAttribute("entPhysicalName." + index, null);

			// Requiring the same description pairs only modules of the same LTU type.
			if (descr.equals(entDescr) && slotName.equals(neighborSlotName)) {
				return index.toString();
			}
		}
		return null;
	}

	/**
	 * Odd slot numbers pair downward and even ones upward: "1/3" gives "1/2" and "1/4" gives
	 * "1/5".
	 */
	private String parseNeighbourSlotName(String slotPos) {
		if (slotPos == null) {
			return null;
		}
		String[] no = slotPos.split("/");
		// A name without exactly one slash yields null, so no neighbour is searched.
		if (no.length == 2) {
			Integer n = new Integer(no[1]);
			if (n.intValue() % 2 == 1) {
				return no[0] + "/" + (n.intValue() - 1);
			} else {
				return no[0] + "/" + (n.intValue() + 1);
			}
		}
		return null;
	}
}
