/*
 * Abstract base for table rules with four attributes whose names subclasses supply: a MEP-id
 * destination, a MAC destination, a flag choosing between them, and a test status. It runs only
 * when the callback is an AxxMBTableModel. It sets the MEP id's range to 1..8191 or 0..8191
 * according to the flag while keeping its current value. The field the flag selects is enabled
 * unless the test status value is 1, and the other field is always disabled.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class SOAMDestMepSettingRule extends EnhancedAbstractDefaultRule{
    public SOAMDestMepSettingRule() {
    }

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
        if (!(callback instanceof AxxMBTableModel)) {
            return null;
        }
 		
    	boolean isMepId = srcAtt.getAttribute(getDestIsMepIdAttr()).getBooleanValue();
    	AxxInteger oldDestMep = (AxxInteger)srcAtt.getAttribute(getDestMepIdAttr()).getValue();
    	AxxColorEnum testStatusEnum = (AxxColorEnum)srcAtt.getAttribute(getTestStatusAttr()).getValue();
    	
    	AxxIntConstraint oldCons = (AxxIntConstraint)oldDestMep.getConstraint();
    	AxxIntConstraint newCons = new AxxIntConstraint();
    	int min = 0;
    	if(isMepId){
    		min = 1;
    	}
    	newCons.addRange(min, 8191L);
        
    	// The current value is kept and only the constraint changes; for example, a value of 0
    	// with the flag set becomes AxxInteger(0) with range 1 to 8191.
    	AxxInteger newDestMep = new AxxInteger(oldDestMep.value(), newCons) ;
    	// Only the bounds are compared, so evaluating again with an unchanged flag pushes no
    	// change.
    	if(oldCons.getMinValue() != newCons.getMinValue() || oldCons.getMaxValue() != newCons.getMaxValue()){
    		propertyValueChange(sourceContext, newDestMep, null, null);
    	}
    	
    	// the destination fields are locked while the test status value is 1
    	if(isMepId){
    		if(testStatusEnum.value() == 1){
    			disableAttributes(sourceContext, getDestMepIdAttr());
    		}
    		else{
    			enableAttributes(sourceContext, getDestMepIdAttr());
    		}
    		disableAttributes(sourceContext, getDestMacAttr());
        }
        else{
    		if(testStatusEnum.value() == 1){
    			disableAttributes(sourceContext, getDestMacAttr());
    		}
    		else{
    			enableAttributes(sourceContext, getDestMacAttr());
    		}
    		disableAttributes(sourceContext, getDestMepIdAttr());
        }
    	
        return null;
	}
    
	/**
	 * The destination and source names returned below come from these getters, so a subclass's
	 * choices decide which attribute triggers the rule and which one it targets.
	 */
	abstract public String getDestMacAttr();
    abstract public String getTestStatusAttr();
    abstract public String getDestMepIdAttr();
    abstract public String getDestIsMepIdAttr();

    @Override
    public String getDestinationAttributeName() {
        return getDestMepIdAttr();
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[]{getDestIsMepIdAttr()};
    }
}
