/*
 * Reuses the map viewer's open action unchanged, and execute only forwards to it.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class OpenAction
	extends no.dravivio.client.appl.mapviewer.cmd.OpenAction {

  public AxxResult execute(AxxParam p) {

    return  super.execute(p);
  }
}
