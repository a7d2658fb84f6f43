/*
 * Runs a multi-step software upgrade dialog on top of a workflow wizard. On the last page, the
 * button labelled "Next >" commits the upgrade summary's status to the workflow engine on a single
 * background AppThread. Three flags are shared between the Swing thread and that worker: finish
 * pressed, upgrade finished and upgrade failed. They decide what cancel, and so dispose, does.
 * Before finish it asks and aborts the FTP directory listing; after a successful finish it reopens
 * an upgrade selector; while the upgrade runs it asks and cancels it. initUI must run first,
 * because it creates the worker thread used by finish and cleanUp.
 */
package com.ericsson.client.appl.suwizard;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.pages.UpgradeSummary;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandManager;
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
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.im.common.wfm.impl.GenericEngine;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Software Upgrade Wizard
 * 
 */
public class SoftwareUpgradeWizard extends WorkflowWizard
{

    /**
     * Worker thread created in initUI; the commit runs here, off the Swing event thread.
     */
    private AppThread appThread;

    /**
     * Empty action set handed to super.initUI.
     */
    public static final String[] ACTIONS = new String[] {};

    /**
     * Set once the commit is queued; it switches cancel away from its first, pre-finish branch and
     * locks the previous button in updateButtons.
     */
    private boolean isFinishedPressed = false;
    /**
     * Set by the worker after commit to the inverse of isUpgradeFailed, so it only reflects
     * failures reported before that point.
     */
    private boolean isUpgradeFinished = false;
    /**
     * Written only through setUpgradeFailed by outside callers.
     */
    private boolean isUpgradeFailed = false;
    private String title = "Software Upgrade Wizard";

    public SoftwareUpgradeWizard()
    {
        super("SoftwareUpgradeWizard");
    }

    public void initUI()
    {
        super.initUI(ACTIONS);
        setResizable(true);

        appThread = new AppThread("SoftwareUpgradeWizard", 1);
        appThread.start();
        // Registering the thread for clean-up lets it be ended together with the application
        // context.
        getApplicationContext().addCleanUp(appThread);

        // Fixed title and size
        setTitle(title);
        refresh.setVisible(false);
        stop.setVisible(false);
        setHelpVisible(true);
        setResizable(true);

        setSize(850, 650);

        // The finish button carries the commit; after commit the close button becomes the one that
        // ends the wizard and is relabelled "Finish" in updateButtons.
        finish.setText("Next >");
    }

    /** {@inheritDoc} */
    @Override
    public void cleanUp()
    {
        super.cleanUp();
        // Requires initUI to have run, since appThread is only created there.
        appThread.endThread();
    }

    /** {@inheritDoc} */
    public void finish()
    {
        finishProcess();
    }

