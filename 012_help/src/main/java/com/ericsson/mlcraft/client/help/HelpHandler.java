/*
 * Builds the action strings that open the help viewer. getHelp picks a help id from the view, then
 * the address parameter, then the application id, looks up an anchor in a mapping loaded on first
 * use, and fills anchor and document-number placeholders in a template read from the environment.
 * getAlarmHelp turns the alarm text plus the source object name into a normalized id through
 * calcSpecific, then tries that id alone and then with the severity appended. Both call
 * updateHelpPath and write its result back under the shared help-path key, so later reads of that
 * key see the rewritten value. Exceptions inside their try blocks are logged, not rethrown.
 */
package com.ericsson.mlcraft.client.help;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.regex.Pattern;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.help.IHelpHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Instances hold two lazily created mapping handlers, so one instance should be reused across
 * calls to avoid reloading the mapping files.
 */
public class HelpHandler implements IHelpHandler {
    /**
     * Mapping for ordinary help ids, created on the first getHelp call from the file named by the
     * help mapping key; if creation yields null, the next call tries again.
     */
    private HelpMappingHandler handler;
    /**
     * Separate mapping for alarm ids, created on the first getAlarmHelp call from the alarm
     * mapping key, with the same retry-on-null behaviour.
     */
    private HelpMappingHandler alarmHandler;

    /**
     * Environment keys; the help-path key is both read and overwritten by this class.
     */
    private static final String ENV_HELP_MAPPING = "help.mapping";
    private static final String ENV_HELP_ALARM_MAPPING = "help.alarmmapping";
    private static final String ENV_HELP_ACTION = "help.action";
    private static final String ENV_HELP_SEP_ALARM_ACTION = "help.action_separate_alarm";
    private static final String ENV_HELP_DOC = "help.doc_no";
    private static final String ENV_HELP_PATH = "help_path";

    /**
     * Placeholders inside the action template, replaced with String.replaceAll; '%' has no regex
     * meaning, so they match literally.
     */
    private static final String HELP_DOC = "%help_doc_no%";
    private static final String HELP_ANCHOR = "%help_anchor%";
    private static final String HELP_NO_HELP = "help.nohelp";
    private static final String HELP_ID_LICENSE_MISSING = "FAL LICENSE MISSING";
    private static final String HELP_ID_WRONG_SOFTWARE = "WRONG SOFTWARE: PLUG-IN UNIT";
    private static final String RL_CFG_HELP_ID_RELATED_TASK = "MMU.CFG_RL";

    private static final String ALARM_SOURCE_PLUGIN = "PLUG-IN UNIT";

