/*
 * Exposes a network element's software-upgrade properties and actions as a bean for the GUI, and
 * runs a poller that tracks the upgrade state. For stand-alone equipment the state is derived by
 * reading admin and oper status from each load-module upgrade row and testing a fixed sequence of
 * predicates; other equipment reports a fixed state. That state selects one of two shared
 * state-controller singletons, which receive the start, abort, activate and confirm calls and the
 * poller's change checks. A second group of methods reads SwGlobalState and the release or
 * load-module tables through the management service, then writes AdminStatus codes on their rows
 * to cancel, activate or confirm. onCreate must run before any method that touches the poller.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlcraft.common.topology.PollerEventHandler;
import com.ericsson.mlcraft.common.util.BITS_BitSet;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.common.software.upgrade.lcn.StateNoUpgrade;
import com.ericsson.mlne.im.common.software.upgrade.lcn.StateUpgradeInProgress;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Has a public constructor taking MBeanInfo and a lazy singleton from instance(); all instances
 * share the static controller field.
 */
public class SoftwareUpgrade extends MrBean implements IMC {

    private static final long serialVersionUID = -1319438256119184321L;
    /**
     * Created on the first instance() call with a null MBeanInfo and returned by every later call.
     */
    private static SoftwareUpgrade theOne;

    /**
     * Static, so all instances share it; each getStateController or setStateController call
     * replaces it with the controller for the given state and points it at the calling bean's
     * moid.
     */
    private static SoftwareUpgradeStateController suStateController;
    /**
     * Created and started only in onCreate; setStartModuleUpgrade and updatePollingInterval
     * dereference it, so both need onCreate to have run first.
     */
    private Poller suPoller;

    /**
     * Set true by setStartModuleUpgrade and cleared by any call to setUpgradeCommandSent, so the
     * GUI can hold back repeated start commands.
     */
    private boolean upgradeCommandSent;
    /**
     * Attribute names of table references: the module upgrade table is read from this bean's MOID,
     * the board software table from the element MOID.
     */
    private static final String LOAD_MODULE_UPGRADE_TABLE = "LoadModuleUpgradeTable";
    private static final String BOARD_SOFTWARE_TABLE = "BoardSoftwareTable";

    /**
     * Shown by getProgressText only for derived state 2.
     */
    private static final String PROGRESS_TEXT_UPGRADE_FINISHED_OK = "Upgrade finished successfully!";

    /**
     * Shown together with INFO_TEXT_2 in states 1 and 2, ahead of the traffic note.
     */
    private static final String INFO_TEXT_1 = "When installation is completed the node need to restart in order to activate the new software module release.";
    private static final String INFO_TEXT_2 = "During the restart the connection with the node will be temporarily lost.";

    private static final String INFO_TEXT_3 = "The installation is now completed. The node is restarting.";

    /**
     * Appended in getInfoText for states 1 and 2 when getTrafficDisturbance finds no disturbing
     * module.
     */
    private static final String INFO_TEXT_NOT_TRAFFIC_DISTURBING = "If the activation will disrupt traffic you will be asked to approve this. Please stand by!";
    private static final String INFO_TEXT_TRAFFIC_DISTURBING_1 = "WARNING: The activation will disrupt traffic!";
    private static final String INFO_TEXT_TRAFFIC_DISTURBING_2 = "Click Activate if you accept the traffic disruption.";
    private static final String INFO_TEXT_ABORT_PENDING = "A command to cancel the upgrade has been sent.<br><br>This might take several minutes. Please wait...";
    private static final String INFO_TEXT_NO_UPGRADE = "There is no longer an upgrade in progress.<br><br>Click OK to return to the Software Upgrade start page.";

    /**
     * Compared with the TrafficDisturbance attribute of a board-software row; any other value
     * counts as not disturbing.
     */
    private static final Integer TRAFFIC_DISTURBANCE__DISTURBING = 2;

    /**
     * Interval while the derived state is 0; updatePollingInterval switches between this and the
     * in-progress value, in the poller's own units.
     */
    private static final Integer SU_POLL_INTERVAL_NO_UPGRADE = 30;
    private static final Integer SU_POLL_INTERVAL_UPGRADE_IN_PROGRESS = 5;

    /**
     * These match the values stored under IS_UPGRADE_ACTIVED: 1 when the activated and current
     * revisions are equal, 2 when they differ, 3 after a cancel through setActivateCancelUpgrade.
     */
    private static final int UPGRADE_TO_CURRENT_SBL = 1;
    private static final int UPGRADE_TO_OTHER_SBL = 2;
    private static final int UPGRADE_IS_CANCELLED = 3;

    /**
     * A revision is R, one or two digits, one or two capital letters, and in the second form one
     * to three trailing digits; compareRevisions uses matches(), so the whole string must fit.
     */
    private static final String NO_PREL_REV_PATTERN = "([R]{1})([0-9]{1,2})([A-Z]{1,2})";
    private static final String PREL_REV_PATTERN = "([R]{1})([0-9]{1,2})([A-Z]{1,2})([0-9]{1,3})";
    /**
     * Error codes from compareRevisions; they are below -1, so callers can tell them apart from an
     * ordinary older result.
     */
    private static final int ILLEGAL_FORMAT_REV1 = -91;
    private static final int ILLEGAL_FORMAT_REV2 = -92;
    private static final int ILLEGAL_FORMAT_REV1_AND_REV2 = -93;
    /**
     * The longest string the second pattern accepts has eight characters, for example R12AB123, so
     * this limit rejects that case even though the regex matches it.
     */
    private static final int REVSTRING_MAXLEN = 7;

    /**
     * When true, getAllowManualConfirm returns false and getAllowManualActivate is true only
     * through traffic disturbance.
     */
    private boolean isSoftwareUpgradeFromCraftFlg = false;

