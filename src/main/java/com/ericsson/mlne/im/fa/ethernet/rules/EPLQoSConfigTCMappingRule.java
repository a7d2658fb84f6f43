/*
 * Restricts the MappingType choice list to match the selected PCP scheme. evaluate reads
 * PcpSelection and MappingType from the changed attributes and caches the three mapping-type
 * labels from the first enum constraint it sees. It then builds a new constraint: PcpSelection 2,
 * 3 or 4 leaves only mapping types 2 and 3, and any other value offers 1 to 3. A change event is
 * fired only when the new constraint text differs from the current one.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EPLQoSConfigTCMappingRule extends AbstractDefaultRule implements
		IMC {

	/**
	 * Labels for mapping-type values 1 to 3, shared by all instances and empty until the first
	 * call that meets an enum constraint.
	 */
	private static String PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME = "";

	private static String PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME = "";

	private static String PRIORITY_MAPPING_TYPE__USER_DEFINED = "";
	
	/**
	 * Stays true while the MappingType constraint is not an enum, so each such call returns early
	 * and the labels are read on a later call.
	 */
	private static volatile boolean firstTime = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object,
	 * no.dravivio.mgt.AttributeList,
	 * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext,
			AttributeList changedAtt, IContextProvider contextProvider,
			Object userData) {

		AxxEnum NetworkPcpSelection = (AxxEnum) changedAtt.getAttribute(
				"PcpSelection").getValue();
		AxxEnum PriorityMappingType = (AxxEnum) changedAtt
				.getAttribute("MappingType").getValue();

		int npsValue = ((Integer) NetworkPcpSelection.getValue()).intValue();

		AxxEnum newPriorityMappingType = null;
		AxxValueConstraint oldConstraint = PriorityMappingType.getConstraint();

		AxxEnumConstraint oldEnumConstraint = null;

		if (firstTime) {
			if (!(oldConstraint instanceof AxxEnumConstraint)) {			
				return null;
			}
			oldEnumConstraint = (AxxEnumConstraint) oldConstraint;
			PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME = oldEnumConstraint
					.getLabel(1);
			PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME = oldEnumConstraint
					.getLabel(2);
			PRIORITY_MAPPING_TYPE__USER_DEFINED = oldEnumConstraint
					.getLabel(3);
			firstTime = false;
		}

		switch (npsValue) {

		// Schemes 2 to 4 exclude mapping type 1, matching the PCP selection rule, which offers
		// those schemes only when MappingType is not 1. Example: PcpSelection 3 with MappingType 2
		// yields options 2 and 3, keeping value 2.
		case 2:
		case 3:
		case 4:
            AxxEnumConstraint constrait2 = new AxxEnumConstraint("PRIORITY_MAPPING_TYPE");
			constrait2.addValue(2, PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME, "");			
			constrait2.addValue(3, PRIORITY_MAPPING_TYPE__USER_DEFINED, "");			
			newPriorityMappingType = new AxxEnum(((Integer) PriorityMappingType
					.getValue()).intValue(), constrait2);
			
			// Only the constraint text is compared, since the rebuilt enum keeps the current
			// value.
			if (!PriorityMappingType.getConstraint().toString().equals(constrait2.toString())) {
				AttributeValueChangeEvent event2 = new AttributeValueChangeEvent(
						sourceContext, getDestinationAttributeName(),
						null, newPriorityMappingType);
				event2.setUserData(null);
				firePropertyChange(event2);
			}
						
			break;

		// Scheme 1, scheme 5 or any other value restores all three mapping types.
		default:
			AxxEnumConstraint constrait1 = new AxxEnumConstraint("PRIORITY_MAPPING_TYPE");
			constrait1.addValue(1, PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME, "");
			constrait1.addValue(2, PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME, "");
			constrait1.addValue(3, PRIORITY_MAPPING_TYPE__USER_DEFINED, "");
						
			newPriorityMappingType = new AxxEnum(((Integer) PriorityMappingType
					.getValue()).intValue(), constrait1);
			
			if (!PriorityMappingType.getConstraint().toString().equals(constrait1.toString())) {
				AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(
						sourceContext, getDestinationAttributeName(),
						null, newPriorityMappingType);
				event1.setUserData(null);
				firePropertyChange(event1);
			}
			
			
			break;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "MappingType";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "PcpSelection" };
	}

}
