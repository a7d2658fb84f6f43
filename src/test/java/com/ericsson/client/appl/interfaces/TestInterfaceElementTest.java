package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.action.AxxParam;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BER test of an E1 interface (the Interface context's TestInterfaceAction, bertStatus 1
 * start, 2 stop) on an interface in service and not cross-connected: the stand-in's xfBertStart
 * of the interface is then 1, and 2 again after the stop. The client side runs from bin/ in a
 * JVM of its own (main below), logged in to the stand-in on a free port.
 */
public class TestInterfaceElementTest {
  private static final String BERT_START = "1.3.6.1.4.1.193.81.2.12.6.1.2.2147352833";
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
  public void berTestStartedAndStopped() throws Exception {
    String started = ElementSession.run(TestInterfaceElementTest.class, "127.0.0.1:" + port, "1");
    assertTrue(started, started.contains("RESULT $OK"));
    assertEquals("1", ElementSession.get(port, BERT_START));
    ElementSession.run(TestInterfaceElementTest.class, "127.0.0.1:" + port, "2");
    assertEquals("2", ElementSession.get(port, BERT_START));
  }

  /**
   * The client side: args address, bertStatus. The typed command
   * Interface.TestInterfaceAction(moid:'MOID[...BertEntry,E1:2147352833,...]',bertStatus:'1').
   */
  public static void main(String[] args) throws Exception {
    String rid = ElementSession.login(args[0]).getResourceId().toString();
    TestInterfaceAction action = new TestInterfaceAction();
    Map<String, String> params = new HashMap<String, String>();
    params.put("moid", "MOID[com.ericsson.mlne.im.common.interfaces.BertEntry,E1:2147352833," + rid + "]");
    params.put("bertStatus", args[1]);
    System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
    System.exit(0);
  }
}
