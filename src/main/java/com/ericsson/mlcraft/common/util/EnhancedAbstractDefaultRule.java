/*
 * Helper methods for rules that turn attribute names into state, visibility, value or edited-state
 * change events. Each helper fires one event per given name through firePropertyChange, in
 * argument order, with a null old value unless the caller supplies one and with user data set to
 * null. Passing no names fires nothing.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

public abstract class EnhancedAbstractDefaultRule extends AbstractDefaultRule {

	public EnhancedAbstractDefaultRule() {
	}

	/**
	 * The base constructor takes the sources first and the destination second, the reverse of this
	 * constructor's argument order.
	 */
	public EnhancedAbstractDefaultRule(String destination, String... sources) {
		super(sources, destination);
	}

	protected void disableAttributes(Object sourceContext, String... attributes) {
		changeAttributesState(sourceContext, Boolean.FALSE, attributes);
	}
	
	protected void enableAttributes(Object sourceContext, String... attributes) {
		changeAttributesState(sourceContext, Boolean.TRUE, attributes);
	}
	
	/**
	 * The event's new value is newState. disableAttributes and enableAttributes pass Boolean.FALSE
	 * or Boolean.TRUE, which is unboxed into this boolean.
	 */
	protected void changeAttributesState(Object sourceContext, boolean newState, String... attributes) {
		for (String attribute : attributes) {
			AttributeStateChangeEvent event = new AttributeStateChangeEvent(
					sourceContext, attribute, null, newState);
			event.setUserData(null);
			firePropertyChange(event);
		}
	}

	protected void hideAttributes(Object sourceContext, String... attributes) {
		changeAttributesVisibility(sourceContext, Boolean.FALSE, attributes);
	}
	
	/**
	 * Fires a single value event carrying both the caller's old and new value.
	 */
	protected void setAttributeValue( Object sourceContext, String attribute, Object oldValue, Object newValue )
	{
      AttributeValueChangeEvent event = new AttributeValueChangeEvent(
    		  sourceContext, attribute, oldValue, newValue);
      event.setUserData(null);
      firePropertyChange(event);
	} 

	protected void showAttributes(Object sourceContext, String... attributes) {
		changeAttributesVisibility(sourceContext, Boolean.TRUE, attributes);
	}
	
	protected void changeAttributesVisibility(Object sourceContext, boolean visible, String... attributes) {
		for (String attribute : attributes) {
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
					sourceContext, attribute, null, visible);
			event.setUserData(null);
			firePropertyChange(event);
		}
	}

	protected void changeAttributesEditedState(Object sourceContext, boolean edited, String... attributes) {
		for (String attribute : attributes) {
			AttributeEditedStateChangeEvent editEvent = new AttributeEditedStateChangeEvent(
					sourceContext, attribute, null, edited);
			editEvent.setUserData(null);
			firePropertyChange(editEvent);
		}
	}

	/**
	 * Each named attribute gets a value event from oldvalue to true. deselectAttributes below does
	 * the same with false as the new value.
	 */
	protected void selectAttributes(Object sourceContext, boolean oldvalue, String... attributes) {

		for (String attribute : attributes){
		   AttributeValueChangeEvent event = new AttributeValueChangeEvent(
				   sourceContext, attribute, oldvalue, true);
		   event.setUserData(null);
		   firePropertyChange(event);
		}
	}

	protected void deselectAttributes(Object sourceContext, boolean oldvalue, String... attributes) {

		for (String attribute : attributes){
		   AttributeValueChangeEvent event = new AttributeValueChangeEvent(
				   sourceContext, attribute, oldvalue, false);
		   event.setUserData(null);
		   firePropertyChange(event);
		}
	}


}
