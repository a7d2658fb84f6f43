/*
 * Base for rules that tie a visibility to the IsAvailable attribute. evaluate picks the first
 * context MOID whose class is one of the listed near-end RAU, RF or XF_MLE classes. It converts
 * IsAvailable through the subclass's setVisibilityDependingOnIsAvaileble and passes the result to
 * propertyVisibilityChange for that MOID.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class IsRauConnectedAbstractRule extends AbstractDefaultRule {

    private final static String SOURCE1 = "IsAvailable";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {

        MOID rauMoid = null;
        // Every context is cast to MOID, so a context of another type throws ClassCastException.
        for (int i = 0; i < contextProvider.getContexts().length; i++) {
            MOID moid = (MOID) contextProvider.getContexts()[i];

            if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End")
                    || moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC")
                    || moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End")
                    || moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC")
                    || moid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE")
                    || moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE")) {
                rauMoid = moid;
                break;
            }
        }

        // With no matching context the rule does nothing.
        if (rauMoid == null) {
            return null;
        }

        // Reads the first source name, which is IsAvailable unless a subclass overrides
        // getSourceAttributeNames.
        Attribute isRadioAvailableAttribute = attributes.getAttribute(getSourceAttributeNames()[0]);

        if (isRadioAvailableAttribute != null) {
            Boolean visible = setVisibilityDependingOnIsAvaileble((Boolean) isRadioAvailableAttribute.getValue());
            propertyVisibilityChange(rauMoid, visible, null);
        }

        return null;
    }

    /**
     * Maps the IsAvailable value to the visibility to apply; the subclasses here return it as is
     * or negated.
     */
    public abstract Boolean setVisibilityDependingOnIsAvaileble(Boolean isRauConnected);

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { SOURCE1 };
    }

    @Override
    public abstract String getDestinationAttributeName();

}
