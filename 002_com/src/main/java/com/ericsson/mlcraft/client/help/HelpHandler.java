/*
 * Builds the help action string that the client runs for a screen or for an alarm. getHelp turns a
 * view name, an address parameter or an application id into a help id. It looks up that id's
 * anchor in a mapping created lazily from the help.mapping setting, then fills the anchor and a
 * document number into the help.action template. getAlarmHelp first reduces the alarm text and its
 * source object to a canonical help id through calcSpecific, then looks it up in a second lazily
 * created mapping. Both methods rewrite the shared help_path setting through updateHelpPath on
 * each call and choose document numbers from substrings of that path and from the node type.
 */
package com.ericsson.mlcraft.client.help;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink;
import com.ericsson.mlne.im.MLNE;

import java.util.regex.Pattern;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.help.IHelpHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Concrete help handler implementation to get help anchor for Mini-Link Craft
 *
 */
public class HelpHandler implements IHelpHandler {
    /**
     * Screen help mapping, created on the first getHelp call; if creation yields null it is
     * attempted again on each later call.
     */
    private HelpMappingHandler handler;
    /**
     * Alarm help mapping, created on the first getAlarmHelp call from the help.alarmmapping
     * setting, independently of the screen mapping.
     */
    private HelpMappingHandler alarmHandler;
    private final static String ENV_HELP_MAPPING = "help.mapping";
    private final static String ENV_HELP_ALARM_MAPPING = "help.alarmmapping";
    /**
     * Key of the action template that holds the anchor and document number placeholders; TN and
     * ML669x alarm help use the separate template key below instead.
     */
    private final static String ENV_HELP_ACTION = "help.action";
    private final static String ENV_HELP_SEP_ALARM_ACTION = "help.action_separate_alarm";
    private final static String ENV_HELP_DOC = "help.doc_no";
    private final static String ENV_HELP_PATH = "help_path";
    /**
     * Placeholder tokens inside the action template, each replaced by a regex replaceAll.
     */
    private final static String HELP_DOC = "%help_doc_no%";
    private final static String HELP_ANCHOR = "%help_anchor%";
    /**
     * Env key whose value is returned when no anchor or alarm document number can be found.
     */
    private final static String HELP_NO_HELP = "help.nohelp";
    /**
     * Canonical alarm help ids that several differently worded alarm texts are reduced to in
     * calcSpecific.
     */
    private final static String HELP_ID_LICENSE_MISSING = "FAL LICENSE MISSING";
    private final static String HELP_ID_WRONG_SOFTWARE = "WRONG SOFTWARE: PLUG-IN UNIT";
    private final static String RL_CFG_HELP_ID_RELATED_TASK = "MMU.CFG_RL";
    private final static String ALARM_SOURCE_PLUGIN = "PLUG-IN UNIT";
    /**
     * The lazy .*? allows any text between FAL and MISSING LICENSE, so differently numbered
     * feature alarms share one help id.
     */
    private final static Pattern missingLincensePat = Pattern.compile("^FAL.*?MISSING LICENSE");
    private final static Pattern hardwareErrPat = Pattern.compile("^HARDWARE ERROR.*");
    private final static Pattern highTempPat = Pattern.compile("^HIGH TEMPERATURE.*");
    private final static Pattern incompatibleUnitsPat = Pattern.compile("^INCOMPATIBLE UNITS.*");
    private final static Pattern unableToProtectPat = Pattern.compile("^UNABLE TO PROTECT.*");
    private final static Pattern wrongSoftwarePat = Pattern.compile("^WRONG SOFTWARE.*");
    /**
     * SFP patterns accept either LOW or HIGH, and each pair reduces to a single HIGH/LOW help id.
     */
    private final static Pattern sfpTxBias = Pattern.compile("^SFP TX BIAS (LOW|HIGH) AT.*");
    private final static Pattern sfpTemperature = Pattern.compile("^SFP TEMPERATURE (LOW|HIGH).*");
    private final static Pattern sfpVoltage = Pattern.compile("^SFP VOLTAGE (LOW|HIGH) AT.*");
    private final static Pattern sfpTXPower = Pattern.compile("^SFP TX POWER (LOW|HIGH) AT.*");
    private final static Pattern sfpRXPower = Pattern.compile("^SFP RX POWER (LOW|HIGH) AT.*");
    private final static Pattern unSupportedUT = Pattern.compile("^UNSUPPORTED UNIT TYPE AT.*");
    private final static Pattern licenseHandling = Pattern.compile("^LICENSE HANDLING IS IN AN UNLOCKED PERIOD.*");
    private final static Pattern licenseMissing = Pattern.compile("^FAL.*?LICENSE MISSING.*");
    private final static Pattern oamLEF = Pattern.compile("^OAM LOCAL ERRORED FRAME -.*");
    /**
     * oamLEF requires " -" right after "FRAME", so "FRAME PERIOD -" text does not match it and
     * falls through to this pattern.
     */
    private final static Pattern oamLEFP = Pattern.compile("^OAM LOCAL ERRORED FRAME PERIOD -.*");
    private final static Pattern oamLESS = Pattern.compile("^OAM LOCAL ERRORED SECS SUMMARY -.*");
    private final static Pattern oamLESP = Pattern.compile("^OAM LOCAL ERRORED SYMBOL PERIOD -.*");
    private final static Pattern oamREF = Pattern.compile("^OAM REMOTE ERRORED FRAME -.*");
    /**
     * As with the local patterns, oamREF needs " -" right after FRAME, so period alarms reach this
     * pattern instead.
     */
    private final static Pattern oamREFP = Pattern.compile("^OAM REMOTE ERRORED FRAME PERIOD -.*");
    private final static Pattern oamRESS = Pattern.compile("^OAM REMOTE ERRORED SECS SUMMARY -.*");
    private final static Pattern oamRESP = Pattern.compile("^OAM REMOTE ERRORED SYMBOL PERIOD -.*");
    private final static Pattern inRepair = Pattern.compile("^IN REPAIR AT.*");
    /**
     * Shared logger; both public methods log failures here and return null instead of throwing.
     */
    private static final Logger logger = Logger.getLogger(HelpHandler.class);

