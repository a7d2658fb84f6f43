/*
 * Warns about a tag with no source in use and no configured event, and can delete it from the map
 * model.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class TagHasNoPurpose extends ValidateError {
	public TagHasNoPurpose() {
		super("WARN", "Tag has no purpose", "Remove tag");
	}
	
	public boolean check(MapModel model, MapObject object) {
		return (!isSourceInUse(object) && !isEventConfigured(object));
	}
	
	/**
	 * Looks up the model through the graph holding the component, removes its entry, and always
	 * reports success.
	 */
	public boolean fix(MapObject object) {
		MapModel model = ((AxxMap)object.getComponent().getGraph()).getModel();
		model.remove(object.getComponent());	
		return true;
	}
}
