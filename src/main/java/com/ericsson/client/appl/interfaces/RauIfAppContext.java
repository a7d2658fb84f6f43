/*
 * Registers six menu actions for a radio IF managed object and turns each one into a viewer
 * command string that CommandManager runs in the current application context. Each action reads
 * the object id from the "moid" entry of its variable map, and some also read "moidpath".
 * Configure and PerformanceIntervalsACM pass a performance-type value to CommandFactory, which
 * picks the form and help id. Performance and PerformanceIntervals read PerformanceType from the
 * management server and build their strings inline. Configure sets the static isSdh flag before
 * calling CommandFactory, whose case 2 reads it, so the flag reflects the most recent Configure
 * call.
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
import no.dravivio.common.ContextStore;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class RauIfAppContext extends ApplicationContext
{
	/**
	 * Keys looked up in AxxParam.getVariableMap() by every execute method; MOIDPATH is only read
	 * by Configure and Performance.
	 */
	private static final String MOID = "moid";
	private static final String MOIDPATH = "moidpath";
	/**
	 * Marker chosen when the parent MMU is a carrier MMU; CommandFactory maps it to
	 * ConfigureRadioPerformance.form, adding the moidpath argument when one is present.
	 */
	private static final int PERFORMANCE_TYPE_ILLEGAL_VALUE = -1;
	/**
	 * Static, so it is shared by all instances; written by Configure.setIsSDH and read by
	 * CommandFactory for performance type 2.
	 */
	private static boolean isSdh = false;	
	private static final String MMU2E = "MMU2 E";
	private static final String MMU2F = "MMU2 F";
	/**
	 * Used as switch labels in CommandFactory; PerformanceIntervalsACM passes 5 to get the
	 * dual-carrier ACM interval form.
	 */
	private static final int DUAL_CARRIER_PM_INTERVAL_ACM_PAGE=5;
	private static final int NON_DUAL_CARRIER_PM_INTERVAL_ACM_PAGE=6;

	public RauIfAppContext()
	{
		super("RauIf", RauIfAppContext.class);
	}

	public void initialize()
	{
		// Each add registers one action under the name given in its constructor's first super
		// argument.
		add(new Configure());
		add(new Performance());
		add(new PerformanceIntervals());
		add(new PerformanceIntervalsACM());
        add(new PerformanceIntervalsAM());
        add(new PerformanceIntervalsSnirXpi());
	}

	/**
	 * The Configure class.
	 */
	private class Configure extends AxxAction
	{
		private static final long serialVersionUID = 1L;
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public Configure()
		{
			super("Configure", "Configure Rau If", "Open Configure Rau If Page");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String moidStr = (String) p.getVariableMap().get(MOID);
			MOID rauIFNearEndMCMoid = new MOID(moidStr);
			ContextStore context = ApplicationManager.getInstance().getContext();
			// Walks up from the IF object to its MMU ancestor, using the search depth 2, so that
			// both the SDH check and the carrier check run against the MMU.
			MOID mmuMoid = RelationSearchUtil.getParent(rauIFNearEndMCMoid,
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
			// Must run before createCommand, because the case 2 branch there reads the flag this
			// sets.
			setIsSDH(mmuMoid);
			// When this is null, createCommand returns an empty string, and that empty string is
			// what gets executed.
			AxxEnum pfType = getRauIFPerformanceType(rauIFNearEndMCMoid, mmuMoid);
			MOIDPath moidpath = null;
			String strMoidpath = (String) p.getVariableMap().get(MOIDPATH);
			// A missing moidpath entry leaves moidpath null, so CommandFactory uses the formatter
			// without a moidpath argument.
			moidpath = (strMoidpath == null) ? null : new MOIDPath(strMoidpath);
			String command = CommandFactory.createCommand(pfType, rauIFNearEndMCMoid, moidpath);
			return CommandManager.getInstance().execute(command, context);
		}
		
		private AxxEnum getRauIFPerformanceType(MOID rauIFNearEndMCMoid, MOID mmuMoid) {
			AxxEnum pfType = null;
			// A carrier MMU skips the attribute read entirely and yields -1.
			if(RelationSearchUtil.isCarrierMMU(mmuMoid)){
				pfType = new AxxEnum(PERFORMANCE_TYPE_ILLEGAL_VALUE);
			}else{
				// Any failure reading PerformanceType is swallowed, so the caller receives null.
				try{
					pfType = (AxxEnum) MgtUtil.getInstance().getAttribute(rauIFNearEndMCMoid, "PerformanceType");
				}catch (Exception e) {
					// the performance type stays null if it cannot be read
				}
			}
			return pfType;
		}
		
		private void setIsSDH(MOID mmuMoid) {
			// Plain substring test on the object id string; an id containing "MMU2 F" sets the
			// flag to true, and any other id sets it back to false.
			isSdh = mmuMoid.getObjectId().toString().contains(MMU2E) || mmuMoid.getObjectId().toString().contains(MMU2F);									
		}
	}

	/**
	 * The Performance class.
	 */
	private class Performance extends AxxAction
	{
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public Performance()
		{
			super("Performance", "Rau If Performance", "Open Rau If Performance Page");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String command = null;
			ManagementServer ms = MgtUtil.getInstance().getMgtService();
			String moidStr = (String) p.getVariableMap().get(MOID);
			String strMoidpath = (String) p.getVariableMap().get(MOIDPATH);
			MOID moid = new MOID(moidStr);
			MOIDPath moidpath = null;
			if (strMoidpath != null)
			{
				moidpath = new MOIDPath(strMoidpath);
			}
			try
			{
				AxxEnum perfType = (AxxEnum) ms.getAttribute(moid,
						"PerformanceType");
				// Only values 1, 2, 4 and 5 produce a command; 3 or any other value leaves command
				// null, so execute returns null without running anything.
				switch (perfType.value())
				{
					case 1:
						command = "RL.OpenRLHop(" +
								"file:'form://../res/forms/PerformanceRadioMC.form'," +
								"beanClass:'com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance'," +
								"moid:'%selected.moid%'," +
								"help_id:" +
								"RAU_IF_Near_End_MC.PRF_GENERAL)";
						break;
					case 2:
						command = "RL.OpenRLHop(" +
								"file:'form://../res/forms/PerformanceRadioMCSimple.form'," +
								"beanClass:'com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance'," +
								"moid:'%selected.moid%'," +
								"help_id:" +
								"RAU_IF_Near_End_MC.PRF_GENERAL_SIMPLE)";
						break;
					case 4:
						command = "RL.OpenRLHop(" +
								"file:'form://../res/forms/PerformanceRadioMC_AdMod.form'," +
								"beanClass:'com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance'," +
								"moid:'%selected.moid%'," +
								"help_id:" +
								"RAU_IF_Near_End_MC.PRF_GENERAL)";
						break;
					// The dual-carrier page is the only one here that carries a moidpath
					// placeholder, and only when a moidpath was supplied.
					case 5:
						if (moidpath != null)
						{
							command = "Viewer.Open(address:'form://../res/forms/radio/RauIfPerformance_DualCarrier.form?moid=\\'" +
											"%selected.moid%" +
											"\\',moidpath=\\'" +
											"%selected.address%" +
											"\\',help_id=" +
											"%menuitem.id%" +
											"')";
						}
						else
						{
							command = "Viewer.Open(address:'form://../res/forms/radio/RauIfPerformance_DualCarrier.form?moid=\\'" +
											"%selected.moid%" +
											"\\',help_id=" +
											"%menuitem.id%" +
											"')";
						}
						break;
					default:
						break;
				}
			}
			catch (OperationException | MBeanException e)
			{
				RauIfAppContext.this.log.error("Cannot retrieve PerformanceType", e);
			}
			// Also reached after a logged OperationException or MBeanException, because command is
			// still null then.
			if (command == null)
			{
				return null;
			}
			// Both branches substitute the object id; only the first also fills
			// %selected.address%, which appears only in the case 5 string built with a moidpath.
			// %menuitem.id% is not replaced here.
			if (moidpath != null)
			{
				command = command.replace("%selected.moid%", moid.toString());
				command = command.replace("%selected.address%", moidpath.toString());
			}
			else
			{
				command = command.replace("%selected.moid%", moid.toString());
			}
			return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
		}
	}

	/**
	 * The PerformanceIntervalsAM class.
	 */
	private class PerformanceIntervalsAM extends AxxAction
	{
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public PerformanceIntervalsAM()
		{
			super("PerfIntervalsAdaptiveModulation", "Open Rau IF Performance Intervals", "Open Rau IF Performance Intervals");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String moidStr = (String) p.getVariableMap().get(MOID);
			MOID moid = new MOID(moidStr);
			// Fixed form and help id; only the object id placeholder is substituted.
			String command = "Viewer.Open(address:'form://../res/forms/PerformanceTableRadioMC_AdMod.form?moid=\\'%selected.moid%\\',help_id=RAU_IF_Near_End_MC.PRF_INTERVAL_ADMOD2')";
			command = command.replace("%selected.moid%", moid.toString());
			return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
		}
	}

	/**
	 * The PerformanceIntervalsSnirXpi class.
	 */
	private class PerformanceIntervalsSnirXpi extends AxxAction
	{
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public PerformanceIntervalsSnirXpi()
		{
			super("PerfIntervalsSnirXpi", "Open Rau IF Performance Intervals", "Open Rau IF Performance Intervals");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String moidStr = (String) p.getVariableMap().get(MOID);
			MOID moid = new MOID(moidStr);
            // The three %s slots take the form file name, the object id (formatted through its
            // toString), and the help id, in that order.
            String formatter = "Viewer.Open(address:'form://../res/forms/radio/%s?moid=\\'%s\\',help_id=%s)";
            String form = "RAUIFPMIntervals_SNIRandXPI_DualCarrier.form";
            String command = String.format(formatter, form, moid, "RAU_IF_Near_End_MC.PRF_INTERVAL_SNIR_XPI_DUAL_CARRIER");
			return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
		}
	}

	/**
	 * The PerformanceIntervals class.
	 */
	private class PerformanceIntervals extends AxxAction
	{
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public PerformanceIntervals()
		{
			super("PerformanceIntervals", "Open Rau IF Performance Intervals", "Open Rau IF Performance Intervals");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String moidStr = (String) p.getVariableMap().get(MOID);
			MOID moid = new MOID(moidStr);
			// Optional caller-supplied help id; when absent it defaults to PERF_INTERVALS for the
			// accepted types.
			String helpId = (String) p.getVariableMap().get("help");
			String command = null;
			ManagementServer ms = MgtUtil.getInstance().getMgtService();						
			try
			{
				AxxEnum perfType = (AxxEnum) ms.getAttribute(moid,
						"PerformanceType");
				// Types 1, 4 and 5 all open the same interval table; type 2, type 3 and any other
				// value return null.
				switch (perfType.value())
				{
					case 1:
					case 4:
					case 5:
						if (helpId == null)
						{
							helpId = "PERF_INTERVALS";
						}
						command = String.format("Viewer.Open(address:'form://../res/forms/PerformanceTableRadioMC.form?moid=\\'%s\\',help_id=%s')",
							moid.toString(), helpId);
						break;
					default: 
						break;
				}
			}
			catch (Exception e)
			{
				RauIfAppContext.this.log.error("Cannot retrieve PerformanceType", e);
			}
			if (command == null)
			{
				return null;
			}
			return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
		}
	}

	/**
	 * The PerformanceIntervalsACM class.
	 */
	private class PerformanceIntervalsACM extends AxxAction
	{
		//  parameters for the command
		private AxxParam p = new AxxParam();

		public PerformanceIntervalsACM()
		{
			super("PerfIntervalsAdaptiveCodeModulation", "Open Rau IF Performance Intervals ACM",  "Open Rau IF Performance Intervals ACM");
		}

		public AxxParam getParamData()
		{
			return p;
		}

		@Override
		public AxxResult execute(AxxParam p)
		{
			String moidStr = (String) p.getVariableMap().get(MOID);
			MOID moid = new MOID(moidStr);
			// Forces DUAL_CARRIER_PM_INTERVAL_ACM_PAGE instead of reading the attribute, so this
			// action always opens the dual-carrier ACM interval form without a moidpath.
			AxxEnum pfType = new AxxEnum(5); // Page DUAL
			return CommandManager.getInstance().execute(CommandFactory.createCommand(pfType, moid, null),
					ApplicationManager.getInstance().getContext());
		}


	}

	private static class CommandFactory
	{
		private static final String CONFIGURE_RADIO_PERFORMANCE_AD_MOD_FORM = "ConfigureRadioPerformance_AdMod.form";
		private static final String BASIC_IF_CONF_FORM = "BasicIfConf.form";
		private static final String CONFIGURE_RADIO_PERFORMANCE_FORM = "ConfigureRadioPerformance.form";
		/**
		 * Three-slot format (form, moid, help id); the _EXT variant below inserts moidpath as a
		 * fourth slot between moid and help id.
		 */
		private static final String COMMAND_FORMATTER = "Viewer.Open(address:'form://../res/forms/%s?moid=\\'%s\\',help_id=%s)";
		private static final String COMMAND_FORMATTER_EXT = "Viewer.Open(address:'form://../res/forms/%s?moid=\\'%s\\',moidpath=\\'%s\\',help_id=%s)";
		private static final String RAU_IF_CONF_FORM = "RAU_IF_Config.form";
		private static final String PM_INTERVAL_ACM_DUALCARRIER_FORM = "PerformanceTableRadioMC_AdMod_DualCarrier.form";
		private static final String PM_INTERVAL_ACM_FORM = "PerformanceTableRadioMC_AdMod.form";
		
		/**
		 * Maps a performance-type value to a Viewer.Open command string. A null type returns "",
		 * and an unmatched value (for example 7) returns null. For example, -1 with a moidpath of
		 * "a/b" formats ConfigureRadioPerformance.form, the moid, "a/b" and the 15-minute help id
		 * into COMMAND_FORMATTER_EXT.
		 */
		public static String createCommand(AxxEnum pfType, MOID moid, MOIDPath moidpath)
		{
			String command = null;
			if (pfType == null)
			{
				return "";
			}
			switch (pfType.value())
			{
				case PERFORMANCE_TYPE_ILLEGAL_VALUE:
					if (moidpath != null)
					{
						command = String.format(COMMAND_FORMATTER_EXT, CONFIGURE_RADIO_PERFORMANCE_FORM, moid,
								moidpath, "RAU_IF_Near_End_MC.CFG_GENERAL_15MIN");
					}
					else
					{
						command = String.format(COMMAND_FORMATTER, CONFIGURE_RADIO_PERFORMANCE_FORM, moid,
								"RAU_IF_Near_End_MC.CFG_GENERAL_15MIN");
					}
					break;
				case 1:
					command = String.format(COMMAND_FORMATTER,
							CONFIGURE_RADIO_PERFORMANCE_FORM, moid,
							"RAU_IF_Near_End_MC.CFG_GENERAL_15MIN");
					break;
				case 2:
					// Depends on isSdh having been set by the Configure call that led here; an SDH
					// MMU opens RAU_IF_Config.form and any other MMU opens BasicIfConf.form, both
					// with the composite help id.
					if (RauIfAppContext.isSdh)
					{
						command = String.format(COMMAND_FORMATTER,
								RAU_IF_CONF_FORM, moid,
								"RAU_IF_Near_End_MC.CFG_GENERAL_COMPOSITE");
					}
					else
					{
						command = String.format(COMMAND_FORMATTER,
								BASIC_IF_CONF_FORM, moid,
								"RAU_IF_Near_End_MC.CFG_GENERAL_COMPOSITE");
					}
					break;
				case 3:
					command = String.format(COMMAND_FORMATTER, BASIC_IF_CONF_FORM, moid,
							"RAU_IF_Near_End_MC.CFG_GENERAL_NONE");
					break;
				case 4:
					command = String.format(COMMAND_FORMATTER,
							CONFIGURE_RADIO_PERFORMANCE_AD_MOD_FORM, moid,
							"RAU_IF_Near_End_MC.CFG_GENERAL_ADMOD");
					break;
				case DUAL_CARRIER_PM_INTERVAL_ACM_PAGE:
					command = String.format(COMMAND_FORMATTER, PM_INTERVAL_ACM_DUALCARRIER_FORM,moid, 
							"RAU_IF_Near_End_MC.PRF_INTERVAL_ADMOD_DUAL_CARRIER");
					break;
				// Reached only when the caller passes 6, for example a PerformanceType attribute
				// value of 6 read in Configure.
				case NON_DUAL_CARRIER_PM_INTERVAL_ACM_PAGE:
					command = String.format(COMMAND_FORMATTER, PM_INTERVAL_ACM_FORM, moid,"RAU_IF_Near_End_MC.PRF_INTERVAL_ADMOD2");
					break;	
				default:
					break;
			}
			return command;
		}

	}
}
