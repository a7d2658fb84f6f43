/*
 * A circle map primitive that can be recolored for a while and later restored to the paint it had
 * before.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractCircle;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxContainer;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

public class MapCircle extends LxAbstractCircle implements IMapPrimitive {
	
	private Paint org;
	
    public MapCircle() {
        this(null, null);
    }

    public MapCircle(LxContainer lxcontainer) {
        this(lxcontainer, null);
    }

    public MapCircle(LxContainer container, Rectangle2D rect) {
        super(container, rect);
    }

    public static void createInteractively(LxAbstractView view) {
        LxAbstractCircle.createInteractively(MapCircle.class, view);
    }

    public void restoreForeground() {
        setPaint(org);
    }

    public void setForeground(Paint p) {
    	// The paint is saved only while org is null, so repeated recolors still restore the first
    	// saved paint.
    	if (org == null)
    		org = getPaint();
    	setPaint(p);
    }
}
