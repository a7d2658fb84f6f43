/*
 * Subtracts the selected shapes: each further shape's area is cut out of the running area built by
 * CombineAction. The showEmpty step reports that the shapes do not overlap.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import java.awt.geom.Area;

public class SubtractAction extends CombineAction {

    public SubtractAction() {
        super("Subtract", "Subtract Shapes", "Subracts the selected shapes", 'S');
    }
    
    protected void combine(Area area, LxComponent comp) { 
        area.subtract(new Area(getShape(comp))); 
    }
    
    protected void showEmpty() { 
        appContext.getDesktopWindow().showErrorDialog("The selected objects do not overlap.\nThe components could not be subtracted"); 
    }
}
