/*
 * Runs a workflow wizard for Layer 1 Ethernet connections on top of the WorkflowWizard base.
 * setParams first checks the equipment root MOID and, for node types or MLTN nodes without support
 * for this wizard, shows a warning and cancels instead of initialising the base. Finishing commits
 * the workflow engine with the summary page's status on a background AppThread, while
 * updateButtons keeps Next, Previous, Finish and Close consistent with the model and the
 * isFinishedPressed flag. Private helpers read RL-IME and EPL managed objects so checkEPLExist can
 * tell whether an EPL refers to the selected WAN.
 */
package com.ericsson.client.appl.ETHLayer1Wizard;

import com.ericsson.client.appl.ETHLayer1Wizard.pages.SummaryPage;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.wfwizard.WizardModel;
import no.dravivio.client.gui.wfwizard.WorkflowPage;
import no.dravivio.client.gui.wfwizard.WorkflowWizard;
import no.dravivio.client.gui.wfwizard.WorkflowWizardModel;
import no.dravivio.client.gui.wfwizard.cmd.NextAction;
import no.dravivio.client.gui.wfwizard.cmd.PreviousAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class ETHLayer1Wizard extends WorkflowWizard {
	private AppThread appThread;
	/**
	 * Set when Finish starts and cleared only if the commit fails; while true, cancel skips its
	 * confirmation and updateButtons keeps Previous and Finish disabled.
	 */
	private boolean isFinishedPressed = false;
	private String STR_CLOSE = "$Common.CLOSE";

	public ETHLayer1Wizard() {
		super("ETHLayer1");
	}

	public ETHLayer1Wizard(String id, String pluginPath) {
		super(id, pluginPath);
	}

	public void initUI() {
		super.initUI(ETHLayer1WizardApplicationContext.ACTIONS);
		setResizable(true);
		// The thread is started here and registered for cleanup so the commit in finishProcess
		// runs off the Swing thread; cleanUp also ends it explicitly.
		appThread = new AppThread("ETHLayer1Wizard", 1);
		appThread.start();
		getApplicationContext().addCleanUp(appThread);
		setTitle("Layer 1 Connection Wizard");
		refresh.setVisible(false);
		stop.setVisible(false);
	}

	/**
	 * Disables finish, close and previous on the calling thread before queueing the commit, so the
	 * commit cannot be started twice or left halfway. Close is re-enabled after the commit; if the
	 * commit throws, the user is warned and finish and previous are restored too.
	 */
	private void finishProcess() {
		finish.setEnabled(false);
		close.setEnabled(false);
		isFinishedPressed = true;
		previous.setEnabled(false);

		// The commit runs on appThread, and every button change after it is posted back to the
		// Swing thread with invokeLater.
		appThread.addOp(new AppOperation() {

			@Override
			public Object execute() {
				try {
					WorkflowPage page = (WorkflowPage) getModel().getCurrent().getPage();
					// Only the SummaryPage supplies a status to commit; on any other page nothing
					// is saved, but Close is still re-enabled.
					if (page instanceof SummaryPage) {
						WorkflowWizardModel mgr = (WorkflowWizardModel) getModel();
						mgr.getWorflowEngine().commit(((SummaryPage) page).getStatus());
					}

					// Now that we have finished the commit we can enable close button again.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							close.setEnabled(true);
						}
					});
				}
				catch (Throwable t) {
					// Any Throwable, including errors, lands here; resetting isFinishedPressed
					// lets updateButtons re-enable Previous and, on the last step, Finish so the
					// user can retry.
					EnvironmentException e = new EnvironmentException("Unable to save wizard contents", t);
					Logger.getLogger().error("Unable to save wizard contents", e);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							isFinishedPressed = false;
							close.setEnabled(true);
							updateButtons();
							appContext.showWarningDialog("Unable to save wizard contents", "Layer 1 Connection Wizard", 2);
						}
					});
				}
				return null;
			}

		});

	}

	@Override
	public void setParams(no.dravivio.common.Env env) {
		// The first eqroot MOID found decides the node family by its string form; at least one
		// result is needed for get(0).
		MOIDList mlcsroot = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null));
		MOID moid = mlcsroot.get(0);

		// For example, a MOID string containing "MLCS" or "POD", or "MLCN" where neither isCNX10
		// nor isCNX10Release2 holds, takes this branch: navigation is disabled, a warning is shown
		// and the wizard is cancelled without calling super.setParams.
		if ((moid.toString().contains("MLCN") && !MMUUtil.isCNX10(moid) && !MMUUtil.isCNX10Release2(moid))
				|| moid.toString().contains("MLCS") || moid.toString().contains("POD")) {
			next.setEnabled(false);
			super.previous.setEnabled(false);
			super.close.setEnabled(false);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					TranslationManager tm = TranslationManager.getInstance();
					appContext.showWarningDialog(tm.getString("$WIZARD.LANG_NOT_SUPPORTED_WARNING"),
							tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), 2);
					// Calling the base cancel directly bypasses the overridden cancel, so no
					// second confirmation dialog appears.
					ETHLayer1Wizard.super.cancel();
				}
			});
		} else if (moid.toString().contains("MLTN")) {
			try {
				// For MLTN nodes the SupportedWizardTypes set decides; if reading it throws, the
				// exception is only logged and the wizard continues as if supported.
				EnumSet<MLNE.MlcWizardTypes> supportedWizardTypes = (EnumSet<MLNE.MlcWizardTypes>) MgtUtil.getInstance()
						.getMgtService().getAttribute(moid, "SupportedWizardTypes");
				if (!supportedWizardTypes.contains(MLNE.MlcWizardTypes.ETH_LAYER1_WIZARD)) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							TranslationManager tm = TranslationManager.getInstance();
							appContext.showWarningDialog(tm.getString("$WIZARD.LANG_NOT_SUPPORTED_WARNING"),
									tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), 2);
							ETHLayer1Wizard.super.cancel();
						}
					});
					// Returning here skips super.setParams, so the wizard is never initialised
					// before the queued cancel runs.
					return;
				}
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
			super.setParams(env);
		} else {
			super.setParams(env);
		}

	}

	public void finish() {
		finishProcess();
	}

	/**
	 * Update buttons
	 */
	protected void updateButtons() {

		// The whole update is posted to the Swing thread, so it can be called from appThread, as
		// the failure path in finishProcess does.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				WizardModel model = getModel();
				final int num = model.getActivityCount();
				final int index = model.getCurrentStep();
				boolean enabled = model.isNextEnabled();
				appContext.getAction(NextAction.class).setEnabled(enabled);
				next.setEnabled(enabled);
				// Next stays enabled only when the model allows it and this is not the last step;
				// for example with num 4 and index 3, Next is disabled and Finish is enabled
				// unless Finish was already pressed.
				if (index < num - 1) {
					if (enabled) {
						next.setEnabled(true);
					}
				} else {
					next.setEnabled(false);
				}

				enabled = model.isPreviousEnabled();
				appContext.getAction(PreviousAction.class).setEnabled(enabled);

				// After Finish, Previous stays disabled whatever the model says, and the close
				// button text is set to the translated STR_CLOSE key.
				if (isFinishedPressed) {
					enabled = false;
					close.setText(TranslationManager.getInstance().getString(STR_CLOSE));
				}

				previous.setEnabled(enabled);

				finish.setEnabled(index == num - 1 && !isFinishedPressed);

			}
		});

	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		appThread.endThread();
	}

	@Override
	public void cancel() {
		// The confirmation is only asked before Finish; any dialog result other than 0 aborts the
		// cancel.
		if (!isFinishedPressed) {
			TranslationManager tm = TranslationManager.getInstance();
			int res = appContext.showWarningDialog(tm.getString("$WIZARD.LANG_CANCEL_WARNING"),
					tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), 0);
			if (res != 0)
				return;
		}
		super.cancel();
	}

	/**
	 * Reads the "SelectedWAN" value from the workflow engine, which is only obtained when the
	 * model is a WorkflowWizardModel.
	 */
	private String getSelectedWAN() {
		WFEngine engine = null;
		WizardModel mode = getModel();
		if (mode instanceof WorkflowWizardModel)
			engine = ((WorkflowWizardModel) mode).getWorflowEngine();
		String selectedWan = engine.get("SelectedWAN").toString();
		return selectedWan;
	}

	private boolean isReconfiguration() {
		WFEngine engine = null;
		WizardModel mode = getModel();
		if (mode instanceof WorkflowWizardModel)
			engine = ((WorkflowWizardModel) mode).getWorflowEngine();
		String reconfiguration = (String) engine.get("SelectedTask");
		// Only the two reconfiguration task names count; any other SelectedTask value gives false.
		if (reconfiguration.equals("ReconfigurationL1NativeEth") || reconfiguration.equals("ReconfigurationL1PDH"))
			return true;

		return false;
	}

	/**
	 * Returns true when any attribute value of any EPL kept by fetchEPLList contains the selected
	 * WAN string as a substring; the LAN and WAN index lists are filled but not used here.
	 */
	private boolean checkEPLExist() {
		boolean flag = false;
		String selectedWan = getSelectedWAN();
		ArrayList<MoAttributeList> rlImeList = fetchRLIMEList();
		ArrayList<Integer> eplLanIndexes = new ArrayList<>();
		ArrayList<Integer> eplWanIndexes = new ArrayList<>();
		ArrayList<MoAttributeList> eplList = fetchEPLList(rlImeList, eplLanIndexes, eplWanIndexes);

		if (eplList.size() == 0)
			return false;

		for (MoAttributeList mal : eplList) {
			for (Attribute attr : mal) {
				String v = attr.getValue().toString();
				if (v.contains(selectedWan)) {
					flag = true;
					break;
				}
			}
			if (flag == true)
				return true;
		}

		return false;
	}

	private ArrayList<MoAttributeList> fetchRLIMEList() {
		// Each returned entry holds these three values plus NumberOfSupportedLinks, MocMoi and
		// Moi, keyed to its RL-IME MOID.
		final String[] RLIME_PARAMETERS = { "WanPortUsage", "EnableSegmentation", "SegmentationStatus" };
		MOID rlime = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", null, getRID());
		MOIDList rlImeList = MgtUtil.getInstance().getMgtService().queryMBeans(rlime);

		// Create a list with RL-IMEs with WanPortUsage
		ArrayList<MoAttributeList> rlImeAttributeList = new ArrayList<>();
		AttributeList linksAttribute;

		// When the query scoped by RID finds no RL-IME, the children of EQUIPMENT.MOID are
		// searched instead; if that throws, the exception is logged and the empty list is kept.
		if (rlImeList.size() == 0) {
			// try and make amore robust fetch
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			try {
				rlImeList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.fa.ethernet_im.RLIme");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
			log.debug("Wizard RL-IME second fetch");

		}

		for (MOID mo : rlImeList) {
			linksAttribute = null;
			try {
				// Get all parameters for each supported link
				AttRef rlSandC = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(mo, "RLImeStatusAndConfig");
				Integer noOfLinks = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(rlSandC.getMoid(),
						"NumberOfSupportedLinks");

				// Only RL-IMEs with more than one link have their real values read; single-link
				// ones get fixed default values and a link count of 1.
				if (noOfLinks > 1) {
					linksAttribute = MgtUtil.getInstance().getMgtService().getAttributes(rlSandC.getMoid(),
							RLIME_PARAMETERS);
					linksAttribute.add(new Attribute("NumberOfSupportedLinks", noOfLinks));
				} else {
					// Do not read these attributes if only one link is
					// supported.
					Object[] valueList = { "", new AxxEnum(2, "ENABLE_STATUS"),
							new AxxEnum(4, "RLIME_SEGMENTATION_STATUS") };
					linksAttribute = new AttributeList(RLIME_PARAMETERS, valueList);
					linksAttribute.add(new Attribute("NumberOfSupportedLinks", 1));
				}
			} catch (AttributesOperationException e) {
				// The attributes could not be fetched; fall back to
				// default values and a single supported link.
				Object[] valueList = { "", false, false };
				linksAttribute = new AttributeList(RLIME_PARAMETERS, valueList);
				linksAttribute.add(new Attribute("NumberOfSupportedLinks", 1));
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
			String rlimeMocMoi = null;
			String rlimeMoi = null;
			try {
				rlimeMocMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(mo, "MocMoi");
				rlimeMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(mo, "Moi");
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
			// MocMoi and Moi are added even when their reads failed and they are null.
			linksAttribute.add(new Attribute("MocMoi", rlimeMocMoi));
			linksAttribute.add(new Attribute("Moi", rlimeMoi));
			rlImeAttributeList.add(new MoAttributeList(mo, linksAttribute));
		}
		return rlImeAttributeList;
	}

	private ArrayList<MoAttributeList> fetchEPLList(ArrayList<MoAttributeList> rlImeList,
			ArrayList<Integer> eplLanIndexes, ArrayList<Integer> eplWanIndexes) {
		// These EPL attributes are read only for EPLs whose WAN port belongs to one of the
		// RL-IMEs.
		final String[] EPL_PARAMETERS = { "Interface1", "IndexInterface2", "IndexInterface1" };
		MOIDList eplList = MgtUtil.getInstance().getMgtService().queryMBeans(
				new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:*", getRID()));

		// Create a hashset with the moi of every rlime
		HashSet<String> moiList = new HashSet<String>(rlImeList.size());
		for (MoAttributeList rlIme : rlImeList) {
			try {
				String name = (String) rlIme.getValueSafe("Moi", String.class);
				moiList.add(name);
			} catch (OperationException e) {
				log.error("Could not read RLIME MOI.", e);
			}
		}

		// Create a arraylist with epl which has the wanport of above
		ArrayList<MoAttributeList> newEplList = new ArrayList<MoAttributeList>();
		for (MOID epl : eplList) {
			// get the wan index of epl and see it is having an existing
			// wanport
			Integer wanIndex = Util.getSubIndex(epl, 2);
			eplLanIndexes.add(Util.getSubIndex(epl, 1));
			eplWanIndexes.add(wanIndex);
			// A WanInterface MOID is built from "WAN" and the EPL's WAN index under the same RID,
			// and its Moi is compared with the RL-IME set.
			MOID wanMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface",
					Util.createOID("WAN", wanIndex.intValue()), getRID());
			Object wanMOI = null;
			try {
				wanMOI = MgtUtil.getInstance().getMgtService().getAttribute(wanMOID, "Moi");
				if (moiList.contains(wanMOI)) {
					AttributeList eplAtts = MgtUtil.getInstance().getMgtService().getAttributes(epl, EPL_PARAMETERS);
					newEplList.add(new MoAttributeList(epl, eplAtts));
				}
			} catch (OperationException e1) {
				log.error("Could not read EPL parameters.", e1);
			} catch (MBeanException e1) {
				log.error("Could not read EPL parameters.", e1);
			}
		}
		return newEplList;
	}

	private no.dravivio.mgt.RID getRID() {
		// All queries in this wizard are scoped to the resource ID of the equipment MOID stored in
		// Env under "EQUIPMENT.MOID".
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

		return neRID;
	}

}
