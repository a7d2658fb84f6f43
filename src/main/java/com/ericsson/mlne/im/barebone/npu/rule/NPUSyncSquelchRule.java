/*
 * Rule that follows ClockEnable and passes its Boolean value to propertyStateChange, aimed at the
 * context MOID whose class name equals getDestinationContext() rather than at the source context.
 */
package com.ericsson.mlne.im.barebone.npu.rule;

import java.util.List;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NPUSyncSquelchRule extends AbstractDefaultRule {

	private static final String SOURCE = "ClockEnable";
	private static final String DESTINATION = "com.ericsson.mlne.im.common.interfaces.X1_ClockStatusAndConfig:EnableSquelch";

	public NPUSyncSquelchRule() {
		super(new String[] { SOURCE }, DESTINATION);
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		Attribute clock = list.getAttribute(SOURCE);
		Object context = null;
		List<MOID> moidList = getContextMoids(callback);
		// Takes the first context MOID whose class name equals the destination context; if none
		// matches, context stays null and nothing changes.
		for(MOID moid : moidList) {
			if (moid.getClassname().equals(getDestinationContext())) {
				context = moid;
				break;
			}
		}
		// Unlike the multi sync variant, this rule does not need EnableSquelch in the list; a null
		// or non-Boolean ClockEnable value changes nothing.
		if (clock != null && context != null) {
			if (Boolean.FALSE.equals(clock.getValue())) {
				propertyStateChange(context, Boolean.FALSE, userData);
			} else if (Boolean.TRUE.equals(clock.getValue())) {
				propertyStateChange(context, Boolean.TRUE, userData);
			}
		}
		return null;
	}
}
