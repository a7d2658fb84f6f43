package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is responsible to update the ActiveTxRadio attribute of the editor
 * depends on the ActiveTxAvailable and SwitchMode attributes whether it is set
 * to Manual or Automatic
 * 
 */
public class ActiveTxRadioRule extends AbstractDefaultRule implements AC {

    /**
     * This method is used to update the state and visibility of the
     * attributes of the editor depends on the ActiveTxAvailable and SwitchMode
     * attributes whether it is set to Manual or Automatic
     * 
     * Switch mode set to Manual (2) then the ActiveTxRadio attribute will be
     * enabled
     * 
     * Any other value of the SwitchMode the ActiveTxRadio attribute will be
     * disabled
     * 
     * @see AxxEnum
     */
    public AttributeList evaluate(Object sourceContext, AttributeList attrlist, IContextProvider iContextProvider, Object userData) {
	// get whether ActiveTxRadio is applicable
	boolean isTxAvailable = attrlist.getAttribute("ActiveTxAvailable").getBooleanValue();

	// get current switchMode value
	Attribute attSwitchMode = attrlist.getAttribute("SwitchMode");
	AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
	// Only SwitchMode value 2 (Manual) enables ActiveTxRadio. Visibility is controlled separately
	// by ActiveTxAvailable.
	boolean isManual = switchMode.value() == 2;

	// Visibility is applied before state, and both changes receive userData as their context
	// argument.
	propertyVisibilityChange(sourceContext, isTxAvailable, userData);
	propertyStateChange(sourceContext, isManual, userData);

	return null;
    }

    /**
     * @return the destination attribute name.
     */
    public String getDestinationAttributeName() {
	return "ActiveTxRadio";
    }

    /**
     * @return All source attributes names which this rule is depends on it
     */
    public String[] getSourceAttributeNames() {
	// Both inputs are listed, so a change to either one re-runs this rule.
	String[] attributesNames = new String[2];
	attributesNames[0] = "ActiveTxAvailable";
	attributesNames[1] = "SwitchMode";
	return attributesNames;
    }
}
