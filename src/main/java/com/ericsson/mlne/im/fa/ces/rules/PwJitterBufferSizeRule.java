package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Implementation of the rule regarding PW Jitter Buffer Size and Jitter Buffer Max Size
 * relationship. The rule synchronizes the maximum value of JitterBufferSize with the value of JitterBufferMaxSize
 * attribute.
 */
public class PwJitterBufferSizeRule extends EnhancedAbstractDefaultRule
{

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#evaluate(Object,AttributeList,IContextProvider,Object)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public AttributeList evaluate( Object sourceContext, AttributeList list, IContextProvider callback, Object userData )
    {
        if ((callback instanceof AxxFormModel))
        {

            AxxStepInteger jitterBufferSize = (AxxStepInteger)list.getAttribute("JitterBufferSize").getValue();
            AxxInteger jitterBufferMaxSize = (AxxInteger)list.getAttribute("JitterBufferMaxSize").getValue();

            // synchronize the maximum of JitterBufferSize with JitterBufferMaxSize
            if(jitterBufferSize.getMaxValue() != jitterBufferMaxSize.longValue()) {
                // The value is rebuilt with range 0..max and step 1, and its current value is kept
                // even if it now falls out of range. For example, a size of 200 with a new max of
                // 128 gives an illegal value that the next evaluation flags.
                propertyValueChange(sourceContext, new AxxStepInteger(jitterBufferSize.value(), 0L, jitterBufferMaxSize.value(), 1L), null, null);
            }
            // otherwise check if JitterBufferSize is legal
            else if(!jitterBufferSize.isLegal()) {
                AxxFormModel formModel = (AxxFormModel)callback;
                AxxFormNode jitterBufferSizeNode = formModel.getNode("JitterBufferSize");
                if(!jitterBufferSizeNode.isEdited())
                    jitterBufferSizeNode.setEdited(true);
            }
        }
        
        return null;
    
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames()
    {
        return new String[] { "JitterBufferMaxSize" };
    }
    
    
    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName()
    {
        return "JitterBufferSize";
    }

}
