/*
 * Checks edits to an XPIC pair form's AutoSelectionAdminStatus, Recovery and AutoRestore fields
 * before save, and reacts after save. validate first sorts the submitted attribute lists into
 * per-pair near-end and far-end slots. It then checks XPIC, Recovery and AutoRestore for each
 * pair, in that order, reading device state through MgtUtil and SNMP tables. A
 * ValidationFailedException is shown as an error dialog, while a cancelled warning prompt blocks
 * the save without one. Fields set during validation are read later by postSave, so validate must
 * run on the same instance before postSave.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.EnumSet;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

/**
 * form callback handler for XpicPair'a AutoSelectionAdminStatus, Recovery and AutoRestore attributes
 */
public class XpicPairAutoSelectionCallback extends FormSaveCallback implements IFormCallback, ConfigureRadioLinkConstants {

    protected static final Logger log = Logger.getLogger();

    protected ApplicationContext appContext;
    protected SnmpResource resource = null;
    protected SnmpAdapter snmpAdapter = null;
    protected boolean isFarEndInContact = false;

    /**
     * Size of the per-pair arrays: pair numbers 1 and 2 map to slots 0 and 1.
     */
    private final int MAX_XPIC_PAIR = 2;

    /**
     * Group form nodes for each side, filled lazily by getXpicGroupNode.
     */
    protected AxxFormNode[] nearEndXpicGroup = new AxxFormNode[MAX_XPIC_PAIR];
    protected AxxFormNode[] farEndXpicGroup = new AxxFormNode[MAX_XPIC_PAIR];
    /**
     * Submitted attribute lists per pair and side, filled by setXpicAttributes; a slot stays null
     * when no list was submitted for it.
     */
    protected MoAttributeList[] nearEndXpicAttrs = new MoAttributeList[MAX_XPIC_PAIR];
    protected MoAttributeList[] farEndXpicAttrs = new MoAttributeList[MAX_XPIC_PAIR];

    /**
     * Device value read during validation; postSave compares the saved value against it.
     */
    private boolean adminStatusBeforeChange = false;
    /**
     * Set once a Recovery edit passes validation; postSave refreshes the form and clears it.
     */
    private boolean isRecoveryChanged = false;
    /**
     * Reset at the start of each validate and set only after an admin status edit passes every
     * check and prompt.
     */
    private boolean adminStatusEdited = false;

    /**
     * Parent MMU of the pair's RAU interface, found in checkMmuAndRauOperStatus and handed to the
     * restart tip in postSave; stays MOID.NULL when no RAU interface is found.
     */
    private MOID mmu = MOID.NULL;
    /**
     * Cached RAU interface ifIndex; -1 means not yet looked up or not found.
     */
    private int rauIfIdx = -1;
    /**
     * Chooses the MMU restart warning (true) or the node restart warning (false).
     */
    private boolean isMmuRestart = false;

    private MLCraftFormViewer formViewer = null;

    private static final String CONF_XPIC_TITLE_ERROR = "Error - Configure XPIC";
    private static final String CONF_XPIC_TITLE_WARNING = "Warning - Configure XPIC";

    private static final String WARNING_RAU_IS_OUT_OF_SERVICE = "The RAU is Out Of Service. Do you want to continue?";

    private static final String WARNING_MMU_WILL_RESTART = "Enabling/Disabling XPIC will cause the MMU board to restart and the traffic will be disturbed.\n"
            + "                                             Do you want to continue?";

    private static final String WARNING_NODE_WILL_RESTART = "Enabling/Disabling XPIC will cause the node to restart.\n"
            + "                    Do you want to continue?";

    private static final String ERROR_MMU_MUST_BE_IN_SERVICE = "Please ensure the MMU is In Service to enable/disable XPIC.";

    private static final String ERROR_ENABLE_RECOVERY_FIRST = "Please enable Recovery first while enabling Auto Restore.";

