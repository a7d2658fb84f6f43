/*
 * Flattens all layers of the map found in the application context; it reads no parameters and
 * returns null.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class FlattenAction extends AxxAction
{
	public FlattenAction() {
		super("FlattenLayers", "Flatten All Layers", "tiny/Flatten.gif", "", "", 'F');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);

		map.getLayers().flatten();

		return null;
	}
}
