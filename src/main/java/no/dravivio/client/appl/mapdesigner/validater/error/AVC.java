/*
 * Flags an attribute-value-change source whose attribute name is the empty string.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.DataEvent;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class AVC extends ValidateError {
	public AVC() {
		super("ERROR", "Attribute value change missing attribute", "Enter the name of the attribute you want changes for");
	}
	
	public boolean check(MapModel model, MapObject object) {
		DataEvent event = object.getDataEvent();

		// Both parts must hold: type exactly "AVC" and attribute equal to "", so another type with
		// an empty attribute is not flagged.
		if (event.getType().equals("AVC") && event.getAttribute().equals("")) {
			return true;
		}
		
		return false;
	}
}
