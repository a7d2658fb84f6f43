/*
 * Copies one XPIC pair's AutoSelectionAdminStatus form value into the state of that pair's
 * Recovery attribute. evaluate acts only when the callback is an AxxFormModel. It first stores the
 * pair MOID, pair index and form model in fields, then reads the two form nodes whose IDs are
 * built from that index.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicPairAutoSelectionAdminStatusRule extends EnhancedAbstractDefaultRule implements IMC {

    private MOID xpicPairMoid = null;
    /**
     * Second dot-separated segment of the MOID index. Example: index "3.2" gives 2, so the node
     * IDs become "XpicPair2.Recovery" and "XpicPair2.AutoSelectionAdminStatus".
     */
    private int xpicPairIndex = 0;

    /**
     * Kept from the latest evaluation that had a form-model callback, and read by
     * controlRecoveryEditability.
     */
    AxxFormModel formModel;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
            Object userData) {
        // Only evaluated when the callback is a form model
        if (callback instanceof AxxFormModel) {
            initParameters(sourceContext, callback);
            controlRecoveryEditability();
        }

        return null;
    }

    private void initParameters(Object sourceContext, IContextProvider callback) {
        xpicPairMoid = (MOID) sourceContext;
        String xpicPairOID = MOIDUtil.getIndexPart(xpicPairMoid);
        xpicPairIndex = Integer.parseInt(xpicPairOID.split("\\.")[1]);
        formModel = (AxxFormModel) callback;
    }

    private boolean isMMUOutOfService(final AttributeList attributes) {
        boolean result = false;
        Object attrValue = attributes.getValue("MMUOperStatus");
        if (null != attrValue) {
            AxxEnum operStatus = (AxxEnum) attrValue;
            result = operStatus != null && operStatus.value() != 1;
        }
        return result;
    }

    private String generateXpicPairAttrID(int xpicPairIndex, String attrName) {
        return "XpicPair" + xpicPairIndex + "." + attrName;
    }

    private void controlRecoveryEditability() {
        String recoveryID = generateXpicPairAttrID(xpicPairIndex, "Recovery");
        AxxFormNode recoveryNode = formModel.getNode(recoveryID);
        Object recovery = recoveryNode.getValue();
        // A null Recovery value means the form node has no value yet, so nothing is changed.
        boolean isNotInitializedYet = null == recovery;
        if (isNotInitializedYet) {
            return;
        }

        String adminStatusID = generateXpicPairAttrID(xpicPairIndex, getSourceAttributeNames()[0]);
        AxxFormNode adminStatus = formModel.getNode(adminStatusID);
        Object enabledValue = adminStatus.getProperty("enabled");
        // Only a Boolean true in the "enabled" property counts; null or any other type leaves
        // Recovery untouched.
        boolean isAdminStatusActivate = (enabledValue instanceof Boolean) && ((Boolean) enabledValue).booleanValue();
        if (isAdminStatusActivate) {
            changeAttributesState(xpicPairMoid, (Boolean) adminStatus.getValue(),
                    "Recovery");
        }
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        Attribute adminStatusAttr = list.getAttribute(getSourceAttributeNames()[0]);
        final boolean isRequiredAttrIncluded = adminStatusAttr != null && adminStatusAttr.getValue() != null;
        // Requires a non-null AutoSelectionAdminStatus value and an MMU that is not out of
        // service, meaning MMUOperStatus is either absent or equal to 1.
        return isRequiredAttrIncluded && !isMMUOutOfService(list);
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "AutoSelectionAdminStatus" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "Recovery";
    }

}
