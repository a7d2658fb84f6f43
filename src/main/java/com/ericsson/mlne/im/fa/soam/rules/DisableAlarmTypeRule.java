package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * A rule implementation intended to disable/enable the reference to
 * the next higher alarm type depending on the state of the alarm notification
 */

public class DisableAlarmTypeRule extends EnhancedAbstractDefaultRule{

	public AttributeList evaluate(Object context,
			AttributeList attributes,
			IContextProvider contextProvider,
			Object ruleExtra) {
		
		// The attribute is read without a null check, so it must be present in the supporting list
		// whenever this rule runs.
		boolean notifEnabled = attributes.getAttribute("CfmAlarmNotification").getBooleanValue();
		
		if(notifEnabled) {
			propertyStateChange(context, true, ruleExtra);
		} else {
			// When notifications are off, the alarm type is both shown as inactive and made
			// read-only; turning them back on restores only the property state.
			propertyStateChange(context, false, ruleExtra);
			propertyEditStateChange(context, false, null, ruleExtra);
		}
		
		return null;
	}

	
	/** 
	 * Identify the attributes we are interested in...
	 * 
	 */
	public String[] getSourceAttributeNames() {
		
		String[] attribs = { "CfmAlarmNotification" };
		return attribs;
		
	}


	public String getDestinationAttributeName() {
		return "CfmAlarmType";
	}

}
