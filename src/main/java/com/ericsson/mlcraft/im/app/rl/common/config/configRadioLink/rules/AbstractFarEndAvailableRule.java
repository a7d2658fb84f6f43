/*
 * Shows or hides a property on the ConfigRadioLink context according to whether the far end is in
 * contact, with the mapping from contact state to visibility left to the subclass's Visibility
 * method. Only far-end sources are handled, and evaluate always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class AbstractFarEndAvailableRule extends AbstractDefaultRule implements ConfigureRadioLinkConstants{

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"FarEndInContact"};
	}

	protected abstract Boolean Visibility(Boolean farEndInContact);

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider context, Object userData) {
		//This rule should act on far-end objects only
		MOID sourceMOID =  (no.dravivio.mgt.MOID)sourceContext;
		// "> 0" needs ":farEnd" after the first character, so an id that starts with it is not
		// treated as far end.
		boolean farEnd = sourceMOID.getObjectId().getId().indexOf(":farEnd") > 0;  
		if(farEnd){
			MOID crlMoid = null;
			// If several ConfigRadioLink contexts exist, the last one wins.
			for (int index = 0; index < context.getContexts().length; index++) {
				MOID moid = (MOID) context.getContexts()[index];
				if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0){
					crlMoid = moid;
				}
			}
			
			if(crlMoid == null){
				return null;
			}
			Attribute farEndInContactAttr = sourceAttributes.getAttribute(getSourceAttributeNames()[0]);
			Boolean visibility = Visibility((Boolean) farEndInContactAttr.getValue());
			//Update the concerned UI MO to set visibility
			if(visibility != null){
				propertyVisibilityChange(crlMoid, visibility , null);
			}
		}
		return null;
	}
}
