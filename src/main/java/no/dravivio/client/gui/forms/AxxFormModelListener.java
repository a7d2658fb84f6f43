package no.dravivio.client.gui.forms;

import java.beans.PropertyChangeEvent;
import java.util.EventListener;

/**
 * Listener for changes of an AxxFormModel. See AxxFormModelAdapter.
 */
public interface AxxFormModelListener extends EventListener {

    /**
     * The model has changed (e.g. a new form or MOID).
     */
    void modelChanged(AxxFormModelEvent e);

    /**
     * A node has been removed.
     */
    void nodeDeleted(AxxFormModelEvent e);

    /**
     * A node has been added.
     */
    void nodeAdded(AxxFormModelEvent e);

    /**
     * A property of a node has changed; the source of the event is the node.
     */
    void nodePropertyChanged(PropertyChangeEvent e);

    /**
     * A notification has been received for the objects of the form.
     *
     * @param name the name of the notification
     */
    void notificationReceived(String name);

    /**
     * The model has been saved.
     */
    void modelCommited(AxxFormModelEvent e);

    /**
     * The values of the model have been fetched.
     */
    void modelFetched(AxxFormModelEvent e);
}
