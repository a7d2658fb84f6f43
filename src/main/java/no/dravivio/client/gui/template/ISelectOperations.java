package no.dravivio.client.gui.template;

/**
 * Selection operations of a window or plugin.
 * Used by {@link no.dravivio.client.gui.template.cmd.SelectAllAction},
 * {@link no.dravivio.client.gui.template.cmd.ClearSelectionAction},
 * {@link no.dravivio.client.gui.template.cmd.InvertSelectionAction} and
 * {@link no.dravivio.client.gui.template.cmd.CellSelectionAction}.
 */
public interface ISelectOperations {

    /**
     * Selects everything.
     */
    void selectAll();

    /**
     * Selects nothing.
     */
    void clearSelection();

    /**
     * Selects what is not selected and unselects what is.
     */
    void invertSelection();

    /**
     * Switches between selecting whole rows and selecting single cells.
     */
    void toggleCellSelection();
}
