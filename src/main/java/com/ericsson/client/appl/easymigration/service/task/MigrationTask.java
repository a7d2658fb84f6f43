package com.ericsson.client.appl.easymigration.service.task;

import com.ericsson.client.appl.easymigration.service.IConfigConvertController;
import com.ericsson.mlcraft.common.util.task.Task;

import no.dravivio.common.Logger;

/**
 * Base of the tasks of a migration queue: each task works on the node through the shared
 * conversion controller.
 */
public abstract class MigrationTask extends Task {

    protected IConfigConvertController controller;

    /**
     * @param name name shown for the task
     * @param controller controller that talks to the node
     */
    public MigrationTask(String name, IConfigConvertController controller) {
        super(name);
        this.controller = controller;
    }

    /**
     * Waits between two polls of the node; an interrupt only ends this wait early, the task goes
     * on polling.
     *
     * @param millis time to wait in milliseconds
     */
    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag when it throws, and the flag is not set again
            // here. A later blocking call in the task therefore does not see the same interrupt.
            Logger.getLogger().warn(e);
        }
    }
}
