/*
 * Drives the StopGroup visibility flag directly from the Enabled attribute, both through
 * propertyVisibilityChange and a fired AttributeVisibilityChangeEvent. With Enabled true,
 * StopGroup gets true while StartRule gives StartGroup false.
 */
package com.ericsson.mlcraft.im.common.ftp.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class StopRule extends AbstractDefaultRule
{
    @Override
	public String getDestinationAttributeName()
    {
		return "StopGroup";
	}

    @Override
	public String[] getSourceAttributeNames() {
        String[] array = {"Enabled"};
		return array;
	}

    @Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData)
    {
		// Looks up "Enabled"; when it is absent, nothing is fired. A non-Boolean value would fail
		// the cast.
		Attribute enabledAttr = attributes.getAttribute(getSourceAttributeNames()[0]);
		if (enabledAttr != null)
		{
			boolean enabled = ((Boolean)enabledAttr.getValue()).booleanValue();
			propertyVisibilityChange(sourceContext, enabled, null);

			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, getDestinationAttributeName(), null, new Boolean(enabled));
	        firePropertyChange(event);
	    }
		// No attribute list is returned; the rule acts only through the visibility events.
		return null;
    }

}
