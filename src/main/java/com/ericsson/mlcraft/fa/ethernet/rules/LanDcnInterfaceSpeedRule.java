/*
 * Recomputes which ManualConfigSpeed choices are offered whenever AutoNegotiate changes. The full
 * value set of the SITE_LAN_SPEED enum is filtered: value 1 is dropped when AutoNegotiate is 2,
 * and values 2 and 3 are dropped when the equipment's NPU is one of three listed classes. The
 * current speed value is then wrapped in the narrowed constraint. A value-change event is fired
 * only if the result differs from the existing attribute.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LanDcnInterfaceSpeedRule extends AbstractDefaultRule {

	/*(non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
	    
		//Get the source attribute
	    Object o = list.getAttribute("AutoNegotiate").getValue();
	    // Nothing is fired when AutoNegotiate is unset or holds a null-value marker object.
	    if(o == null || o instanceof AttributesNullValueException)
	    {
	    	return null;
	    }   

		//Get the value of the source
		AxxEnum value = (AxxEnum)(list.getAttribute("AutoNegotiate").getValue());
		
		int autoNegotiate = value.value();		
						
		//Get the destination attribute
		AxxEnum manualSpeed = null;
        value = (AxxEnum) list.getAttribute("ManualConfigSpeed").getValue();		
		manualSpeed = value;


		//Create the definitions and the constraint for the new attribute value
		//Create a new constraint
		AxxEnumConstraint newConstraint = new AxxEnumConstraint("ManualConfigSpeed");

		//Get the constraint from the SITE LAN SPEED attribute
		AxxEnum originalEnum = new AxxEnum(0, "SITE_LAN_SPEED");
		// The value 0 only serves to build an AxxEnum of type SITE_LAN_SPEED so its full
		// constraint can be read; the filtering below adds to a fresh constraint and does not
		// modify this clone.
		AxxEnumConstraint constraint = (AxxEnumConstraint) originalEnum.getConstraint().clone();

		//Run through all the elements in the constraint and decide what to 
		// put into the gui
		AxxEnum[] valueSet = constraint.getAxxValueSet();
		for(int i = 0; i < valueSet.length; i++)
		{
			// Example: with AutoNegotiate 2 and a value set {1,2,3,4}, only 1 is skipped here.
			if(autoNegotiate == 2 && valueSet[i].value() == 1)
			{
				continue;
			}
			else if(isSlow() && (valueSet[i].value() == 2 || valueSet[i].value() == 3))
			{
				continue;
			}
			// Label and description are copied unchanged from the source constraint.
			newConstraint.addValue(valueSet[i].value(), valueSet[i].getLabel(), valueSet[i].getDescription());
		}
			
		AxxEnum newManualSpeed = null;
		
		//Create the new value
		newManualSpeed = new AxxEnum(manualSpeed.value(), newConstraint);
		newManualSpeed.setValue(manualSpeed.value());
			
		// The values are equal by construction, so a difference can only come from the constraint.
		if(!CompareAxxEnum(newManualSpeed, manualSpeed))
		{					

			// The event carries the old enum, the new enum, and the new enum again as user data.
			AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), manualSpeed, newManualSpeed);
			event.setUserData(newManualSpeed);
						
			this.firePropertyChange(event);

		}  
		return null;
	}
	/*(non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	@Override
    public String[] getSourceAttributeNames() {
		// Only a change to AutoNegotiate triggers evaluate.
		return new String[]{"AutoNegotiate"};
	}
	
	/*(non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	@Override
    public String getDestinationAttributeName() {
		return "ManualConfigSpeed";
	}
	
	/**
	 * Compare two AxxEnum
	 * @param firstEnum
	 * @param secondEnum
	 * @return true if the two AxxEnum are equal.
	 */
	private boolean CompareAxxEnum(AxxEnum firstEnum, AxxEnum secondEnum)
	{
		// Two enums count as the same only when both are non-null, their values are equal, and
		// their constraints are either both null or have equal toString() output and agree on
		// validity for each value in the first constraint's set.
		boolean same = false;
		if ( firstEnum != null && secondEnum != null )
		{	
			if(firstEnum.getValue().equals(secondEnum.getValue())) 
			{ 
				AxxEnumConstraint firstEnumConstraint = (AxxEnumConstraint)firstEnum.getConstraint();
				AxxEnumConstraint secondEnumConstraint = (AxxEnumConstraint)secondEnum.getConstraint();
				if ( firstEnumConstraint != null && secondEnumConstraint != null)
				{
					same = firstEnumConstraint.toString().equals(secondEnumConstraint.toString());
					if(same)
					{
						AxxEnum[] enums = firstEnumConstraint.getAxxValueSet();
						for (int i = 0; i < enums.length; i++)
						{
							int enumValue = enums[i].value();
							if (firstEnumConstraint.isValid(enumValue) != secondEnumConstraint.isValid(enumValue)){
								same = false;
								break;
							}
						}
					}
				}
				else
				{
					same = (firstEnumConstraint == null && secondEnumConstraint == null);
				}
			}
		}
		return same;
	}
	
	private boolean isSlow()
	{
		boolean isSlow = false;
		
		// Takes the equipment MOID from the shared Env and asks the relation service for
		// referenced NPU-class beans, using only the first result. The NPU counts as slow when its
		// class name matches one of the three listed names. A RelationNotFoundException is logged
		// as a warning and yields false.
		MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
		RelationResult[] rr = null;
		MOID npuMOID = null;
		try {
			rr = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent", neMoid, "child", new String[] {"com.ericsson.mlne.im.barebone.npu.NPU"}, 3);

			npuMOID = rr[0].getMOID();
			if( npuMOID.getClassname().equals("com.ericsson.mlne.im.barebone.npu.NPU_8x2")  ||
					npuMOID.getClassname().equals("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI") ||
					npuMOID.getClassname().equals("com.ericsson.mlne.im.barebone.npu.NPU3") 
			)
			{
				isSlow = true;
			}
		} catch (RelationNotFoundException eRnfe) {
			Logger.getLogger().warn(eRnfe);
		}
		
		return isSlow;
	}
	
}
