/*
 * Disables FarEndRF and FarEndAlarmsAndNotifications on the Configure Radio Link context when
 * IsFarEndPT2020 is true. A false value changes nothing, and evaluate always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PT2020Rule extends RLAbstractRule { 
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {

		MOID crlMoid = null;
		// If several contexts have the ConfigRadioLink class, the last one wins. If none does, the
		// flag is never read.
		for (int i = 0; callback.getContexts() != null && i < callback.getContexts().length; i++) {
			MOID moid = (MOID) callback.getContexts()[i];
			if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0)
			{
				crlMoid = moid;
			}			
		}
		if(crlMoid !=null)
		{			
					Attribute attr = list
							.getAttribute(this.getSourceAttributeNames()[0]);
					boolean isPT2020 = (Boolean)attr.getValue();
					if(isPT2020)
					{
						disableAttribute(crlMoid, "FarEndRF");
						disableAttribute(crlMoid, "FarEndAlarmsAndNotifications");
					}
					return null;
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return  new String[] { "IsFarEndPT2020" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "IsFarEndPT2020";
	}
}
