/*
 * Rule watching the OpPreferred attribute whose evaluation produces nothing.
 */
package com.ericsson.mlne.im.app.rps.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RPSChannelPreferredTableRowRule extends EnhancedAbstractDefaultRule
{

    public AttributeList evaluate( Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData )
    {
        // No attributes are produced, and the passed list is left untouched.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames( )
    {
        return new String[]
        { "OpPreferred" };
    }

}