    /**
     * Alarm text patterns, all anchored with '^' and tested with find(), so each one matches a
     * prefix of the upper-cased text; calcSpecific tries them in a fixed order and stops at the
     * first hit.
     */
    private static final Pattern missingLincensePat = Pattern.compile("^FAL.*?MISSING LICENSE");
    private static final Pattern hardwareErrPat = Pattern.compile("^HARDWARE ERROR.*");
    private static final Pattern highTempPat = Pattern.compile("^HIGH TEMPERATURE.*");
    private static final Pattern incompatibleUnitsPat = Pattern.compile("^INCOMPATIBLE UNITS.*");
    private static final Pattern unableToProtectPat = Pattern.compile("^UNABLE TO PROTECT.*");
    private static final Pattern wrongSoftwarePat = Pattern.compile("^WRONG SOFTWARE.*");
    /**
     * Both LOW and HIGH variants collapse to one HIGH/LOW help id in calcSpecific.
     */
    private static final Pattern sfpTxBias = Pattern.compile("^SFP TX BIAS (LOW|HIGH) AT.*");
    private static final Pattern sfpTemperature = Pattern.compile("^SFP TEMPERATURE (LOW|HIGH).*");
    private static final Pattern sfpVoltage = Pattern.compile("^SFP VOLTAGE (LOW|HIGH) AT.*");
    private static final Pattern sfpTXPower = Pattern.compile("^SFP TX POWER (LOW|HIGH) AT.*");
    private static final Pattern sfpRXPower = Pattern.compile("^SFP RX POWER (LOW|HIGH) AT.*");
    private static final Pattern unSupportedUT = Pattern.compile("^UNSUPPORTED UNIT TYPE AT.*");
    private static final Pattern licenseHandling = Pattern.compile("^LICENSE HANDLING IS IN AN UNLOCKED PERIOD.*");
    private static final Pattern licenseMissing = Pattern.compile("^FAL.*?LICENSE MISSING.*");
    /**
     * The trailing " -" keeps these apart: "OAM LOCAL ERRORED FRAME - x" matches oamLEF but not
     * oamLEFP, and "OAM LOCAL ERRORED FRAME PERIOD - x" only oamLEFP.
     */
    private static final Pattern oamLEF = Pattern.compile("^OAM LOCAL ERRORED FRAME -.*");
    private static final Pattern oamLEFP = Pattern.compile("^OAM LOCAL ERRORED FRAME PERIOD -.*");
    private static final Pattern oamLESS = Pattern.compile("^OAM LOCAL ERRORED SECS SUMMARY -.*");
    private static final Pattern oamLESP = Pattern.compile("^OAM LOCAL ERRORED SYMBOL PERIOD -.*");
    private static final Pattern oamREF = Pattern.compile("^OAM REMOTE ERRORED FRAME -.*");
    private static final Pattern oamREFP = Pattern.compile("^OAM REMOTE ERRORED FRAME PERIOD -.*");
    private static final Pattern oamRESS = Pattern.compile("^OAM REMOTE ERRORED SECS SUMMARY -.*");
    private static final Pattern oamRESP = Pattern.compile("^OAM REMOTE ERRORED SYMBOL PERIOD -.*");
    private static final Pattern inRepair = Pattern.compile("^IN REPAIR AT.*");
    
    /**
     * Chooses which rewrite rules updateHelpPath applies for nodes that are neither the 66xx
     * family nor TN; for those, HELP and ALARM_DESC give different paths.
     */
    private enum HelpType { HELP, ALARM_DESC };

    private static final Logger logger = Logger.getLogger( HelpHandler.class );

    // Ethernet Performance
    private static final String ETH_PM_BANDWIDTH_UTILIZATION = "ETH_PM_BANDWIDTH_UTILIZATION";
    private static final String ETH_PM_BANDWIDTH_UTILIZATION_TC = "ETH_PM_BANDWIDTH_UTILIZATION_TC";
    private static final String ETH_PM_FRAME_DELAY = "ETH_PM_FRAME_DELAY";
    private static final String ETH_PM_FRAME_DELAY_TC = "ETH_PM_FRAME_DELAY_TC";
    private static final String ETH_PM_TRAFFIC_PERFORMANCE = "ETH_PM_TRAFFIC_PERFORMANCE";

    /**
     * Shared index helper that classifies an interface index as LAN or WAN for the Ethernet
     * performance help ids.
     */
    private StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();

