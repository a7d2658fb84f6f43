/*
 * Turns selected circles and rectangles into polygons by firing the conversion action that each
 * shape supplies. All conversions are grouped into one "polygonization" undo edit, and other
 * selected objects are left alone.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractCircle;
import com.loox.jloox.LxAbstractRectangle;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

/**
 * Transforms the selected rectangles and circles into polygons.
 */

public class PolygonizeAction extends AxxAction {

	public PolygonizeAction() {
		super( "Polygonize", "Polygonize",
				"Transforms selected rectangles and circles into polygons", 'P' );
	}

	public AxxResult execute( AxxParam p ) {

		AxxMap map = (AxxMap) appContext.get( AxxMap.class );
		Object[] objects = map.getSelectedObjects();
		Action action = null;
		
		map.startUndoEdit( "polygonization" );
		for (int i = 0; i < objects.length; i++) {
			// Circles are tested before rectangles. Each action gets an event whose source is the
			// shape itself, with id 0 and no command string.
			if (objects[i] instanceof LxAbstractCircle) {
				action = ((LxAbstractCircle) objects[i]).getAction("polygonize-circle");
				action.actionPerformed(new ActionEvent(objects[i], 0, null));
			} else if (objects[i] instanceof LxAbstractRectangle) {
				action = ((LxAbstractRectangle) objects[i]).getAction("polygonize-rectangle");
				action.actionPerformed(new ActionEvent(objects[i], 0, null));
			}
		}
		
		// The undo edit is closed even when nothing was converted, as with an empty selection.
		map.finishUndoEdit();
		return OK;
	}
}
