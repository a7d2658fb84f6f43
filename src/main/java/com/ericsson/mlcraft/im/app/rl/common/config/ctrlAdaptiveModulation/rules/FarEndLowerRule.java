/*
 * Mirrors FarEndInContactGroupRule with the visibility inverted. On each FarEndInContact change,
 * every context whose class name exactly matches ControlAdaptiveModulationForm is shown when the
 * far end is not in contact and hidden when it is, so the FarEndLower content appears only while
 * the far end is unreachable. It always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationForm;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule checks if the far end is in contact and shows/hides the FarEndLower
 * field depending on this condition.
 * 
 */
public class FarEndLowerRule extends AbstractDefaultRule implements AC {

	@Override
	public String getDestinationAttributeName() {
		return "FarEndLower";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String [] {
			"FarEndInContact"
		};
	}

	public AttributeList evaluate(Object userData, AttributeList attributes,
			IContextProvider callback, Object object) {
		
		final Object [] obj = callback.getContexts();
		
		final Attribute attFarEndAvailable = attributes.getAttribute(getSourceAttributeNames()[0]);
		// The value must be a non-null Boolean, because unboxing a null would throw.
		final boolean isFarEndAvailable = (Boolean)attFarEndAvailable.getValue();
		MOID moid = null;
		
		// The contexts array is dereferenced directly, so getContexts must not return null here.
		for (int i=0; i<obj.length; i++) {
			moid = (MOID) obj[i];
			if ((moid != null)&& (moid.getClassname().compareTo(ControlAdaptiveModulationForm.class.getName()) == 0)) {
				// The flag is negated, so a far end in contact (true) hides this target and one
				// out of contact shows it.
				propertyVisibilityChange(moid, !isFarEndAvailable, null);
			}
			
		}
		
		return null;
	}
}
