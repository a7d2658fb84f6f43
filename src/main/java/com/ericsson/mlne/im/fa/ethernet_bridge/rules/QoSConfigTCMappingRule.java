/*
 * Narrows the allowed PriorityMappingType choices from the current NetworkPcpSelection code,
 * working opposite the rule that narrows NetworkPcpSelection from the mapping type. On first use
 * it caches the three mapping-type labels from the attribute's incoming constraint in static
 * fields shared by all instances. Selections 2 to 4 allow only codes 2 and 3, and any other
 * selection allows codes 1 to 3. A change event carrying the current value with the new range
 * fires only when the range text differs from the current one.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class QoSConfigTCMappingRule extends AbstractDefaultRule implements IMC {
	/**
	 * Label text for mapping codes 1, 2 and 3, copied from the original constraint so that rebuilt
	 * ranges keep the same wording.
	 */
	private static String PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME = "";
	private static String PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME = "";
	private static String PRIORITY_MAPPING_TYPE__USER_DEFINED = "";
	
	/**
	 * Shared by all instances; it stays true when the first constraint is not an enum constraint,
	 * so that call returns null and the next call tries again.
	 */
	private static volatile boolean firstTime = true;
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {
        
        Attribute NetworkPcpSelectionAt = list.getAttribute("NetworkPcpSelection");
        AxxEnum NetworkPcpSelection = (AxxEnum) NetworkPcpSelectionAt.getValue();
        Attribute PriorityMappingTypeAt = list.getAttribute("PriorityMappingType");
        AxxEnum PriorityMappingType = (AxxEnum) PriorityMappingTypeAt.getValue();
        AxxEnum newPriorityMappingType = null;

		// Unboxes the selection code that picks the branch; the value must be an Integer.
		int npsValue = (Integer) NetworkPcpSelection.getValue();
		
		AxxEnumConstraint oldEnumConstraint = null;
        AxxValueConstraint oldConstraint = PriorityMappingType.getConstraint();
        if(firstTime) {
			if(!(oldConstraint instanceof AxxEnumConstraint))
				return null;
			oldEnumConstraint = (AxxEnumConstraint) oldConstraint;
			PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME = oldEnumConstraint.getLabel(1);
			PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME = oldEnumConstraint.getLabel(2);
			PRIORITY_MAPPING_TYPE__USER_DEFINED = oldEnumConstraint.getLabel(3);
			firstTime = false;
        }
		
		// Example: selection 3 gives the range {2, 3}, while selection 1 or 5 gives {1, 2, 3}.
		switch (npsValue) {
	        case 2: // NETWORK_PCP_SELECTION 7P1D
	        case 3: // NETWORK_PCP_SELECTION 6P2D
	        case 4: // NETWORK_PCP_SELECTION 5P3D
				// change PRIORITY_MAPPING_TYPE's range to: { 2=Q_STANDARD; 3=USER_DEFINE }
				AxxEnumConstraint constrait2 = new AxxEnumConstraint("PRIORITY_MAPPING_TYPE");
				constrait2.addValue(2, PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME, "");
				constrait2.addValue(3, PRIORITY_MAPPING_TYPE__USER_DEFINED, "");
				// Keeps the current mapping value; only the range is replaced.
				newPriorityMappingType = new AxxEnum(((Integer)PriorityMappingType.getValue()).intValue(), constrait2);
				// Only the range text is compared, because the value is copied from the current
				// attribute and cannot differ.
				if (!PriorityMappingType.getConstraint().toString().equals(constrait2.toString())) {
	                AttributeValueChangeEvent event2 = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null, newPriorityMappingType);
	                event2.setUserData(null);
	                firePropertyChange(event2);
	            }
	            break; 
	        default: // NETWORK_PCP_SELECTION 8P0D, 8P8D
				// change PRIORITY_MAPPING_TYPE's range to: { 1=D_STANDARD; 2=Q_STANDARD; 3=USER_DEFINE }
	        	AxxEnumConstraint constrait1 = new AxxEnumConstraint("PRIORITY_MAPPING_TYPE");
	        	constrait1.addValue(1, PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME, "");
	        	constrait1.addValue(2, PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME, "");
	        	constrait1.addValue(3, PRIORITY_MAPPING_TYPE__USER_DEFINED, "");
	        	newPriorityMappingType = new AxxEnum(((Integer)PriorityMappingType.getValue()).intValue(), constrait1);
	            if (!PriorityMappingType.getConstraint().toString().equals(constrait1.toString())) {
	                AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null, newPriorityMappingType);
	                event1.setUserData(null);
	                firePropertyChange(event1);
	            }
	            break;
		}
		// Always returns null; the update reaches the framework through firePropertyChange.
		return null;
	}
	
	@Override
	public String getDestinationAttributeName() {
		// The mapping type is the target, while both attributes are read as sources.
		return "PriorityMappingType";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"NetworkPcpSelection", "PriorityMappingType"};
	}
}
