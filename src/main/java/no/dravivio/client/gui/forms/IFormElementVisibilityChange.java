package no.dravivio.client.gui.forms;

import java.awt.Component;

/**
 * A form component that shows and hides itself, instead of having the visible
 * property of its node set (e.g. a tab, which is removed from its tabbed pane).
 */
public interface IFormElementVisibilityChange {

    /**
     * @param comp the component to show or hide
     * @param visible true to show
     */
    void setVisible(Component comp, boolean visible);
}
