package com.ericsson.mlne.im.settings;

import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import sun.misc.Unsafe;

/**
 * NPU protection (NPUConfigureGeneral.form's group NPU Protection, with element-npu-protection.data:
 * the NPU in slot 7 protected by a second NPU in slot 6): the group enabled (NPUProtectionRule); a
 * master slot change asked first by NpuFormSaveCallback, answered no: nothing saved; answered yes:
 * master slot and notifications saved and read again from the element; the licensed switch mode
 * met by the licence check (the element's licence LIC0003 in error).
 */
public class NpuProtectionElementTest {
  // xfNpuProtectionTable of the NPU in slot 7: switch mode, master slot, notifications
  private static final String PROTECTION = "1.3.6.1.4.1.193.81.2.148.20.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-npu.data", "element-npu-protection.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(NpuProtectionElementTest.class);
  }

  @Test
  public void masterSlotChangeAskedNotificationsSavedAndSwitchModeLicenceMissing() throws Exception {
    assertTrue(out, out.contains("NPU opened: protected true, switch mode Non-revertive(2), master slot 7(7), notifications false, enabled true true true"));
    assertTrue(out, out.contains("NPU master no false: [Changing the master slot makes the other unit the working one; traffic may be disturbed while it switches over. Do you want to continue?] element 7"));
    assertTrue(out, out.contains("NPU master yes true: protected true, switch mode Non-revertive(2), master slot 6(6), notifications true, element 6 1"));
    assertTrue(out, out.contains("NPU switch mode true: [The following licences are missing:" + System.getProperty("line.separator") + "LIC0003: NPU protection\n] element 1"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      Field unsafe = Unsafe.class.getDeclaredField("theUnsafe"); // the desktop's context (postSave)
      unsafe.setAccessible(true);
      Desktop desktop = (Desktop) ((Unsafe) unsafe.get(null)).allocateInstance(Desktop.class);
      desktop.setApplicationContext(new FormSession());
      Field desktopField = Desktop.class.getDeclaredField("instance");
      desktopField.setAccessible(true);
      desktopField.set(null, desktop);
      // the X1 overview's popup on an E1 row of the NPU: Configure NPU... (NESettingsElementTest)
      MOID npu = new MOID("com.ericsson.mlne.im.barebone.npu.NPU2", "NPU2:1954840575", root.getResourceId());
      AxxFormModel form = open("NPUConfigureGeneral.form", npu);
      AxxFormContainer container = new AxxFormContainer(); // which shows what the rules show
      container.setApplicationContext(new FormSession());
      container.setModel(form);
      SwingUtilities.invokeAndWait(form::evaluateRules);
      System.out.println("NPU opened: " + protection(form) + ", enabled " + form.getNode("SwitchMode").getProperty("enabled") + " "
          + form.getNode("MasterSlot").getProperty("enabled") + " " + form.getNode("ProtectionNotification").getProperty("enabled"));
      choose(form, "MasterSlot", 6);
      FormSession viewer = new FormSession(form, 1);
      System.out.println("NPU master no " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "3.1954840575"));
      viewer = new FormSession(form, 0);
      edit(form, "ProtectionNotification", Boolean.TRUE);
      boolean saved = viewer.commit(form);
      form = open("NPUConfigureGeneral.form", npu);
      System.out.println("NPU master yes " + saved + ": " + protection(form) + ", element " + ElementSession.get(port, PROTECTION + "3.1954840575")
          + " " + ElementSession.get(port, PROTECTION + "4.1954840575"));
      choose(form, "SwitchMode", 1);
      viewer = new FormSession(form, 0);
      System.out.println("NPU switch mode " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "2.1954840575"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The form's protection group. */
  private static String protection(AxxFormModel form) {
    return "protected " + form.getNode("NPUProtection").getValue() + ", switch mode " + form.getNode("SwitchMode").getValue()
        + ", master slot " + form.getNode("MasterSlot").getValue() + ", notifications " + form.getNode("ProtectionNotification").getValue();
  }
}
