/*
 * Rule that follows ClockEnable and passes its Boolean value to propertyStateChange for the source
 * context, acting only when both ClockEnable and EnableSquelch appear in the evaluated attribute
 * list.
 */
package com.ericsson.mlne.im.barebone.npu.rule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NPUMultiSyncSquelchRule extends AbstractDefaultRule {

	private static final String SOURCE = "ClockEnable";
	private static final String DESTINATION = "EnableSquelch";

	public NPUMultiSyncSquelchRule() {
		// Registers ClockEnable as the single source and EnableSquelch as the destination with the
		// base rule.
		super(new String[] { SOURCE }, DESTINATION);
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		Attribute clock = list.getAttribute(SOURCE);
		Attribute squelch = list.getAttribute(DESTINATION);
		if (clock != null && squelch != null) {
			// A null or non-Boolean ClockEnable value triggers no change.
			if (Boolean.FALSE.equals(clock.getValue())) {
				propertyStateChange(sourceContext, Boolean.FALSE, userData);
			} else if (Boolean.TRUE.equals(clock.getValue())) {
				propertyStateChange(sourceContext, Boolean.TRUE, userData);
			}
		}
		return null;
	}
}
