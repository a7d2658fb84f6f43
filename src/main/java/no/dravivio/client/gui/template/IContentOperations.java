package no.dravivio.client.gui.template;

/**
 * Data operations of a plugin panel of a {@link ContentWindow}.
 */
public interface IContentOperations extends IContentPanel
{
    /**
     * Loads and shows the data of an object.
     * @param object The object to show.
     * @param buffered true to show the data as it comes, in batches.
     */
    void open(Object object, boolean buffered);

    /**
     * Saves the edited data.
     */
    void commit();

    /**
     * Removes the data shown.
     */
    void clear();

    /**
     * Stops a load or save in progress.
     */
    void stop();

    /**
     * @return true when there are changes that are not saved.
     */
    boolean isEdited();
}
