package com.ericsson.mlcraft.fa.ethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import com.ericsson.client.appl.MLCraftFormViewer;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Ethernet interface screens on the stand-in of the element with the switch (element.data, then
 * element-switch.data), run as the form viewer runs them: the form read from its file for the
 * interface and shown in a form viewer, fetched, values edited and Save (the model's commit, which
 * runs the form's callback), then the form fetched again (Refresh).
 * LanInterfaceConfig.form on LAN 1/7/2 (unused, up): a new speed saved while it stays unused and up
 * is refused with the callback's message; connected to switch port 2 at 10 Mbit/s full duplex, the
 * element holds both and the form shows them.
 * WanInterfaceConfig.form on WAN 1/7/3 (unused, up) shows what it is connected to, its admin status
 * and the switch's ports it can be connected to. (Its save callback reads the form through the
 * desktop's form viewer, UIUtils, which a client without the desktop lacks: tried on the desktop.)
 */
public class EthernetInterfaceFormsElementTest {
  private static final String CONFIG = "1.3.6.1.4.1.193.81.2.13.23.1.";
  private static final String LAN = "2147222401";
  private static final String WAN = "2147230595";
  private static ElementAgent agent;
  private static int port;
  private static String out;

  @BeforeClass
  public static void startElementAndClient() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    data.deleteOnExit();
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    agent = new ElementAgent(data);
    port = agent.start(0);
    out = ElementSession.run(EthernetInterfaceFormsElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void lanConfigRefusesAnUnusedLanUp() throws Exception {
    assertTrue(out, out.contains("LAN refused: [IF_ADMIN_TO_UP_NO_IF_USAGE]"));
  }

  @Test
  public void lanConfigSavesUsageAndSpeed() throws Exception {
    assertTrue(out, out.contains("LAN saved: usage 2, speed 6"));
    assertEquals(out, "2", ElementSession.get(port, CONFIG + "4." + LAN));
    assertEquals(out, "6", ElementSession.get(port, CONFIG + "2." + LAN));
  }

  @Test
  public void wanConfigOffersTheSwitchPorts() throws Exception {
    assertTrue(out, out.contains("WAN shown: Unused, admin 1, offered Port 1 Port 2 Port 3 Port 4 Unused Layer 1"));
  }

  /** The viewer's context as far as a save callback uses it: its dialogs, logged, answered OK. */
  static class Viewer extends ApplicationContext {
    final StringBuilder dialogs = new StringBuilder();
    Viewer() {
      super("FormViewer", null);
    }

    public void initialize() {
    }

    public void showErrorDialog(String msg) {
      dialogs.append('[').append(msg).append(']');
    }

    public void showErrorDialog(String title, String msg) {
      dialogs.append('[').append(msg).append(']');
    }

    public int showWarningDialog(String msg, String title, int type) {
      dialogs.append('[').append(msg).append(']');
      return 0;
    }

    public int showWarningDialog(String msg, int type) {
      return showWarningDialog(msg, null, type);
    }
  }

  /** The form of the file for the object, fetched from the element. */
  static AxxFormModel form(String file, MOID moid) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    form.fetch(null);
    return form;
  }

  /** Edits the node (an enumeration: a value of its own constraint) as its editor does. */
  static void edit(AxxFormModel form, String id, int value) {
    AxxFormNode node = form.getNode(id);
    node.setValue(new AxxEnum(value, (AxxEnumConstraint) ((AxxEnum) node.getValue()).getConstraint()));
    node.setEdited(true);
  }

  /** Save: the model's commit with the form's callback; the dialogs it showed. */
  static String save(AxxFormModel form) throws Exception {
    Viewer context = new Viewer();
    form.commit(context);
    return context.dialogs.toString();
  }

  static int value(AxxFormModel form, String id) {
    return ((AxxEnum) form.getNode(id).getValue()).value();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      MOID lan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:" + LAN + "," + args[0] + "]");
      AxxFormModel form = form("fa/ethernet/LanInterfaceConfig.form", lan);
      edit(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      System.out.println("LAN refused: " + save(form));
      form = form("fa/ethernet/LanInterfaceConfig.form", lan);
      edit(form, "LanStatusAndConfig.PullDownInterfaceUsage", 2);
      edit(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      String dialogs = save(form);
      form = form("fa/ethernet/LanInterfaceConfig.form", lan);
      System.out.println("LAN saved: usage " + value(form, "LanStatusAndConfig.PullDownInterfaceUsage") + ", speed "
          + value(form, "LanStatusAndConfig.ManualConfigSpeed") + dialogs);

      MOID wan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:" + WAN + "," + args[0] + "]");
      form = form("fa/ethernet/WanInterfaceConfig.form", wan);
      AxxEnum usage = (AxxEnum) form.getNode("WanStatusAndConfig.PullDownInterfaceUsage").getValue();
      StringBuilder offered = new StringBuilder();
      for (AxxEnum choice : ((AxxEnumConstraint) usage.getConstraint()).getAxxValueSet()) {
        offered.append(' ').append(choice.getLabel());
      }
      System.out.println("WAN shown: " + usage.getLabel() + ", admin " + value(form, "WanStatusAndConfig.AdminStatus")
          + ", offered" + offered);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
