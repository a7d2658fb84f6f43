/*
 * Builds help URLs for the client from a template held in the environment. getHelp settles on a
 * help id (view, then the address "help_id" parameter, then the application id), asks a mapping
 * handler for the anchor and fills the anchor and document number into the "help.action" template.
 * getAlarmHelp turns an alarm's specific problem and source into a help id, looks it up in a
 * separate alarm mapping, and falls back to the anchor "TOP". Both mapping handlers are loaded on
 * first use and cached. Both methods may write "help_path" back to the shared environment, which
 * changes what later calls read.
 */
package com.ericsson.mlcraft.client.help;

import com.ericsson.mlne.utils.MMUUtil;

import java.util.regex.Pattern;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.help.IHelpHandler;
import no.dravivio.common.Env;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * Get help id
 * <ul>
 * <li>Find help id from url: help_id parameter may be present in adress</li>
 * <li>Find help id from application id</li>
 * </ul>
 * Get help anchor according to help id
 * Determine delivery: if the anchor is an element in the toolbar tree or the main help file
 * Create help url from template
 */
public class HelpHandler implements IHelpHandler {

	/**
	 * Stays null until the first getHelp call, and again whenever the mapping file could not be
	 * loaded, so loading is retried on every call until it succeeds.
	 */
	private HelpMappingHandler handler;
	private HelpMappingHandler alarmHandler;

	private final String ENV_HELP_MAPPING = "help.mapping";
	private final String ENV_HELP_ALARM_MAPPING = "help.alarmmapping";
	private final String ENV_HELP_ACTION = "help.action";
	private final String ENV_HELP_DOC = "help.doc_no";
	private final String ENV_HELP_PATH = "help_path";

	/**
	 * Placeholders in the "help.action" template; they contain no regex metacharacters, so
	 * replaceAll matches them literally.
	 */
	private final String HELP_DOC = "%help_doc_no%";
	private final String HELP_ANCHOR = "%help_anchor%";
	private final String HELP_NO_HELP = "help.nohelp";

	// Hard coded help ids
	private final String HELP_ID_LICENSE_MISSING = "FAL LICENSE MISSING";
	private final String HELP_ID_WRONG_SOFTWARE = "WRONG SOFTWARE: PLUG-IN UNIT";

