/*
 * Status-page variant of InterfaceDescRule that shows or hides LanInterfaceDesc and
 * WanInterfaceDesc together, using the inherited thresholds of 15 for LAN and 5 otherwise. Unlike
 * the parent, it reads Variant directly from the source MOID instead of searching for an Interface
 * object. It has no L3 VLAN exemption. It is registered on EthernetPmSupported rather than
 * AliasName.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows or hides the interface description attributes on the status page.
 */
public class InterfaceDescStatusPageRule extends InterfaceDescRule
{
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList source, IContextProvider contextProvider,
            Object userData)
    {
        int swVersion = getInterfaceVersion(sourceContext);
        // An id containing LAN, an L3 VLAN one included, uses the LAN threshold of 15; every other
        // id uses 5.
        boolean isLAN = ifLANInterface(sourceContext);
        //如果是LAN，version大于，则将多个属性显示；否则隐藏展示-----page上
        if (isLAN)
        {
            // Both description attributes always change together: LAN variant 20 shows both, and
            // LAN variant 10 hides both.
            if (swVersion >= VERSION_44FP_AFTERWARDS_LANVARIANT)
            {
                showAttributes(sourceContext, "LanInterfaceDesc");
                showAttributes(sourceContext, "WanInterfaceDesc");
            }
            else
            {
                hideAttributes(sourceContext, "LanInterfaceDesc");
                hideAttributes(sourceContext, "WanInterfaceDesc");
            }
        }
        else
        {
            if (swVersion >= VERSION_44FP_AFTERWARDS_WANVARIANT)
            {
                showAttributes(sourceContext, "LanInterfaceDesc");
                showAttributes(sourceContext, "WanInterfaceDesc");
            }
            else
            {
                hideAttributes(sourceContext, "LanInterfaceDesc");
                hideAttributes(sourceContext, "WanInterfaceDesc");
            }
        }
        return null;   
    }
    
    @Override
    protected int getInterfaceVersion(Object sourceContext)
    {
        int interfaceVariant = 0;
        // The source context itself holds Variant; a failed read or a null value leaves 0, which
        // hides both attributes.
        MOID interfaceMoid = (MOID)sourceContext;
        try
        {
            interfaceVariant = (Integer) MgtUtil.getInstance().getAttribute(interfaceMoid, "Variant");
        }
        catch (Exception e)
        {
            Logger.getLogger().error(e);
        }
        return interfaceVariant;
    }
    
    /**
     * Registered on EthernetPmSupported, while the attributes actually shown or hidden are the two
     * description ones.
     */
    @Override
    public String getDestinationAttributeName()
    {
        return "EthernetPmSupported";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "EthernetPmSupported" };
    }
}
