/*
 * Checks an ATM configuration form before it is saved. It confirms that the AAU is in service and
 * that a newly chosen VCI or VPI range still has an interface of that kind free. validate first
 * works out the service state from the management tree selection. It then checks every edited
 * attribute list against the edit flags of the form model. The first check that fails shows an
 * error dialog and returns false, and true is returned only when every list passes.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class ATMConfigureCallback extends FormSaveCallback {

    /**
     * Used directly as a dialog title and also as a translation key through getPhrase, so changing
     * this text changes the lookup as well.
     */
    private final String AAU_ERROR = "ATM - Error";
    private final String AAU_maxNormalIfReached = "ERROR: \nThe maximum number of Normal Interfaces has been reached.";
    private final String AAU_maxExtendedIfReached = "ERROR: \nThe maximum number of Extended Interfaces has been reached.";
    private final String AAU_maxNniIfReached = "ERROR: \nThe maximum number of NNI Interfaces has been reached.";
    private final String AAU_OUT_OF_SERVICE = "Not possible to change Notifications when AAU Admin Status is set to Out of Service.";
    // Normal CID range types
    private static final int NORMAL_32 = 7;
    /**
     * Together with NORMAL_32 this bounds an inclusive range, so VCIRange values 7 through 10 are
     * treated as normal ranges.
     */
    private static final int NORMAL_4 = 10;
    // Extended CID range types
    private static final int EXTENDED_48 = 108;
    /**
     * In the same way, EXTENDED_48 and EXTENDED_3 give the inclusive range 108 through 112 for
     * extended ranges.
     */
    private static final int EXTENDED_3 = 112;
    // NNI VPI
    private static final int NNI = 12;

    @Override
    public boolean validate(ApplicationContext context, MoAttributeList[] list) {
        // Starts false, so if a status lookup below throws, the object is treated as out of
        // service and the save is refused.
        Boolean adminStatus = false;
        try {
            MOID selectMoid = new MOID(ApplicationManager.getInstance().getContext()
                    .getContext("ManagementTree.selected.moid"));
            // If the edited object is the selected tree node, its own IsParentInService flag
            // decides. Otherwise the AdminStatus of the selected node is read, and only enum value
            // 1 counts as in service.
            if (selectMoid.compareTo(list[0].getMOID()) == 0) {
                adminStatus = (Boolean) MgtUtil.getInstance().getMgtService()
                        .getAttribute(list[0].getMOID(), "IsParentInService");
            } else {
                AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService()
                        .getAttribute(selectMoid, "AdminStatus");
                adminStatus = status.value() == 1;
            }
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }

        // The form model is fetched before the status check. Its edit flags, not the attribute
        // lists, decide which range checks run.
        MLCraftFormViewer mlcfv = (MLCraftFormViewer) (Object) context.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();

        // Only this message goes through getPhrase; the interface limit dialogs below show their
        // texts unchanged.
        if (!adminStatus) {
            context.showErrorDialog(getPhrase(AAU_ERROR), getPhrase(AAU_OUT_OF_SERVICE));
            return false;
        }

        // Lists are checked in order, and the first failure ends the save. An interface count of
        // zero is treated as the maximum for that kind having been reached.
        for (int i = 0; i < list.length; i++) {
            Integer extendedIfNum = (Integer) list[i].getAttribute("ExtendedIfNum").getValue();
            Integer nniIfNum = (Integer) list[i].getAttribute("NniIfNum").getValue();
            Integer normalIfNum = (Integer) list[i].getAttribute("AtmNormalIfNum").getValue();

            AxxEnum VPIRange = (AxxEnum) list[i].getAttribute("VPIRange").getValue(); // Comes as AxxEnum
            AxxEnum VCIRange = (AxxEnum) list[i].getAttribute("VCIRange").getValue(); // Comes as AxxEnum

            if (mdl.getNode("VCIRange").isEdited()) {
                // Example: VCIRange value 8 with AtmNormalIfNum 0 falls in 7..10 and is rejected.
                // Value 110 with ExtendedIfNum 0 fails the second branch instead. Values outside
                // both ranges pass this check.
                if (((Integer) VCIRange.getValue()) >= NORMAL_32 && ((Integer) VCIRange.getValue()) <= NORMAL_4
                        && normalIfNum == 0) {

                    context.showErrorDialog(AAU_ERROR, AAU_maxNormalIfReached);
                    return false;
                } else if (((Integer) VCIRange.getValue()) >= EXTENDED_48 && ((Integer) VCIRange.getValue()) <= EXTENDED_3
                        && extendedIfNum == 0) {
                    context.showErrorDialog(AAU_ERROR, AAU_maxExtendedIfReached);
                    return false;
                }
            }
            // The VPI check is separate from the VCI one. It fails only when VPIRange was edited,
            // its value is 12 and NniIfNum is 0.
            if (mdl.getNode("VPIRange").isEdited() && ((Integer) VPIRange.getValue()) == NNI && nniIfNum == 0) {
                context.showErrorDialog(AAU_ERROR, AAU_maxNniIfReached);
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up the given text as a key in the shared translation manager and returns the
     * translated string.
     */
    private String getPhrase(String key) {
        return TranslationManager.getInstance().getString(key);
    }

}
