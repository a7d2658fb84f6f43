/*
 * Removes the MappedPorts column from the VLAN table on ML66xx nodes when the rule is evaluated
 * with non-null user data. The table is CurrentVLANs or CurrentVLANsRO, chosen from the row's
 * class name. Evaluation changes only the table's column model and always returns null, and
 * MappedPorts is both the source and the destination attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is used to hide the Mapped Ports column on ML66xx nodes.
 */
public class MappedPortsRule extends EnhancedAbstractDefaultRule {

	private static final String CURRENT_VLANS = "CurrentVLANs";
	private static final String CURRENT_VLANS_RO = "CurrentVLANsRO";
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		if (userData != null && MLNEUtil.isML66xx()) {
			hideColumnInTable(getTableName(list), getDestinationAttributeName());
		}
		return null;
	}
	
	private String getTableName(AttributeList list) {
		MOID moid = (MOID) list.getAttribute("Id").getValue();
		// A class name ending in CurrentVLANs picks that table; any other, including one ending in
		// CurrentVLANsRO, picks CurrentVLANsRO.
		return moid.getClassname().endsWith(CURRENT_VLANS) ? CURRENT_VLANS : CURRENT_VLANS_RO;
	}
	
	private void hideColumnInTable(String tableName, String... columnNames) {
		AxxTableColumnModel columnModel = UIUtils.getTableColumnModel(tableName);
		for (String columnName : columnNames) {
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				TableColumn tableColumn = columnModel.getColumn(i);
				// Columns are matched by identifier, which must equal the attribute name exactly.
				if (tableColumn.getIdentifier().equals(columnName)) {
					columnModel.removeColumn(tableColumn);
				}
			}
		}
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { getDestinationAttributeName() };
	}

	@Override
	public String getDestinationAttributeName() {
		return "MappedPorts";
	}
}
