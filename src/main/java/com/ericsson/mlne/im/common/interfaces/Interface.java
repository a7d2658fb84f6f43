/*
 * Represents one interface managed object: it reads attributes through the resource and the shared
 * getAttribute helper, and derives labels, alarm severity, port number, module names and sync or
 * protection flags. Two values are cached per instance after the first read, the port number from
 * the SNMP index and the connector-present flag, so later changes to either are not seen.
 * getIfInRepair walks the relation service and slot Status attributes to decide whether the owning
 * unit is in repair. setAttributes checks it before every write and refuses the write with a
 * dialog when it returns true. setAdminStatus writes the new state, then polls OperStatus until it
 * matches or six retries pass.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Interface extends MrBean implements IMC {
    private static final long serialVersionUID = 4000572928685420413L;

    private static final String ATTR_CONNECTOR_PRESENT = "ConnectorPresent";

    private static final String ATTR_MOC = "Moc";
    private static final String ATTR_MOI = "Moi";
    private static final String ATTR_ADMIN_STATUS = "AdminStatus";


    // lazy instantiation
    private int instance = -1;
    /**
     * Holds TRUTH_VALUE 1 or 2 once getConnectorPresent has run; null means it has not been
     * fetched yet.
     */
    private AxxEnum connectorPresentCache = null; // cache the connector present status, do not
                                                  // fetch twice

    public Interface(MBeanInfo info) {
        super(info);
    }

    /**
     * The system type is read from the network element that contains this interface, not from the
     * interface itself.
     */
    public AxxEnum getSystemType() {
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        AxxEnum systemType = (AxxEnum) getAttribute(neMoid, "SystemType");
        return systemType;

    }

    /**
     * Get the "Moc" attribute.
     * 
     * @return A String containing the attribute value.
     */
    public String getMoc() {
        return (String) resource.getAttribute(moid, ATTR_MOC);
    }

    /**
     * Get the "Moi" attribute.
     * 
     * @return A String containing the attribute value.
     */
    public String getMoi() {
        return (String) resource.getAttribute(moid, ATTR_MOI);
    }

    /**
     * Get a label consisting of the concatenation of the Moc and Moi attributes, e.g. "XF_E1_TRI 1"
     * 
     * @return a label consisting of the concatenation of the Moc and Moi attributes.
     */
    public String getMocMoi() {
        // Built from two attribute reads joined by one space; a null attribute appears as the text
        // null.
        return (String) getAttribute(moid, ATTR_MOC) + " " + (String) getAttribute(moid, ATTR_MOI);
    }

    /**
     * Get a label for an interface, e.g. "XF_E1_TRI 1".
     * 
     * @return a label for this interfaces.
     */
    public String getLabel() {
        return getMocMoi();
    }

    /**
     * Get the most severe alarm on an interface
     * 
     * @return an AxxEnum representing the most severe alarm on this interface, 5 when no alarm is
     *         found, or 6 when the alarm filter cannot be parsed.
     */
    public AxxEnum getMostSevereAlarm() {
        /*
         * Ask the Fault Manager for the alarms whose source is this managed object.
         */
        try {
            // The filter matches alarms whose Source equals this object's MOID string.
            NotExprFilter filter = new NotExprFilter("Source='" + moid.toString() + "'");
            Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(filter);
            // A null severity means no matching alarm and maps to 5; any other severity keeps its
            // numeric value under MLCRAFT_SEVERITY.
            return (sev != null) ? new AxxEnum(sev.value(), "MLCRAFT_SEVERITY") : new AxxEnum(
                5, "MLCRAFT_SEVERITY");
        } catch (ParseException e) {
            log.error(e);
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
    }

    /**
     * @see com.ericsson.mlcraft.IMC#getMostSevereAlarmFromLog(no.dravivio.mgt.MOID)
     */
    public AxxEnum getMostSevereAlarmFromLog(final MOID realMoid) {

        // The given MOID is ignored; the result is always the live Fault Manager query for this
        // object.
        return this.getMostSevereAlarm();
    }

    /**
     * Get the interface (port) number for this interface
     * 
     * @return the interface number
     */
    public int getInstance() {
        // -1 marks the value as not yet computed; the interface number is derived once from the
        // SNMP index and then cached for this instance.
        if (instance == -1) {
            instance = (int) StaticSnmpIdxHelper.instance().getIfNr(getIndex());
        }

        return instance;
    }

    // this code enables an internal cache for the ConnectorPresent
    public AxxEnum getConnectorPresent() {
        // Fetched only on the first call. A value of 1 maps to TRUTH_VALUE 1. Any other value, a
        // null, a non-Integer value or any thrown error maps to 2 and is cached as well, so a
        // failed read is not retried.
        if (connectorPresentCache == null) {
            try {
                Integer retVal = (Integer) resource.getAttribute(moid, ATTR_CONNECTOR_PRESENT);
                if (retVal.intValue() == 1) {
                    connectorPresentCache = new AxxEnum(1, "TRUTH_VALUE");
                } else {
                    connectorPresentCache = new AxxEnum(2, "TRUTH_VALUE");
                }
            } catch (Throwable re) {
                connectorPresentCache = new AxxEnum(2, "TRUTH_VALUE");
            }
        }

        return connectorPresentCache;
    }

    /**
     * Returns true if corresponding slot of the interface is in REPAIR mode, in protected scenario if
     * corresponding slots of both working and protection units are in REPAIR mode, and false
     * otherwise
     * 
     * @return true if any of corresponding slot of the interface is IN REPAIR mode
     */

    public Boolean getIfInRepair() {
        // Decides in-repair status by one of three paths. The listed XF_MLE classes are never in
        // repair. An interface under a protected MMU needs both its working slot and the paired
        // slot outside states 0 and 6. Otherwise a single parent slot is checked, and MSP
        // interfaces again need both paired slots.
        boolean isProtectedIF = false;

            Boolean retVal = new Boolean(false);
            String[] toClass = new String[1];
            toClass[0] = "com.ericsson.mlne.im.common.physical.Slot";
            
            // Instances of these three classes return false before any relation lookup.
            if (context.getManagementServer().isInstanceOf(moid,
                                                           "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE")
                || context.getManagementServer().isInstanceOf(moid,
                                                              "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE")
                || context.getManagementServer().isInstanceOf(moid,
                                                              "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE"))
                return retVal;
            
            RelationResult result[];
            try {
                // Looks for an MMU ancestor through the child-to-parent AXXRelation, searching up
                // to 6 levels; only the first match is used.
                result =
                    context.getRelationService().getReferencedMBeans("AXXRelation", "child", moid,
                                                                     "parent",
                                                                     new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" },
                                                                     6);

                if (result.length > 0) {
                    // The protection flag is read from the MMU as soon as any one of these six
                    // far-end classes is missing within 3 levels. Only when all six are found does
                    // isProtectedIF stay false, and then the unprotected path runs.
                    if (RelationSearchUtil.getParent(moid,
                                                     "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
                    else if (RelationSearchUtil.getParent(moid,
                                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
                    else if (RelationSearchUtil.getParent(moid,
                                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
                    else if (RelationSearchUtil.getParent(moid,
                                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
                    else if (RelationSearchUtil.getParent(moid,
                                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
                    else if (RelationSearchUtil.getParent(moid,
                                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End", 3) == null)
                        isProtectedIF = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();

                }
            } catch (RelationNotFoundException e1) {
                // A missing relation leaves isProtectedIF false, so the unprotected path is taken.
                e1.printStackTrace();

            }
            // Slot Status values 0 and 6 are the only ones treated as not in repair, here and in
            // the paths below.
            if (isProtectedIF) {

                // The working slot comes from the slot number in this interface's SNMP index, and
                // its MOID is built on the same resource ID.
                long ifSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(getIndex());
                long protSlotIdx1 = StaticSnmpIdxHelper.instance().getSlotIdx(ifSlotNo);
                MOID protSlot1Moid =
                    new MOID("com.ericsson.mlne.im.common.physical.Slot", Util.createOID("Slot",
                                                                                         protSlotIdx1),
                             resource.getRID());
                AxxEnum protSlot1Status = (AxxEnum) getAttribute(protSlot1Moid, "Status");

                if (protSlot1Status.value() != 0 && protSlot1Status.value() != 6) {

                    // The paired slot is read only when the working slot is already outside 0 and
                    // 6, and both must be outside for true. Example: statuses 3 and 6 give false,
                    // while 3 and 4 give true.
                    long protSlotIdx2 = StaticSnmpIdxHelper.instance().getSlotIdx(Util.getPairSlot(ifSlotNo));
                    MOID protSlot2Moid =
                        new MOID("com.ericsson.mlne.im.common.physical.Slot",
                                 Util.createOID("Slot", protSlotIdx2), resource.getRID());
                    AxxEnum protSlot2Status = (AxxEnum) getAttribute(protSlot2Moid, "Status");
                    if (protSlot2Status.value() != 0 && protSlot2Status.value() != 6) {
                        retVal = new Boolean(true);
                    }
                }
            } else {

                RelationResult result1[];
                try {

                    result1 =
                        context.getRelationService().getReferencedMBeans("AXXRelation", "child",
                                                                         moid, "parent", toClass, 7);
                    // Exactly one parent slot within 7 levels is required; zero matches or several
                    // leave the result false.
                    if (result1.length == 1) {
                        MOID slotMoid = result1[0].getMOID();

                        // An interface counts as MSP if it is one itself or has an MSP ancestor
                        // within 8 levels.
                        boolean isMSP =
                            context.getManagementServer().isInstanceOf(moid,
                                                                       "com.ericsson.mlne.im.app.ltu.interfaces.MSP");
                        if (!isMSP) {
                            MOID parentMSP = null;
                            parentMSP =
                                RelationSearchUtil.getParent(moid,
                                                             "com.ericsson.mlne.im.app.ltu.interfaces.MSP",
                                                             8);
                            if (parentMSP != null) {
                                isMSP =
                                    context.getManagementServer().isInstanceOf(parentMSP,
                                                                               "com.ericsson.mlne.im.app.ltu.interfaces.MSP");
                            }
                        }
                        if (isMSP) {
                            long ifSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(getIndex());
                            long protSlotIdx1 = StaticSnmpIdxHelper.instance().getSlotIdx(ifSlotNo);
                            MOID protSlot1Moid =
                                new MOID("com.ericsson.mlne.im.common.physical.Slot",
                                         Util.createOID("Slot", protSlotIdx1), resource.getRID());
                            AxxEnum protSlot1Status = (AxxEnum) getAttribute(protSlot1Moid, "Status");

                            long protSlotIdx2 =
                                StaticSnmpIdxHelper.instance().getSlotIdx(Util.getPairSlot(ifSlotNo));
                            MOID protSlot2Moid =
                                new MOID("com.ericsson.mlne.im.common.physical.Slot",
                                         Util.createOID("Slot", protSlotIdx2), resource.getRID());
                            AxxEnum protSlot2Status = (AxxEnum) getAttribute(protSlot2Moid, "Status");
                            // Both slots are read here, and the result is true only when neither
                            // one is in state 0 or 6.
                            boolean slot1Accessible =
                                (protSlot1Status.value() == 0 || protSlot1Status.value() == 6);
                            boolean slot2Accessible =
                                (protSlot2Status.value() == 0 || protSlot2Status.value() == 6);
                            retVal = new Boolean(!slot1Accessible && !slot2Accessible);

                        } else {
                            // In the non-MSP case only the single related slot is tested.
                            AxxEnum slotStatus = (AxxEnum) getAttribute(slotMoid, "Status");
                            if (slotStatus.value() != 0 && slotStatus.value() != 6) {
                                retVal = new Boolean(true);
                            }
                        }
                    }
                } catch (RelationNotFoundException e) {
                    log.error(e);
                }
                // The unprotected branch returns here; the final return serves the protected
                // branch and the early XF_MLE exit.
                return retVal;
            }
            

        return retVal;

    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException,
                                                                        OperationException {
        // Every attribute write goes through this check first. When the unit is in repair, the
        // user sees a dialog naming this interface's label and null is returned without calling
        // the superclass, so nothing is written.
        if (this.getIfInRepair()) {
            // No value should be written as the slot is marked as in repair
            TranslationManager tm = TranslationManager.getInstance();
            Dialog.showDialog(tm.getFormattedString("$MLCraftCommon.UNIT_IN_REPAIR_ERROR",
                                                    new String[] { this.getLabel() }));
            return null;
        } else {
            return super.setAttributes(attributes);
        }
    }

    public void setAdminStatus(AxxEnum newAdminStatus) {
        // The new status is written as its raw value, then OperStatus is polled because the
        // element applies the change asynchronously.
        resource.setAttribute(moid, ATTR_ADMIN_STATUS, newAdminStatus.getValue());

        // confirm status change
        boolean finished = false;
        int i = 0;

        // a change to adminStatus is communicated from NE asynchronously >> check status
        // continuously
        while (!finished && i < 6) {
            // Each pass compares the numeric values of the requested admin status and the current
            // OperStatus. A mismatch waits at least 1001 ms and counts one retry, so after six
            // mismatches (about six seconds) the method returns without confirming.
            AxxEnum operStatus = (AxxEnum) getAttribute(moid, "OperStatus");

            if (newAdminStatus.value() != operStatus.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (InterruptedException e) {
                    // An interrupted sleep is logged without counting a retry, so the loop runs
                    // again.
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    /**
     * Returns the base URL used to launch the element manager for this interface.
     */
    public String getEemLaunchBaseURL() {
        // The helper is looked up for this interface's resource, which must be an SnmpResource for
        // the cast to succeed.
        return MLTN_EEMLaunchHelper.instance((SnmpResource) resource).getURLBase(moid);
    }

    /**
     * Get the label of the module this interface belongs to.
     * 
     * @return the module label
     */
    public String getModuleLabel() {

        MOID neMoid = MgtUtil.getInstance().getNe(moid);   
        MOID moduleMoid;

        // MMU cn_x10_release2
        if (MMUUtil.isCNX10Release2(neMoid)) {
            moduleMoid = MMUUtil.getMMUForCN(neMoid, true, true);
         // normal case   
        } else {
            moduleMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Module", 8);
        }
        String name = "";
        // The result is the module's Label attribute exactly as returned; the empty initial value
        // is always replaced.
        name = (String) getAttribute(moduleMoid, "Label");

        return name;
    }

    /**
     * Get the Moc and Moi of the parent module, or an empty string if none is found.
     * 
     * @return the unit id
     */
    public String getUnitId() {
        try {
            RelationService relService = getContext().getRelationService();

            String toClass = "com.ericsson.mlne.im.common.physical.Module";
            // Searches any relation type up to 10 levels for a Module parent and labels it with
            // the first match's Moc and Moi joined by a space. No match, or a missing relation,
            // yields an empty string.
            RelationResult result[] =
                relService.getReferencedMBeans("*", "child", moid, "parent",
                                               new String[] { toClass }, 10);
            String unitId = null;

            if (result.length > 0) {
                unitId =
                    (String) getAttribute(result[0].getMOID(), "Moc") + " "
                        + (String) getAttribute(result[0].getMOID(), "Moi");
                return unitId;
            }
        } catch (RelationNotFoundException e) {
            log.error(e);
        }

        return new String("");

    }

    /**
     * @return the translated "not applicable" text
     */
    public String getServiceClass() {
        TranslationManager tm = TranslationManager.getInstance();
        String serviceClass = tm.getString("$MLCraftCommon.NA");
        return serviceClass;

    }

    /**
     * Method used to get the Variant.
     */
    public int getVariant() {
        // A null Variant yields 0.
        Integer variant = ((Integer) resource.getAttribute(moid, "Variant", true));
        if (variant != null)
            return variant.intValue();
        return 0;
    }

    /**
     * Method used to return whether the SyncCandidateNominee attribute is available for a trib port
     */
    public boolean getSyncCandidate() {
        // Reports only whether the attribute has a value, not what that value is;
        // getSyncCandidateNominee interprets it.
        Integer syncCandidateNominee =
            ((Integer) resource.getAttribute(moid, "SyncCandidateNominee", true));
        if (syncCandidateNominee != null) {
            return true;
        }
        return false;
    }

    /**
     * Method used to return the Sync Candidate status of a trib port
     */
    public boolean getSyncCandidateNominee() {
        Integer syncCandidateNominee =
            ((Integer) resource.getAttribute(moid, "SyncCandidateNominee", true));
        if (syncCandidateNominee != null) {
            // Any non-zero value counts as nominated; a null attribute counts as not nominated.
            if (syncCandidateNominee.intValue() != 0)
                return true;
            else
                return false;
        }
        return false;
    }

    public boolean getLLUnableToProtectAlarmCapability() {
        ByteArray protectCapability = null;
        try {
            // An EnvironmentException is logged and leaves the capability null, which the return
            // treats as false.
            protectCapability =
                (ByteArray) resource.getAttribute(moid, "LLUnableToProtectAlarmCapability");
        } catch (EnvironmentException ee) {
            log.error(ee);
        }
        // The capability is bit position 1 of the attribute's bytes.
        return protectCapability == null ? false : BitsWrap.getBitValue(protectCapability.byteValue(), 1);
    }
}
