package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

/**
 * Strategy for rows used as package list in the upgrade operation. Removes
 * modules of type 1 and sorts the remaining modules with the NPU module first.
 */
public class SoftwareUpgradeLmUpgradeStrategy extends AbstractFilteredTableStrategy {
	private static Logger log = Logger.getLogger();

	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex,String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid,
				parentIndex,refSnmpOID, rowsConstraint) {

			/**
			 * Check if type is 1
			 * 
			 * @see com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider#includeRow(java.lang.Object,
			 *      java.lang.String)
			 */
			protected boolean includeRow(Object referenceColumn, String index) {
				Integer type = (Integer) referenceColumn;
				// The reference column is expected to be a non-null Integer; any other value fails
				// on the cast or unboxing.
				if (type.intValue() == 1) {
					return false;
				}
				return true;
			}

			/**
			 * Method override to sort modules in alphabetical order, except for the NPU module
			 */
			public MOID[] getRows(ManagedResource mr) {
				MOID[] moids = super.getRows(mr);
				// Arrays.asList writes through to the array, so sorting the list reorders moids in
				// place and no copy is needed.
				Collections.sort(Arrays.asList(moids), new Comparator<MOID>() {
					@Override
					public int compare(MOID o1, MOID o2) {
						try {
							String o1ModuleName = (String) MgtUtil.getInstance().getMgtService().getAttribute(o1, "Description");
							String o2ModuleName = (String) MgtUtil.getInstance().getMgtService().getAttribute(o2, "Description");
							// An NPU module sorts before any other; when both names contain NPU
							// the result is -1 either way, so their relative order is unspecified.
							return o1ModuleName.contains("NPU") ? -1 : o2ModuleName.contains("NPU") ? 1 : o1ModuleName.compareTo(o2ModuleName);
						} catch (OperationException | MBeanException e) {
							log.warn("Sort modules failed",e);
							return 0;
						}
					}
				});
				return moids;
			}
		};
	}
}
