package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGeneralPath;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxContainer;

import java.awt.Paint;

public class MapPolygon extends LxAbstractGeneralPath implements IMapPrimitive {

    protected Paint org;

    public MapPolygon() {
        this(null);
    }

    public MapPolygon(LxContainer container) {
        super(container);

        //
        // Remove default double click behavior
        //
        removeDefaultDoubleClickBehavior();
    }

    /**
     *  Create an Shape in a interactive manner (the user uses the mouse to describe the
     *  outline)
     */
    public static void createInteractively(LxAbstractView view) {
        LxAbstractGeneralPath.createInteractively(MapPolygon.class, view);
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
        // Unlike the other primitives, this overwrites org on every call, so calling it twice
        // before a restore makes the blink color the "original".
        org = getPaint();
        setPaint(p);
    }

}
