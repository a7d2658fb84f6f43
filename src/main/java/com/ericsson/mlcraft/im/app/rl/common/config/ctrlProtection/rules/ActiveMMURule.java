package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is responsible to update the ActiveMMU attribute of the editor
 * depends on the SwitchMode attributes whether it is set to Manual or Automatic
 * 
 */
public class ActiveMMURule extends EnhancedAbstractDefaultRule implements AC {

    /**
     * This method is used to update the state and visibility of the
     * attributes of the editor depends on the SwitchMode attribute whether it
     * is set to Manual or Automatic
     * 
     * Switch mode set to Manual (2) then the ActiveMMU attribute will be
     * enabled
     * 
     * Any other value of the SwitchMode the ActiveMMU attribute will be
     * disabled
     * 
     * The ActiveMMU attribute is visible only when ActiveMMUSupported is set.
     * 
     * @see AxxEnum
     */
    public AttributeList evaluate(Object sourceContext, AttributeList attrlist, IContextProvider iContextProvider, Object userData) {

	Attribute attSwitchMode = attrlist.getAttribute("SwitchMode");
	AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
	// A SwitchMode value of 2 means Manual. Only that value enables ActiveMMU; every other value
	// disables it.
	boolean isManual = switchMode.value() == 2;
	changeAttributesState(sourceContext, isManual, "ActiveMMU");

	// Visibility depends on ActiveMMUSupported, which is not listed among the source attributes. A
	// change to it alone does not trigger this rule.
	boolean activeMMUSupported = attrlist.getAttribute("ActiveMMUSupported").getBooleanValue();
	changeAttributesVisibility(sourceContext, activeMMUSupported, "ActiveMMU");

	// The attributes are changed through the helper calls rather than through the returned list.
	return null;
    }

    /**
     * @return the destination attribute name.
     */
    public String getDestinationAttributeName() {
	return "ActiveMMU";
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
