package com.ericsson.client.appl.bridge;

import static org.junit.Assert.assertEquals;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.Test;

/**
 * The ETU2's bridge window (CommonBridgeApp, CommonBridgeView) logged in to the stand-in of the
 * element with an Ethernet switch (element.data, then element-switch.data: an ETU2 in slot 5 with
 * its bridge 1/5/1): the window's storage reads the bridge's and the IM group's settings as the
 * stand-in holds them, and a changed flow control, error threshold and alarm (one bit of the
 * group's alarm bits), written as CommonBridgeView.saveFormAttributes writes them, reach the
 * stand-in.
 * The client side runs from bin/ in a JVM of its own.
 */
public class CommonBridgeElementTest {

  /**
   * These are the ifIndex suffixes of the bridge and its IM group in element-switch.data. The test
   * appends them to the column OIDs it reads.
   */
  private static final String BRIDGE = "2147230337";
  private static final String GROUP = "2147238529";

  /**
   * The client runs in a JVM of its own. The timeout fails a hung client after 180 s instead of
   * blocking the build.
   */
  @Test(timeout = 180000)
  public void savesTheBridgeSettings() throws Exception {
    try (StandIn standIn = new StandIn("element.data", "element-switch.data").start()) {
      // "0" is the client's exit status. 1 means an exception, and 3 means the loaded settings
      // were not the ones expected.
      assertEquals("0", standIn.runClient(CommonBridgeElementTest.class));
      assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.23.1.10." + BRIDGE).toInt());
      assertEquals(200, standIn.variable("1.3.6.1.4.1.193.81.2.13.36.1.2." + GROUP).toInt());
      // the alarm bits: link down, degraded service and now keep alive (bits 0, 1, 3)
      assertEquals("d0", standIn.variable("1.3.6.1.4.1.193.81.2.13.36.1.1." + GROUP).toString());
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      MOID bridge = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.Bridge,Bridge:" + BRIDGE + "," + args[0] + "]");
      BridgeViewStorage storage = new BridgeViewStorage(bridge);
      storage.loadData(true);
      if (storage.getCommonBridgeEntry().getFlowControl() != 2 || !"100".equals(storage.getIMGroupEntry().getThresholdHigh())
          || !storage.getIMGroupEntry().isLinkDownAlarmEnable() || storage.getFreeImLinks() != 16) {
        System.out.println("flow control " + storage.getCommonBridgeEntry().getFlowControl() + ", threshold "
            + storage.getIMGroupEntry().getThresholdHigh() + ", free links " + storage.getFreeImLinks());
        System.exit(3);
      }
      AttributeList group = new AttributeList();
      group.add(new Attribute("ThresholdHigh", Integer.valueOf(200)));
      server.setAttributes(storage.getImGroupMoid(), group);
      server.setAttribute(storage.getImGroupMoid(), new Attribute("KeepAliveAlarmEnable", new AxxEnum(1, "ENABLE_STATUS")));
      AttributeList config = new AttributeList();
      config.add(new Attribute("FlowControl", new AxxEnum(1, "BRIDGE_FLOW_CONTROL")));
      // Flow control is written to the object that the bridge's CommonBridgeConfig reference
      // points to, not to the bridge itself.
      server.setAttributes(((AttRef) server.getAttribute(bridge, "CommonBridgeConfig")).getMoid(), config);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
