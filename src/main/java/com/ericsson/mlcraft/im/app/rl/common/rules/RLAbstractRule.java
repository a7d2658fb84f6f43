/*
 * Supplies helper methods for rules that steer how a form presents single attributes of a managed
 * object. Each helper builds one event for one attribute of the given MOID, clears its user data
 * and fires it through the inherited firePropertyChange. State events toggle whether the attribute
 * is enabled, visibility events toggle whether it is shown, and value events from false to true or
 * from true to false expand or close it. isFarEnd lets subclasses tell far-end contexts apart by
 * their object id.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

public abstract class RLAbstractRule extends AbstractDefaultRule implements
		IMC, ConfigureRadioLinkConstants {

	
	protected boolean isFarEnd(Object sourceContext)
	{
		// Matches ':farEnd' anywhere in the id; a context that is not a MOID throws
		// ClassCastException.
		return ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
	}
	
	protected void disableAttribute(MOID moid, String attr) {
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid,
				attr, null, Boolean.FALSE);
		event.setUserData(null);
		firePropertyChange(event);		
	}

	protected void enableAttribute(MOID moid, String attr) {
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid,
				attr, null, Boolean.TRUE);
		event.setUserData(null);
		firePropertyChange(event);
		
	}

	protected void hideAttribute(MOID moid, String attr) {
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
				moid, attr, null, Boolean.FALSE);
		event.setUserData(null);
		firePropertyChange(event);		
	}

	protected void showAttribute(MOID moid, String attr) {
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
				moid, attr, null, Boolean.TRUE);
		event.setUserData(null);
		firePropertyChange(event);
	}

	protected void expandAttribute(final MOID moid, String attrName) {
		AttributeValueChangeEvent e = new AttributeValueChangeEvent(moid,
				attrName, false, true);
		e.setUserData(null);
		firePropertyChange(e);
	}

	/**
	 * Mirror of expandAttribute: the event's old value is true and its new value is false.
	 */
	protected void closeAttribute(final MOID moid, String attrName) {
		AttributeValueChangeEvent e = new AttributeValueChangeEvent(moid,
				attrName, true, false);
		e.setUserData(null);
		firePropertyChange(e);
	}

}
