/*
 * Rule registered on PortRole with LagUsage as its destination. Its evaluate returns null without
 * touching the form, so it has no visible effect. The constructor only switches off synchronous
 * results after the superclass setup.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The Class SwitchPortUserPriorityConfigTableRule.
 */
public class SwitchPortUserPriorityConfigTableRule extends EnhancedAbstractDefaultRule
{
    
    /**
     * Constructor.
     */
    public SwitchPortUserPriorityConfigTableRule()
    {
        super();
        setReturnSynchronousResult(false);
    }
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider contextProvider,
    		Object userData)
    {
        return null;
    }
    
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "PortRole" };
    }
    
    @Override
    public String getDestinationAttributeName() {
        return "LagUsage";
    }
}
