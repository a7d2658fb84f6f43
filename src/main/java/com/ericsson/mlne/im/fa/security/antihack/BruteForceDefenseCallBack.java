/*
 * Form callback that writes a default value of 20 to DefenseThreshold_GUI after a save. This
 * happens when brute-force defense is enabled, the threshold is 0 and the user did not edit the
 * field. validate must run before postSave, because it stores the Status and DefenseThreshold
 * values that postSave reads from instance fields. The write goes straight to the managed object
 * of the first attribute list.
 */
package com.ericsson.mlne.im.fa.security.antihack;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class BruteForceDefenseCallBack implements IFormCallback {

    private final String STATUS = "Status";

    private final String DEFENSE_THRESHOLD_GUI = "DefenseThreshold_GUI";

    private final String DEFENSE_THRESHOLD = "DefenseThreshold";

    private Logger log = Logger.getLogger();

    /**
     * Keeps its previous value when a validate call finds no Status attribute.
     */
    private boolean statusCheck = false;

    /**
     * Set only while still null, so the first DefenseThreshold found stays in use for later
     * validate calls on this instance.
     */
    private Attribute bruteForceThreshold = null;

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        Attribute bruteForceStatus = null;
        // The first list that contains each attribute wins, and later lists cannot override it.
        for (MoAttributeList moList : list) {
            if (bruteForceStatus == null) {
                bruteForceStatus = moList.getAttribute(STATUS);
            }
            if (bruteForceThreshold == null) {
                bruteForceThreshold = moList.getAttribute(DEFENSE_THRESHOLD);
            }
        }
        if (bruteForceStatus != null) {
            statusCheck = bruteForceStatus.getBooleanValue();
        }
        // Never rejects the save; validation only captures state.
        return true;
    }

    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        MLCraftFormViewer formViewer = (MLCraftFormViewer) appContext.getDesktopWindow();
        AxxFormModel formModel = formViewer.getModel();
        boolean isThresholdGUIEdited = formModel.getNode(DEFENSE_THRESHOLD_GUI).isEdited();
        final int defaultLockoutTime = 20;
        // With no DefenseThreshold captured, the threshold counts as 0, which allows the default
        // to be written.
        int thresholdVal = bruteForceThreshold == null ? 0 : (Integer) bruteForceThreshold.getValue();

        // set "DefenseThreshold_GUI" to 20 if the status is enabled, the
        // threshold is 0 and the threshold was not edited.
        if (statusCheck && !isThresholdGUIEdited && thresholdVal == 0) {
            try {
                AttributeList attrlist = new AttributeList();
                attrlist.add(new Attribute(DEFENSE_THRESHOLD_GUI, (long) defaultLockoutTime));
                // Only the first list's object receives the default, even when several lists were
                // saved.
                MOID moid = list[0].getMOID();
                MgtUtil.getInstance().setAttributes(moid, attrlist);
            } catch (Exception e) {
                // A failed write is only logged, and the save itself is not undone.
                log.warn(e);
            }
        }
    }

}
