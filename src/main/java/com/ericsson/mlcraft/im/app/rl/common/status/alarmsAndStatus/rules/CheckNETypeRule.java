/*
 * Reacts to the NEType attribute by showing the AlarmsAndStatus form groups that match the network
 * element type, on either the near end or the far end. It finds the AlarmsAndStatus MOID among the
 * callback contexts, takes the fifth dot-separated segment of the NE type string, and builds group
 * names from a near or far prefix plus that segment.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule evaluates the {@link AlarmsAndStatus} AtMP Form attributes visibility according to the NE types.<br>
 * It evaluates also the attributes visibility in the far end {@link AlarmsAndStatus} AtMP Form<br>
 * 
 */
public class CheckNETypeRule extends EnhancedAbstractDefaultRule
{
    /** Default constructor. */
    public CheckNETypeRule()
    {
    }
    
    /**
     * {@inheritDoc}
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {
    	// The source is treated as the far end when its object id contains ":farEnd".
    	boolean isFarEnd = ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd")>=0;
    	MOID aasMoid = null;
    	// Does not stop at the first match, so if several AlarmsAndStatus contexts exist the last
    	// one is used.
    	for(int i=0; i<callback.getContexts().length; i++) {
    		MOID moid = (MOID)callback.getContexts()[i];
    		if(moid.getClassname().compareTo(AlarmsAndStatus.class.getName())==0){
    			aasMoid = moid;
    		}
    	}
    	
    	Attribute attribute=list.getAttribute(getSourceAttributeNames()[0]);

    	if(attribute.getValue() != null)
    	{
    		String neTypeAttr = (String)attribute.getValue();
    		// The type string needs at least five dot-separated parts, or indexing throws. For
    		// "a.b.c.d.X.e" the segment is "X".
    		String neType = neTypeAttr.split("\\.")[4];
    		if(aasMoid != null){
    			if(!isFarEnd){
    				//The near part is evaluated
    				if(neType.equals("MLCN500")){
    					// The type ending in 500 shares the group of its base type. Every other
    					// type gets a group named after itself, so type X selects and shows
    					// "NearIsX".
    					selectAttributes(aasMoid, false, "NearIsMLCN");
    					showAttributes(aasMoid, "NearIsMLCN");
    				} else {
    					selectAttributes(aasMoid, false, "NearIs"+neType);
    					showAttributes(aasMoid, "NearIs"+neType);
    				}
    				
    				if(neType.equals("MLCN") || neType.equals("MLCN500")){
						// The task group depends on whether Node reports ETSI or ANSI; when it
						// reports neither, no task group is shown.
						if(Node.isEtsi()){
							selectAttributes(aasMoid, false, "NearIsMLCNRelatedTasks");
							showAttributes(aasMoid, "NearIsMLCNRelatedTasks");
						} else if(Node.isAnsi()) {
							selectAttributes(aasMoid, false, "NearIsMLCNAnsiRelatedTasks");
							showAttributes(aasMoid, "NearIsMLCNAnsiRelatedTasks");
    					}
    				}else if(neType.equals("MLTN")){
    					selectAttributes(aasMoid, false, "NearIsMLTNRelatedTasks");
    					showAttributes(aasMoid, "NearIsMLTNRelatedTasks");
    				}
    			}else{
    				//The far part is evaluated
    				if(neType.equals("MLCN500")){
    					// The two "OpenFar" groups are toggled as a pair, so only the one that
    					// matches the far end's type stays visible.
    					showAttributes(aasMoid, "OpenFarIsMLCN500");
    					hideAttributes(aasMoid, "OpenFarIsMLCN");
    					selectAttributes(aasMoid, false, "FarIsMLCN");
    					showAttributes(aasMoid, "FarIsMLCN");
    				} else {
    					showAttributes(aasMoid, "OpenFarIsMLCN");
    					hideAttributes(aasMoid, "OpenFarIsMLCN500");
    					selectAttributes(aasMoid, false, "FarIs"+neType);
    					showAttributes(aasMoid, "FarIs"+neType);
    				}
    			}
    		}
    	}
    	
        return null;
    }

	/**
	 * {@inheritDoc}
	 */
	public String[] getSourceAttributeNames()
	{
		return new String[]{"NEType"};
	}

}
