/*
 * Runs the Ethernet connections wizard window and performs its final commit on a background
 * thread. initUI creates and starts a single AppThread and hides the refresh and stop buttons, so
 * it must run before finish or cleanUp, which both use that thread. finish locks the buttons and
 * queues a WizardAppOperation, which commits the summary page status through the workflow engine
 * and hands button updates back to the Swing thread. The isFinishedPressed flag is shared by
 * finish, the button refresh and cancel, and decides which warning cancel shows. setParams refuses
 * to start on TN nodes that do not list the Ethernet wizard as supported.
 */
package com.ericsson.client.appl.ETHWizard;

import com.ericsson.client.appl.ETHWizard.pages.SummaryPage;
import com.ericsson.client.appl.WizardComponents.AbstractConnection;
import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import java.util.EnumSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.addressing.Address;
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
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class ETHWizard extends WorkflowWizard {

	/**
	 * Created in initUI; finish and cleanUp use it without a null check.
	 */
	private AppThread appThread;	
	/**
	 * Set by finish and cleared only when the commit fails.
	 */
	private boolean isFinishedPressed = false;


	public ETHWizard() {
		super("ETHWizard");
	}
	
	public ETHWizard(String id, String pluginPath) {
		super(id, pluginPath);
	}

	public void initUI() {
		super.initUI(ETHWizardApplicationContext.ACTIONS);
		setResizable(true);	
		appThread = new AppThread("ETHWizard", 1);
		appThread.start();
		// Registering the thread lets the application context stop it during cleanup.
		getApplicationContext().addCleanUp(appThread);
		setTitle("Ethernet Connections Wizard");
		refresh.setVisible(false);
		stop.setVisible(false);
		// The restart button is relabelled to lead back to the task selection page.
		restart.setText("<html><u>G</u>o to Task Selection Page<html>");
		// Reset sizes so the button is laid out for its new text
		restart.setPreferredSize(null);
		restart.setMinimumSize(null);
		restart.validate();		
	} // initUI

	public void finish() {
		// Finish, close and previous are locked before the commit is queued. Close is enabled
		// again when the commit ends; a failed commit also enables finish and previous again.
		finish.setEnabled(false);
		close.setEnabled(false);
		isFinishedPressed = true;
		previous.setEnabled(false);
		// Queued on appThread so the commit runs off the event dispatch thread.
		appThread.addOp(new WizardAppOperation());
	}

	protected void updateButtons() {
		// Posting to the Swing thread lets this be called from any thread.
		SwingUtilities.invokeLater(new UpdateButtonsThread());
	} 
	
	/**
	 * Background operation that commits the wizard contents and then updates the buttons on the
	 * Swing thread.
	 */
	class WizardAppOperation extends AppOperation {
		
		public WizardAppOperation() {
			super();
		}
		
		// executed in another thread
		public Object execute() {
			try {
				// Only a SummaryPage triggers a commit; on any other page the operation just shows
				// restart and enables close.
				WorkflowPage page = (WorkflowPage) getModel().getCurrent().getPage();
				if (page instanceof SummaryPage) {
					WorkflowWizardModel mgr = (WorkflowWizardModel)getModel();
					mgr.getWorflowEngine().commit(((SummaryPage) page).getStatus());
				}
				// Button changes are posted back because execute runs on appThread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						restart.setVisible(true);
						close.setEnabled(true);
					}
				});
			} catch (Exception e) {
				// Any exception from the commit is wrapped, logged and reported in a warning
				// dialog.
				EnvironmentException envEx = new EnvironmentException("Unable to save wizard contents", e);
				Logger.getLogger().error("Unable to save wizard contents", envEx);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Clearing the flag lets the refresh below enable finish and previous
						// again.
						isFinishedPressed = false;
						close.setEnabled(true);
						// Called with run() directly, since this code is already on the event
						// dispatch thread.
						new UpdateButtonsThread().run();
						appContext.showWarningDialog("Unable to save wizard contents", "Ethernet Connections Wizard", JOptionPane.DEFAULT_OPTION);
					}
				});
			}
			return null;
		}
	}

	class UpdateButtonsThread implements Runnable {
		
		public void run() {
			WizardModel model = getModel();
			int num = model.getActivityCount();
			int index = model.getCurrentStep();
			boolean enabled = model.isNextEnabled();
			appContext.getAction(NextAction.class).setEnabled(enabled);
			next.setEnabled(enabled);
			// Next is always off on the last step; with 5 activities and index 4, next is disabled
			// and finish is enabled unless finish was already pressed.
			if (index < num-1) {
				if (enabled) {
					next.setEnabled(true);
				}
			} else {
				next.setEnabled(false);
			}
			enabled = model.isPreviousEnabled();
			appContext.getAction(PreviousAction.class).setEnabled(enabled);
			// After finish, previous stays disabled whatever the model says, and close gets its
			// underlined label.
			if (isFinishedPressed) {
				enabled = false;
				close.setText("<html><u>C</u>lose</html>");
			}
			previous.setEnabled(enabled);
			finish.setEnabled(index == num-1 && !isFinishedPressed);
		}
	}
	
	public void cleanUp() {
		super.cleanUp();
		// Ends the background thread started in initUI.
		appThread.endThread();
	}

	protected boolean isProbablyCompleted() {
		WorkflowWizardModel mgr = (WorkflowWizardModel)getModel();
		// Reads the selected connection from the engine; a null or other type makes the result
		// false.
		AbstractOverviewComponent aoc = (AbstractOverviewComponent) mgr.getWorflowEngine().get("SelectedConnectionOverview");		
		return aoc instanceof AbstractConnection || 
				(aoc instanceof AbstractInterfaceConnection && aoc.getParent() != null); 
	}

	// Override to show different messages dependent
	// on if creation were successful or not.
	public void cancel() {
		// Before finish, any answer other than the first option keeps the wizard open.
		if (!isFinishedPressed) {
			TranslationManager tm = TranslationManager.getInstance();
			int res = appContext.showWarningDialog(tm.getString("$WIZARD.LANG_CANCEL_WARNING"), tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), JOptionPane.YES_NO_OPTION);
			if (res != 0) {
				return;
			}
		} else {
			// After finish, a warning appears only when the selection does not look complete.
			if (!isProbablyCompleted()) {
				TranslationManager tm = TranslationManager.getInstance();
				int res = appContext.showWarningDialog(tm.getString("$WIZARD.LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE"), tm.getString("$WIZARD.LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE_TITLE"), JOptionPane.OK_CANCEL_OPTION);
				if (res != 0) {
					return;
				}				
			}
		}
		super.cancel();
	}

	public void setParams(Env env) {
		address=(Address)env.getObject("address");
		// The equipment MOID comes from the global Env, not from the env passed in.
		MOID neMOID = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
		if (MLNEUtil.isType(MLNE.NodeType.TN)) {
			try {
				// Only TN nodes are checked; on other node types the wizard opens with no support
				// check.
				EnumSet<MLNE.MlcWizardTypes> supportedWizardTypes = (EnumSet<MLNE.MlcWizardTypes>)MgtUtil.getInstance().getMgtService().getAttribute(neMOID, "SupportedWizardTypes");
				if (!supportedWizardTypes.contains(MLNE.MlcWizardTypes.ETH_WIZARD)) {
					// Warn and cancel on the event dispatch thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TranslationManager tm = TranslationManager.getInstance();
							appContext.showWarningDialog(tm.getString("$WIZARD.LANG_NOT_SUPPORTED_WARNING"), tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), JOptionPane.OK_CANCEL_OPTION);
							// Calls the superclass cancel directly, which skips this class's
							// confirmation dialogs.
							ETHWizard.super.cancel();
						}
					});
					// Returning here means super.setParams is never called for an unsupported
					// node.
					return;
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		if (env.getBoolean("restarted")) {
			// Start at the task selection page after a restart
			env.set("startactivity", "TASKSELECTION");
		} 
		super.setParams(env);
	}
	
	public void dispose() {
		super.dispose();
		// Clears X1Factory state when the window is disposed, as WelcomePage.clearCake does.
		X1Factory.destory();
	}

}
