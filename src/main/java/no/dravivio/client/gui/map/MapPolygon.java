package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGeneralPath;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxContainer;

import java.awt.Paint;

public class MapPolygon extends LxAbstractGeneralPath implements IMapPrimitive {

    protected Paint org;

    private boolean orgSaved;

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
        orgSaved = false;
    }

    /**
     * Change foreground color to blinking
     */

    public void setForeground(Paint p) {
        // org is saved only on the first call before a restore, so repeated calls keep the original.
        if (!orgSaved) {
            org = getPaint();
            orgSaved = true;
        }
        setPaint(p);
    }

}
