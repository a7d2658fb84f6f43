package com.ericsson.mlne.im.app.ltu.misc;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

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
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * This class builds the row structure for the ComplexTableStrategy.
 * 
 * @see ComplexTableStrategy
 * 
 */
public class MSPProtectionConfigTableStrategy extends ComplexTableStrategy implements MLCraftConstants {

	/**
	 * Builds a row provider. Its rows are the table MBeans of the LTUs in the
	 * MSP protection pair of this module.
	 * 
	 * @see no.dravivio.il.snmp.strategy.ComplexTableStrategy#getRowProvider(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      no.dravivio.common.val.AxxIntConstraint)
	 */
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
		return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
			/**
			 * @see no.dravivio.il.snmp.strategy.ComplexTableStrategy.ComplexTableRowProvider#getRows(no.dravivio.mgt.ManagedResource)
			 */
			@Override
			public MOID[] getRows(ManagedResource mr) {
				// Two slots, one per LTU of the protection pair; a slot stays null if no APS entry
				// names this module's MS_RS index.
				MOID[] moids = new MOID[2];
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
				SnmpTable table = adpt.getIndexTable(tableOid, null);

				String moduleIndex = startIndex;
				String moduleType = (String) adpt.getAttribute("entPhysicalDescr." + moduleIndex, null);
				MOID ltuMoid = getLtu(moduleType, moduleIndex, rid);
				MOID msRs = getMsRsFromLtu(ltuMoid);

				// Throws NumberFormatException or NullPointerException outside the try below if
				// the LTU has no MS_RS child, since getMsRsFromLtu then returns null.
				Integer msRsIdx = Integer.parseInt(MOIDUtil.getIndexPart(msRs));

				try {
					List<Object> indecs = table.getColumn(0);

					// Every matching entry overwrites both slots, so when several match, the last
					// one in column order wins.
					for (Object obj : indecs) {
						Integer interface1 = (Integer) adpt.getAttribute("xfSDHApsInterfaceUnprotectedInterface1." + obj, null);
						Integer interface2 = (Integer) adpt.getAttribute("xfSDHApsInterfaceUnprotectedInterface2." + obj, null);

						// Throws NullPointerException if interface1 is missing for this entry; the
						// catch below then turns that into the single-row fallback.
						if (interface1.equals(msRsIdx) || interface2.equals(msRsIdx)) {
							// Both interfaces are mapped back through their MS_RS to the owning
							// LTU, so the two rows follow the APS entry's order, not this module's
							// position.
							moids[0] = getTableMbean(getLTUMoidfromMsRS(adpt, interface1, rid));
							moids[1] = getTableMbean(getLTUMoidfromMsRS(adpt, interface2, rid));
						}
					}
					return moids;
				} catch (Exception e) {
					// fall back to the module's own LTU
				}
				// Reached only when the APS lookup throws; the table then shows just this module's
				// LTU as a single row.
				return new MOID[] { getTableMbean(ltuMoid) };
			}

		};
	}
	
	/**
	 * Returns the corresponding MBean for the table
	 * @param mo
	 * @return the table MBean
	 */
	public MOID getTableMbean(MOID mo) {
		// Keeps the LTU's object id and resource id but swaps the class, so each row shares its
		// key with its LTU.
		return new MOID("com.ericsson.mlne.im.app.ltu.misc.MSPProtectionConfigTable", mo.getObjectId().toString(), mo.getResourceId());
	}
	
	/**
	 * Return the MS_RS object from the LTU object.
	 * 
	 * @param ltu
	 *            the LTU from which the MS_RS is to be found
	 * @return the MS_RS object
	 */
	public MOID getMsRsFromLtu(MOID ltu) {
		MOIDList moidList = null;
		// ANSI LTUs model the section as Line_Section instead of MS_RS; both use a child search
		// depth of 3.
		if (ltu.getObjectId().getId().indexOf("LTU 155 ANSI") > -1) {
			moidList = RelationSearchUtil.getChildren(ltu, new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section" }, 3);
		} else {
			moidList = RelationSearchUtil.getChildren(ltu, new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" }, 3);
		}
		// Returns null when no matching child exists, never an empty MOID.
		return moidList.size() > 0 ? moidList.get(0) : null;
	}
	
	/**
	 * The object id is "<entPhysicalDescr>:<index>", e.g. "LTU 155e:5". Any other module type
	 * returns null, and a query with no match throws on get(0).
	 */
	public MOID getLtu(String moduleType, String moduleIndex, RID rid){
		MOID ltuMoid = null;
		
		if (moduleType.equals("LTU 155e/o")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", moduleType + ":" + moduleIndex, rid));
			ltuMoid = list.get(0);
		}
		if (moduleType.equals("LTU 155e")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", moduleType + ":" + moduleIndex, rid));
			ltuMoid = list.get(0);
		}
		if (moduleType.equals("LTU2 155")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", moduleType + ":" + moduleIndex, rid));
			ltuMoid = list.get(0);
		}
		// If LTU type ANSI then change the MOC to ANSI LTU MOC
		if (moduleType.equals("LTU 155 ANSI")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", moduleType + ":" + moduleIndex, rid));
			ltuMoid = list.get(0);
		}
		return ltuMoid;
	}

	public MOID getLTUMoidfromMsRS(SnmpAdapter adpt, Integer i, RID rid) {
		String moduleType = (String) adpt.getAttribute("entPhysicalDescr." + i, null);
		MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS",moduleType + ":" + i, rid));
		MOID msRsMoid = list.get(0);
		// Each supported LTU class is tried in turn as the parent of the MS_RS.
		MOID ltuMoid = RelationSearchUtil.getParent(msRsMoid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
		if (ltuMoid == null) {
			ltuMoid = RelationSearchUtil.getParent(msRsMoid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");
		}
		if (ltuMoid == null) {
			ltuMoid = RelationSearchUtil.getParent(msRsMoid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
		}
		if (ltuMoid == null) {
			ltuMoid = RelationSearchUtil.getParent(msRsMoid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
		}
		return ltuMoid;
	}
}
