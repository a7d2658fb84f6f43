/*
 * Creates a linked reference for each unlocked selected object, offset from its source, inside one
 * "paste link" undo edit.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxReference;

import java.awt.geom.Point2D;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

/**
 * Paste a reference of the selected objects .
 */

public class PasteReferenceAction extends AxxAction {

	public PasteReferenceAction() {
		super( "PasteLink", "Paste Link", "PasteReference.gif",
				"Pastes a link of the selected object", null, 'r' );
	}

	public AxxResult execute( AxxParam p ) {

		AxxMap map = (AxxMap) appContext.get( AxxMap.class );

		LxComponent[] objects = map.getUnlockedSelectedObjects();
		// Clearing the selection first leaves only the new references selected. Locked objects get
		// no reference.
		map.unselectAll();
		map.startUndoEdit( "paste link" );
		for( int i = 0; i < objects.length; i++ ) {

			Point2D pos = objects[ i ].getLocation();
			LxReference ref = new LxReference( map, objects[ i ] );
			// Each reference sits 20 units right of and below its source, so a source at (100, 50)
			// gets a reference at (120, 70).
			ref.setLocation( pos.getX() + 20, pos.getY() + 20 );
			ref.setSelected( true );
		}
		map.finishUndoEdit();
		return OK;
	}
}
