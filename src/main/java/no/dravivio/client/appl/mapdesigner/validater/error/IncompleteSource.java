/*
 * Flags an enabled data event that is not fully configured.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class IncompleteSource extends ValidateError {
	public IncompleteSource() {
		super("ERROR", "Incomplete source defined", "Fill in all mandatory source fields");
	}
	
	public boolean check(MapModel model, MapObject object) {
		// Disabled events are never reported, whatever their fields hold.
		if (!object.getDataEvent().isEnabled()) {
			return false;
		}
		return !isEventConfigured(object);
	}	
}
