/*
 * Removes threshold columns from the WRED profile table's column model, choosing which pair by
 * whether the device supports the new QoS MIB: with it, the plain low/high threshold columns go;
 * without it, the byte-based low/high threshold columns go. The rule is driven by the
 * WredProfileName attribute, acts only when callbackData is non-null, and always returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class WredProfileTabColumnVisibilityRule extends EnhancedAbstractDefaultRule {
	
	public AttributeList evaluate(Object dialogButtonPressed, AttributeList originalAttributes, IContextProvider contextProvider, Object callbackData) {
		if (callbackData != null) {
			if (EthernetQoSUtil.isNewQoSMibSupported()) {
				hideColumnInTable("WredProfileTable", "WredProfileThresholdLow", "WredProfileThresholdHigh");
			} else {
				hideColumnInTable("WredProfileTable", "WredProfileThresholdLowBytes", "WredProfileThresholdHighBytes");
			}
		}
		return null;
	}
	
	private void hideColumnInTable(String tableName, String... columnNames) {
		// The column model is looked up by table name through UIUtils; each named column is
		// matched against every column identifier and removed where equal.
		AxxTableColumnModel columnModel = UIUtils.getTableColumnModel(tableName);
		for (String columnName : columnNames) {
			for (int i=0; i<columnModel.getColumnCount(); i++) {
				TableColumn tableColumn = columnModel.getColumn(i);
				if (tableColumn.getIdentifier().equals(columnName)) {
					columnModel.removeColumn(tableColumn);
				}
			}
		}
	}
	
	/**
	 * The only source attribute is the destination attribute itself, WredProfileName.
	 */
	public String[] getSourceAttributeNames() {
		return new String[] {
				getDestinationAttributeName()
		};
	}

	public String getDestinationAttributeName() {
		return "WredProfileName";
	}
}
