/*
 * Switches a form between its table and an out-of-service message based on AdminStatus. evaluate
 * reads the status from the incoming change list. For any value other than 1 it fires raw
 * visibility events, and for 1 it uses the inherited show and hide helpers. It always returns
 * null.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TrafficDescrConfigRule  extends EnhancedAbstractDefaultRule {
	/**
	 * AdminStatus is both this rule's only source attribute and its declared destination.
	 */
	private static final String[] sourceAttributes = { "AdminStatus" };
	@Override
	public String[] getSourceAttributeNames() {
		return sourceAttributes;
	}
	@Override
	public String getDestinationAttributeName() {
		return "AdminStatus";
	}
	/**
	 * This hides the table and shows the out of service message, and reverses that when
	 * AdminStatus returns to 1.
	 */
	public AttributeList evaluate(Object sourceContext,
			AttributeList attributes, IContextProvider callback, Object userData) {
		// Expects the change list to carry AdminStatus as an AxxEnum. The managed object itself is
		// never queried.
		Integer adminStatus =  (((AxxEnum)attributes.getAttribute(sourceAttributes[0]).getValue())).value();
		if (adminStatus.intValue() != 1) {
			AttributeVisibilityChangeEvent tableVisibilityChangeEvent = new AttributeVisibilityChangeEvent(sourceContext,
                    "Table", null, false);
			firePropertyChange(tableVisibilityChangeEvent);
			AttributeVisibilityChangeEvent messageVisibilityChangeEvent = new AttributeVisibilityChangeEvent(sourceContext,
                    "OutOfServiceMessage", null, true);
			firePropertyChange(messageVisibilityChangeEvent);
		} else {
			// The reverse case uses the helpers inherited from EnhancedAbstractDefaultRule instead
			// of building events by hand.
			showAttributes(sourceContext, "Table");
			hideAttributes(sourceContext, "OutOfServiceMessage");
		}

		return null;
	}
}
