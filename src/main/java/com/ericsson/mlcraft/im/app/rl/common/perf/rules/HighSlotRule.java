/*
 * Toggles the visibility of the HSReset attribute from the HSMocMoi attribute: a non-empty value
 * shows it, and a null or empty value hides it.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerfConstants;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HighSlotRule extends EnhancedAbstractDefaultRule implements RFPerfConstants {

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {
        // Without HSMocMoi in the incoming list nothing is shown or hidden, so HSReset keeps its
        // current state.
        Attribute HSMocMoiAttr = attributes.getAttribute("HSMocMoi");
        if (HSMocMoiAttr != null) {
            // The value is treated as a String; for example "" gives false and any other text
            // gives true.
            boolean visible = HSMocMoiAttr.getValue() != null
                    ? !((String) HSMocMoiAttr.getValue()).equals("") ? true : false
                    : false;
            if (visible) {
                showAttributes(sourceContext, getDestinationAttributeName());
            } else {
                hideAttributes(sourceContext, getDestinationAttributeName());
            }
        }
        // Visibility is applied as a side effect, so no attributes are returned.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "HSMocMoi" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "HSReset";
    }
}
