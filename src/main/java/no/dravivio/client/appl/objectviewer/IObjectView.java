package no.dravivio.client.appl.objectviewer;

import java.awt.Component;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;

/**
 * One way of showing a managed object: as a list of its children, a table of its children, a
 * table of its own attributes, or as a table object.
 */
public interface IObjectView {

    /**
     * @return the id of the view
     */
    String getId();

    /**
     * @return the component that shows the view
     */
    Component getComponent();

    /**
     * @return the settings of the view to store
     */
    Env getConfig();

    /**
     * Restores stored settings.
     *
     * @param env the stored settings
     */
    void setConfig(Env env);

    /**
     * Called before the view is shown.
     */
    void viewWillBecomeVisible();

    /**
     * Called before the view is hidden.
     */
    void viewWillBecomeInvisible();

    /**
     * Shows the object of the address.
     *
     * @param address the address of the object
     */
    void handleAddress(Address address);

    /**
     * @return true if the view holds changes that are not saved
     */
    boolean isEdited();

    /**
     * Saves the changes of the view.
     */
    void save();
}
