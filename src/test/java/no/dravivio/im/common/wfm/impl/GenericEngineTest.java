/*
 * Drives a GenericEngine over a four-activity XPDL workflow written to a temp directory: select
 * leads to radio when Mode is 'radio' and to lan otherwise, and both lead to summary. SetupModel
 * holds one attribute per page and refuses a Freq of "0" on commit, while the run helper walks the
 * pages in order and checks the activity states after each step. One test commits a refused value
 * and then an accepted one, checking states and listener events; the other checks that setting
 * Mode again clears Freq.
 */
package no.dravivio.im.common.wfm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.WorkflowListener;

import org.junit.Test;

/**
 * A workflow from an XPDL file: the transition condition over a model attribute picks the path,
 * the validation strategy moves the activity states on as attributes are set, a failing commit
 * marks the failing activity, and a commit gives the committed values and state.
 */
public class GenericEngineTest {

  /**
   * select is OK once Mode is set, radio once all its attributes are set; lan and summary have no
   * strategy, and t2 is the DEFAULT branch taken when t1's condition is false.
   */
  private static final String XPDL = "<Package xmlns='http://www.wfmc.org/2002/XPDL1.0' Id='p'>"
      + "<WorkflowProcesses><WorkflowProcess Id='wf' Name='Setup'><Activities>"
      + "<Activity Id='select' Name='Select'><ExtendedAttributes><ExtendedAttribute"
      + " Name='TMN:ValidationStrategy' Value='OK_WHEN_ALL_SET(Mode)'/></ExtendedAttributes></Activity>"
      + "<Activity Id='radio' Name='Radio'><ExtendedAttributes><ExtendedAttribute"
      + " Name='TMN:ValidationStrategy' Value='OK_WHEN_ALL_SET'/></ExtendedAttributes></Activity>"
      + "<Activity Id='lan' Name='LAN'/><Activity Id='summary' Name='Summary'/></Activities>"
      + "<Transitions>"
      + "<Transition Id='t1' From='select' To='radio'><Condition>Mode == 'radio'</Condition></Transition>"
      + "<Transition Id='t2' From='select' To='lan'><Condition>DEFAULT</Condition></Transition>"
      + "<Transition Id='t3' From='radio' To='summary'/><Transition Id='t4' From='lan' To='summary'/>"
      + "</Transitions></WorkflowProcess></WorkflowProcesses></Package>";

  /** The model of the workflow: commits the changed values, refuses a frequency of 0. */
  static class SetupModel extends AbstractWFModel {
    /**
     * Records id=value for each attribute a commit writes, in the order Mode, Freq, Vlan.
     */
    final List<String> committed = new ArrayList<String>();

    public void initAttributes() {
      // The second argument names the activity the attribute belongs to, matching the XPDL ids.
      add(new ModelAttribute("Mode", "select", null, true));
      add(new ModelAttribute("Freq", "radio", null));
      add(new ModelAttribute("Vlan", "lan", null));
    }

    public void commit(IStatusFeedback fb) throws CommitFailedException {
      // The null is cast so that the multi-status overload is called and not this method again.
      commit((IMultiStatusFeedback) null);
    }

    public void commit(IMultiStatusFeedback mfb) throws CommitFailedException {
      if ("0".equals(getAttribute("Freq").getValue())) {
        // The refused attribute travels in the exception; the test then expects the radio page
        // holding Freq, and summary after it, in state ERROR.
        throw new CommitFailedException("no frequency", Arrays.asList(getAttribute("Freq")));
      }
      for (String id : new String[] { "Mode", "Freq", "Vlan" }) {
        ModelAttribute att = getAttribute(id);
        // Only dirty attributes are committed and each is then marked clean, so Vlan, never set,
        // is left out and a second commit would add nothing.
        if (att.isDirty()) {
          committed.add(id + "=" + att.getValue());
          att.setDirty(false);
        }
      }
    }
  }

  /**
   * Lists only the activities on the current path as id:STATE separated by spaces, so lan vanishes
   * once Mode selects radio.
   */
  private static String path(GenericEngine engine) {
    StringBuilder sb = new StringBuilder();
    for (Activity a : engine.getActivities()) {
      sb.append(a.getId()).append(':').append(a.getState()).append(' ');
    }
    return sb.toString().trim();
  }

