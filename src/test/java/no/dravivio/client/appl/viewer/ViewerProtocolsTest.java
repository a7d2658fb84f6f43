package no.dravivio.client.appl.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Map;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandID;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.ICommandStore;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceService;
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
    // A relative path, so the tests run from the project directory.
    Env.getInstance().load("res/config/Viewer.env.xml");
  }

  private static String viewerOf(String address) throws Exception {
    ProtocolViewer viewer = new ProtocolManager().getDefaultViewer(new Address(address));
    // Null: no viewer for the address's protocol.
    if (viewer == null) {
      return null;
    }
    // appId is private and read by reflection; renaming the field breaks this helper.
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
    assertNull(viewerOf("ftp://192.0.2.1/file"));
  }

  /** A link opened in a new window reaches Browser.Run with its quoted moid whole. */
  @Test(timeout = 20000)
  public void linkInNewWindowKeepsItsAddress() throws Exception {
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // the window's icons
    }
    // An array, so the anonymous store can hand back the parameters.
    final Map[] params = new Map[1];
    CommandManager.create();
    // A store named "Browser" catches Browser.Run and keeps its parameters instead of opening a
    // window.
    CommandManager.getInstance().add(new ICommandStore() {
      public String getName() { return "Browser"; }
      public AxxResult execute(CommandID id, Map p) { params[0] = p; return null; }
      public boolean isAuthorized(CommandID id, Map p) { return true; }
      public AxxParam getParamData(CommandID id) { return null; }
    });
    String link = "form://../res/forms/Root.form?moid='MOID[a.B,1,ne]'";
    new Viewer().openLinkInNewWindow(new Address(link));
    // The quotes and brackets of the moid must reach the command whole.
    assertEquals(link, params[0].get("address"));
  }
}
