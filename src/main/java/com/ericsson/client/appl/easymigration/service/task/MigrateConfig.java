/*
 * Runs the conversion for one card setup. It starts the conversion through the controller, then
 * polls the status once a second and reports each status text as progress, until the conversion
 * finishes or fails.
 */
package com.ericsson.client.appl.easymigration.service.task;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.model.MigrationStatus;
import com.ericsson.client.appl.easymigration.service.IConfigConvertController;
import com.ericsson.mlcraft.common.util.task.TaskResult;

public class MigrateConfig extends MigrationTask {
	CardSetup setup;
	
	public MigrateConfig(String name, IConfigConvertController controller, CardSetup setup) {
		super(name, controller);
		this.setup = setup;
	}
	
	@Override
	public TaskResult execute() {
		controller.convertConfig(setup);
		
		MigrationStatus ms = null;
		// The loop also continues while the status is UNDEFINED, so it stops only on another
		// status.
		do {
			ms = controller.getMigrationStatus();
			fireProgressUpdate(ms.getStatusText());
			sleep(1000);
		} while (ms.getStatus() == MigrationStatus.Status.RUNNING || ms.getStatus() == MigrationStatus.Status.UNDEFINED);
		
		if (ms.getStatus() == MigrationStatus.Status.FINISHED) {
			return TaskResult.OK;
		}
		
		// Any end state other than FINISHED, such as FAILED, is returned as a failure carrying the
		// last status text.
		return new TaskResult(TaskResult.Result.FAILED, ms.getStatusText());
	}
}
