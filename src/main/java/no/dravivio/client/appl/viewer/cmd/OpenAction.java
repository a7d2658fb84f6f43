/*
 * Reads an address from its OpenParam and passes it to the Viewer taken from the application
 * context.
 */
package no.dravivio.client.appl.viewer.cmd;

import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

/**
 * Action that opens the given address in the viewer.
 */

public class OpenAction extends AxxAction {

  public static class OpenParam extends AxxParam {

    /**
     * Defaults to the empty string when the caller sets no address.
     */
    public AxxString address = AxxString.create("", null, "The address to open");

  }

  /**
   * construct the object.
   */
  public OpenAction() {
    super("Open",
          "Open",
          null,
          "View any type of data",
          null,
          ' ');
  }

  public AxxResult execute(AxxParam paramData) {
    Viewer app = (Viewer)appContext.get(Viewer.class);
    // The parameter must be an OpenParam, or the cast throws ClassCastException.
    String address = ((OpenParam)paramData).address.value();
    app.open(address); //open the document!
    return null;
  }

}
