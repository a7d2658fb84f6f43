package no.dravivio.client.gui.bookmark;

import java.util.EventListener;

/**
 * Listens for changes of a {@link BookmarkModel}.
 * @see BookmarkModelChangeAdapter
 */
public interface BookmarkModelChangeListener extends EventListener {

    /**
     * Called when an item has been added.
     *
     * @param e The change event
     */
    void itemAdded(BookmarkModelChangeEvent e);

    /**
     * Called when an item has been removed.
     *
     * @param e The change event
     */
    void itemRemoved(BookmarkModelChangeEvent e);

    /**
     * Called when the content of an item has changed.
     *
     * @param e The change event
     */
    void itemChanged(BookmarkModelChangeEvent e);

    /**
     * Called when the structure of the model changes (adding or removing items).
     *
     * @param e The change event
     */
    void structureChanged(BookmarkModelChangeEvent e);
}
