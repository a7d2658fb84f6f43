package no.dravivio.client.gui;

import static org.junit.Assert.assertEquals;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;

import org.junit.Test;

/**
 * An application that the desktop docks in a pane (the viewer's form viewer, the management tree)
 * is wrapped as the env entry gui.wrapper.docked of res/config/gui.env.xml names: a DockedWrapper,
 * not a window of its own, which runDesktopApplication would show beside the pane.
 */
public class DockedWrapperTest {

  @Test
  public void dockedApplicationsGetNoWindow() throws Exception {
    ClientServices.start(); // the current profile (Env.getInstance) and the resource service (DesktopWindow)
    Env.getInstance().load("res/config/gui.env.xml");
    assertEquals(DockedWrapper.class, DesktopWindow.getWrapper(DesktopWindow.DOCKED));
  }
}
