package com.ericsson.mlne.im.settings;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The element's settings screens (issue 28, NE settings) on its stand-in, logged in once.
 * NETime.form on the element root (its tree popup: Time): the time zone continent America chosen,
 * TimeCitiesForContinentRule gives that continent's cities (asked of the root as the time zone
 * provider); its city New York chosen and saved, read again from the element.
 */
public class NESettingsElementTest {
  private static final String TIME = "1.3.6.1.4.1.193.81.2.137.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(NESettingsElementTest.class);
  }

  @Test
  public void timeZoneCitiesOfTheChosenContinentSaved() throws Exception {
    assertTrue(out, out.contains("TIME opened: Europe, Oslo GMT+1"));
    assertTrue(out, out.contains("TIME cities of America: <Select City>, New York GMT-5"));
    assertTrue(out, out.contains("TIME saved: America, New York GMT-5"));
    assertEquals(out, "America", standIn.get(TIME + "2.0"));
    assertEquals(out, "New York GMT-5", standIn.get(TIME + "3.0"));
  }

  private static String label(AxxFormModel form, String id) {
    return ((AxxEnum) form.getNode(id).getValue()).getLabel();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      // the element root's popup: Time
      AxxFormModel form = open("NETime.form", root);
      System.out.println("TIME opened: " + label(form, "TimeContinent") + ", " + label(form, "TimeCity"));
      SwingUtilities.invokeAndWait(() -> { }); // the rules' first evaluation after the fetch
      AxxEnum continent = (AxxEnum) form.getNode("TimeContinent").getValue();
      choose(form, "TimeContinent", ((AxxEnumConstraint) continent.getConstraint()).getValue("America"));
      SwingUtilities.invokeAndWait(form::evaluateRules); // as the form's container does on each change
      AxxEnum city = (AxxEnum) form.getNode("TimeCity").getValue();
      System.out.println("TIME cities of America: " + String.join(", ", ((AxxEnumConstraint) city.getConstraint()).getLabels()));
      choose(form, "TimeCity", ((AxxEnumConstraint) city.getConstraint()).getValue("New York GMT-5"));
      save(form);
      form = open("NETime.form", root);
      System.out.println("TIME saved: " + label(form, "TimeContinent") + ", " + label(form, "TimeCity"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
