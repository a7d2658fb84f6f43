package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * CONFIGURE_TRAFFIC_ROUTING is visible when side B is null, 0 or 1, and hidden for any other
 * value.
 */
public class X1_OverviewConfigureTrafficRoutingRule extends EnhancedAbstractDefaultRule {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CONFIGURE_TRAFFIC_ROUTING";
	
	

	public X1_OverviewConfigureTrafficRoutingRule() {
		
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
		
		// The logic is inverted compared with the sibling rules: a match here hides the property,
		// so a null value makes it visible.
		if (InterfaceTypeSideB != null && (!InterfaceTypeSideB.getValue().equals(0) && !InterfaceTypeSideB.getValue().equals(1))) {
			
			propertyVisibilityChange(context, false, userData);
		} else {
			propertyVisibilityChange(context, true, userData);
		}
		return(null);
	}
}
