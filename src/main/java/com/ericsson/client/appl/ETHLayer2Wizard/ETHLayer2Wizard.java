/*
 * Drives a Layer 2 connection workflow wizard. initUI tailors the window, starts one dedicated
 * AppThread and, on a separate plain thread, calls Layer2Connection.getAll. setParams checks
 * whether an equipment root whose identifier contains "MLTN" lists this wizard among its supported
 * types, and cancels the wizard when it does not. finish sets isFinishedPressed and queues the
 * commit of the summary page status on the AppThread; close and restart are re-enabled afterwards
 * on the Swing thread. updateButtons and cancel read isFinishedPressed to lock navigation and to
 * choose which warning to show, and cleanUp ends the AppThread.
 */
package com.ericsson.client.appl.ETHLayer2Wizard;

import com.ericsson.client.appl.ETHLayer2Wizard.pages.SummaryPage;
import com.ericsson.client.appl.WizardComponents.AbstractConnection;
import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.x1util.X1Factory;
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
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class ETHLayer2Wizard extends WorkflowWizard {
    /**
     * Worker thread created in initUI and ended in cleanUp; finish queues its commit here, so the
     * save runs off the thread that called finish.
     */
    private AppThread appThread;

    /**
     * Set only by finish and never cleared in this class; once set, updateButtons keeps previous
     * and finish disabled and cancel switches to the completeness check.
     */
    private boolean isFinishedPressed = false;

    /**
     * empty constructor
     */
    public ETHLayer2Wizard() {
        super("ETHLayer2");
    }

    /**
     * Construct an ETHLayer2Wizard with the given id and plugin path
     */
    public ETHLayer2Wizard(String id, String pluginPath) {
        super(id, pluginPath);
    }

    /**
     * You can override this method to change the default initialization of the wizard.
     */
    public void initUI() {
        // Passes only the CLOSE action name defined by the application context.
        super.initUI(ETHLayer2WizardApplicationContext.ACTIONS);
        setResizable(true);

        // add own application thread
        appThread = new AppThread("ETHLayer2Wizard", 1);
        appThread.start();
        // Also handed to the application context's clean-up list, in addition to being ended
        // directly in cleanUp.
        getApplicationContext().addCleanUp(appThread);

        // tailor the UI as required
        setTitle("Layer 2 Connection Wizard");
        refresh.setVisible(false);
        stop.setVisible(false);
        restart.setText("<html><u>G</u>o to Task Selection Page<html>");
        restart.setPreferredSize(null);
        restart.setMinimumSize(null);
        restart.validate();

        // cache the interfaces
        new Thread(new Runnable() {
            @Override
            public void run() {
                Layer2Connection.getAll();
            }
        }).start();
    }

    // Finish the wizard
    public void finish() {
        // Buttons are disabled before the operation is queued so a second commit cannot be started
        // while one runs; close is re-enabled only after the commit succeeds or fails.
        finish.setEnabled(false);
        close.setEnabled(false);
        isFinishedPressed = true;
        previous.setEnabled(false);
        appThread.addOp(new AppOperation() {
            public Object execute() {
                try {
                    WorkflowPage page = (WorkflowPage) getModel().getCurrent().getPage();
                    // Only a SummaryPage triggers a commit; on any other current page nothing is
                    // saved, but the buttons are still restored.
                    if (page instanceof SummaryPage) {
                        WorkflowWizardModel mgr = (WorkflowWizardModel) getModel();
                        mgr.getWorflowEngine().commit(((SummaryPage) page).getStatus());
                    }
                    // Swing components are changed through invokeLater because this code runs on
                    // appThread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            restart.setVisible(true);
                            close.setEnabled(true);
                        }
                    });
                } catch (Throwable t) {
                    // an error occurred during the execution
                    EnvironmentException e = new EnvironmentException("Unable to save wizard contents", t);
                    // Any Throwable, Errors included, ends here; restart and close are restored
                    // just as on success, and a warning dialog is added.
                    Logger.getLogger().error("Unable to save wizard contents", e);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            restart.setVisible(true);
                            close.setEnabled(true);
                            appContext.showWarningDialog("Unable to save wizard contents", //$NON-NLS-1$
                                    "Layer 2 Connection Wizard", //$NON-NLS-1$
                                    JOptionPane.WARNING_MESSAGE);
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Updates the status of the next and previous buttons
     */
    protected void updateButtons() {
        // The whole update is posted to the Swing thread, so callers on any thread can use it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean enabled;
                WizardModel model = ETHLayer2Wizard.this.getModel();

                final int num = model.getActivityCount();
                final int index = model.getCurrentStep();

                enabled = model.isNextEnabled();
                appContext.getAction(NextAction.class).setEnabled(enabled);
                next.setEnabled(enabled);

                // Next is allowed only before the last step: with 4 activities at index 3 it is
                // forced off even if the model enables it, while at index 2 it keeps the model's
                // value.
                if (index < num - 1) {
                    if (enabled) {
                        next.setEnabled(true);
                    }
                } else {
                    next.setEnabled(false);

                }
                enabled = model.isPreviousEnabled();
                appContext.getAction(PreviousAction.class).setEnabled(enabled);

                // After finish, previous stays disabled whatever the model says, and the close
                // button is relabelled.
                if (isFinishedPressed) {
                    enabled = false;
                    close.setText("<html><u>C</u>lose</html>");
                }
                previous.setEnabled(enabled);

                // With 4 activities, finish is enabled at index 3 only until it has been pressed;
                // at index 2 it is always disabled.
                finish.setEnabled(index == (num - 1) && !isFinishedPressed);
            }
        });
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // Ends the worker thread after the superclass clean-up.
        appThread.endThread();
    }

    /**
     * Checks if the current config is likely to be complete.
     * <p>
     * This check is very primitive and just checks if the connection interface and remote selection has been finished
     *
     * @return true if configuration is probably complete.
     */
    protected boolean isProbablyCompleted() {
        // Reads the "SelectedConnectionOverview" value from the workflow engine; a null value
        // makes the check below return false.
        final WorkflowWizardModel mgr = (WorkflowWizardModel) getModel();
        final AbstractOverviewComponent aoc =
                (AbstractOverviewComponent) mgr.getWorflowEngine().get("SelectedConnectionOverview");

        // Because && binds tighter than ||, any AbstractConnection counts as complete, while an
        // AbstractInterfaceConnection also needs a non-null parent; null or other types give
        // false.
        return aoc instanceof AbstractConnection || aoc instanceof AbstractInterfaceConnection && aoc.getParent() != null;
    }

    @Override
    public void cancel() {
        // Before finish, the user must confirm the cancel; any answer other than Yes keeps the
        // wizard open.
        if (!isFinishedPressed) {
            // wizard has not been completed
            final TranslationManager tm = TranslationManager.getInstance();
            int res = appContext.showWarningDialog(tm.getString("$WIZARD.LANG_CANCEL_WARNING"), //$NON-NLS-1$
                    tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), //$NON-NLS-1$
                    JOptionPane.YES_NO_OPTION);

            if (res != JOptionPane.YES_OPTION) {
                return;
            }
        } else if (isFinishedPressed && !isProbablyCompleted()) {
            // After finish, a dialog appears only when isProbablyCompleted is false; a
            // likely-complete configuration goes straight to super.cancel.
            final TranslationManager tm = TranslationManager.getInstance();
            final int res = appContext.showWarningDialog(tm.getString("$WIZARD.LANG_CANCEL_WARNING_NOT_COMPLETE"), //$NON-NLS-1$
                    tm.getString("$WIZARD.LANG_CANCEL_WARNING_NOT_COMPLETE_TITLE"), //$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);

            if (res != JOptionPane.YES_OPTION) {
                return;
            }

        }
        // Reached when no dialog was shown or the user answered Yes.
        super.cancel();
    }

    @Override
    public void setParams(Env env) {
        // make sure the address has been set
        address = (Address) env.getObject("address");//$NON-NLS-1$

        // Queries the management service for "eqroot" and uses the first result; the support check
        // runs only when that identifier contains "MLTN", and any other root goes straight to the
        // restart handling.
        MOIDList mlcsroot = MgtUtil.getInstance().getMgtService()
                .queryMBeans(new MOID(null, "eqroot", null));
        MOID moid = mlcsroot.get(0);

        if (moid.toString().contains("MLTN")) {
            try {
                EnumSet<MLNE.MlcWizardTypes> supportedWizardTypes = 
                (EnumSet<MLNE.MlcWizardTypes>) MgtUtil.getInstance().getMgtService().getAttribute(moid,
                        "SupportedWizardTypes");
                // When the wizard type is missing, the warning and the cancel are deferred to the
                // Swing thread, and the early return skips super.setParams.
                if (!supportedWizardTypes.contains(MLNE.MlcWizardTypes.ETH_LAYER2_WIZARD)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            final TranslationManager tm = TranslationManager.getInstance();
                            appContext.showWarningDialog(tm.getString("$WIZARD.LANG_NOT_SUPPORTED_WARNING"), //$NON-NLS-1$ 
                                    tm.getString("$WIZARD.LANG_CANCEL_WARNING_TITLE"), //$NON-NLS-1$
                                    JOptionPane.WARNING_MESSAGE);
                            ETHLayer2Wizard.super.cancel();
                        }
                    });
                    return;
                }

            } catch (OperationException e) {
                // Failures reading the attribute are logged as warnings, and setup continues as if
                // the wizard were supported.
                Logger.getLogger().warn(e);
            } catch (MBeanException e) {
                Logger.getLogger().warn(e);
            }
        }

        // On a restart, startactivity is set to TASKSELECTION before env reaches the superclass,
        // which receives the updated value.
        if (env.getBoolean("restarted")) { // if we restart the wizard, we start at the task selection //$NON-NLS-1$
            env.set("startactivity", "TASKSELECTION"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        super.setParams(env);
    }

    @Override
    public void dispose() {
        super.dispose();
        // X1Factory.destory is called after the superclass dispose.
        X1Factory.destory();
    }
}
