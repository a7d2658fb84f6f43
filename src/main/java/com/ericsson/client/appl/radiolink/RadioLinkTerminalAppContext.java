/*
 * Registers radio link terminal actions on a GUI application context. Each action reads variables
 * such as "moid" from the AxxParam given to execute, works out which managed object a form should
 * show, and runs a Viewer.Open or Browser.Run command string through CommandManager. Most actions
 * resolve object ids through the RadioLinkModelStructure singleton, mapping an MMU, RLT or CT id
 * to the near-end RLT or CT and writing it as "near.far", or just "near" when no far end is set.
 * Some actions create the target MOID in the SNMP container database before opening it, query SNMP
 * tables, or read and set attributes through MgtUtil. initialize must run before any of these
 * actions is attached to this context, and each execute call stands on its own apart from one
 * per-call field in ASSingleDuel.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationUtils;
import com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.DualCarrierMMU;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Radio Link Terminal Application Context
 *
 */
public class RadioLinkTerminalAppContext extends ApplicationContext {
    /**
     * Key under which the actions read the managed object identifier from the param's variable
     * map. ControlProtection and ConfigureRLT write the same key as the literal "moid".
     */
    private final String MOID = "moid";

    /**
     * Constructs an application context.
     */
    public RadioLinkTerminalAppContext() {
        // Passes the context name "RadioLinkTerminal" and this class to ApplicationContext.
        super("RadioLinkTerminal", RadioLinkTerminalAppContext.class);
    }

    /**
     * Initialize actions
     */
    public void initialize() {
        // Each add registers one instance of an inner action on this context. An action class that
        // is not added here is never attached to this context by the code shown.
        add(new ConfigureCT());
        add(new ConfigureRLT());
        add(new ConfigureRLT_and_CT());
        add(new ConfigureMLHC());
        add(new ControlProtection());
        add(new AlarmAndStatus());
        add(new ASSingleDuel());
        add(new CtStatus());
        add(new RltLoop());
        add(new ResetCT());
        add(new ResetRLTAction());
        add(new OpenLoopsViewAction());

        add(new OpenMmuRltE1StatusPage());
        add(new EqpManualSwitchAction());
    }

    /**
     * Control Protection of Dual Carrier Radio
     */

    private class ControlProtection extends AxxAction {
        private static final long serialVersionUID = 2010224859852313522L;
        /**
         * getParamData hands out this per-action AxxParam, while execute works only on the
         * AxxParam passed to it, not on this field.
         */
        private AxxParam p = new AxxParam();

        public AxxParam getParamData() {
            return this.p;
        }

        /**
         * Constructs action "Control Protection of Dual Carrier Radio"
         */
        private ControlProtection() {
            super("ControlProtection", "ControlProtectionV4", "Control Protection for Dual Carrier Radio");
        }

        /*
         * (non-Javadoc)
         *
         * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client
         * .gui.action.AxxParam)
         */
        @Override
        public AxxResult execute(AxxParam p) {
            // Both values come from the caller. form is a form address that is inserted unchanged,
            // and moid is the object to show in it.
            String str = (String) p.getVariableMap().get("moid");
            String form = (String) p.getVariableMap().get("form");
            String command = "Viewer.Open(address:'form://%1$s?moid=\\'%2$s\\'')";
            command = String.format(command, form, str);
            // Runs the command in the current application context and returns its result
            // unchanged.
            AxxResult result = CommandManager.getInstance().execute(command,
                    ApplicationManager.getInstance().getContext());
            return result;
        }
    }

    /**
     * Opens the combined RLT and carrier termination form for a ConfigRadioLink object whose oid
     * is derived from one of several source classes. If no oid can be derived, it opens an error
     * form instead.
     */
    private class ConfigureRLT_and_CT extends AxxAction {
        private static final long serialVersionUID = -2961253281098505597L;
        private final String SEC = "sec";

        private ConfigureRLT_and_CT() {
            super("ConfigureRLT_and_CT", "Configure Radio Link Terminal(v4)",
                    "Open Configure Radio Link Terminal and Carrier Termination(v4) page");
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String paramMOIDString = (String)p.getVariableMap().get(MOID);
            String rltNumber = (String)p.getVariableMap().get("rltNumber");
            // Only the exact string "true" opens a new browser window. Any other value, or none,
            // reuses the viewer.
            String openNewWindow = (String)p.getVariableMap().get("openNewWindow");

            String cmdBase = "true".equals(openNewWindow) ? "Browser.Run" : "Viewer.Open";

            MOID moid = new MOID(paramMOIDString);
            // The MOID class is always ConfigRadioLink, whatever class the incoming MOID has. $oid
            // and $rid are filled in below.
            String command = cmdBase + "(address:'form://../res/forms/Configure_RLT_and_CT.form"
                + "?moid=\\'MOID[com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink,"
                + "$oid,$rid]\\'')";

            String valueOID;

            // getOID returns null for an unknown source class or when a lookup fails. In that case
            // the error form opens with no moid at all.
            if ((null != (valueOID = this.getOID(moid, rltNumber)))) {
                // The incoming MOID's resource id is reused, so the new MOID points at the same
                // resource.
                String valueRID = moid.getResourceId().toString();
                command = command.replace("$oid", valueOID);
                command = command.replace("$rid", valueRID);
            } else {
                command = cmdBase + "(address:'form://../res/forms/Configure_RLT_and_CT_Error.form')";
            }
            AxxResult result = CommandManager.getInstance().execute(command,
                                                                    ApplicationManager.getInstance().getContext());
            return result;
        }

