/*
 * Validates an XPIC pair form before it is saved and, after the save, shows a restart wait tip or
 * refreshes the form. validate sorts the submitted attribute lists into near-end and far-end
 * lists, then runs the member, admin status, Recovery and Auto Restore checks in that order, for
 * the near end only. A failed rule throws ValidationFailedException, whose message is shown as an
 * error dialog. Cancelling a warning dialog throws WarningException. Fields filled during
 * validation (mmu, isMmuRestart, adminStatusBeforeChange, isRecoveryChanged) are read later by
 * postSave, so the same instance must run validate before postSave.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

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
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

/**
 * XPIC table callback class. Used to validate the XPIC PAIR configuration
 */
public class XpicPairCallback extends FormSaveCallback implements IFormCallback, ConfigureRadioLinkConstants {

    private static final String CONF_XPIC_TITLE_ERROR = "Error - Configure XPIC";
    private static final String CONF_XPIC_TITLE_WARNING = "Warning - Configure XPIC";
    private static final String WARNING_RAU_IS_OUT_OF_SERVICE = "The RAU is Out Of Service. Do you want to continue?";
    private static final String WARNING_MMU_WILL_RESTART = "Enabling/Disabling XPIC will cause the MMU board to restart and the traffic will be disturbed.\n" +
            "                                             Do you want to continue?";
    private static final String WARNING_NODE_WILL_RESTART = "Enabling/Disabling XPIC will cause the node to restart.\n" +
            "                    Do you want to continue?";
    private static final String ERROR_MMU_MUST_BE_IN_SERVICE = "Please ensure the MMU is In Service to enable/disable XPIC.";
    private static final String ERROR_XPIC_MEMBERS_NOT_POSIBLE_TO_CHANGE = "Not possible to change the XPIC Member if XPIC is enabled.";
    private static final String ERROR_ENABLE_RECOVERY_FIRST = "Please enable Recovery first while enabling Auto Restore.";
    private static final String ERROR_ENABLE_XPIC_FIRST = "Please enable XPIC first while enabling Recovery.";
    private static final String ERROR_XPIC_MEMBERS_SHOULD_NOT_BE_THE_SAME = "Please make sure both XPIC member 1 & 2 are selected the different CT when XPIC enabled.";
    private static final String ERROR_XPIC_MEMBERS_SHOULD_BE_VALID_CT = "Please make sure both XPIC member 1 & 2 are selected a valid CT when XPIC enabled.";
    private static final String ERROR_XPIC_MEMBER_MUST_BE_FILLED = "The XPIC %s must be filled while enabling the XPIC.";
    private static final String ERROR_DISABLE_RECOVERY_FIRST = "Please disable Recovery first in order to disable XPIC";
    private static final String ERROR_DISABLE_AUTO_RESTORE_FIRST = "Please disable Auto Restore first in order to disable XPIC";
    private static final String ERROR_DISABLE_RECOVERY_FAILED = "Please disable Auto Restore first in order to disable Recovery";
    private final String ERROR_RECOVERY_IN_PROGRESS = "The XPIC Recovery cannot be disabled after it was started.\n" +
            "To stop the Recovery procedure please Restore XPIC functionality first. ";
  
    protected static final Logger log = Logger.getLogger();
    protected ApplicationContext appContext;
    protected SnmpResource resource = null;
    protected SnmpAdapter snmpAdapter = null;
    /**
     * Filled by initParams. The far-end list is the XpicPair list whose MOID text contains
     * "farend", and any other XpicPair list becomes the near-end list.
     */
    protected MoAttributeList xpicNearEndAttrs = null; 
    protected MoAttributeList xpicFarEndAttrs = null;
    protected boolean isFarEndInContact = false;
    /**
     * Form groups looked up by name on first use in isFormNodeEdited and cached after that.
     */
    protected AxxFormNode nearEndXpicGroup = null;
    protected AxxFormNode farEndXpicGroup = null;
    
    /**
     * Stored (pre-save) XPIC admin status captured during validation. postSave compares it with
     * the saved value to decide whether a restart tip is shown.
     */
    private boolean adminStatusBeforeChange = false;
    private boolean isRecoveryChanged = false;
    
