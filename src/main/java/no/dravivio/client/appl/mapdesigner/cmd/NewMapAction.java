package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Create a new map.
*/

public class NewMapAction extends AxxAction {

	public NewMapAction() {
		super( "New", "$MapDesigner.NEW", "New.gif", "$NEW_DESCR", "control N",
				'N' );
	}

	/**
	 * The properties dialog opens only if askSaveChanges returns true; otherwise the current map
	 * is left as it is.
	 */
	public AxxResult execute( AxxParam p ) {

		// if any changes has been made, ask to save them
		if( ((MapDesigner) appContext.getDesktopWindow()).askSaveChanges() ) {

			MapPropertiesAction.showMapProperties( "New Document", true,
					appContext );
		}
		return OK;
	}
}