    @Override
    public String getHelp( Address address, String view, MOID moid, String appId ) {

        // anchor stays null unless a mapping lookup succeeds; null or empty sends the call to the
        // HelpContents or no-help branch.
        String anchor = null;
        String helpId = null;
        String result = null;
        // Lookup context; starts as the given object and is replaced for radio link configuration
        // and Ethernet performance ids.
        MOID context = moid;

        try {
            if ( handler == null ) {
                String mappingPath = Env.getInstance().getString(ENV_HELP_MAPPING);
                handler = HelpMappingHandler.create(mappingPath);
            }

            // The view wins as help id; an empty view falls through to the address parameter and
            // then to the application id.
            helpId = view;
            String helpPath = Env.getInstance().getString(ENV_HELP_PATH);
            // Update helpPath 
            helpPath = updateHelpPath(helpPath, HelpType.HELP);
                 
            // Stored back so the rewritten path is what later readers of this key, including
            // getAlarmHelp, start from.
            Env.getInstance().set(ENV_HELP_PATH, helpPath);
            if ( handler != null ) {
                if ( (helpId == null || helpId.length() == 0) &&  address != null )
                    helpId = address.getParam("help_id");

                // A view id under "../res/tree" is treated like a missing id, so the application
                // id replaces it when one is given.
                if ( ( helpId == null || helpId.length() == 0 || helpId.startsWith("../res/tree") ) && appId != null )
                    helpId = appId;

                // Event History help id depends on the product family in the help path.
                if ("EventHistory".equalsIgnoreCase(helpId)) {
                    if (helpPath.contains("MLCN")) {
                        helpId = "MLCN.STS_EVENT_HISTORY";
                    }
                    else if (helpPath.contains("MLCS")) {
                        helpId = "MLCS.STS_EVENT_HISTORY";
                    }
                    else if (helpPath.contains("MLTN") || helpPath.contains("ML66")) {
                        helpId = "MLTN.STS_EVENT_HISTORY"; // This is OK for ML66xx
                    }
                    else if (helpPath.contains("PT2010")) {
                        helpId = "POD.STS_EVENT_HISTORY";
                    }
                }
                
                // Use the near end MMU as context for the radio link configuration
                if ( RL_CFG_HELP_ID_RELATED_TASK.equals(helpId) && moid.getClassname().equals( ConfigRadioLink.class.getName() ) ) {
                    try {
                        AttRef nearEnd = (AttRef) MgtUtil.getInstance().getAttribute(moid, "NearEndConfig");
                        MOID terminalMoid = nearEnd.getMoid();
                        MOID mmuMoid = RLMoidHelper.getNearEndLSMMUMoid(terminalMoid);
                        context = mmuMoid;
                    } catch (Exception e) {
                        logger.error( "Speical logic failed for help anchor of " + RL_CFG_HELP_ID_RELATED_TASK, e );
                    }
                    anchor = handler.getAnchor( helpId, context );
                }
                // Map the interface index to a LAN or WAN interface context
                else if ( ETH_PM_BANDWIDTH_UTILIZATION.equals(helpId) || 
                          ETH_PM_BANDWIDTH_UTILIZATION_TC.equals(helpId) || 
                          ETH_PM_FRAME_DELAY.equals(helpId) || 
                          ETH_PM_FRAME_DELAY_TC.equals(helpId) || 
                          ETH_PM_TRAFFIC_PERFORMANCE.equals(helpId) ) {
                    // The index taken from the context decides the interface class; e.g. an index
                    // the helper classes as LAN, say 5, gives object id "LAN:5" with the original
                    // resource id, and an index that is neither leaves the context unchanged.
                    int ifIdx = Util.getIndex(context);
                    if ( ssih.isLanIfIdx(ifIdx) ) {
                        context = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + ifIdx, context.getResourceId());
                    } else if ( ssih.isWanIfIdx(ifIdx)) {
                        context = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + ifIdx, context.getResourceId());
                    }
                }

                // Every help id except null gets a lookup here with the final context, including
                // ids already handled in the radio link branch.
                if ( helpId != null )
                    anchor = handler.getAnchor( helpId, context );
            }

