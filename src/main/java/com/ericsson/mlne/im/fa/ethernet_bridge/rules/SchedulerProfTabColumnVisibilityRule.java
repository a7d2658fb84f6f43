package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * This Rule will invoke when SchedulerProf Table is loading.
 *
 */
public class SchedulerProfTabColumnVisibilityRule extends EnhancedAbstractDefaultRule {
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		//Only when userData is not null and the new QoS MIB is supported
		if (userData != null && EthernetQoSUtil.isNewQoSMibSupported()) {
			//hide Quanta column
			hideColumnInTable("SchedulerProfileTable", "SchedulerProfileMtuQuanta");
		}
		return null;
	}
	
	/**
	 * Hide columns from input columnNames in input table name
	 * @param tableName String
	 * @param columnNames String
	 */
	private void hideColumnInTable(String tableName, String... columnNames) {
		AxxTableColumnModel columnModel = UIUtils.getTableColumnModel(tableName);
		for (String columnName : columnNames) {
			// The column count is read again on each pass after a removal, so the loop stays in
			// bounds. An adjacent duplicate identifier may be skipped.
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				TableColumn tableColumn = columnModel.getColumn(i);
				if ( tableColumn.getIdentifier().equals(columnName)) {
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
		return "SchedulerProfileName";
	}
}
