/*
 * Rule that turns the EnableSquelch attribute on or off in the source context, according to the
 * boolean value of SquelchCapability among the source values.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EnableSquelchRule extends EnhancedAbstractDefaultRule {


	public AttributeList evaluate(Object sourceContext,
			AttributeList sourceValues, IContextProvider contextProvider,
			Object userData) {
			Attribute testAtr = sourceValues.getAttribute("SquelchCapability");
	
			if(testAtr.getBooleanValue())
				enableAttributes(sourceContext,"EnableSquelch");
			else
				disableAttributes(sourceContext,"EnableSquelch");
		// Returns null, so it produces no attribute values; its only effect is the enable or
		// disable call on the source context.
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"ClockEnable","SquelchCapability"};
	}

	@Override
	public String getDestinationAttributeName() {
		return "EnableSquelch";
	}

}
