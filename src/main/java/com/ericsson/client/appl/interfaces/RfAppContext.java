/*
 * Registers four actions that open RF forms in the form viewer for a managed object. Each action
 * reads the "moid" and optional "moidpath" strings from its parameter's variable map and picks an
 * integer page code. It hands that code to CommandFactory, which formats a Viewer.Open command
 * string that CommandManager runs in the current application context. The three power actions
 * share RfCommonAction.execute, which classifies the object's parent MMU as carrier or non-carrier
 * and stores the result in mmuType before it calls the overridden getPageType. The config action
 * replaces execute and chooses its page from attribute lookups instead.
 */
package com.ericsson.client.appl.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * RF application context.
 */
public class RfAppContext extends ApplicationContext {

	/**
	 * Keys read from the action parameter's variable map; the same names are also used as query
	 * keys in the form addresses that CommandFactory builds.
	 */
	private static final String MOID = "moid";
	private static final String MOIDPATH = "moidpath";

	/**
	 * Page codes passed as AxxEnum values to CommandFactory.createCommand, each a distinct
	 * negative switch key. CARRIER_MMU and NON_CARRIER_MMU serve both as the MMU classification
	 * stored in mmuType and as the power performance page codes.
	 */
	private static final int CARRIER_MMU = -1;
	private static final int NON_CARRIER_MMU = -2;
	private static final int DUAL_CARRIER_POWER_PAGE = -3;
	private static final int POWER_PAGE = -4;
	private static final int DUAL_CARRIER_PM_INTERVAL_PAGE = -5;
	private static final int PM_INTERVAL_PAGE = -6;

	private static final int RF_CONFIG_PAGE = -8;
	private static final int RF_CONFIG_PAGE_NOT_SUPPORT_COUNTER = -9;

    public RfAppContext() {
        super("Rf", RfAppContext.class);
    }

    @Override
    public void initialize() {
        add(new OpenRFPowerPerformance());
        add(new OpenPowerPMIntervals());
        add(new OpenRFPower());
        add(new OpenRFConfig());
    }

    private class OpenRFPowerPerformance extends RfCommonAction {

        public OpenRFPowerPerformance() {
            super("OpenRFPowerPerformance", "Open RF Power Performance",
                    "Open RF Power Performance Page");
        }

        @Override
        protected AxxEnum getPageType() {

            // mmuType is set by RfCommonAction.execute just before this is called; a carrier MMU
            // selects the dual carrier form under forms/radio.
            if (mmuType.value() == CARRIER_MMU) {
                return new AxxEnum(CARRIER_MMU);
            }
            return new AxxEnum(NON_CARRIER_MMU);
        }
    }

    private class OpenPowerPMIntervals extends RfCommonAction {

        public OpenPowerPMIntervals() {
            super("OpenRFPowerPMInterval", "Open RF Power Performance Intervals",
                    "Open RF Power Performance Intervals Page");
        }

        @Override
        protected AxxEnum getPageType() {
            // Uses the same carrier test as the other actions. Neither interval page gets a
            // moidpath argument, even when one was supplied.
            if (mmuType.value() == CARRIER_MMU) {
                return new AxxEnum(DUAL_CARRIER_PM_INTERVAL_PAGE);
            }
            return new AxxEnum(PM_INTERVAL_PAGE);
        }

    }

    private class OpenRFPower extends RfCommonAction {

        public OpenRFPower() {
            super("OpenRFPower", "Open RF Power", "Open RF Power Page");
        }

        @Override
        protected AxxEnum getPageType() {
            // A carrier MMU gives the dual carrier power form, with moidpath when present.
            // Otherwise POWER_PAGE is used, and its command is built on a derived RFPerformance
            // MOID rather than the given one.
            if (mmuType.value() == CARRIER_MMU) {
                return new AxxEnum(DUAL_CARRIER_POWER_PAGE);
            }
            return new AxxEnum(POWER_PAGE);
        }

    }

    private class OpenRFConfig extends RfCommonAction {

        public OpenRFConfig() {
            super("OpenRFConfig", "Open RF Config", "Open RF Config Page");
        }

