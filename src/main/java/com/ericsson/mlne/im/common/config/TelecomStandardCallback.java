/*
 * Form callback that asks the user to confirm a change of the NE's TelecomStandard attribute and,
 * once confirmed, records that the connection loss that follows is expected. validate runs first:
 * it compares the standard read from the NE with the value in the edited form. Only when they
 * differ does it show an OK/Cancel warning, and it sets the shared isExpectedDisconnection flag on
 * OK. postSave reads that flag after the save and, if it is set, registers a restart reason and
 * type with ConnectionLostHelper; preSave does nothing.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class TelecomStandardCallback implements IFormCallback, IExpectedDisconnection {

    /**
     * Set by validate and read by postSave, so validate must run before postSave for each save.
     */
    private boolean isExpectedDisconnection;

    public TelecomStandardCallback() {
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] moList) {
        boolean OK = true;
    	// Reset first so that a flag left by an earlier confirmed change does not carry into this
    	// save.
    	isExpectedDisconnection = false;
        String restoreMess = "Restore NPU Configuration";
        String neType = MLNEUtil.getType().toString();
        // The dialog title is chosen by substring of the NE type: a type containing "CN" and "810"
        // gets the CN 810 title, a CN type with neither 810 nor 710 gets the Compact Node title,
        // and any other type keeps the NPU title.
        if(neType.contains("CN")){
        	if(neType.contains("810")){
        		restoreMess = "Restore CN 810 Configuration";
        	} else if(neType.contains("710")){
        		restoreMess = "Restore CN 710 Configuration";
        	} else {
        		restoreMess = "Restore Compact Node Configuration";
        	}
        }
        
        String currentMode = null;
        String changedMode = null;
        AxxEnum setStandard = null;
        try {
            MOID NeMoid = MLNEUtil.getMoid();
            setStandard = (AxxEnum) MgtUtil.getInstance().getAttribute(NeMoid, "TelecomStandard");
            currentMode = setStandard.getLabel();
        } catch (Exception e) {
            currentMode = "<Unknown>";
        }
        // Only the first row of moList is read; the new standard is the edited form value.
        Attribute telecom = moList[0].getAttribute("TelecomStandard");
        AxxEnum telecomValue = (AxxEnum) telecom.getValue();
        changedMode = telecomValue.getLabel();
        // An unchanged standard is accepted with no dialog and no expected disconnection.
        if (changedMode.equals(currentMode)) {
            return OK;
        }
        int res = appContext.showWarningDialog("Changing Telecom Standard from " + currentMode + " to " + changedMode
                + " will disturb traffic and clear the NE configuration.\n"
                + "All units that do not support " + changedMode + " Telecom Standard will be set Out of Service.\n"
                + "Do you want to continue?", restoreMess, ApplicationContext.TYPE_OK_CANCEL);
        // Any dialog result other than 0 (OK) rejects the save and leaves the flag false.
        if (res != 0)
            return false;
        isExpectedDisconnection = true;
        return OK;
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        // empty

    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    	if (isExpectedDisconnection) {
            // The restart reason and type are registered only after the save, when the confirmed
            // change has been sent.
            ConnectionLostHelper.setRestartReasonAndType(13, 2);
        }    	
    }
}
