package com.ericsson.client.appl.e1overview;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table of the X1 overview (X1OverviewView, X1OverviewTableModel) of the second E1 interface,
 * reached from the interface as the form links name it (its X1_Overview): side A is the interface,
 * with the values the stand-in holds (performance view disabled, notifications enabled). The
 * client side runs from bin/ in a JVM of its own (main below).
 */
public class X1OverviewElementTest {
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
  public void sideAIsTheInterface() throws Exception {
    String out = ElementSession.run(X1OverviewElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("ROW E1 1/2/2 Disabled Enabled"));
  }

  /** The client side: args address. Prints side A of the overview of E1 1/2/2. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352833", element.getResourceId());
      MOID overview = ((AttRef) ElementSession.server().getAttribute(e1, "X1_Overview")).getMoid();
      // the columns, as the view's panel makes them with its first (empty) model (X1viewPanel)
      new X1OverviewTableModel();
      X1OverviewTableModel model = new X1OverviewTableModel(X1OverviewTableModel.retriveTreeTableModel(overview));
      Object sideA = model.getChild(model.getRoot(), 0);
      System.out.println("ROW " + model.getValueAt(sideA, 0) + " " + model.getValueAt(sideA, 2) + " "
          + model.getValueAt(sideA, 5));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
