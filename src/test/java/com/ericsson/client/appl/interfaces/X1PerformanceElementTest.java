package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.util.MgtUtil;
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
 * The E1 performance form (X1_Performance.form, opened by X1Interface.OpenDefaultX1View on an E1 of
 * no SNC protection) shows the stand-in's G.826 counters: the current 15 minutes of the interface's
 * X1Performance, by the dotted names the form gives, its current 24 hours (X1Current24H, whose
 * elapsed time X1Common24H computes from the start's bytes and the element's clock) and the rows of
 * its past 15-minute intervals. On an SNCP-protected E1 the SNCP variant (X1_SNCP_Performance.form)
 * reads both interfaces' counters through the protection. The client side runs from bin/ in a JVM
 * of its own (main below).
 */
public class X1PerformanceElementTest {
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
  public void performanceShowsTheElementsCounters() throws Exception {
    String out = ElementSession.run(X1PerformanceElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("CURRENT ES 3 SES 1 UAS 0 BBE 27; INTERVALS 2, 2: ES 12 SES 2"));
    assertTrue(out, out.contains("24H 21h 0min 0s ES 40 BBE 350"));
  }

  @Test
  public void protectedInterfaceShowsBothSides() throws Exception {
    String out = ElementSession.run(X1PerformanceElementTest.class, "127.0.0.1:" + port, "sncp");
    assertTrue(out, out.contains("SNCP E1 1/2/1 ES 3 24H ES 40; E1 1/2/2 ES 1 24H ES 8"));
  }

  /**
   * The client side: args address [sncp]. Prints what the form's nodes read; with "sncp", protects
   * the E1 by the second as SNCPView.save does and prints what the SNCP form's nodes read.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      if (args.length > 1) {
        MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
        AttributeList row = new AttributeList();
        row.add(new Attribute("Interface1Index", "2147352832"));
        row.add(new Attribute("Interface2Index", "2147352833"));
        row.add(new Attribute("HoldOffTime", new AxxStepDouble(0.0, "DOUBLE_*_10_0")));
        row.add(new Attribute("SwitchMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
        row.add(new Attribute("SwitchStatus", 1));
        AxxIterator<?> saved = ((AxxMBTableMBean) MBeanProxy.createInstance(
            ((TableRef) server.getAttribute(sncp, "SNCPTable")).getMoid(), server)).addRows(new AttributeList[] { row });
        while (saved.hasNext()) {
          saved.next();
        }
        MOID protection = new OpenDefaultX1ViewAction().getSncpProtectionMoid(e1);
        StringBuilder shown = new StringBuilder("SNCP");
        for (String side : new String[] { "Interface_1", "Interface_2" }) {
          MOID current = MgtUtil.getInstance().getMOID(protection, side + ".X1Performance.X1Current15Min.ES");
          MOID day = MgtUtil.getInstance().getMOID(protection, side + ".X1Performance.X1Current24H.ES");
          shown.append(side.endsWith("2") ? "; " : " ")
              .append(server.getAttribute(MgtUtil.getInstance().getMOID(protection, side + ".Label"), "Label"))
              .append(" ES ").append(server.getAttribute(current, "ES")).append(" 24H ES ").append(server.getAttribute(day, "ES"));
        }
        System.out.println(shown);
        System.exit(0);
      }
      MOID current = MgtUtil.getInstance().getMOID(e1, "X1Performance.X1Current15Min.ES");
      StringBuilder shown = new StringBuilder("CURRENT");
      for (String counter : new String[] { "ES", "SES", "UAS", "BBE" }) {
        shown.append(' ').append(counter).append(' ').append(server.getAttribute(current, counter));
      }
      MOID performance = MgtUtil.getInstance().getMOID(e1, "X1Performance.TheX1Interval15MinTable");
      MOID[] rows = MgtUtil.getInstance().getChildren(
          ((AttRef) server.getAttribute(performance, "TheX1Interval15MinTable")).getMoid(), null);
      shown.append("; INTERVALS ").append(rows.length).append(", ").append(server.getAttribute(rows[1], "Interval"))
          .append(": ES ").append(server.getAttribute(rows[1], "ES")).append(" SES ")
          .append(server.getAttribute(rows[1], "SES"));
      MOID day = MgtUtil.getInstance().getMOID(e1, "X1Performance.X1Current24H.ES");
      shown.append("; 24H ").append(server.getAttribute(day, "ElapsedTimeString")).append(" ES ")
          .append(server.getAttribute(day, "ES")).append(" BBE ").append(server.getAttribute(day, "BBE"));
      System.out.println(shown);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
