/*
 * Shows the Info field only while SwitchMode has value 2, the same value the other protection
 * rules treat as manual, and hides it for every other mode.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NotifInfoRule extends EnhancedAbstractDefaultRule implements AC
{
    @Override
    public String getDestinationAttributeName()
    {
        return "Info";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String []{
            "SwitchMode"
        };
    }

    @Override
    public AttributeList evaluate (final Object sourceContext, final AttributeList attributes, final IContextProvider callback,
            final Object userData)
    {
        Attribute attSwitchMode = attributes.getAttribute ("SwitchMode");
        AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
        // Rerun whenever SwitchMode changes, since it is the only listed source attribute; no
        // other input affects the result.
        boolean isManual = switchMode.value() == 2;

        changeAttributesVisibility (sourceContext, isManual, "Info");
        return null;
    }
}
