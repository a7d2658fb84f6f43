package no.dravivio.client.gui.map;

import java.awt.Paint;

/**
 * A map element whose fill can be changed for a while, for example to mark an object whose
 * attributes are edited, and then be given back.
 */
public interface IMapPrimitive {

    /**
     * Fills the element with the paint, remembering its own paint.
     * @param p The paint to show.
     */
    void setForeground(Paint p);

    /**
     * Gives the element back the paint it had before setForeground.
     */
    void restoreForeground();
}
