package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * CONFIGURE_PDH_IME is visible only when side B is 3.
 */
public class X1_OverviewConfigurePdhImeRule extends EnhancedAbstractDefaultRule {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CONFIGURE_PDH_IME";
	
	

	public X1_OverviewConfigurePdhImeRule() {
		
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
		
		// Throws if InterfaceTypeSideB is absent from the changed list.
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();
		
		//Verify if A site is pdh ime
		if (InterfaceTypeSideB != null && (InterfaceTypeSideB.getValue().equals(3))) {
			
			propertyVisibilityChange(context, true, userData);
		} else {
			// Hides for any other value, including null.
			propertyVisibilityChange(context, false, userData);
		}
		return(null);
	}
}
