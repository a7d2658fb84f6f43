/*
 * Enables the destination attribute when BandwidthProfileTarget has value 3 and disables it for
 * any other value. The destination name is the class name after its last '.': lastIndexOf finds
 * the final dot, and substring from the next index yields UserPriorityGroupConfig.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SwitchPortQoSEnableBandwidthPrioGroupLinkRule extends AbstractDefaultRule
    implements IMC
{
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider contextProvider, Object userData)
    {
        AxxEnum profileTarget = (AxxEnum) list.getAttribute( getSourceAttributeNames()[0] )
            .getValue();
        // Only value 3 enables here; value 2 disables this attribute even though the UNI rule
        // enables its own attribute on that value.
        if (profileTarget.value() == 3)
        {
            // Profile target is UserPriorityGroup
            propertyStateChange( sourceContext, true, null );
        }
        else
        {
            // It is not UserPriorityGroup
            propertyStateChange( sourceContext, false, null );
        }

        return null;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public String getDestinationAttributeName()
    {
        // Simple class name of the user priority group config
        return "com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupConfig".substring( 0
            + "com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupConfig".lastIndexOf( '.' )
            + 1 );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "BandwidthProfileTarget" };
    }

}
