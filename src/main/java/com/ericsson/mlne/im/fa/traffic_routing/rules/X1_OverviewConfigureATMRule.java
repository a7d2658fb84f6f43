package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * CONFIGURE_ATM is visible for side B values 4 or 5 and hidden otherwise.
 */
public class X1_OverviewConfigureATMRule extends EnhancedAbstractDefaultRule {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CONFIGURE_ATM";
	
	

	public X1_OverviewConfigureATMRule() {
		
		// Pegs this rule to attribute change events
		super(DESTINATION,SOURCES); 
	}

	/**
	 * Will be called on change in the first source attrs. value.
	 * @param context	The context object of the change.
	 * @param avListChanged	The attribute and value list.
	 * @param provider	The callback to use for MOID and context resolution.
	 * @param userData	The user, stored as data object, supplied on instance creation.
	 */
	public AttributeList evaluate(Object context, AttributeList avListChanged,  IContextProvider provider, Object userData) {
		
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();
		
		// The null check guards only the enum; a missing attribute would already have thrown on
		// the line above.
		if (InterfaceTypeSideB != null && (InterfaceTypeSideB.getValue().equals(5) || InterfaceTypeSideB.getValue().equals(4))) {
			
			propertyVisibilityChange(context, true, userData);
		} else {
			// Hides explicitly, so the property never stays visible after side B changes to
			// another value.
			propertyVisibilityChange(context, false, userData);
		}
		return(null);
	}
}
