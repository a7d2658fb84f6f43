package no.dravivio.client.appl.backuprestoreconfig;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The backup and restore's action that the configuration form's buttons run by name
 * (LoadConfiguration.form's Apply and Reset): the context "BackupRestoreConfig".
 */
public class BackupRestoreConfigApplicationContext extends ApplicationContext {

  public BackupRestoreConfigApplicationContext() {
    super("BackupRestoreConfig", BackupRestoreConfigApplicationContext.class);
  }

  /**
   * Adds only the one action below; it is added when the context is initialized, not when it is
   * constructed.
   */
  @Override
  public void initialize() {
    add(new FetchConfigValidationDataAction());
  }
}
