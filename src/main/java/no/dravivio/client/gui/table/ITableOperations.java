package no.dravivio.client.gui.table;

/**
 * Marks a table component (AxxTable) as the target of the table operations of
 * a window, such as copying and selecting rows.
 */
public interface ITableOperations {
}