    private static final String ERROR_ENABLE_XPIC_FIRST = "Please enable XPIC first while enabling Recovery.";

    private static final String ERROR_DISABLE_RECOVERY_FIRST = "Please disable Recovery first in order to disable XPIC";

    private static final String ERROR_DISABLE_AUTO_RESTORE_FIRST = "Please disable Auto Restore first in order to disable XPIC";

    private static final String ERROR_DISABLE_RECOVERY_FAILED = "Please disable Auto Restore first in order to disable Recovery";

    private final String ERROR_RECOVERY_IN_PROGRESS = "The XPIC Recovery cannot be disabled after it was started.\n"
            + "To stop the Recovery procedure please Restore XPIC functionality first. ";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Must run first, because validate() reads the arrays, formViewer and snmpAdapter that it
        // sets.
        initParams(appContext, list);

        return validate();
    }

    private void initParams(ApplicationContext appContext, MoAttributeList[] list) {
        this.appContext = appContext;
        this.formViewer = (MLCraftFormViewer) appContext.instantiateApplication();
        resource = (SnmpResource) SnmpUtil.getSnmpResource();
        snmpAdapter = resource.getAdapter();

        setXpicAttributes(list);

        // Must follow setXpicAttributes, because getNeType reads nearEndXpicAttrs[0]. The text of
        // the NE type set decides which restart warning is shown.
        isMmuRestart = !getNeType().toString().contains("ML6651");
    }

    /**
     * Only lists whose MOID class is XpicPair or a subclass are kept. The second dot-separated
     * field of the index part is the pair number, so index "7.2" lands in slot 1. A MOID whose
     * text contains "farend" goes to the far-end array, and pair numbers must be 1 or 2 to fit the
     * arrays.
     */
    private void setXpicAttributes(MoAttributeList[] list) {
        String xpicPairOID;

        boolean isXpicPairAttrs = false;
        for (MoAttributeList attributeList : list) {
            MOID attrListMoid = attributeList.getMOID();
            String clazzName = attrListMoid.getClassname();
            // Reset for each list so a failed class lookup does not inherit the previous list's
            // result.
            isXpicPairAttrs = false;
            try {
                isXpicPairAttrs = XpicPair.class.isAssignableFrom(Class.forName(clazzName));
            } catch (ClassNotFoundException e) {
                // If the class is not on class path, just ignore it
            }
            if (isXpicPairAttrs) {
                xpicPairOID = MOIDUtil.getIndexPart(attributeList.getMOID());
                int xpicPairIndex = Integer.parseInt(xpicPairOID.split("\\.")[1]);
                if (attrListMoid.toString().contains("farend")) {
                    farEndXpicAttrs[xpicPairIndex - 1] = attributeList;
                } else {
                    nearEndXpicAttrs[xpicPairIndex - 1] = attributeList;
                }
            }
        }
    }

    /**
     * Checks pairs in slot order with isFarEnd fixed at false, so only near-end nodes and
     * attributes are examined. It returns true at the first slot with no XpicPairIndex value,
     * which means a missing pair 1 also skips pair 2. Any exception stops the loop and returns
     * false, blocking the save.
     */
    private boolean validate() {
        try {
            boolean isFarEnd = false;
            adminStatusEdited = false;
            for (int i = 0; i < nearEndXpicAttrs.length; i++) {
                Attribute attrbute = nearEndXpicAttrs[i] == null ? null : nearEndXpicAttrs[i].getAttribute("XpicPairIndex");
                if (attrbute == null || attrbute.getValue() == null) {
                    return true;
                }
                int xpicPairIndex = attrbute.getIntValue();
                // Reset so each pair looks up its own RAU interface instead of reusing the
                // previous pair's index.
                rauIfIdx = -1;
                validateXpic(xpicPairIndex, isFarEnd);
                validateRecovery(xpicPairIndex, isFarEnd);
                validateAutoRestore(xpicPairIndex, isFarEnd);
            }
        } catch (Exception e) {
            handleValidateException(e);
            return false;
        }
        return true;
    }

    /**
     * Only a ValidationFailedException with a non-empty message gets a dialog; a WarningException
     * or any other exception blocks the save silently.
     */
    private void handleValidateException(Exception e) {
        if (e instanceof ValidationFailedException) {
            String errMsg = ((ValidationFailedException) e).getErrorMsg();
            if (errMsg != null && !errMsg.isEmpty()) {
                appContext.showErrorDialog(CONF_XPIC_TITLE_ERROR, errMsg);
            }
        }
    }

    /**
     * Does nothing unless the admin status field was edited. Disabling requires Recovery and
     * AutoRestore to be off first, and a value that cannot be read as a boolean counts as enabled.
     * The MMU/RAU check and the restart prompt then run for both enabling and disabling.
     */
    private void validateXpic(int xpicPairIndex, boolean isFarEnd) throws WarningException, ValidationFailedException {
        boolean isAdminStatusEdited = false;
        boolean isAdminStatusDisabled = false;
        isAdminStatusEdited = isXpicPairAttrNodeEdited("AutoSelectionAdminStatus", xpicPairIndex, isFarEnd);

        if (isAdminStatusEdited) {
            Attribute adminStatus = getXpicPairAttr("AutoSelectionAdminStatus", xpicPairIndex, isFarEnd);
            try {
                isAdminStatusDisabled = !adminStatus.getBooleanValue();
            } catch (Exception e) {
                // Ignore the exception and treat it as adminStatus enabled
            }
            if (isAdminStatusDisabled) {
                checkDisableXpic(xpicPairIndex, isFarEnd);
            }

            checkMmuAndRauOperStatus(xpicPairIndex, isFarEnd);
            promptModuleRestartMsg();
            // Read from the device rather than the form, so postSave can tell whether the save
            // really changed the value.
            adminStatusBeforeChange = getCurrentAdminStatus(xpicPairIndex);
            adminStatusEdited = true;
        }
    }

    private void checkDisableXpic(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException {
        checkIfXpicPairAttrEnabled("Recovery", xpicPairIndex, isFarEnd, ERROR_DISABLE_RECOVERY_FIRST);
        checkIfXpicPairAttrEnabled("AutoRestore", xpicPairIndex, isFarEnd, ERROR_DISABLE_AUTO_RESTORE_FIRST);
    }

    /**
     * Throws errMsg when the submitted attribute is present and true; an absent attribute passes.
     */
    private void checkIfXpicPairAttrEnabled(String attrName, int xpicPairIndex, boolean isFarEnd, String errMsg) throws ValidationFailedException {
        Attribute attr = getXpicPairAttr(attrName, xpicPairIndex, isFarEnd);
        if (attr != null && attr.getBooleanValue() == true) {
            throw new ValidationFailedException(errMsg);
        }
    }

    /**
     * Reads the live value by the pair's near-end MOID; any failure is logged and returns false.
     */
    private Boolean getCurrentAdminStatus(int xpicPairIndex) {
        try {
            int i = xpicPairIndex - 1;
            return (Boolean) MgtUtil.getInstance().getAttribute(nearEndXpicAttrs[i].getMOID(), "AutoSelectionAdminStatus");
        } catch (Exception e) {
            log.error("Exception occurs in getXpicAdminStatusBeforeChange of XpicPairCallback.", e);
            return false;
        }
    }

    /**
     * Runs only for the near end. When a RAU interface is found, its parent MMU is stored in mmu.
     * An out-of-service MMU is a hard error, while an out-of-service RAU under it asks for
     * confirmation, and any answer other than 0 throws WarningException. When the interface index
     * is -1, nothing is checked.
     */
    private void checkMmuAndRauOperStatus(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException, WarningException {
        boolean isRauOoS = false;

        if (!isFarEnd) {
            // The assignment fills the rauIfIdx field, which genRauIfMoid reads on the next line.
            if ((rauIfIdx = getRauIfIdx(xpicPairIndex)) != -1) {
                mmu = RelationSearchUtil.getParent(genRauIfMoid(xpicPairIndex), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
                if (isMmuOoS(mmu)) {
                    throw new ValidationFailedException(ERROR_MMU_MUST_BE_IN_SERVICE);
                } else {
                    isRauOoS = isRauOoS(mmu);
                }
                if (isRauOoS && appContext.showWarningDialog(WARNING_RAU_IS_OUT_OF_SERVICE, CONF_XPIC_TITLE_WARNING, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                    throw new WarningException();
                }
            }
        }
    }

    /**
     * Any answer other than 0 to the restart prompt throws WarningException and blocks the save.
     */
    private void promptModuleRestartMsg() throws WarningException {
        String msg;
        if (isMmuRestart) {
            msg = WARNING_MMU_WILL_RESTART;
        } else {
            msg = WARNING_NODE_WILL_RESTART;
        }

        if (appContext.showWarningDialog(msg, CONF_XPIC_TITLE_WARNING, ApplicationContext.TYPE_OK_CANCEL) != 0) {
            throw new WarningException();
        }
    }

    /**
     * On failure the method falls back to a set holding only TN, and that set's text then decides
     * isMmuRestart.
     */
    private EnumSet<MLNE.NodeType> getNeType() {
        MOID ne = MgtUtil.getInstance().getNe(nearEndXpicAttrs[0].getMOID());
        try {
            return (EnumSet<MLNE.NodeType>) MgtUtil.getInstance().getAttribute(ne, "Type");
        } catch (Exception e) {
            log.error("Exception occurs in getNeType", e);
            return EnumSet.of(MLNE.NodeType.TN);
        }
    }

    /**
     * The first field of the pair's index part is the entity logical index, so index "5.1" gives
     * 5. The method scans xfLIMappingEntry and returns liIfIndex from the first row whose
     * liEntLogicalIndex is 5 and whose description is "RAUIF", or -1 when no row matches. It does
     * not store the result itself.
     */
    private int getRauIfIdx(int xpicPairIndex) {
        int i = xpicPairIndex - 1;
        String xpicPairOID = MOIDUtil.getIndexPart(nearEndXpicAttrs[i].getMOID());
        int entLogicIdx = Integer.parseInt(xpicPairOID.split("\\.")[0]);

        SnmpTable ltMappingSnmpTab = snmpAdapter.getTable("xfLIMappingEntry", new String[] { "liEntLogicalIndex", "liIfIndex", "xfLIIfDescr" }, -1, null);
        int row = ltMappingSnmpTab.getRowCount();

        int rauIfIdx = -1;
        for (int j = 0; j < row; j++) {
            List<Object> rowData = ltMappingSnmpTab.getRow(j);
            if ((int) rowData.get(0) == entLogicIdx && ((String) rowData.get(2)).equals("RAUIF")) {
                rauIfIdx = (int) rowData.get(1);
                break;
            }
        }
        return rauIfIdx;
    }

    /**
     * Builds the MOID from the rauIfIdx field, which must already be set; the pair index supplies
     * only the resource id.
     */
    private MOID genRauIfMoid(int xpicPairIndex) {
        int i = xpicPairIndex - 1;
        MOID rauIfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:" + rauIfIdx, nearEndXpicAttrs[i].getMOID().getResourceId());
        return rauIfMoid;
    }

    private boolean isMmuOoS(MOID mmu) {
        boolean isMmuOoS = false;
        try {
            isMmuOoS = isOutOfService(mmu);
        } catch (Exception e) {
            log.error("Exception occurs in isMmuOoS.", e);
        }
        return isMmuOoS;
    }

    /**
     * A null OperStatus counts as in service; any other value except 1 counts as out of service.
     */
    private boolean isOutOfService(MOID moid) throws Exception {
        AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "OperStatus");
        return operStatus != null && operStatus.value() != 1;
    }

    /**
     * Returns true if any RAU found under the MMU is out of service; search errors are logged and
     * give false.
     */
    private boolean isRauOoS(MOID mmu) {
        try {
            MOIDList raus = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
            for (MOID rau : raus) {
                if (isOutOfService(rau)) {
                    return true;
                }
            }
        } catch (Exception e) {
            log.error("Exception occurs in isRauOoS of XpicPairCallback.", e);
        }
        return false;
    }

    /**
     * isRecoveryChanged is set only after the enable or disable check passes, because those checks
     * throw on failure.
     */
    private void validateRecovery(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException {
        if (isXpicPairAttrNodeEdited("Recovery", xpicPairIndex, isFarEnd)) {
            Attribute recovery = getXpicPairAttr("Recovery", xpicPairIndex, isFarEnd);
            if (recovery != null) {
                if (recovery.getBooleanValue()) {
                    enableRecovery(xpicPairIndex, isFarEnd);
                } else {
                    disableRecovery(xpicPairIndex, isFarEnd);
                }
                isRecoveryChanged = true;
            }
        }
    }

    /**
     * Enabling Recovery requires the submitted admin status to be true; a missing admin status
     * attribute passes.
     */
    private void enableRecovery(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException {
        Attribute adminStatusAttr = getXpicPairAttr("AutoSelectionAdminStatus", xpicPairIndex, isFarEnd);
        if (adminStatusAttr != null && adminStatusAttr.getBooleanValue() != true) {
            throw new ValidationFailedException(ERROR_ENABLE_XPIC_FIRST);
        }
    }

    /**
     * Disabling Recovery requires AutoRestore to be off and no active XPIC Recovery alarm on the
     * pair's RAU interface.
     */
    private void disableRecovery(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException {
        checkIfXpicPairAttrEnabled("AutoRestore", xpicPairIndex, isFarEnd, ERROR_DISABLE_RECOVERY_FAILED);
        checkIfRecoveryInProgress(xpicPairIndex);
    }

    private void checkIfRecoveryInProgress(int xpicPairIndex) throws ValidationFailedException {
        String moi = getRauIfMoi(xpicPairIndex);
        // A matching row has class "RAU IF", an instance equal to the interface Moi, and specific
        // problem "XPIC Recovery".
        SnmpTable alarmEntry = snmpAdapter.getTable("alarmEntry", new String[] { "alarmManagedObjectClass", "alarmManagedObjectInstance", "alarmSpecificProblem" }, -1, null);
        int row = alarmEntry.getRowCount();
        for (int i = 0; i < row; i++) {
            List<Object> rowData = alarmEntry.getRow(i);
            if ("RAU IF".equals(rowData.get(0)) && moi.equals(rowData.get(1)) && "XPIC Recovery".equals((String) rowData.get(2))) {
                throw new ValidationFailedException(ERROR_RECOVERY_IN_PROGRESS);
            }
        }
    }

    private String getRauIfMoi(int xpicPairIndex) {
        // Reuses the index already found for this pair by checkMmuAndRauOperStatus; otherwise it
        // looks the index up and caches it.
        if (rauIfIdx == -1) {
            rauIfIdx = getRauIfIdx(xpicPairIndex);
        }
        return rauIfIdx != -1 ? (String) resource.getAttribute(genRauIfMoid(xpicPairIndex), "Moi") : "";
    }

    /**
     * Here recoveryAttr holds AutoRestore and adminStatusAttr holds Recovery. Enabling AutoRestore
     * requires the submitted Recovery value to be true.
     */
    private void validateAutoRestore(int xpicPairIndex, boolean isFarEnd) throws ValidationFailedException {
        if (isXpicPairAttrNodeEdited("AutoRestore", xpicPairIndex, isFarEnd)) {
            Attribute recoveryAttr = getXpicPairAttr("AutoRestore", xpicPairIndex, isFarEnd);
            if (recoveryAttr != null && recoveryAttr.getBooleanValue() == true) {
                Attribute adminStatusAttr = getXpicPairAttr("Recovery", xpicPairIndex, isFarEnd);
                if (adminStatusAttr != null && adminStatusAttr.getBooleanValue() != true) {
                    throw new ValidationFailedException(ERROR_ENABLE_RECOVERY_FIRST);
                }
            }
        }
    }

    /**
     * Shows the restart tip only when a checked admin status edit really changed the device value,
     * using the mmu and isMmuRestart found during validation. After a checked Recovery edit, it
     * pauses, refreshes the current form viewer and clears the flag. adminStatusEdited is cleared
     * by the next validate.
     */
    @Override
    public void postSave(final ApplicationContext appContext, final MoAttributeList[] moList) {
        super.postSave(appContext, moList);

        if (adminStatusEdited && isAdminStatusChanged(moList)) {
            new XpicPairAutoSelectionHwRestartTipManager(formViewer, mmu, isMmuRestart).display();
        }

        if (isRecoveryChanged) {
            try {
                Thread.sleep(101L); // Short delay before refreshing the form
            } catch (InterruptedException e) {
            }
            UIUtils.getFormViewer().refresh();
            isRecoveryChanged = false;
        }
    }

    /**
     * Uses the first list carrying a non-null admin status value: a stored false and a saved true
     * give true. It returns false when no list carries the value.
     */
    private boolean isAdminStatusChanged(MoAttributeList[] moList) {
        for (MoAttributeList moAttri : moList) {
            Attribute adminStatusAttr = moAttri.getAttribute("AutoSelectionAdminStatus");
            if (adminStatusAttr != null && adminStatusAttr.getValue() != null) {
                return adminStatusBeforeChange != adminStatusAttr.getBooleanValue();
            }
        }
        return false;
    }

    /**
     * On first use, fetches the group node named by side plus pair number, e.g.
     * "NearEndXpicGroup2" for pair 2 at the near end, then caches it.
     */
    private AxxFormNode getXpicGroupNode(int xpicPairIndex, boolean isFarEnd) {
        int i = xpicPairIndex - 1;
        AxxFormModel formModel = formViewer.getModel();
        AxxFormNode formNode;
        if (isFarEnd) {
            AxxFormNode node;
            if (farEndXpicGroup[i] == null) {
                formNode = node = formModel.getNode("FarEndXpicGroup" + xpicPairIndex);
                farEndXpicGroup[i] = formNode;
            } else {
                node = farEndXpicGroup[i];
            }
            formNode = node;
        } else {
            AxxFormNode node;
            if (nearEndXpicGroup[i] == null) {
                formNode = node = formModel.getNode("NearEndXpicGroup" + xpicPairIndex);
                nearEndXpicGroup[i] = formNode;
            } else {
                node = nearEndXpicGroup[i];
            }
            formNode = node;
        }
        return formNode;
    }

    /**
     * Counts as edited only if the group has a child whose id equals attrName and that child
     * reports isEdited.
     */
    private boolean isXpicPairAttrNodeEdited(String attrName, int xpicPairIndex, boolean isFarEnd) {
        AxxFormNode xpicGroupNode = getXpicGroupNode(xpicPairIndex, isFarEnd);
        for (AxxFormNode child : xpicGroupNode.getChildren()) {
            if (attrName.equals(child.getId())) {
                return child.isEdited();
            }
        }
        return false;
    }

    /**
     * Reads from the submitted lists, so it returns the values being saved; the slot for that pair
     * and side must be non-null.
     */
    private Attribute getXpicPairAttr(String attrName, int xpicPairIndex, boolean isFarEnd) {
        if (isFarEnd) {
            return farEndXpicAttrs[xpicPairIndex - 1].getAttribute(attrName);
        } else {
            return nearEndXpicAttrs[xpicPairIndex - 1].getAttribute(attrName);
        }
    }

}
