/*
 * Warns when a top-level "eqroot" element cannot take dynamic links, and can switch them on.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import com.loox.jloox.LxAbstractGraph;
import com.loox.jloox.LxContainer;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class Linkable extends ValidateError {
	public Linkable() {
		super("WARN", "Network elements should be linkable", "Toggle the Linkable property");
	}
	
	/**
	 * Only matches when the object id is exactly "eqroot", dynamic links are off, and the
	 * component sits directly in an LxAbstractGraph.
	 */
	public boolean check(MapModel model, MapObject object) {
		String oid = object.getDataEvent().getObjectId();
		LxContainer parent = object.getComponent().getParent();
		return (oid.equals("eqroot") && 
				!object.isDynamicLinksEnabled() && 
				(parent instanceof LxAbstractGraph));
	}
	
	/**
	 * Enables dynamic links on the object and always reports success.
	 */
	public boolean fix(MapObject object) {
		object.setDynamicLinksEnabled(true);
		return true;
	}
}
