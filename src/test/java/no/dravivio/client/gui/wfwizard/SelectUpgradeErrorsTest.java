package no.dravivio.client.gui.wfwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.client.appl.suwizard.pages.SelectUpgrade;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;
import no.dravivio.im.common.wfm.impl.AbstractWFModel;
import no.dravivio.im.common.wfm.impl.GenericEngine;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * The software upgrade wizard's first page, Select Upgrade, on its workflow as the program makes
 * it (res/config/workflows.env.xml): the error the page adds when it is shown ("Selected SBL is
 * not set.", before the page sets its data in the workflow as it does) keeps Next to the settings
 * disabled; once the page removes it (a baseline chosen), Next is open. The page's module table
 * of an element whose software tables cannot be read (NeSoftwareUpgrade.getCurrentModules) is
 * empty.
 */
public class SelectUpgradeErrorsTest {

  private static final String ERROR = "Selected SBL is not set.";

  @Test(timeout = 60000)
  public void pageErrorKeepsNextDisabled() throws Exception {
    ClientServices.start(); // the client's services, which the workflow environment reads
    // The element the wizard works on is read from EQUIPMENT.MOID.
    Env.getInstance().set("EQUIPMENT.MOID", new MOID("com.ericsson.mltn.im.MLTN", "eqroot", new RID("clienttest")));
    // The engine, xpdl and model class names come from the SoftwareUpgradeWizard entry, as the
    // program builds its workflow.
    Env def = new Env("res/config/workflows.env.xml", false).getEnv("SoftwareUpgradeWizard");
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class)
        .newInstance("SoftwareUpgradeWizard", "res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    SelectUpgrade page = new SelectUpgrade();
    page.setWorkflowEngine(engine);
    // The engine is on this page's activity, as it is when the page is shown.
    engine.setCurrentActivity(page.getId());

    // The order matters. Setting the data after the error is added must not enable Next while the
    // error stands.
    page.addError(ERROR); // as loadData, then the data it sets
    engine.set("oldSbl", null);
    // Activity 1 is the settings page that Next leads to.
    assertEquals("DISABLED", engine.getActivities()[1].getState());

    page.removeError(ERROR); // as validatePageData with a baseline chosen
    // With the page's only error gone, Next is open again.
    assertEquals("ENABLED", engine.getActivities()[1].getState());
  }

  @Test(timeout = 60000)
  public void unreadableSoftwareTablesListNoModules() throws Exception {
    ClientServices.start();
    // The same element address is used here. Its software tables cannot be read, so the module
    // list must come back empty, not fail.
    Env.getInstance().set("EQUIPMENT.MOID", new MOID("com.ericsson.mltn.im.MLTN", "eqroot", new RID("clienttest")));
    assertTrue(new NeSoftwareUpgrade().getCurrentModules().isEmpty());
  }
}
