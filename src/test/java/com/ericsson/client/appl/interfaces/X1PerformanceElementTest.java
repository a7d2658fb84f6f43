package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The E1 performance form (X1_Performance.form, opened by X1Interface.OpenDefaultX1View on an E1 of
 * no SNC protection) shows the stand-in's G.826 counters: the current 15 minutes of the interface's
 * X1Performance, by the dotted names the form gives, and the rows of its past 15-minute intervals.
 * The client side runs from bin/ in a JVM of its own (main below).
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
  }

  /** The client side: args address. Prints what the form's nodes read. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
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
      System.out.println(shown);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
