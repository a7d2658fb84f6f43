package no.dravivio.client.gui.template;

/**
 * Operations of windows and panels that load data from, and save data to, a data store.
 * Used by {@link no.dravivio.client.gui.template.cmd.CommitAction} and
 * {@link no.dravivio.client.gui.template.cmd.StopAction}.
 * @see DbOperationsAdapter
 */
public interface IDbOperations {

    /**
     * Removes the data shown.
     */
    void clear();

    /**
     * Loads the data of the source.
     * @param source The object whose data to load.
     */
    void load(Object source);

    /**
     * Saves (commits) the edited data.
     */
    void save();

    /**
     * Stops a load or save in progress.
     */
    void stop();

    /**
     * @return true when there are changes that are not saved.
     */
    boolean isEdited();
}
