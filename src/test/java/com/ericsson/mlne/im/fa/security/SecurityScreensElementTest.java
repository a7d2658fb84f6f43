package com.ericsson.mlne.im.fa.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security screens opened from the element's popup (on the root) and saved as the form
 * viewer's Save saves them (AxxFormModel.commit with the viewer's context): the brute force
 * defense (BruteForceDefense.form) switched on proposes a threshold of 20 (BruteForceDefenseRule)
 * that BruteForceDefenseCallBack writes after the save, then takes a threshold and a lockout time
 * of one's own; the AAA policy (AAAPolicy.form) takes RADIUS login and, its local users box
 * unchecked, disables the local users after the save (AAAPolicyCallback).
 */
public class SecurityScreensElementTest {
  private static ElementAgent agent;
  private static int port;
  private static String out;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
    out = ElementSession.run(SecurityScreensElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void bruteForceDefenseSwitchedOnGetsTheDefaultThresholdThenOwnValues() throws Exception {
    assertTrue(out, out.contains("BFD on: proposed 20, saved true, status true threshold 20 lockout 30"));
    assertTrue(out, out.contains("BFD own: saved true, status true threshold 5 lockout 45"));
    assertEquals(out, "5", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.127.21.1.0"));
    assertEquals(out, "45", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.127.21.2.0"));
  }

  @Test
  public void aaaPolicyTakesRadiusAndDisablesLocalUsers() throws Exception {
    assertTrue(out, out.contains("AAA saved true: login RADIUS, local users false (2)"));
    assertEquals(out, "1", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.127.22.2.0"));
    assertEquals(out, "2", ElementSession.get(port, "1.3.6.1.4.1.193.81.2.127.22.3.0"));
  }

  /** The form viewer's window: its form. */
  static class Window extends MLCraftFormViewer {
    AxxFormModel form;

    public AxxFormModel getModel() {
      return form;
    }

    public void refresh() {
    }
  }

  /** The form viewer's context: its window holds the form. */
  static class Viewer extends MLCraftFormViewerApplicationContext {
    final AxxFormModel model;

    Viewer(AxxFormModel model) {
      this.model = model;
    }

    public DesktopWindow getDesktopWindow() {
      try {
        // the viewer's window as far as the callbacks read it (its form); made without the
        // desktop its constructor needs
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        Window window = (Window) u.getClass().getMethod("allocateInstance", Class.class).invoke(u, Window.class);
        window.form = model;
        return window;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** Opens the form as the root's popup does (the moid the selected root). */
  static AxxFormModel open(String form, MOID root) throws Exception {
    AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/" + form + "?moid='" + root + "'"));
    model.fetch(null);
    return model;
  }

  /** Edits the node as its editor does. */
  static void edit(AxxFormModel model, String id, Object value) {
    model.getNode(id).setValue(value);
    model.getNode(id).setEdited(true);
  }

  static boolean save(AxxFormModel model) throws Exception {
    return model.commit(new Viewer(model));
  }

  static String bfd(AxxFormModel model) {
    return "status " + model.getNode("Status").getValue() + " threshold " + model.getNode("DefenseThreshold_GUI").getValue()
        + " lockout " + model.getNode("LockoutTime").getValue();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);

      AxxFormModel model = open("BruteForceDefense.form", root);
      edit(model, "Status", Boolean.TRUE);
      model.evaluateRules(); // as the form's container does on each change
      Object proposed = model.getNode("DefenseThreshold_GUI").getValue();
      edit(model, "LockoutTime", Integer.valueOf(30));
      boolean saved = save(model);
      model = open("BruteForceDefense.form", root);
      System.out.println("BFD on: proposed " + proposed + ", saved " + saved + ", " + bfd(model));
      AxxInteger threshold = (AxxInteger) ((AxxInteger) model.getNode("DefenseThreshold_GUI").getValue()).clone();
      threshold.setValue(5L);
      edit(model, "DefenseThreshold_GUI", threshold);
      edit(model, "LockoutTime", Integer.valueOf(45));
      saved = save(model);
      model = open("BruteForceDefense.form", root);
      System.out.println("BFD own: saved " + saved + ", " + bfd(model));

      model = open("AAAPolicy.form", root);
      AxxEnum login = (AxxEnum) model.getNode("AdminLoginAuth").getValue();
      edit(model, "AdminLoginAuth", new AxxEnum(1, (AxxEnumConstraint) login.getConstraint()));
      edit(model, "EnableLocalUsers_GUI", Boolean.FALSE);
      saved = save(model);
      model = open("AAAPolicy.form", root);
      System.out.println("AAA saved " + saved + ": login " + ((AxxEnum) model.getNode("AdminLoginAuth").getValue()).getLabel()
          + ", local users " + model.getNode("EnableLocalUsers_GUI").getValue() + " ("
          + model.getNode("EnableLocalUsers").getValue() + ")");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
