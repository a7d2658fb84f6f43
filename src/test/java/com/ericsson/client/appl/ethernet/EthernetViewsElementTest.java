package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import element.ElementAgent;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The views of the Ethernet context logged in to the stand-in of the element with an Ethernet
 * switch (element.data, then element-switch.data): the Apply of the switch's form
 * (OpenEthernetSwitch, fa/ethernet/EthernetSwitch.form) sets the bridge mode of its
 * BridgeConfigAndStatus, reached as the form reaches it (the dotted id), by its label; the LAN
 * interface's status view (OpenLanInterface) is the form the env names
 * (mlcraft.lan_interface_status_view), whose Apply sets the admin status (LanInterface waits for
 * the operational status). The stand-in then holds both.
 * As EthernetCountersElementTest, the client side runs from bin/ in a JVM of its own.
 */
public class EthernetViewsElementTest {

  @Test(timeout = 180000)
  public void appliesReachTheElement() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, EthernetViewsElementTest.class));
      assertEquals(1, EthernetCountersElementTest.get(port, "1.3.6.1.4.1.193.81.2.13.22.0").toInt());
      assertEquals(2, EthernetCountersElementTest.get(port, "1.3.6.1.2.1.2.2.1.7.2147222401").toInt());
    } finally {
      agent.stop();
      data.delete();
    }
  }

  /** Runs the form's Apply, Mlcraft.SetAttributes, with the attribute's value. */
  private static void apply(MOID moid, String attribute, String value) {
    SetAttributesAction action = new SetAttributesAction();
    Map<String, String> params = new HashMap<String, String>();
    params.put("moid", moid.toString());
    params.put(attribute, value);
    System.out.println(attribute + " " + action.execute(AxxParam.create(action, params)));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      EthernetCountersElementTest.login(args[0]);
      MOID ethernetSwitch = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch," + args[0] + "]");
      apply(MgtUtil.getInstance().getMOID(ethernetSwitch, "BridgeConfigAndStatus.BridgeMode"), "BridgeMode",
          "Disabled");
      String view = Env.getInstance().getString("mlcraft.lan_interface_status_view");
      if (view == null || !new File(view.substring("form://".length())).isFile()) {
        System.out.println("LAN status view: " + view);
        System.exit(3);
      }
      apply(MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:2147222401," + args[0] + "]"),
          "AdminStatus", "Down");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
