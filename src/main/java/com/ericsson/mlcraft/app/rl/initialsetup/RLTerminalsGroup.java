/*
 * Builds the rows of a form table that lists radio units found under this context's chassis, one
 * row per unit with a link that opens its configuration. getMoids asks the management server for
 * the chassis of the context's resource, gathers units of five listed classes up to two levels
 * below it, filters them and sorts them by slot number. getFieldInfo turns that list into header
 * labels followed by one row per unit, and addAdditionalInfo appends four extra cells per row. The
 * initialSetupMode flag set at construction changes both steps: it relaxes the filter and removes
 * four header columns and the four extra cells in each row.
 */
package com.ericsson.mlcraft.app.rl.initialsetup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.common.SimpleTerminalCapabilityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * RL terminal group
 */
public class RLTerminalsGroup implements ICommonStatusLang, IAttributeGroupHelper {

    /**
     * Attribute names read from the management server. SPACE_DIVERSITY_MODE is not an attribute
     * name but the text shown as protection mode in one case.
     */
    protected static final String UNIT_IN_REPAIR = "UnitInRepair";
    protected static final String NUMBER = "Number";
    protected static final String IS_PROTECTED = "IsProtected";
    protected static final String SPACE_DIVERSITY_MODE = "SD";

    /**
     * id is stored as given and returned unchanged by getId; context supplies the management
     * server and the resource whose chassis is searched.
     */
    protected String id;
    protected MBeanContext context;
    /**
     * One static logger shared by all instances; every caught exception in this class is logged
     * here and then processing continues.
     */
    protected static Logger log = Logger.getLogger();

    /**
     * Command prefix chosen in the constructor and used for the loops link and for the general
     * configuration view; the radio link form command passes launchInNewWindow itself instead.
     */
    protected String viewerCommand;
    protected boolean launchInNewWindow;
    /**
     * Final because it decides both which units getMoids keeps and how many columns getFieldInfo
     * builds; changing it after construction would let the two disagree.
     */
    protected final boolean initialSetupMode;

    /**
     * Constructor
     */
    public RLTerminalsGroup(String id, MBeanContext context, boolean launchInNewWindow,
                            boolean initialSetupMode) {
        this.id = id;
        this.context = context;
        this.launchInNewWindow = launchInNewWindow;
        this.initialSetupMode = initialSetupMode;
        // launchInNewWindow true gives "Browser.Run", false gives "Viewer.Open".
        this.viewerCommand = launchInNewWindow ? "Browser.Run" : "Viewer.Open";
    }

