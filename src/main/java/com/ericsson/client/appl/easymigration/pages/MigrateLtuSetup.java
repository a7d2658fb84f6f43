/*
 * Final wizard page that runs the migration of the chosen setup as a queue of tasks on a
 * background thread and shows its progress in a TaskQueuePanel. loadData picks a three-task queue
 * for a plain setup or a four-task queue for a protective (MSP) one, attaches listeners, and
 * starts the thread only once. A listener on every task shows an error dialog when a task is
 * cancelled. A listener on the last task enables the wizard's Finish once that task finishes.
 * pageIsVisible hands the thread to the application context for clean-up.
 */
package com.ericsson.client.appl.easymigration.pages;

import com.ericsson.client.appl.easymigration.EasyMigrationWizard;
import com.ericsson.client.appl.easymigration.gui.TaskQueuePanel;
import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.service.task.ActivateConfig;
import com.ericsson.client.appl.easymigration.service.task.ExchangeCard;
import com.ericsson.client.appl.easymigration.service.task.MigrateConfig;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.mlcraft.common.util.task.ProgressEvent;
import com.ericsson.mlcraft.common.util.task.ProgressListener;
import com.ericsson.mlcraft.common.util.task.Task;
import com.ericsson.mlcraft.common.util.task.TaskQueue;
import com.ericsson.mlcraft.common.util.task.TaskResult;

import javax.swing.JPanel;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.mgt.MOID;

@PluginData(id = "emMigrate")
public class MigrateLtuSetup extends EasyMigrationWizardPage
{
    TaskQueue migrationTasks;
    TaskQueuePanel tqp;
    AppThread tqThread;

    public MigrateLtuSetup()
    {
        super("emMigrate", "64x64/mltn_module.png", "16x16/mltn_module.gif");
    }

