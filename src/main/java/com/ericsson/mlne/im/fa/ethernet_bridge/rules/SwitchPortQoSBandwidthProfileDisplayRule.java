/*
 * For each non-empty row map in the context, enables BandwidthProfile when the row's UserPriority
 * string is non-empty and disables it otherwise.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SwitchPortQoSBandwidthProfileDisplayRule extends AbstractDefaultRule implements IMC
{
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider contextProvider, Object userData)
    {
        Object[] rows = contextProvider.getContexts();
        // A null context array returns at once, and an empty array does nothing.
        if (rows == null)
        {
            return null;
        }
        for (int i = 0; i < rows.length; i++)
        {
            @SuppressWarnings ( "unchecked" )
            Map<?, ?> row = (Map) rows[i];

            // Empty maps are skipped and keep their current state.
            if (row.size() > 0)
            {
                // A missing UserPriority entry and an empty string are both treated as unset, so
                // either one disables BandwidthProfile for that row.
                AxxString userPrio = (AxxString) row.get( getSourceAttributeNames()[0] );
                // Property state depends on whether a user priority is set.
                if (userPrio != null && ((String) userPrio.getValue()).length() != 0)
                {
                    propertyStateChange( row, true, null );
                }
                else
                {
                    propertyStateChange( row, false, null );
                }

            }
        }
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public String getDestinationAttributeName()
    {
        return "BandwidthProfile";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "UserPriority" };
    }

}