        @Override
        public AxxResult execute(AxxParam param) {

			// This method replaces the shared execute, so mmuType is never set here and the page
			// depends only on the counter support flag. The flag stays null unless one of the two
			// lookups below assigns it.
			AxxEnum pageType = null;
			Boolean isRFPerformanceCountersSupported = null;

			String moidString = (String) param.getVariableMap().get(MOID);
			String moidpathString = (String) param.getVariableMap().get(MOIDPATH);
			MOID moid = new MOID(moidString);
			MOIDPath moidpath = null;
			if (moidpathString != null) {
				moidpath = new MOIDPath(moidpathString);
			}
			
			final int HOT = 3;
			final int WORK = 4;
			final int SD = 5;
			
			// For an MMU3_B class with TrafficType 2 and a terminal Protection of HOT, WORK or SD,
			// counters are treated as unsupported without reading the object's own attribute.
			MOID mmuMoid  = RelationSearchUtil.getParent(moid, 
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
			if(mmuMoid != null && mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")){
				try {
					AxxEnum trafficInt = (AxxEnum)MgtUtil.getInstance().getAttribute(mmuMoid, "TrafficType");
					if(trafficInt.value() == 2){
						MOID termMoid = RelationSearchUtil.getTerminal(mmuMoid);
						AxxEnum protectionMode = (AxxEnum) MgtUtil.getInstance().getAttribute(termMoid, "Protection");
					if(protectionMode.value() == WORK || protectionMode.value() == HOT || protectionMode.value() == SD){
						isRFPerformanceCountersSupported = false;
					}	
				   }
				} catch (Exception e) {
					// A failed lookup is only logged; the flag stays null, so the object's
					// attribute is read next.
					Logger.getLogger().error(e);
				}	
			}
				
			// Reached when the MMU check did not apply or did not set false, for example an MMU3_B
			// whose Protection value is outside 3, 4 and 5.
			if(isRFPerformanceCountersSupported == null){
				try {
					isRFPerformanceCountersSupported =
							(Boolean) MgtUtil.getInstance().getAttribute(moid,"IsRFPerformanceCountersSupported") ;
				} catch (Exception e) {
					Logger.getLogger().error(e);
				}
			}

			// If both lookups failed, the flag is still null and the page without counters opens.
			if(Boolean.TRUE.equals(isRFPerformanceCountersSupported)) {
				pageType = new AxxEnum(RF_CONFIG_PAGE);
			} else {
				pageType = new AxxEnum(RF_CONFIG_PAGE_NOT_SUPPORT_COUNTER);
			}

            return CommandManager.getInstance().execute(
					CommandFactory.createCommand(pageType, moid, moidpath),
                    ApplicationManager.getInstance().getContext());
        }
    }

    /**
     * Shared base for the three power actions. execute classifies the MMU, stores it in mmuType
     * and then calls getPageType, so subclasses that read mmuType rely on that order. The field
     * keeps the last classification between runs.
     */
    private class RfCommonAction extends AxxAction {

        protected AxxEnum mmuType = null;
        private AxxParam p = new AxxParam();

        public RfCommonAction(String id, String name, String description) {
            super(id, name, description);
        }

        /**
         * Returns the fixed AxxParam created with the action; execute does not read it and works
         * only from its own argument.
         */
        public AxxParam getParamData() {
            return p;
        }

        @Override
        public AxxResult execute(AxxParam param) {

			String moidString = (String) param.getVariableMap().get(MOID);
			String moidpathString = (String) param.getVariableMap().get(MOIDPATH);
			MOID moid = new MOID(moidString);
			MOIDPath moidpath = null;
			if (moidpathString != null) {
				moidpath = new MOIDPath(moidpathString);
			}

            // The parent MMU found here goes straight to isCarrierMMU, whose answer alone decides
            // mmuType; every other result counts as non-carrier.
            MOID mmuMoid = RelationSearchUtil.getParent(moid,
                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
            if (RelationSearchUtil.isCarrierMMU(mmuMoid)) {
                mmuType = new AxxEnum(CARRIER_MMU);
            } else {
                mmuType = new AxxEnum(NON_CARRIER_MMU);
            }

            return CommandManager.getInstance()
                    .execute(CommandFactory.createCommand(getPageType(), moid, moidpath),
                            ApplicationManager.getInstance().getContext());

        }

        /**
         * Fallback for subclasses that do not override it. It yields an AxxEnum built with no
         * value, and createCommand returns null for any code it has no case for.
         */
        protected AxxEnum getPageType() {
            return new AxxEnum();

        }
    }