    public HelpHandler() {

    }

    @Override
    public String getHelp(Address address, String view, MOID moid, String appId) {
        String anchor = null;
        String helpId = null;
        String result = null;
        MOID context = moid; // do NOT modify original data
        try {
            // lazy instantiation
            if (handler == null) {
                String mappingPath = Env.getInstance().getString(ENV_HELP_MAPPING);
                handler = HelpMappingHandler.create(mappingPath);
            }
            // The view name is the first choice of help id; the address parameter and appId are
            // fallbacks only when it is empty.
            helpId = view;

            String helpPath = (Env.getInstance().getString(ENV_HELP_PATH));
            // The normalised path is stored back into Env, so getAlarmHelp and later calls read
            // the node-specific form.
            helpPath = updateHelpPath(helpPath);
            Env.getInstance().set(ENV_HELP_PATH, helpPath);
            if (handler != null) {
                // An empty string counts as missing, same as null.
                if ((helpId == null || helpId.length() == 0) && address != null) {
                    // may be null here
                    helpId = address.getParam("help_id");
                }
                // 'appId' is initial application name.
                // If sub-tree rendered in main window, 'appId' should be used.
                String str = "../res/tree";
                // A help id that starts with ../res/tree is treated like a missing one and
                // replaced by the application id.
                if ((helpId == null || helpId.length() == 0 || helpId.startsWith(str)) && appId != null) {
                    helpId = appId;
                }
                // The generic EventHistory id is made product specific by the help path, e.g. a
                // path containing MLCS gives MLCS.STS_EVENT_HISTORY; a path matching none keeps
                // EventHistory.
                if ("EventHistory".equalsIgnoreCase(helpId)) {
                    if (helpPath.contains("MLCN")) {
                        helpId = "MLCN.STS_EVENT_HISTORY";
                    } else if (helpPath.contains("MLCS")) {
                        helpId = "MLCS.STS_EVENT_HISTORY";
                    } else if (helpPath.contains("MLTN")) {
                        helpId = "MLTN.STS_EVENT_HISTORY";
                    } else if (helpPath.contains("PT2010")) {
                        helpId = "POD.STS_EVENT_HISTORY";
                    }
                }

                // RL configuration window uses the near-end MMU as context to get the same help anchor.
                if (RL_CFG_HELP_ID_RELATED_TASK.equals(helpId) && moid.getClassname().equals(ConfigRadioLink.class.getName())) {
                    try {
                        // If reading NearEndConfig or resolving the MMU fails, the error is logged
                        // and the original moid stays the lookup context.
                        AttRef nearEnd = (AttRef) MgtUtil.getInstance().getAttribute(moid, "NearEndConfig");
                        MOID terminalMoid = nearEnd.getMoid();
                        MOID mmuMoid = RLMoidHelper.getNearEndLSMMUMoid(terminalMoid);
                        context = mmuMoid;
                    } catch (Exception e) {
                        logger.error("Speical logic failed for help anchor of MMU.CFG_RL", e);
                    }
                    anchor = handler.getAnchor(helpId, context);
                }
                if (helpId != null) {
                    // Looks up the anchor with context, which is the near-end MMU for the RL
                    // configuration case and the caller's moid otherwise.
                    anchor = handler.getAnchor(helpId, context);
                }
            }
            // An empty anchor is handled like a missing one, falling through to the HelpContents
            // or no-help branches.
            if (anchor != null && anchor.length() > 0) {
                String action = Env.getInstance().getString(ENV_HELP_ACTION);
                result = action.replaceAll(HELP_ANCHOR, anchor);
                String helpDoc = Env.getInstance().getString(ENV_HELP_DOC);

                // Resets the stored path to the MLCN510 form, so the next updateHelpPath call sees
                // MLCN510 again and re-derives the path from the node type.
                if (MLNEUtil.isType(MLNE.NodeType.CN_R1) && "ETSI/MLCN210".equals(helpPath)) {
                    Env.getInstance().set(ENV_HELP_PATH, "ETSI/MLCN510");
                }

                if (helpPath != null) {
                    helpDoc = calHelpDocForSpecialComp(helpPath, anchor, helpDoc);
                }
                // A missing document number becomes an empty string so the placeholder is still
                // removed.
                result = result.replaceAll(HELP_DOC, helpDoc == null ? "" : helpDoc);
            } else if ("HelpContents".equals(helpId)) {
                //HelpContents directly in clicking Help in toolbar, only URL.
                String action = Env.getInstance().getString(ENV_HELP_ACTION);
                // Keeps the action text up to its first '#', dropping the anchor part, and closes
                // it with a quote, apostrophe and parenthesis; an action without '#' makes
                // substring throw, which the catch below turns into a null result.
                result = action.substring(0, action.indexOf('#')) + "\"')";
            } else {
                result = Env.getInstance().getString(HELP_NO_HELP);
            }
        } catch (Exception e) {
            // Any failure in the steps above, including a null path or template, is logged and
            // null is returned.
            logger.error("Get help anchor failed", e);
        }

        return result;
    }

