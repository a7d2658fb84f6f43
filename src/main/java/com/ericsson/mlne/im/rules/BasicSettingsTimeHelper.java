package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Asks the user before the system clock or time zone is changed and, once such a change is saved,
 * requests a warm restart of the node.
 */
public class BasicSettingsTimeHelper implements IExpectedDisconnection {

    private static Logger log = Logger.getLogger();

    /**
     * Warning message shown to the user
     */
    private static final String WARNING_SYSTEMCLOCK_OR_TIME_ZONE_CHANGED = "When changing System Clock or Time Zone an automatic warm restart will be initiated, are you sure you want to do this?";

    protected static AxxFormNode getFormNode(final ApplicationContext appContext, final String componentID) {
        // Expects a form viewer stored under "status"; without it the lookup fails when the node
        // is read.
        MLCraftFormViewer view = (MLCraftFormViewer) appContext.getObjectStore().get("status");

        AxxFormContainer formContainer = view.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        return formModel.getNode(componentID);
    }

    protected static boolean isAttributeEdited(final ApplicationContext appContext, final String attribute) {
        AxxFormNode fn = getFormNode(appContext, attribute);
        // A field missing from the form counts as not edited.
        if (fn == null) {
            return false;
        }
        return fn.isEdited();
    }

    protected static boolean containsAttribute(MoAttributeList[] lists, String attribute) {
        if (lists != null) {
            for (MoAttributeList list : lists) {
                if (list.getAttribute(attribute) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If the user has changed the Date, time or time zone, a notification is given to the user
     * saying that the ND ( Network Device / Node ) will be restarted. If the user chooses
     * not to proceed with the modification to the attributes , WarningException will be thrown.
     */
    public static void warnUserAboutTimeAndTimeZone(final ApplicationContext appContext) throws WarningException {

        if (isAttributeEdited(appContext, "SystemClock") || isAttributeEdited(appContext, "TimeContinent")
                || isAttributeEdited(appContext, "TimeCity")) {
            // Any answer but 0 (the first button) cancels the save via WarningException.
            int rc = appContext.showWarningDialog(WARNING_SYSTEMCLOCK_OR_TIME_ZONE_CHANGED, ApplicationContext.TYPE_OK_CANCEL);
            if (rc != 0) {
                throw new WarningException();
            }
        }
    }

    /**
     * In custom method invoked when the form is saved, the values which are being edited are passed
     * to this method along with application context. Based on the fields which are being edited the
     * ND can be rebooted as requested by the user.
     */
    public static boolean rebootIfTimeOrTimeZoneIsEdited(ApplicationContext appContext,
            MoAttributeList[] editedAttributes) {

        boolean result = false;
        if (containsAttribute(editedAttributes, "SystemClock") || containsAttribute(editedAttributes, "TimeContinent")
                || containsAttribute(editedAttributes, "TimeCity")) {
            result = true;
            // The restart reason and type are set before the restart request, so the coming
            // disconnection is treated as expected.
            ConnectionLostHelper.setRestartReasonAndType(8, 1);
            try {
                // Set NERestart attribute to 1, which initiates a warm restart
                MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
                MgtUtil.getInstance().setAttribute(neMoid, "NERestart", 1);
            } catch (Exception e) {
                log.error("Couldn't restart the node", e);
                appContext.showErrorDialog("Please restart the node",
                        "Automatic restart of node failed, please warm restart the node manually");
                // Returns false when the restart request fails, even though time attributes were
                // edited.
                result = false;
            }
        }
        return result;
    }

}
