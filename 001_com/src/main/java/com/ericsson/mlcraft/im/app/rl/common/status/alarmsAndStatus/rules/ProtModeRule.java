/*
 * Reacts to a ProtectionMode value by showing, hiding, enabling or disabling status fields on the
 * radio-link alarms-and-status forms. evaluate reads the enum value and treats HOT, WORK, SD and
 * ERB as protected. It toggles the switch-mode, high-slot transmitter and ERB fields on the source
 * object, and the XPIC indicator and switch-mode groups on the AlarmsAndStatus object found among
 * the callback's contexts. It then reads the low-slot RAU operational and admin status to enable
 * or disable the low-slot transmitter field, and for a far-end source repeats this on the near-end
 * terminal object. evaluate stores srcCtx and formViewer at its start, and the helpers read them,
 * so the helpers depend on evaluate having run first.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.RLAlarmsAndStatusConstants;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ProtModeRule extends RLAbstractRule implements RLAlarmsAndStatusConstants {
    /**
     * Values of the ProtectionMode enum that evaluate compares against; near-end handling counts
     * HOT, WORK, SD and ERB as protected, while far-end handling counts only HOT, WORK and SD.
     */
    private static final int UNPROT = 2;
    private static final int HOT = 3;
    private static final int WORK = 4;
    private static final int SD = 5;
    private static final int ERB = 6;

    /**
     * Text the XPIC indicator reports for a level with no reading; any level equal to it gets its
     * level field disabled.
     */
    private static final String NA_XPIC_INDICATOR = "N/A";

    /**
     * Source object of the current evaluate call, kept so the XPIC and near-end MLCN helpers can
     * read it without taking it as a parameter.
     */
    private Object srcCtx;
    /**
     * Form viewer that is active for ProtectionMode, looked up again in each evaluate call;
     * getXpicRestoreButtonComponent reads it, so it has to be set before that helper runs.
     */
    private MLCraftFormViewer formViewer = null;

    /**
     * Returns null on every path, so the rule changes only form state and produces no attributes.
     * Nothing is done unless ProtectionMode is present with a non-null value and the callback is
     * an AxxFormModel.
     */
    public AttributeList evaluate(final Object sourceContext,
                                  final AttributeList list,
                                  final IContextProvider callback,
                                  final Object object) {

        srcCtx = sourceContext;
        final Attribute protModeAttr = list.getAttribute("ProtectionMode");

        if (protModeAttr != null && (protModeAttr.getValue() != null) && (callback instanceof AxxFormModel)) {

            // The value is cast to AxxEnum; for example a value of 5 (SD) gives isProtected true,
            // while 2 (UNPROT) leaves it false.
            final int protMode = ((AxxEnum) protModeAttr.getValue()).value();
            boolean isProtected = false;
            if (protMode == HOT || protMode == WORK || protMode == SD || protMode == ERB) {
                isProtected = true;
            }

            formViewer = UIUtils.getActiveFormViewer("ProtectionMode");

            // Any NEType text containing MLCN selects the MLCN prefix, and every other text falls
            // back to MLTN. showXPICIndicatorGroup joins this prefix to its field names, giving
            // for example MLCNshowXPICIndicator.
            String aNeType = (String) list.getAttribute("NEType").getValue();
            String neType = "MLTN";
            if (aNeType.contains("MLCN")) {
                neType = "MLCN";
            }

            // Uses the same protection flag as the branches below, so the high-slot XPIC fields
            // match the protection state. It returns without change when no AlarmsAndStatus
            // context exists or the XPIC status cannot be read.
            showXPICIndicatorGroup(callback, isProtected, neType);

            if (isProtected) {
                showAttribute((MOID) sourceContext, "SwitchMode");
                // With SD the switch mode is shown but the high-slot transmitter status is not;
                // ERBType is shown only for ERB.
                if (protMode != SD) {
                    showAttribute((MOID) sourceContext, "HighSlotTransmitterStatus");
                }
                if (protMode == ERB) {
                    showAttribute((MOID) sourceContext, "ERBType");
                }
                //Show the MLCN switch mode group in the near end alarms and status when the near end NE is a MLCN
                if (!isFarEnd(sourceContext) && isNearEndMLCN()) {
                    MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
                    if (alarmsAndStatusMoid != null) {
                        showAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");
                    }
                }
            } else {
                // Unprotected modes hide all three protection fields, whichever of them an earlier
                // evaluation showed.
                hideAttribute((MOID) sourceContext, "SwitchMode");
                hideAttribute((MOID) sourceContext, "HighSlotTransmitterStatus");
                hideAttribute((MOID) sourceContext, "ERBType");
                //Hide the MLCN switch mode group in the near end alarms and status when the near end NE is a MLCN
                if (!isFarEnd(sourceContext) && isNearEndMLCN()) {
                    MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
                    if (alarmsAndStatusMoid != null) {
                        hideAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");
                    }
                }
            }

            /**
             * POST PROCESSING NEAR END
             */

            AxxEnum rauStatus = null;
            // The default of 1 leaves the low-slot field eligible for enabling when the read fails
            // or returns null; otherwise the enum's value text is parsed as an int.
            int LSoperStatus = 1;
            try {
                rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute((MOID) sourceContext, "LowSlotRAUOperStatus");
            } catch (Exception e1) {
                Logger.getLogger().warn(e1);
            }
            if (rauStatus != null) {
                LSoperStatus = Integer.parseInt(rauStatus.getValue().toString());
            }

            int LSadminStatus = 1;
            try {
                rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute((MOID) sourceContext, "LowSlotRAUAdminStatus");
            } catch (Exception e1) {
                Logger.getLogger().warn(e1);
            }
            if (rauStatus != null) {
                LSadminStatus = Integer.parseInt(rauStatus.getValue().toString());
            }

            // Operational status 2 or 3, or admin status 2, disables the low-slot transmitter
            // field; otherwise it is enabled only when the near-end XPIC restore button is not
            // visible.
            if (LSoperStatus == 3 || LSoperStatus == 2 || LSadminStatus == 2) {
                disableAttribute((MOID) sourceContext, "LowSlotTransmitterStatus");
            } else {
                enableLowSlotTransmitterStatus(sourceContext, false);
            }

            /**
             * POST PROCESSING FAR END
             */
            MOID aasMoid = null;
            // Scans every context and keeps the last AlarmsAndStatus object found. The source
            // counts as far end when its object id contains :farEnd, which selects the FarEnd
            // rather than the NearEnd switch-mode link.
            if (callback.getContexts() != null) {
                for (int i = 0; i < callback.getContexts().length; i++) {
                    MOID moid = (MOID) callback.getContexts()[i];
                    if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                        aasMoid = moid;
                    }
                }

                if (aasMoid != null) {
                    boolean isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
                    String name = "NearEndSwitchModeLink";
                    if (isFarEnd) {
                        name = "FarEndSwitchModeLink";
                    }

                    if (isProtected) {
                        showAttribute(aasMoid, name);
                    } else {
                        hideAttribute(aasMoid, name);
                    }
                }

                // Far-end handling splits AlarmsAndStatusTerminal contexts by whether their id
                // contains :farEnd. The near-end terminal receives the far-end fields, and the
                // far-end terminal is used only to ask whether the far NE is MLCN.
                if (isFarEnd((Object) srcCtx)) {
                    MOID neMoid = null;
                    MOID farMoid = null;
                    for (int i = 0; i < callback.getContexts().length; i++) {
                        MOID moid = (MOID) callback.getContexts()[i];
                        if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0) {
                            if (moid.getObjectId().getId().indexOf(":farEnd") < 0) { // ne terminal
                                neMoid = moid;
                            } else if (moid.getObjectId().getId().indexOf(":farEnd") >= 0) { // far end terminal
                                farMoid = moid;
                            }
                        }
                    }
                    // Unlike the near-end flag, ERB does not count here, so ERB mode hides the
                    // far-end high-slot transmitter status and the far-end MLCN switch-mode group.
                    boolean isFarEndProtected = false;
                    if (protMode == HOT || protMode == WORK || protMode == SD) {
                        isFarEndProtected = true;
                    }

                    if (isFarEndProtected) {
                        if (protMode != SD) {
                            showAttribute(neMoid, "FarEndHighSlotTransmitterStatus");
                        }
                        MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
                        if (alarmsAndStatusMoid != null && isFarEndMLCN(farMoid)) {
                            showAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
                        }
                    } else {
                        // hide protection group alarm in the far end alarms and status attribute group
                        hideAttribute(neMoid, "FarEndHighSlotTransmitterStatus");
                        MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
                        if (alarmsAndStatusMoid != null && isFarEndMLCN(farMoid)) {
                            hideAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
                        }
                    }

                    // Reuses the low-slot statuses read from the source object above to decide
                    // whether the far-end low-slot field on the near-end terminal is enabled.
                    if (LSoperStatus == 3 || LSoperStatus == 2 || LSadminStatus == 2) {
                        disableAttribute(neMoid, "FarEndLowSlotTransmitterStatus");
                    } else {
                        enableLowSlotTransmitterStatus(neMoid, true);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 
     * @return true if sourcConext in near end NE is a MLCN
     */
    private boolean isNearEndMLCN() {
        // Builds an eqroot MOID from the source's resource id and asks IMUtil for the NE object;
        // the result is true only when that object's class name is the MLCN class. It reads
        // srcCtx, so evaluate must have set it.
        MOID eqRootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", ((MOID) srcCtx).getResourceId()));
        return eqRootMoid != null && eqRootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN");
    }
    
    /**
     * Enables the low-slot field only while the matching XPIC restore button is absent or hidden;
     * while the button is visible the field is left in whatever state it already has.
     */
    private void enableLowSlotTransmitterStatus(final Object sourceContext, final boolean isFarEnd) {
        boolean isXpicRestoreButtonVisible = false;
        JComponent xpicRestoreButton = getXpicRestoreButtonComponent(isFarEnd);
        if (null != xpicRestoreButton) {
            isXpicRestoreButtonVisible = xpicRestoreButton.isVisible();
        }
        if (!isXpicRestoreButtonVisible) {
            String statusTransmitterName = isFarEnd ? "FarEndLowSlotTransmitterStatus"
                                                    : "LowSlotTransmitterStatus";
            enableAttribute((MOID) sourceContext, statusTransmitterName);
        }
    }

    /**
     * Finds the near-end or far-end restore button by its component name inside the active form
     * container; this depends on formViewer being set.
     */
    private JComponent getXpicRestoreButtonComponent(final boolean isFarEnd) {
        String xpicRestoreButtonName = isFarEnd ? "FarEndXpicRestoreButton"
                                                : "NearEndXpicRestoreButton";
        return FormUtil.getComponent(formViewer.getFormContainer(), xpicRestoreButtonName);
    }

    /**
     * Returns the last AlarmsAndStatus context in the callback's array, skipping null entries, or
     * null when there are no contexts or no match.
     */
    private MOID getAlarmsAndStatusMOID(final IContextProvider callback) {
        MOID alarmsAndStatusMoid = null;
        if (callback != null && callback.getContexts() != null) {
            for (int i = 0; i < callback.getContexts().length; i++) {
                MOID moid = (MOID) callback.getContexts()[i];
                if (moid != null && moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                    alarmsAndStatusMoid = moid;
                }
            }
        }
        return alarmsAndStatusMoid;
    }

    /**
     * Finds the far-end radio terminal from the given terminal's id and resource, then asks the
     * management server for its IsFarEndMLCN enum; an integer value of 1 means the far NE is MLCN.
     */
    private boolean isFarEndMLCN(final MOID asTerminalMOID) {
        AxxEnum isFarendCNEnum = null;
        try {
            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
            isFarendCNEnum = (AxxEnum) mgtService.getAttribute(
                                                               getFarEndRadioTerminalMOID(asTerminalMOID.getObjectId(),
                                                                                          asTerminalMOID.getResourceId()),
                                                               "IsFarEndMLCN");
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }

        return ((Integer) isFarendCNEnum.getValue()).intValue() == 1;

    }

    /**
     * Derives the radio link id by cutting the terminal id at its last colon, so a:b:farEnd
     * becomes a:b, then follows that link's FarEndConfig reference to the far-end terminal. Lookup
     * errors are logged and null is returned.
     */
    private MOID getFarEndRadioTerminalMOID(final OID oid, final RID resourceId) {
        MOID radioTerminalMOID = null;
        MOID radioLinkMOID = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
                                      oid.getId().substring(0, oid.getId().lastIndexOf(":")),
                                      resourceId);
        try {
            ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
            radioTerminalMOID = ((AttRef) mgtService.getAttribute(radioLinkMOID, "FarEndConfig"))
                                                                                                                        .getMoid();
            mgtService.getAttributes(radioTerminalMOID, new String[] {});
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }
        return radioTerminalMOID;
    }

    /**
     * Only a change of ProtectionMode triggers this rule.
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {"ProtectionMode"};
    }

    @Override
    public String getDestinationAttributeName() {
        return "SwitchMode";
    }

    /**
     * Follows the source's XpicIndicator reference to the object that holds the XPIC status and
     * levels; any failure propagates to the caller's catch block.
     */
    private MOID getXpicIndicatorMoid(final MOID sourceContext) throws Exception {
        AttRef xpicIndicatorRef = (AttRef) MgtUtil.getInstance().getAttribute(sourceContext, "XpicIndicator");
        return xpicIndicatorRef.getMoid();
    }

    private boolean isNullAlarmAndStatusMOID(final IContextProvider callback) {
        return getAlarmsAndStatusMOID(callback) == null;
    }

    /**
     * Shows the low-slot level fields and disables each XPI or SNIR level field whose value is
     * N/A; the high-slot fields follow only for a protected link. Each field name takes its
     * near-end or far-end variant from isFarEnd. An exception is logged at debug level and skips
     * the remaining steps.
     */
    private void showXPICIndicatorLevels(final MOID sourceContext, final IContextProvider callback, final boolean isProtected) {

        if (isNullAlarmAndStatusMOID(callback)) {
            return;
        }

        try {

            MOID asMoid = getAlarmsAndStatusMOID(callback);
            showAttribute(asMoid, !isFarEnd(sourceContext) ? "displayLowSlotXPICLevels"
                                                          : "displayFarEndLowSlotXPICLevels");

            String lsXPILevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                                                                            "LowSlotXPILevel");
            String lsSNIRLevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                                                                             "LowSlotSNIRLevel");

            if (NA_XPIC_INDICATOR.equals(lsXPILevel)) {
                disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableXPILevel" : "disableFarEndXPILevel");
            }

            if (NA_XPIC_INDICATOR.equals(lsSNIRLevel)) {
                disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableSNIRLevel" : "disableFarEndSNIRLevel");
            }

            if (isProtected) {
                showAttribute(asMoid, !isFarEnd(sourceContext) ? "displayHighSlotXPICLevels"
                                                              : "displayFarEndHighSlotXPICLevels");

                String hsXPILevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                                                                                "HighSlotXPILevel");
                String hsSNIRLevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                                                                                 "HighSlotSNIRLevel");

                if (NA_XPIC_INDICATOR.equals(hsXPILevel)) {
                    disableAttribute(asMoid,
                                     !isFarEnd(sourceContext) ? "disableHighSlotXPILevel" : "disableFarEndHighSlotXPILevel");
                }

                if (NA_XPIC_INDICATOR.equals(hsSNIRLevel)) {
                    disableAttribute(asMoid,
                                     !isFarEnd(sourceContext) ? "disableHighSlotSNIRLevel" : "disableFarEndHighSlotSNIRLevel");
                }
            }

        } catch (Exception e) {
            Logger.getLogger().debug(e);
        }
    }

    /**
     * Shows the XPIC indicator group only when LowSlotXPICStatus is an AxxEnum whose value is not
     * -1; a value of another type, or a failed read, leaves the group as it was.
     */
    private void showXPICIndicatorGroup(final IContextProvider callback, final boolean isProtected, final String neType) {
        // Status value for which the XPIC indicator group is not shown.
        int UNSUPPORTED_ON_OLD_SBL = -1;

        if (isNullAlarmAndStatusMOID(callback)) {
            return;
        }

        boolean isShowXPICIndicatorGroup = false;
        try {
            Object lsXPICStatus = null;
            // get attribute
            lsXPICStatus = MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid((MOID) srcCtx),
                                                              "LowSlotXPICStatus");

            isShowXPICIndicatorGroup = lsXPICStatus instanceof AxxEnum ? ((AxxEnum) lsXPICStatus).value() != UNSUPPORTED_ON_OLD_SBL
                                                                       : false;
        } catch (Exception e) {
            Logger.getLogger().debug(e);
            return;
        }

        isFarEnd(srcCtx);
        if (isShowXPICIndicatorGroup) {

            // Field names carry the NE type prefix, for example MLTNshowXPICIndicator for a
            // near-end MLTN source or MLCNshowFarEndXPICIndicator for a far-end MLCN source.
            showAttribute(getAlarmsAndStatusMOID(callback),
                          !isFarEnd(srcCtx) ? neType + "showXPICIndicator"
                                            : neType + "showFarEndXPICIndicator");

            if (isProtected) {
                showAttribute(getAlarmsAndStatusMOID(callback),
                              !isFarEnd(srcCtx) ? neType + "showHighSlotXPICIndicator"
                                                : neType + "showFarEndHighSlotXPICIndicator");
            }

            // The level fields are handled only after the indicator group itself has been shown.
            showXPICIndicatorLevels((MOID) srcCtx, callback, isProtected);
        }
    }
}
