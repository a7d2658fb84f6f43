/*
 * Builds the list of load-module rows offered for an upgrade, filtered and then ordered. getRows
 * reads the active release number from the SoftwareUpgrade object and fetches each module's
 * description and product number. It keeps a row only when some board carries that product number
 * (checkModuleStatus), includeRow accepts the description, and the release in the row index
 * differs from the active release. Kept indexes become MOIDs, which are sorted by Description with
 * any NPU module first.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Strategy for selecting load modules for upgrade operation. Keeps only
 * load modules present on a board and not in the active release, removes
 * empty types and, on CN710 nodes, ETU3 and LAN CN 710 modules. Also sorts
 * load modules in alphabetical order with the NPU module first.
 */
public class SoftwareUpgradeLoadModuleStrategy extends AbstractFilteredTableStrategy {
	private static Logger log = Logger.getLogger();
	
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid,
				parentIndex, refSnmpOID, rowsConstraint) {

			/**
			 * Check if type is empty, and exclude ETU3 and LAN CN 710 modules on CN710 nodes
			 * 
			 * @see com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider#includeRow(java.lang.Object,
			 *      java.lang.String)
			 */
			protected boolean includeRow(Object referenceColumn, String index) {
				// The reference column is the description value that getRows passes from column 0
				// of its table.
				String type = (String) referenceColumn;
				if (type == null || type.equals("")) {
					return false;
				}
				
				// The match is by substring and applies only when isCN710 reports true.
				if (isCN710() && (type.indexOf("ETU3") != -1 || type.indexOf("LAN CN 710") != -1)) {
					return false;
				}
				
				return true;
			}

			/**
			 * Returns true if no board has the given product number
			 */
			private boolean checkModuleStatus(SnmpResource resource,
					String productNumber) {

				SnmpAdapter snmpAdapter = resource.getAdapter();
				SnmpTable table = snmpAdapter.getTable("xfSwBoardEntry",
						new String[] { "xfSwBoardProductNumber" }, 999, null);
				for (int i = 0; i < table.getRowCount(); i++) {
					String number = (String) table.getValueAt(i,
							"xfSwBoardProductNumber");
					// Both sides are trimmed, so padding does not affect the match; a match means
					// the module is on a board.
					if (productNumber.trim().equals(number.trim()))
						return false;

				}
				return true;
			}

			/**
			 * Method override to return rows only for load modules present on a
			 * board and not belonging to the active release
			 */
			public MOID[] getRows(ManagedResource mr) {
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				MOID suMOID = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade", rid);
				// The release used to drop rows belonging to the running release.
				Integer activeRelease = (Integer) resource.getAttribute(suMOID, "ActiveRelease");
				SnmpAdapter adapter = resource.getAdapter();
				ArrayList<Object> validIndexes = new ArrayList<Object>();
				String[] oids = {
						"xfSwLoadModuleDescription",
						"xfSwLoadModuleProductNumber" };
				SnmpTable helpTable = adapter.getTable(tableOid, oids, -1,
						null);
				SnmpTable indexTable = helpTable.getIndexTable();
				for (int i = 0; i < helpTable.getRowCount(); i++) {
					Object refColumn = helpTable.getValueAt(i, 0);
					Object  productNumber = helpTable.getValueAt(i, 1);
					// True means no board has this product number, so the row is skipped before
					// its index is read.
					if(checkModuleStatus(resource, productNumber.toString())){
						
						continue;
					}
					
					String index = (String) indexTable.getValueAt(i, 0);
				    // The first dot-separated part of the index is the release; for example, index
				    // "2.5" gives release 2, which is dropped when ActiveRelease is 2.
				    Integer Release = Integer.valueOf(index.split("\\.")[0]+"");
					if (includeRow(refColumn, index) && activeRelease.intValue() != Release.intValue()) {
						validIndexes.add(indexTable.getValueAt(i, 0));
					}
				}
				MOID[] moids = new MOID[validIndexes.size()];
				// check if oidPrefix is null
				if (this.oidPrefix == null)
					this.oidPrefix = tableOid;
				for (int i = 0; i < moids.length; i++) {
					// The id is prefix, colon, index; for example, prefix P and index "1.3" give
					// "P:1.3".
					String id = this.oidPrefix + ":"
							+ (String) validIndexes.get(i);
					moids[i] = new MOID(this.rowClassname, id, rid);
				}

				// Sorting the list view returned by Arrays.asList reorders the moids array itself.
				Collections.sort(Arrays.asList(moids), new Comparator<MOID>() {
					@Override
					public int compare(MOID o1, MOID o2) {
						try {
							String o1ModuleName = (String) MgtUtil.getInstance().getMgtService().getAttribute(o1, "Description");
							String o2ModuleName = (String) MgtUtil.getInstance().getMgtService().getAttribute(o2, "Description");
							// A description containing NPU compares as smaller, which puts that
							// module first; other modules compare by String.compareTo, which is
							// case-sensitive.
							return o1ModuleName.contains("NPU") ? -1 : o2ModuleName.contains("NPU") ? 1 : o1ModuleName.compareTo(o2ModuleName);
						} catch (OperationException | MBeanException e) {
							log.warn("Sort modules failed",e);
							// If a description lookup fails, the pair counts as equal and the sort
							// goes on.
							return 0;
						}
					}
				});
				return moids;
			}

			private boolean isCN710() {
				boolean isCN710 = false;
				try {
					// The selected equipment is read from the shared Env entry "EQUIPMENT.MOID".
					MOID selectedNEMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
					
					// IsCN710 is read only for this class; any other class leaves the result
					// false.
					if (selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
						isCN710 = ((Boolean) MgtUtil.getInstance().getMgtService()
								.getAttribute(selectedNEMoid, "IsCN710"));
					}

				} catch (OperationException e) {
					// On failure the result stays false, so includeRow then excludes no modules by
					// name.
					Logger.getLogger().error("Error when getting isCN710", e);
				} catch (MBeanException e) {
					Logger.getLogger().error("Error when getting isCN710", e);
				}
				return isCN710;
			}
		};
	}
}
