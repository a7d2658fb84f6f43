/*
 * Enables SelectedBandwidthProfile when the BandwidthProfileTarget enum has value 2 and disables
 * it for every other value. The rule acts on one attribute list and its source context, not on
 * table rows.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SwitchPortQoSBandwidthProfileUNIRule extends AbstractDefaultRule implements IMC
{
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider contextProvider, Object userData)
    {
        AxxEnum profileTarget = (AxxEnum) list.getAttribute( getSourceAttributeNames()[0] )
            .getValue();
        // Precondition: the list carries BandwidthProfileTarget with a non-null AxxEnum value. For
        // example, value 3 disables the attribute here.
        if (profileTarget.value() == 2)
        {
            propertyStateChange( sourceContext, true, null );
        }
        else
        {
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
        return "SelectedBandwidthProfile";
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
