/*
 * Rotates the unlocked selected objects a quarter turn to the right about the selection centre,
 * grouped in one "right rotation" undo edit. Objects that are neither rotatable nor links become
 * shapes first and are reselected, and links that cannot rotate are skipped.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxRotatable;

import java.awt.geom.Point2D;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGraph;

/**
 * Rotates the selected objects 90 degrees right.
 */

public class RotateRightAction extends AxxAction {

  public RotateRightAction() {
    super("RotateRight", "Rotate Right", "RotateRight.gif", "Rotates the selected objects 90 degrees right", "control R", 'r');
  }

  public AxxResult execute(AxxParam p) {

		AxxMap map = (AxxMap) appContext.get(AxxMap.class);

    LxComponent[] objects = map.getUnlockedSelectedObjects();
    // The centre is computed before any conversion, so all objects share one pivot.
    Point2D.Double c = map.getSelectionCenter();
    map.startUndoEdit( "right rotation" );

    for (int i = 0; i < objects.length; i++) {
      if (!(objects[i] instanceof LxRotatable) && !(objects[i] instanceof LxAbstractLink)) {
        objects[i] = MapGraph.transformToShape( map, objects[i]);
        objects[i].setSelected(true);
      }

      // 1.5707963267948966 is π/2 radians, the opposite sign of the turn in RotateLeftAction.
      if (objects[i] instanceof LxRotatable) {
        ((LxRotatable)objects[i]).rotate(1.5707963267948966, c.x, c.y );
      }
    }
    
    map.finishUndoEdit();
    map.getView().revalidate();
    
    return OK;
  }

}