    /**
     * Maps a page code to the Viewer.Open command string that opens the matching form.
     */
    private static class CommandFactory {
        private static final String RF_POWER_PERFORMANCE_DUALCARRIER_FORM = "RFPowerPerformance_DualCarrier.form";
        private static final String RF_POWER_PERFORMANCE_FORM = "RFPowerPerformance.form";
		/**
		 * String.format fills each %s in order: form file name, MOID text, then the MOIDPath text
		 * in the EXT variants, then the help id. The DUALCARRIER variants read from forms/radio.
		 */
		private static final String COMMAND_FORMATTER = "Viewer.Open(address:'form://../res/forms/%s?"+MOID+"=\\'%s\\',help_id=%s)";
		private static final String COMMAND_FORMATTER_EXT = "Viewer.Open(address:'form://../res/forms/%s?"+MOID+"=\\'%s\\',"+MOIDPATH+"=\\'%s\\',help_id=%s)";
		private static final String COMMAND_DUALCARRIER_FORMATTER = "Viewer.Open(address:'form://../res/forms/radio/%s?"+MOID+"=\\'%s\\',help_id=%s)";
		private static final String COMMAND_DUALCARRIER_FORMATTER_EXT = "Viewer.Open(address:'form://../res/forms/radio/%s?"+MOID+"=\\'%s\\',"+MOIDPATH+"=\\'%s\\',help_id=%s)";
        private static final String RF_PMInterval_DUAL_CARRIER_FORM = "RFPowerPMIntervals_DualCarrier.form";
        private static final String RF_PMInterval_FORM = "RFPowerPerformanceIntervals.form";
        private static final String RF_POWER_FORM = "RFPower.form";
        private static final String RF_POWER_DUAL_CARRIER_FORM = "RFPower_DualCarrier.form";

		private static final String RF_CONFIGURATION_PAGE  = "RFConfig.form";
		private static final String RF_CONFIGURATION_PAGE_NOT_SUPPORT_PMCOUNTER = "BasicIfConf.form";
       

        public static String createCommand(AxxEnum pfType, MOID moid, MOIDPath moidpath) {

            String command = null;
            if (pfType == null) {
                return "";
            }
            switch (pfType.value()) {
            case DUAL_CARRIER_POWER_PAGE:
                if (moidpath != null) {
					command = String.format(COMMAND_DUALCARRIER_FORMATTER_EXT,
							RF_POWER_DUAL_CARRIER_FORM, moid, moidpath, "RF_Near_End.PRF_POWER_PERFORMANCE");
				} else {
					command = String.format(COMMAND_DUALCARRIER_FORMATTER,
							RF_POWER_DUAL_CARRIER_FORM, moid, "RF_Near_End.PRF_POWER_PERFORMANCE");
				}

                break;

            case POWER_PAGE:
				// Builds a MOID of the RFPerformance class that keeps the object id and resource
				// id of the given one; the moidpath is not passed to this page.
				MOID powerMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformance",
						moid.getObjectId().toString(), moid.getResourceId());
				command = String.format(COMMAND_FORMATTER, RF_POWER_FORM, powerMoid,
                        "RF_Near_End.PRF_POWER_PERFORMANCE");

                break;

            // Carrier MMU power performance uses the dual carrier form and includes moidpath only
            // when it is non-null.
            case CARRIER_MMU:

				if (moidpath != null) {
					command = String.format(COMMAND_DUALCARRIER_FORMATTER_EXT,
							RF_POWER_PERFORMANCE_DUALCARRIER_FORM, moid, moidpath,
                        "RF_Near_End.PRF_POWER_PERFORMANCE");
				} else {
					command = String.format(COMMAND_DUALCARRIER_FORMATTER,
							RF_POWER_PERFORMANCE_DUALCARRIER_FORM, moid,
                        "RF_Near_End.PRF_POWER_PERFORMANCE");
				}

                break;

            case NON_CARRIER_MMU:
				command = String.format(COMMAND_FORMATTER,
						RF_POWER_PERFORMANCE_FORM, moid, "RF_Near_End.PRF_POWER_PERFORMANCE");
                break;
            case DUAL_CARRIER_PM_INTERVAL_PAGE:

				command = String.format(COMMAND_DUALCARRIER_FORMATTER,
						RF_PMInterval_DUAL_CARRIER_FORM, moid,
                    "RF_Near_End.PRF_POWER_PERFORMANCE");
                break;

            case PM_INTERVAL_PAGE:
				command = String.format(COMMAND_FORMATTER, RF_PMInterval_FORM,
                    moid, "RF_Near_End.PRF_POWER_PERFORMANCE");
                break;

				// Only the counter-capable config page carries the moidpath; both config pages
				// share the RF.CFG_GENERAL help id.
				case RF_CONFIG_PAGE:
					if (moidpath != null) {
						command = String.format(COMMAND_FORMATTER_EXT, RF_CONFIGURATION_PAGE, moid, moidpath,
								"RF.CFG_GENERAL");
					} else {
						command = String.format(COMMAND_FORMATTER, RF_CONFIGURATION_PAGE, moid,
								"RF.CFG_GENERAL");
					}
					break;
				case RF_CONFIG_PAGE_NOT_SUPPORT_COUNTER:
					command = String.format(COMMAND_FORMATTER, RF_CONFIGURATION_PAGE_NOT_SUPPORT_PMCOUNTER, moid,
							"RF.CFG_GENERAL");

                break;

            default:
                break;
            }
            return command;
        }

    }
}
