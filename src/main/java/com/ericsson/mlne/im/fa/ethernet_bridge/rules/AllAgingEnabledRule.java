/*
 * Rule driven by the AllAgingEnabled attribute. When the new QoS MIB flag is set, it walks the
 * switch queues table found on the form and disables each row's Aging column. Each call first
 * stores the incoming list, the flag and the table model, and swaps listeners. Only then does it
 * run the aging check, which depends on those fields.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.LinkedHashMap;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/*When "All Aging Enabled" is unchecked, disable the Aging column of every
row in the switch queues table; when it is checked, do nothing. */
public class AllAgingEnabledRule  extends EnhancedAbstractDefaultRule implements IMC {

	private AttributeList attrList = null;
	/**
	 * Kept between calls: if an incoming list lacks IsNewQoSMibSupported, the value from the
	 * previous call stays in effect.
	 */
	private boolean isNewQoSMibSupported = false;
	protected AxxMBTableModel switchQsTableModel;



	public AttributeList evaluate(final Object context,final AttributeList inAtts,
	final IContextProvider contextProvider, final Object userData) {
		if(inAtts != null){
			initCallbackParams(inAtts);
			if (isNewQoSMibSupported) {
				controlAllTcAging();
			}
		}
		return null;

	}


	private void initCallbackParams(final AttributeList inAtts) {
		attrList = inAtts;

		final Attribute isNewQoSMibSupportedAttr = inAtts.getAttribute("IsNewQoSMibSupported");
		if (isNewQoSMibSupportedAttr != null) {
			isNewQoSMibSupported = isNewQoSMibSupportedAttr.getBooleanValue();
		}
		switchQsTableModel = UIUtils.getTableModelByTableIdOnForm("SwitchQueuesTable");

		// Replace this rule's first listener with the queue table rule's listener
		removePropertyChangeListener(getPropertyChangeListeners()[0]);
		addPropertyChangeListener(switchQsTableModel.getBusinessRule().getPropertyChangeListeners()[0]);
	}

	/**
	 * Needs attrList and switchQsTableModel, which initCallbackParams sets. Nothing happens when
	 * the list has no AllAgingEnabled attribute.
	 */
	private void controlAllTcAging() {
		final Attribute allAgingEnabledAttr = attrList.getAttribute("AllAgingEnabled");
		if (allAgingEnabledAttr != null) {
			final Boolean agingEnabled =  (Boolean) allAgingEnabledAttr.getValue();
			for (int i = 0;i < switchQsTableModel.getRowCount();i++ ){
				final LinkedHashMap<?,?> row = (LinkedHashMap<?,?>)switchQsTableModel.getRow(i);
				if (!agingEnabled) {
					disableAttributes(row,"Aging");
				}
			}
		}
	}


	/**
	 * Makes AllAgingEnabled the only attribute this rule listens to.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {
				"AllAgingEnabled"
		};
	}
}
