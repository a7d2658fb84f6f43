/*
 * Shows the pseudowire performance data on its form only when performance monitoring is enabled on
 * the managed object, and otherwise shows only a text saying it is disabled.
 */
package com.ericsson.mlne.im.fa.ces.handlers;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;

public class PwPerformanceFormHandler implements IFormHandler {

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        AxxFormModel  formModel =  form.getModel();
        try {
            AxxEnum enablePm = (AxxEnum)MgtUtil.getInstance().getAttribute(formModel.getMOID(), "PwPerformance.PwPerformanceConfig.EnablePM");

            // Value 1 shows the performance table and note and hides the disabled text; any other
            // value does the reverse, so exactly one view is visible.
            if (enablePm.value() == 1) {
                formModel.getNode("PwPerformanceDisabledText").setProperty("visible","false");
                formModel.getNode("PwPerformance").setProperty("visible","true");
                formModel.getNode("PwPerformanceNoteText").setProperty("visible","true");
            } else {
                formModel.getNode("PwPerformanceDisabledText").setProperty("visible","true");
                formModel.getNode("PwPerformance").setProperty("visible","false");
                formModel.getNode("PwPerformanceNoteText").setProperty("visible","false");
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
    }

    public void uninstallHandler(ApplicationContext appContext,AxxFormContainer form) {
    }

}
