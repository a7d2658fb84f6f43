/*
 * Rule that hides the MeasuredDelayPerSecond table and its title when EthernetUtil reports PQoS
 * support. evaluate first checks that a form node with that name exists, so forms without the
 * table are left alone. Without PQoS the attributes keep their state, because the rule never shows
 * them.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Hides the measured delay per second table if PQoS is supported.
 */
public class MeasuredDelayPerSecondTableRule extends EnhancedAbstractDefaultRule
{
    
    /**
     * One name serves as source, destination and hide target.
     */
    private static final String ATTR_MEASURED_DELAY_PER_SECOND_NAME = "MeasuredDelayPerSecond";
    
    private static final String ATTR_MEASURED_DELAY_PER_SECOND_TITLE_NAME = "MeasuredDelayPerSecondTitle";
  
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider contextProvider,
    		Object userData)
    {
    	// Skips forms that lack the table.
    	if (UIUtils.getFormNodeByName(ATTR_MEASURED_DELAY_PER_SECOND_NAME) != null) 
    	{
    		hideMeasuredDelayPerSecondTableOnPQoS(sourceContext);
        }
        return null;
    }
    
    private void hideMeasuredDelayPerSecondTableOnPQoS(Object sourceContext){
    	if(EthernetUtil.isPQoSSupported()){
    		hideAttributes(sourceContext, ATTR_MEASURED_DELAY_PER_SECOND_NAME, ATTR_MEASURED_DELAY_PER_SECOND_TITLE_NAME);
    	}
    }
    
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { ATTR_MEASURED_DELAY_PER_SECOND_NAME };
    }
    
    @Override
    public String getDestinationAttributeName() {
	return ATTR_MEASURED_DELAY_PER_SECOND_NAME;
    }
}