    /**
     * Pieces of the viewer command that setConfirmUpgrade builds to open the chassis form.
     */
    private static String FORM_PROTOCOL = "form://";
    private static String NE_TN_CHASSIS_FORM = "../res/forms/mltn_ne_chassis.form";
    // MLCN
    private static String NE_CN_CHASSIS_FORM = "../res/forms/MLCN/NE_Overview.form";

    /**
     * Compared with SwGlobalState values read through the management service in setCancelUpgrade.
     */
    private static int GLOBAL_STATE_MANUAL_STARTED = 4;
    private static int GLOBAL_STATE_WAIT_FOR_ACTIVED = 5;

    /**
     * Passes the MBeanInfo to MrBean; instance() passes null.
     */
    public SoftwareUpgrade(MBeanInfo info) {
        super(info);
    }

    public static SoftwareUpgrade instance() {
        if (theOne == null) {
            theOne = new SoftwareUpgrade(null);
        }
        return theOne;
    }

    /**
     * @category IMC
     */
    @Override
    public void onCreate() {
        // The poller is fetched by name, given the inner handler and started, then set to the slow
        // interval until the first state check decides otherwise.
        suPoller = Poller.Instance("SoftwareUpgradePoller");
        suPoller.addEventHandler(new SoftwareUpgradePollerEventHandler());
        suPoller.start();
        suPoller.setPollingInterval(SU_POLL_INTERVAL_NO_UPGRADE);
    }

    /**
     * Stand-alone equipment gets a state derived from its module table; every other type gets 6,
     * which setStateController maps to the no-upgrade controller through its default case.
     */
    public AxxEnum getState() {
        AxxEnum state = null;
        if (isStandAlone()) {
            state = getLcnUpgradeState();
        } else {
            state = new AxxEnum(6/* SW_UPGRADE_STATE_RAU_IN_PROGRESS */, "SW_UPGRADE_STATE");
        }
        return state;

    }

