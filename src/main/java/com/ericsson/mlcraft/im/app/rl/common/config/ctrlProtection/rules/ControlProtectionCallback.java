/*
 * Validates and adjusts the control protection form before it is saved. validate walks each
 * changed object. On the near end it rejects the save while a spectrum diagnostic scan runs, and
 * asks for confirmation when PreferredTxRadio differs from the node. On any object it rejects
 * SwitchMode 3 combined with enabled Tx switch-over, and it runs the parent's validation only
 * after every entry has passed. preSave writes a ProtectionMode change from 1 to 2 straight to the
 * node and drops it from the list, so the regular save does not send it again.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class is used as a callback to do validation on the Control protection configuration form, mainly to prevent wrong configuration of PreferredTxRadio
 * 
 */
public class ControlProtectionCallback extends FormSaveCallback implements IMC, MLCraftConstants {

    private TranslationManager tm = TranslationManager.getInstance();
    private static final String ATTR_NEAREND = "nearEnd";

    /**
     * Overwritten for each entry in validate and read only within that same iteration.
     */
    private boolean isNearEnd = false;

    /**
     * When the protection mode is changed from 1 to 2, writes it directly to the node
     * and removes it from the attributes to be saved.
     */

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
        // Reads and the removal are both made on the entry being checked.
        for (MoAttributeList moAttrlist : moList) {
            MOID controlProt = moAttrlist.getMOID();

            // Both ProtectionMode and ActiveUnit must be in the pending list; a ProtectionMode
            // change on its own is saved the normal way.
            if (moAttrlist.getAttribute("ProtectionMode") != null && moAttrlist.getAttribute("ActiveUnit") != null) {
                AxxEnum ProtectionMode = (AxxEnum) moAttrlist.getAttribute("ProtectionMode").getValue();
                if (ProtectionMode.value() == 2) {
                    try {
                        AxxEnum ProtectionModeFromNode = (AxxEnum) MgtUtil.getInstance().getAttribute(controlProt, "ProtectionMode");

                        // The node value decides: if the node already holds 2, or any value other
                        // than 1, the attribute stays in the list.
                        if (ProtectionModeFromNode.value() == 1) {
                            MgtUtil.getInstance().setAttribute(controlProt, "ProtectionMode", 2);
                            moAttrlist.removeAttribute("ProtectionMode");
                        }
                    } catch (Exception e) {
                        // When the read or the write fails, the attribute stays in the list and
                        // goes out with the regular save.
                        Logger.getLogger().error(e);
                    }
                }
            }
        }
    }

    /**
     * Checks if preferredTxRadio and Switch Mode attributes are changed
     * 
     * @return false if the configuration is rejected or the user cancels / true otherwise
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        for (MoAttributeList moAttrlist : list) {
            MOID controlPro = moAttrlist.getMOID();

            isNearEnd = controlPro.getObjectId().getId().indexOf(":" + ATTR_NEAREND) >= 0;
            if (isNearEnd) {
                // The scan check uses the object id cut at its last ':', so "a:b:nearEnd" becomes
                // "a:b". Returning here skips the remaining entries and the parent validation.
                if (controlPro.getClassname().equals("com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection")
                        && SpectrumDiagValidationHelper.isScanOngoing(controlPro.getObjectId().getId()
                                .substring(0, controlPro.getObjectId().getId().lastIndexOf(":")))) {
                    // Check spectrum diagnostic ongoing state
                    appContext.showErrorDialog(tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_ERR"),
                            tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_SPECTDIAGNOSTIC_ONGOING"));
                    return false;
                }
                // Needs a PreferredTxRadio attribute in every near-end entry, since getValue is
                // called on it directly.
                AxxEnum preferredTxRadio = (AxxEnum) moAttrlist.getAttribute("PreferredTxRadio").getValue();

                AxxEnum preferredTxRadioFromNode = null;
                boolean preferredTxChanged = false;

                try {
                    preferredTxRadioFromNode = (AxxEnum) MgtUtil.getInstance().getAttribute(controlPro, "PreferredTxRadio");
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }

                // If the node could not be read or either value is null, no change is assumed and
                // no warning appears.
                if (preferredTxRadioFromNode != null && preferredTxRadio != null) {
                    if (preferredTxRadioFromNode.compareTo(preferredTxRadio) != 0) {
                        preferredTxChanged = true;
                    }
                }
                if (preferredTxChanged) {
                    int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.RLT_CONF_PREFERREDTX_CONTROL_PROTECTION"),
                            tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_WARN"), ApplicationContext.TYPE_OK_CANCEL);

                    // Only a dialog result of 0 lets validation go on; any other result rejects
                    // the save.
                    if (res != 0) {
                        return false;
                    }
                }
            }

            // Runs for near-end and far-end entries alike, whenever SwitchMode is in the pending
            // list with a value.
            Attribute switchModeAttr = moAttrlist.getAttribute("SwitchMode");
            if (switchModeAttr != null && switchModeAttr.getValue() != null) {
                boolean txSwitchOverConfigurationFromNode = false;
                boolean txSwitchOverConfigurationEnabled = false;

                try {
                    txSwitchOverConfigurationFromNode = (Boolean) MgtUtil.getInstance().getAttribute(controlPro, "TxSwitchOverConfiguration");
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }

                Attribute txSwitchOverConfigurationAttr = moAttrlist.getAttribute("TxSwitchOverConfiguration");
                // A pending TxSwitchOverConfiguration value wins over the node value; if the node
                // read failed and none is pending, false is used.
                if (txSwitchOverConfigurationAttr != null && txSwitchOverConfigurationAttr.getValue() != null) {
                    txSwitchOverConfigurationEnabled = (Boolean) moAttrlist.getAttribute("TxSwitchOverConfiguration").getValue();
                } else {
                    txSwitchOverConfigurationEnabled = txSwitchOverConfigurationFromNode;
                }

                AxxEnum SwitchMode = (AxxEnum) switchModeAttr.getValue();

                // Example: a pending SwitchMode 3, with TxSwitchOverConfiguration not pending and
                // true on the node, shows the error and rejects the save.
                if (SwitchMode.value() == 3 && txSwitchOverConfigurationEnabled) {
                    appContext.showErrorDialog(tm.getString("$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_ERR"),
                            tm.getString("$MLCraftCommon.RLT_CONF_SWITCH_MODE_MANUAL_WITH_TXSWITCHOVER_CONTROL_PROTECTION"));
                    return false;
                }
            }

        }
        // Reached only after every entry has passed the checks above.
        if (!super.validate(appContext, list)) {
            return false;
        }

        return true;
    }
}
