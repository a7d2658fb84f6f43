package com.ericsson.client.appl.wfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.impl.AbstractWFModel;
import no.dravivio.im.common.wfm.impl.GenericEngine;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The workflows of the three Ethernet wizards as the program makes them: each entry of
 * res/config/workflows.env.xml gives the engine, over its XPDL file, and the model. The pages
 * are walked as the wizard walks them: each page sets what it sets (a task, a mode, its error
 * map), Next goes on while the following page is not disabled, up to the summary, and Back once.
 */
public class EthernetWizardWorkflowsTest {

  @BeforeClass
  public static void services() throws Exception {
    // The models read the element's system type through the management server; with no such
    // object they keep their default.
    ClientServices.start();
    // Every model reads this MOID. Without it, the models would have no element to read.
    Env.getInstance().set("EQUIPMENT.MOID", new MOID("ct.Card", "1", new RID("clienttest")));
  }

  /** Makes the engine of a workflow as EngineFactory does, from the checkout's res/config. */
  private static GenericEngine engine(String id) throws Exception {
    // The path is relative to the checkout root, so these tests must run there. The element tests'
    // client uses "../res/config/".
    Env def = new Env("res/config/workflows.env.xml", false).getEnv(id);
    // Every workflows.env.xml entry's engine needs a public (id, config dir, xpdl) constructor.
    // Its model needs a public no-argument one.
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class)
        .newInstance(id, "res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    return engine;
  }

  /**
   * Steps through the pages: on each page the attributes given for it (id, name, value, ...) are
   * set, or else its error map (as a page does that reports no error); then Next. Ends with Back.
   */
  private static List<String> walk(GenericEngine engine, Object... sets) {
    List<String> pages = new ArrayList<String>();
    String current = engine.getActivities()[0].getId();
    while (true) {
      engine.setCurrentActivity(current);
      pages.add(current);
      boolean set = false;
      // sets holds triples (page, attribute, value), so its length must be a multiple of 3. Every
      // triple for the current page applies, in order.
      for (int i = 0; i < sets.length; i += 3) {
        if (sets[i].equals(current)) {
          engine.set((String) sets[i + 1], sets[i + 2]);
          set = true;
        }
      }
      if (!set) {
        // Setting the map to its own value is the no-error report of a page that sets nothing
        // else.
        engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      }
      // The path is re-read after the page's sets, because the task chosen changes the pages that
      // follow.
      Activity[] path = engine.getActivities();
      int index = Arrays.asList(ids(path)).indexOf(current);
      // The last activity is the summary; the loop ends only there. A page missing from the path
      // would loop until the test's timeout.
      if (index == path.length - 1) {
        break;
      }
      assertNotEquals("Next from " + current, "DISABLED", path[index + 1].getState());
      current = path[index + 1].getId();
    }
    // Back: the page before the summary is done, so Next is open again
    Activity[] path = engine.getActivities();
    // Back: the page before the summary becomes current again.
    engine.setCurrentActivity(path[path.length - 2].getId());
    assertEquals(path[path.length - 2].getId(), engine.getCurrentActivity());
    assertNotEquals("DISABLED", engine.getActivities()[path.length - 1].getState());
    return pages;
  }

  private static String[] ids(Activity[] path) {
    String[] res = new String[path.length];
    for (int i = 0; i < path.length; i++) {
      res[i] = path[i].getId();
    }
    return res;
  }

  @Test(timeout = 60000)
  public void ethernetWizardLayer1Connection() throws Exception {
    GenericEngine engine = engine("ETHWizard");
    // No task chosen yet: Next stays off on the task page
    engine.setCurrentActivity("WELCOME");
    engine.setCurrentActivity("TASKSELECTION");
    // Index 2 is the page after TASKSELECTION.
    assertEquals("DISABLED", engine.getActivities()[2].getState());
    assertEquals(Arrays.asList("WELCOME", "TASKSELECTION", "L1CFGSELECTION", "CREATEL1CON", "SUMMARY"),
        walk(engine, "TASKSELECTION", "SelectedTask", 4, "L1CFGSELECTION", "L1_MANIPULATE_TASK", 0));
  }

  @Test(timeout = 60000)
  public void layer1WizardOverPdh() throws Exception {
    // The SELECTLAN indicator is needed for Next to LANSPEED to open (Layer1SelectLanTest).
    assertEquals(Arrays.asList("WELCOME", "L1TASKSELECTION", "ASSIGNE1", "SELECTLAN", "LANSPEED",
        "CONFUSERNWPRIOMAPPING", "L1CONFQUEUES", "SUMMARY"),
        walk(engine("ETHLayer1"), "L1TASKSELECTION", "SelectedTask", "NewPDH",
            "L1TASKSELECTION", "SelectedL1Type", "PDH", "SELECTLAN", "LANSelectedIndicator", "Dummy"));
  }

  @Test(timeout = 60000)
  public void layer2WizardProviderMode() throws Exception {
    assertEquals(Arrays.asList("WELCOME", "TASKSELECTION", "SELECTSWMODE", "SELECTVLAN", "CONFIGURESVLAN",
        "CVLANTOSVLAN", "CONFUSERPRIO", "CREATEBWPROFILES", "APPLYBWPROFILE", "L2_CONTROL", "SUMMARY"),
        walk(engine("ETHLayer2"), "TASKSELECTION", "SelectedTask", 5, "SELECTSWMODE", "BridgeMode", 3,
            "SELECTVLAN", "IsL2CpSupported", 1, "CONFIGURESVLAN", "UniFlag", 2));
  }
}