    /**
     * MMU that is the parent of the near-end RAU IF. It stays MOID.NULL when no RAU IF mapping row
     * is found.
     */
    private MOID mmu = MOID.NULL;
    /**
     * ifIndex of the near-end RAU IF, or -1 while unknown or not found. getRauIfMoi reuses it once
     * it is set.
     */
    private int rauIfIdx = -1;
    /**
     * True unless the node type text contains ML6651. It picks the MMU-restart wording over the
     * node-restart wording in the warning and in the tip.
     */
    private boolean isMmuRestart = false;
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Returns true only when every check passes. A cancelled warning returns false without any
        // dialog, and an error with a null or empty message also returns false silently.
        try {
            initParams(appContext, list);
            
            validate(false);
            
        } catch (WarningException e) {
            return false;
        } catch (ValidationFailedException e) {
            String errMsg = e.getErrorMsg();
            if (errMsg != null && !errMsg.isEmpty()) {
                appContext.showErrorDialog(CONF_XPIC_TITLE_ERROR, errMsg);
            }
            return false;
        }
        return true;
    }
    
    private void initParams(ApplicationContext appContext, MoAttributeList[] list) {
        this.appContext = appContext;
        resource = (SnmpResource)SnmpUtil.getSnmpResource();
        snmpAdapter = resource.getAdapter();
        
        for (MoAttributeList attributeList : list) { 
            MOID attrListMoid = attributeList.getMOID();
            String clazzName = attrListMoid.getClassname();
            if (clazzName.equals("com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.XpicPair")) {
                if (attrListMoid.toString().contains("farend")){
                    xpicFarEndAttrs = attributeList;
                } else {
                    xpicNearEndAttrs = attributeList;
                }
            }
        }    
        // For example, a type set whose text contains "ML6651" gives the node-restart message. Any
        // other type, including the TN fallback used when the lookup fails, gives the MMU-restart
        // message.
        isMmuRestart = !getNeType().toString().contains("ML6651");
    }
    
    /**
     * The order matters: validateXpic captures adminStatusBeforeChange and may set rauIfIdx, which
     * the Recovery check then reuses through getRauIfMoi.
     */
    private void validate(boolean isFarEnd) throws WarningException, ValidationFailedException {
        validateMember(isFarEnd);
        validateXpic(isFarEnd);
        validateRecovery(isFarEnd);
        validateAutoRestore(isFarEnd);
    }
    
    private void validateMember(boolean isFarEnd) throws ValidationFailedException{
        checkSelection(isFarEnd);
        checkWhenXpicEnabled(isFarEnd);
    }
    
    /**
     * Member selection is checked only when the form's AdminStatus is true. Both members must then
     * be non-empty and different.
     */
    private void checkSelection(boolean isFarEnd) throws ValidationFailedException {
        Attribute adminStatusAttr = getAttr("AdminStatus", isFarEnd);
        if (adminStatusAttr != null) {
            if (adminStatusAttr.getBooleanValue()) {
                checkXpicMemberSelection("Member1", isFarEnd);
                checkXpicMemberSelection("Member2", isFarEnd);
            }
        }
    }

    private void checkWhenXpicEnabled(boolean isFarEnd) throws ValidationFailedException {
        // Uses the stored near-end admin status, whichever side is checked. A member edit is
        // rejected while XPIC is already enabled on the device, even if the same save disables it.
        if ((isFormNodeEdited("Member1", isFarEnd) || isFormNodeEdited("Member2", isFarEnd))){
            if (getCurrentAdminStatus()) {
                throw new ValidationFailedException (ERROR_XPIC_MEMBERS_NOT_POSIBLE_TO_CHANGE);
            }
        }
    }
    
    private void checkXpicMemberSelection(String memberName, boolean isFarEnd) throws ValidationFailedException {
        Attribute memberAttr = getAttr(memberName, isFarEnd);
        if (memberAttr != null) {
            AxxStringEnum member = (AxxStringEnum) memberAttr.getValue();
            // An empty member value fails here, before the duplicate comparison runs.
            if ("".equals(member.getValue())){
                throw new ValidationFailedException(ERROR_XPIC_MEMBERS_SHOULD_BE_VALID_CT);
            }
            // Called for Member1 and then for Member2, so the duplicate test runs in both
            // directions. For example, Member1 "CT1" with Member2 "CT1" fails on the first call.
            String anotherMemberName = memberName.equals("Member1") ? "Member2" : "Member1";
            Attribute anotherMemberAttr = getAttr(anotherMemberName, isFarEnd);
            if (anotherMemberAttr != null) {
                AxxStringEnum anotherMember = (AxxStringEnum) anotherMemberAttr.getValue();
                if (anotherMember.getValue().equals(member.getValue())) {
                    throw new ValidationFailedException(ERROR_XPIC_MEMBERS_SHOULD_NOT_BE_THE_SAME);
                }
            }
        }
    }
    
    private void validateXpic(boolean isFarEnd) throws WarningException, ValidationFailedException{
        // Runs only when the AdminStatus node was edited. Enabling requires both members to carry
        // CT or FCT labels, and disabling requires Recovery and Auto Restore to be off. Both paths
        // then check MMU and RAU status and ask the user to confirm the restart.
        if (isFormNodeEdited("AdminStatus", isFarEnd)) {
            Attribute xpicAdminStatus = getAttr("AdminStatus", isFarEnd);
            
            if (xpicAdminStatus != null && xpicAdminStatus.getValue() != null) { 
                if (xpicAdminStatus.getBooleanValue()) {
                    checkEnableXpic(isFarEnd);            
                } else {
                    checkDisableXpic(isFarEnd);
                }
                checkMmuAndRauOperStatus(isFarEnd);
                promptModuleRestartMsg();
                
                // Captured after the confirmations, from the managed object rather than the form,
                // so it still holds the pre-save value.
                adminStatusBeforeChange = getCurrentAdminStatus();
            }
        } else {
            adminStatusBeforeChange = getCurrentAdminStatus();
        }
    }
    
    private void checkEnableXpic(boolean isFarEnd) throws ValidationFailedException, WarningException {
        checkXpicMembersFilled(isFarEnd);
    }
    
    private void checkDisableXpic(boolean isFarEnd) throws ValidationFailedException {
        checkIfAttrEnabled("Recovery", isFarEnd, ERROR_DISABLE_RECOVERY_FIRST);
        checkIfAttrEnabled("AutoRestore", isFarEnd, ERROR_DISABLE_AUTO_RESTORE_FIRST);
    }
    
    /**
     * Throws the given message when the attribute is present and true. An absent attribute passes.
     */
    private void checkIfAttrEnabled(String attrName, boolean isFarEnd, String errMsg) throws ValidationFailedException {
        Attribute attr = getAttr(attrName, isFarEnd);
        if (attr != null && attr.getBooleanValue()) {
            throw new ValidationFailedException (errMsg);
        }
    }
    
    /**
     * Reads the near-end MOID's stored AdminStatus. Any exception is logged and false is returned.
     */
    private Boolean getCurrentAdminStatus() {
        try {
            return (Boolean)MgtUtil.getInstance().getAttribute(xpicNearEndAttrs.getMOID(), "AdminStatus");
        } catch (Exception e) {
            log.error("Exception occurs in getXpicAdminStatusBeforeChange of XpicPairCallback.", e);
        }
        return false;
    }
    
    /**
     * Reports the edited flag of the group child whose id equals the attribute name. It returns
     * false when the group or the child is not found.
     */
    private boolean isFormNodeEdited(String attrName, boolean isFarEnd) {
        
        AxxFormNode xpicGroupNode = null;
        if (isFarEnd) {
            if (farEndXpicGroup == null) {
                farEndXpicGroup = UIUtils.getFormNodeByName("FarEndXpicGroup");
            }
            xpicGroupNode = farEndXpicGroup;
        } else {
            if (nearEndXpicGroup == null) {
                nearEndXpicGroup = UIUtils.getFormNodeByName("NearEndXpicGroup");
            }
            xpicGroupNode = nearEndXpicGroup;
        }
        if (xpicGroupNode != null){
            for (final AxxFormNode xpicGroupChild: xpicGroupNode.getChildren()) {
                if (attrName.equals(xpicGroupChild.getId())) {
                    return xpicGroupChild.isEdited();
                }
            }
        }
        return false;
    }
    
    private Attribute getAttr(String attrName, boolean isFarEnd){
        return isFarEnd ? 
                xpicFarEndAttrs.getAttribute(attrName) : 
                    xpicNearEndAttrs.getAttribute(attrName);
    }
    
    private void checkXpicMembersFilled(boolean isFarEnd) throws ValidationFailedException {
        checkXpicMembersFilled("Member1", isFarEnd);
        checkXpicMembersFilled("Member2", isFarEnd);
    }
    
    /**
     * The member's label must start with "CT" or "FCT". For example, "FCT2" passes, and any other
     * label throws with Member1 or Member2 named in the message. An absent attribute or a null
     * value passes.
     */
    private void checkXpicMembersFilled(String attrName, boolean isFarEnd) throws ValidationFailedException {
        Attribute member = getAttr(attrName, isFarEnd);
        if (member != null) {
            AxxStringEnum memberEnum = (AxxStringEnum)member.getValue();
            if (memberEnum != null) {
                String memberLabel = memberEnum.getLabel();
                if (!memberLabel.startsWith("CT") && !memberLabel.startsWith("FCT")){
                    throw new ValidationFailedException (String.format(ERROR_XPIC_MEMBER_MUST_BE_FILLED, attrName));
                }
            }
        }
    }
    
    /**
     * Near end only. The RAU IF index comes from the mapping table and its parent MMU is resolved
     * from it. An out-of-service MMU is a hard error, while an out-of-service RAU only asks for
     * confirmation. When no RAU IF row matches, both checks are skipped.
     */
    private void checkMmuAndRauOperStatus(boolean isFarEnd) throws ValidationFailedException, WarningException {
        if (!isFarEnd) {
            rauIfIdx = getRauIfIdx();
            if (rauIfIdx != -1){
                MOID rauIf = genRauIfMoid();
                mmu = RelationSearchUtil.getParent(rauIf, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            
                if (isMmuOoS(mmu)) {
                    throw new ValidationFailedException (ERROR_MMU_MUST_BE_IN_SERVICE);
                }
                if (isRauOoS(mmu)) {
                    // Any dialog result other than 0 is treated as a cancel and aborts validation.
                    if (appContext.showWarningDialog(WARNING_RAU_IS_OUT_OF_SERVICE,
                        CONF_XPIC_TITLE_WARNING, ApplicationContext.TYPE_OK_CANCEL) != 0) {
                        throw new WarningException();
                    }
                }
            }
        }
    }
    
    /**
     * Asked on every AdminStatus edit that passed the earlier checks. A result other than 0 aborts
     * the save.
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
     * On any exception the error is logged and the set {TN} is returned.
     */
    private EnumSet<MLNE.NodeType> getNeType() {  
        MOID ne = MgtUtil.getInstance().getNe(xpicNearEndAttrs.getMOID());
        try {
            return ((EnumSet)MgtUtil.getInstance().getAttribute(ne, "Type"));
        } catch (Exception e) {
            log.error("Exception occurs in getNeType", e);
        }
        return EnumSet.of(MLNE.NodeType.TN);
    }
    
    /**
     * Parses the index part of the near-end MOID as an int, which throws NumberFormatException if
     * it is not numeric. It then scans xfLIMappingEntry for a row with that logical index and
     * description "RAUIF" and returns that row's ifIndex. For example, index "3" and row (3, 17,
     * "RAUIF") give 17. It returns -1 when no row matches.
     */
    private int getRauIfIdx() {
        int entLogicIdx = Integer.parseInt(MOIDUtil.getIndexPart(xpicNearEndAttrs.getMOID()));
        SnmpTable ltMappingSnmpTab = snmpAdapter.getTable("xfLIMappingEntry", 
                new String[]{"liEntLogicalIndex", "liIfIndex", "xfLIIfDescr"}, -1, null);
        int row = ltMappingSnmpTab.getRowCount();
        int rauIfIdx = -1;
        for (int i = 0; i < row; i++) {
            List<Object> rowData = ltMappingSnmpTab.getRow(i);
            // The Integer cell is unboxed here, so the comparison is by value.
            if ((Integer)rowData.get(0) == entLogicIdx && ((String)rowData.get(2)).equals("RAUIF")) { 
                rauIfIdx = (Integer)rowData.get(1);
                break;
            }
        }
        return rauIfIdx;
    }    
    
    /**
     * Builds the RAU IF MOID under the near end's resource id, for example instance "RAU IF:17"
     * when rauIfIdx is 17.
     */
    private MOID genRauIfMoid() {
        return new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:" + rauIfIdx, 
                xpicNearEndAttrs.getMOID().getResourceId());
    }
    
    /**
     * A failed status read is logged and counts as in service, so the failure does not block the
     * save.
     */
    private boolean isMmuOoS(MOID mmu) {
        boolean outService = false;
        try {
            outService = isOutOfService(mmu);
        } catch (Exception e) {
            log.error("Exception occurs in isMmuOoS.", e);
        }
        return outService;
    }
    
    private boolean isOutOfService(MOID moid) throws Exception {
        AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "OperStatus");
        // OperStatus 1 means in service. A null status also counts as in service.
        return operStatus != null && operStatus.value() != 1;
    }

    /**
     * True as soon as one RAU found under the MMU reports out of service. Lookup errors are logged
     * and give false.
     */
    private boolean isRauOoS(MOID mmu) {
        try {
            MOIDList raus = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
            for (final MOID rau : raus) {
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
     * Sets isRecoveryChanged when the Recovery node was edited and the attribute is present, so
     * that postSave refreshes the form.
     */
    private void validateRecovery(boolean isFarEnd) throws ValidationFailedException {
        if (isFormNodeEdited("Recovery", isFarEnd)) {
            Attribute recoveryAttr = getAttr("Recovery", isFarEnd);
            if (recoveryAttr != null) {
                if (recoveryAttr.getBooleanValue()) {
                    enableRecovery(isFarEnd);
                } else {
                    disableRecovery(isFarEnd);
                }
                isRecoveryChanged = true;
            }
        }
    }
    
    /**
     * Enabling Recovery requires the form's AdminStatus to be true. An absent AdminStatus
     * attribute passes.
     */
    private void enableRecovery(boolean isFarEnd) throws ValidationFailedException {
        Attribute adminStatusAttr = getAttr("AdminStatus", isFarEnd);
        if (adminStatusAttr != null && !adminStatusAttr.getBooleanValue()) {
            throw new ValidationFailedException (ERROR_ENABLE_XPIC_FIRST);
        }
    }

    /**
     * Disabling Recovery requires Auto Restore to be off and no active XPIC Recovery alarm on this
     * RAU IF.
     */
    private void disableRecovery(boolean isFarEnd) throws ValidationFailedException {
        checkIfAttrEnabled("AutoRestore", isFarEnd, ERROR_DISABLE_RECOVERY_FAILED);
        checkIfRecoveryInProgress();
    }
    
    private void checkIfRecoveryInProgress() throws ValidationFailedException {
        // Scans alarmEntry for a row whose class is "RAU IF", whose instance equals this RAU IF's
        // Moi, and whose problem is "XPIC Recovery".
        String moi = getRauIfMoi();
        SnmpTable alarmEntry  = snmpAdapter.getTable("alarmEntry", new String[] {
                "alarmManagedObjectClass", "alarmManagedObjectInstance", "alarmSpecificProblem" }, -1, null);
        int row = alarmEntry.getRowCount();
        for (int i=0; i<row; i++) {
            List<Object> rowData = alarmEntry.getRow(i);
            if ("RAU IF".equals(rowData.get(0)) && moi.equals(rowData.get(1)) && "XPIC Recovery".equals(rowData.get(2))){
                throw new ValidationFailedException (ERROR_RECOVERY_IN_PROGRESS);
            }
        }
    }
    
    /**
     * get Moi value from RAU IF entity
     */
    private String getRauIfMoi() {
        // Looks the index up only when the admin status check has not already set it during this
        // validation.
        if (rauIfIdx == -1) {
            rauIfIdx = getRauIfIdx();
        }
        return rauIfIdx != -1 ?
                (String) resource.getAttribute(genRauIfMoid(), "Moi") :
                    "";
    }
    
    /**
     * Enabling Auto Restore requires Recovery to be true in the form.
     */
    private void validateAutoRestore(boolean isFarEnd) throws ValidationFailedException {
        if (isFormNodeEdited("AutoRestore", isFarEnd)) {
            Attribute recoveryAttr = getAttr("AutoRestore", isFarEnd);
            if (recoveryAttr != null && recoveryAttr.getBooleanValue()) {
                Attribute adminStatusAttr = getAttr("Recovery", isFarEnd);
                if (adminStatusAttr != null && !adminStatusAttr.getBooleanValue()){
                    throw new ValidationFailedException(ERROR_ENABLE_RECOVERY_FIRST);
                }
            }
        }
    }
    
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        super.postSave(appContext, moList);
        
        if (isAdminStatusChanged(moList)) {
            // Uses the MMU found during validation. It can be MOID.NULL when no RAU IF row
            // matched.
            new XpicPairHwRestartTipManager(mmu, isMmuRestart).display();
        }
        
        if (isRecoveryChanged) {
            try {
                Thread.sleep(101);
            } catch (InterruptedException e) {
            }
            UIUtils.getFormViewer().refresh();
            isRecoveryChanged = false;
        }
    }
    
    /**
     * Uses the first list that has a non-null AdminStatus. For example, a pre-save value of false
     * with a saved value of true gives true, so the tip is shown.
     */
    private boolean isAdminStatusChanged(MoAttributeList[] moList) {
        for (final MoAttributeList moAttri : moList) {
            Attribute adminStatusAttr = moAttri.getAttribute("AdminStatus");
            if (adminStatusAttr != null && adminStatusAttr.getValue() != null) {
                return (adminStatusBeforeChange != adminStatusAttr.getBooleanValue());
            }  
        }
        return false;
    }
}
