/*
 * A form rule on SNCP_Type. When the type's value is 1, it checks SignalDegrade, TraceMismatch and
 * ExcessiveError, and for each one not already at 2 it fires a value-change event to 2 and then an
 * edited-state event. The events are the only output, and evaluate returns an empty list. Three
 * flags record which attributes were forced, and they are cleared when the type is anything other
 * than 1.
 */
package com.ericsson.mlne.im.app.sxu.xc.protection;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * A rule that disables the SignalDegrade, TraceMismatch and ExcessiveError
 * attributes when SNCP_Type is 1.
 */
public class SNCPTypeRule extends AbstractDefaultRule {
	
	/**
	 * Set when evaluate forces the attribute to 2, and cleared on the next evaluation with a type
	 * other than 1.
	 */
	private boolean signalDegradateAttributeChanged = false;
	
	private boolean traceMismatchAttributeChanged = false;
	
	private boolean excessiveErrorAttributeChanged = false;
	
	public SNCPTypeRule() {
		
		// The default constructor watches SNCP_Type only and has no destination attribute.
		super(new String[] { "SNCP_Type" }, null);
	}

	/**
	 * Builds an instance of this class.
	 */
	public SNCPTypeRule(String[] sourceAttNames, String destAttName) {
		
		super(sourceAttNames, destAttName);
	}

	/**
	 * {@inheritDoc}
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		AttributeList changes = new AttributeList();
		// SNCP_Type must be in the list, since its value is read without a null check.
		Attribute sncpTypeAttr = list.getAttribute("SNCP_Type"); //source attribute
		
		if (((Integer)((AxxEnum)sncpTypeAttr.getValue()).getValue()).intValue() == 1) {
		
			Attribute signalDegradate = list.getAttribute("SignalDegrade");
			
			if (signalDegradate != null) {
				
				AxxEnum disable = new AxxEnum(2, "TRUTH_VALUE");
				AxxEnum oldValue = (AxxEnum)signalDegradate.getValue();
				
				// Skipping values already at 2 keeps a repeated evaluation from firing the same
				// events again.
				if (oldValue.value() != 2) {
					
					AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, "SignalDegrade", oldValue, disable);
					valueChangeEvent.setUserData(null);
					firePropertyChange(valueChangeEvent);
					
					// Fired only together with the value change, right after it.
					AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(sourceContext, "SignalDegrade", false, true);
					stateChangeEvent.setUserData(null);
					firePropertyChange(stateChangeEvent);
					signalDegradateAttributeChanged = true;
				}
			}
			
			Attribute traceMismatch = list.getAttribute("TraceMismatch");

			if (traceMismatch != null) {
			
				AxxEnum disable = new AxxEnum(2, "TRUTH_VALUE");
				AxxEnum oldValue = (AxxEnum)traceMismatch.getValue();
				
				if (oldValue.value() != 2) {
					
					AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, "TraceMismatch", oldValue, disable);
					valueChangeEvent.setUserData(null);
					firePropertyChange(valueChangeEvent);
					
					AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(sourceContext, "TraceMismatch", false, true);
					stateChangeEvent.setUserData(null);
					firePropertyChange(stateChangeEvent);
					traceMismatchAttributeChanged = true;
				}
			}
			
			Attribute excessiveError = list.getAttribute("ExcessiveError");
		
			if (excessiveError != null) {
			
				AxxEnum disable = new AxxEnum(2, "TRUTH_VALUE");
				AxxEnum oldValue = (AxxEnum)excessiveError.getValue();
			
				if (oldValue.value() != 2) {
					
					AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, "ExcessiveError", oldValue, disable);
					valueChangeEvent.setUserData(null);
					firePropertyChange(valueChangeEvent);
					
					AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(sourceContext, "ExcessiveError", false, true);
					stateChangeEvent.setUserData(null);
					firePropertyChange(stateChangeEvent);
					excessiveErrorAttributeChanged = true;
				}
			}
		}
			
		else {
			
			// A type other than 1 only clears the flags; no event restores the three attributes.
			if (excessiveErrorAttributeChanged) {
				
				excessiveErrorAttributeChanged = false;
			}
			
			if (signalDegradateAttributeChanged) {
				
				signalDegradateAttributeChanged = false;
			}
		
			if (traceMismatchAttributeChanged) {
				
				traceMismatchAttributeChanged = false;
			}	
		}

		return changes;
	}
}