    /**
     * Returns a replacement document number only for anchors from the special components;
     * otherwise the configured number is returned unchanged.
     */
    private String calHelpDocForSpecialComp(String helpPath, String anchor, String originDocNo) {
        String helpDoc = originDocNo;
        // This is a substring test on the joined text, so "Tree", "BugreportTool" and "CHAPTER5.8"
        // match, and so does any fragment such as "Bug".
        if ("Tree|BugreportTool|CHAPTER5.8".contains(anchor)) {
            if (helpPath.contains("MLCN")) {
                // Checked in order; a path containing MLCN but none of the three variants gets the
                // default MLCN number below.
                if (helpPath.contains("CN510")) {
                    helpDoc = "1/1553-HRA90120";
                } else if (helpPath.contains("CN210")) {
                    helpDoc = "22/1553-100/CSH10932/1";
                } else if (helpPath.contains("CN810")) {
                    helpDoc = "24/1553-HRA90120";
                } else {
                    helpDoc = "18/1553-CSH10932/1";
                }
            } else if (helpPath.contains("MLPT2010")) {
                helpDoc = "2/1553-CSH109172/1";
            } else if (helpPath.contains("MLCS")) {
                helpDoc = "1/1553-CSH10932/1";
            } else if (helpPath.contains("MLTN")) {
                helpDoc = "1/1553-HRA90120";
            } else if (helpPath.contains("ML66")) {
                helpDoc = "4/1553-HRA90120";
            }

        }
        return helpDoc;
    }

