package com.ericsson.mlne.im.settings;

import static element.FormSession.choose;
import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * NPU protection (NPUConfigureGeneral.form's group NPU Protection, with element-npu-protection.data:
 * the NPU in slot 7 protected by a second NPU in slot 6): the group enabled (NPUProtectionRule); a
 * master slot change asked first by NpuFormSaveCallback, answered no: nothing saved; answered yes:
 * master slot and notifications saved and read again from the element; the licensed switch mode
 * met by the licence check (the element's licence LIC0003 in error). With element-npu-sync.data (sync
 * variant 2), the group of the unit's E1s as clock inputs shown (NPUMultiSyncOutputRule), where the
 * squelch of an E1 that cannot squelch its clock is greyed (EnableSquelchRule); the clock input of E1
 * 1/7/2, in a line loop, refused with NpuFormSaveCallback's message; E1 1/7/1's clock input and
 * squelch saved, read back from the element and shown after Refresh.
 */
public class NpuProtectionElementTest {
  // xfNpuProtectionTable of the NPU in slot 7: switch mode, master slot, notifications
  private static final String PROTECTION = "1.3.6.1.4.1.193.81.2.148.20.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-npu.data", "element-npu-sync.data",
      "element-npu-protection.data");
  // xfSyncX1ClockTable: the E1s' clock input (3) and squelch (2)
  private static final String CLOCK = "1.3.6.1.4.1.193.81.2.12.51.30.1.";
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(NpuProtectionElementTest.class);
  }

  @Test
  public void clockInputOfALoopedE1RefusedAndAnotherSavedWithItsSquelch() throws Exception {
    assertTrue(out, out.contains("CLOCKS opened: shown true, E1 1/7/1 false false squelch enabled true; E1 1/7/2 false false squelch enabled false; "));
    assertTrue(out, out.contains("CLOCKS looped false: [The following interfaces are used in a loop and cannot be clock inputs:\n -E1 1/7/2\n] element 2"));
    assertTrue(out, out.contains("CLOCKS saved true: E1 1/7/1 true true squelch enabled true; E1 1/7/2 false false squelch enabled false; "));
    // 1 for E1 1/7/1's saved clock input and squelch; 2 for E1 1/7/2, whose refused clock input
    // left the element unchanged.
    assertEquals(out, "1", standIn.get(CLOCK + "3.2147353472"));
    assertEquals(out, "1", standIn.get(CLOCK + "2.2147353472"));
    assertEquals(out, "2", standIn.get(CLOCK + "3.2147353473"));
  }

  @Test
  public void masterSlotChangeAskedNotificationsSavedAndSwitchModeLicenceMissing() throws Exception {
    assertTrue(out, out.contains("NPU opened: protected true, switch mode Non-revertive(2), master slot 7(7), notifications false, enabled true true true"));
    assertTrue(out, out.contains("NPU master no false: [Changing the master slot makes the other unit the working one; traffic may be disturbed while it switches over. Do you want to continue?] element 7"));
    assertTrue(out, out.contains("NPU master yes true: protected true, switch mode Non-revertive(2), master slot 6(6), notifications true, element 6 1"));
    // The message's first break is the platform's line separator and its second a plain newline,
    // so the expected text is built from both.
    assertTrue(out, out.contains("NPU switch mode true: [The following licences are missing:" + System.getProperty("line.separator") + "LIC0003: NPU protection\n] element 1"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      // The port is everything after the first colon of the address, e.g. 1161 from "host:1161".
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      // Installed before any form opens, so the save callbacks find the desktop's context.
      FormSession.install(FormSession.desktop()); // the desktop's context (postSave)
      // the X1 overview's popup on an E1 row of the NPU: Configure NPU... (NESettingsElementTest)
      MOID npu = new MOID("com.ericsson.mlne.im.barebone.npu.NPU2", "NPU2:1954840575", root.getResourceId());
      // the E1s as clock inputs (sync variant 2): the clock input of E1 1/7/2, looped; of E1 1/7/1
      // with its squelch; after Refresh
      AxxFormModel form = clocks(npu);
      System.out.println("CLOCKS opened: shown " + form.getNode("muti_sync_output").getProperty("visible") + ", " + clocks(form));
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("X1_ClockTable").getValue();
      table.setValueAt(Boolean.TRUE, 1, table.getColumnIndex("ClockEnable"));
      FormSession viewer = new FormSession(form, 0);
      System.out.println("CLOCKS looped " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, CLOCK + "3.2147353473"));
      // E1 1/7/2's clock input is put back, so the next Save carries only E1 1/7/1's clock input
      // and squelch.
      table.setValueAt(Boolean.FALSE, 1, table.getColumnIndex("ClockEnable"));
      table.setValueAt(Boolean.TRUE, 0, table.getColumnIndex("ClockEnable"));
      table.setValueAt(Boolean.TRUE, 0, table.getColumnIndex("EnableSquelch"));
      // A new session for each Save, so its dialogs hold that Save's messages alone.
      viewer = new FormSession(form, 0);
      boolean saved = viewer.commit(form);
      // Cleared so that the form opened next reads the clock inputs from the element rather than
      // the values just written.
      CacheManagerHandler.clearCaches();
      System.out.println("CLOCKS saved " + saved + ": " + clocks(clocks(npu)) + viewer.dialogs);
      form = open("NPUConfigureGeneral.form", npu);
      AxxFormContainer container = new AxxFormContainer(); // which shows what the rules show
      container.setApplicationContext(new FormSession());
      container.setModel(form);
      SwingUtilities.invokeAndWait(form::evaluateRules);
      System.out.println("NPU opened: " + protection(form) + ", enabled " + form.getNode("SwitchMode").getProperty("enabled") + " "
          + form.getNode("MasterSlot").getProperty("enabled") + " " + form.getNode("ProtectionNotification").getProperty("enabled"));
      choose(form, "MasterSlot", 6);
      // Answer 1 declines the master slot question; answer 0, as in the next session, accepts it.
      viewer = new FormSession(form, 1);
      System.out.println("NPU master no " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "3.1954840575"));
      // The form still holds slot 6, so this Save answers the question yes and carries the
      // notifications along with it.
      viewer = new FormSession(form, 0);
      edit(form, "ProtectionNotification", Boolean.TRUE);
      saved = viewer.commit(form);
      form = open("NPUConfigureGeneral.form", npu);
      System.out.println("NPU master yes " + saved + ": " + protection(form) + ", element " + ElementSession.get(port, PROTECTION + "3.1954840575")
          + " " + ElementSession.get(port, PROTECTION + "4.1954840575"));
      choose(form, "SwitchMode", 1);
      viewer = new FormSession(form, 0);
      System.out.println("NPU switch mode " + viewer.commit(form) + ": " + viewer.dialogs + " element " + ElementSession.get(port, PROTECTION + "2.1954840575"));
    } catch (Throwable t) {
      // The trace goes to standard output, so it is part of the text the assertions print; exit
      // code 1 marks the failed run.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // System.exit ends the client even while event threads are still running.
    System.exit(0);
  }

  /**
   * NPUConfigureGeneral.form on the unit as the viewer shows it: its rules evaluated, the group of
   * the clock inputs, loaded when it is shown, fetched and its rows' rules evaluated.
   */
  private static AxxFormModel clocks(MOID npu) throws Exception {
    AxxFormModel form = new AxxFormModel(new no.dravivio.client.gui.addressing.Address(
        "form://../res/forms/NPUConfigureGeneral.form?moid='" + npu + "'"));
    new FormSession(form, 0);
    AxxFormContainer container = new AxxFormContainer();
    container.setApplicationContext(new FormSession());
    container.setModel(form);
    FormSession.fetch(form);
    SwingUtilities.invokeAndWait(form::evaluateRules);
    // the group's table comes in the background: its value, then its rows (the unit's two E1s)
    for (int i = 0; i < 100 && (form.getNode("X1_ClockTable").getValue() == null
        || ((AxxMBTableModel) form.getNode("X1_ClockTable").getValue()).getRowCount() < 2); i++) {
      Thread.sleep(100);
    }
    // the rows' rules, as the table evaluates them once its rows are loaded
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("X1_ClockTable").getValue();
    // Both run on the event thread, the form's rules before the rows' rules, so the squelch
    // constraints that clocks(form) reads hold EnableSquelchRule's result.
    SwingUtilities.invokeAndWait(() -> {
      form.evaluateRules();
      table.evaluateBusinessRules();
    });
    return form;
  }

  /** The rows of the clock inputs: interface, clock input, squelch, whether the squelch is editable. */
  private static String clocks(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("X1_ClockTable").getValue();
    String rows = "";
    // A null table gives an empty string rather than a failure.
    for (int i = 0; table != null && i < table.getRowCount(); i++) {
      rows += table.getRow(i).get("ClockInterface") + " " + table.getRow(i).get("ClockEnable") + " "
          + table.getRow(i).get("EnableSquelch") + " squelch enabled "
          + table.getPropertyConstraint(i, table.getColumnIndex("EnableSquelch")).isEnabled() + "; ";
    }
    return rows;
  }

  /** The form's protection group. */
  private static String protection(AxxFormModel form) {
    return "protected " + form.getNode("NPUProtection").getValue() + ", switch mode " + form.getNode("SwitchMode").getValue()
        + ", master slot " + form.getNode("MasterSlot").getValue() + ", notifications " + form.getNode("ProtectionNotification").getValue();
  }
}
