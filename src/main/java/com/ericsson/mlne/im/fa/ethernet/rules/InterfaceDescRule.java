/*
 * Rule that shows or hides an interface's AliasName based on its Variant number and on whether it
 * is a LAN interface. evaluate skips L3 VLAN interfaces and classifies the rest by substrings of
 * the object id. It reads Variant from the Interface object that getInterfaceMoid finds. LAN
 * interfaces need a variant of at least 15 and all others at least 5. The thresholds, type strings
 * and helpers are protected so InterfaceDescStatusPageRule can reuse them.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 使能显示或隐藏interface的description属性，即aliase name
 */
public class InterfaceDescRule extends EnhancedAbstractDefaultRule
{
    /**
     * Minimum Variant values for showing the alias: 15 for LAN and 5 for everything else; a
     * variant equal to the threshold counts as shown.
     */
    protected int VERSION_44FP_AFTERWARDS_LANVARIANT = 15;

    protected int VERSION_44FP_AFTERWARDS_WANVARIANT = 5;

    protected String WAN_TYPE = "WAN";

    protected String LAN_TYPE = "LAN";

    protected String L3VLAN_TYPE = "L3 VLAN";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList source, IContextProvider contextProvider,
            Object userData)
    {
        // This check must come first: "L3 VLAN" contains "LAN", so without it an L3 VLAN id would
        // be classed as LAN. Such interfaces are neither shown nor hidden.
        if(isL3VLANInterface(sourceContext)){
            return null;
        }
        // Worked case: a LAN interface with variant 14 hides AliasName and one with 15 shows it; a
        // WAN one with variant 5 shows it.
        int variantVal = getInterfaceVersion(sourceContext);
        // Any id not containing LAN goes to the else branch, which uses the WAN threshold.
        boolean isLAN = ifLANInterface(sourceContext);
        /* 如果是LAN，version大于，则将Alias name 显示；否则隐藏 */
        /* 如果是WAN，version大于，则将Alias name 显示；否则隐藏 */
        if (isLAN)
        {
            if (variantVal >= VERSION_44FP_AFTERWARDS_LANVARIANT)
            {
                showAttributes(sourceContext, "AliasName");
            }
            else
            {
                hideAttributes(sourceContext, "AliasName");
            }
        }
        else
        {
            if (variantVal >= VERSION_44FP_AFTERWARDS_WANVARIANT)
            {
                showAttributes(sourceContext, "AliasName");
            }
            else
            {
                hideAttributes(sourceContext, "AliasName");
            }

        }
        return null;
    }

    protected boolean ifLANInterface(Object sourceContext)
    {
        MOID moid = (MOID) sourceContext;
        String ifOid = moid.getObjectId().toString();
        if (ifOid.contains(LAN_TYPE))
            return true;
        return false;
    }

    protected boolean isL3VLANInterface(Object sourceContext)
    {
        MOID moid = (MOID) sourceContext;
        String ifOid = moid.getObjectId().toString();
        if (ifOid.contains(L3VLAN_TYPE))
            return true;
        return false;
    }

    protected int getInterfaceVersion(Object sourceContext)
    {
        // Any exception, including unboxing a null value, leaves 0, which is below both thresholds
        // and so hides the alias.
        int interfaceVariant = 0;
        MOID interfaceMoid = getInterfaceMoid(sourceContext);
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

    private MOID getInterfaceMoid(Object sourceContext)
    {
        MOID moid = (MOID) sourceContext;
        // Precondition: the object id holds a colon. The part after the first colon, for example 3
        // from LAN:3, is matched against Interface objects with any prefix on the same resource,
        // and the first match is used.
        String instance = moid.getObjectId().getId().split(":")[1];
        MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + instance, moid.getResourceId());
        MOIDList interfaces = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
        if (!interfaces.isEmpty())
            return interfaces.get(0);
        // Reached when no Interface matches.
        return null;
    }

    @Override
    public String getDestinationAttributeName()
    {
        return "AliasName";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "AliasName" };
    }

}
