/*
 * Asks the user to confirm saves that change TelecomStandard: validate shows a warning dialog for
 * each MO list carrying that attribute and vetoes the save on a non-zero answer, while preSave and
 * postSave do nothing.
 */
package com.ericsson.pod.setup.callback;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MoAttributeList;

/**
 * Callback class execute on PT modify.
 * 
 * 
 */
public class PTSetUpCallback extends FormSaveCallback {

    private final static String content = "Changing telecom standard will cause a cold restart and will disturb the traffic.\n" +
            "The configuration on the node will be reset.";
    private final static String title = "Setup Guide-warning";

    @Override
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
        for (final MoAttributeList obj : list) {
            if ((obj.getAttribute("TelecomStandard")) != null) {
                final int res = appContext.showWarningDialog(content,
                        title, 2);
                // Any answer other than the first option cancels the save
                if (res != 0) {
                    // Returns at the first declined dialog, so later lists get no prompt.
                    return false;
                }
            }
        }
        // Also reached for an empty array or when no list has TelecomStandard, so such saves
        // proceed unprompted.
        return true;
    }

    @Override
    public void preSave(final ApplicationContext appContext, final MoAttributeList[] moList) {

    }

    @Override
    public void postSave(final ApplicationContext appContext, final MoAttributeList[] moList) {

    }
}
