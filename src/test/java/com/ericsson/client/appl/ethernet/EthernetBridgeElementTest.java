package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import com.ericsson.client.appl.x1util.X1Factory;

import element.ElementAgent;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.Test;

/**
 * The Ethernet bridge configuration (BridgeApp.OpenBridgeCfgView, EthernetConfigurationApp)
 * logged in to the stand-in of the element with an Ethernet switch (element.data, then
 * element-switch.data): the bridge's IM group and its free links, an E1 linked to the group as
 * EthernetConfigurationApp.save adds it (a row of the group's IMLinkConnectionTable), which the
 * stand-in then holds and the client's E1 lists (X1Factory) show as the group's.
 * As EthernetCountersElementTest, the client side runs from bin/ in a JVM of its own.
 */
public class EthernetBridgeElementTest {

  private static final String GROUP = "2147238785";
  private static final String E1 = "2147352832";

  @Test(timeout = 180000)
  public void linksAnE1ToTheBridge() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, EthernetBridgeElementTest.class));
      assertEquals(1, EthernetCountersElementTest.get(port, "1.3.6.1.4.1.193.81.2.13.35.1.3." + E1 + "." + GROUP).toInt());
      assertEquals(15, EthernetCountersElementTest.get(port, "1.3.6.1.4.1.193.81.2.13.34.1.1." + GROUP).toInt());
    } finally {
      agent.stop();
      data.delete();
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      EthernetCountersElementTest.login(args[0]);
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      MOID bridge = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.Bridge,Bridge:2147230593," + args[0] + "]");
      MOID group = ((AttRef) server.getAttribute(bridge, "IMGroup")).getMoid();
      Object free = server.getAttribute(group, "NumberOfFreeLinks");
      if (!("IM Group:" + GROUP).equals(group.getObjectId().toString()) || !Integer.valueOf(16).equals(free)) {
        System.out.println("group " + group + ", free links " + free);
        System.exit(3);
      }
      TableRef links = (TableRef) server.getAttribute(group, "IMLinkConnectionTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("IfIndex", Integer.valueOf(E1)));
      row.add(new Attribute("ImGroupIndx", Integer.valueOf(GROUP)));
      ((AxxMBTableMBean) MBeanProxy.createInstance(links.getMoid(), server)).addRows(new AttributeList[] { row });
      if (!X1Factory.getInstance().getSelectedBridgeX1List(Long.valueOf(GROUP)).contains(Long.valueOf(E1))) {
        System.out.println("linked E1s " + X1Factory.getInstance().getSelectedBridgeX1List(Long.valueOf(GROUP)));
        System.exit(4);
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
