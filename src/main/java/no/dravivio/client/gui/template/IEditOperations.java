package no.dravivio.client.gui.template;

/**
 * Operations that add and delete items of a window or plugin.
 * Used by {@link no.dravivio.client.gui.template.cmd.AddAction} and
 * {@link no.dravivio.client.gui.template.cmd.DeleteAction}.
 */
public interface IEditOperations {

    /**
     * Adds a new item.
     */
    void add();

    /**
     * Deletes the selected items.
     */
    void delete();
}
