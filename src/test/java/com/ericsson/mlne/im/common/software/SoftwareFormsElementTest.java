package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.client.appl.MLCraftFormViewer;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The software upgrade status form (Software_Upgrade_Status.form, as SU.SoftwareUpgradeSelector
 * opens it on the root) saved as the form viewer's Save saves it (AxxFormModel.commit, with its
 * callback SoftwareUpgradeStatusCallback): on a stand-in whose release 2 waits for activation,
 * "Activate Now" (5) reaches the element, which runs release 2 on trial (state testing, 0x10).
 * Opened, it shows the releases' admin status (1 running, 2 started) and, as release 2's load
 * module failed, the module upgrades (SwLmUpgradeTable) in place of the modules.
 * The software upgrade preferences (SoftwareUpgradePreferences.form on the root):
 * SoftwareUpgradeVersionControlRule enables the version control's choice and hides its warning
 * while the element's version control is on; saved off, the choice is greyed and the warning shown.
 */
public class SoftwareFormsElementTest {

  @ClassRule
  public static StandIn standIn = new StandIn()
      .replace("71.3.1.2.2   s \"\"", "71.3.1.2.2   s \"SBL-0001\"")
      .replace("71.3.1.3.2   s \"\"", "71.3.1.3.2   s \"R2A\"")
      .replace("71.3.1.4.2   i 2", "71.3.1.4.2   i 1")
      .replace("71.3.1.5.2   i 1", "71.3.1.5.2   i 2")
      .replace("71.9.0       i 2", "71.9.0       i 1")
      .replace("15.5.0   x 80", "15.5.0   x 20")
      .add("\n1.3.6.1.4.1.193.81.2.71.6.1.6.2.1 i 1\n1.3.6.1.4.1.193.81.2.71.6.1.7.2.1 i 5\n"); // release 2's module failed
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // Runs main once for the class, so the tests below all see the same session: the activation,
    // then the preferences saved with version control off.
    out = standIn.run(SoftwareFormsElementTest.class);
  }

  @Test
  public void activateNowReachesTheElement() throws Exception {
    // The output is the assertion message, so a failure shows the client's printed lines and any
    // stack trace.
    assertTrue(out, out.contains("saved true: state testing"));
    assertEquals(out, "10", standIn.get("1.3.6.1.4.1.193.81.2.15.5.0"));
  }

  @Test
  public void statusShowsTheReleasesAndTheFailedModule() throws Exception {
    assertTrue(out, out.contains("STATUS releases Running Started, module upgrades shown true, modules shown false"));
  }

  @Test
  public void versionControlOffGreysItsChoiceAndShowsTheWarning() throws Exception {
    assertTrue(out, out.contains("PREFERENCES on: version control true, choice enabled true, warning shown false"));
    assertTrue(out, out.contains("PREFERENCES off true: version control false, choice enabled false, warning shown true"));
    // After the preferences were saved with VersionControl false, the element holds 2.
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.71.60.0"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the form container's (the preferences' rule)
      MOID element = ElementSession.login(args[0]);
      // The status form is opened on the root on the element's resource, as
      // SU.SoftwareUpgradeSelector opens it.
      MOID root = new MOID("com.ericsson.mltn.im.MLTN", "eqroot", element.getResourceId());
      AxxFormModel model = FormSession.open("su/Software_Upgrade_Status.form", root);
      // the rule as the form viewer runs it (it looks the viewer up among the desktop's windows)
      ApplicationManager.getInstance().getApplications().put("MLCraftFormViewer", FormSession.allocate(MLCraftFormViewer.class));
      AxxFormContainer status = new AxxFormContainer();
      // The model gets a container before its rules run, as in the viewer.
      status.setModel(model);
      // Rules run on the Swing event thread. invokeAndWait blocks until they are done, so the
      // visible properties read below are already set.
      SwingUtilities.invokeAndWait(model::evaluateRules);
      AxxMBTableModel releases = (AxxMBTableModel) model.getNode("SoftwareUpgrade.SwReleaseTable").getValue();
      // Rows 0 and 1 are taken as releases 1 and 2; the test expects "Running Started".
      System.out.println("STATUS releases " + ((AxxEnum) releases.getRow(0).get("AdminStatus")).getLabel() + " "
          + ((AxxEnum) releases.getRow(1).get("AdminStatus")).getLabel() + ", module upgrades shown "
          + model.getNode("SoftwareUpgrade.SwLmUpgradeTable").getProperty("visible") + ", modules shown "
          + model.getNode("SoftwareUpgrade.SwModuleTable").getProperty("visible"));
      // 5 is "Activate Now", the only value that starts the trial run.
      FormSession.edit(model, "SoftwareUpgrade.ActivateCancelUpgrade", new AxxEnum(5, "SW_ACTIVATE_CANCEL_UPGRADE"));
      // The commit runs SoftwareUpgradeStatusCallback; "saved" is its result, not the element's
      // state.
      boolean saved = new FormSession().commit(model);
      String state = "";
      // Polls for at most 20 s, reopening the form each second for fresh values. The body runs at
      // least once, since "" never starts with "Testing". On timeout the last value read is
      // printed and the test fails on it.
      for (long end = System.currentTimeMillis() + 20000; !state.startsWith("Testing") && System.currentTimeMillis() < end;) {
        Thread.sleep(1000);
        AxxFormModel again = FormSession.open("su/Software_Upgrade_Status.form", root);
        state = String.valueOf(again.getNode("SoftwareUpgrade.SwGlobalState").getValue());
      }
      // The state is lower-cased to match "state testing" in the test.
      System.out.println("saved " + saved + ": state " + state.toLowerCase());
      // the root's popup: Software Upgrade Preferences, its rule with the version control on, then off
      model = FormSession.open("SoftwareUpgradePreferences.form", root);
      System.out.println("PREFERENCES on: " + preferences(model));
      FormSession.edit(model, "VersionControl", Boolean.FALSE);
      saved = new FormSession(model, 0).commit(model);
      // Reopened so the line shows what the element holds after the save, not the edited model.
      model = FormSession.open("SoftwareUpgradePreferences.form", root);
      System.out.println("PREFERENCES off " + saved + ": " + preferences(model));
    } catch (Throwable t) {
      // Printed to System.out so the trace lands in the output the tests read; exit code 1 marks
      // the failure.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The version control's choice and warning as the form's container shows them after the rules. */
  private static String preferences(AxxFormModel model) throws Exception {
    // A new container per call, so the rules of each freshly opened model run with a container and
    // application context in place.
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(new FormSession());
    container.setModel(model);
    SwingUtilities.invokeAndWait(model::evaluateRules);
    return "version control " + model.getNode("VersionControl").getValue() + ", choice enabled "
        + model.getNode("preference_choice").getProperty("enabled") + ", warning shown "
        + model.getNode("version_control_warning").getProperty("visible");
  }
}
