/*
 * Rule that hides the BandwidthOrDelay column of the PacketDelayConfig table when EthernetUtil
 * reports PQoS support. It acts only if a form node named PacketDelayConfig is present, and it
 * never re-shows the column when PQoS is unsupported.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Hide BandwidthOrDelay column if PQoS is supported.
 */
public class PacketDelayConfigTableRule extends EnhancedAbstractDefaultRule implements IMC
{
    
    private static final String ATTR_PACKET_DELAY_CONFIG_TABLE_NAME = "PacketDelayConfig";
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider contextProvider,
        Object userData)
    {
        if (UIUtils.getFormNodeByName(ATTR_PACKET_DELAY_CONFIG_TABLE_NAME) != null) 
        {
            hideProbeTypeInPacketDelayConfigTableOnPQoS(sourceContext);
        }
        return null;
    }
    
    private void hideProbeTypeInPacketDelayConfigTableOnPQoS(Object sourceContext){
    	if(EthernetUtil.isPQoSSupported()){
    		// Hides one column of the named table through UIUtils, leaving the rest of the table
    		// in place.
    		UIUtils.hideColumnInTable(ATTR_PACKET_DELAY_CONFIG_TABLE_NAME, "BandwidthOrDelay"); 
    	}
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { ATTR_PACKET_DELAY_CONFIG_TABLE_NAME };
    }
    

    @Override
    public String getDestinationAttributeName() {
        return ATTR_PACKET_DELAY_CONFIG_TABLE_NAME;
    }
}
