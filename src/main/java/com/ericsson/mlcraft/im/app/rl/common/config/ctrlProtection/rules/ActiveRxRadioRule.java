package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is responsible to update the ActiveRxRadio of the editor depends on
 * the SwitchMode attributes whether it is set to Manual or Automatic
 * 
 */
public class ActiveRxRadioRule extends AbstractDefaultRule implements AC {

    /**
     * This method is used to update the state of the ActiveRxRadio attribute
     * of the editor depends on the SwitchMode attribute whether it is set to
     * Manual or Automatic
     * 
     * Switch mode set to Manual (2) then the ActiveRxRadio attribute will be
     * enabled
     * 
     * Any other value of the SwitchMode the ActiveRxRadio attribute will be
     * disabled
     * 
     * @see AxxEnum
     */
    public AttributeList evaluate(Object sourceContext, AttributeList attrlist, IContextProvider iContextProvider, Object userData) {

	Attribute attSwitchMode = attrlist.getAttribute("SwitchMode");
	AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
	// Only SwitchMode value 2 (Manual) enables ActiveRxRadio.
	boolean isManual = switchMode.value() == 2;
	// sourceContext must be an MOID or the cast throws. It is passed both as the MOID and as the
	// context.
	MOID udm = (MOID) sourceContext;

	propertyStateChange(udm, isManual, sourceContext);
	// Enabling or disabling happens as a side effect of the call above; null is returned.
	return null;
    }

    /**
     * @return the destination attribute name.
     */
    public String getDestinationAttributeName() {
	return "ActiveRxRadio";
    }

    /**
     * @return All source attributes names which this rule is depends on it
     */
    public String[] getSourceAttributeNames() {
	String[] attributesNames = new String[1];
	attributesNames[0] = "SwitchMode";
	return attributesNames;
    }
}
