/*
 * Rebuilds the set of selectable LoopBackCmd values from the current command and LoopBackStatus,
 * and pushes it as a new constraint through a property-change event. Labels are copied from the
 * existing enum constraint, so only the allowed set changes. The event fires only when the new
 * constraint's string form differs from the old one. Nothing happens if either value is null or
 * the command has no enum constraint.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Restricts the 'LoopBackCmd' options according to the current 'LoopBackStatus'.
 */
public class LinkOAMRemoveOptionRule extends AbstractDefaultRule
{

    /**
     * The noactive. 
     */
    private static final int NOACTIVE = 0; 
    
    /**
     * The disable. 
     */
    private static final int DISABLE = 2;
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList source, IContextProvider contextProvider,
        Object userData)
    {
        AxxEnum loopbackCmdEnum = (AxxEnum)source.getAttribute("LoopBackCmd").getValue();
        
        AxxEnum loopbackStatusEnum = (AxxEnum)source.getAttribute("LoopBackStatus").getValue();
        
        if (loopbackCmdEnum == null || loopbackStatusEnum == null) 
        {
            return null;
        }
        
        AxxValueConstraint oldConstraint = loopbackCmdEnum.getConstraint();
        AxxEnumConstraint oldEnumConstraint = null;
        if (oldConstraint instanceof AxxEnumConstraint) 
        {
            oldEnumConstraint = (AxxEnumConstraint) oldConstraint;

            //create a Constraint
            AxxEnumConstraint constraint = new AxxEnumConstraint("OAM_LOOPBACK_CMD");
            // NOACTIVE stays selectable only while it is the current command; once another command
            // is set, it drops out of the options.
            if(loopbackCmdEnum.value() == NOACTIVE)
            {
            	constraint.addValue(NOACTIVE, oldEnumConstraint.getLabel(NOACTIVE), null);
            }
            
            // Status 1 allows DISABLE (2) and status 3 allows option 4; any other status adds
            // nothing. Worked case: command 0 with status 3 yields options 0 and 4, and command 2
            // with status 1 yields only 2.
            if(loopbackStatusEnum.value() == 1)
            {
            	constraint.addValue(DISABLE, oldEnumConstraint.getLabel(DISABLE), null);
            }
            else if(loopbackStatusEnum.value() == 3)
            {
            	constraint.addValue(4, oldEnumConstraint.getLabel(4), null);
            }
            
			// A fresh constraint object is built on each call, so their string forms are compared;
			// a difference means the allowed values or labels changed.
			if(!loopbackCmdEnum.getConstraint().toString().equals(constraint.toString()))
			{
				// The new enum keeps the current command value but carries the rebuilt constraint;
				// the old-value argument is null.
				AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext,"LoopBackCmd",null,
						new AxxEnum(loopbackCmdEnum.value(), constraint));
				event.setUserData(null);
				firePropertyChange(event);
			}
        }
        
        return null;
    }

    
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[]{"LoopBackCmd"};
    }

}
