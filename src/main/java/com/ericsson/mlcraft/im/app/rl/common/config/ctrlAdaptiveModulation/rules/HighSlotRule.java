/*
 * Shows the high slot MMU field for the source context unless the protection mode code is 2, in
 * which case it is hidden. The rule sets visibility only and always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule checks the Protection Mode selected and hides the High Slot MMU field depending on it.
 */
public class HighSlotRule extends AbstractDefaultRule implements ControlAdaptiveModulationConstants {

	@Override
	public String getDestinationAttributeName() { return ATTR_HIGH_SLOT_MOCMOI; }

	@Override
	public String[] getSourceAttributeNames() { return new String [] { ATTR_PROT_MODE }; }

	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {
		
		// The protection mode value must be present, because it is cast and dereferenced without a
		// check.
		final AxxEnum mocMoi = (AxxEnum) list.getAttribute(getSourceAttributeNames()[0]).getValue();
		boolean isValid = true;
		
		// Code 2 is the only value that hides the field. For example, code 1 keeps it visible and
		// code 2 hides it.
		if (mocMoi.value() == 2) { isValid = false; }
		
		propertyVisibilityChange(sourceContext, isValid, null);
		return null;
	}

}
