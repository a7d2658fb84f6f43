package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows CREATE_G804_INTERFACE when side B is 0 and the NE has at least one AAU child.
 */
public class X1_OverviewCreateG804InterfaceRule extends EnhancedAbstractDefaultRule {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CREATE_G804_INTERFACE";
	
	

	public X1_OverviewCreateG804InterfaceRule() {
		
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
		
		// The MOID of the context is needed to look up the owning NE.
		MOID moid = provider.getMOID(context);
		
		// Assumes the attribute is present with a non-null value; there is no null guard.
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();
		
		// Only ever makes the property visible; other side B values leave visibility unchanged.
		if (InterfaceTypeSideB.getValue().equals(0)) {
			
			MOID neMoid = IMUtil.getInstance().getNe(moid);
			
			// A null list or an empty list of AAU children leaves the property hidden.
			MOIDList aauList = RelationSearchUtil.getChildren(neMoid,"com.ericsson.mlne.im.app.aau.physical.AAU");
			if (aauList != null) {	
				if (aauList.size() > 0) {
					//Make property visible
					propertyVisibilityChange(context, true, userData);
				}
			}
		}
		
		return(null);
	}
}