  /**
   * Drives the pages as the wizard does: shows the path, sets the mode on the first page, the
   * frequency on the radio page, and revalidates on the summary page.
   */
  private static GenericEngine run(File dir, SetupModel model, WorkflowListener listener,
      String freq) throws Exception {
    // The directory is passed with a trailing separator, alongside the file name setup.xpdl.
    GenericEngine engine = new GenericEngine("setup", dir.getPath() + File.separator, "setup.xpdl");
    engine.setModel(model);
    engine.addWorkflowListener(listener);
    engine.setCurrentActivity("select");
    // With Mode unset, t1's condition fails and the DEFAULT transition puts lan on the path.
    assertEquals("select:ENABLED lan:DISABLED summary:DISABLED", path(engine));
    engine.set("Mode", "radio");
    // Mode = radio makes t1 true: radio replaces lan, and select is OK because the one attribute
    // its strategy names is set.
    assertEquals("select:OK radio:ENABLED summary:DISABLED", path(engine));
    engine.setCurrentActivity("radio");
    engine.set("Freq", freq);
    engine.setCurrentActivity("summary");
    // Freq is set again once summary is current; the next assertion requires radio OK and summary
    // ENABLED at that point.
    engine.set("Freq", freq);
    assertEquals("select:OK radio:OK summary:ENABLED", path(engine));
    return engine;
  }

  @Test(timeout = 20000)
  public void pathStatesAndCommit() throws Exception {
    // Each test writes the XPDL to a fresh temp directory, so the tests share no files.
    File dir = Files.createTempDirectory("xpdl").toFile();
    Files.write(new File(dir, "setup.xpdl").toPath(), XPDL.getBytes("UTF-8"));
    final List<String> states = new ArrayList<String>();
    // The states list is synchronized and COMMITTED is awaited through a latch, so the checks hold
    // even if listener calls arrive on another thread.
    final CountDownLatch committed = new CountDownLatch(1);
    WorkflowListener listener = new WorkflowListener() {
      public void workflowStateChanged(String state) {
        synchronized (states) {
          states.add(state);
        }
        if (state.equals("COMMITTED")) {
          committed.countDown();
        }
      }

      public void insert(Activity activity, Activity insertAfter) {
      }

      public void remove(Activity activity) {
      }

      public void activityChanged(Activity activity) {
      }
    };

    // Freq "0" passes page validation but is refused at commit by SetupModel.
    GenericEngine engine = run(dir, new SetupModel(), listener, "0");
    try {
      engine.commit((IStatusFeedback) null);
      fail("committed a refused value");
    } catch (CommitFailedException e) {
      // select stays OK while the page of the refused attribute and every page after it are marked
      // ERROR.
      assertEquals("select:OK radio:ERROR summary:ERROR", path(engine));
    }

    SetupModel model = new SetupModel();
    // A fresh model, but the same listener, so states collects events from both runs.
    engine = run(dir, model, listener, "18");
    engine.commit((IStatusFeedback) null);
    assertEquals("select:OK_COMMITTED radio:OK_COMMITTED summary:OK_COMMITTED", path(engine));
    // Vlan is absent because it was never set and so never dirty.
    assertEquals(Arrays.asList("Mode=radio", "Freq=18"), model.committed);
    assertTrue(committed.await(5, TimeUnit.SECONDS));
    synchronized (states) {
      // complete once all pages are done, committed at the end
      assertEquals("COMPLETE", states.get(0));
      assertEquals("COMMITTED", states.get(states.size() - 1));
    }
  }

  /** Choosing the mode again on the first page clears what the next page held. */
  @Test(timeout = 20000)
  public void changedModeClearsTheNextPage() throws Exception {
    File dir = Files.createTempDirectory("xpdl").toFile();
    Files.write(new File(dir, "setup.xpdl").toPath(), XPDL.getBytes("UTF-8"));
    SetupModel model = new SetupModel();
    GenericEngine engine = run(dir, model, new WorkflowListener() {
      public void workflowStateChanged(String state) {
      }

      public void insert(Activity activity, Activity insertAfter) {
      }

      public void remove(Activity activity) {
      }

      public void activityChanged(Activity activity) {
      }
    }, "18");
    // Going back to the first page and setting Mode again, even to the same value, clears Freq to
    // null.
    engine.setCurrentActivity("select");
    engine.set("Mode", "radio");
    assertEquals(null, model.getAttribute("Freq").getValue());
  }
}
