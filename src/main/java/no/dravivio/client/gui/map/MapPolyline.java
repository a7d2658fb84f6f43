package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractLine;

/**
 * Open line through several points of a map, drawn in the designer by a click for each point
 * and a double click at the last one.
 */
public class MapPolyline extends LxAbstractLine {

    private static final long serialVersionUID = 1L;

    /**
     * Empty; the points come from the user's clicks.
     */
    public MapPolyline() {
    }
}