    // get help anchor for alarm spec
    @Override
    public String getAlarmHelp(String spec, String seve, MOID sourceMoid) {
        String anchor = null;
        String helpId = null;
        String result = null;
        String alarmNo = null;
        // spec and seve must be non-null; these calls sit outside the try, so a null throws to the
        // caller instead of being logged.
        String specific = spec.toUpperCase();
        String severity = seve.toUpperCase();
        // Only the part of the object id before the first colon is kept, e.g. "SFP:1/2" becomes
        // "SFP"; without a colon the id is kept whole and is not uppercased.
        String source = (sourceMoid != null) ? sourceMoid.getObjectId().toString() : "";
        int colonIdx = source.indexOf(':');
        if (colonIdx != -1) {
            source = source.substring(0, colonIdx).toUpperCase();
        }

        MOID moid = null;
        try {
            // Dispatch to more detailed specific part for alarms
            specific = calcSpecific(specific, source);

            // special logic for L3 VLAN
            if ("L3 VLAN".equals(source)) {
                // Only L3 VLAN alarms pass their source object as lookup context; all other alarms
                // are looked up with a null context.
                moid = sourceMoid;
            }
            // lazy instantiation
            if (alarmHandler == null) {
                String mappingPath = Env.getInstance().getString(ENV_HELP_ALARM_MAPPING);
                alarmHandler = HelpMappingHandler.create(mappingPath);
            }
            helpId = specific;
            if (alarmHandler != null) {
                // dispatchers use upper case all the time
                if (helpId != null) {
                    anchor = alarmHandler.getAnchor(helpId.toUpperCase(), moid);
                }
                // Retries with the severity appended, e.g. "NO TRAFFIC POSSIBLE (MAJOR)", when the
                // plain id has no anchor.
                if (anchor == null || anchor.length() == 0) {
                    anchor = alarmHandler.getAnchor(helpId.toUpperCase() + " (" + severity.toUpperCase() + ")", moid);
                    // helpId keeps the severity form so the document number lookup below uses the
                    // same key that was tried last.
                    helpId = helpId.toUpperCase() + " (" + severity.toUpperCase() + ")";
                }
                // TN and ML669x use the alarm document number
                if (MLNEUtil.isType(MLNE.NodeType.TN) || MLNEUtil.isML669x()) {
                    // Only TN and ML669x nodes read an alarm document number; for all others
                    // alarmNo stays null.
                    alarmNo = alarmHandler.getAlarmDocNo(helpId.toUpperCase(), moid);
                } 
            }
            String action = "";
            // The node type picks the template: the separate alarm action for TN and ML669x, the
            // ordinary help action otherwise.
            if (!MLNEUtil.isType(MLNE.NodeType.TN) && !MLNEUtil.isML669x()) {
                action = Env.getInstance().getString(ENV_HELP_ACTION);
            } else {
                action = Env.getInstance().getString(ENV_HELP_SEP_ALARM_ACTION);
            }
            result = action;
            String helpDoc = Env.getInstance().getString(ENV_HELP_DOC);
            String helpPath = (Env.getInstance().getString(ENV_HELP_PATH));
            // Normalised and stored the same way as in getHelp, so the path substrings below see
            // the node-specific form.
            helpPath = updateHelpPath(helpPath);
            Env.getInstance().set(ENV_HELP_PATH, helpPath);

            if (!helpPath.contains("MLTN") && !helpPath.contains("ML66")) {
                if (helpPath.contains("MLCS")) {
                    helpDoc = "5/1543-CSH10932/1";
                } else if (helpPath.contains("MLCN210")) {
                    helpDoc = "2/1543-100/CSH10932/1";
                } else if (helpPath.contains("MLCN510")) {
                    helpDoc = "5/1543-HRA90120";
                } else if (helpPath.contains("MLPT2010")) {
                    helpDoc = "3/1543-CSH109172/1";
                } else if (helpPath.contains("MLCN810R1") || helpPath.contains("MLCN810R2")) {
                    helpDoc = "92/1543-HRA90120";
                } else {
                    helpDoc = "50/1543-CSH10932/1";
                }
            } else {
                // MLTN and ML66 paths take the number read from the alarm mapping instead of a
                // fixed one.
                helpDoc = alarmNo;
            }
            if (!helpPath.contains("MLTN") && !helpPath.contains("ML66")) {
                if (anchor != null && anchor.length() > 0) {
                    result = action.replaceAll(HELP_ANCHOR, anchor);
                } else {
                    // When no anchor was found, the template still gets an anchor, TOP, so the
                    // document opens at its start.
                    result = action.replaceAll(HELP_ANCHOR, "TOP");
                }
                result = result.replaceAll(HELP_DOC, helpDoc);
            } else {
                // For MLTN and ML66 paths, a missing, empty or "NA" alarm number gives the no-help
                // text; otherwise only the document placeholder is filled.
                if (alarmNo == null || alarmNo.isEmpty() || "NA".equals(alarmNo)) {
                    result = Env.getInstance().getString(HELP_NO_HELP);
                } else {
                    result = result.replaceAll(HELP_DOC, helpDoc);
                }
            }
        } catch (Exception e) {
            // Failures are logged and null is returned, as in getHelp.
            logger.error("Get help for alarm description failed", e);
        }

        return result;
    }

