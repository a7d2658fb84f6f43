package no.dravivio.client.appl.licenses;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The licence actions that the licence install form's buttons run by name
 * (MLNE_Install_Licenses.form's Browse and Install): the context "Licenses".
 */
public class LicensesApplicationContext extends ApplicationContext {

  public LicensesApplicationContext() {
    super("Licenses", LicensesApplicationContext.class);
  }

  @Override
  public void initialize() {
    add(new BrowseLicensesAction());
    add(new MLTNBrowserLicenseAction());
    add(new InstallLicensesAction());
  }
}
