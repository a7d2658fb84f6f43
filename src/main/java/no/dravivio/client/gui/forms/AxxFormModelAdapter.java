package no.dravivio.client.gui.forms;

import java.beans.PropertyChangeEvent;

/**
 * Empty implementation of an AxxFormModelListener.
 *
 */
public class AxxFormModelAdapter
        implements AxxFormModelListener {
    /**
     * Invoked when the model is changed.
     * @param e the event describing the change
     * @see AxxFormModelEvent
     */
    public void modelChanged(AxxFormModelEvent e) {

    }

    /**
     * Invoked when a node is deleted.
     * @param e the event describing the change
     * @see AxxFormModelEvent
     */
    public void nodeDeleted(AxxFormModelEvent e) {

    }

    /**
     * Invoked when a node is added.
     * @param e the event describing the change
     * @see AxxFormModelEvent
     */
    public void nodeAdded(AxxFormModelEvent e) {

    }

    /**
     * Invoked when a node property is changed.
     * @param e the event describing the change
     */
    public void nodePropertyChanged(PropertyChangeEvent e) {

    }

    /**
     * Invoked when a notification is received.
     * @param name the notification name
     */
    public void notificationReceived(String name) {

    }

    /**
     * Invoked when the model is committed.
     * @param e the event describing the change
     * @see AxxFormModelEvent
     */
    public void modelCommited(AxxFormModelEvent e) {

    }

    /**
     * Invoked when the model is fetched.
     * @param e the event describing the change
     * @see AxxFormModelEvent
     */
    public void modelFetched(AxxFormModelEvent e) {

    }
}
