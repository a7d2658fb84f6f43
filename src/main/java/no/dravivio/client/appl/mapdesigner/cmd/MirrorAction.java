/*
 * Flips the current selection of the context's map vertically, bound to Control+J. The action
 * leaves all the work, including any undo handling, to the map's mirrorSelection.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class MirrorAction extends AxxAction {

	public MirrorAction() {
		super( "FlipVertically", "Flip Vertically", "Mirror.gif",
				"Flips the selected objects vertically", "control J", 'V' );
	}

	public AxxResult execute( AxxParam p ) {

		AxxMap map = (AxxMap) appContext.get( AxxMap.class );
		map.mirrorSelection();
		return OK;
	}
}