    /**
     * Reads the raw SwGlobalState bits and looks them up in a table that is rebuilt on each call.
     * The lookup relies on BITS_BitSet equals and hashCode; a pattern absent from the table makes
     * get return null, the unboxing then throws, and the catch returns null, as it does for any
     * other exception.
     */
    public AxxEnum getSwGlobalState() {
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "SwGlobalState");
        Hashtable<BITS_BitSet, Integer> mapper = new Hashtable<BITS_BitSet, Integer>();
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x80 }), new Integer(0));// INACTIVE
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x40 }), new Integer(1));// ABORTED
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x20 }), new Integer(2));// ACTIVATE_PENDING
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x21 }), new Integer(7));// invalid
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x10 }), new Integer(3));// TESTING
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x11 }), new Integer(3));// TESTING
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x8 }), new Integer(4));// MANUAL_STARTED
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x4 }), new Integer(5));// WAIT_FOR_ACTIVATE
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x5 }), new Integer(7));// invalid
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x2 }), new Integer(6));// IN_PROGRESS
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x3 }), new Integer(6));// IN_PROGRESS
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x1 }), new Integer(7));// invalid
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x0, (byte) 0x80 }), new Integer(8));// FAILED
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x1, (byte) 0x40 }), new Integer(7));// invalid
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x0, (byte) 0x40 }), new Integer(9));// INTEGRITY_CHECK
        try {
            int enumVal = (mapper.get(new BITS_BitSet(bits))).intValue();
            return new AxxEnum(enumVal, "SW_GLOBAL_STATE");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Re-derives the state first, which for stand-alone equipment means a full table scan, and
     * then picks the controller.
     */
    public SoftwareUpgradeStateController getStateController() {
        setStateController(getState());
        return suStateController;
    }

    /**
     * Lets callers that already hold a state skip that scan, as the poller handler does.
     */
    public SoftwareUpgradeStateController getStateController(AxxEnum state) {
        setStateController(state);
        return suStateController;
    }

    /**
     * States 1 to 5 select the in-progress controller; 0 and any other value, such as 6 from
     * non-stand-alone equipment, select the no-upgrade controller.
     */
    public void setStateController(AxxEnum state) {
        switch (state.value()) {
        case 0:
            suStateController = StateNoUpgrade.instance();
            break;

        case 1:
        case 2: // deliberate fall through
        case 3: // deliberate fall through
        case 4: // deliberate fall through
        case 5: // deliberate fall through
            suStateController = StateUpgradeInProgress.instance();
            break;

        default:
            suStateController = StateNoUpgrade.instance();
            break;
        }
        // Without this, the shared controller would act on the MOID of whichever bean set it last.
        suStateController.setMOID(moid);
    }

    /**
     * @category Getters
     */
    public String getProgressText() {
        // Only state 2 yields text; any other state gives an empty string.
        AxxEnum state = getState();
        String progressText = "";

        switch (state.value()) {
        case 2:
            progressText = PROGRESS_TEXT_UPGRADE_FINISHED_OK;
            break;

        default:
            break;

        }
        return progressText;
    }

    /**
     * @category Getters
     */
    public String getInfoText() {
        // Each case wraps fixed text in HTML for a GUI label; states outside 0 to 5 give an empty
        // string.
        AxxEnum state = getState();
        String infoText = "";

        switch (state.value()) {
        case 0:
            infoText = new String("<html><h3><span style=\"color:red;\">" + INFO_TEXT_NO_UPGRADE + "</span></h3></html>");
            break;

        case 1:
        case 2:
            // getTrafficDisturbance scans two tables, so this branch costs table reads on every
            // call.
            if (getTrafficDisturbance()) {

                infoText = new String("<html>" + INFO_TEXT_1 + "<br>" + "<br>" + INFO_TEXT_2 + "<br>" + "<br>"
                        + "<h3><span style=\"color:red;\">" + INFO_TEXT_TRAFFIC_DISTURBING_1 + "</span></h3>"
                        + "<BR>" + INFO_TEXT_TRAFFIC_DISTURBING_2 + "</html>");
            } else {
                infoText = new String("<html>" + INFO_TEXT_1 + "<br>" + "<br>" + INFO_TEXT_2 + "<br>" + "<br>"
                        + INFO_TEXT_NOT_TRAFFIC_DISTURBING + "</html>");
            }
            break;
        case 3:
            infoText = new String("<html>" + INFO_TEXT_3 + "<br>" + "<br>" + INFO_TEXT_2 + "</html>");
            break;
        case 4:
            // The failed module's oper-status label is shown in red; the span is empty when no row
            // has a failing oper status.
            infoText = new String("<html><h3><span style=\"color:red;\">"
                    + getOperStatusTextForFirstFoundFailedModule() + "</span></h3></html>");
            break;
        case 5:
            infoText = new String(
                    "<html><h3><span style=\"color:red;\">" + INFO_TEXT_ABORT_PENDING + "</span></h3></html>");
            break;
        default:
            break;

        }
        return infoText;
    }

    /**
     * @category Setters
     */
    public void setStartModuleUpgrade(Integer loadModuleIndex) {
        // The controller is chosen from a fresh state read, so the start goes to whichever
        // controller matches the current module table.
        getStateController().startUpgrade(loadModuleIndex);
        // Shorten poller period to reflect up-coming change in state.
        suPoller.setPollingInterval(SU_POLL_INTERVAL_UPGRADE_IN_PROGRESS);
        // Set after the command, so the GUI blocks a second start until setUpgradeCommandSent
        // clears the flag.
        upgradeCommandSent = true;
    }

    public int getStartModuleUpgrade() {
        // Fixed value; the property is driven through its setter.
        return 0;
    }

    public void setRestartUpgrade(boolean value) {
        // A restart reuses startUpgrade with index 0, and the argument is not read.
        getStateController().startUpgrade(0);
    }

    public boolean getRestartUpgrade() {
        return true;
    }

    public void setAbortUpgrade(boolean value) {
        getStateController().abortUpgrade();
    }

    public boolean getAbortUpgrade() {
        return true;
    }

    public boolean getAllowAbortUpgrade() {
        // Abort is offered in every derived state except 0, no upgrade, and 5, abort pending; for
        // example, state 1 returns true.
        AxxEnum state = getState();
        return (!((state.value() == 5) || (state
                .value() == 0)));
    }

    /**
     * These properties are pure interaction points. They're always displayed as "true"
     */
    public void setActivate(boolean value) {
        getStateController().activate();
    }

    public void setConfirm(boolean value) {
        getStateController().confirm();
    }

    public boolean getActivate() {
        return true;
    }

    public boolean getConfirm() {
        return true;

    }

    public boolean getAllowManualActivate() {
        // Manual activation is offered in state 2 unless the craft flag is set, and in any state
        // when a finished module would disturb traffic.
        boolean isNeedToManualActive = (getState().value() == 2) && !getIsSoftwareUpgradeFromCraft();
        return (isNeedToManualActive || getTrafficDisturbance());
    }

    public boolean getAllowManualConfirm() {
        // Confirm is offered only in derived state 3, and only when the craft flag is false.
        return (!getIsSoftwareUpgradeFromCraft() && (getState().value() == 3));

    }

    /**
     * Returns true as soon as one finished module, matched by product number to a board-software
     * row of the element, has TrafficDisturbance equal to 2. An empty finished list, or any of the
     * caught exceptions, gives false.
     */
    public boolean getTrafficDisturbance() {
        ManagementServer managementServer = context.getManagementServer();
        // The board-software table hangs on the element MOID, while the finished list comes from
        // this bean's own module table.
        MOID MUTPMoid = IMUtil.getInstance().getNe(moid);
        TableRef loadModulesRef = (TableRef) getAttribute(MUTPMoid, BOARD_SOFTWARE_TABLE);
        List<String> finishedProdNoList = getFinishedProdNoList();
        Integer nrOfModules = finishedProdNoList.size();
        try {
            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(),
                    managementServer);
            String[] cols = { "ProductNumber" };
            // A new row iterator is created for each product number, so the work is finished
            // modules times board rows; 2 products and 10 rows mean 20 row reads.
            for (int index = 0; index < nrOfModules; index++) {
                String prodNo = finishedProdNoList.get(index);
                AxxIterator<?> iter = entries.getRowIterator(cols);
                while (iter.hasNext()) {
                    Object[] o = iter.next_n(1);
                    if (o.length > 0) {
                        MoAttributeList atts = (MoAttributeList) o[0];
                        Attribute prodNoAttr = atts.getAttribute("ProductNumber");
                        String unitProdNo = (String) prodNoAttr.getValue();
                        if (unitProdNo.compareTo(prodNo) == 0) {
                            // This local moid shadows the field, so the read below targets the
                            // matched board row.
                            MOID moid = atts.getMOID();
                            Integer trafficDisturbance = (Integer) managementServer.getAttribute(moid,
                                    "TrafficDisturbance");
                            // intValue on both sides compares the numbers rather than Integer
                            // identity.
                            if (trafficDisturbance.intValue() == TRAFFIC_DISTURBANCE__DISTURBING
                                    .intValue()) {
                                return true;
                            }
                        }
                    }
                } // while
            } // for
            return false;
        } catch (ClassNotFoundException e) {
            log.error(e);
            return false;
        } catch (MBeanException e) {
            log.error(e);
            return false;
        } catch (OperationException e) {
            log.error(e);
            return false;
        }

    }

    /**
     * This property is a flag, to prohibit the GUI from sending over several upgrade commands while waiting for the
     * poller to switch modes.
     */
    public void setUpgradeCommandSent(boolean dummy) {
        // The argument is ignored; any set clears the flag, which releases the start lock.
        upgradeCommandSent = false;
    }

    public boolean getUpgradeCommandSent() {
        return upgradeCommandSent;
    }

    // ======================================================

    private boolean isStandAlone() {
        // Only these three equipment types count as stand-alone; for them, getState derives the
        // state from the module table.
        return (resource.getEquipmentType().equals("MLCS")
                || resource.getEquipmentType().equals("MLCN") || resource.getEquipmentType().equals("POD"));
    }

    /**
     * The predicates run in a fixed priority order and the first that holds wins, so a module in
     * error hides others still in progress. Example: row 0 with admin 1 and oper 5, and row 1 with
     * oper 2, gives 4, not 1.
     */
    private AxxEnum getLcnUpgradeState() {
        List<AxxEnum> adminStatusList = new ArrayList<AxxEnum>();
        List<AxxEnum> operStatusList = new ArrayList<AxxEnum>();
        // Both lists are filled in one table pass and then read by every predicate, so the table
        // is scanned once per derivation.
        getModuleStatusLists(adminStatusList, operStatusList);

        if (isLcnNoUpgrade(adminStatusList, operStatusList)) {
            return new AxxEnum(0, "SW_UPGRADE_STATE");
        } else if (isLcnUpgradeError(adminStatusList, operStatusList)) {
            return new AxxEnum(4,/* ERROR */"SW_UPGRADE_STATE");
        } else if (isLcnUpgradeTesting(adminStatusList, operStatusList)) {
            return new AxxEnum(3, "SW_UPGRADE_STATE");
        } else if (isLcnUpgradeAbortPending(adminStatusList, operStatusList)) {
            return new AxxEnum(5, "SW_UPGRADE_STATE");
        } else if (isLcnUpgradeInProgress(adminStatusList, operStatusList)) {
            return new AxxEnum(1, "SW_UPGRADE_STATE");
        } else if (isLcnUpgradeFinished(adminStatusList, operStatusList)) {
            return new AxxEnum(2, "SW_UPGRADE_STATE");
        }

        // If no other state has been found "no upgrade" is the best default fall-back
        return new AxxEnum(0, "SW_UPGRADE_STATE");
    }

    /**
     * Fills the two caller lists in step, one entry per kept row, so index i in both refers to the
     * same module; the predicates depend on that pairing. On ClassNotFoundException the lists keep
     * what was added, and empty lists make getLcnUpgradeState return 0.
     */
    private void getModuleStatusLists(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        TableRef loadModulesRef = (TableRef) getAttribute(LOAD_MODULE_UPGRADE_TABLE);
        try {
            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(),
                    context.getManagementServer());
            String[] cols = { "AdminStatus", "OperStatus", "Description" };
            AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                Object[] o = iter.next_n(1);
                if (o.length > 0) {
                    MoAttributeList atts = (MoAttributeList) o[0];
                    String moduleType = (String) atts.getAttribute("Description").getValue();
                    // MgtUtil is checked for null before use; the MMU row is dropped only when
                    // MMUUtil.isCNX10 is true for the element, so its status never affects the
                    // derived state there.
                    if ((moduleType.equals("MMU")) && (MgtUtil.getInstance() != null)
                            && (MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid)))) {
                        // Skip MMU in the CNx10 case.
                        log.debug("SW upgrade - Ignoring module status for MMU on CNx10");
                        continue;
                    }

                    Attribute adminStatusAttr = atts.getAttribute("AdminStatus");
                    adminStatusList.add((AxxEnum) adminStatusAttr.getValue());
                    Attribute operStatusAttr = atts.getAttribute("OperStatus");
                    operStatusList.add((AxxEnum) operStatusAttr.getValue());
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.getLogger().warn(e);
        }
    }

    /**
     * Collects the product numbers of module rows whose OperStatus is 3, the value
     * isLcnUpgradeFinished also tests. ClassNotFoundException returns null; the other two
     * exceptions return the numbers gathered so far.
     */
    private List<String> getFinishedProdNoList() {
        TableRef loadModulesRef = (TableRef) getAttribute(LOAD_MODULE_UPGRADE_TABLE);
        List<String> prodNoList = new ArrayList<String>();
        try {
            ManagementServer managementServer = context.getManagementServer();
            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(),
                    managementServer);
            String[] cols = { "OperStatus" };
            AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                Object[] o = iter.next_n(1);
                if (o.length > 0) {
                    MoAttributeList atts = (MoAttributeList) o[0];
                    Attribute attr = atts.getAttribute("OperStatus");
                    AxxEnum operStatus = (AxxEnum) attr.getValue();
                    if (operStatus.value() == 3) {
                        MOID moid = atts.getMOID();
                        // ProductNumber is fetched per row through the server because the iterator
                        // only requested OperStatus.
                        String prodNo = (String) managementServer.getAttribute(moid, "ProductNumber");
                        prodNoList.add(prodNo);
                    }
                }
            } // while

        } catch (ClassNotFoundException e) {
            log.error(e);
            return null;
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return prodNoList;
    }

    /**
     * True when every module has admin 3, or admin 2 with oper 6 or 1, and also for empty lists.
     * Example: admin 2 with oper 3 fails the first test and returns false.
     */
    private boolean isLcnNoUpgrade(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = adminStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum adminStatus = adminStatusList.get(index);
            AxxEnum operStatus = operStatusList.get(index);
            // An admin 2 module counts as settled only at oper 6 or 1.
            if ((adminStatus.value() == 2)
                    && !((operStatus.value() == 6) || (operStatus
                            .value() == 1))) {
                return false;
            }

            // Any admin value other than 2 or 3 means an upgrade is active.
            if (!((adminStatus.value() == 3)
                    || (adminStatus.value() == 2))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any module with admin 1 or 4 has oper 5 or an oper value of 50 or more; the index
     * loop reads both lists at the same positions.
     */
    private boolean isLcnUpgradeError(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = operStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum adminStatus = adminStatusList.get(index);
            AxxEnum operStatus = operStatusList.get(index);
            if (((adminStatus.value() == 1) || (adminStatus.value() == 4))
                    && ((operStatus.value() == 5)
                            || (operStatus.value() >= 50))) {
                // The last OR-statement covers the operStatus values of 50 and above.
                return true;
            }
        }
        return false;
    }

    /**
     * True when any module is at oper 4, or has admin 4 with oper 1; this runs only after the
     * error check failed.
     */
    private boolean isLcnUpgradeTesting(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = operStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum adminStatus = adminStatusList.get(index);
            AxxEnum operStatus = operStatusList.get(index);
            if (operStatus.value() == 4) {
                // Testing starts with the first LM that is ready to run at it's new revision.
                return true;
            }
            if ((adminStatus.value() == 4)
                    && (operStatus.value() == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any module has admin 2 but has not reached oper 6. So admin 2 with oper 1 reports
     * abort pending whenever another module keeps the no-upgrade check from passing.
     */
    private boolean isLcnUpgradeAbortPending(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = operStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum adminStatus = adminStatusList.get(index);
            AxxEnum operStatus = operStatusList.get(index);
            if ((adminStatus.value() == 2)
                    && (operStatus.value() != 6)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any module at oper 2 makes the state 1; admin status is not consulted.
     */
    private boolean isLcnUpgradeInProgress(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = operStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum operStatus = operStatusList.get(index);
            if (operStatus.value() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any module with admin 1 or 4 at oper 3 makes the state 2; this wins only when neither the
     * testing nor the in-progress check matched.
     */
    private boolean isLcnUpgradeFinished(List<AxxEnum> adminStatusList, List<AxxEnum> operStatusList) {
        Integer nrOfModules = operStatusList.size();
        for (int index = 0; index < nrOfModules; index++) {
            AxxEnum adminStatus = adminStatusList.get(index);
            AxxEnum operStatus = operStatusList.get(index);
            if (((adminStatus.value() == 1) || (adminStatus.value() == 4))
                    && (operStatus.value() == 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the label of the first row whose oper status is 5 or at least 50, read again through
     * the server from that row's MOID. Gives an empty string when no row fails and null on
     * ClassNotFoundException.
     */
    private String getOperStatusTextForFirstFoundFailedModule() {
        TableRef loadModulesRef = (TableRef) getAttribute(LOAD_MODULE_UPGRADE_TABLE);
        String errorText = "";
        try {
            ManagementServer managementServer = context.getManagementServer();
            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(),
                    managementServer);
            String[] cols = { "OperStatus" };
            AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                Object[] o = iter.next_n(1);
                if (o.length > 0) {
                    MoAttributeList atts = (MoAttributeList) o[0];
                    Attribute attr = atts.getAttribute("OperStatus");
                    AxxEnum operStatus = (AxxEnum) attr.getValue();
                    if ((operStatus.value() == 5)
                            || (operStatus.value() >= 50)) {
                        MOID moid = atts.getMOID();
                        operStatus = (AxxEnum) managementServer.getAttribute(moid, "OperStatus");
                        errorText = operStatus.getLabel();
                        return errorText;
                    }
                }
            } // while

        } catch (ClassNotFoundException e) {
            log.error(e);
            return null;
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return errorText;
    }

    /**
     * Sets the interval only when it differs from the target, so repeated poll checks do not keep
     * resetting the poller; state 0 selects the slow interval, any other state the fast one.
     */
    private void updatePollingInterval(AxxEnum state) {
        int currentPollingInterval = suPoller.getPollingInterval();
        if ((state.value() == 0)
                && (currentPollingInterval != SU_POLL_INTERVAL_NO_UPGRADE.intValue())) {
            suPoller.setPollingInterval(SU_POLL_INTERVAL_NO_UPGRADE);
        } else if ((state.value() != 0)
                && (currentPollingInterval != SU_POLL_INTERVAL_UPGRADE_IN_PROGRESS.intValue())) {
            suPoller.setPollingInterval(SU_POLL_INTERVAL_UPGRADE_IN_PROGRESS);
        }
    }

    /**
     * @category Versions
     */
    public static int compareRevisions(String rev1, String rev2) {
        // Returns -1, 0 or 1 when rev1 is older than, equal to or newer than rev2, and a negative
        // error code when a string fails the pattern or the length limit. Comparison runs by
        // number, then letters, then trailing digits, with a revision that has trailing digits
        // older than the same revision without them. Patterns are compiled on each call, and
        // R3A12X fails both of them.
        Pattern noPrelRevPattern = Pattern.compile(NO_PREL_REV_PATTERN);
        Pattern prelRevPattern = Pattern.compile(PREL_REV_PATTERN);
        int[] revDigits = new int[2];
        String[] revLetters = new String[2];
        int[] prelDigits = new int[2];

        boolean[] formatOK = new boolean[2];
        formatOK[0] = true;
        formatOK[1] = true;

        Matcher noPrelRevMatcher1 = noPrelRevPattern.matcher(rev1);
        Matcher prelRevMatcher1 = prelRevPattern.matcher(rev1);
        // The trailing-digit form is tried first; a prelDigits value of -1 marks a revision
        // without trailing digits.
        if (prelRevMatcher1.matches()) {
            revDigits[0] = Integer.valueOf(prelRevMatcher1.group(2));
            revLetters[0] = prelRevMatcher1.group(3);
            prelDigits[0] = Integer.valueOf(prelRevMatcher1.group(4));
        } else if (noPrelRevMatcher1.matches()) {
            revDigits[0] = Integer.valueOf(noPrelRevMatcher1.group(2));
            revLetters[0] = noPrelRevMatcher1.group(3);
            prelDigits[0] = -1;
        } else {
            // Illegal format for rev1
            formatOK[0] = false;
        }

        Matcher noPrelRevMatcher2 = noPrelRevPattern.matcher(rev2);
        Matcher prelRevMatcher2 = prelRevPattern.matcher(rev2);
        if (prelRevMatcher2.matches()) {
            revDigits[1] = Integer.valueOf(prelRevMatcher2.group(2));
            revLetters[1] = prelRevMatcher2.group(3);
            prelDigits[1] = Integer.valueOf(prelRevMatcher2.group(4));
        } else if (noPrelRevMatcher2.matches()) {
            revDigits[1] = Integer.valueOf(noPrelRevMatcher2.group(2));
            revLetters[1] = noPrelRevMatcher2.group(3);
            prelDigits[1] = -1;
        } else {
            // Illegal format for rev2
            formatOK[1] = false;
        }

        // The length limit is applied only to strings that already matched, so one error code
        // covers both kinds of failure.
        if (formatOK[0] == true) {
            formatOK[0] = (rev1.length() <= REVSTRING_MAXLEN);
        }
        if (formatOK[1] == true) {
            formatOK[1] = (rev2.length() <= REVSTRING_MAXLEN);
        }

        // When both strings are bad the combined code wins; for example, R123 against X gives -93.
        if ((formatOK[0] == false) && (formatOK[1] == false)) {
            return ILLEGAL_FORMAT_REV1_AND_REV2;
        } else if (formatOK[0] == false) {
            return ILLEGAL_FORMAT_REV1;
        } else if (formatOK[1] == false) {
            return ILLEGAL_FORMAT_REV2;
        }

        // Revision numbers compare numerically, so R9A against R10A returns -1.
        if (revDigits[0] < revDigits[1]) {
            return -1;
        } else if (revDigits[0] > revDigits[1]) {
            return 1;
        }

        // Letters are compared by length first. Equal lengths compare in alphabetical order, so "AB" is
        // older than "AC". A shorter letter group is older, so "B" sorts before "AA".
        int revLetterDiff = (revLetters[0].length() != revLetters[1].length())
                ? (revLetters[0].length() - revLetters[1].length()) : revLetters[0].compareTo(revLetters[1]);
        if (revLetterDiff < 0) {
            return -1;
        } else if (revLetterDiff > 0) {
            return 1;
        }

        // Neither string has trailing digits, so the revisions are equal; if only rev1 has them it
        // is older, for example R3A1 against R3A gives -1.
        if ((prelDigits[0] == -1) && (prelDigits[1] == -1)) {
            return 0;
        } else if ((prelDigits[0] != -1) && (prelDigits[1] == -1)) {
            return -1;
        } else if ((prelDigits[0] == -1) && (prelDigits[1] != -1)) {
            return 1;
        }
        // At this point, both prel-digits must have numerical values.

        if (prelDigits[0] < prelDigits[1]) {
            // Trailing digits compare numerically: R3A2 against R3A10 gives -1.
            return -1;
        } else if (prelDigits[1] < prelDigits[0]) {
            return 1;
        }

        return 0;
    }

    /**
     * Poll callbacks: each re-derives the state, passes it to the matching controller and retunes
     * the interval, so the poll rate follows the module table without a separate timer.
     */
    class SoftwareUpgradePollerEventHandler implements PollerEventHandler {
        public void handleChange() {
            AxxEnum state = getState();
            getStateController(state).handleChange(state);
            updatePollingInterval(state);

        }

        /**
         * The interval is updated before the controller is asked, so even a poll that reports no
         * change can switch the rate.
         */
        public boolean hasChanged() {
            AxxEnum state = getState();
            updatePollingInterval(state);
            return getStateController(state).hasChanged(state);
        }
    }

    public Boolean getIsSoftwareUpgradeFromCraft() {
        return isSoftwareUpgradeFromCraftFlg;
    }

    public void setIsSoftwareUpgradeFromCraft(Boolean isSoftwareUpgradeFromCraft) {
        isSoftwareUpgradeFromCraftFlg = isSoftwareUpgradeFromCraft;
    }

    public Boolean getVersionControl() {
        // VersionControl 1 reads as true; any other value, including the 2 written by the setter,
        // reads as false.
        Integer version = (Integer) resourceGetAttribute(moid, "VersionControl");
        if (version.intValue() == 1) {
            return true;
        }
        return false;
    }

    public void setVersionControl(boolean value) {
        if (value) {
            resourceSetAttribute(moid, "VersionControl", 1);
        } else {
            resourceSetAttribute(moid, "VersionControl", 2);
        }
    }

    /**
     * Returns an enum with current value 0 and a single choice, -1, labelled Cancel Upgrade.
     */
    public AxxEnum getCancelUpgrade() {
        AxxEnumConstraint label = new AxxEnumConstraint();
        label.addValue(-1, "Cancel Upgrade", null);
        return new AxxEnum(0, label);

    }

    /**
     * Unlike getSwGlobalState, this reads SwGlobalState as an enum from the management service. In
     * global state 4 or 5, every load-module row with admin 1 is set to admin 2; otherwise, every
     * release row other than the active one is set to admin 2. The argument is not read, and rows
     * updated before an exception stay updated.
     */
    public void setCancelUpgrade(AxxEnum value) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        TableRef tableRef = null;
        try {
            AxxEnum state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwGlobalState");
            if ((state.value() == GLOBAL_STATE_WAIT_FOR_ACTIVED) || (state.value() == GLOBAL_STATE_MANUAL_STARTED)) {
                tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwLmUpgradeTable");
                AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                        server);
                for (MOID row : lmUpgradeTable.getRows()) {
                    AxxEnum adminStatusEnum = (AxxEnum) server.getAttribute(row, "AdminStatus");
                    if (adminStatusEnum.value() == 1) {
                        Attribute attribute = new Attribute("AdminStatus", "2");
                        server.setAttribute(row, attribute);
                    }
                }
            } else {
                // The row whose index equals ActiveRelease is left untouched; all others are
                // treated as the new revision.
                Integer activeRelease = (Integer) getAttribute(moid, "ActiveRelease");
                tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwReleaseTable");
                AxxMBTableMBean releaseTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                        server);
                for (MOID row : releaseTable.getRows()) {
                    Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                    if (activeRelease.intValue() != releaseIndex.intValue()) {
                        Attribute attribute = new Attribute("AdminStatus", "2");
                        // set the new revision to inactive
                        server.setAttribute(row, attribute);
                    }
                }
            }

        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Offers two choices around a current value of 0: -2 to cancel and -1 to activate now.
     */
    public AxxEnum getActivateUpgrade() {
        AxxEnumConstraint label = new AxxEnumConstraint();
        label.addValue(-2, "Cancel Upgrade", "Cancel Upgrade");
        label.addValue(-1, "Activate Now", "Activate Now");
        return new AxxEnum(0, label);
    }

    public AxxEnum getActivateCancelUpgrade() {
        // Returns the same fixed enum on every call; the property is driven through its setter.
        return new AxxEnum(-1986, "SW_ACTIVATE_CANCEL_UPGRADE");
    }

    /**
     * Value 5 goes to setActivateUpgrade, which takes its activate branch because 5 is not -2. Any
     * other value cancels and records 3 under IS_UPGRADE_ACTIVED in the desktop context.
     */
    public void setActivateCancelUpgrade(AxxEnum ac) {
        if (ac.value() == 5) {
            setActivateUpgrade(ac);
        } else {
            setCancelUpgrade(ac);
            Desktop.getInstance().getApplicationContext().add("IS_UPGRADE_ACTIVED", new AxxEnum(3));
        }
    }

    /**
     * Value -2 cancels. Otherwise the global state is read once and both blocks test it: in state
     * 2 each non-active release row is set to admin 6, and in state 5 each load-module row at oper
     * 3 is set to admin 4. Other states change nothing.
     */
    public void setActivateUpgrade(AxxEnum value) {
        if (value.value() == -2) { // cancel the uprade, de-active the new revision
            setCancelUpgrade(value);
        } else {
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            TableRef tableRef = null;
            try {
                AxxEnum state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwGlobalState");
                if (state.value() == 2) { // Active pending type

                    Integer activeRelease = (Integer) getAttribute(moid, "ActiveRelease");
                    tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwReleaseTable");
                    AxxMBTableMBean releaseTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                            server);
                    // Revisions are collected in the same loop so the activated and current ones
                    // can be compared afterwards; with several non-active rows, the last one read
                    // is kept.
                    String newSblVersion = null;
                    String currentSblVersion = null;
                    for (MOID row : releaseTable.getRows()) {
                        Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                        if (activeRelease.intValue() != releaseIndex.intValue()) {
                            // new revision to do activation
                            newSblVersion = (String) server.getAttribute(row, "Revision");
                            Attribute attribute = new Attribute("AdminStatus", "6");
                            server.setAttribute(row, attribute);
                        } else {
                            currentSblVersion = (String) server.getAttribute(row, "Revision");
                        }
                    }
                    // Stores 1 when the activated revision equals the running one and 2 when it
                    // differs, in the shared desktop context.
                    Desktop.getInstance().getApplicationContext().add("IS_UPGRADE_ACTIVED",
                            newSblVersion.equals(currentSblVersion) ? new AxxEnum(1) : new AxxEnum(2));
                } // end if ready to activate

                if (state.value() == 5) {
                    tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid,
                            "SwLmUpgradeTable");
                    AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                            server);
                    for (MOID row : lmUpgradeTable.getRows()) {
                        AxxEnum operStatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
                        // Only modules that reached oper 3 receive admin 4; modules in other
                        // states are left as they are.
                        if (operStatusEnum.value() == 3) { // ready to activate
                            Attribute attribute = new Attribute("AdminStatus", "4");
                            server.setAttribute(row, attribute);
                        }
                    }
                } // end if ready to activate
            } catch (Exception e) {
                log.error(e);
            }
        }
    }

    public String getScheduledActivationDate() {
        try {
            // SwBootTime is formatted into a sentence; any exception is logged and gives null.
            Date bootTime = (Date) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwBootTime");
            AxxDateFormat sf = new AxxDateFormat();

            String scheduleTime = sf.format(bootTime);
            StringBuffer buffer = new StringBuffer();
            buffer.append("Activation is scheduled to take place at " + scheduleTime);
            return buffer.toString();
        } catch (Exception e) {
            log.error(e);
        }
        return null;
    }

    /**
     * In global state 3, builds two choices that name the new and old revisions from the release
     * table: 1 keeps the new one, 2 reverts. In state 6, offers generic text and drops the revert
     * choice when SoftwareUpgradeUtil.isOnlyRauUpgrade is true. Other states, and any exception,
     * give null.
     */
    public AxxEnum getConfirmUpgrade() {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        String oldRelease = "";
        String newRelease = "";
        AxxEnumConstraint label = new AxxEnumConstraint();
        try {
            AxxEnum state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwGlobalState");
            if (state.value() == 3) {
                Integer activeRelease = (Integer) getAttribute(moid, "ActiveRelease");
                TableRef tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid,
                        "SwReleaseTable");
                AxxMBTableMBean releaseTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                        server);
                for (MOID row : releaseTable.getRows()) {
                    // The row whose index equals ActiveRelease supplies the old revision; every
                    // other row overwrites newRelease, so the last non-active row wins.
                    Integer lmstatusEnum = (Integer) server.getAttribute(row, "Index");
                    if (lmstatusEnum.intValue() == activeRelease.intValue()) {
                        oldRelease = (String) server.getAttribute(row, "Revision");
                    } else {
                        newRelease = (String) server.getAttribute(row, "Revision");
                    }
                }
                label.addValue(1, "Yes, activate " + newRelease + " permanently", null);
                label.addValue(2, "No, revert back to " + oldRelease, null);

                return new AxxEnum(0, label);
            } else if (state.value() == 6) {
                label.addValue(1, "Yes, activate the new version permanently.", null);
                if (!SoftwareUpgradeUtil.isOnlyRauUpgrade(moid)) {
                    label.addValue(2, "No, revert back to old version.", null);
                }
                return new AxxEnum(0, label);
            } else {
                return null;
            }
        } catch (Exception e) {
            log.error(e);
        }
        return null;

    }

    /**
     * Choice 1 commits and any other value reverts. In global state 3 the non-active release rows
     * get admin 5 to commit or 2 to revert; in state 6 the load-module rows at oper 4 get admin 3
     * or 2. The chassis form then opens in every state unless an exception was thrown first.
     */
    public void setConfirmUpgrade(AxxEnum valueEnum) {
        TableRef tableRef = null;
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        try {
            AxxEnum state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwGlobalState");

            if (state.value() == 3) {
                Integer activeRelease = (Integer) getAttribute(moid, "ActiveRelease");
                tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwReleaseTable");
                AxxMBTableMBean releaseTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                        server);
                if (valueEnum.value() == 1) { // activate
                    for (MOID row : releaseTable.getRows()) {
                        Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                        if (activeRelease.intValue() != releaseIndex.intValue()) {
                            Attribute attribute = new Attribute("AdminStatus", "5");
                            server.setAttribute(row, attribute);
                        }
                    }
                } else {
                    for (MOID row : releaseTable.getRows()) {
                        Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                        if (activeRelease.intValue() != releaseIndex.intValue()) {
                            Attribute attribute = new Attribute("AdminStatus", "2");
                            server.setAttribute(row, attribute);
                        }
                    }
                }
            }

            // Separate from the state-3 block, but both test the same single read, so at most one
            // of them runs.
            if (state.value() == 6) {
                tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(moid, "SwLmUpgradeTable");
                AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
                        server);
                if (valueEnum.value() == 1) {
                    for (MOID row : lmUpgradeTable.getRows()) {
                        AxxEnum operStatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
                        if (operStatusEnum.value() == 4) {
                            Attribute attribute = new Attribute("AdminStatus", "3");
                            server.setAttribute(row, attribute);
                        }
                    }
                } else {
                    for (MOID row : lmUpgradeTable.getRows()) {
                        AxxEnum operStatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
                        if (operStatusEnum.value() == 4) {
                            Attribute attribute = new Attribute("AdminStatus", "2");
                            server.setAttribute(row, attribute);
                        }
                    }
                }
            }
            // Open the NE chassis form after the confirmation
            String cmd = null;
            // The form and class name are chosen from the equipment selected in Env, not from this
            // bean's moid.
            if (isCN()) {
                // The backslashes escape the inner single quotes around the MOID inside the
                // single-quoted address argument.
                cmd = "Viewer.Open(address:'" + FORM_PROTOCOL + NE_CN_CHASSIS_FORM + "?moid=\\'MOID["
                        + "com.ericsson.mlcn.im.MLCN" + "," + "eqroot" + "," + moid.getResourceId().toString()
                        + "]\\',help_id=" + "help_id" + "')";
            } else {
                cmd = "Viewer.Open(address:'" + FORM_PROTOCOL + NE_TN_CHASSIS_FORM + "?moid=\\'MOID["
                        + "com.ericsson.mltn.im.MLTN" + "," + "eqroot" + "," + moid.getResourceId().toString()
                        + "]\\',help_id=" + "help_id" + "')";
            }

            // Runs the viewer command in the application context; a failure here is logged by the
            // same catch.
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        } catch (Exception e) {
            log.error(e);
        }
    }

    public boolean getIsSwUpgradeIntegrityCheckSupported() {
        // Delegates to the capability check on this bean's resource, cast to SnmpResource.
        return (MLNEUtil.hasCapability("SWIntegrityCheck", (SnmpResource) resource));
    }

    /**
     * Returns false unless the selected equipment has the class name that isCN also tests and
     * reports IsCN710 as true; errors are logged and give false.
     */
    private boolean isCN710() {
        boolean isCN710 = false;
        try {
            MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            if (selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                isCN710 = (Boolean) MgtUtil.getInstance().getMgtService()
                        .getAttribute(selectedNEMoid, "IsCN710");
            }
        } catch (OperationException e) {
            Logger.getLogger().error("Error when getting isCN710", e);
        } catch (MBeanException e) {
            Logger.getLogger().error("Error when getting isCN710", e);
        }
        return isCN710;
    }

    /**
     * Tests the class name of the MOID stored in Env under EQUIPMENT.MOID; a lookup error is
     * logged and gives false.
     */
    private boolean isCN() {
        boolean isCN = false;
        try {
            MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            if (selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                isCN = true;
            }
        } catch (OperationException e) {
            Logger.getLogger().error("Error when getting isCN", e);
        }
        return isCN;
    }

}