        private AxxParam p = new AxxParam();

        public AxxParam getParamData() {
            return this.p;
        }

        /**
         * The class checks run in a fixed order. Hop and alarm objects are matched by exact class
         * name and keep their own object id. MMUs are matched through the management service's
         * isInstanceOf. RLTs and CTs are matched by contains, so any class name that includes
         * those strings also qualifies. If no check matches, null is returned.
         */
        private String getOID(MOID paramMOID, String paramRLTNumber) {
            String oid = null;
            String className1 = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex";
            String className3 = "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus";
            String className2 = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU";
            String className4 = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
            String className5 = "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination";

            if (paramMOID.getClassname().equals(className1)
                || paramMOID.getClassname().equals(className3)) {
                //for Radio_Link_Hop_Ex and AlarmsAndStatus
                oid = paramMOID.getObjectId().toString();
            } else if (MgtUtil.getInstance().getMgtService().isInstanceOf(paramMOID, className2)) {
                //for mmu
                oid = getOIDFromMMU(paramMOID, paramRLTNumber);
            } else if (paramMOID.getClassname().contains(className4)) {
                //for rlt
                oid = getOIDFromRLT(paramMOID);
            } else if (paramMOID.getClassname().contains(className5)) {
                //for ct
                oid = getOIDFromCT(paramMOID);
            }
            return oid;
        }