    /**
     * Get moids
     * 
     * @return {@link MOIDList}
     */
    private MOIDList getMoids() {
        // Result list; it stays empty when no chassis is found, which makes getFieldInfo return no
        // fields at all.
        MOIDList rlMoids = new MOIDList();

        // Get Chassis MOID
        ManagementServer managementServer = context.getManagementServer();
        // Queries by class with a null name and this resource's RID; only the first match is used
        // below, so further chassis are ignored.
        MOIDList chassis = managementServer.queryMBeans(new MOID(
                "com.ericsson.mlne.im.barebone.chassis.Chassis", null, context.getResource().getRID()));

        if (chassis.size() != 0) {
            // Units of these classes are searched up to two levels below the chassis; the class
            // checks further down then decide which of them are kept.
            String[] toClasses =
                    {
                     "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End",
                     "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2",
                     "com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU",
                     "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI",
                     "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI" };
            // Get the RL MMU
            MOIDList mList = RelationSearchUtil.getChildren(chassis.get(0), toClasses, 2);
            // The list is iterated raw, so each element is cast to MOID by hand.
            for (Iterator<?> itr = mList.iterator(); itr.hasNext();) {
                // The try sits inside the loop so an attribute read that fails skips only the
                // current unit; it is logged and the next unit is tried.
                try {
                    MOID m = (MOID) itr.next();
                    // Do not show if "Unit In Repair" is true
                    Boolean inRepair = (Boolean) managementServer.getAttribute(m, UNIT_IN_REPAIR);
                    // Units reported as in repair are never listed, whatever the mode.
                    if (inRepair) {
                        continue;
                    }

                    // Outside initial setup mode a unit is kept only if it has a terminal and that
                    // terminal has a hop parent within two levels; in initial setup mode units
                    // appear before any hop exists.
                    if (!initialSetupMode) {
                        // Do not show if there is no terminal/hop
                        MOID termMoid = RelationSearchUtil.getTerminal(m);
                        MOID hopMoid = null;
                        if (termMoid != null) {
                            hopMoid =
                                      RelationSearchUtil
                                              .getParent(
                                                         termMoid,
                                                         "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
                                                         2);
                        }

                        if (hopMoid == null) {
                            continue;
                        }
                    }

                    // Read once here and used by every branch below to decide whether the unit is
                    // listed.
                    Boolean isProtected =
                            (Boolean) managementServer.getAttribute(m, IS_PROTECTED);

                    // Filter
                    if (managementServer
                            .isInstanceOf(
                                          m,
                                          "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End")) {
                        // A protected near-end unit is added only when its slot number is even,
                        // e.g. units in slots 4 and 5 give one entry, for slot 4; getFieldInfo
                        // then shows its protection slots as "4, 5".
                        if (isProtected) {
                            // Show a protected pair only once, from its even
                            // slot
                            MOID slot =
                                        RelationSearchUtil
                                                .getParent(m,
                                                           "com.ericsson.mlne.im.common.physical.Slot");
                            Long slotNo =
                                    (Long) managementServer.getAttribute(slot, NUMBER);
                            if ((slotNo.longValue() % 2) == 0) {
                                rlMoids.add(m);
                            }
                        } else {
                            rlMoids.add(m);
                        }
                    } else if ((managementServer
                            .isInstanceOf(
                                          m,
                                          "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2") || managementServer
                            .isInstanceOf(
                                          m,
                                          "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI"))
                            && isProtected) {
                        // Reached only for SMU2 or SMU2_ANSI units that are protected; an
                        // unprotected one matches no branch and is not listed.
                        rlMoids.add(m);
                    } else if ((managementServer
                            .isInstanceOf(
                                          m,
                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") || managementServer
                            .isInstanceOf(
                                          m,
                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"))
                            && !isProtected) {
                        // MMU2 and MMU2_ANSI units are listed only when unprotected. A unit
                        // matching none of the three tests, such as a protected MMU2, is silently
                        // left out.
                        rlMoids.add(m);
                    }
                } catch (MBeanException e) {
                    // The unit is dropped and the loop goes on with the next one.
                    log.error("getMoids() got MBeanException.", e);
                }
            }

            // Sort by slot #
            Collections.sort(rlMoids, new Comparator<Object>() {

                // Sorts ascending by the Number attribute of each unit's slot parent. Each
                // comparison makes two parent lookups and two attribute reads on the server, so a
                // list of n units costs about n log n pairs of server calls.
                @Override
                public int compare(Object o1, Object o2) {
                    // compare cannot throw a checked exception, so a failed read is wrapped in a
                    // RuntimeException; that aborts the sort and propagates out of getMoids, since
                    // getMoids catches only MBeanException inside its loop.
                    try {
                        MOID m1 = (MOID) o1;
                        MOID m2 = (MOID) o2;
                        MOID slot =
                                RelationSearchUtil.getParent(m1,
                                                             "com.ericsson.mlne.im.common.physical.Slot");
                        ManagementServer managementServer =
                                context.getManagementServer();
                        Long slotNo1 =
                                (Long) managementServer.getAttribute(slot, NUMBER);

                        slot =
                                RelationSearchUtil.getParent(m2,
                                                             "com.ericsson.mlne.im.common.physical.Slot");
                        Long slotNo2 =
                                (Long) managementServer.getAttribute(slot, NUMBER);

                        // Equal slot numbers compare as equal, and Collections.sort is stable, so
                        // such units keep the order in which they were found.
                        return slotNo1.compareTo(slotNo2);
                    } catch (MBeanException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        // Sorted by slot, with each protected near-end pair represented once.
        return rlMoids;
    }

    @Override
    public List<FieldInfo> getFieldInfo() {
        // Every call queries the server again; nothing is cached between calls.
        MOIDList moids = getMoids();
        List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();

        // An empty unit list yields an empty field list with no header.
        if (!moids.isEmpty()) {
            // Header labels use true as the first option where every row label uses false; all
            // other options match the plain row labels.
            LabelOptions headerOptions =
                    new LabelOptions(true, 0, 1.0, null);

            // Table header
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                        "$CommonStatus.INITSETUP_SLOT", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                        "$CommonStatus.INITSETUP_MODULE", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                        "$CommonStatus.INITSETUP_TERM_ID", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                        "$CommonStatus.INITSETUP_PROT_MODE", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                        "$CommonStatus.INITSETUP_PROT_SLOTS", headerOptions));

            // These four headers match the four cells that addAdditionalInfo appends to every row,
            // and both exist only outside initial setup mode.
            if (!initialSetupMode) {
                fieldInfo
                        .add(new FieldInfo(
                                           FieldInfo.LABEL,
                                           "$CommonStatus.INITSETUP_CAPACITY_MODULATION",
                                           headerOptions));
                fieldInfo
                        .add(new FieldInfo(
                                           FieldInfo.LABEL,
                                           "$CommonStatus.INITSETUP_PACKET_LINK_CAPACITY",
                                           headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                            "$CommonStatus.INITSETUP_FAR_END_NAME", headerOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                            "$CommonStatus.INITSETUP_FAR_END_TERM_ID", headerOptions));
            }

            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

            // One ValueOptions instance is shared by the text field of every row.
            ValueOptions valueOptions =
                    new ValueOptions(false, 2, 1.0, null);

            ManagementServer managementServer = context.getManagementServer();

            // Left null in initial setup mode; that null is what later skips addAdditionalInfo, so
            // the extra row cells and the extra headers are dropped together.
            SimpleTerminalCapabilityManager simpleTerminalCapabilityManager = null;
            if (!initialSetupMode) {
                // Only needed outside initial setup mode
                simpleTerminalCapabilityManager = new SimpleTerminalCapabilityManager();
            }

            // Each unit is handled in its own try; an MBeanException is logged and the loop moves
            // on to the next unit.
            for (int i = 0; i < moids.size(); i++) {
                try {
                    MOID moid = moids.get(i);
                    String rlCmd = null;
                    LabelOptions loopsLabelOptions = null;

                    // TrafficType is read through MgtUtil rather than the management server. Any
                    // failure, including a value that is not an Integer, only logs and leaves
                    // trafficType null.
                    Integer trafficType = null;
                    try {
                        AxxEnum tType =
                                (AxxEnum) MgtUtil.getInstance().getAttribute(moid,
                                                                             "TrafficType");
                        trafficType = (Integer) tType.getValue();
                    } catch (Exception ex) {
                        log.error(ex);
                    }

                    // The hop is looked up only one level above the terminal here, while getMoids
                    // allowed two. A null hop means no Loops link and dashes in the extra columns.
                    MOID hop = null;
                    MOID terminalMoid = RelationSearchUtil.getTerminal(moid);
                    if (terminalMoid != null) {
                        hop =
                              RelationSearchUtil
                                      .getParent(
                                                 terminalMoid,
                                                 "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
                                                 1);
                    }
                    // The simple class name, the part after the last dot, becomes the prefix of
                    // the help id, e.g. "...xf_mlne.MMU2_B" gives "MMU2_B.CFG_RL" or
                    // "MMU2_B.CFG_GENERAL".
                    String className = moid.getClassname();
                    // Mlne case
                    if (managementServer
                            .isInstanceOf(
                                          moid,
                                          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI")
                            || managementServer
                                    .isInstanceOf(
                                                  moid,
                                                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI")) {
                        // Radio link configuration
                        String helpId =
                                className
                                        .substring(className.lastIndexOf('.') + 1)
                                        + ".CFG_RL";

                        // The tests run in order and the first match wins. MMU2_E and MMU2_F use
                        // CRL.form. MMU3_B uses CRL_MC.form with a PDH help id when TrafficType is
                        // 1, and CRL_SDH.form otherwise, including when the read failed and left
                        // null. MMU_CN_510 uses the CN form, and every other class in the list
                        // uses CRL_MC.form.
                        if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
                                || managementServer
                                        .isInstanceOf(
                                                      moid,
                                                      "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
                            // Each command string is left open after "moid:'" and is completed
                            // once, after the branches.
                            rlCmd =
                                    "RL.OpenRLHop(file:'form://../res/forms/CRL.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink',moid:'";
                        } else if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")
                                && !Integer.valueOf(1).equals(trafficType)) {
                            // SDH branch
                            rlCmd =
                                    "RL.OpenRLHop(file:'form://../res/forms/CRL_SDH.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink',moid:'";
                            // Replaces the simple-name help id, so MMU3_B gets a different help
                            // page for each form.
                            helpId = "MMU3_B.CFG_RL_SDH";
                        } else if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")
                                && Integer.valueOf(1).equals(trafficType)) {
                            // PDH traffic branch
                            rlCmd =
                                    "RL.OpenRLHop(file:'form://../res/forms/CRL_MC.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink',moid:'";
                            // With TrafficType 1 the same CRL_MC.form as the general case is used,
                            // but with its own help id.
                            helpId = "MMU3_B.CFG_RL_PDH";
                        } else if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510")) {
                            // CN form
                            rlCmd =
                                    "RL.OpenRLHop(file:'form://../res/forms/MLCN/CRL_CN.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink',moid:'";
                        } else {
                            // PDH branch
                            rlCmd =
                                    "RL.OpenRLHop(file:'form://../res/forms/CRL_MC.form',beanClass:'com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink',moid:'";
                        }

                        // Closes the command, e.g. ...moid:'<moid
                        // text>',help_id:MMU2_B.CFG_RL,openNewWindow:false). The moid is inserted
                        // through its string form.
                        rlCmd +=
                                moid + "',help_id:" + helpId + ",openNewWindow:"
                                        + launchInNewWindow + ")";

                        // Only create loops if hop MOID exists
                        if (hop != null) {
                            // The address is single-quoted, so the hop moid inside it is wrapped
                            // in backslash-escaped quotes (the Java "\\'" yields \'). The
                            // %env.mlcraft.radio_link_loops% placeholder is passed through as
                            // written.
                            String loopsCmd =
                                    viewerCommand + "(address:'"
                                            + "%env.mlcraft.radio_link_loops%?moid=\\'"
                                            + hop + "\\',help_id=" + helpId + "')";

                            // The command travels as the last LabelOptions argument, the same
                            // place the module label carries rlCmd.
                            loopsLabelOptions =
                                    new LabelOptions(false, 0, 1.0, loopsCmd);
                        }
                    } else {
                        // General configuration view
                        String helpId = null;
                        // Units that are not in the radio link list open the general configuration
                        // view instead; any unit that is an SMU2 instance gets the fixed help id
                        // "SMU2.CFG_GENERAL", and all others derive it from their simple name.
                        if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2")) {
                            helpId = "SMU2.CFG_GENERAL";
                        } else {
                            helpId =
                                    className
                                            .substring(className.lastIndexOf('.') + 1)
                                            + ".CFG_GENERAL";
                        }

                        // The launch parameters are appended with '&', so they join whatever query
                        // the EemLaunchBaseURL value already carries.
                        String eemBase = (String) managementServer.getAttribute(moid, "EemLaunchBaseURL");

                        // viewerCommand decides whether this view opens through "Browser.Run" or
                        // "Viewer.Open".
                        rlCmd =
                                viewerCommand + "(address:'" + eemBase + "&launchView=configuration,help_id="
                                        + helpId + "&moid=" + moid + "')";
                    }

                    // The module cell's options carry the command built above for either kind of
                    // unit.
                    LabelOptions firstLabelOptions =
                            new LabelOptions(false, 0, 1.0, rlCmd);

                    // MocMoi is the text shown in the module cell.
                    String mocMoi =
                            (String) managementServer.getAttribute(moid, "MocMoi");
                    Boolean isProtected =
                            (Boolean) managementServer.getAttribute(moid, IS_PROTECTED);

                    // Defaults kept for unprotected units, and the protection slots also stay "-"
                    // for protected units of classes not tested below.
                    String protectionMode = "1+0";
                    String protectionSlots = "-";

                    // Protection type and slots
                    MOID slot =
                            RelationSearchUtil.getParent(moid,
                                                         "com.ericsson.mlne.im.common.physical.Slot");
                    // Unboxed to long so that the slot arithmetic and range tests below work on a
                    // primitive.
                    long slotNo = (Long) managementServer.getAttribute(slot, NUMBER);

                    // A ProtectionType of "N/A" is replaced: IsUnprotectedSD true gives
                    // SPACE_DIVERSITY_MODE, false gives "1+1". Any other ProtectionType value is
                    // shown as read.
                    if (isProtected) {
                        protectionMode =
                                (String) managementServer.getAttribute(moid,
                                                                       "ProtectionType");
                        if (protectionMode.equals("N/A")) {
                            Boolean isUnProtectionSD =
                                    (Boolean) managementServer.getAttribute(moid,
                                                                            "IsUnprotectedSD");
                            if (isUnProtectionSD) {
                                protectionMode = SPACE_DIVERSITY_MODE;
                            } else {
                                protectionMode = "1+1";
                            }
                        }

                        // Near-end pairs occupy this slot and the next, matching getMoids keeping
                        // only the even slot, e.g. slot 6 gives "6, 7".
                        if (managementServer
                                .isInstanceOf(
                                              moid,
                                              "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End")) {
                            protectionSlots = slotNo + ", " + (slotNo + 1);
                        } else if (managementServer
                                .isInstanceOf(moid,
                                              "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2")
                                || managementServer
                                        .isInstanceOf(
                                                      moid,
                                                      "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI")
                                || managementServer
                                        .isInstanceOf(
                                                      moid,
                                                      "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2")
                                || managementServer
                                        .isInstanceOf(
                                                      moid,
                                                      "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI")) {
                            // These classes map to fixed three-slot groups by range: 18 and up
                            // give "18, 19, 20", 14 to 17 give "14, 15, 16", 6 to 13 give "6, 7,
                            // 8", anything lower gives "2, 3, 4". For example slot 7 falls in the
                            // third range.
                            if (slotNo >= 18) {
                                protectionSlots = "18, 19, 20";
                            } else if (slotNo >= 14) {
                                protectionSlots = "14, 15, 16";
                            } else if (slotNo >= 6) {
                                protectionSlots = "6, 7, 8";
                            } else {
                                protectionSlots = "2, 3, 4";
                            }
                        }
                    }

                    // Terminal ID
                    String mocTermId =
                            (String) managementServer.getAttribute(moid, "MocTermId");

                    // Takes the text between the first '(' and the last character, e.g.
                    // "Term(A12)" gives "A12". Without a '(' indexOf returns -1, so only the last
                    // character is dropped: "A12" gives "A1".
                    String termId =
                            mocTermId.substring(mocTermId.indexOf('(') + 1,
                                                mocTermId.length() - 1);

                    // Row cells are added in this order: slot, module text field, terminal id,
                    // protection mode, protection slots, then the four extra cells when present,
                    // then Loops or a blank.
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "" + slotNo, new LabelOptions(
                            false, 0, 1.0, null)));

                    // A TEXT field bound to the unit's moid, with its label options carrying the
                    // launch command and the shared value options.
                    FieldInfo fi =
                            new FieldInfo(FieldInfo.TEXT, mocMoi, moid, null, null,
                                    firstLabelOptions, valueOptions);
                    fieldInfo.add(fi);

                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, termId,
                            new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo
                            .add(new FieldInfo(FieldInfo.LABEL, protectionMode,
                                               new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, protectionSlots,
                                                new LabelOptions(false, 0, 1.0, null)));

                    // Non-null only outside initial setup mode, which matches the four extra
                    // header labels.
                    if (simpleTerminalCapabilityManager != null) {
                        // add additional info
                        addAdditionalInfo(simpleTerminalCapabilityManager,
                                          managementServer, hop, fieldInfo);
                    }

                    // Only units on the radio link path that have a hop get a Loops link; all
                    // other rows get an empty label, so every row still ends with one cell.
                    if (loopsLabelOptions != null) {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL,
                                                    "Loops",
                                                    loopsLabelOptions));
                    } else {
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "",
                                                    new LabelOptions(false, 0, 1.0, null)));
                    }
                } catch (MBeanException e) {
                    log.error(e);
                }
            }
        }

        // Contains header plus rows, or nothing when no units were found.
        return fieldInfo;
    }

    /**
     * add additional info
     */
    private void addAdditionalInfo(SimpleTerminalCapabilityManager simpleTerminalCapabilityManager,
                                   ManagementServer managementServer, MOID hop,
                                   List<FieldInfo> fieldInfoList) {
        // The starting size lets the catch block pad the list so this method adds exactly four
        // cells on every path: modulation and capacity, then far-end name and id.
        int startSize = fieldInfoList.size();
        try {
            // Without a hop none of the four values can be looked up, so four dashes are added.
            if (hop != null) {
                // get the near end and far end terminals from hop
                MOIDList list =
                        RelationSearchUtil
                                .getChildren(hop,
                                             "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                                             1);
                MOID nearTerminalMoid = null;
                MOID farTerminalMoid = null;
                // Terminals whose class name contains "Far_End" are taken as far end and all
                // others as near end; if several fall in one group, the last one seen wins.
                for (MOID m : list) {
                    if (m.getClassname().contains("Far_End")) {
                        farTerminalMoid = m;
                    } else {
                        nearTerminalMoid = m;
                    }
                }
                // Modulation and capacity are shown only when adaptive modulation is enabled on
                // the near end; otherwise two dashes keep the columns filled.
                boolean isNearEndAdaptiveModulationEnable =
                        simpleTerminalCapabilityManager
                                .getAdaptive(nearTerminalMoid);
                if (isNearEndAdaptiveModulationEnable) {// near end adaptive modulation enable
                    String modulation =
                            simpleTerminalCapabilityManager
                                    .getActualCapacityModulation(nearTerminalMoid);
                    String capacity =
                            simpleTerminalCapabilityManager
                                    .getPacketLinkCapacity(nearTerminalMoid);
                    addFieldData(fieldInfoList, modulation, capacity);// add Capacity Modulation and packet link Capacity
                } else {// near end adaptive modulation disable
                    addFieldData(fieldInfoList, "-", "-");// add "-"
                }
                // Far-end name and terminal id are shown only while the far end is in contact.
                boolean isFarEndInContact =
                        simpleTerminalCapabilityManager
                                .isInContact(farTerminalMoid);
                if (isFarEndInContact) {// Far end in contact
                    addFieldData(fieldInfoList, simpleTerminalCapabilityManager
                            .getTermName(farTerminalMoid),
                                 simpleTerminalCapabilityManager
                                         .getTermId(farTerminalMoid));// add far end info
                } else {
                    addFieldData(fieldInfoList, "-", "-");// add "-"
                }
            } else {
                addFieldData(fieldInfoList, "-", "-", "-", "-");// add "-"
            }
        } catch (OperationException e) {
            // A failure part way through leaves some cells already added, e.g. after the first
            // pair the list is start+2 long and two dashes are appended to reach four.
            log.error(e);
            while (fieldInfoList.size() < startSize + 4) {
                addFieldData(fieldInfoList, "-");
            }
        }
    }

    /**
     * Get id
     * 
     * @return String
     */
    public String getId() {
        // Returns the id passed to the constructor.
        return id;
    }

    /**
     * add field data
     */
    protected void addFieldData(List<FieldInfo> fieldInfoList, String... datas) {
        // An explicit null array adds nothing; a call with no arguments also adds nothing, since
        // the loop has no strings to add.
        if (datas == null) {
            return;
        }
        for (String s : datas) {
            // Each string becomes one plain label cell with the same options used for the other
            // row cells.
            fieldInfoList.add(new FieldInfo(FieldInfo.LABEL, s,
                                            new LabelOptions(false, 0, 1.0, null)));
        }
    }

    /**
     * get title
     * 
     * @return String
     */
    @Override
    public String getTitle() {
        // Returns null, so no title text is provided.
        return null;
    }
}
