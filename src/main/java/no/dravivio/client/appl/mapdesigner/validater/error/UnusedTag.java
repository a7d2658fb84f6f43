/*
 * Reports tags left for components the model no longer maps to an object, and removes them on fix.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class UnusedTag extends ValidateError {
	public UnusedTag() {
		super("INFO", "Tag found for non-existing shape", "Ignore. The tag will not be saved");
	}
	
	public boolean check(MapModel model, MapObject object) {
		// True when the model returns null for the object's component.
		return (model.get(object.getComponent()) == null);
	}
	
	/**
	 * Removes the component from the model of its graph and always reports success.
	 */
	public boolean fix(MapObject object) {
		MapModel model = ((AxxMap)object.getComponent().getGraph()).getModel();
		model.remove(object.getComponent());	
		return true;
	}
}
