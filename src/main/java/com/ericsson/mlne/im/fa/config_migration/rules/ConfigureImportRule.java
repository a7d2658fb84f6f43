/*
 * Keeps the Selected attribute in step with the Selectable source attribute. When Selectable is
 * true, Selected is enabled. When it is false, a value-change event for Selected is fired with its
 * user data cleared, and then Selected is disabled. Nothing is returned.
 */
package com.ericsson.mlne.im.fa.config_migration.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConfigureImportRule extends EnhancedAbstractDefaultRule {

    @Override
    public String getDestinationAttributeName() {
        return "Selected";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Selectable" };
    }

    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider provider,
            Object userData) {

        // Selectable is the only source attribute read, which matches getSourceAttributeNames.
        Attribute selectableAttr = sourceAttributes.getAttribute("Selectable");
        boolean selectable = selectableAttr.getBooleanValue();

        if (selectable) {
            enableAttributes(sourceContext, getDestinationAttributeName());
        } else {
            // The event is built for Selected with the arguments true and false, and it is fired
            // before the attribute is disabled.
            AttributeValueChangeEvent e = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(),
                    true, false);
            e.setUserData(null);
            firePropertyChange(e);
            disableAttributes(sourceContext, getDestinationAttributeName());
        }
        return null;

    }

}
