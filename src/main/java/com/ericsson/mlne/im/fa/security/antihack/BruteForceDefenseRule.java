/*
 * Form rule triggered by Status that shows or hides LockoutTime and DefenseThreshold_GUI. When
 * Status has just been switched on and the threshold is still an unedited 0, it also fills
 * DefenseThreshold_GUI with 20. It works only when the context provider is a form model, because
 * it needs each node's edited flag. It changes the form nodes directly and returns no attribute
 * list.
 */
package com.ericsson.mlne.im.fa.security.antihack;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class BruteForceDefenseRule extends EnhancedAbstractDefaultRule {

    private final String[] ATTRS_BRUTEFORCE_SETTINGS = new String[] { "LockoutTime", "DefenseThreshold_GUI" };

    public BruteForceDefenseRule() {
        super();
        // Turns off synchronous results, which fits evaluate returning null.
        super.setReturnSynchronousResult(false);
    }

    @Override
    public String getDestinationAttributeName() {
        return "LockoutTime";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Status" };
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Other context providers get no visibility change and no default value.
        if (callback instanceof AxxFormModel) {
            AxxFormModel formModel = (AxxFormModel) callback;

            Boolean status = list.getAttribute("Status").getBooleanValue();
            changeAttributesVisibility(sourceContext, status, ATTRS_BRUTEFORCE_SETTINGS);

            AxxInteger thresholdGUIVal = (AxxInteger) list.getAttribute("DefenseThreshold_GUI").getValue();
            // The value is parsed through its string form, so a value that is not a whole number
            // would throw here.
            int thresholGUIValInt = Integer.valueOf(thresholdGUIVal.getValue().toString());

            boolean isStatusEdited = formModel.getNode("Status").isEdited();
            boolean isThresholdGUIEdited = formModel.getNode("DefenseThreshold_GUI").isEdited();
            final int defaultLockoutTime = 20;

            // set "DefenseThreshold_GUI" to 20 if "Status" was just enabled
            // and the threshold is 0 and was not edited.
            if (isStatusEdited && status && !isThresholdGUIEdited && thresholGUIValInt == 0) {
                AxxFormNode gui = formModel.getNode("DefenseThreshold_GUI");
                AxxInteger oldval = (AxxInteger) gui.getValue();
                // The existing value is cloned so the node keeps its value type, and only the
                // number changes to 20.
                AxxInteger newval = (AxxInteger) oldval.clone();
                newval.setValue((long) defaultLockoutTime);
                gui.setValue(newval);
            }
        }
        return null;
    }

}
