package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * EthernetSwitchProtection.form on the switch (its popup "Switch Protection"), with the second NPU of
 * element-npu-protection.data and element-switch-protection.data: the protection of the working unit's
 * switch shown (with the cause of the last switch and the times since it and since the protection came up); the wait-to-restore time and the high packet loss threshold saved through
 * EthernetSwitchConfigProtectionCallback (which then waits for the element's values) and read again; both
 * thresholds saved, the high one below the element's low one;
 * a low threshold of 0 refused with the callback's message; disabling the protection asked first (answered
 * no: nothing saved); a manual protection mode locks the restore
 * mode Manual (EthernetSwitchConfigProtectionRule).
 */
public class SwitchProtectionElementTest {
  // xfSwitchProtectionTable of the NPU in slot 7
  private static final String PROTECTION = "1.3.6.1.4.1.193.81.2.148.21.1.";
  /**
   * UNIT is the index of the active unit, the value shown as NPU3 B 1/7(1954840575). PROTECTION +
   * column + UNIT reads one column: 5 is the wait time, 6 the high threshold, 7 the low one and 1
   * the protection.
   */
  private static final String UNIT = ".1954840575";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-npu.data",
      "element-npu-protection.data", "element-switch-protection.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(SwitchProtectionElementTest.class);
  }

  @Test
  public void waitToRestoreAndThresholdSavedLowThresholdRefused() throws Exception {
    // The times since the last switch and since the protection came up keep counting, so only
    // their start is compared here.
    assertTrue(out, out.contains("opened: Enable(2), active NPU3 B 1/7(1954840575) of [NPU2 1/6, NPU3 B 1/7], Automatic(1), restore Automatic(1), wait 300, thresholds 100 10, switches 0 last None(4) 0 days 00:00:"));
    // The regex checks that both durations end in two digits of seconds and that the line ends
    // there.
    assertTrue(out, out.matches("(?s).*switches 0 last None\\(4\\) 0 days 00:00:\\d\\d up 0 days 00:00:\\d\\d\n.*"));
    assertTrue(out, out.contains("saved true : Enable(2), active NPU3 B 1/7(1954840575), Automatic(1), restore Automatic(1), wait 600, thresholds 200 10, switches 0 last None(4)"));
    assertTrue(out, out.contains("; element 600 200"));
    assertTrue(out, out.contains("thresholds true  element 8 5"));
    assertTrue(out, out.contains("low 0 false [The packet loss thresholds must be from 1 to 10000.] element 5"));
    assertTrue(out, out.contains("disable no false [Disabling the switch protection leaves the switch unprotected. Do you want to continue?] element 2"));
    assertTrue(out, out.contains("manual: restore Manual(2) enabled false"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      // The port is what follows the first colon of the element's address.
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/EthernetSwitchProtection.form", ethernetSwitch);
      AxxEnum active = (AxxEnum) form.getNode("SwitchProtectionConfigAndStatus.ActiveEthernetSwitch").getValue();
      java.util.List<String> units = new java.util.ArrayList<String>();
      for (AxxEnum unit : ((AxxEnumConstraint) active.getConstraint()).getAxxValueSet()) {
        units.add(unit.getLabel());
      }
      // The list of units is placed right after the active unit; if the protection mode is not
      // Automatic, nothing is inserted and the test fails.
      System.out.println("opened: " + values(form).replace("), Automatic", ") of " + units + ", Automatic"));
      edit(form, "SwitchProtectionConfigAndStatus.WaitToRestoreTime", new AxxStepInteger(600, null));
      edit(form, "SwitchProtectionConfigAndStatus.ProtectionPacketLossHighThreshold", new AxxStepInteger(200, null));
      FormSession viewer = viewer(form);
      boolean saved = viewer.commit(form);
      form = open("fa/ethernet/EthernetSwitchProtection.form", ethernetSwitch);
      System.out.println("saved " + saved + " " + viewer.dialogs + ": " + values(form) + "; element "
          + ElementSession.get(port, PROTECTION + "5" + UNIT) + " " + ElementSession.get(port, PROTECTION + "6" + UNIT));
      // both thresholds, the high one below the element's low one (SwitchProtectionConfigAndStatus writes the low one first)
      edit(form, "SwitchProtectionConfigAndStatus.ProtectionPacketLossHighThreshold", new AxxStepInteger(8, null));
      // The high threshold 8 is below the element's low threshold of 10, and the line expects the
      // save to succeed with the element at 8 and 5.
      edit(form, "SwitchProtectionConfigAndStatus.ProtectionPacketLossLowThreshold", new AxxStepInteger(5, null));
      viewer = viewer(form);
      System.out.println("thresholds " + viewer.commit(form) + " " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "6" + UNIT)
          + " " + ElementSession.get(port, PROTECTION + "7" + UNIT));
      form = open("fa/ethernet/EthernetSwitchProtection.form", ethernetSwitch);
      // The thresholds must be from 1 to 10000, so 0 is refused and the element keeps the low
      // threshold of 5 from the step before.
      edit(form, "SwitchProtectionConfigAndStatus.ProtectionPacketLossLowThreshold", new AxxStepInteger(0, null));
      viewer = viewer(form);
      System.out.println("low 0 " + viewer.commit(form) + " " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "7" + UNIT));
      form = open("fa/ethernet/EthernetSwitchProtection.form", ethernetSwitch);
      choose(form, "SwitchProtectionConfigAndStatus.Protection", 1);
      // This viewer's answer to the disable question is expected to leave nothing saved: commit
      // false and the element's protection still 2.
      viewer = new FormSession(form, 1);
      viewer.setActive(AxxFormContainer.class, viewer(form).get(AxxFormContainer.class));
      System.out.println("disable no " + viewer.commit(form) + " " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "1" + UNIT));
      form = open("fa/ethernet/EthernetSwitchProtection.form", ethernetSwitch);
      // Rules run with the form in a container whose context is a viewer, as in the window.
      AxxFormContainer container = new AxxFormContainer();
      container.setApplicationContext(new FormSession());
      container.setModel(form);
      choose(form, "SwitchProtectionConfigAndStatus.ProtectionMode", 2);
      // The rules run on the event thread and are waited for, so the restore mode's value and lock
      // are read after they apply.
      SwingUtilities.invokeAndWait(form::evaluateRules);
      System.out.println("manual: restore " + form.getNode("SwitchProtectionConfigAndStatus.RestoreMode").getValue() + " enabled "
          + form.getNode("SwitchProtectionConfigAndStatus.RestoreMode").getProperty("enabled"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The form viewer's context, its form container active (the callback's postSave reads the edited nodes there). */
  private static FormSession viewer(AxxFormModel form) {
    FormSession viewer = new FormSession(form, 0);
    AxxFormContainer container = new AxxFormContainer();
    container.setModel(form);
    viewer.setActive(AxxFormContainer.class, container);
    return viewer;
  }

  /**
   * The values in a fixed order that the assertions match. The two changing durations come last,
   * so their seconds end the line.
   */
  private static String values(AxxFormModel form) {
    String p = "SwitchProtectionConfigAndStatus.";
    return form.getNode(p + "Protection").getValue() + ", active " + form.getNode(p + "ActiveEthernetSwitch").getValue()
        + ", " + form.getNode(p + "ProtectionMode").getValue() + ", restore " + form.getNode(p + "RestoreMode").getValue()
        + ", wait " + form.getNode(p + "WaitToRestoreTime").getValue() + ", thresholds "
        + form.getNode(p + "ProtectionPacketLossHighThreshold").getValue() + " " + form.getNode(p + "ProtectionPacketLossLowThreshold").getValue()
        + ", switches " + form.getNode(p + "NumberOfProtectionSwitches").getValue() + " last " + form.getNode(p + "CauseForLastProtectionSwitch").getValue()
        + " " + form.getNode(p + "DurationSinceLastProtectionSwitch").getValue() + " up " + form.getNode(p + "ProtectionUpTime").getValue();
  }
}
