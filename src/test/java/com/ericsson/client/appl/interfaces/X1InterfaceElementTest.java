package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * X1Interface.OpenDefaultX1View first looks up the SNCP protection of the interface it opens
 * (getSncpProtectionMoid: the relations of the interface's roles, which InterfaceLoader finds from
 * the element's xfSncpIfReliable); for an interface of no protection there is none, and the form
 * named is opened as it is. The client side runs from bin/ in a JVM of its own (main below).
 */
public class X1InterfaceElementTest {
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
  public void unprotectedInterfaceHasNoProtection() throws Exception {
    String out = ElementSession.run(X1InterfaceElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("PROTECTION null"));
  }

  /** The client side: args address. Prints the protection of the first E1 interface. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      System.out.println("PROTECTION " + new OpenDefaultX1ViewAction().getSncpProtectionMoid(e1));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
