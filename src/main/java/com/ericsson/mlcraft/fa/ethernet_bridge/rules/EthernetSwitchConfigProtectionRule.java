/*
 * Couples RestoreMode to ProtectionMode. When ProtectionMode is anything but AUTOMATIC, evaluate
 * fires a change event that sets RestoreMode to value 2, labelled Manual, and disables the field.
 * When ProtectionMode is AUTOMATIC, it re-enables the field. The source and destination names
 * declare which attribute triggers the rule and which one it changes.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EthernetSwitchConfigProtectionRule extends EnhancedAbstractDefaultRule {

	/**
	 * Enum value of the automatic protection mode
	 */
	public static final int AUTOMATIC = 1;

    public AttributeList evaluate(Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData) {
		
		AxxEnum enumProtectionMode = (AxxEnum) list.getAttribute("ProtectionMode").getValue();
		boolean isAutomatic = (enumProtectionMode.value() == AUTOMATIC);
		if (!isAutomatic){
			// Non-automatic protection forces a manual restore mode
			AxxEnumConstraint newEnumConstraint = new AxxEnumConstraint("SWITCH_PROTECTION_RESTORE_MODE");
			newEnumConstraint.addValue(1, "Automatic", null);
			newEnumConstraint.addValue(2, "Manual", null);
			AxxEnum newRestoreModeEnum = new AxxEnum(2,newEnumConstraint);
			
			AttributeValueChangeEvent enableSpeedEvent = new AttributeValueChangeEvent(sourceContext,"RestoreMode",null,newRestoreModeEnum);
			// Passes the caller's userData along with the event.
			enableSpeedEvent.setUserData(userData);
			firePropertyChange(enableSpeedEvent);
	
			disableAttributes(sourceContext, "RestoreMode");
		}else{
			enableAttributes(sourceContext, "RestoreMode");
		}
		
        // Always returns null; the rule's effects go through the fired event and the enable and
        // disable calls.
        return null;
    }
	
	@Override
	public String getDestinationAttributeName() {		
		return "RestoreMode";
	}

	@Override
	public String[] getSourceAttributeNames() {		
		return new String[] {"ProtectionMode"};
	}
}
