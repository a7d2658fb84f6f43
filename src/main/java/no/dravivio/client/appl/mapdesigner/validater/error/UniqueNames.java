/*
 * Reports an object whose name is shared by any other component in its map, searching nested
 * containers at any depth.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class UniqueNames extends ValidateError {
	public UniqueNames() {
		super("ERROR", "Duplicate tag names found", "Rename all other primitives with the same name");
	}
	
	/**
	 * The search starts from all components of the map that holds this object's component.
	 */
	public boolean check(MapModel model, MapObject object) {
		AxxMap map = (AxxMap) object.getComponent().getGraph();
		LxComponent [] comps = map.getComponents();
		return checkForDuplicateNames(object, comps);
	}
	
	/**
	 * Compares the object's name with each component name; the identity check skips the object's
	 * own component, so only a second holder of the name counts.
	 */
	private boolean checkForDuplicateNames(MapObject object, LxComponent [] comps) {
		String name = object.getName();
		LxComponent comp = object.getComponent();
		
		for (int i = 0; i < comps.length; i++) {
			if (comp != comps[i] && name.equals(comps[i].getName())) return true;

			// Containers are searched recursively, and the first duplicate found stops the whole
			// search.
			if (comps[i] instanceof LxContainer) {
				if (checkForDuplicateNames(object, ((LxContainer) comps[i]).getComponents())) return true;
			}
		}
		return false;
	}
}
