package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Hides GROUP_OF_MAP when InterfaceTypeSideB is 7, the value for which the 2MHZ rules show their
 * properties.
 */
public class X1_OverviewMapGroupRule extends EnhancedAbstractDefaultRule implements IMC {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "GROUP_OF_MAP";
	
	

	public X1_OverviewMapGroupRule() {
		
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
		
		// Assumes the attribute is present with a non-null value.
		AxxEnum sncpStatus = (AxxEnum) avListChanged.getAttribute("InterfaceTypeSideB").getValue();
		
		// Only ever hides the property; no value makes it visible again here.
		if (sncpStatus.getValue().equals(7)) {	
			propertyVisibilityChange(context, false, userData);
		}
		
		return(null);
	}
}
