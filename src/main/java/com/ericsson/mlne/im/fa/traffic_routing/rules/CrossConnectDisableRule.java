package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Makes cross-connect and SNCP table attributes read-only; it sets no destination property, so the
 * constructor passes null.
 */
public class CrossConnectDisableRule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCE_ATTRS[] = {"Interface1"};
	
	
	public CrossConnectDisableRule() {
		// Only changes to Interface1 trigger evaluate.
		super(null, SOURCE_ATTRS); // Pegs this rule to attribute change events
	}

	
	/**
	 * Will be called on change in the first source attrs. value.
	 * @param context	The context object of the change.
	 * @param avListChanged	The attribute and value list.
	 * @param provider	The callback to use for MOID and context resolution.
	 * @param userData	The user, stored as data object, supplied on instance creation.
	 */
	public AttributeList evaluate(Object context, AttributeList avListChanged,  IContextProvider provider, Object userData) {
		// The changed list must carry the object's MOID under "Id"; without it this line throws
		// before any check.
		MOID moid = (MOID) avListChanged.getAttribute("Id").getValue();
		// Class names are compared exactly, so a subclass of either table matches neither branch.
		if(moid.getClassname().equals("com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable")) {
			accessAttributeReadOnly(context, "Name");
			
		}
		// The two class checks are independent; an SNCP table gets three attributes locked, a
		// cross-connect table only Name.
		if(moid.getClassname().equals("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable")) {
			accessAttributeReadOnly(context, "SwitchMode");
			accessAttributeReadOnly(context, "HoldOffTime");
			accessAttributeReadOnly(context, "ActiveInterface");
		}

		// Returning null changes no attribute values; the only effect is the events fired.
		return(null);
	}
	
	/**
	 * Fires one accessibility event per attribute, so each locked attribute needs its own call.
	 */
	private void accessAttributeReadOnly(Object context, String attrName){
	    // Accessibility state 1 marks the attribute read-only
	    AccessibilityStateChangeEvent accEvent = new AccessibilityStateChangeEvent(context, attrName, null, 1);
        // No user data is passed along with the event.
        accEvent.setUserData(null);
        firePropertyChange(accEvent);
	}
}
