/*
 * Shows one of two form elements and hides the other, depending on the boolean FarEndInContact
 * attribute. getSourceAttributeNames names that single attribute as the input to evaluate. Each
 * call to evaluate fires two visibility events. The events go out even when the value has not
 * changed, so the two elements always end up in opposite states.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** 
 * Rule to decide which content should be shown depending on if the far end is in contact or not
 *
 * Uses visibility
 * 1. FarEndInContact true = FarEnd visible, FarEndNoConn invisible
 * 2. FarEndInContact false = FarEnd invisible, FarEndNoConn visible
 * */

public class FarEndInContactRule extends AbstractDefaultRule implements IMC {

	private final String FAR_END_IN_CONN = "FarEndInContact";
	private final String FAR_END_NO_CONN = "FarEndNoConn";
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) 
	{

		// The list must contain FarEndInContact, because its boolean value is read directly.
		Attribute attr = list.getAttribute(FAR_END_IN_CONN);
		boolean inContact = attr.getBooleanValue();

	
		if(inContact)
		{
			AttributeVisibilityChangeEvent change = 
				new AttributeVisibilityChangeEvent(sourceContext,"FarEnd", null, Boolean.TRUE);
			change.setUserData(null);
			// Showing FarEnd and hiding FarEndNoConn are sent as two separate events, one per
			// element.
			firePropertyChange(change);  
			
			change = new AttributeVisibilityChangeEvent(sourceContext,FAR_END_NO_CONN, null, Boolean.FALSE);
			change.setUserData(null);
			firePropertyChange(change);  
		}
		else
		{
			AttributeVisibilityChangeEvent change = 
				new AttributeVisibilityChangeEvent(sourceContext,"FarEnd", null, Boolean.FALSE);
			change.setUserData(null);
			firePropertyChange(change); 
			
			change = new AttributeVisibilityChangeEvent(sourceContext,FAR_END_NO_CONN, null, Boolean.TRUE);
			change.setUserData(null);
			firePropertyChange(change);  
		}

		// The result reaches the form only through the fired events, so no attribute list is
		// returned.
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{FAR_END_IN_CONN};
	}


}
