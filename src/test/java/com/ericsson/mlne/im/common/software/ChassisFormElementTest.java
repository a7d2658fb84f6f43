package com.ericsson.mlne.im.common.software;

import static org.junit.Assert.assertEquals;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import org.junit.Test;

import element.ElementSession;
import element.FormSession;
import element.StandIn;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * The chassis form (res/forms/mltn_ne_chassis.form) that the software upgrade opens when no
 * upgrade work is left (ConfirmSoftwareUpgradeHandler, SoftwareUpgradeStatusHandler), read by its
 * path with the element root as the code's command names it, and fetched from the stand-in of
 * the element: the element's software state and active release as the stand-in holds them.
 */
public class ChassisFormElementTest {

  /**
   * The client runs in a JVM of its own, and its exit code comes back as text. "0" means the form
   * showed state 0 and active release 1.
   */
  @Test(timeout = 120000)
  public void chassisFormShowsTheElement() throws Exception {
    try (StandIn standIn = new StandIn().start()) {
      assertEquals("0", standIn.runClient(ChassisFormElementTest.class));
    }
  }

  /**
   * A chassis of a type with a fan unit of its own (AMM 6p B) and no fan unit in it: its slots
   * are still in the tree.
   */
  @Test(timeout = 120000)
  public void slotsLoadedWithoutFanUnit() throws Exception {
    try (StandIn standIn = new StandIn().replace("s \"AMM 6p\"\n", "s \"AMM 6p B\"\n").start()) {
      assertEquals("0", standIn.runClient(ChassisFormElementTest.class, "slots"));
    }
  }

  /** The client side: args the element's address, then "slots" for the slots of the tree. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // as the desktop makes it before the login
      ElementSession.login(args[0]);
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      if (args.length > 1) {
        // Slots are searched three levels down from the element root. Exit 2 when none is found,
        // so the test's "0" fails; exit 1 stays reserved for a thrown error.
        int slots = RelationSearchUtil.getChildren(root, "com.ericsson.mlne.im.common.physical.Slot", 3).size();
        System.out.println("slots: " + slots);
        System.exit(slots > 0 ? 0 : 2);
      }
      // The form is opened on the "eqroot" object of the element's resource, not on the element
      // MOID returned by getNe.
      AxxFormModel form = FormSession.open("mltn_ne_chassis.form", new MOID("com.ericsson.mltn.im.MLTN", "eqroot", root.getResourceId()));
      Object state = form.getNode("SoftwareUpgrade.SwGlobalState").getValue();
      Object release = form.getNode("SoftwareUpgrade.ActiveRelease").getValue();
      System.out.println("chassis form: state " + state + ", active release " + release);
      // Passes only for an AxxEnum state of value 0 and a release equal to Integer 1. A release of
      // another number type fails the equals.
      System.exit(state instanceof AxxEnum && ((AxxEnum) state).value() == 0 && Integer.valueOf(1).equals(release) ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
