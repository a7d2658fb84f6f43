package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Apply of the E1 loops form (X1_Loops.form, opened by X1Interface.OpenDefaultX1View): the
 * Mlcraft context's SetAttributes with the interface's ConnectionLoop enabled reaches the
 * stand-in's xfConnectionLoopEnable, and the interface reads it back. The client side runs from
 * bin/ in a JVM of its own (main below). On an SNCP-protected E1, OpenDefaultX1View opens the SNCP
 * variant on the protection (SNCP_Protection), whose interfaces the SNCP loops form shows.
 */
public class X1LoopsElementTest {
  private static final String LOOP = "1.3.6.1.4.1.193.81.2.12.32.1.1.2.2147352832";
  private static ElementAgent agent;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void connectionLoopReachesTheInterface() throws Exception {
    assertEquals("2", ElementSession.get(port, LOOP));
    String out = ElementSession.run(X1LoopsElementTest.class, "127.0.0.1:" + port);
    assertEquals("1", ElementSession.get(port, LOOP));
    assertTrue(out, out.contains("LOOP Enabled"));
  }

  @Test
  public void protectedInterfaceOpensItsProtection() throws Exception {
    String out = ElementSession.run(X1LoopsElementTest.class, "127.0.0.1:" + port, "sncp");
    assertTrue(out, out.contains("PROTECTION SNCP:2147361024 INTERFACE 2 E1 1/2/2"));
  }

  /**
   * The client side: args address [sncp]. Sets the loop of the first E1 as the form's Apply does;
   * with "sncp", protects it by the second E1 as SNCPView.save does and prints its protection.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      if (args.length > 1) {
        ManagementServer server = ElementSession.server();
        MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
        TableRef tableRef = (TableRef) server.getAttribute(sncp, "SNCPTable");
        AttributeList row = new AttributeList();
        row.add(new Attribute("Interface1Index", "2147352832"));
        row.add(new Attribute("Interface2Index", "2147352833"));
        row.add(new Attribute("HoldOffTime", new AxxStepDouble(0.0, "DOUBLE_*_10_0")));
        row.add(new Attribute("SwitchMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
        row.add(new Attribute("SwitchStatus", 1));
        AxxIterator<?> saved = ((AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server))
            .addRows(new AttributeList[] { row });
        while (saved.hasNext()) {
          saved.next();
        }
        MOID protection = new OpenDefaultX1ViewAction().getSncpProtectionMoid(e1);
        AttRef if2 = (AttRef) server.getAttribute(protection, "Interface_2");
        System.out.println("PROTECTION " + protection.getObjectId() + " INTERFACE 2 "
            + server.getAttribute(if2.getMoid(), "Label"));
        System.exit(0);
      }
      SetAttributesAction action = new SetAttributesAction();
      Map<String, String> params = new HashMap<String, String>();
      params.put("moid", e1.toString());
      params.put("ConnectionLoop", "Enabled");
      action.execute(AxxParam.create(action, params));
      System.out.println("LOOP " + ElementSession.server().getAttribute(e1, "ConnectionLoop"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