        /**
         * Get oid of the near end rlt at the given position on the mmu
         */
        private String getOIDFromMMU(MOID paramMOID, String rltNumber) {
            String oid = null;
            // A non-numeric index part makes Integer.valueOf throw, and nothing in this method
            // catches it, so the exception leaves execute.
            int mmuIdx = Integer.valueOf(MOIDUtil.getIndexPart(paramMOID));

            for (Map.Entry<String, IRadioLinkTermNode> entry : //NOPMD
                RadioLinkModelStructure.getInstance().getRLTs().entrySet()) {
                IRadioLinkTermNode rlt = entry.getValue();
                // Far-end nodes are skipped, so only near-end RLTs can match.
                if (rlt.isFarEnd()) {
                    continue;
                }

                // For an equipment-protected RLT, the MMU in its high-slot companion relation also
                // counts as a match. This lets either MMU of the protected pair select the RLT.
                boolean isEquipmentProtected = rlt.getEquipmentProtection() != null;

                // rltNumber is compared as text with the RLT position, so "1" matches position 1
                // but "01" does not. It is only dereferenced after an MMU match has been found.
                if ((rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU) == mmuIdx
                    || (isEquipmentProtected && rlt
                    .getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION) == mmuIdx))
                    && rltNumber.equals(String.valueOf(rlt.getPosition()))) {
                    // With near index 3 and far end 7 the oid is "3.7". Without a far end it is
                    // "3". The break keeps the first matching RLT in map iteration order.
                    boolean isFarEndConfigured = null != rlt.getFarEnd();
                    if (isFarEndConfigured) {
                        oid = rlt.getIndex() + "." + rlt.getFarEnd().getIndex();
                    } else {
                        oid = rlt.getIndex() + "";
                    }
                    break;
                }
            }
            return oid;
        }

        /**
         * get oid from rlt
         */
        private String getOIDFromRLT(MOID rltMOID) {
            String oid = null;
            // The MOID index part is taken as the RLT index in the model structure.
            String index = MOIDUtil.getIndexPart(rltMOID);
            try {
                // Any exception thrown during the lookup, such as one from a non-numeric index,
                // turns into a null result, and that null selects the error form.
                IRadioLinkTermNode rlt =
                    RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(index)); //NOPMD
                boolean isFarEndConfigured = null != rlt.getFarEnd();
                if (isFarEndConfigured) {
                    oid = rlt.getIndex() + "." + rlt.getFarEnd().getIndex();
                } else {
                    oid = rlt.getIndex() + "";
                }
            } catch (Exception e) {
                //return null, the error page will be opened
                return null;
            }
            return oid;
        }

        /**
         * get oid from ct
         */
        private String getOIDFromCT(MOID ctMOID) {
            String oid = null;
            // Object ids "0.1" and "0.0" are rejected before any lookup, following the same rule
            // as ConfigureCT, which calls them invalid instance ids.
            String ctOID = ctMOID.getObjectId().toString();
            if ("0.1".equals(ctOID) || "0.0".equals(ctOID)) {
                return null;
            }

            String index = MOIDUtil.getIndexPart(ctMOID);
            try {
                // Keeps the part before the first dot, so index "4.9" becomes "4". An index with
                // no dot makes substring throw, and the catch below then returns null.
                index = index.substring(0, index.indexOf('.'));

                ICarrierTermNode ct =
                    RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(index)); //NOPMD
                // The oid is built from the CT's parent RLT rather than from the CT itself,
                // because the form expects a ConfigRadioLink oid.
                IRadioLinkTermNode rlt = ct.getFatherRLT();
                boolean isFarEndConfigured = null != rlt.getFarEnd();
                if (isFarEndConfigured) {
                    oid = rlt.getIndex() + "." + rlt.getFarEnd().getIndex();
                } else {
                    oid = rlt.getIndex() + "";
                }
            } catch (Exception e) {
                //return null, the error page will be opened
                return null;
            }

            return oid;
        }
    }

    /**
     * Config Radio Link Terminal Action
     *
     */
    private class ConfigureRLT extends AxxAction {
        private static final long serialVersionUID = -2721775805563703099L;
        private AxxParam p = new AxxParam();
        /**
         * Variable key for a boolean flag that picks the second RLT on an MMU instead of the
         * first.
         */
        private final String SEC = "sec";

        /**
         * Constructs action
         */
        private ConfigureRLT() {
            super("ConfigureRLT", "Configure Radio Link Terminal(v4)", "Open Configure Radio Link Terminal =(v4) page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get("moid");
            String secStr = (String)p.getVariableMap().get(this.SEC);
            // A missing flag means false. Boolean.valueOf yields true only for "true", ignoring
            // case.
            boolean isSecondRlt = secStr == null ? false : Boolean.valueOf(secStr);
            MOID moid = new MOID(str);
            // The plain object id is the default oid when none of the branches below replaces it.
            str = moid.getObjectId().toString();
            String command = "Viewer.Open("
                + "address:'form://../res/forms/ConfigureRlt.form"
                + "?moid=\\'MOID[com.ericsson.mlcraft.im.app.rl.common.config."
                + "configRadioLink.ConfigRadioLink,$oid,$rid]\\'')";

            // An object id that starts with "MMU" is mapped to a near-end RLT on that MMU. The RLT
            // is chosen by the last character of its toString: "2" when sec is true, "1"
            // otherwise. If no RLT matches, the MMU object id stays the oid.
            if (str.startsWith("MMU")) {
                for (Map.Entry<String, IRadioLinkTermNode> entry : //NOPMD
                    RadioLinkModelStructure.getInstance().getRLTs().entrySet()) {
                    IRadioLinkTermNode rlt = entry.getValue();
                    int mmuIdx = Integer.valueOf(MOIDUtil.getIndexPart(moid));
                    if (!rlt.isFarEnd() && rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU) == mmuIdx
                        && ((isSecondRlt && rlt.toString().endsWith("2")) || (!isSecondRlt && rlt.toString()
                            .endsWith("1")))) {
                        // Same near.far encoding as above; for example, RLT 2 with far end 5 gives
                        // "2.5".
                        str = rlt.getFarEnd() == null ? rlt.getIndex() + "" : rlt.getIndex() + "."
                            + rlt.getFarEnd().getIndex();
                        break;
                    }
                }
            }
            // Applies only when the MOID has an index at position 1 and none at position 2. If the
            // RLT with that index is a far-end node, the oid becomes just the index of the node
            // its getFarEnd returns. Otherwise, or when no RLT is found, the oid is kept.
            if (MOIDUtil.getIndexAt(moid, 1) != null && MOIDUtil.getIndexAt(moid, 2) == null) {
                IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
                    Integer.valueOf(MOIDUtil.getIndexAt(moid, 1)));
                str = rlt != null && rlt.isFarEnd() ? String.valueOf(rlt.getFarEnd().getIndex()) : str;
            }

            //normalize a prefixed oid to the ConfigRadioLink prefix
            if (!str.contains("ConfigRadioLink:") && str.contains(":")) {
                // "Foo:5" becomes "ConfigRadioLink:5". Because lastIndexOf is used, "a:b:5" also
                // becomes "ConfigRadioLink:5". Ids that already contain "ConfigRadioLink:", or
                // that have no colon, stay as they are.
                str = "ConfigRadioLink:" + str.substring(str.lastIndexOf(":") + 1);
            }
            command = command.replace("$oid", str);
            command = command.replace("$rid", moid.getResourceId().toString());
            AxxResult result = CommandManager.getInstance().execute(command,
                                                                    ApplicationManager.getInstance().getContext());
            return result;
        }
    }

    private class AlarmAndStatus extends AxxAction {
        private static final long serialVersionUID = 5875836466291856002L;
        private AxxParam p = new AxxParam();

        private AlarmAndStatus() {
            super("AlarmAndStatus", "Alarm and Status of Radio Link Terminal(v4)",
                    "Open Alarm and Status page for Radio Link Terminal =(v4)");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);
            MOID moid = new MOID(str);
            str = moid.getObjectId().toString();
            // Removes any prefix up to and including the first colon, so "RLT:3" becomes "3". With
            // no colon, indexOf gives -1, the substring starts at 0 and the whole id is kept.
            str = str.substring(str.indexOf(":") + 1);
            String command = "Viewer.Open("
                + "address:'form://../res/forms/RadioLinkV4AlarmAndStatus.form"
                + "?moid=\\'MOID[com.ericsson.mlcraft.im.app.rl.common.status."
                + "alarmsAndStatus.AlarmsAndStatus,$oid,$rid]\\'')";
            command = command.replace("$oid", str);
            command = command.replace("$rid", moid.getResourceId().toString());
            // Unlike the configure actions, this command runs with a null context.
            AxxResult result = CommandManager.getInstance().execute(command, null);
            return result;
        }
    }

    /**
     * Opens either the single-RLT alarm and status form or the dual-carrier MMU form. The choice
     * depends on whether the MOID is a dual-carrier MMU and how many of its RLTs are configured.
     */
    private class ASSingleDuel extends AxxAction {
        private static final long serialVersionUID = -5423747508149864918L;
        private AxxParam p = new AxxParam();
        /**
         * RltMode value that counts as not configured. Any RLT with a different mode value is
         * counted as configured.
         */
        private static final int RLT_MODE_VALUE_NOT_CONFIGURED = 1;
        /**
         * Set by isSingleRLTConfigured to the one configured RLT and read by execute and getOid.
         * It is reset at the start of each execute, so those calls must happen in that order
         * within a single execute.
         */
        private MOID configRLTMoid = null;

        public AxxParam getParamData() {
            return this.p;
        }

        private ASSingleDuel() {
            super("ASSingleDuel",
                  "Alarm and Status of single or duel Radio Link Terminal",
                  "Open Alarm and Status page for Radio Link Terminal based on RLT count");
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);

            MOID moid = new MOID(str);

            // The single-RLT form takes an AlarmsAndStatus MOID. Its oid is filled in later, and
            // its resource id is the incoming one.
            String commandSingleRLT = "Viewer.Open("
                + "address:'form://../res/forms/RadioLinkV4AlarmAndStatus.form"
                + "?moid=\\'MOID[com.ericsson.mlcraft.im.app.rl.common.status."
                + "alarmsAndStatus.AlarmsAndStatus,$oid," + moid.getResourceId() + "]\\'')";

            // The dual form receives the incoming MOID unchanged and has no $oid placeholder.
            String commandDuelRLT = "Viewer.Open("
                + "address:'form://../res/forms/AS_DC_MMU_Near.form" + "?moid=\\'" + moid + "\\'')";

            String command = commandSingleRLT;
            // Only MOIDs that the management service reports as DualCarrierMMU instances can lead
            // to the dual form.
            boolean isDualCarrier = MgtUtil.getInstance().getMgtService()
                    .isInstanceOf(moid, DualCarrierMMU.class.getName());

            // Clearing the field here stops a value found by an earlier call from leaking into
            // this one.
            configRLTMoid = null;
            // The dual form is used only for a dual-carrier MMU without exactly one configured
            // RLT. For any other MOID isSingleRLTConfigured is never called, so configRLTMoid
            // stays null.
            if (isDualCarrier && !this.isSingleRLTConfigured(moid)) {
                command = commandDuelRLT;
            }

            // When exactly one RLT was found configured, that RLT's MOID replaces the MMU MOID for
            // the oid lookup.
            moid = configRLTMoid != null ? configRLTMoid : moid;
            // Only the single form has the placeholder, so the dual command is left as it is.
            if (command.contains("$oid")) {
                command = command.replace("$oid", this.getOid(moid));
            }
            AxxResult result = CommandManager.getInstance().execute(command, null);
            return result;
        }

        private String getOid(MOID moid) {
            // Prefers the configured RLT found earlier. Otherwise it takes the RLT related to the
            // given MOID through RelationSearchUtil.getRLT.
            MOID rltMoid = configRLTMoid != null ? configRLTMoid : RelationSearchUtil.getRLT(moid);
            String str = rltMoid.getObjectId().toString();
            // Removes the class prefix up to the first colon. The rest must be a decimal RLT
            // index, or parseInt throws.
            str = str.substring(str.indexOf(":") + 1);
            IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(str));
            IRadioLinkTermNode farRlt = rlt.getFarEnd();
            // The oid has the form near.far, for example 3.7 for RLT 3 with far end 7; without a
            // far end it is just the near index.
            return farRlt == null ? rlt.getIndex() + "" : rlt.getIndex() + "." + farRlt.getIndex();
        }

        /**
         * Function need to return whether any single RLT from the dual carrier is in configured state or not.
         *
         * @param moid
         * @return true if exactly one RLT is configured
         */
        private boolean isSingleRLTConfigured(MOID moid) {
            // Counts the RLTs whose RltMode differs from the not-configured value.
            int cofigRLTCount = 0;
            MOID[] rltMOIDs = RelationSearchUtil.getRLTs(moid, null);

            // If the lookup does not return exactly two RLTs, it is repeated, and the count
            // becomes 1 only when exactly one RLT comes back. configRLTMoid is not set in this
            // branch, so getOid falls back to the relation lookup.
            if (null == rltMOIDs || rltMOIDs.length != 2) {
                rltMOIDs = RelationSearchUtil.getRLTs(moid, null);
                if (rltMOIDs != null && rltMOIDs.length == 1) {
                    cofigRLTCount = 1;
                }

            } else {
                AxxEnum rltMode = null;
                for (MOID moidRLT : rltMOIDs) {
                    try {
                        // A failed attribute read is logged and the loop goes on to the next RLT.
                        rltMode = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moidRLT, "RltMode");
                    } catch (OperationException | MBeanException e) {
                        RadioLinkTerminalAppContext.this.log.error(e);
                    }

                    // The enum value is cast to Integer. Each configured RLT raises the count and
                    // becomes the remembered MOID, so the last one checked wins.
                    if (rltMode != null && RLT_MODE_VALUE_NOT_CONFIGURED != ((Integer) rltMode.getValue()).intValue()) {
                        cofigRLTCount++;
                        configRLTMoid = moidRLT;
                    }
                }
                // The remembered MOID is kept only when exactly one RLT is configured. With two
                // configured it is cleared, the method returns false and the dual form opens.
                configRLTMoid = cofigRLTCount == 1 ? configRLTMoid : null;
            }
            return cofigRLTCount == 1;
        }

    }

    /**
     * Action to Configure Carrier Termination
     */
    private class ConfigureCT extends AxxAction {
        private static final long serialVersionUID = -2713420370132582459L;
        private AxxParam p = new AxxParam();

        private ConfigureCT() {
            super("ConfigureCT", "Configure Carrier Termination", "Open Configure Carrier Termination page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);
            MOID moid = new MOID(str);
            // The plain object id is used as the oid unless one of the prefix cases below rewrites
            // it.
            str = moid.getObjectId().toString();

            String command = "Viewer.Open("
                + "address:'form://../res/forms/ConfigureCarrierTermination.form"
                + "?moid=\\'MOID[com.ericsson.mlcraft.im.app.rl.common.config."
                + "ConfigCarrierTermination,$oid,$rid]\\'')";

            // For these ids nothing is opened and execute returns null instead of an AxxResult.
            if ("0.1".equals(str) || "0.0".equals(str)) { // invalid instance id - don't allow this MOID
                return null;
            }

            // The number after the colon is compared with each CT's INTERFACE relation index. The
            // first CT that matches is replaced by its CT oid from CarrierTerminationUtils. If
            // none matches, the "RAU IF:" text itself stays as the oid. A non-numeric suffix makes
            // Integer.valueOf throw.
            if (str.startsWith("RAU IF:")) { // transform "RAU IF" oid into Carrier Termination oid
                for (ICarrierTermNode ct : RadioLinkModelStructure.getInstance().getCTs().values()) {
                    if (ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE) == Integer.valueOf(str.substring(str
                            .indexOf(":") + 1))) {
                        str = CarrierTerminationUtils.getCtOid(ct.getIndex() + "");
                        break;
                    }
                }

            } else if (str.startsWith("nearEnd:") || str.startsWith("farEnd:")) {
                // change the CT into a nonambiguous form (i.e. with both parts of its OID)
                str = MOIDUtil.getIndexAt(moid, 1);
                // A bare near-end index gets its far end appended, so "4" becomes "4-9" when the
                // far-end CT has index 9. The near CT must have a far end for getIndex to be
                // reached. An index that already contains "-" is kept.
                if (!str.contains("-")) {
                    ICarrierTermNode neCt = RadioLinkModelStructure.getInstance().getCT(Integer.parseInt(str));
                    str = str + "-" + neCt.getFarEnd().getIndex();
                }
            }

            command = command.replace("$oid", str);
            // The incoming resource id is kept, so the CT form addresses the same resource.
            command = command.replace("$rid", moid.getResourceId().toString());
            AxxResult result = CommandManager.getInstance().execute(command,
                                                                    ApplicationManager.getInstance().getContext());

            return result;
        }
    }

    /**
     * Opens the header compression form for the RLWAN object that belongs to an RLT. It uses a
     * docked browser viewer when the caller names one and a new viewer otherwise.
     */
    private class ConfigureMLHC extends AxxAction {
        private static final long serialVersionUID = -6541506137503320716L;
        private AxxParam p = new AxxParam();

        private ConfigureMLHC() {
            super("ConfigureMLHC", "Multi-Layer Header Compression",
                  "Open Configure Multi-Layer Header Compression page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            // Stays null when neither the SNMP lookup nor the WAN-interface flag supplies a WAN
            // oid.
            MOID wanMoid = null;
            String mStr = (String)p.getVariableMap().get(MOID);
            String browserName = (String)p.getVariableMap().get("name");
            String isFromWANInterface = (String)p.getVariableMap().get("isFromWANInterface");

            MOID moid = new MOID(mStr);
            // Takes the object id up to the first dot and then the part after the colon, so
            // "RLT:3.7" gives "RLT:3" and then "3".
            String rltId = moid.getObjectId().toString().split("\\.")[0];
            if (rltId.contains(":")) {
                // split(":")[1] keeps only the second segment, so anything after a second colon is
                // dropped.
                rltId = rltId.split(":")[1];
            }

            // The SNMP lookup runs even when the flag below then overrides its result.
            String wanOid = getRlWanFromRltOid(rltId);

            if (isFromWANInterface != null && isFromWANInterface.equals("true")) {
                // When the action is called from a WAN interface, the RLT id itself is used as the
                // RLWAN index.
                wanOid = "RLWAN:" + rltId;
            }

            if (wanOid != null) {
                wanMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.physical.wan.RLWAN", wanOid, moid.getResourceId());
            }

            // "name" identifies a docked browser window. A missing value, or the text "null" in
            // any case, skips this branch.
            if (browserName != null && !browserName.equalsIgnoreCase("null")) {
                // in case of open in browser mode
                final Map<?, ?> map = ApplicationManager.getInstance().getApplications();
                // Looks for an application key k for which "DockedWrapper(k)" equals the browser
                // name. For example, key "X" matches the name "DockedWrapper(X)". The matching
                // application is cast to the form viewer type, so any other type would throw.
                Object[] keySet = map.keySet().toArray();
                for (int i = 0; i < map.size(); i++) {
                    String key = (String)keySet[i];
                    String keyComp = "DockedWrapper(" + (String)keySet[i] + ")";
                    if (browserName.toString().equals(keyComp)) {
                        MLCraftFormViewer viewer = (MLCraftFormViewer)map.get(key);
                        Address address = new Address("form://../res/forms/ConfigureMultiLayerHeaderCompression.form?moid='"
                                + wanMoid + "',help_id=LanDcnInterface.CFG_GENERAL");

                        // The address is set and then handled so the existing viewer moves to the
                        // new form in place. OK is returned without running a command.
                        viewer.setAddress(address);
                        viewer.handleAddress(address);

                        return OK;
                    }
                }
            }

            // Fallback that opens the form in a viewer through the command layer.
            String command = "Viewer.Open("
                + "address:'form://../res/forms/ConfigureMultiLayerHeaderCompression.form"
                + "?moid=\\'" + wanMoid + "\\'')";

            AxxResult result = CommandManager.getInstance().execute(command,
                                                                    ApplicationManager.getInstance().getContext());

            return result;
        }

        /**
         * Maps an RLT id to an RLWAN oid by going from logical entity to physical index, from
         * physical index to alias identifier, and from alias identifier to WAN index over SNMP. If
         * nothing is found it returns null.
         */
        private String getRlWanFromRltOid(String rltId) {
            String wanOid = null;

            SnmpAdapter snmpAdapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
            // Reads the entLPPhysicalIndex column of the entity logical-to-physical mapping table.
            // The -1 and null arguments are passed through unchanged.
            SnmpTable entLPMapping = snmpAdapter.getTable("entLPMappingTable",
                                                          new String[] {"entLPPhysicalIndex"}, -1, null);

            SnmpTable entLPMappingIndexTable = entLPMapping.getIndexTable();
            ArrayList<String> physicalSearchIndices = new ArrayList<String>();
            for (int i = 0; i < entLPMapping.getRowCount(); i++) {
                // The first part of each row index, before the dot, is the logical entity index.
                // For example, row "3.12" belongs to logical entity 3.
                String instance = (String)entLPMappingIndexTable.getValueAt(i, 0);
                String rltInstance = instance.split("\\.")[0];

                if (rltId.equals(rltInstance)) {
                    Integer pysicalIndex = (Integer)entLPMapping.getValueAt(i, 0);
                    // For each matching row with physical index p, the attribute name
                    // "entAliasMappingIdentifier.p.0" is queued for a single bulk read.
                    physicalSearchIndices.add("entAliasMappingIdentifier." + String.valueOf(pysicalIndex) + ".0");
                }
            }

            // Each returned value is treated as a dotted OID whose last segment names a logical
            // entity. An empty list leads to no lookups and a null result.
            Map<String, String> logicalIndices = (Map) snmpAdapter.getAttributes(physicalSearchIndices, null);
            for (Map.Entry<String, String> entry : logicalIndices.entrySet()) {
                String entryVal = entry.getValue();
                // A value ending in ".17" gives the logical entity "17".
                String logicalEntity = entryVal.substring(entryVal.lastIndexOf(".") + 1);

                String searchOid = "xfRLWANIfIndex." + logicalEntity;
                // The entity is accepted only when xfRLWANIfIndex.n reads back as n itself, so
                // "17" yields "RLWAN:17". The first entity that passes wins.
                Integer wanIndex = (Integer)snmpAdapter.getAttribute(searchOid, null);
                if (wanIndex != null && String.valueOf(wanIndex).equals(logicalEntity)) {
                    wanOid = "RLWAN:" + logicalEntity;
                    break;
                }
            }

            return wanOid;
        }
    }

    private class CtStatus extends AxxAction {
        private static final long serialVersionUID = 5565845870420203455L;
        private AxxParam p = new AxxParam();

        private CtStatus() {
            super("CtStatus", "Carrier Termination Status", "Open Carrier Termination Status page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            // The MOID comes from the model of the current form viewer, not from the "moid"
            // variable.
            MOID moid = UIUtils.getFormViewer().getModel().getMOID();

            // The address is an environment placeholder and is left unchanged in the command
            // string.
            String command = "Viewer.Open("
                + "address:'%env.mlcraft.ct_status%" + "?moid=\\'$moid\\'')";

            // CTNumber must be a decimal string. A missing value makes Integer.valueOf throw.
            int ctNumber = Integer.valueOf((String)p.getVariableMap().get("CTNumber"));

            String oid = this.getAssignedCTOid(moid, ctNumber);

            // If no CT can be resolved, nothing is opened and CANCEL is returned.
            if (oid == null) {
                return AxxResult.CANCEL;
            }

            // The hop MOID keeps the viewer model's resource id.
            moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Carrier_Termination_Hop", oid,
                    moid.getResourceId());

            try {
                // Registers the hop MOID in the SNMP container database before the form opens. Any
                // exception here is ignored and the form opens anyway.
                SnmpUtil.getSnmpResource().getContainerDB().create(moid);
            } catch (Exception e) {}
            command = command.replace("$moid", moid.toString());
            return CommandManager.getInstance().execute(command,
                                                        ApplicationManager.getInstance().getContext());
        }

        /**
         * The object id up to the first dot is taken as the RLT index, so "3.7" selects RLT 3.
         */
        private String getAssignedCTOid(MOID asMoid, int ctNumber) {
            String ctOid = null;
            String str = asMoid.getObjectId().toString();
            str = str.split("\\.")[0];

            IRadioLinkTermNode currentRlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(str));

            ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNumber, currentRlt);

            // If no CT is assigned at the requested number but position 2 is assigned, the CT at
            // position 2 is used. For example, CTNumber 1 on an RLT whose only assigned CT sits at
            // position 2 resolves to that CT.
            if (currentRlt.isPositionAssignedCT(2) && (ct == null)) {
                ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(2, currentRlt);
            }

            if (null != ct) {
                ctOid = CarrierTerminationUtils.getCtOid(ct.getIndex() + "");

                // Runs only when a CT was found, before its oid is returned.
                InitiateRlpAndRlbInterfaces(currentRlt, ct);
            }

            return ctOid;
        }

        /**
         * Triggers a children lookup for the CT's class and discards the result, so the lookup
         * call itself is the only effect.
         */
        private void InitiateRlpAndRlbInterfaces(IRadioLinkTermNode rlt,
                                                 ICarrierTermNode ct) {
            // in leaf node, do nothing
            if (MLNEUtil.isLeafNode()) {
                return;
            }

            // look up the children of the ct's class under the rlt, or under the ne when the rlt mode is not 3
            MOID moid = rlt.getMOID();

            try {
                // A failing or missing RltMode read leaves the lookup under the RLT.
                AxxEnum mode = (AxxEnum)MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltMode");
                if (null != mode && mode.value() != 3) {
                    moid = MgtUtil.getInstance().getNe(rlt.getMOID());
                }
            } catch (Exception e) {
                // if it fails, just go without it.
            }

           // The runtime class's toString() is passed, which has the form "class " followed by the
           // fully qualified name.
           RelationSearchUtil.getChildren(moid, ct.getClass().toString());
        }
    }

    /**
     * Opens the loops form in a browser window for the near-end RLT on an MMU, first or second
     * depending on the "sec" flag.
     */
    private class RltLoop extends AxxAction {
        private static final long serialVersionUID = 6102216260746466993L;
        private AxxParam p = new AxxParam();
        private final String SEC = "sec";

        private RltLoop() {
            super("RltLoop", "Radio Link Terminal Loop", "Open Radio Link Terminal Loop page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);
            String secStr = (String)p.getVariableMap().get(this.SEC);
            // Same flag handling as ConfigureRLT: the flag is false unless it reads "true",
            // ignoring case.
            boolean isSecondRlt = secStr == null ? false : Boolean.valueOf(secStr);
            MOID moid = new MOID(str);
            str = moid.getObjectId().toString();

            String command = "Browser.Run("
                + "address:'form://../res/forms/RL4Loops.form" + "?moid=\\'$moid"
                + "\\',help_id=" + "Radio_Link_Hop_Ex.TLS_LOOPS')";

            // Unlike ConfigureRLT, the MMU mapping runs whatever prefix the object id has. The
            // MOID index part must be numeric or Integer.valueOf throws.
            int mmuIdx = Integer.valueOf(MOIDUtil.getIndexPart(moid));
            for (Map.Entry<String, IRadioLinkTermNode> entry : //NOPMD
                RadioLinkModelStructure.getInstance().getRLTs().entrySet()) {
                IRadioLinkTermNode rlt = entry.getValue();
                if (!rlt.isFarEnd() && rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU) == mmuIdx
                    && ((isSecondRlt && rlt.toString().endsWith("2")) || (!isSecondRlt && rlt.toString()
                        .endsWith("1")))) {
                    // If no RLT matches, the original object id stays as the hop oid.
                    str = rlt.getFarEnd() == null ? rlt.getIndex() + "" : rlt.getIndex() + "."
                        + rlt.getFarEnd().getIndex();
                    break;
                }
            }

            // The hop MOID reuses the incoming resource id.
            MOID m = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", str,
                    moid.getResourceId());
            try {
                // Registers the hop MOID in the SNMP container database before the form opens.
                // Failures are ignored.
                SnmpUtil.getSnmpResource().getContainerDB().create(m);
            } catch (Exception e) {}
            command = command.replace("$moid", m.toString());
            return CommandManager.getInstance().execute(command,
                                                        ApplicationManager.getInstance().getContext());
        }
    }

    private class ResetCT extends AxxAction {
        private static final long serialVersionUID = 6537090770140204186L;
        /**
         * Value written to the CT's "Reset" attribute to request the reset.
         */
        private final int INT_RESET_CT = 3;

        private AxxParam param = new AxxParam();

        public AxxParam getParamData() {
            return this.param;
        }

        private ResetCT() {
            super("ResetCT", "Reset Carrier Termination", "Reset Carrier Termination of Radio Link Terminal");
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);
            MOID moid = new MOID(str);

            // Requires an application registered as "MLCraftFormViewer". Its context provides the
            // save action, the dialog and the refresh operations.
            final ApplicationContext ac = ApplicationManager.getInstance().getApplication("MLCraftFormViewer")
                    .getApplicationContext();

            // The save action is disabled before the warning is shown. This method does not enable
            // it again.
            if (ac.getAction(SaveAction.class) != null) {
                ac.getAction(SaveAction.class).setEnabled(false);
            }

            // Option 0 is the choice that goes ahead with the reset.
            int result =
                ac.showWarningDialog("Reset Carrier Termination will clear all of its configuration. \nDo you want to continue?",
                                     "Configure RLT", 0);

            // The reset is written first. A failed write is only printed, and the refresh of the
            // form viewer runs either way.
            if (result == 0) {
                try {
                    MgtUtil.getInstance().setAttribute(moid, "Reset", INT_RESET_CT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((IRefreshOperations)ApplicationManager.getInstance()
                        .getApplicationContext("MLCraftFormViewer").get(IRefreshOperations.class)).refresh();

            } else {
                // Declining also returns OK, so the caller cannot tell the two outcomes apart by
                // the result.
                return AxxResult.OK;
            }

            return AxxResult.OK;
        }
    }

    /**
     * Radio Link Terminal Loop Action
     *
     */
    private class OpenLoopsViewAction extends AxxAction {
        private static final long serialVersionUID = 6102216260746466993L;
        private AxxParam p = new AxxParam();

        private OpenLoopsViewAction() {
            super("OpenLoopsView", "Radio Link Terminal Loop", "Open Radio Link Terminal Loop page");
        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            // The single-carrier form is used when the parent MMU is a single-carrier MMU. In
            // every other case, including when no MMU is found, the dual form is used.
            String singleloopsform = "RL4Loops_SingleCarrierTerminal.form";
            String dualloopsform = "RL4Loops.form";

            String str = (String)p.getVariableMap().get(MOID);
            MOID moid = new MOID(str);
            // Unlike RltLoop, the object id is used as it is, without an MMU mapping.
            String oid = moid.getObjectId().toString();
            boolean isSingleCarrier = this.isSingleCarrier(moid);
            String form = isSingleCarrier ? singleloopsform : dualloopsform;

            String command = "Viewer.Open("
                + "address:'form://../res/forms/" + form
                + "?moid=\\'$moid\\',help_id=" + "Radio_Link_Hop.TLS_LOOPS')";

            MOID m = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", oid,
                    moid.getResourceId());

            // Registers the hop MOID in the SNMP container database before the form opens.
            // Failures are ignored.
            try {
                SnmpUtil.getSnmpResource().getContainerDB().create(m);
            } catch (Exception e) {}
            command = command.replace("$moid", m.toString());

            // The command result is discarded and OK is always returned.
            CommandManager.getInstance().execute(command,
                                        ApplicationManager.getInstance().getContext());

            return OK;
        }

        /**
         * Rebuilds an RLT MOID from the first dot segment of the object id and the same resource.
         * It then asks the relation service for MMU-class beans linked to that RLT in parent and
         * child roles, with the limit 5 passed through. The first result wins, and null means none
         * was found.
         */
        private MOID getParentMMU(MOID moid) {
            MOID mmuMoid = null;
            String[] toClass = {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"};
            String classname = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
            String oid = moid.getObjectId().getId().split("\\.")[0];

            RID rid = moid.getResourceId();
            MOID rlt = new MOID(classname, oid, rid);
            try {
                RelationResult[] relationResult = MgtUtil.getInstance().getRelationService()
                        .getReferencedMBeans("*", "parent", rlt, "child", toClass, 5);
                // A null or empty result leaves mmuMoid null.
                if (null != relationResult && relationResult.length >= 1) {
                    mmuMoid = relationResult[0].getMOID();
                }

            } catch (RelationNotFoundException e) {

            }

            return mmuMoid;
        }

        /**
         * check if the RLT is single carrier or not
         */
        public boolean isSingleCarrier(MOID moid) {
            // False when the MMU is missing or its MOID is null, which makes execute use the dual
            // form.
            MOID mmuMoid = this.getParentMMU(moid);

            boolean flag = false;

            if (mmuMoid != null && !mmuMoid.isNull()) {
                flag = RelationSearchUtil.isSingleCarrierMMU(mmuMoid);
            }

            return flag;
        }

    }

    /**
     * open mmu's RLT Allocated E1 status page, pass in name2 address label the rltDistinguished name
     *
     */
    private class OpenMmuRltE1StatusPage extends AxxAction {
        private static final long serialVersionUID = -5803908387743945397L;
        private AxxParam p = new AxxParam();

        private OpenMmuRltE1StatusPage() {
            super("OpenMmuRltE1StatusPage", "Open MMU's RLT allocated E1 status page",
                  "Open MMU's RLT allocated E1 status page with Address Lable parameter");

        }

        public AxxParam getParamData() {
            return this.p;
        }

        @Override
        public AxxResult execute(AxxParam p) {
            String str = (String)p.getVariableMap().get(MOID);
            MOID m = new MOID(str);
            String rltName = null;
            try {
                // Two reads in a row: the MOID of the selected RLT, then that RLT's distinguished
                // name. On any failure the error is logged and the page still opens with rltName
                // left null.
                MOID rltMoidInMap = (MOID) MgtUtil.getInstance().getAttribute(m, "SelectedRltMoidInMap");
                rltName = (String) MgtUtil.getInstance().getAttribute(rltMoidInMap, "RltDistinguishedName");

            } catch (Exception e) {
                RadioLinkTerminalAppContext.this.log.error("Exception occurs in OpenMmuRltE1StatusPage", e);
            }

            // The incoming moid string is used exactly as it was given. The RLT name goes into a
            // second quoted parameter, customName2AddressLabelTag.
            String command = "Viewer.Open(address:'form://../res/forms/MMU_Status_E1.form?"
                    + "moid=\\'" + str + "\\',\\'customName2AddressLabelTag=" + rltName + "\\')";

            // Runs with a null context and returns the command's result.
            return CommandManager.getInstance().execute(command, null);
        }
    }

}
