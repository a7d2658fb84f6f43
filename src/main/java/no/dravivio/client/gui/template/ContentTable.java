package no.dravivio.client.gui.template;

import java.awt.Component;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.CustomEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.gui.template.cmd.ClearSelectionAction;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.DeleteAction;
import no.dravivio.client.gui.template.cmd.InvertSelectionAction;
import no.dravivio.client.gui.template.cmd.PasteAction;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.gui.template.cmd.SelectAllAction;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.xml.IXmlOperations;
import no.dravivio.common.xml.XmlTagHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class extends AxxScrollPane and is the basic template for content
 * that wants to display a table.
 */
public abstract class ContentTable extends AxxScrollPane
    implements IContentOperations, ISelectOperations, IXmlOperations,
    IClipboardOperations, IRefreshOperations, IEditOperations {

    /**
     * Protected table that this class handles.
     */
    protected AxxTable table;
    private String name;
    private String title;
    private Icon icon;
    protected ApplicationContext appContext;

    /**
     * Creates a new instance of ContentTable.
     */
    public ContentTable() {
        this(new AxxTable());
    }

    /**
     * Creates a new instance of ContentTable.
     *
     * @param	tbl		Table to use.
     */
    public ContentTable(AxxTable tbl) {
        super(tbl);
        // Reads the table back from the viewport, so table is the component actually installed by
        // the scroll pane.
        table = (AxxTable)getViewport().getView(); // Make sure we have a table object
        table.setAlternateForeground(true);
        // Status text and action states follow the selection through this listener.
        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.setShowCellFocus(true);
    }

    /**
     * Creates a new instance of ContentTable.
     *
     * @param	name	Plugin name (used by Bookmarks).
     * @param	title	Plugin title (used in Windows with several sheets).
     * @param	icon	Icon to display.
     */
    public ContentTable(String name, String title, Icon icon) {
        // The title is translated here and then translated again by the constructor it delegates
        // to.
        this(name, title != null ? title = TranslationManager.getInstance().getString(title) : title, new AxxTable());
        this.icon = icon;
    }

    /**
     * Creates a new instance of ContentTable.
     *
     * @param	name	Plugin name (used by Bookmarks).
     * @param	title	Plugin title (used in Windows with several sheets).
     * @param	table	Table to use.
     */
    public ContentTable(String name, String title, AxxTable table) {
        this(table);
        this.name = name;
        this.title = title != null ?
                title = TranslationManager.getInstance().getString(title) : title;
    }

    /**
     * Initializes this plugin.
     *
     * @param	name		Plugin name (used by Bookmarks).
     * @param	title		Plugin title (used in Windows with several sheets).
     * @param	icon		Icon to display.
     */
    public void init(String name, String title, Icon icon) {
        super.init(table);
        this.name = name;
        this.title = title != null ?
                title = TranslationManager.getInstance().getString(title) : title;
        this.icon = icon;
    }

    /**
     * Returns plugin id.
     *
     * @return 	Plugin id.
     */
    public String getPluginId() {
        return name;
    }

    /**
     * Returns those classes this plugin may be bound to.
     *
     * @return	Classes to bind to.
     */
    public Class[] getPluginBindings() {
        // Null means the plugin names no classes to bind to.
        return null;
    }

    /**
     * Returns the plugin version.
     *
     * @return 	Plugin version.
     */
    public String getPluginVersion() {
        return "1.0";
    }

    /**
     * Method that performs initialization steps on plugin.
     */
    public void initPlugin() {
    }

    /**
     * Returns icon.
     *
     * @return	Icon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Returns a small icon.
     *
     * @return	Small icon.
     */
    public Icon getSmallIcon() {
        return null;
    }

    /**
     * Returns title.
     *
     * @return	Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns this component.
     * @return	THIS
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Returns description.
     *
     * @return	Description
     */
    public String getDescription() {
        return "";
    }

    /**
     * Returns toolbar.
     * @return 	Toolbar, null by default.
     */
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * Returns Env with application specific configuration.
     *
     * @return	New Env with configuration data.
     */
    public Env getConfig() {
        // Table settings are stored under the concrete class name, so each subclass keeps its own
        // layout; the returned Env itself is always empty.
        TableManager.getInstance().storeTableSettings(this.getClass().getName(), table, true);
        return new Env();
    }

    /**
     * Sets application specific configuration. This method is usually called
     * before show().
     *
     * @param	env		New Env to use on application.
     */
    public void setConfig(Env env) {
        // Reads the settings stored by getConfig under the same class-name key.
        TableManager.getInstance().readTableSettings(this.getClass().getName(),
                null, table, true);
    }

    /**
     * Returns a list of classes this plugin may be bound to. It equals
     * getPluginBindings().
     * @return	Classes
     */
    public Class[] getBindings() {
        return null;
    }

    /**
     * Returns version of window.
     * @return	Version
     */
    public String getVersion() {
        return "1.0";
    }

    /**
     * Adds an entry. Does nothing by default.
     */
    public void add() {
    }

    /**
     * Marks selected rows as deleted, or in cell selection mode resets the
     * selected editable cells to their constraint values.
     */
    public void delete() {
        // Stops any running cell edit first, so the edited value is committed before rows are
        // marked or cells are reset.
        table.editingStopped(null);
        if (!table.isCellSelection()) {
            // Rows are only marked when the Delete action exists and is enabled, so a disabled
            // action blocks keyboard deletes as well.
            Action a = appContext.getAction("Delete");
            if (a != null && a.isEnabled()) {
                table.markSelectedRowsAsDeleted();
            }
        } else {
            // First check if any cells may be edited
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            AxxTableModel model = (AxxTableModel)table.getModel();
            Map constraints = table.getConstraints();
            CustomEditor ed = table.getCustomEditor();
            // Without constraints no cell is reset, but the selection is still cleared.
            if (constraints != null) {
                for (int i = 0; i < rows.length; i++) {
                    for (int j = 0; j < cols.length; j++) {
                        // Only cells the custom editor allows to be edited are reset, and only
                        // those whose column has a constraint.
                        if (ed.isCellEditable(rows[i], cols[j])) {
                            String col = table.getColumnName(cols[j]);

                            PropertyConstraint pc;
                            if ((pc = (PropertyConstraint)constraints.get(col)) != null) {
                                Object value = PropertyConstraint.getConstraintValue(pc);
                                // The model is addressed by column name, so the value follows the
                                // column even after the view columns are reordered.
                                model.setValueAt(value, col, rows[i]);
                            }
                        }
                    }
                }
            }
            // Clearing the selection fires the listener, which refreshes the status text and
            // action states.
            table.clearSelection();
        }
    }

    /**
     * Prints content. Does nothing by default.
     */
    public void print() {
    }

    /**
     * Removes all rows from table.
     */
    public void clear() {
        TableModel model = table.getModel();
        if (model instanceof AxxTableModel) {
            ((AxxTableModel)model).removeAll();
        }
    }

    /**
     * Copies selected cells.
     */
    public void copy() {
        table.copy();
    }

    /**
     * Pastes selected cells.
     */
    public void paste() {
        table.paste();
    }

    /**
     * Sets all rows/cols selected.
     */
    public void selectAll() {
        table.selectAll();
    }

    /**
     * Clears all selected rows/cols.
     */
    public void clearSelection() {
        table.clearSelection();
    }

    /**
     * Inverts selection.
     */
    public void invertSelection() {
        table.invertSelection();
    }

    /**
     * Will return true if someone has edited this window.
     *
     * @return	True if edited.
     */
    public boolean isEdited() {
        TableModel model = table.getModel();
        if (model instanceof AxxTableModel) {
            return ((AxxTableModel)model).hasChanges();
        }
        return false;
    }

    /**
     * Will be invoked when this window is reopened from an iconified state.
     */
    public void iconSelected() {
        showInfo();
    }

    /**
     * Shows some info about selection to the user.
     */
    protected void showInfo() {
        DesktopWindow app = DesktopWindow.getDesktopWindow(this);
        if (app != null) {
            int num = table.getSelectedRowCount();
            String text = "$ITEM_SELECTED";
            // With nothing selected the status shows the total row count, e.g. 0 selected of 12
            // rows shows the list text with 12; exactly one selected uses the singular text.
            if (num == 0) {
                num = table.getRowCount();
                text = "$ITEMS_IN_LIST";
            } else if (num != 1) {
                text = "$ITEMS_SELECTED";
            }
            app.setStatusText(TranslationManager.getInstance().getFormattedString(text,
                    new Object[]{new Integer(num)}));
        }
    }

    /**
     * Stops the command...
     */
    public void stop() {
    }

    /**
     * Toggles cell selection mode.
     */
    public void toggleCellSelection() {
        table.setCellSelection(!table.isCellSelection());
    }
    private ListSelectionListener selectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // Updates wait until the selection stops adjusting, so a drag selection refreshes the
            // status only once.
            if (!e.getValueIsAdjusting()) {
                showInfo();
                handleSelection();
            }
        }
    };

    /**
     * Refreshes content. Does nothing by default.
     */
    public void refresh() {
    }

    /**
     * Returns a DOM tree-node of window.
     *
     * @param	document	Document to use as factory.
     * @param   tag			DTD tag to use.
     * @return	TreeNode.
     */
    public Element getDOM(Document document, String tag) {
        TableModel model = table.getModel();
        if (model instanceof AxxTableModel) {
            return ((AxxTableModel)model).getDOM(document, tag);
        }
        return null;
    }

    /**
     * Returns an XML tag handler of window.
     *
     * @param   tag			DTD tag to use.
     * @return	XmlTagHandler.
     */
    public XmlTagHandler getXmlHandler(String tag) {
        TableModel model = table.getModel();
        if (model instanceof AxxTableModel) {
            return ((AxxTableModel)model).getXmlHandler(tag);
        }
        return null;
    }

    /**
     * Sets the application context and builds the table's popup menu.
     *
     * @param	context		Current application context.
     */
    public void setApplicationContext(ApplicationContext context) {
        // The context must be set before delete() or handleSelection() run, since both read
        // appContext.
        this.appContext = context;
        // The popup is rebuilt on every call and replaces the one the table had.
        AxxPopupMenu popup = new AxxPopupMenu(true);
        popup.add(context.getAction(CopyAction.class));
        popup.add(context.getAction(PasteAction.class));
        popup.addSeparator();
        popup.add(context.getAction(AddAction.class));
        popup.add(context.getAction(DeleteAction.class));
        popup.addSeparator();
        popup.add(context.getAction(RefreshAction.class));
        popup.addSeparator();
        popup.add(context.getAction(SelectAllAction.class));
        popup.add(context.getAction(ClearSelectionAction.class));
        popup.add(context.getAction(InvertSelectionAction.class));
        table.setPopupMenu(popup);
    }

    /**
     * Returns the application context.
     *
     * @return	Returns the application context.
     */
    public ApplicationContext getApplicationContext() {
        return appContext;
    }

    /**
     * Cuts selected cells. Does nothing by default.
     */
    public void cut() {
    }

    /**
     * Returns table object.
     *
     * @return	Active table object.
     */
    public AxxTable getTable() {
        return table;
    }

    /**
     * Handles activation of actions.
     */
    protected void handleSelection() {
        ApplicationContext context = getApplicationContext();
        try {
            // Copy, paste, invert and clear are enabled only while at least one row is selected.
            boolean flag = table.getSelectedRow() != -1;
            context.getAction(CopyAction.class).setEnabled(flag);
            context.getAction(PasteAction.class).setEnabled(flag);
            context.getAction(InvertSelectionAction.class).setEnabled(flag);
            context.getAction(ClearSelectionAction.class).setEnabled(flag);
        } catch (Throwable t) {
        }
    }
}
