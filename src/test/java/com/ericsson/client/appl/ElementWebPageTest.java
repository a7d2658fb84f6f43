package com.ericsson.client.appl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import element.ElementAgent;
import element.ElementSession;
import element.ElementWeb;
import element.StandIn;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The element's web pages, which the HTML viewer shows: after the login of the profile "Client"
 * to the stand-in of the element (stubs/element, with its web pages on a free port), the
 * element root's EemLaunchBaseURL, with a view appended as the code appends it
 * ("&launchView=..."), is a page of the stand-in showing the element's name. The client side
 * runs from bin/ in a JVM of its own (main below).
 */
public class ElementWebPageTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static ElementWeb web;

  @AfterClass
  public static void stopWeb() throws Exception {
    // web stays null when the test failed before making it.
    if (web != null) {
      web.stop();
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void launchUrlShowsTheElementsPage() throws Exception {
    // the stand-in's web pages on the objects of the stand-in, as its main starts them
    Field objects = ElementAgent.class.getDeclaredField("objects");
    // The web pages are built on the agent's own object map, so the name they show is the one the
    // agent answers with.
    objects.setAccessible(true);
    web = new ElementWeb((Map<OID, Variable>) objects.get(standIn.agent()));
    // the element's web pages answer on the element's address (MLTN_EEMLaunchHelper.getLaunchBase)
    web.start(standIn.port());
    // The first value is the client's exit code and the second is its printed output.
    String[] result = standIn.call(ElementWebPageTest.class);
    String output = result[1];
    assertEquals(output, "0", result[0]);
    assertTrue(output, output.contains("<h1>element-1</h1>"));
    assertTrue(output, output.contains("<b id=\"view\">ppp</b>"));
  }

  /**
   * The client side in this JVM: arg host. Logs in, reads the element root's EemLaunchBaseURL,
   * appends a view as LTU.getPppLaunchURL does and prints the page it names.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.login(args[0]);
    try {
      ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
      MOID element = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
      String url = (String) server.getAttribute(element, "EemLaunchBaseURL");
      // Appended with "&", so the base URL must already carry a query.
      url += "&launchView=ppp";
      System.out.println("URL " + url);
      InputStream in = new URL(url).openStream();
      System.out.println(new String(in.readAllBytes(), "UTF-8"));
      in.close();
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      // Any failure ends the client with 1, which the test reports with the printed stack trace.
      System.exit(1);
    }
    System.exit(0);
  }
}
