package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows CONFIGURE_2MHZ when InterfaceTypeSideB is 7, the same test the 2MHZ group rule uses.
 */
public class X1_Overview2MHZTextRule extends EnhancedAbstractDefaultRule implements IMC {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CONFIGURE_2MHZ";
	
	

	public X1_Overview2MHZTextRule() {
		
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
		
		// Assumes InterfaceTypeSideB is present and non-null in the changed list.
		AxxEnum sncpStatus = (AxxEnum) avListChanged.getAttribute("InterfaceTypeSideB").getValue();
		
		// Only ever makes the property visible; other values leave visibility as it was.
		if (sncpStatus.getValue().equals(7)) {	
			propertyVisibilityChange(context, true, userData);
		}
		
		return(null);
	}
}