    /**
     * Maps an uppercased alarm text and its source to the id used in the alarm mapping. Tests run
     * in order and the first match wins; text that matches nothing is returned unchanged.
     */
    private String calcSpecific(String rawSpec, String source) {
        String specific = rawSpec;
        // The patterns start with ^ and are used with find, so each is a prefix test on the alarm
        // text.
        if (missingLincensePat.matcher(specific).find()) {
            specific = HELP_ID_LICENSE_MISSING;
        } else if (hardwareErrPat.matcher(specific).find()) {
            // An SFP source reuses the SFP TX BIAS board help id for hardware errors.
            if (source.startsWith("SFP")) {
                specific = "SFP TX BIAS HIGH/LOW AT BOARD TYPE";
            } else if ("RAU|MINI-LINK 6363".indexOf(source) >= 0) {
                specific += ": " + source;
            } else if (source.startsWith("FAU")) {
                specific += ": " + "FAU";
            } else {
                specific += ": " + ALARM_SOURCE_PLUGIN;
            }
        } else if (highTempPat.matcher(specific).find()) {
            if ("NPU".equalsIgnoreCase(source)) {
                specific += ": " + source;
            } else {
                specific += ": " + ALARM_SOURCE_PLUGIN;
            }
        } else if (incompatibleUnitsPat.matcher(specific).find()) {
            if ("RAU|MINI-LINK 6363".indexOf(source) >= 0) {
                specific += ": " + source;
            } else {
                specific += ": " + ALARM_SOURCE_PLUGIN;
            }
        } else if (unableToProtectPat.matcher(specific).find()) {
            // Same substring test, so "E1", "LAN" or "MSP|SWITCH" match, and an empty source also
            // keeps an empty suffix.
            if ("E1|LPS|MSP|SWITCH|LAN".indexOf(source) >= 0) {
                specific += ": " + source;
            } else {
                specific += ": " + ALARM_SOURCE_PLUGIN;
            }
        } else if ("NO TRAFFIC".equalsIgnoreCase(specific)) {
            // Reversed prefix test: sources "", "L", "LA" and "LAG" all give "NO TRAFFIC: LAG"; an
            // empty source therefore never reaches the RL-IME branch.
            if ("LAG".startsWith(source)) {
                specific += ": LAG";
            } else if ("RL-IME".startsWith(source)) {
                specific = "RL-IME NO TRAFFIC";
            } else {
                specific = "NO TRAFFIC POSSIBLE";
            }
        } else if (specific.startsWith("MAINTENANCE UNLOCK RESET KEY REQUIRED")) {
            specific = "MAINTENANCE UNLOCK RESET KEY REQUIRED";
        } else if (specific.startsWith("EMERGENCY UNLOCK RESET KEY REQUIRED")) {
            specific = "EMERGENCY UNLOCK RESET KEY REQUIRED";
        } else if (wrongSoftwarePat.matcher(specific).find()) {
            specific = HELP_ID_WRONG_SOFTWARE;
        } else if (sfpTxBias.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP TX BIAS HIGH/LOW AT BOARD TYPE";
            } else {
                specific = "SFP TX BIAS HIGH/LOW";
            }
        } else if (sfpTemperature.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP TEMPERATURE HIGH/LOW AT BOARD TYPE";
            } else {
                specific = "SFP TEMPERATURE HIGH/LOW";
            }
        } else if (sfpVoltage.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP VOLTAGE HIGH/LOW AT BOARD TYPE";
            } else {
                specific = "SFP VOLTAGE HIGH/LOW";
            }
        } else if (sfpTXPower.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP TX POWER HIGH/LOW AT BOARD TYPE";
            } else {
                specific = "SFP TX POWER HIGH/LOW";
            }
        } else if (sfpRXPower.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP RX POWER HIGH/LOW AT BOARD TYPE";
            } else {
                specific = "SFP RX POWER HIGH/LOW";
            }
        } else if (licenseMissing.matcher(specific).find()) {
            specific = HELP_ID_LICENSE_MISSING;
        } else if (oamLEF.matcher(specific).find()) {
            specific = "OAM LOCAL ERRORED FRAME";
        } else if (oamLEFP.matcher(specific).find()) {
            specific = "OAM LOCAL ERRORED FRAME PERIOD";
        } else if (oamLESS.matcher(specific).find()) {
            specific = "OAM LOCAL ERRORED SECS SUMMARY";
        } else if (oamLESP.matcher(specific).find()) {
            specific = "OAM LOCAL ERRORED SYMBOL PERIOD";
        } else if (oamREF.matcher(specific).find()) {
            specific = "OAM REMOTE ERRORED FRAME";
        } else if (oamREFP.matcher(specific).find()) {
            specific = "OAM REMOTE ERRORED FRAME PERIOD";
        } else if (oamRESS.matcher(specific).find()) {
            specific = "OAM REMOTE ERRORED SECS SUMMARY";
        } else if (oamRESP.matcher(specific).find()) {
            specific = "OAM REMOTE ERRORED SYMBOL PERIOD";
        } else if (unSupportedUT.matcher(specific).find()) {

            if (source.startsWith("SFP")) {
                // As in the other SFP cases, an SFP source selects the board-type variant of the
                // help id.
                specific = "UNSUPPORTED UNIT TYPE AT BOARD TYPE";
            } else {
                specific = "UNSUPPORTED UNIT TYPE";
            }
        } else if (licenseHandling.matcher(specific).find()) {
            specific = "LICENSE HANDLING IS IN AN UNLOCKED PERIOD";
        } else if (inRepair.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "IN REPAIR AT BOARD TYPE";
            } else {
                specific = "IN REPAIR";
            }
        } else if ("UNIT INACCESSIBLE".equalsIgnoreCase(specific)) {
            // Exact, case-insensitive match on both the text and the source; any other source
            // keeps the plain id.
            if ("RMM".equalsIgnoreCase(source)) {
                specific = "UNIT INACCESSIBLE: RMM";
            } else {
                specific = "UNIT INACCESSIBLE";
            }
        }
        return specific;
    }

    /**
     * Rewrites an MLCN510 or MLCN810 path to the variant of the running node type, prefixed by the
     * uppercased telecom standard label, e.g. "ETSI/MLCN510" on a CN_R1 node becomes
     * "ETSI/MLCN210". helpPath must be non-null.
     */
    private String updateHelpPath(String helpPath) {
        String updatedHelpPath = helpPath;
        String telcomMode = MLNEUtil.getTelecomStandard().getLabel().toUpperCase();
        boolean isCNX10R1 = MLNEUtil.isType(MLNE.NodeType.CN_R1);
        boolean isCN510R2 = MLNEUtil.isType(MLNE.NodeType.CN_R2);
        boolean isCN810 = MLNEUtil.isType(MLNE.NodeType.CN_810);
        boolean isCN810R2 = MLNEUtil.isType(MLNE.NodeType.CN_810_R2);
        // An MLCN510 path on a node that is neither CN_R1 nor CN_R2 falls through and is returned
        // unchanged.
        if (helpPath.contains("MLCN510")) {
            if (isCNX10R1) {
                updatedHelpPath = telcomMode + "/MLCN210";
                return updatedHelpPath;
            } else if (isCN510R2) {
                updatedHelpPath = telcomMode + "/MLCN510";
                return updatedHelpPath;
            }
        } else if (helpPath.contains("MLCN810")) {
            if (isCN810) {
                updatedHelpPath = telcomMode + "/MLCN810R1";
                return updatedHelpPath;
            } else if (isCN810R2) {
                updatedHelpPath = telcomMode + "/MLCN810R2";
                return updatedHelpPath;
            }
        } else if (helpPath.contains("/MLTN")) {
            updatedHelpPath = "MLTN";
            return updatedHelpPath;
        }
        return updatedHelpPath;
    }
}
