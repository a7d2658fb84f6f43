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
 * Shows CREATE_IMA_GROUP when side B is 0 and the NE has at least one AAU child, the same test as
 * the G804 create rule.
 */
public class X1_OverviewCreateIMAGroupRule extends EnhancedAbstractDefaultRule {
	
	/** The source property uses this context for value retrieval. */
	private static final String  SOURCES[]= {"InterfaceTypeSideB"};
	
	/** The destination property uses this context for value setting. */
	private static final String DESTINATION= "CREATE_IMA_GROUP";
	
	

	public X1_OverviewCreateIMAGroupRule() {
		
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
		
		// Assumes the attribute is present with a non-null value.
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();
		
		if (InterfaceTypeSideB.getValue().equals(0)) {
			
			// The NE is looked up from the context MOID and then searched for AAU children.
			MOID neMoid = IMUtil.getInstance().getNe(moid);
			
			MOIDList aauList = RelationSearchUtil.getChildren(neMoid,"com.ericsson.mlne.im.app.aau.physical.AAU");
			// A null or empty AAU list leaves visibility unchanged.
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
