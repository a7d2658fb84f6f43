package com.ericsson.mlcraft.fa.ethernet_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The switch's screens on the stand-in of the element with the switch (element.data, then
 * element-switch.data), run as the form viewer runs them: the form read from its file for the
 * object, fetched, values edited and Save (the model's commit, which runs the form's callback),
 * then the form fetched again (Refresh).
 * EthernetSwitchPort.form on switch port 2 (a customer port, its untagged frames to VLAN 1): the
 * VLAN 5, which the switch does not hold, is refused with the callback's message and not saved;
 * the role I-NNI is saved on the element and shown.
 */
public class EthernetSwitchFormsElementTest {
  private static final String PORT_ROLE = "1.3.6.1.4.1.193.81.2.13.31.1.4.2";
  private static final String PORT_PVID = "1.3.6.1.4.1.193.81.2.13.62.1.1.2";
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
    out = ElementSession.run(EthernetSwitchFormsElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void switchPortRefusesAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("port refused: [ERROR_PVID_FOR_UNTAGGED_FRAMES__ILLEGAL_VLAN_ID]"));
    assertEquals(out, "1", ElementSession.get(port, PORT_PVID));
  }

  @Test
  public void switchPortSavesItsRole() throws Exception {
    assertTrue(out, out.contains("port saved: role 2"));
    assertEquals(out, "2", ElementSession.get(port, PORT_ROLE));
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

  static AxxFormModel form(String file, MOID moid) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    form.fetch(null);
    return form;
  }

  static String save(AxxFormModel form) throws Exception {
    Viewer context = new Viewer();
    form.commit(context);
    return context.dialogs.toString();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID switchPort = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:2," + args[0] + "]");
      AxxFormModel form = form("fa/ethernet/EthernetSwitchPort.form", switchPort);
      AxxFormNode pvid = form.getNode("SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.PVidForUntaggedFramesNotAutomaticallySet");
      pvid.setValue(Long.valueOf(5));
      pvid.setEdited(true);
      System.out.println("port refused: " + save(form));

      form = form("fa/ethernet/EthernetSwitchPort.form", switchPort);
      AxxFormNode role = form.getNode("SwitchPortsConfigAndStatus.PortRole");
      role.setValue(new AxxEnum(2, (AxxEnumConstraint) ((AxxEnum) role.getValue()).getConstraint()));
      role.setEdited(true);
      String dialogs = save(form);
      form = form("fa/ethernet/EthernetSwitchPort.form", switchPort);
      System.out.println("port saved: role "
          + ((AxxEnum) form.getNode("SwitchPortsConfigAndStatus.PortRole").getValue()).value() + dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
