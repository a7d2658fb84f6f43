/*
 * A map shape shaped as a parallelogram, built from explicit points or from a rectangle. It can
 * swap its paint for another one to show blinking and can put the saved paint back later.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractParallelogram;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxContainer;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

public class MapParallelogram extends LxAbstractParallelogram implements IMapPrimitive {
    private Paint org;
    public MapParallelogram() {
        super();
    }

    public MapParallelogram(LxContainer container) {
        super(container);
    }

    public MapParallelogram(Rectangle2D rect) {
        super(rect);
    }

    /**
     * Create new parallelogram or if given rectangle parameter is not null, initialize 
     * parallelogram with a rectangle with the given parameters.
     */
     
    public MapParallelogram(LxContainer container, Rectangle2D rect) {
        // Only this constructor locks the angle, and it does so after any points from the
        // rectangle are set.
        super(container);
        if (rect != null) {
            // Only three corners are given: top-left, top-right and bottom-right. The fourth
            // follows from the parallelogram. A rectangle at (10, 20) sized 30 by 5 gives (10,20),
            // (40,20) and (40,25).
            double points[] = new double[] {
                rect.getX(),                    rect.getY(),
                rect.getX()+rect.getWidth(),    rect.getY(),
                rect.getX()+rect.getWidth(),    rect.getY()+rect.getHeight()
            };
            setPoints(points);
        }
		// Lock angle
		setAngleLocked(true);
    }

    public MapParallelogram(double[] points) {
        super(null, points);
    }

    public MapParallelogram(LxContainer container, double[] points) {
        super(container, points);
    }

    public static void createInteractively(LxAbstractView view) {
        LxAbstractParallelogram.createInteractively(MapParallelogram.class, view);
    }

    public static void createInteractivelyAsRectangle(LxAbstractView view) {
        LxAbstractParallelogram.createInteractivelyAsRectangle(MapParallelogram.class, view);
    }
	
	/**
	 * Restore old foreground color
	 */
	 
	public void restoreForeground() {
		setPaint(org);
	}
	
	/**
	 * Change foreground color to blinking
	 */
	
	public void setForeground(Paint p) {
		// The paint is saved only while org is null, so repeated calls keep the first paint.
		// restoreForeground does not clear org, so after a restore that same paint is still the
		// one brought back.
		if (org == null)
			org = getPaint();
		setPaint(p);
	}
}
