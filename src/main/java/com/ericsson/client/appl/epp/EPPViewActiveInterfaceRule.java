/*
 * Rule that disables the Active Interface attribute whenever the Switch Mode enum has value 1.
 */
package com.ericsson.client.appl.epp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EPPViewActiveInterfaceRule extends EnhancedAbstractDefaultRule implements IMC {
	public AttributeList evaluate(Object context, AttributeList src,
			IContextProvider ctxProvider, Object userData) {

		// get the setting of the Switch Mode and disable Active Interface accordingly
		AxxEnum switchMode = (AxxEnum)src.getAttribute("Switch Mode").getValue();
		// Any other Switch Mode value leaves Active Interface as it is.
		if(switchMode.value() == 1) {
			disableAttributes(context, "Active Interface");
		}
		// The rule acts only through disableAttributes and hands back no attribute list.
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Names Switch Mode, which evaluate reads, and Active Interface, which it may disable.
		return new String[] {"Switch Mode", "Active Interface" };
	}
}
