package no.dravivio.client.gui.map;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainerListener;

/**
 * Listens to the components of an {@link AxxMap}: the top level ones, as an
 * LxContainerListener, and components moved inside groups, which the map reports with
 * {@link AxxMap#fireGroupedComponentsRemoved} and {@link AxxMap#fireGroupedComponentsAdded}.
 */
public interface MapContainerListener extends LxContainerListener {

    /**
     * Components were added to (or moved within) their groups.
     * @param comps The components.
     */
    void groupedComponentsAdded(LxComponent[] comps);

    /**
     * Components were removed from (or moved within) their groups.
     * @param comps The components.
     */
    void groupedComponentsRemoved(LxComponent[] comps);
}