            // A non-empty anchor fills both placeholders; otherwise "HelpContents" gets the
            // template cut before the anchor, and anything else gets the configured no-help text.
            if (anchor != null && anchor.length() > 0 ) {
                String action = Env.getInstance().getString(ENV_HELP_ACTION);
                result = action.replaceAll( HELP_ANCHOR, anchor );
                String helpDoc = Env.getInstance().getString(ENV_HELP_DOC);

                // Only the document number may change here; the anchor in result is already
                // substituted.
                if (helpPath != null) {
                    // special case based on help path and anchor
                    helpDoc = calHelpDocForSpecialComp(helpPath, anchor, helpDoc);
                }

                // A null document number becomes an empty string so replaceAll does not receive
                // null.
                result = result.replaceAll( HELP_DOC, helpDoc == null ? "" : helpDoc );
            } else if ( "HelpContents".equals(helpId) ) {
                String action = Env.getInstance().getString(ENV_HELP_ACTION);
                // Keeps the template up to its first '#' and closes it with a double quote, an
                // apostrophe and a parenthesis, dropping the anchor part; a template without '#'
                // makes indexOf return -1, and substring then throws into the catch below.
                result = action.substring(0, action.indexOf('#')) + "\"')";
            } else {
                result = Env.getInstance().getString(HELP_NO_HELP);
            }
        } catch ( Exception e ) {
            // On any exception result stays null, which is what the caller receives.
            logger.error( "Get help anchor failed", e );
        }

        return result;
    }
    
    /**
     * Calculate helpDoc for special anchors depending on the product in the help path
     * @param helpPath 
     * @return helpDoc
     */
    private String calHelpDocForSpecialComp(String helpPath, String anchor, String originDocNo) {
        String helpDoc = originDocNo;
        if ("Tree|BugreportTool|CHAPTER5.8".contains(anchor)) {
            if (helpPath.contains("MLCN")) {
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
                helpDoc = "8/1553-HRA90120";
            }
        }
        return helpDoc;
    }

    /**
     * Try to match (spec + source) first, then severity for specific alarm description.
     * 
     * @param spec
     * @param seve
     * @param sourceMoid
     * @return the help string with anchor, or the no-help string
     */
    public String getAlarmHelp( String spec, String seve, MOID sourceMoid ) {
        
        String anchor = null;
        String helpId = null;
        String result = null;
        String alarmNo = null;

        // Upper-casing spec and seve here, outside the try, means a null argument throws to the
        // caller instead of being logged.
        String specific = spec.toUpperCase();
        String severity = seve.toUpperCase();
        // A null source object gives an empty source, which still takes part in the prefix and
        // substring checks in calcSpecific.
        String source = sourceMoid != null ? sourceMoid.getObjectId().toString() : "";
        
        // Use the simple source if possible
        int colonIdx = source.indexOf(':');
        // Only the part before the first colon is kept and upper-cased, e.g. object id "sfp:1/3"
        // gives "SFP"; an id without a colon is kept whole, in its original case.
        if (colonIdx != -1) {
            source = source.substring(0, colonIdx).toUpperCase();
        }
        // A null context makes the alarm lookups context-free; only an "L3 VLAN" source passes its
        // object on, since that alarm can appear for several terminals.
        MOID moid = null;

        try {
            // Special calculation of the specific for proprietary match
            specific = calcSpecific(specific, source);
            
            // Multiple terminal context, need to keep sourceMoid
            if ("L3 VLAN".equals(source)) {
                moid = sourceMoid;
            }
            if ( alarmHandler == null ) {
                String mappingPath = Env.getInstance().getString(ENV_HELP_ALARM_MAPPING);
                alarmHandler = HelpMappingHandler.create(mappingPath);
            }

            helpId = specific;

            if ( alarmHandler != null ) {
                if ( helpId != null ) {
                    // Try to match (spec) first 
                    anchor = alarmHandler.getAnchor( helpId.toUpperCase(), moid );
                }

                // Try to match (spec + severity), for specific alarm description
                if ( anchor == null || anchor.length() == 0 ) {
                    // Severity is appended in parentheses, e.g. "NO TRAFFIC POSSIBLE" with
                    // severity "major" becomes "NO TRAFFIC POSSIBLE (MAJOR)". helpId keeps this
                    // form even when the lookup fails, so the alarm number below is also looked up
                    // with the suffix.
                    anchor = alarmHandler.getAnchor( helpId.toUpperCase() + " (" + severity.toUpperCase() + ")", moid );
                    helpId = helpId.toUpperCase() + " (" + severity.toUpperCase() + ")";
                }

                // Update alarm no
                if ( MLNEUtil.isType(MLNE.NodeType.TN) || MLNEUtil.isML669x()) {
                    alarmNo = alarmHandler.getAlarmDocNo( helpId.toUpperCase(), moid );
                }
            }
            
            String action = "";
            String helpDoc = "";
            
            // Choose the correct action according to product type
            if ( MLNEUtil.isType(MLNE.NodeType.TN) || MLNEUtil.isML669x()) {
                // These two node groups use the separate alarm action template; all others share
                // the ordinary help template.
                action = Env.getInstance().getString(ENV_HELP_SEP_ALARM_ACTION);
            } else {
                action = Env.getInstance().getString(ENV_HELP_ACTION);
            }            
            result = action;
            helpDoc = Env.getInstance().getString(ENV_HELP_DOC);
            
            String helpPath = Env.getInstance().getString(ENV_HELP_PATH);
            // Update helpPath
            helpPath = updateHelpPath(helpPath, HelpType.ALARM_DESC);
            Env.getInstance().set(ENV_HELP_PATH, helpPath);
            
            // Resolve the doc no according to the product in the help path
            if ( helpPath.contains("MLTN") || helpPath.contains("ML66") ) {
                // For these paths the document number is the per-alarm number found above, which
                // may be null; that case is caught by the check further down.
                helpDoc = alarmNo;

            } else if (helpPath.contains("MLCS")) {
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
            
            if ( helpPath.contains("MLTN") || helpPath.contains("ML66") ) {
                // Without a usable alarm number, including the literal "NA", the no-help text is
                // returned; otherwise only the document placeholder is filled and the anchor
                // placeholder is left as it is.
                if ( alarmNo == null || alarmNo.isEmpty() || "NA".equals(alarmNo) ) {
                    result = Env.getInstance().getString(HELP_NO_HELP);
                } else {                   
                    result = result.replaceAll( HELP_DOC, helpDoc );
                }
            } else {               
                if ( anchor != null && anchor.length() > 0 ) {                    
                    result = action.replaceAll( HELP_ANCHOR, anchor );
                } else {
                    // When no anchor was found the action still opens the document, at the "TOP"
                    // anchor.
                    result = action.replaceAll( HELP_ANCHOR, "TOP" );
                }
                result = result.replaceAll( HELP_DOC, helpDoc );              
            }

        } catch ( Exception e ) {
            // An exception here leaves result as it was at that point: null, or the raw template
            // if it was already assigned.
            logger.error( "Get help for alarm description failed", e );
        }

        return result;

    }
    

    /**
     * Get the specific alarm description
     * 
     * @param rawSpec
     * @param source
     * @return specific
     */
    private String calcSpecific(String rawSpec, String source) {
        String specific = rawSpec;
        if (missingLincensePat.matcher(specific).find()) {
            specific = HELP_ID_LICENSE_MISSING;
        } else if (hardwareErrPat.matcher(specific).find()) {
            // A hardware error on an SFP source uses the SFP transmit bias help id instead of a
            // suffixed hardware error id.
            if (source.startsWith("SFP")) {
                specific = "SFP TX BIAS HIGH/LOW AT BOARD TYPE";
            } else if ("RAU|MINI-LINK 6363".indexOf(source) >= 0) {
                specific += ": " + source;
            } else if (source.startsWith("FAU")) {
                specific += ": " + "FAU";
            } else {
                specific +=  ": " + ALARM_SOURCE_PLUGIN;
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
            if ("E1|LPS|MSP|SWITCH|LAN".indexOf(source) >= 0) {
                specific += ": " + source;
            } else {
                specific += ": " + ALARM_SOURCE_PLUGIN;
            }
        } else if ("NO TRAFFIC".equalsIgnoreCase(specific)) {
            // Here the literal "LAG" is tested for starting with source, so a source of "LAG",
            // "LA" or an empty source takes this branch.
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
            // SFP-named sources use the board-type variant of each SFP id; other sources use the
            // plain one.
            if (source.startsWith("SFP")) {
                specific = "SFP TX BIAS HIGH/LOW AT BOARD TYPE";
            }
            else {
                specific = "SFP TX BIAS HIGH/LOW";
            }
        } else if (sfpTemperature.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP TEMPERATURE HIGH/LOW AT BOARD TYPE";
            }
            else {
                specific = "SFP TEMPERATURE HIGH/LOW";
            }
        } else if (sfpVoltage.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP VOLTAGE HIGH/LOW AT BOARD TYPE";
            }
            else {
                specific = "SFP VOLTAGE HIGH/LOW";
            }
        } else if (sfpTXPower.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP TX POWER HIGH/LOW AT BOARD TYPE";
            }
            else {
                specific = "SFP TX POWER HIGH/LOW";
            }
        } else if (sfpRXPower.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "SFP RX POWER HIGH/LOW AT BOARD TYPE";
            }
            else {
                specific = "SFP RX POWER HIGH/LOW";
            }
        } else if (licenseMissing.matcher(specific).find() ) {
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
                specific = "UNSUPPORTED UNIT TYPE AT BOARD TYPE";
            }
            else {
                specific = "UNSUPPORTED UNIT TYPE";
            }
        } else if (licenseHandling.matcher(specific).find()) {
            specific = "LICENSE HANDLING IS IN AN UNLOCKED PERIOD";
        } else if (inRepair.matcher(specific).find()) {
            if (source.startsWith("SFP")) {
                specific = "IN REPAIR AT BOARD TYPE";
            }
            else {
                specific = "IN REPAIR";
            }
        } else if ("UNIT INACCESSIBLE".equalsIgnoreCase(specific)) {
            // Only an RMM source gets its own inaccessible-unit id; the comparison ignores case
            // because source is not upper-cased when it had no colon.
            if ("RMM".equalsIgnoreCase(source)) {
                specific = "UNIT INACCESSIBLE: RMM";
            } else {
                specific = "UNIT INACCESSIBLE";
            }
        }

        return specific;
    }

    /**
     * Update help path according different product release
     * 
     * @param helpPath
     * @return updateHelpPath
     */
    private String updateHelpPath(String helpPath, HelpType helpType) {
        String updatedHelpPath = helpPath;
        String telcomMode = MLNEUtil.getTelecomStandard().getLabel().toUpperCase();
        
        MOID neMoid = MLNEUtil.getMoid();
        boolean isCNX10R1 = MLNEUtil.isType(MLNE.NodeType.CN_R1);
        boolean isCN810 = MLNEUtil.isType(MLNE.NodeType.CN_810);
        boolean isCN810R2 = MLNEUtil.isType(MLNE.NodeType.CN_810_R2);
        // Nodes that are also CN_810_R2 are excluded, so an 810 R2 node is handled only by its own
        // flag.
        boolean isCN510R2 = MLNEUtil.isType(MLNE.NodeType.CN_R2) && !isCN810R2;
        boolean isCN210 = MMUUtil.isCN210(neMoid);
        
        if (MLNEUtil.isML66xx()) {
            // For ML6600
            updatedHelpPath = "ML66/ML6600";
            // A later match overrides the family default, and the NPU check below overrides all of
            // them.
            if (MLNEUtil.isML6651()) {
                updatedHelpPath = "ML66/ML6651";
            } else if (MLNEUtil.isType(MLNE.NodeType.ML6366_1)) {
                updatedHelpPath = "ML66/ML6366";
            }
            AxxEnum npu = Util.getNpuType();
            // NPU type value 90 uses its own help path
            if ( npu.value() == 90 ) {
                updatedHelpPath = "ML66/ML6691wNPU1001";
            }
        } else if (MLNEUtil.isType(MLNE.NodeType.TN)) {
            updatedHelpPath = "MLTN";
        } else {
            // For CNs
            switch(helpType){
            case HELP:
                // For help, only R1 nodes that are neither 510 R2 nor CN210 are rewritten; all
                // other CN nodes keep the incoming path.
                if (isCNX10R1 && !isCN510R2 && !isCN210) {
                    updatedHelpPath = telcomMode + "/MLCN510";
                }
                break;
            case ALARM_DESC:
                // R1 is tested first, so an R1 node gets the CN210 alarm path even if another flag
                // is also set; a node matching no flag keeps the incoming path.
                if (isCNX10R1) {
                    updatedHelpPath = telcomMode + "/MLCN210";
                } else if (isCN510R2) {
                    updatedHelpPath = telcomMode + "/MLCN510";
                } else if (isCN810) {
                    updatedHelpPath = telcomMode + "/MLCN810R1";
                } else if (isCN810R2) {
                    updatedHelpPath = telcomMode + "/MLCN810R2";
                }
                break;
            }
        }
        
        return updatedHelpPath;
    }
}
