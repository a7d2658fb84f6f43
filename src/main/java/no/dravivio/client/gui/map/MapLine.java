package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractLine;

/**
 * Straight line of a map, drawn in the designer by dragging from one end to the other.
 */
public class MapLine extends LxAbstractLine {

    private static final long serialVersionUID = 1L;

    /**
     * Empty; the ends come from dragging in the designer.
     */
    public MapLine() {
    }
}
