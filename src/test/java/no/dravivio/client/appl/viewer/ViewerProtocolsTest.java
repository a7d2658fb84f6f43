package no.dravivio.client.appl.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.mgt.impl.TestServices;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer picks the application that shows an address by the address's protocol, from the
 * env entry Viewer.viewers of res/config/Viewer.env.xml; an address of no listed protocol has
 * no viewer (the viewer then runs it as a command).
 */
public class ViewerProtocolsTest {

  @BeforeClass
  public static void readViewerEnv() throws Exception {
    TestServices.start(); // the current profile, which Env.getInstance needs
    // The protocols and their viewers come only from this file, so the expected names below follow
    // its Viewer.viewers entry.
    Env.getInstance().load("res/config/Viewer.env.xml");
  }

  private static String viewerOf(String address) throws Exception {
    ProtocolViewer viewer = new ProtocolManager().getDefaultViewer(new Address(address));
    // Null means the address's protocol is not listed.
    if (viewer == null) {
      return null;
    }
    // appId is read by reflection, so renaming that field in ProtocolViewer breaks this test.
    Field app = ProtocolViewer.class.getDeclaredField("appId");
    app.setAccessible(true);
    return (String) app.get(viewer);
  }

  @Test
  public void eachProtocolHasItsViewer() throws Exception {
    assertEquals("MLCraftFormViewer", viewerOf("form://../res/forms/Root.form?moid='MOID[a.B,1,ne]'"));
    assertEquals("AttributesViewer", viewerOf("object://MOID[a.B,1,ne]"));
    assertEquals("MLCraftHtmlViewer", viewerOf("http://192.0.2.1/index.html"));
    assertEquals("MLCraftReportViewer", viewerOf("report://Inventory"));
    assertEquals("MLCraftMapViewer", viewerOf("map://AS_RAU.map"));
  }

  @Test
  public void otherProtocolHasNone() throws Exception {
    // ftp is not among the listed protocols.
    assertNull(viewerOf("ftp://192.0.2.1/file"));
  }
}
