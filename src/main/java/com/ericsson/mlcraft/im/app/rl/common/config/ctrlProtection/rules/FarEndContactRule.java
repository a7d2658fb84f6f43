/*
 * Shows the far-end settings group when FarEndAvailable is true and the no-contact group
 * otherwise, so exactly one of the two is visible after each evaluation.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

    public class FarEndContactRule extends EnhancedAbstractDefaultRule implements AC
    {

        public AttributeList evaluate (Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData)
        {
            boolean isFarEndAvailable = attributes.getAttribute ("FarEndAvailable").getBooleanValue();
            changeAttributesVisibility (sourceContext, isFarEndAvailable, "FarEndGroup");
            changeAttributesVisibility (sourceContext, !isFarEndAvailable, "FarEndGroupNoContact");
            // Null return: the two visibility changes are the rule's whole effect.
            return null;
        }

        @Override
        public String getDestinationAttributeName()
        {
            // Only the no-contact group is named as destination, although evaluate also toggles
            // FarEndGroup.
            return "FarEndGroupNoContact";
        }

        @Override
        public String[] getSourceAttributeNames()
        {
            return new String []{
                "FarEndAvailable"
            };
        }
    }
