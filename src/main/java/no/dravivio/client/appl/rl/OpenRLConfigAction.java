/*
 * Opens the radio link configuration form that matches the selected hop. execute reads the hop's
 * HopType, HopMMUType and TrafficTypeLabel attributes, builds a ConfigRadioLink MOID sharing the
 * hop's object and resource ids, and lets CommandFactory map those values to one of three form
 * files and a help id. The resulting Viewer.Open command goes to CommandManager; any exception
 * along the way is logged and execute still returns OK.
 */
package no.dravivio.client.appl.rl;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * Opens the radio link configuration form matching the selected hop.
 * 
 */
public class OpenRLConfigAction extends AxxAction {

	private static final long serialVersionUID = -2090602563114128080L;
	/**
	 * Parameter object returned by getParamData; execute reads the selected moid from its variable
	 * map under the key moid, not from its own argument.
	 */
	private AxxParam p = new AxxParam();
	private static final String MOID = "moid";
	private static final String CFG_RL_CLASS = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";

	public OpenRLConfigAction() {
		super("OpenRLConfig", "", "");
	}

	public AxxParam getParamData() {
		return p;
	}

	@Override
	public AxxResult execute(AxxParam param) {

		AxxEnum hopType = null;
		String hopMMUType = null;
		String trafficTypeLabel = null;

		MOID selectedMoid = null;
		MOID configRLMoid = null;

		String command = "";

		try {
			selectedMoid = new MOID((String) p.getVariableMap().get(MOID));

			// The config MOID keeps the hop's object id and resource id but uses the
			// ConfigRadioLink class.
			configRLMoid = new MOID(CFG_RL_CLASS, selectedMoid.getObjectId().toString(), selectedMoid.getResourceId());

			hopType = (AxxEnum) MgtUtil.getInstance().getAttribute(selectedMoid, "HopType");
			hopMMUType = (String) MgtUtil.getInstance().getAttribute(selectedMoid, "HopMMUType");
			trafficTypeLabel = (String) MgtUtil.getInstance().getAttribute(selectedMoid, "TrafficTypeLabel");

			// When no rule matches, the command is an empty string and is passed to CommandManager
			// as is.
			command = CommandFactory.createCommand(hopType, hopMMUType, trafficTypeLabel, configRLMoid);

			CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());

		} catch (Exception e) {
			Logger.getLogger().error("Failed to get attribute HopType, HopMMUType or TrafficTypeLabel.", e);
		}

		return OK;
	}

	private static class CommandFactory {

		private static final String CRL_FORM = "CRL.form";
		private static final String CRL_MC_FORM = "CRL_MC.form";
		private static final String CRL_SDH_FORM = "CRL_SDH.form";

		/**
		 * The three %s slots take the form file, the MOID text and the help id; each \\' becomes
		 * \' around the moid.
		 */
		private static final String COMMAND_FORMATTER = "Viewer.Open("
				+ "address:'form://../res/forms/%s?moid=\\'%s\\',help_id=%s')";

		public static String createCommand(AxxEnum hopType, String hopMMUType, String trafficTypeLabel, MOID moid) {
			String command = "";

			// an empty command is returned when any input is missing
			if ((hopType == null) || ((hopMMUType == null) || (trafficTypeLabel == null)) || (moid == null))
				;
			else {
				// covering sub-config scenarios first
				switch (hopMMUType) {
				// Eight exact HopMMUType strings select the multi-carrier form with a specific
				// help id before hopType or traffic type is considered; matching is
				// case-sensitive.
				case "mc mlnex mcr D":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MCR_MMU2_D");
					break;
				case "mc mltnx mcr H":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MCR_MMU2_H");
					break;
				case "mc mltnx mcr K":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MCR_MMU2_K");
					break;
				case "mc mltnx mcr A":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MCR_MMU3_A");
					break;
				case "mc mlnex mltn D":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MLTN_MMU2_D");
					break;
				case "mc mlnex mltn H":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MLTN_MMU2_H");
					break;
				case "mc mlnex mltn K":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MLTN_MMU2_K");
					break;
				case "mc mlnex mltn A":
					command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
							"Radio_Link_Hop.CFG_GENERAL_MC_MLNEX_MLTN_MMU3_A");
					break;
				/* default cases */
				default:
					// Rules are tried in order and the first match wins. Example: hopType 2 with
					// HopMMUType "mc mlne mlne B" and traffic "SDH" fails every rule, since the
					// first needs another MMU type and the later ones need PDH/Ethernet, Unknown,
					// hc B, or hopType 3, 1 or 4, so the command stays empty. With any other MMU
					// type outside the switch, hopType 2 selects CFG_GENERAL_MC_MLNE at once.
					if (!(hopMMUType.equals("mc mlne mlne B")) && (hopType.value() == 2)) {
						command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
								"Radio_Link_Hop.CFG_GENERAL_MC_MLNE_MLNE");
					} else if ((hopMMUType.equals("mc mlne mlne B")) && (trafficTypeLabel.equals("PDH/Ethernet"))) {
						command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
								"Radio_Link_Hop.CFG_GENERAL_PDH");
					} else if ((hopMMUType.equals("mc mlne mlne B")) && (trafficTypeLabel.equals("Unknown"))) {
						command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid,
								"Radio_Link_Hop.CFG_GENERAL_MC_B");
					} else if ((hopMMUType.equals("hc B")) && (trafficTypeLabel.equals("SDH"))) {
						command = String.format(COMMAND_FORMATTER, CRL_SDH_FORM, moid,
								"Radio_Link_Hop.CFG_GENERAL_SDH");
					} else if (!(hopMMUType.equals("hc B")) && (hopType.value() == 3)) {
						command = String.format(COMMAND_FORMATTER, CRL_FORM, moid, "Radio_Link_Hop.CFG_GENERAL_HC");
					} else if (hopType.value() == 1) {
						command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid, "Radio_Link_Hop.CFG_GENERAL_MC_MCR");
					} else if (hopType.value() == 4) {
						command = String.format(COMMAND_FORMATTER, CRL_MC_FORM, moid, "Radio_Link_Hop.CFG_GENERAL_MC_MLNE_MCR");
					}
				}
			}
			return command;
		}
	}
}
