/*
 * Validates a PTP configuration form before it is saved, and decides whether the save needs a
 * license step afterwards. validate runs the parent check first, then picks the PTP attribute
 * list. It blocks the save with an error dialog for two conditions, shows warnings for two others,
 * and records whether DeviceType was edited to value 3. postSave reads that flag, so validate must
 * have run on the same instance first.
 */
package com.ericsson.mlne.im.fa.ptp.callback;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class PtpConfigCallback extends FormSaveCallback implements IMC {

    /**
     * Updated only when validate reaches its end; a validate call that fails earlier leaves the
     * previous value in place.
     */
    private boolean licenseValidateNeeded = false;

    private MoAttributeList ptpMoAttrList;

    private static TranslationManager tm = TranslationManager.getInstance();

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] lists) {
        if (!super.validate(appContext, lists)) {
            return false;
        }
        ptpMoAttrList = fetchPtpAttributeList(lists);
        UIUtils.getFormNodeByName("PtpLocalPriority");
        // The two error checks return false and stop the save; the two warning checks below only
        // inform the user, and validate still returns true.
        if (isTrySetG82751WhenUnsupported()) {
            appContext.showErrorDialog(tm.getString("$PTP.PTP_CFG_G82751_NOT_ALLOWED"));
            return false;
        }
        if (unableToSetHoldoverTimeoutStatus()) {
            appContext.showErrorDialog(tm.getString("$PTP.PTP_CFG_UNABLE_SET_TIMEOUT_STATUS"));
            return false;
        }
        if (unableToSetPriority1IfG82751()) {
            appContext.showWarningDialog(tm.getString("$PTP.PTP_CFG_UNABLE_SET_PRIORITY1"));
        }
        if (unableToSetLocalPriorityIfNotG82751()) {
            appContext.showWarningDialog(tm.getString("$PTP.PTP_CFG_UNABLE_SET_LOCAL_PRIORITY"));
        }
        setLicenseValidateNeeded();
        return true;
    }

    /**
     * If no list has the PTP class name, the first list is used, so the array must not be empty.
     */
    private MoAttributeList fetchPtpAttributeList(MoAttributeList[] lists) {
        for (MoAttributeList list : lists) {
            if ("com.ericsson.mlne.im.fa.ptp.PTP".equals(list.getClassname())) {
                return list;
            }
        }
        return lists[0];
    }

    private boolean isSupportG82751() {
        return EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.G82751_SUPPORT);
    }

    private boolean unableToSetLocalPriorityIfNotG82751() {
        final AxxEnum profileEnum = ((AxxEnum) ptpMoAttrList.getAttribute("Profile").getValue());
        // Mirror of the Priority1 check below: LocalPriority edits warn when Profile is not 3, and
        // Priority1 edits warn when it is 3.
        return profileEnum.value() != 3 && UIUtils.getFormNodeByName("PtpLocalPriority").isEdited();
    }

    private boolean unableToSetPriority1IfG82751() {
        final AxxEnum profileEnum = ((AxxEnum) ptpMoAttrList.getAttribute("Profile").getValue());
        return profileEnum.value() == 3 && UIUtils.getFormNodeByName("PtpPriority1").isEdited();
    }

    private boolean isTrySetG82751WhenUnsupported() {
        final AxxEnum profileEnum = ((AxxEnum) ptpMoAttrList.getAttribute("Profile").getValue());
        // Profile value 3 is refused unless the Ethernet utility reports G82751_SUPPORT.
        return !isSupportG82751() && profileEnum.value() == 3;
    }

    private boolean unableToSetHoldoverTimeoutStatus() {
        final AxxEnum timeoutStatus = (AxxEnum) ptpMoAttrList.getAttribute("HoldoverTimeoutStatus").getValue();
        // Only an edit that leaves the status at value 0 is blocked; an unedited 0 passes.
        return timeoutStatus.value() == 0 && UIUtils.getFormNodeByName("HoldoverTimeoutStatus").isEdited();
    }

    private void setLicenseValidateNeeded() {
        final boolean hasDeviceTypeEdited = PtpCallbackUtil.getInstance().getNode("DeviceType").isEdited();
        final AxxEnum deviceTypeInGUI = (AxxEnum) ptpMoAttrList.getAttribute("DeviceType").getValue();
        // For example, DeviceType edited to 2 gives false, so postSave then returns without doing
        // anything.
        licenseValidateNeeded = hasDeviceTypeEdited && deviceTypeInGUI.value() == 3;
    }

    private boolean hasLicenseValidateNeeded() {
        return licenseValidateNeeded;
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        if (!hasLicenseValidateNeeded()) {
            return;
        }
        // Adds a DeviceType attribute with a null value to the PTP list before the parent postSave
        // runs.
        fetchPtpAttributeList(moList).add(new Attribute("DeviceType", null));
        super.postSave(appContext, moList);
    }
}
