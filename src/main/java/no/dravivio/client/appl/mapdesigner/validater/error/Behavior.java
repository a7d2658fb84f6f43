/*
 * Reports at INFO level a mismatch between a configured source event and a behaviour, with text
 * chosen per case.
 */
package no.dravivio.client.appl.mapdesigner.validater.error;

import no.dravivio.client.appl.mapdesigner.validater.ValidateError;
import no.dravivio.client.gui.map.IBehavior;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

public class Behavior extends ValidateError {
	public Behavior() {
		super("INFO", "", "");
	}
	
	/**
	 * Sets description and action on this instance before returning true, which RefreshAction
	 * copies into its row; a configured event counts as handled if it has a behaviour, hyperlink
	 * or tooltip.
	 */
	public boolean check(MapModel model, MapObject object) {
		IBehavior behavior = object.getBehavior();
		
		if (isEventConfigured(object)) {
			//Check for behavior
			if (behavior == null && object.getHyperlink() == null && object.getTooltip() == null) {
				setDescription("Source event lacks behavior");
				setAction("Set the desired behavior for the source");
				return true;
			}
		} else {
			//Check for source
			if (behavior != null) {
				setDescription("Behavior lacks a source");
				setAction("Set a source for the behavior");
				return true;			
			}
		}
		
		return false;
	}	
}
