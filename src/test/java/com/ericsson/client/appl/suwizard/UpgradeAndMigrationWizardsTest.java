package com.ericsson.client.appl.suwizard;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.impl.GenericEngine;

import org.junit.Test;

/**
 * The software upgrade and easy migration wizards (WorkflowWizard "SoftwareUpgradeWizard" and
 * "EasyMigrationWizard"): the workflow that res/config/workflows.env.xml names for each is made
 * by its engine class from its XPDL file, as EngineFactory makes it, and its activities, in
 * order, are the pages of the wizard's "pages" package by the ids the plugin manager registers
 * them under (PluginData), so that the wizard model finds a page for each step.
 */
public class UpgradeAndMigrationWizardsTest {

  @Test
  public void eachStepHasItsPage() throws Exception {
    // Created only once per JVM; another test in the same JVM may already have made it.
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // the engine's icons
    }
    // Order matters: the nth activity must have the nth page's id.
    assertEquals(ids(com.ericsson.client.appl.suwizard.pages.SelectUpgrade.class,
        com.ericsson.client.appl.suwizard.pages.UpgradeSettings.class,
        com.ericsson.client.appl.suwizard.pages.UpgradeSummary.class), steps("SoftwareUpgradeWizard"));
    assertEquals(ids(com.ericsson.client.appl.easymigration.pages.WelcomePage.class,
        com.ericsson.client.appl.easymigration.pages.SelectLtuSetup.class,
        com.ericsson.client.appl.easymigration.pages.MigrateLtuSetup.class), steps("EasyMigrationWizard"));
  }

  /** The ids of the activities of the workflow, as EngineFactory.createWorkflowEngine makes it. */
  private static List<String> steps(String workflowId) throws Exception {
    Env config = new Env();
    // A failed load is caught here rather than later, when it would show as a missing workflow.
    assertEquals(Env.OK, config.load("res/config/workflows.env.xml"));
    Env def = config.getEnv(workflowId);
    // The engine class needs a public constructor taking the workflow id, the config folder and
    // the XPDL file name.
    Constructor<?> constructor = Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class);
    GenericEngine engine = (GenericEngine) constructor.newInstance(workflowId, "res/config/", def.getString("xpdl"));
    List<String> ids = new ArrayList<String>();
    for (Activity activity : engine.getActivities()) {
      ids.add(activity.getId());
    }
    return ids;
  }

  private static List<String> ids(Class<?>... pages) {
    List<String> ids = new ArrayList<String>();
    for (Class<?> page : pages) {
      // A page without PluginData makes getAnnotation return null, and this line then throws.
      ids.add(page.getAnnotation(PluginData.class).id());
    }
    return ids;
  }
}
