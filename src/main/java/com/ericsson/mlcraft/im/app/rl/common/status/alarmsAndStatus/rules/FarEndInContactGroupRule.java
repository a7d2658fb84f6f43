/*
 * Shows exactly one of two far end groups, chosen by the Boolean FarEndInContact attribute. The
 * AlarmsAndStatus MOID is found among the callback contexts, and both groups' visibility is set on
 * it from the same value.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule evaluates the far end group and far end no contact group visibility according to the FarEndInContact attribute value.<br>
 * 
 */
public class FarEndInContactGroupRule extends EnhancedAbstractDefaultRule implements AC
{
	
	/** Far end group */
	private final String FAR_END_GROUP = "FarEndGroup";
	
	/** Far end not in contact group */
	private final String FAR_END_NO_CONTACT_GROUP = "FarEndNoContactGroup";
	
	/** Default constructor. */
    public FarEndInContactGroupRule()
    {
    }

    /**
     * {@inheritDoc}
     */
    public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object data)
    {
    	MOID aasMoid = null;
    	// Keeps the last AlarmsAndStatus context found; the loop assumes getContexts() is
    	// non-null.
    	for(int i=0; i<callback.getContexts().length; i++) {
    		MOID moid = (MOID)callback.getContexts()[i];
    		if(moid.getClassname().compareTo(AlarmsAndStatus.class.getName())==0){
    			aasMoid = moid;
    		}
    	}
    	
    	// Without an AlarmsAndStatus context, there is nothing to change visibility on.
    	if(aasMoid==null){
    		return null;
    	}
        
        Attribute attribute = attributes.getAttribute("FarEndInContact");
        
        Boolean inContact = (Boolean) attribute.getValue();
        
        // A null value leaves both groups as they were.
        if(inContact != null){
        	
        	// The two calls get opposite flags: true shows FarEndGroup and hides
        	// FarEndNoContactGroup, and false does the reverse.
        	changeAttributesVisibility(aasMoid, !inContact.booleanValue(), FAR_END_NO_CONTACT_GROUP);
        	changeAttributesVisibility(aasMoid, inContact.booleanValue(), FAR_END_GROUP);
        	
        }
                
        return null;
    }

	/**
	 * {@inheritDoc}
	 */
	public String[] getSourceAttributeNames()
	{
		return new String[]{"FarEndInContact"};
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getDestinationAttributeName(){
		return FAR_END_NO_CONTACT_GROUP;
	}
	

}
