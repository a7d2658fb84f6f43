/*
 * Shows N_plus_1_Protection when IsInNp1Protection is true and hides it otherwise. It also sets
 * the edited state of FAR_END_CHANNEL_SPACING to the opposite value. A missing attribute or a null
 * value leaves everything unchanged, and null is always returned.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class Np1ProtectionOnCrlRule extends EnhancedAbstractDefaultRule {

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		Attribute isInNp1ProtectionAtt = attributes.getAttribute("IsInNp1Protection");
		if (isInNp1ProtectionAtt != null && isInNp1ProtectionAtt.getValue() != null) {
			// For example true makes the destination visible and sets the edited state of
			// FAR_END_CHANNEL_SPACING to false.
			Boolean isInNp1Protection = isInNp1ProtectionAtt.getBooleanValue();
			
			changeAttributesVisibility(sourceContext, isInNp1Protection, getDestinationAttributeName());
			changeAttributesEditedState(sourceContext, !isInNp1Protection, "FAR_END_CHANNEL_SPACING");
			changeAttributesEditedState(sourceContext, !isInNp1Protection, "FAR_END_CHANNEL_SPACING");
		}
		
		// No changes to the attributes in RuleAttribute list
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "N_plus_1_Protection";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"IsInNp1Protection"};
	}

}
