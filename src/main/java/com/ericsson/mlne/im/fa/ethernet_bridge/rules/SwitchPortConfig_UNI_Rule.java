/*
 * Shows or hides DefaultPeVLANID according to the ManyToOneMappingEnable value, which is both the
 * source and the destination attribute. Nothing happens when EthernetUtil reports that many-to-one
 * mapping is unsupported.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SwitchPortConfig_UNI_Rule extends EnhancedAbstractDefaultRule
{

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "ManyToOneMappingEnable" };
    }

    @Override
    public String getDestinationAttributeName()
    {
        return "ManyToOneMappingEnable";
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider contextProvider, Object userData)
    {
        // Show or hide the default PE VLAN ID only if QinQ many-to-one mapping is supported.
        if (EthernetUtil.isQinQManyToOneMappingSupported())
        {
            // sourceContext must be a MOID here; any other context makes the cast fail.
            ShowHideAttribute( (MOID) sourceContext,
                               (AxxEnum) list.getAttribute( "ManyToOneMappingEnable" )
                                   .getValue() );
        }
        return null;
    }

    private void ShowHideAttribute(MOID moid, AxxEnum attr)
    {
        // Value 2 hides DefaultPeVLANID; a null value or any other value shows it, so an unset
        // mapping keeps the field visible.
        if (attr == null || attr.value() != 2)
        {
            showAttributes( moid, "DefaultPeVLANID" );
        }
        else
        {
            hideAttributes( moid, "DefaultPeVLANID" );
        }
    }
}