	/**
	 * Any exception is printed and the method returns whatever help held at that point, which is
	 * null if it failed before a template was filled.
	 */
	public String getHelp(Address adr, String view, MOID moid, String appId) {
		String anchor = null;
		String helpId = null;
		String help = null;
		try {
			if (handler == null) {
				String mappingPath = Env.getInstance().getString(ENV_HELP_MAPPING);
				handler = HelpMappingHandler.create(mappingPath);
			}
			helpId = view;
			if (handler != null) {
				if ((helpId == null || helpId.length() == 0) && adr != null) {
					helpId = adr.getParam("help_id");
				}
				// Tree resource paths count as no id, so a view such as "../res/tree..." falls
				// back to the application id.
				if ((helpId == null || helpId.length() == 0 || helpId.startsWith("../res/tree")) && appId != null) {
					helpId = appId;
				}
				// EventHistory is shared by several products, so the first product family found in
				// the help path picks a product-specific id; an unmatched path keeps
				// "EventHistory".
				if(helpId.equals("EventHistory") ){
					String helpPath = Env.getInstance().getString(ENV_HELP_PATH);
					if ( helpPath.contains("MLCN") ) {
						helpId = "MLCN.STS_EVENT_HISTORY";
					} else if ( helpPath.contains("MLCS") ) {
						helpId = "MLCS.STS_EVENT_HISTORY";
					} else if ( helpPath.contains("MLTN") ) {
						helpId = "MLTN.STS_EVENT_HISTORY";
					} else if ( helpPath.contains("PT2010")){
						helpId = "POD.STS_EVENT_HISTORY";
					}
				}
				if (helpId != null) {
					// getAnchor tries the context derived from moid first and then the "*" entry;
					// a null moid only matches "*".
					anchor = handler.getAnchor(helpId, moid);
				}
			}

			if (anchor != null && anchor.length() > 0) {
				String action = Env.getInstance().getString(ENV_HELP_ACTION);
				help = action.replaceAll(HELP_ANCHOR, anchor);
				String help_doc = Env.getInstance().getString(ENV_HELP_DOC);
				String help_path = Env.getInstance().getString(ENV_HELP_PATH);
				// The equipment MOID must be set in the environment. When the NE is a CN510 and
				// the path is exactly "ETSI/MLCN210", only the environment is changed; the local
				// help_path keeps its old value for the checks below.
				MOID NEmoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				RID rid = NEmoid.getResourceId();
				NEmoid = IMUtil.getInstance().getNe(new MOID(null,"eqroot",rid));
				boolean isCN510 = MMUUtil.isCN510(NEmoid);
				if(isCN510 && help_path.equals("ETSI/MLCN210")) {
					Env.getInstance().set(ENV_HELP_PATH, "ETSI/MLCN510");
				}
				// These two anchors ignore "help.doc_no" and take a fixed document number per
				// product family. CN510 is tested before CN210, so a path containing both matches
				// CN510.
				if (anchor.equals("Tree") || anchor.equals("BugreportTool")) {
					if (help_path != null && help_path.contains("MLCN")) {
						if ( help_path.contains("CN510")) {
							help_doc = "1/1553-HRA90120";	
						} else if (help_path.contains("CN210")) {
							help_doc = "22/1553-100/CSH10932/1";
						} else if (help_path.contains("CN810")) {
							help_doc = "24/1553-HRA90120";
						} else {
							help_doc = "18/1553-CSH10932/1";
						}						
					} else if (help_path != null && help_path.contains("MLPT2010")) {
						help_doc = "2/1553-CSH109172/1";
					} else if (help_path != null && help_path.contains("MLCS")) {
						help_doc = "1/1553-CSH10932/1";
					}
					else
					{
						help_doc = "1/1553-HRA90120";
					}
				}
				help = help.replaceAll(HELP_DOC, help_doc);
			} else {
				if ("HelpContents".equals(helpId))
				{
					String action = Env.getInstance().getString(ENV_HELP_ACTION);

					// Keeps the template up to its first "#" and closes it; if the template has no
					// "#", substring throws and the method returns null.
					help = action.substring(0, action.indexOf("#"))	+"\"')";
				} else {
					help = Env.getInstance().getString(HELP_NO_HELP);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return help;
	}

	/**
	 * Returns null if the body fails; specific, severity and source must be non-null, since they
	 * are dereferenced before the try block.
	 */
	public String getAlarmHelp(String specific, String severity, String source) {
		String anchor = null;
		String helpId = null;
		String help = null;

		// Normalise input for matching
		specific = specific.toUpperCase();
		severity = severity.toUpperCase();
		// Only the part before the first colon is kept and uppercased, e.g. "RAU:1/2" becomes
		// "RAU"; without a colon the source is kept as is, which the equalsIgnoreCase checks below
		// tolerate.
		int colonIdx = source.indexOf(":");
		if (colonIdx != -1)
		{
			source = source.substring(0,colonIdx).toUpperCase();
		}

		// Regex for finding the appropriate Help File ID matching with the alarm specific problem
		Pattern missingLincensePat = Pattern.compile("^FAL.*?MISSING LICENSE");
		Pattern hardwareErrPat = Pattern.compile("^HARDWARE ERROR.*");
		Pattern highTempPat = Pattern.compile("^HIGH TEMPERATURE.*");
		Pattern incompatibleUnitsPat = Pattern.compile("^INCOMPATIBLE UNITS.*");
		Pattern unableToProtectPat = Pattern.compile("^UNABLE TO PROTECT.*");
		Pattern wrongSoftwarePat = Pattern.compile("^WRONG SOFTWARE.*");
		try {
			if (missingLincensePat.matcher(specific).find())
			{
				// Use this Help File Identification
				specific = HELP_ID_LICENSE_MISSING;
			}
			else if (hardwareErrPat.matcher(specific).find())
			{
				if (source.equalsIgnoreCase("FAU") ||
						source.equalsIgnoreCase("RAU") ||
						source.equalsIgnoreCase("SFP") ||
						source.equalsIgnoreCase("MINI-LINK 6363"))
				{
					specific = specific +  ": " + source;
				}
				else
				{
					// Index 16 skips "WRONG SOFTWARE: ", leaving "PLUG-IN UNIT". For example,
					// "HARDWARE ERROR" from source "NPU" becomes "HARDWARE ERROR: PLUG-IN UNIT".
					specific = specific + ": " + HELP_ID_WRONG_SOFTWARE.substring(16);
				}
			}
			else if (highTempPat.matcher(specific).find())
			{
				if (source.equalsIgnoreCase("NPU"))
				{
					specific = specific + ": " +  source;
				}
				else
				{
					// Extract the ending of HELP_ID_WRONG_SOFTWARE to be used, from colon and onwards
					specific = specific +  ": " +  HELP_ID_WRONG_SOFTWARE.substring(16);
				}
			}
			else if (incompatibleUnitsPat.matcher(specific).find())
			{
				if (source.equalsIgnoreCase("RAU") ||
						source.equalsIgnoreCase("MINI-LINK 6363"))
				{
					specific =  specific +  ": " + source;
				}
				else
				{
					// Extract the ending of HELP_ID_WRONG_SOFTWARE to be used, from colon and onwards
					specific =  specific +  ": " + HELP_ID_WRONG_SOFTWARE.substring(16);
				}
			}
			else if (unableToProtectPat.matcher(specific).find())
			{
				if (source.equalsIgnoreCase("E1") ||
						source.equalsIgnoreCase("LPS") ||
						source.equalsIgnoreCase("MSP") ||
						source.equalsIgnoreCase("SWITCH") ||
						source.equalsIgnoreCase("LAN"))
				{
					specific = specific + ": " + source;
				}
				else
				{
					// Extract the ending of HELP_ID_WRONG_SOFTWARE to be used, from colon and onwards
					specific = specific + ": " + HELP_ID_WRONG_SOFTWARE.substring(16);
				}
			}
			else if (wrongSoftwarePat.matcher(specific).find())
			{
				// Use this Help File Identification
				specific = HELP_ID_WRONG_SOFTWARE;
			}

			// Loaded once from "help.alarmmapping"; it stays null and is retried on later calls if
			// loading fails.
			if (alarmHandler == null) {
				String mappingPath = Env.getInstance().getString(ENV_HELP_ALARM_MAPPING);
				alarmHandler = HelpMappingHandler.create(mappingPath);
			}
			helpId = specific;
			if (alarmHandler != null) {
			if (helpId != null) {
				 anchor = alarmHandler.getAnchor(helpId.toUpperCase(), null);
			}
			// A second lookup for specifics that repeat with different severities, e.g. "HIGH
			// TEMPERATURE: NPU (MAJOR)". Passing a null moid means only "*" context entries are
			// found.
			if (anchor == null || anchor.length() == 0)
				anchor = alarmHandler.getAnchor(helpId.toUpperCase() + " (" +severity.toUpperCase() + ")", null); // for specifics that are not unique but have different severities
			}
			String help_doc = null;
			String help_path = null;
			if (anchor != null && anchor.length() > 0) {
				String action = Env.getInstance().getString(ENV_HELP_ACTION);
				help = action.replaceAll(HELP_ANCHOR, anchor);
				help_doc = Env.getInstance().getString(ENV_HELP_DOC);
				help_path = Env.getInstance().getString(ENV_HELP_PATH);
				help_path = UpdateHelpPath(help_path);
				Env.getInstance().set(ENV_HELP_PATH, help_path);
			}
			else
			{
				// With no anchor the help still opens the alarm document at "TOP"; this branch
				// differs from the one above only in that anchor.
				String action = Env.getInstance().getString(ENV_HELP_ACTION);
				help = action.replaceAll(HELP_ANCHOR, "TOP");
				help_doc = Env.getInstance().getString(ENV_HELP_DOC);
				help_path = Env.getInstance().getString(ENV_HELP_PATH);
				help_path = UpdateHelpPath(help_path);
				Env.getInstance().set(ENV_HELP_PATH, help_path);
			}

			// The document number depends only on the already updated path, and the first match
			// wins. For example, "ETSI/MLCN510" on a CN510 node is rewritten to "ETSI/MLCN210" and
			// so gets the MLCN210 number.
			if (help_path.contains("MLTN"))
			{
				help_doc = "5/1543-HRA90120";
			}
			else if (help_path.contains("MLCS"))
			{
				help_doc = "5/1543-CSH10932/1";
			}
			else if (help_path.contains("MLCN210"))
			{
				help_doc = "2/1543-100/CSH10932/1";
			}
			else if (help_path.contains("MLCN510"))
			{
				help_doc = "5/1543-HRA90120";
			}
			else if (help_path.contains("MLPT2010"))
			{
				help_doc = "3/1543-CSH109172/1";
			}
			else if (help_path.contains("MLCN810R1") || help_path.contains("MLCN810R2"))
			{
				help_doc = "92/1543-HRA90120";
			}
			else
			{
				help_doc = "50/1543-CSH10932/1";
			}
			help = help.replaceAll(HELP_DOC, help_doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return help;
	}

	// Adjust the MLCN510/MLCN810 help path to the revision of the connected NE
	private String UpdateHelpPath(String help_path)
	{
		String updated_help_path = help_path;
		String telcomMode = updated_help_path.split("/")[0];
		// Like getHelp, this needs the equipment MOID in the environment; the NE is resolved from
		// its resource id under "eqroot".
		MOID NEmoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		RID rid = NEmoid.getResourceId();
		NEmoid = IMUtil.getInstance().getNe(new MOID(null,"eqroot",rid));
		boolean isCN510 = MMUUtil.isCN510(NEmoid);
		boolean isCN510_R2 = MMUUtil.isCN510_R2(NEmoid);
		boolean isCN810 = MMUUtil.isCN810(NEmoid);
		boolean isCN810R2 = MMUUtil.isCN810_R2(NEmoid);

		if (help_path.contains("MLCN510"))
		{
			if (isCN510)
			{
				updated_help_path = telcomMode + "/MLCN210";
				return updated_help_path;
			} else if (isCN510_R2)
			{
				updated_help_path = telcomMode + "/MLCN510";
				return updated_help_path;
			}
		} else if (help_path.contains("MLCN810"))
		{
			if (isCN810)
			{
				updated_help_path = telcomMode +  "/MLCN810R1";
				return updated_help_path;
			} else if (isCN810R2)
			{
				updated_help_path = telcomMode +  "/MLCN810R2";
				return updated_help_path;
			}
		}

		return updated_help_path;
	}
}
