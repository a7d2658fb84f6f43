/*
 * Forwards a double click in the free list to the panel shown in the desktop window's content
 * panel.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action to perform if the free list is double clicked.
 * 
 */
public class FreeListDoubleClickedAction extends AxxAction {
  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    // This assumes the desktop window is an AbstractXcClient whose content panel holds an
    // AbstractXcPanel. Otherwise a ClassCastException is thrown.
    AbstractXcClient app = (AbstractXcClient)appContext.getDesktopWindow();
    ((AbstractXcPanel)app.getContentPanel().getPanel()).freeListDoubleClicked();

    return null;
  }
}
