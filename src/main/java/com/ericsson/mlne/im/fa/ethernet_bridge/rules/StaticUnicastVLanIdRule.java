/*
 * Reuses the inherited VLAN id rule with VlanId as both its single source attribute and its
 * destination attribute.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

public class StaticUnicastVLanIdRule extends UnicastAndMulticastVlanIdRule implements IMC
{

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
