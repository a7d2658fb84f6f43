/*
 * Passes the boolean value of Recovery as the state for AutoRestore each time the rule is
 * evaluated. evaluate stores the context and attributes in fields before
 * controlAutoRestoreEditeState reads them.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicPairEnableRecoveryRule extends EnhancedAbstractDefaultRule implements IMC {

    /**
     * Context and attributes of the latest evaluate call, read by controlAutoRestoreEditeState.
     */
    private Object srcCtx = null;
    private AttributeList attrs = null;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
            Object userData) {
        srcCtx = sourceContext;
        this.attrs = attributes;
        controlAutoRestoreEditeState();
        return null;
    }

    private void controlAutoRestoreEditeState() {
        // The attribute is used without a null check; isMandatoryAttributesAvailable tests that
        // both it and its value are present.
        Attribute enableRecovery = attrs.getAttribute(getSourceAttributeNames()[0]);
        changeAttributesState(srcCtx, enableRecovery.getBooleanValue(), getDestinationAttributeName());
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        Attribute recoveryAttr = list.getAttribute(getSourceAttributeNames()[0]);
        final boolean isRequiredAttrIncluded = recoveryAttr != null && recoveryAttr.getValue() != null;
        // The source and destination names differ. The check uses the source name, so
        // Recovery is read by name here.
        return isRequiredAttrIncluded && !isMMUOutOfService(list);
    }

    /**
     * True only when MMUOperStatus is present with an enum value other than 1, so an absent status
     * still allows evaluation.
     */
    private boolean isMMUOutOfService(final AttributeList attributes) {
        boolean result = false;
        Object attrValue = attributes.getValue("MMUOperStatus");
        if (null != attrValue) {
            AxxEnum operStatus = (AxxEnum) attrValue;
            result = operStatus != null && operStatus.value() != 1;
        }
        return result;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Recovery" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "AutoRestore";
    }

}
