/*
 * Shows or hides the LocalTime attribute group according to the LocalTimeSupported flag. evaluate
 * reads the flag from the incoming list and fires one visibility change event for the group,
 * carrying TRUE or FALSE. It returns null, so no attribute values are changed.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LocalTimeSupportedRule extends AbstractDefaultRule implements IMC{
    
    private final String LOCAL_TIME_GROUP_ID = "LocalTime";    
    
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		Attribute localTimeSupportedAttribute = list.getAttribute("LocalTimeSupported");
		// The LocalTimeSupported attribute must be present in the list, because its value is read
		// without a null check.
		boolean localTimeSupported = localTimeSupportedAttribute.getBooleanValue();
        
		if (localTimeSupported) {
	        AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
        			sourceContext, LOCAL_TIME_GROUP_ID, null, Boolean.TRUE);
        	event.setUserData(null);
            firePropertyChange(event);
		} else {
	        AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
        			sourceContext, LOCAL_TIME_GROUP_ID, null, Boolean.FALSE);
        	event.setUserData(null);
            firePropertyChange(event);
		}
		return null;
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "LocalTimeSupported" };
	}
	
	@Override
	public String getDestinationAttributeName() {
		return LOCAL_TIME_GROUP_ID;
	}

}
