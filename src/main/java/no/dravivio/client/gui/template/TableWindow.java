package no.dravivio.client.gui.template;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.SelectAllAction;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.lang.TranslationManager;

/**
 * Basic window that shows one table in the center.
 * <p>
 * The window is the select and clipboard plugin of its context, so the common commands
 * SelectAll, ClearSelection, InvertSelection, CellSelection, Copy and Paste act on the table,
 * and the status bar tells how many rows are selected.
 */
public abstract class TableWindow extends CommonWindow
        implements ISelectOperations, IClipboardOperations {

    /**
     * Common commands of a table window, used when a subclass names none.
     */
    public static final String[] ACTIONS = new String[] {
            "Close",
            "Copy",
            "Refresh",
            "SelectAll",
            "ClearSelection",
            "InvertSelection",
            "CellSelection"};

    /**
     * The table of the window.
     */
    protected AxxTable table;

    /**
     * The scroll pane holding the table; initUI puts it in the center of the window.
     */
    protected AxxScrollPane scrollPane;

    /**
     * The most rows the table is to show, -1 for no limit.
     */
    protected int maxRows = -1;

    /**
     * Creates the table, with an empty model, and its scroll pane.
     */
    public TableWindow() {
        // Starts with an empty model, so the table and the status text work before any data is
        // set.
        table = new AxxTable(new AxxTableModel());
        scrollPane = new AxxScrollPane(table);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the user is still dragging a selection are skipped, so the
                // status bar is updated once per finished change.
                if (!e.getValueIsAdjusting()) {
                    showListSelectionInfo();
                }
            }
        });
    }

    /**
     * @return The names of the common commands the window shows, see
     *         {@link CommonWindowApplicationContext#addActions}.
     */
    protected String[] getActions() {
        // Subclasses override this to name other commands; the shared array is returned as it is.
        return ACTIONS;
    }

    /**
     * @return The standard toolbar of the window.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Initializes the window with the commands of {@link #getActions()}.
     */
    public void initUI() {
        initUI(getActions());
    }

    /**
     * Initializes menus and toolbars, puts the table in the center of the window and gives it
     * its popup menu: the window's Copy and Select All commands, where it has them.
     *
     * @param switches Names of the common commands the window shows.
     */
    public void initUI(String[] switches) {
        super.initUI(switches);
        add(scrollPane, BorderLayout.CENTER);
        // The window registers itself as the select and clipboard plugin, so the common select,
        // copy and paste commands act on this table.
        appContext.setActive(ISelectOperations.class, this);
        appContext.setActive(IClipboardOperations.class, this);
        appContext.setActive(AxxTable.class, table);
        JPopupMenu popup = new JPopupMenu();
        AxxAction copy = appContext.getAction(CopyAction.class);
        // A command is absent when the window's command list leaves it out; the popup then simply
        // lacks that item.
        if (copy != null) {
            popup.add(copy);
        }
        AxxAction selectAll = appContext.getAction(SelectAllAction.class);
        if (selectAll != null) {
            popup.add(selectAll);
        }
        // The popup is empty when the window has neither Copy nor Select All.
        table.setPopupMenu(popup);
    }

    /**
     * @return The table of the window.
     */
    public AxxTable getTable() {
        return table;
    }

    /**
     * @return The scroll pane holding the table.
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Sets the model of the table.
     *
     * @param model The new model.
     */
    public void setModel(AxxTableModel model) {
        table.setModel(model);
        // A new model changes the row count and drops the selection, so the status text is
        // recomputed.
        showListSelectionInfo();
    }

    /**
     * @return The model of the table.
     */
    public AxxTableModel getModel() {
        return (AxxTableModel) table.getModel();
    }

    /**
     * Sets the renderer of a column of the table.
     *
     * @param id Name of the column.
     * @param renderer The renderer.
     */
    public void addRenderer(Object id, TableCellRenderer renderer) {
        table.addRenderer(id, renderer);
    }

    /**
     * Sets the editor of a column of the table.
     *
     * @param id Name of the column.
     * @param editor The editor.
     */
    public void addEditor(Object id, TableCellEditor editor) {
        table.addEditor(id, editor);
    }

    /**
     * @return The most rows the table is to show, -1 for no limit.
     */
    public int getMaxRows() {
        return maxRows;
    }

    /**
     * Sets the most rows the table is to show.
     *
     * @param maxRows The limit, -1 for none.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Shows in the status bar how many rows are selected, or, when none is, how many rows the
     * table has.
     */
    public void showListSelectionInfo() {
        int num = table.getSelectedRowCount();
        // Exactly one selected row uses the singular key. With none selected, the status shows the
        // table's total instead: 20 rows and no selection gives "$ITEMS_IN_LIST" with 20, and 3
        // selected rows give "$ITEMS_SELECTED" with 3.
        String text = "$ITEM_SELECTED";
        if (num == 0) {
            num = table.getRowCount();
            text = "$ITEMS_IN_LIST";
        } else if (num != 1) {
            text = "$ITEMS_SELECTED";
        }
        setStatusText(TranslationManager.getInstance().getFormattedString(text,
                new Object[] {new Integer(num)}));
    }

    /**
     * Marks the selected rows as deleted.
     */
    public void delete() {
        // Stopping the editor first commits the value being edited, so no editor stays open on a
        // row that is marked as deleted.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        table.markSelectedRowsAsDeleted();
        // Marking rows changes what the status line counts, so it is refreshed.
        showListSelectionInfo();
    }

    public void selectAll() {
        table.selectAll();
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void invertSelection() {
        table.invertSelection();
    }

    public void toggleCellSelection() {
        table.toggleCellSelection();
    }

    public void copy() {
        table.copy();
    }

    public void paste() {
        table.paste();
    }

    /**
     * Copies the selected rows and marks them as deleted.
     */
    public void cut() {
        // Copies before deleting, so the clipboard gets the rows while they are still selected.
        table.copy();
        delete();
    }
}