    private void finishProcess()
    {
        // An empty string means there is no license warning; otherwise the user must confirm, and
        // OK_OPTION has the same value as YES_OPTION, so OK continues and Cancel or closing the
        // dialog aborts the finish.
        if (!"".equals(UpgradeSummary.getLicenseWarning()))
        {
            final int choose = JOptionPane.showConfirmDialog(getContentPane(),
                    UpgradeSummary.getLicenseWarning(), "Software Upgrade", JOptionPane.OK_CANCEL_OPTION);

            if (choose != JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        // Buttons and flag are set before the commit is queued, so a second press cannot queue
        // another commit and cancel already takes its post-finish branches.
        finish.setEnabled(false);
        isFinishedPressed = true;
        previous.setEnabled(false);

        appThread.addOp(new AppOperation()
        {
            /** {@inheritDoc} */
            public Object execute()
            {
                try
                {
                    // Only an UpgradeSummary page is committed; on any other page nothing is
                    // committed, yet isUpgradeFinished is still set below.
                    final WorkflowPage page = (WorkflowPage) getModel().getCurrent().getPage();
                    if (page instanceof UpgradeSummary)
                    {
                        final WorkflowWizardModel mgr = (WorkflowWizardModel) getModel();
                        mgr.getWorflowEngine().commit(((UpgradeSummary) page).getStatus());
                    }

                    // Example: if setUpgradeFailed(true) ran before this point, isUpgradeFinished
                    // stays false and a later cancel asks to cancel the upgrade instead of
                    // reopening the selector.
                    isUpgradeFinished = !isUpgradeFailed;

                    // The worker is not the Swing thread, so the button change is posted to the
                    // event queue.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            close.setEnabled(true);
                        }
                    });

                }
                catch (final RemoteValidationException rve)
                {
                    // Remote validation errors get a dialog with the translated title; any other
                    // throwable is logged and passed to the message handler under "Software
                    // Upgrade Failed".
                    displayAndCancel(rve);
                    close.setEnabled(true);
                }
                catch (final Throwable t)
                {
                    final EnvironmentException e = new EnvironmentException("Unable to save wizard contents",
                            t);
                    Logger.getLogger().error("Unable to save wizard contents", e);
                    SnmpToMbeanExceptionMsgHandler.getInstance().handleSaveException(
                            SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(t),
                            getApplicationContext(), "Software Upgrade Failed");
                    close.setEnabled(true);
                }
                return null;
            }
        });
    }

    private void displayAndCancel(RemoteValidationException rve)
    {
        appContext.showErrorDialog("Software Upgrade Wizard - "
                + TranslationManager.getInstance().getString("$REMOTE_VALIDATION_TITLE"), rve.getMessage());
    }

    /** {@inheritDoc} */
    @Override
    public void cancel()
    {
        // Before finish, only non-view users are asked to confirm; view users leave at once and
        // skip the FTP abort.
        if (!isFinishedPressed)
        { // Wizard steps are in progress
            // if viewUser feature, user can get out of the Wizard
            // without any warning
            if (!isViewUser())
            {
                // display the warning window for users other than the view user
                final int res = appContext.showWarningDialog(
                        "Do you want to cancel the wizard? All changes will be lost.",
                        "Canceling wizard", JOptionPane.YES_NO_OPTION);

                if (res != JOptionPane.YES_OPTION)
                {
                    return;
                }
                // Runs only after the user answers yes.
                abortFtpIfActive();
            }
        }
        // Upgrade has finished; reopen the upgrade selector for the
        // immediate or specific date activation
        else if (isUpgradeFinished)
        {
            WorkflowWizardModel model = (WorkflowWizardModel) getModel();
            GenericEngine engine = (GenericEngine) model.getWorflowEngine();
            SoftwareSettings settings = (SoftwareSettings)engine.get("upgradeSettings"); 
            // These two values are every Activation constant, so any finished upgrade with
            // non-null settings takes this branch.
            if (settings.getActivation().equals(SoftwareSettings.Activation.IMMEDIET) || 
                    settings.getActivation().equals(SoftwareSettings.Activation.SPECIFIC_DATE))
            {
                MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
                
                // The NE MOID is embedded through its string form.
                final String cmd = "SU.SoftwareUpgradeSelector(file:'dummyform',beanClass:'com.ericsson.mltn.im.MLTN',moid:'"
                    + neMoid + "')";
                // super.dispose is used because this class's dispose would call cancel again.
                super.dispose();
                CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
                return;
            }
        }
        // Upgrade is in progress
        else
        {
            final int res = appContext.showWarningDialog("Do you want to cancel the upgrade?",
                    "Canceling Software Upgrade", JOptionPane.YES_NO_OPTION);

            if (res != JOptionPane.YES_OPTION)
            {
                return;
            }
            final WorkflowWizardModel model = (WorkflowWizardModel) getModel();
            final GenericEngine engine = (GenericEngine) model.getWorflowEngine();

            final NeSoftwareUpgrade softwareUpgrade = (NeSoftwareUpgrade) engine
                    .get("softwareUpgrade");
            // Upgrade Sbl or Modules
            final int selUpgrade = (Integer) engine.get("selectedUpgrade");
            // Values 1 and 2 cancel through cancelSBLUpgrade; any other value cancels the modules
            // listed under "newModules".
            if ((1 == selUpgrade) || (2 == selUpgrade))
            {
                softwareUpgrade.cancelSBLUpgrade();
            }
            else
            {
                // Set each module to Abort
                final List<ModuleRevision> modules = (List<ModuleRevision>) engine.get("newModules");
                final ModuleRevision[] moduleArray = new ModuleRevision[modules.size()];
                for (int i = 0; i < modules.size(); ++i)
                {
                    moduleArray[i] = modules.get(i);
                }
                softwareUpgrade.cancelModuleUpgrade(moduleArray);
            }
        }
        // Reached after a confirmed or view-user cancel before finish, and after a confirmed
        // cancel of a running upgrade.
        super.dispose();
    }

    private boolean isViewUser()
    {
        // The feature name is read through a translation key, then checked as an enabled feature.
        final String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        return MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    private void abortFtpIfActive()
    {
        // Find NE
        final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        try
        {
            // Get the mlne referens to ftpDirectory
            final AttRef ftpDirectoryRef = (AttRef) MgtUtil.getInstance().getAttribute(
                    neMoid,
                    "com.ericsson.mlne.im.fa.dcn.FTPDirectory"
                            .substring("com.ericsson.mlne.im.fa.dcn.FTPDirectory".lastIndexOf(".") + 1));
            final MOID ftpDirectoryMOID = ftpDirectoryRef.getMoid();
            // Reset the ftpDirectory update command

            MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", 0);
        }
        catch (Exception e)
        {
            Logger.getLogger().error("Unable to abort FTP directory listing", e);
        }
    }

    @Override
    public void setParams(Env env)
    {
        super.setParams(env);
    }

    /**
     * Update buttons and page dependent on page module index in consideration
     * of the workflow
     */
    protected void updateButtons()
    {
        // Both runnables are queued in order, so the second always runs after the first and sets
        // the final enabled state of next, previous and finish.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                final WorkflowWizardModel model = (WorkflowWizardModel) getModel();
                final boolean enabled = model.isNextEnabled();

                // Example: with 4 activities and zero-based step 3, this is the last page, so next
                // is hidden and finish is shown.
                final boolean isLastPage = model.getActivityCount() - 1 == model.getCurrentStep();
                appContext.getAction(NextAction.class).setEnabled(enabled);

                next.setEnabled(enabled);
                next.setVisible(!isLastPage);

                finish.setVisible(isLastPage);
                finish.setEnabled(false);
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {

                final WizardModel model = getModel();

                final int num = model.getActivityCount();
                final int index = model.getCurrentStep();

                boolean enabled = model.isNextEnabled();
               appContext.getAction(NextAction.class).setEnabled(enabled);

                next.setEnabled(enabled);

                // Next stays enabled only before the last step and only if the model allows it.
                if (index < num - 1)
                {

                    if (enabled)
                    {
                        next.setEnabled(true);
                    }

                }
                else
                {
                    next.setEnabled(false);
                }

                enabled = model.isPreviousEnabled();
               appContext.getAction(PreviousAction.class).setEnabled(enabled);

                // After a successful finish, previous stays disabled and close is relabelled
                // "Finish".
                if (isFinishedPressed && !isUpgradeFailed)
                {
                    enabled = false;
                    close.setText("Finish");
                }
                previous.setEnabled(enabled);

                // Finish is enabled only on the last step and only until it has been pressed.
                finish.setEnabled(index == num - 1 && !isFinishedPressed);
            }
        });
    }

    public void setFinish(boolean b)
    {
        finish.setEnabled(b);

    }

    public void setUpgradeFailed(boolean b)
    {
        isUpgradeFailed = b;
    }

    /** {@inheritDoc} */
    @Override
    public void dispose()
    {
        // Desktop restart may directly throw the wizard disposed without cancel
        // prompting..
        if ("Desktop restart".equals(Thread.currentThread().getName()))
        {
            super.dispose();
        }
        else
        {
            cancel();
        }
    }

    /**
     * Ends the wizard without any prompt and without cancelling the upgrade.
     */
    public void close()
    {
        // Disposes the wizard without the cancel prompt
        super.dispose();
    }

    @Override
    public void next()
    {
        super.next();
    }

    /**
     * Show the page title
     */
    protected void updateTitle()
    {
        // The step is zero-based, so step 0 of 5 activities shows "Step 1 of 5".
        int step = getModel().getCurrentStep();
        step++;

        setTitle(title + " - Step " + step + " of " + getModel().getActivityCount());
    }
}
