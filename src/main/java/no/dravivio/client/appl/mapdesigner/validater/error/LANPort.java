/*
 * Flags data events on objects whose id starts with "lan:" that are not an attribute-value change
 * of "Status", and can rewrite them to that form.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.DataEvent;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class LANPort extends ValidateError {
	public LANPort() {
		super("ERROR", "", "");
	}
	
	public boolean check(MapModel model, MapObject object) {
		DataEvent event = object.getDataEvent();
		String type = event.getType();
		String attr = event.getAttribute();
		if (event.getObjectId().startsWith("lan:")) {
			// Example: type "AVC" with attribute "Speed" gives the attribute message; type other
			// than "AVC" gives the type message whatever the attribute is.
			if (type.equals("AVC") && !attr.equals("Status")) {
				setDescription("LAN port source attribute name may be incorrect");
				setAction("Change attribute name to 'Status'");
				return true;
			} else if (!type.equals("AVC")) {
				setDescription("LAN port source type may be incorrect");
				setAction("Change type to 'Attribute Value Change' and set attribute to 'Status'");
				return true;
			}
		} 
		
		return false;
	}
	
	/**
	 * Sets both type and attribute whichever case was found, and always reports success.
	 */
	public boolean fix(MapObject object) {
		DataEvent event = object.getDataEvent();
		event.setType("AVC");
		event.setAttribute("Status");
		return true;
	}
}
