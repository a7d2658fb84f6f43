/*
 * CommittedBurstSize is enabled only when Shaping equals 1, and is disabled for any other value or
 * when Shaping cannot be read.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Enable CBS attribute if User defined Shaping is selected.
 * 
 *
 */
public class SwitchPortTrafficShapingCBSRule
        extends AbstractDefaultRule
        implements IMC
{
    /**
     * The Shaping value that means user-defined shaping.
     */
    private final int ENABLED = 1;
    
    public AttributeList evaluate (Object sourceContext,AttributeList expression,IContextProvider contextProvider,Object userData)
    {
    	// A default instance is created first so the catch block has an object to set to 0.
    	AxxEnum shaping = new AxxEnum();
    	
        // Any failure while reading, such as a missing attribute or a wrong type, leaves shaping
        // at 0, which disables the field.
        try {
        	shaping = (AxxEnum)expression.getAttribute(getSourceAttributeNames()[0]).getValue();
        } catch(Exception ex) {
           shaping.setValue(0); 
        }
             
        // If User defined Shaping is enabled
        if(shaping.value() == ENABLED) {	
        	propertyStateChange(sourceContext,true,null);
        }else {
        	propertyStateChange(sourceContext,false,null);
        }
        return null;
    }
    
    public String getDestinationAttributeName()
    {
        return "CommittedBurstSize";
    }
    
    public String[] getSourceAttributeNames()
    {
        return new String[] { "Shaping" };
    }
    
}
