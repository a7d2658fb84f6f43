/*
 * Rule that disables the SwitchMode, MasterSlot and ProtectionNotification fields when
 * NPUProtection is false, and shows and enables them otherwise.
 */
package com.ericsson.mlne.im.barebone.npu.rule;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NPUProtectionRule extends EnhancedAbstractDefaultRule {
	

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {		
		Boolean protection = (Boolean)(list.getAttribute("NPUProtection").getValue());
		// A null NPUProtection value falls into the else branch, so the fields are shown and
		// enabled in that case too.
		if ((protection != null) && !protection) {
			// Disable the fields
			disableAttributes(sourceContext, "SwitchMode");
			disableAttributes(sourceContext, "MasterSlot");
			disableAttributes(sourceContext, "ProtectionNotification");
		}
		else {
			// Enable the fields
			
			// Show all the attributes
			showAttributes(sourceContext, "SwitchMode");
			showAttributes(sourceContext, "MasterSlot");
			showAttributes(sourceContext, "ProtectionNotification");
			
			// Re-enable the attributes
			enableAttributes(sourceContext, "SwitchMode");
			enableAttributes(sourceContext, "MasterSlot");
			enableAttributes(sourceContext, "ProtectionNotification");
		}
		return null;
	}


	public String getDestinationAttributeName() {
		// Returned as this literal text, including the IMC. prefix, not as a value read from the
		// IMC interface.
		return "IMC.ATTR_NPUPROTECTIONCONFIGURE_SWITCHMODE";
	}


	public String[] getSourceAttributeNames() {
		return new String[] { "NPUProtection" };
	}

}
