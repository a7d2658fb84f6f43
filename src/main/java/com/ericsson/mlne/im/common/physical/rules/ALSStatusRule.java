/*
 * Shows or hides the ALSStatus group from the boolean value of ALSAvailable, firing one visibility
 * event per evaluation when contexts exist and the attribute is present.
 * isMandatoryAttributesAvailable requires that single source attribute to be present and non-null.
 * No destination attribute is named, so the rule acts only through the event.
 */
package com.ericsson.mlne.im.common.physical.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * <code>ALSStatusRule</code> is responsible for hide ALS Status group if ALS is not available.
 * 
 * 
 */
public class ALSStatusRule extends AbstractDefaultRule {

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,
	 * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		Attribute als = attributes.getAttribute(getSourceAttributeNames()[0]);
		if (callback.getContexts() != null && als != null) {
			// The visibility is the boolean value of ALSAvailable, so unavailable ALS hides the
			// status group and available ALS shows it again.
			final AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "ALSStatus", null, als.getBooleanValue());
			event.setUserData(userData);
			firePropertyChange(event);
		}
		return null;
	}
	
	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#isMandatoryAttributesAvailable(no.dravivio.mgt.AttributeList)
	 */
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
		String[] attributes = getSourceAttributeNames();
		for (int i = 0; i < attributes.length; i++) {
			Attribute mandatoryAttribute = list.getAttribute(attributes[i]);
			// With only ALSAvailable listed, a missing attribute or a null value is enough to
			// report it as unavailable.
			if (mandatoryAttribute == null || mandatoryAttribute.getValue() == null)
				return false;
		}
		return true;
	}

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		// A null destination means this rule sets no attribute and only fires the visibility
		// event.
		return null;
	}

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "ALSAvailable" };
	}
}
