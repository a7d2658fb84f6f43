/*
 * Drives the visibility flag of the StartGroup attribute from the Enabled attribute. It passes the
 * negated Enabled value both to propertyVisibilityChange and in a fired
 * AttributeVisibilityChangeEvent. StopRule passes the value unnegated, so for one Enabled value
 * the two groups get opposite flags.
 */
package com.ericsson.mlcraft.im.common.ftp.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class StartRule extends AbstractDefaultRule
{
    @Override
	public String getDestinationAttributeName()
    {
		return "StartGroup";
	}

    @Override
	public String[] getSourceAttributeNames() {
        String[] array = {"Enabled"};
		return array;
	}

    @Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData)
    {
		// Index 0 is "Enabled"; if the list lacks it, nothing is changed or fired. The cast
		// assumes the value is a Boolean.
		Attribute enabledAttr = attributes.getAttribute(getSourceAttributeNames()[0]);
		if (enabledAttr != null)
		{
			boolean enabled = ((Boolean)enabledAttr.getValue()).booleanValue();
			propertyVisibilityChange(sourceContext, !enabled, null);

			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, getDestinationAttributeName(), null, new Boolean(!enabled));
	        firePropertyChange(event);
	    }
		// Returns null because the effect is reported only through the visibility change and the
		// event.
		return null;
    }

}
