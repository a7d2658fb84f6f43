package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows GROUP_OF_2MHZ_TEXT when InterfaceTypeSideB is 7.
 */
public class X1_Overview2MHZGroupRule extends EnhancedAbstractDefaultRule  {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "GROUP_OF_2MHZ_TEXT";
	
	

	public X1_Overview2MHZGroupRule() {
		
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
		
		// Assumes the changed list always holds InterfaceTypeSideB with a non-null AxxEnum;
		// otherwise this throws.
		AxxEnum sncpStatus = (AxxEnum) avListChanged.getAttribute("InterfaceTypeSideB").getValue();
		
		// Only ever makes the property visible; any value other than 7 leaves the current
		// visibility unchanged.
		if (sncpStatus.getValue().equals(7)) {	
			propertyVisibilityChange(context, true, userData);
		}
		
		return(null);
	}
}
