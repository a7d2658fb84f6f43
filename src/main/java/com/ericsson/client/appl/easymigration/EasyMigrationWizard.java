/*
 * Runs the easy migration wizard window on top of the generic workflow wizard. initUI trims the
 * button bar and starts a worker thread, which cleanUp later ends. setParams seeds the workflow
 * engine with the object the wizard was opened for. updateButtons swaps Next for a disabled Finish
 * on the last step. Closing through cancel asks for confirmation, while finish closes directly.
 */
package com.ericsson.client.appl.easymigration;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.wfwizard.WorkflowWizard;
import no.dravivio.client.gui.wfwizard.WorkflowWizardModel;
import no.dravivio.client.gui.wfwizard.cmd.NextAction;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.MOID;

/**
 * The wizard for easy migration
 */
public class EasyMigrationWizard extends WorkflowWizard {
	private AppThread appThread;
	public static final String[] ACTIONS = { "CLOSE" };

	/**
	 * The default constructor
	 */
	public EasyMigrationWizard() {
		super("EasyMigrationWizard");
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#initUI()
	 */
	public void initUI() {
		super.initUI(ACTIONS);

		setResizable(true);
		// The thread is created only here, so cleanUp, which ends it, relies on initUI having run
		// first.
		appThread = new AppThread("EasyMigrationWizard", 1);
		appThread.start();

		getApplicationContext().addCleanUp(appThread);

		setTitle("Easy Migration");
		refresh.setVisible(false);
		stop.setVisible(false);
		previous.getParent().remove(previous);

		setHelpVisible(false);
		setResizable(false);
		setAlwaysOnTop(true);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#cleanUp()
	 */
	@Override 
	public void cleanUp() {
		super.cleanUp();
		appThread.endThread();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#finish()
	 */
	public void finish() {
		// Calls the parent's cancel rather than this class's own, so finishing closes without the
		// confirmation dialog.
		super.cancel();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#cancel()
	 */
	@Override 
	public void cancel() {
		TranslationManager tctx = TranslationManager.getInstance();
		int res = appContext.showWarningDialog(tctx.getString("$EasyMigration.ConfirmClose"), tctx.getString("$EasyMigration.ConfirmCloseTitle"),  JOptionPane.OK_CANCEL_OPTION);

		// Any answer but OK, including closing the dialog, keeps the wizard open.
		if (res != JOptionPane.OK_OPTION) {
			return;
		}
		super.cancel();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#setParams(no.dravivio.common.Env)
	 */
	@Override 
	public void setParams(Env env) {
		super.setParams(env);

		// The params passed:
		Object o = env.getObject("moid");
		if (o != null) {
			WFEngine engine = ((WorkflowWizardModel) getModel()).getWorflowEngine();
			// Any object is accepted here; its string form is parsed into the MOID stored under
			// the started-from-LTU attribute.
			MOID m = new MOID(o.toString());
			engine.set(EasyMigrationWizardEngine.ATTRIBUTE_STARTED_FROM_LTU, m);
		}
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.wfwizard.WorkflowWizard#updateButtons()
	 */
	protected void updateButtons() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				WorkflowWizardModel model = (WorkflowWizardModel) getModel();
				boolean enabled = model.isNextEnabled();
				// Steps count from zero, so with 3 activities the last page is step 2.
				boolean isLastPage = (model.getActivityCount() - 1 == model.getCurrentStep());

				appContext.getAction(NextAction.class).setEnabled(enabled);
				next.setEnabled(enabled);

				next.setVisible(!isLastPage);
				finish.setVisible(isLastPage);
				// Finish is disabled on every update, and because this runs later on the event
				// thread, a setFinish(true) made before it runs is undone.
				finish.setEnabled(false);
			}
		});
	}

	public void setFinish(boolean b) {
		finish.setEnabled(b);
	}
}