    @Override
    public String getDescription()
    {
        CardSetup l = getLtuSetup();
        // The translated description is used as a format string, and the chosen setup's text fills
        // its placeholder, or "LTU" when no setup has been stored.
        return String.format(super.getDescription(), l == null ? "LTU" : l.toString());
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ericsson.client.appl.easymigration.pages.EasyMigrationWizardPage#initGui(javax.swing.JPanel)
     */
    @Override
    protected void initGui(JPanel panel)
    {
        tqp = new TaskQueuePanel(getLanguage("MigrationFinished"));
        panel.add(tqp, new WzBagConstraints(0, 0, 1.0, 1.0, 1, 18));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ericsson.client.appl.easymigration.pages.EasyMigrationWizardPage#loadData()
     */
    @Override
    protected void loadData()
    {
        // The migration is started only once; showing the page again keeps the running queue.
        if (tqThread != null)
            return;
        // Precondition: a setup must have been stored before this page loads, since isProtective
        // is called on it directly.
        TaskQueue tq = getLtuSetup().isProtective() ? new MigrationQueueMsp() : new MigrationQueue();
        tqp.setTaskQueue(tq);

        tqThread = new AppThread("MigrationQueue", 1);
        tqThread.addOp(new AppOperation() {
            @Override
            public Object execute()
            {
                // Runs inside the AppThread, so the tasks, including the polling sleeps, keep the
                // calling thread free.
                tq.execute();
                return null;
            }
        });

        // Listeners are attached before the thread starts so that events from the first task
        // cannot be missed.
        ProgressListener fl = new FailListener();
        for (Task t : tq.getTasks())
            t.addProgressListener(fl);

        // Only the last task's FINISHED event enables Finish, so earlier tasks finishing have no
        // effect on it.
        tq.getLastTask().addProgressListener(new EnableFinish());

        tqThread.start();
    }

    private class FailListener implements ProgressListener
    {
        @Override
        public void progressUpdate(ProgressEvent pe)
        {
            // Only CANCELED events react, and the event's information text becomes the dialog
            // message.
            if (pe.getType() == ProgressEvent.ProgressType.CANCELED)
                getApplicationContext().showErrorDialog(pe.getInformation());
        }
    }

    private class EnableFinish implements ProgressListener
    {
        @Override
        public void progressUpdate(ProgressEvent pe)
        {
            if (pe.getType() == ProgressEvent.ProgressType.FINISHED) {
                // The wizard hosting this page is assumed to be an EasyMigrationWizard.
                EasyMigrationWizard w = (EasyMigrationWizard)(Object)MigrateLtuSetup.this.getWizard();
                w.setFinish(true);
            }
        }
    }

    @Override
    public void pageIsVisible(ApplicationContext ac)
    {
        super.pageIsVisible(ac);
        // Registers the migration thread with the application context's clean-up list.
        ac.addCleanUp(tqThread);
    }

    /**
     * All tasks needed to migrate an LTU (non-MSP).
     */
    private class MigrationQueue extends TaskQueue
    {
        public MigrationQueue()
        {
            // The single card's slot number goes into both the task and the insert and remove
            // prompts, e.g. slot 3 formats both messages with 3.
            int slot = getLtuSetup().getCard().getSlotNo();
            addTask(new MigrateConfig(getLanguage("TaskMigrateConfig"), controller, getLtuSetup()));
            // Order: convert the configuration, swap the card in that slot for an LTU2_155, then
            // activate the configuration.
            addTask(new ExchangeCard(getLanguage("TaskExchangeCard"), controller, slot,
                                     "com.ericsson.mlne.im.app.ltu.physical.LTU2_155",
                                     String.format(getLanguage("InsertUnit"), slot),
                                     String.format(getLanguage("RemoveUnit"), slot)));
            addTask(new ActivateConfig(getLanguage("TaskActivateConfig"), controller));
        }
    }

    /**
     * All tasks needed to migrate a protected (MSP) LTU.
     */
    private class MigrationQueueMsp extends TaskQueue
    {
        public MigrationQueueMsp()
        {
            // For MSP the passive card is swapped first and the configuration activated before the
            // last task handles the active slot.
            int passiveSlot = getLtuSetup().getPassive().getSlotNo();
            int activeSlot = getLtuSetup().getActive().getSlotNo();
            addTask(new MigrateConfig(getLanguage("TaskMigrateConfig"), controller, getLtuSetup()));
            addTask(new ExchangeCard(getLanguage("TaskExchangeCard"), controller, passiveSlot,
                                     "com.ericsson.mlne.im.app.ltu.physical.LTU2_155",
                                     String.format(getLanguage("InsertUnit"), passiveSlot),
                                     String.format(getLanguage("RemoveUnit"), passiveSlot)));
            addTask(new ActivateConfig(getLanguage("TaskActivateConfig"), controller));
            // This extra task waits for its slot to report an LTU2_155 card before running the
            // usual exchange steps.
            addTask(new Ltu2ExchangeCard(activeSlot));
        }
    }

    /**
     * This task is the same as an ExchangeCard, but first polls every five seconds until the
     * card in the slot reports the LTU2_155 class.
     */
    private class Ltu2ExchangeCard extends ExchangeCard
    {
        /*
         * We only need a slot number; the other params are the same as the default ExchangeCard as
         * this task only exists to handle the very specific case of a MSP.
         */
        public Ltu2ExchangeCard(int slot)
        {
            // The shared static controller is passed, the same one the other tasks receive.
            super(getLanguage("TaskExchangeCard"), MigrateLtuSetup.this.controller, slot,
                  "com.ericsson.mlne.im.app.ltu.physical.LTU2_155",
                  String.format(getLanguage("InsertUnit"), slot),
                  String.format(getLanguage("RemoveUnit"), slot));
        }

        @Override
        public TaskResult execute()
        {
            String cardInSlot;

            // The sleep comes first, so at least five seconds pass before the first check, and the
            // loop repeats until the class name matches.
            do {
                sleep(5000);
                MOID cism = controller.getCardInSlot(slot);
                // An empty slot (null MOID) reads as "", which never matches, so polling
                // continues.
                cardInSlot = cism == null ? "" : cism.getClassname();
            }
            while (!cardInSlot.equals("com.ericsson.mlne.im.app.ltu.physical.LTU2_155"));

            // After the match, the normal ExchangeCard steps run for the same slot.
            return super.execute();
        }
    }
}
