/*
 * Reacts to the initial installation mode and the NEBIDRStatus attribute by enabling, disabling,
 * showing or hiding fields of the CN setup object, rather than by computing a value. evaluate
 * first finds the setup object's MOID among the callback contexts. It then reads both source
 * attributes in the order given by getSourceAttributeNames, decides whether the CFH link applies,
 * and applies the field changes through the inherited helpers. Nothing changes unless both the
 * setup context and the installation mode attribute are present.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.setup.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MLCN_InstallationModeRule extends EnhancedAbstractDefaultRule {

    private final String MLC_CN_SETUP_CN = "com.ericsson.mlcraft.im.app.rl.common.config.setup.MLCN_Setup";

    @Override
    public AttributeList evaluate(final Object userData, final AttributeList attributes,
            final IContextProvider callback, final Object object) {

        MOID setupCNMoid = null;

        // With no contexts there is no setup object to update, so the rule does nothing.
        final Object[] contexts = callback.getContexts();
        if (contexts == null) {
            return null;
        }

        // Every context is cast to MOID, and the first one whose class name equals the setup class
        // is used.
        for (int i = 0; i < contexts.length; i++) {
            final MOID moid = (MOID) contexts[i];
            final String className = moid.getClassname();
            if (className.compareTo(MLC_CN_SETUP_CN) == 0) {
                setupCNMoid = moid;
                break;
            }
        }

        if (setupCNMoid == null) {
            return null;
        }

        final Attribute installationModeAttribute = attributes.getAttribute(getSourceAttributeNames()[0]);
        final Attribute neBIDRStatusAttribute = attributes.getAttribute(getSourceAttributeNames()[1]);
        if (null != installationModeAttribute) {

            // Stays false when NEBIDRStatus is absent. Otherwise CNX10 NEs always allow CFH, and
            // other NEs allow it only for status 3 or 4; status 2 on a non-CNX10 NE disables
            // linkCFH and hides CFHGroup.
            boolean isCFHEnable = false;
            if (null != neBIDRStatusAttribute) {
                final Integer status = (Integer) neBIDRStatusAttribute.getValue();
                if (MMUUtil.isCNX10(MgtUtil.getInstance().getNe(setupCNMoid))) {
                    // should always display linkCFH field
                    isCFHEnable = true;
                } else {
                    isCFHEnable = (status == 4 || status == 3);
                }
            }

            final Boolean visible = (Boolean) installationModeAttribute.getValue();
            if (visible) {
                if (isCFHEnable) {
                    enableAttributes(setupCNMoid, new String[] { "linkCFH" });
                    showAttributes(setupCNMoid, new String[] { "warninggroup" });
                    showAttributes(setupCNMoid, new String[] { "CFHGroup" });
                } else {
                    disableAttributes(setupCNMoid, new String[] { "linkCFH" });
                    hideAttributes(setupCNMoid, new String[] { "CFHGroup" });
                }
                // enable buttons 1-4, but keep button2 disabled
                enableAttributes(setupCNMoid, new String[] { "button1", "button2", "button3", "button4" });
                disableAttributes(setupCNMoid, new String[] { "button2" });
                showAttributes(setupCNMoid, new String[] { "warninggroup" });
            } else {
                // When the mode is off, all four buttons and linkCFH are disabled and warninggroup
                // is hidden, while CFHGroup keeps its current visibility.
                disableAttributes(setupCNMoid, new String[] { "button1", "button2", "button3", "button4", "linkCFH" });
                hideAttributes(setupCNMoid, new String[] { "warninggroup" });
            }
        }

        // Always returns null, because the rule acts only through the enable, disable, show and
        // hide calls.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // The order matters: evaluate reads index 0 as the installation mode and index 1 as the
        // status.
        return new String[] { "InitialInstallationMode", "NEBIDRStatus" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "InitialInstallationMode";
    }
}
