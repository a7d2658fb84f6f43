package com.ericsson.mlne.im.fa.config_migration.migrator;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import no.dravivio.common.Logger;

/**
 * Turns migration entities into restore Callables, then counts the successes among their Futures;
 * the migrators' tasks return null on success.
 */
public interface IRestoreTaskFactory {
	public List<Callable<Exception>> createTask(final Logger eventLogger, final List<AbstractMigrator.MigrationData> entities) throws Exception;
	public int countOk(List<Future<Exception>> result);
}
