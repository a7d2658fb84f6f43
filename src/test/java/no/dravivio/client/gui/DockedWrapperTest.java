package no.dravivio.client.gui;

import static org.junit.Assert.assertEquals;

import no.dravivio.common.Env;
import no.dravivio.mgt.impl.TestServices;

import org.junit.Test;

/**
 * An application that the desktop docks in a pane (the viewer's form viewer, the management tree)
 * is wrapped as the env entry gui.wrapper.docked of res/config/gui.env.xml names: a DockedWrapper,
 * not a window of its own, which runDesktopApplication would show beside the pane.
 */
public class DockedWrapperTest {

  @Test
  public void dockedApplicationsGetNoWindow() throws Exception {
    TestServices.start(); // the current profile, which Env.getInstance needs
    Env.getInstance().load("res/config/gui.env.xml");
    assertEquals(DockedWrapper.class, DesktopWindow.getWrapper(DesktopWindow.DOCKED));
  }
}
