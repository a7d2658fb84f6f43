/*
 * Switches the error log form controls by user role. evaluate checks whether the guest-user
 * feature, whose key is resolved through the TranslationManager, is enabled. It then takes the
 * first context MOID whose class name exactly matches one of three node classes, and does nothing
 * when there are no contexts or no match. A view user gets the buttons and FTP toggle disabled and
 * the view-user group shown; any other user gets the control-user group.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ErrorLogRule extends EnhancedAbstractDefaultRule implements IMC {

    public ErrorLogRule() {
    }

    public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback, final Object userData) {

        final String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        final boolean isViewUser = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);

        MOID nEMoid = null;
        final Object[] contexts = callback.getContexts();
        if (contexts == null) {
            return null;
        }
        for (int i = 0; i < contexts.length; i++) {
            final MOID moid = (MOID) contexts[i];
            // compareTo == 0 is an exact, case-sensitive match on the class name, so any other
            // class name is skipped.
            if (moid.getClassname().compareTo("com.ericsson.mlcn.im.MLCN") == 0 || moid.getClassname().compareTo("com.ericsson.mlcs.im.MLCS") == 0 || moid.getClassname().compareTo("com.ericsson.pod.im.POD") == 0) {
                nEMoid = moid;
                break;
            }
        }
        if (nEMoid == null) {
            return null;
        }

        if (isViewUser) {
            disableAttributes(nEMoid, "buttonELPC", "buttonUpload", "FTPActive", "buttonDelete");
            showAttributes(nEMoid, "elgroupviewuser");
        }
        else {
            showAttributes(nEMoid, "elgroupcontroluser");
        }
        return null;
    }

    @Override
    public String getDestinationAttributeName() {

        // Source and destination name the same attribute, and evaluate never reads its value.
        return "ErrorLogViewUserDummy";
    }

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "ErrorLogViewUserDummy" };
    }
}
