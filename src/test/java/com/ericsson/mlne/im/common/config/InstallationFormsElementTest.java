package com.ericsson.mlne.im.common.config;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.xframework.MLCraftAddressValidator;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The installation screens of the element in installation mode (element.data then
 * element-installation.data): the page the login opens (InstallationModeHandler), the address
 * validator letting the telecom standard form through, and that form saved through its callback
 * (TelecomStandardCallback) as the viewer's Save saves it: answered no, nothing is saved; answered
 * yes, the standard reaches the stand-in and a new fetch shows it. The installation page's
 * factory settings answered no (InstallationModeCallback) leave the element in installation mode.
 */
public class InstallationFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-installation.data");
  /**
   * This is the client's printout, produced once for all tests.
   */
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(InstallationFormsElementTest.class);
  }

  @Test
  public void loginOpensTheInstallationPageAndLetsTheTelecomStandardFormThrough() {
    // The check ends at "eqroot," because the element's resource id follows.
    assertTrue(out, out.contains("login opens form://../res/forms/NPUInstallationMode.form?moid='MOID[com.ericsson.mltn.im.MLTN,eqroot,"));
    assertTrue(out, out.contains("validator passes form://../res/forms/TelecomStandardConfig.form"));
    assertTrue(out, out.contains("validator sends E1 form to form://../res/forms/NPUInstallationMode.form"));
  }

  @Test
  public void telecomStandardAnsweredNoSavesNothing() throws Exception {
    // Answered no, the line shows the question the session was asked instead of a fetched label.
    assertTrue(out, out.contains("standard saved false: Changing Telecom Standard from ETSI to ANSI will disturb traffic"));
  }

  @Test
  public void telecomStandardReachesTheElement() throws Exception {
    assertTrue(out, out.contains("standard saved true: ANSI"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.5.0"));
  }

  @Test
  public void installationAnsweredNoStaysInInstallationMode() throws Exception {
    assertTrue(out, out.contains("installation saved false: Revert to Factory Settings will delete the configuration file."));
    assertEquals(out, "0", standIn.get("1.3.6.1.4.1.193.81.2.15.32.0"));
    assertEquals(out, "00:08:00:00:00:00:00:00", standIn.get("1.3.6.1.4.1.193.81.2.13.9.0"));
  }

  /**
   * Opens the form, chooses the value of the field's own choices and saves it as the viewer's
   * Save does; prints what a new fetch shows.
   */
  static void save(String name, String form, MOID moid, String id, int value, int answer) throws Exception {
    // answer is what this session returns to the callback's confirmation dialog.
    FormSession viewer = new FormSession(answer);
    AxxFormModel model = open(form, moid);
    FormSession.choose(model, id, value);
    boolean saved = model.commit(viewer);
    Object shown = open(form, moid).getNode(id).getValue();
    System.out.println(name + " saved " + saved + ": " + (saved ? ((AxxEnum) shown).getLabel() : viewer.asked));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      System.out.println("login opens " + new InstallationModeHandler(element.getResourceId()).getInstallationModeUrl());
      MLCraftAddressValidator validator = new MLCraftAddressValidator();
      Address standard = new Address("form://../res/forms/TelecomStandardConfig.form?moid='" + element + "'");
      System.out.println("validator passes " + validator.validateAddress(new FormSession(), standard));
      // This is an ordinary E1 form address. In installation mode the validator sends it to the
      // installation page instead.
      Address e1 = new Address("form://../res/forms/E1_Single_Conf.form?moid='MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832,"
          + element.getResourceId() + "]'");
      System.out.println("validator sends E1 form to " + validator.validateAddress(new FormSession(), e1));
      // The no must come first. Its question expects the standard still to be ETSI, which the yes
      // then changes.
      save("standard", "TelecomStandardConfig.form", element, "TelecomStandard", 2, JOptionPane.NO_OPTION);
      save("standard", "TelecomStandardConfig.form", element, "TelecomStandard", 2, JOptionPane.YES_OPTION);
      save("installation", "NPUInstallationMode.form", element, "ConfigLoadType", 7, JOptionPane.NO_OPTION);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      // Exit 1 marks an exception, apart from a normal end.
      System.exit(1);
    }
    System.exit(0);
  }
}
