/*
 * Reuses the inherited VLAN id rule, naming VlanId as both the only source attribute and the
 * destination attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

public class StaticMulticastVLanIdRule extends UnicastAndMulticastVlanIdRule implements IMC
{

    /** Mirror attribute */
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "VlanId" };
    }

    @Override
    public String getDestinationAttributeName()
    {
        return "VlanId";
    }

}
