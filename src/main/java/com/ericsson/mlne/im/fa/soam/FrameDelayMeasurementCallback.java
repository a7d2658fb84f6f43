/*
 * Guards saving of a frame delay measurement form. Before a save, it finds the session's attribute
 * list and rejects the save if the session's admin state is 1 while any of five measurement
 * settings were edited. validate must store the session list in a field before validateAdminStatus
 * reads it. After a save, the loader's query cache is cleared before the normal post-save handling
 * runs.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class FrameDelayMeasurementCallback extends FormSaveCallback implements IMC {

    /**
     * Set by validate and read by validateAdminStatus within the same call; holds the last list
     * whose object id contains "Session".
     */
    private MoAttributeList attributeList;
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moAttributeList) {
        MLNE_Loader.clearQueryMBeansCache();
        super.postSave(appContext, moAttributeList);
    }

    @Override
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
        // The base checks run first; if they fail, the admin-state check is skipped.
        if (!super.validate(appContext, list)) {
            return false;
        }
        for(MoAttributeList object : list){
            if(object.getObjectId().toString().contains("Session")){
                attributeList = object;
            }
        }
        try {
            validateAdminStatus(appContext);
            return true;
        } catch (CheckFailedException e) {
            // The check's message is shown in an error dialog, and returning false refuses the
            // save.
            appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.SOAM_ERROE"), e.getMsg());
            return false;
        }
    }

    private void validateAdminStatus(ApplicationContext appContext) throws CheckFailedException {
    	Attribute attr = attributeList.getAttribute("AdminState");
        AxxEnum statusEnum = (AxxEnum)attr.getValue();
        // Only admin state 1 restricts editing; any other value lets every field save.
        if((Integer)statusEnum.getValue() == 1){
            AxxFormContainer axxFormContainer = ((AxxFormContainer)appContext.get(AxxFormContainer.class));
            AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();
            // The first edited node whose id matches a restricted field ends the check with its
            // own message, so only one error is shown even when several were changed.
            for (int i = 0; i < edited.length; i++) {
            	if("PduSentInterval".equals(edited[i].getId())){
                    throw new CheckFailedException("PDU Sent Interval is not allowed to be saved when admin status is Enabled!");
                }
            	if("DelayPercentile".equals(edited[i].getId())){
            		throw new CheckFailedException("Delay Percentile is not allowed to be saved when admin status is Enabled!");
            	}
            	if("DelayVariationPercentile".equals(edited[i].getId())){
            		throw new CheckFailedException("Delay Variation Percentile is not allowed to be saved when admin status is Enabled!");
            	}
            	if("DelayThreshold".equals(edited[i].getId())){
            		throw new CheckFailedException("Delay Threshold is not allowed to be saved when admin status is Enabled!");
            	}
            	if("DelayVariationThreshold".equals(edited[i].getId())){
            		throw new CheckFailedException("Delay Variation Threshold is not allowed to be saved when admin status is Enabled!");
            	}
            }
        }
        
    }
    
    
    /**
     * Carries its message in its own field, returned by getMsg; the no-argument form leaves it
     * null.
     */
    class CheckFailedException extends Exception {

        private static final long serialVersionUID = 5308127638358871965L;

        private String msg = null;

        public CheckFailedException() {

        }

        public CheckFailedException(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

}
