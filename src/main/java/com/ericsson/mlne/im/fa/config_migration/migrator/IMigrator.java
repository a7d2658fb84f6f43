/*
 * Contract every migrator implements: export returns Env data per MOID for a mask, import consumes
 * content and passes a RemainAndFiltered holder along, and teardown works on slots. Restore work
 * comes from a task factory. Loggers, validators, the application context and interface resolvers
 * are injected through setters.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlne.im.fa.config_migration.migrator.validator.IValidator;

import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public interface IMigrator {
	public Map<MOID, Env> doExport(String [] mask) throws Exception;
	public MigratorManager.RemainAndFiltered doImport(String [] mask, Env content, MigratorManager.RemainAndFiltered holder) throws Exception;

	public String doTeardown(String[] slots) throws Exception;
	public String getTag();
	public String getDisplay();
	
	public boolean isCacheClearRequired();
	public Set<String> getDeclaredAttributes(MOID moid) throws Exception;

	public void setLogger(Logger logger);
	public void setValidators(String[] validatorClassName);
	public void setApplicationContext(ApplicationContext context);
	public void addValidator(IValidator validator);

	boolean hasData(Env e);
	public Env getData();

	public IRestoreTaskFactory getTaskFactory();
	
	public void setInterfaceResolver(IInterfaceResolver[] resolvers);
	
}
