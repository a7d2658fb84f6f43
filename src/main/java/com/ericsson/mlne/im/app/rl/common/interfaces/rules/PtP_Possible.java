package com.ericsson.mlne.im.app.rl.common.interfaces.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** 
 *         Rule to hide PtP protection
 * 
 *         If the termination interface value is empty the Service group is hidden
 * 
 */

public class PtP_Possible extends AbstractDefaultRule
{
	private final String TermInterfaceValueAttribName = "TermInterfaceValue";

	private final String PTP_SERVICE_GROUP_ID = "Service";

	/**
	 * Last visibility sent, kept per rule instance; null means no event has been fired yet, so the
	 * first evaluation always fires.
	 */
	private Boolean oldVisibility = null;



	public PtP_Possible()
	{
		super();
	}

	public PtP_Possible(String[] pSrcAttributeNames, String pDestinationAttributeName)
	{
		super(pSrcAttributeNames, pDestinationAttributeName);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{

		Attribute attr = list.getAttribute(TermInterfaceValueAttribName);
		Object termIntValue = attr.getValue();

		// Any non-null value, including an empty one, counts as present and keeps the group
		// visible.
		Boolean visibility = Boolean.TRUE;
		
		// If there is nothing in termination interfaces value, set the Service group invisible
		if(termIntValue == null)
		{
			visibility = Boolean.FALSE;		
		}

		// Fire event only if visibility has changed
		if(!visibility.equals(oldVisibility))
		{
			// Fire event that switches invisible or visible component
			AttributeVisibilityChangeEvent visibilityChange = new AttributeVisibilityChangeEvent(sourceContext, PTP_SERVICE_GROUP_ID,
					null, visibility);
			visibilityChange.setUserData(null);
			firePropertyChange(visibilityChange);
			// Recorded only after the event is fired, so a repeat with the same value is
			// suppressed.
			oldVisibility = visibility;
		}

		return null;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { TermInterfaceValueAttribName };
	}

	@Override
	public String getDestinationAttributeName()
	{
		return PTP_SERVICE_GROUP_ID;
	}
}
