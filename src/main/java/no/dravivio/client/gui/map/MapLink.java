package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxAbstractView;

/**
 * Line of a map that ties two objects and follows them when they move.
 */
public class MapLink extends LxAbstractLink {

    private static final long serialVersionUID = 1L;

    public MapLink() {
    }

    /**
     * Lets the user draw a link in the view, from one object to another.
     *
     * @param view The view to draw in.
     * @param type 0 for a straight link, 1 for a link of a horizontal and a vertical stroke.
     */
    public static void createInteractively(LxAbstractView view, int type) {
        // Passing MapLink.class makes the created link a MapLink; type is passed on unchecked.
        LxAbstractLink.createInteractively(MapLink.class, view, type);
    }
}
