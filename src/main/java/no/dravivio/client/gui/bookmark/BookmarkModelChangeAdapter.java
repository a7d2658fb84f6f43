package no.dravivio.client.gui.bookmark;

/**
 * A bookmark model change adapter, use instead of the BookmarkModelChangeListener
 * interface to only listen for some of the events
 *
 */
public class BookmarkModelChangeAdapter implements BookmarkModelChangeListener
{
    public void itemAdded(BookmarkModelChangeEvent e)
    {
    }

    /**
     * Called when an item has been removed
     *
     * @param e The tree change event
     */
    public void itemRemoved(BookmarkModelChangeEvent e)
    {
    }

    /**
     * Called when content of a node has changed
     *
     * @param e The tree change event
     */
    public void itemChanged(BookmarkModelChangeEvent e)
    {
    }

    /**
     * Called when tree structure changes (adding or removing children)
     *
     * @param e The tree change event
     */
    public void structureChanged(BookmarkModelChangeEvent e)
    {
    }

}
