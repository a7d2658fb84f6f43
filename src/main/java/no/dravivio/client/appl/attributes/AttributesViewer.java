/*
 * Shows a managed object's data in one of two cards of a CardLayout: a children table (hTable)
 * with one tab per group, or a vertical attribute table (vTable) for the addressed object.
 * handleAddress offers to save pending edits and builds a QueryEvent. It picks the card and queues
 * a Query on the background query thread. Query reads from an ITableProvider, fills per-group
 * ColumnSetup models kept in mocs or the attribute model, and hands each Swing update to
 * SwingUtilities.invokeLater. Saves run as a SaveOperation, on a second thread or inline. The
 * field mode is the card on show and prefMode the user's choice; copy, selection, constraints and
 * context lookups all branch on mode.
 */
package no.dravivio.client.appl.attributes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.attributes.cmd.OpenLinkAction;
import no.dravivio.client.appl.attributes.cmd.OpenLinkInNewWindowAction;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.AxxViewport;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.DockedWrapper;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.MouseGestureListener;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.GUIFactory;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxAttributeTableModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.TableWindow;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.gui.template.cmd.ClearSelectionAction;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.DeleteAction;
import no.dravivio.client.gui.template.cmd.InvertSelectionAction;
import no.dravivio.client.gui.template.cmd.PasteAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.HistoryEvent;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.IHistoryReceiver;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * Shows the attributes of a managed object, or of a managed object table. The viewer has two
 * views: one that shows the children in a table and one that shows the selected MO's attributes
 * in a table. Changes made in either view can be saved.
 */

public class AttributesViewer extends TableWindow implements IAddressable, ICustomUI,
        IHistoryReceiver, IContextProvider, IEditOperations, IFileOperations, IRefreshOperations,
        IDbOperations, ICleanUp {
    public static final String ATTRIBUTES = "Attributes";

    /**
     * Used both as a card name in panel and as a value of mode and prefMode; SELECTED below plays
     * the same double role.
     */
    public static final String CHILDREN = "Children";

    public static final String SELECTED = "Selected";

    /**
     * Key under which getConfig stores prefMode and setConfig reads it back.
     */
    public static final String MODE = "mode";

    /**
     * Key under which TableManager stores and restores vTable's column settings.
     */
    public static final String ATTRIB = "attributeTable";

    public static final String INFO = "info";

    /**
     * Key for the tab scroll bar's divider location in the saved configuration.
     */
    public static final String SPLIT = "split";

    public static final String SPLIT2 = "infoSplit";

    public static final String ALL = "All";

    /**
     * Window title applied by initUI and returned by getBaseTitle; setBaseTitle changes it but
     * does not retitle a window that is already open.
     */
    public String TITLE = ATTRIBUTES;

    /**
     * When non-null at setConfig time, a vTable selection listener runs this command with the
     * context store each time the selection settles on a row.
     */
    private String infoAction;

    /**
     * Holds this viewer under the ATTRIBUTES key, so commands run from infoAction can call back
     * into getContext.
     */
    private ContextStore context = new ContextStore();

    /**
     * Selected by setMode and setTempMode so that toggle buttons sharing this model show which
     * card is visible.
     */
    private JToggleButton.ToggleButtonModel childrenModel = new JToggleButton.ToggleButtonModel();

    private JToggleButton.ToggleButtonModel selectedModel = new JToggleButton.ToggleButtonModel();

    /**
     * Mode the user chose; Query always forces the event's mode back to this value, so it outlives
     * temporary switches made by setTempMode.
     */
    private String prefMode = SELECTED;

    /**
     * Card currently shown, which can differ from prefMode, for example CHILDREN for a table
     * object while prefMode stays SELECTED.
     */
    private String mode = SELECTED;

    private CardLayout cardLayout = new CardLayout();

    private JPanel panel = new JPanel(cardLayout);

    /**
     * The window's own table from getTable, shown on the CHILDREN card; its model is swapped per
     * tab by ColumnSetup.
     */
    private AxxTable hTable;

    private AxxTable vTable;

    /**
     * Serves as the tab strip of the children view: each page is named after a group, and the
     * selected name keys mocs.
     */
    private AxxTabScrollBar scrollBar;

    /**
     * Group name to ColumnSetup, filled by queryConstraints; clear empties the pages' models but
     * leaves the entries in place.
     */
    private HashMap mocs = new HashMap();

    /**
     * Name of the page whose ColumnSetup is applied to hTable; saveColumnSetup writes the layout
     * back to it, and null means there is nothing to write back.
     */
    private String lastPage = null;

    private OpThread opThread = new OpThread("Attributes.Query", 1); //background

    /**
     * Kept apart from opThread so that queued saves and queries each run in their own queue.
     */
    private OpThread saveThread = new OpThread("Attributes.Save", 1); //background

    /**
     * Maps each row map built by buildStringList to its child's row id; it is handed to
     * SaveOperation so edited rows can be traced back to their objects.
     */
    private HashMap rowMap = new HashMap();

    private JScrollPane hScrollPane;

    /**
     * While true, handleAddress and setObject refuse to start a new query and only beep or show a
     * message.
     */
    private boolean isSaving = false;

    private AxxPopupMenu popup = new AxxPopupMenu(true);

    /**
     * Model value under the last right-click release; openLink and openLinkInNewWindow read it as
     * an AttRef.
     */
    private Object popupCell;

    /**
     * Attribute that held the clicked link: the row id in the attribute model, otherwise the
     * column name.
     */
    private String popupColumn;

    /**
     * Provider id from the last address that named one explicitly; openLinkInNewWindow passes it
     * on when there is no MOID path.
     */
    private String providerId;

    /**
     * Last QueryEvent queued; refresh and save reuse it, and handleAddress prefers its provider
     * and groupBy over the address parameters.
     */
    private QueryEvent current = null;

    /**
     * One cell instance renders and edits both AttRef and TableRef values in both tables;
     * handleAddress gives it the MOID path of each new address.
     */
    private AxxAttRefCell link;

    /**
     * Attached only to an enclosing ClosePane when the frame is docked, so that leaving the pane
     * commits open cell edits.
     */
    private FocusListener focusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            // stop any editing when the docked pane loses focus
            hTable.editingStopped(null);
            vTable.editingStopped(null);
        }
    };

    private FocusListener tableFocusListener = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
            postAppFocus();
        }
    };

    /**
     * A right-click press selects what lies under the pointer; the release records the clicked
     * value and shows the popup. Both handlers first disable the two link actions, so a link
     * clicked earlier never leaves them enabled.
     */
    private MouseListener popupListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                Object source = e.getSource();
                appContext.setActionEnabled(new Class[]{
                        OpenLinkAction.class, OpenLinkInNewWindowAction.class
                }, false);
                if (source instanceof AxxTable) {
                    AxxTable table = (AxxTable) source;
                    Point p = e.getPoint();
                    int row = table.rowAtPoint(p);
                    int col = table.columnAtPoint(p);
                    if (!table.isRowSelected(row)) { //only mark row
                        table.setRowSelectionInterval(row, row);
                    } else if (table.isCellSelection()) { //mark cell
                        table.setColumnSelectionInterval(col, col);
                    }
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                Object source = e.getSource();
                appContext.setActionEnabled(new Class[]{
                        OpenLinkAction.class, OpenLinkInNewWindowAction.class
                }, false);
                if (source instanceof AxxTable) {
                    AxxTable table = (AxxTable) source;
                    Point p = e.getPoint();
                    int row = table.rowAtPoint(p);
                    int col = table.columnAtPoint(p);
                    // The view column is mapped to its model index because the visible order can
                    // differ from the model's order.
                    popupCell = table.getModel().getValueAt(row,
                            table.getColumnModel().getColumn(col).getModelIndex());
                    if (popupCell instanceof AttRef) {
                        appContext.setActionEnabled(new Class[]{
                                OpenLinkAction.class, OpenLinkInNewWindowAction.class
                        }, true);
                        TableModel model = table.getModel();
                        // In the vertical attribute model each row is one attribute, so its row id
                        // names it; in the children table the column does.
                        if (model instanceof AxxAttributeTableModel) {
                            popupColumn = (String) ((AxxAttributeTableModel) model).getRowId(row);
                        } else {
                            popupColumn = table.getColumnName(col);
                        }
                    }
                }
                // Shown for every right-click release, including those on a table's parent, even
                // when no link is under the pointer.
                popup.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    };

    /**
     * Watches vTable only: an empty selection disables copy, paste and the selection actions,
     * while a non-empty one re-enables them all except paste.
     */
    private ListSelectionListener selectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            if (vTable.getSelectedRow() == -1) {
                appContext.setActionEnabled(new Class[]{
                        CopyAction.class, PasteAction.class, InvertSelectionAction.class,
                        ClearSelectionAction.class
                }, false);
            } else {
                appContext.setActionEnabled(new Class[]{
                        CopyAction.class, InvertSelectionAction.class, ClearSelectionAction.class
                }, true);
            }
        }
    };
    /**
     * Business rule events name an attribute; its PropertyConstraint is looked up in the mode's
     * constraint map and updated, and then the visible table is repainted so the new state shows.
     */
    private PropertyChangeListener ruleListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            PropertyConstraint c = (PropertyConstraint) getConstraints().get(name);
            if (c != null) {
                if ((Object) e instanceof AttributeStateChangeEvent) {
                    boolean enabled = ((Boolean) e.getNewValue()).booleanValue();
                    c.setEnabled(enabled);
                } else if ((Object) e instanceof AccessibilityStateChangeEvent) {
                    int value = ((Integer) e.getNewValue()).intValue();
                    // Only bit value 2 of the accessibility state decides editability: 3 or 2
                    // gives editable, 1 or 0 gives read-only.
                    c.setEditable((value & 2) != 0);
                } else if ((Object) e instanceof AttributeValueChangeEvent) {
                    c.setDefaultValue(e.getNewValue());
                } else if ((Object) e instanceof AttributeVisibilityChangeEvent) {
                    // Visibility changes drive the same enabled flag as state changes.
                    boolean enabled = ((Boolean) e.getNewValue()).booleanValue();
                    c.setEnabled(enabled);
                }
            }
            if (mode.equals(SELECTED)) {
                vTable.repaint();
            } else {
                hTable.repaint();
            }
        }
    };

    public void initUI() {
        // Must run first, because the lines below use appContext and the actions it registers.
        initUI(AttributesViewerApplicationContext.ACTIONS);
        setTitle(TITLE);
        setAddressable(this);
        setLocation(200, 200);
        setSize(760, 472);
        // Add and Delete stay disabled until a finished Query applies the provider's table access
        // bits through setTableOperations.
        appContext.setActionEnabled(new String[]{
                "Add", "Delete"
        }, false);
        // Both worker threads start here and are ended only by cleanUp.
        opThread.start();
        saveThread.start();
        appContext.add("filename", "nofile");
        setCaptionIcon(ResourceService.getInstance().getImage("AttributesBrowser.gif"));

        scrollBar = new AxxTabScrollBar();
        // vTable is created before setModel so that both tables exist when hTable is taken from
        // the window.
        vTable = new AxxTable(1);
        setModel(new AxxTableModel());
        hTable = getTable();
        hTable.setAlternateForeground(true);
        vTable.setAlternateForeground(true);
        hTable.setShowCellFocus(true);
        vTable.setShowCellFocus(true);
        hScrollPane = getScrollPane();
        hScrollPane.setHorizontalScrollBar(scrollBar);
        // On a tab change the outgoing page's layout is stored under lastPage before the new
        // page's setup replaces hTable's columns; reversing the order would save the new page's
        // layout under the old name.
        scrollBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateTitle(CHILDREN);
                saveColumnSetup();
                updateColumnSetup();
            }
        });
        // The window's scroll pane is moved out of the window and into the card panel as the
        // CHILDREN card.
        remove(scrollPane);
        panel.add(scrollPane, CHILDREN);
        panel.add(new AxxScrollPane(vTable), SELECTED);
        addAppFocus(panel, true);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        hTable.installDefaultCells();
        vTable.installDefaultCells();
        vTable.installDefaultFocusListener();
        hTable.installDefaultFocusListener();
        vTable.addFocusListener(tableFocusListener);
        hTable.addFocusListener(tableFocusListener);
        link = new AxxAttRefCell(this);
        hTable.addRenderer(AttRef.class, link);
        hTable.addEditor(AttRef.class, link);
        hTable.addRenderer(TableRef.class, link);
        hTable.addEditor(TableRef.class, link);

        vTable.addRenderer(AttRef.class, link);
        vTable.addEditor(AttRef.class, link);
        vTable.addRenderer(TableRef.class, link);
        vTable.addEditor(TableRef.class, link);

        String[] POPUP = {
                "OpenLink", "OpenLinkInNewWindow", "Separator", "Separator", "Copy", "Paste",
                "Refresh", "Separator", "SelectAll", "ClearSelection", "InvertSelection"
        };
        GUIFactory.initPopup(popup, POPUP, null, appContext);
        hTable.addMouseListener(popupListener);
        // Listeners also go on each table's parent, so right-clicks and gestures in empty space
        // below the rows still work.
        hTable.getParent().addMouseListener(popupListener);
        vTable.addMouseListener(popupListener);
        vTable.getParent().addMouseListener(popupListener);
        vTable.getSelectionModel().addListSelectionListener(selectionListener);
        context.addContext(ATTRIBUTES, this);
        // Find the closePanel if present
        IFrame frame = getFrame();
        // Only a docked frame is searched; the walk climbs the ancestors of the content pane and
        // stops at the first ClosePane.
        if (frame instanceof DockedWrapper) {
            Container parent = getContentPane();
            while ((parent = parent.getParent()) != null) {
                if (parent instanceof ClosePane) {
                    ((ClosePane) parent).addFocusListener(focusListener);
                    break;
                }
            }
        }
        getViewMenu(viewMenu);
        // Gestures look up the navigation operations in appContext when they happen, not when the
        // listener is built.
        MouseGestureListener mouseGestureListener = new MouseGestureListener() {
            public void back() {
                INavigationOperations nav = (INavigationOperations) appContext
                        .get(INavigationOperations.class);
                nav.back();
            }

            public void forward() {
                INavigationOperations nav = (INavigationOperations) appContext
                        .get(INavigationOperations.class);
                nav.forward();
            }
        };
        vTable.addMouseListener(mouseGestureListener);
        vTable.getParent().addMouseListener(mouseGestureListener);
        hTable.addMouseListener(mouseGestureListener);
        hTable.getParent().addMouseListener(mouseGestureListener);
    }

    public void setBaseTitle(String title) {
        TITLE = title;
    }

    /**
     * Accepts ids of the form "Selected" plus one separator character and a field name, for
     * example "Selected.Name" with the row "speed" selected yields 'speed', while
     * "Selected.Description" yields that attribute's constraint description. The attribute comes
     * from the selected vTable row id or the selected hTable column. Any failure, such as no
     * selection or no constraint, is swallowed and the result is the empty value in quotes.
     */
    public String getContext(String id) {
        String value = "";
        try {
            if (id.startsWith(SELECTED)) {
                String field = id.substring(SELECTED.length() + 1);
                String col;
                if (mode.equals(SELECTED)) {
                    col = (String) ((AxxAttributeTableModel) vTable.getModel())
                            .getRowId(vTable.getSelectedRow());
                } else {
                    col = ((AxxTableModel) hTable.getModel())
                            .getColumnName(hTable.getSelectedColumn());
                }
                if (col != null) {
                    if (field.equals("Name")) {
                        value = col;
                    } else if (field.equals("Description")) {
                        value = ((PropertyConstraint) getConstraints().get(col)).getDescription();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "'" + value + "'";
    }

    /**
     * In the children view the constraints come from the ColumnSetup of the selected tab,
     * otherwise from vTable.
     */
    public Map getConstraints() {
        if (mode.equals(CHILDREN)) {
            String page = scrollBar.getSelectedName();
            ColumnSetup setup = (ColumnSetup) mocs.get(page);
            return setup.getConstraints();
        } else {
            return vTable.getConstraints();
        }
    }

    Runnable focus = new Runnable() {
        public void run() {
            hTable.requestFocus();
        }
    };

    /**
     * Changes both mode and prefMode, so the choice holds for later queries and is written out by
     * getConfig; selections are cleared so no selection carries over to the other card.
     */
    public void setMode(String mode) {
        vTable.clearSelection();
        hTable.clearSelection();
        cardLayout.show(panel, this.mode = this.prefMode = mode);
        if (mode.equals(CHILDREN)) {
            childrenModel.setSelected(true);
        } else if (mode.equals(SELECTED)) {
            selectedModel.setSelected(true);
            appContext.getAction(PasteAction.class).setEnabled(false);
        }
        updateTitle(mode);
    }

    /**
     * Only switches the card and title; mode and prefMode keep their values, so mode-based methods
     * still act on the previous table.
     */
    public void updateModePanel(String mode) {
        cardLayout.show(panel, mode);
        updateTitle(mode);
    }

    /**
     * Changes the card and mode but not prefMode; Query uses it to show the card a result needs.
     * Focus moves to the shown table only if the hidden one held it.
     */
    public void setTempMode(String mode) {
        vTable.clearSelection();
        hTable.clearSelection();
        cardLayout.show(panel, this.mode = mode);
        if (mode.equals(CHILDREN)) {
            childrenModel.setSelected(true);
            hTable.revalidate();
            if (vTable.hasFocus()) {
                hTable.requestFocus();
            }
        } else if (mode.equals(SELECTED)) {
            selectedModel.setSelected(true);
            vTable.revalidate();
            if (hTable.hasFocus()) {
                vTable.requestFocus();
            }
            appContext.getAction(PasteAction.class).setEnabled(false);
        }
        updateTitle(mode);
    }

    /**
     * The children title names the selected tab; the other title uses the label of the address's
     * MOID once a query exists, and "selected" before any query.
     */
    private void updateTitle(String mode) {
        if (mode.equals(CHILDREN)) {
            String tabName = scrollBar.getSelectedName();
            if (tabName != null) {
                setFileName("Viewing children for " + tabName);
            } else {
                setFileName("Viewing children");
            }
        } else {
            String name = null;
            if (current != null) {
                GUIMOID moid = GUIMOID.getInstance(address.getMOID());
                if (moid != null) {
                    name = moid.getLabel();
                }
            } else {
                name = "selected";
            }
            setFileName("Viewing " + name);
        }
    }

    /**
     * Running edits are stopped first so a half-typed cell value counts as a change. The dialog
     * result decides the outcome: 0 saves at once in this thread and continues, 2 cancels by
     * returning false, and any other result drops the changes and continues. With no changes it
     * returns true without asking.
     */
    private boolean askSaveChanges() {
        boolean saveChanges = false;
        if (mode.equals(CHILDREN)) {
            if (hTable.isEditing()) {
                hTable.editingStopped(null);
            }
            AxxTableModel model = (AxxTableModel) hTable.getModel();
            saveChanges = model.hasEditedRows() || model.hasAddedRows() || model.hasDeletedRows();
        } else {
            if (vTable.isEditing()) {
                vTable.editingStopped(null);
            }
            saveChanges = ((AxxAttributeTableModel) vTable.getModel()).getEditedRows().size() > 0;
        }
        if (saveChanges) {
            int result = appContext.showWarningDialog("Do you want to save the changes you made?",
                    0);
            if (result == 0) {
                saveInCurrentThread();
                return true;
            } else if (result == 2) {
                return false;
            }
        }
        return true;
    }

    public Address handleAddress(Address address) {
        super.handleAddress(address);
        // Nothing is loaded while both tables are hidden; the address is still returned unchanged.
        if (hTable.isVisible() || vTable.isVisible()) {
            if (isSaving) {
                Toolkit.getDefaultToolkit().beep();
                showMessageDialog("The Attributes Viewer is currently saving data.\n"
                        + "Please try again when the operation has finished.");
            } else {
                if (askSaveChanges()) {
                    String path = address.getPath();
                    Map map = address.getParameters();
                    String pId = (String) map.get("provider");
                    String groupBy = (String) map.get("groupBy");
                    String view = (String) map.get("view");
                    MOIDPath moidPath = address.getMOIDPath();
                    boolean isTable = false;
                    appContext.setContextSensitiveHelp(address, null, address.getMOID(),
                            appContext.getBaseContextId());
                    link.setMOIDPath(moidPath);
                    // An explicit provider is remembered for new-window links; without one, the
                    // manager provider grouped by MOC is used.
                    if (pId != null) {
                        providerId = pId;
                    }
                    if (pId == null) {
                        pId = "MANAGER";
                        groupBy = "MOC";
                    }
                    // Providers are looked up in Env under "TABLE.PROVIDER." plus the id, for
                    // example "TABLE.PROVIDER.MANAGER".
                    ITableProvider provider = (ITableProvider) Env.getInstance()
                            .getObject("TABLE.PROVIDER." + pId);
                    // Once any query has run, its provider and grouping win over those of the new
                    // address.
                    if (current != null) {
                        provider = current.provider;
                        groupBy = current.groupBy;
                    }
                    // With a MOID path, table-ness is judged from the last element; otherwise from
                    // the plain path.
                    if (moidPath != null) {
                        isTable = MgtUtil.getInstance().isTable(moidPath.getLast());
                    } else {
                        isTable = MgtUtil.getInstance().isTable(path);
                    }
                    QueryEvent event = new QueryEvent(this, provider, path, groupBy, isTable);
                    event.setProperties(prefMode, 0, 0, 0);
                    // Both views are emptied before the mode switch so the old object's data is
                    // never shown under the new title.
                    clearHTable();
                    clearVTable();
                    // Table objects and addresses with view=children open the children card;
                    // everything else opens the attribute card.
                    if (isTable || (view != null && view.equals("children"))) {
                        setMode(CHILDREN);
                    } else {
                        setMode(SELECTED);
                    }
                    setObject(event);
                }
            }
        }
        return address;
    }

    public void openLink() {
        MOID moid = ((AttRef) popupCell).getMoid();
        String protocol = address.getProtocol();
        if (moid != null && popupCell instanceof AttRef) {
            setAddress(new Address(protocol + "://" + moid.toString() + "?constraints="
                    + popupColumn));
        }
    }

    /**
     * Builds a Browser.Run command for a new window. With a MOID path, the linked object is
     * appended to that path; otherwise the address carries the provider id and the current
     * grouping. Any failure is reported in an exception dialog.
     */
    public void openLinkInNewWindow() {
        try {
            MOID moid = ((AttRef) popupCell).getMoid();
            QueryEvent event = current;
            MOIDPath path = address.getMOIDPath();
            String protocol = address.getProtocol();

            String cmd;
            cmd = "Browser.Run(address:'" + protocol + "://";
            if (path != null) {
                path.add(GUIMOID.getInstance(moid));
                cmd += path.toString() + "')";
            } else {
                cmd += moid.toString() + "?provider=" + providerId + ",groupBy=" + event.groupBy
                        + "')";
            }
            CommandManager.getInstance().execute(cmd, null);
        } catch (Exception e) {
            appContext.showExceptionDialog("Unable to launch a new window for the link", e);
        }
    }

    /**
     * A running query and open edits are stopped before anything else; while a save is in progress
     * nothing is queued and current keeps its old value.
     */
    private void setObject(QueryEvent event) {
        stop();
        if (event != null) {
            if (isSaving) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                OpThread opThread = this.opThread;
                current = event;
                opThread.addOp(new Query(event));
            }
        }
    }

    /**
     * Raised and lowered around a save so that navigation and queries are refused meanwhile.
     */
    public void setSaving(boolean set) {
        isSaving = set;
    }

    /**
     * Save changes to the current object on the save thread.
     */
    public void save() {
        save(current);
    }

    /**
     * Save changes for the given event on the save thread.
     *
     * @param event the {@link QueryEvent} to save the object with
     */
    public void save(QueryEvent event) {
        // Open cell edits are committed first so the queued SaveOperation sees them; mode tells it
        // which view's edits to write.
        hTable.editingStopped(null);
        vTable.editingStopped(null);
        this.saveThread.addOp(new SaveOperation(this, event, mode, vTable, hTable, rowMap));
    }

    /**
     * Run the save operation for the current object at once in the current thread.
     */
    public void saveInCurrentThread() {
        hTable.editingStopped(null);
        vTable.editingStopped(null);
        // Runs before returning, which lets askSaveChanges finish writing before the caller
        // reloads or closes the view.
        SaveOperation op = new SaveOperation(this, current, mode, vTable, hTable, rowMap);
        op.execute();
    }

    /**
     * The current object is re-queried only if the user did not cancel the save prompt.
     */
    public void refresh() {
        if (askSaveChanges()) {
            setObject(current);
        }
    }

    /**
     * Builds one new row holding every constraint's default value under its column id. The row is
     * appended to the children model and its business rule evaluated with the row's "Id" value. It
     * is then selected and editing starts from the first column.
     */
    public void add() {
        postAppFocus();
        hTable.editingStopped(null);
        ((AxxTableModel) hTable.getModel()).setMonitorAdd(true);
        OrderedMap map = new OrderedMap();
        Map constraints = getConstraints();
        Iterator iter = constraints.keySet().iterator();
        AxxTableModel model = (AxxTableModel) hTable.getModel();
        while (iter.hasNext()) {
            String columnId = (String) iter.next();
            PropertyConstraint pc;
            if ((pc = (PropertyConstraint) constraints.get(columnId)) != null) {
                Object value = PropertyConstraint.getConstraintValue(pc);
                map.put(columnId, value);
            }
        }
        model.addLast(map);
        int pos = model.indexOf(map);
        model.evaluateBusinessRule(map, map.get("Id"), pos);
        hTable.setRowSelectionInterval(pos, pos);
        hTable.setFocusedCell(pos, 0);
        hTable.editNextCell();
    }

    public void delete() {
        postAppFocus();
        super.delete();
    }

    /**
     * This and the two selection methods below act on hTable in the children view and on vTable
     * otherwise.
     */
    public void copy() {
        if (mode.equals(CHILDREN)) {
            hTable.copy();
        } else {
            vTable.copy();
        }
    }

    public void selectAll() {
        if (mode.equals(CHILDREN)) {
            hTable.selectAll();
        } else {
            vTable.selectAll();
        }
    }

    public void invertSelection() {
        if (mode.equals(CHILDREN)) {
            hTable.invertSelection();
        } else {
            vTable.invertSelection();
        }
    }

    /**
     * Writes hTable's current column layout back into the ColumnSetup of the page last applied; a
     * no-op until a page has been applied.
     */
    private void saveColumnSetup() {
        if (lastPage != null) {
            ColumnSetup setup = (ColumnSetup) mocs.get(lastPage);
            setup.update(hTable, lastPage);
        }
    }

    /**
     * Records the selected page as lastPage, then applies its column setup and constraints to
     * hTable and repaints the header.
     */
    private void updateColumnSetup() {
        ColumnSetup setup = (ColumnSetup) mocs.get(lastPage = scrollBar.getSelectedName());
        setup.set(hTable, lastPage);
        hTable.setConstraints(setup.getConstraints());
        hTable.getTableHeader().repaint();
    }

    /**
     * Stores prefMode rather than mode, so a temporary card switch is never persisted; the current
     * tab's layout and vTable's settings are saved as a side effect.
     */
    public Env getConfig() {
        Env env = new Env();
        env.set(MODE, this.prefMode);
        env.set(SPLIT, new Integer(scrollBar.getDividerLocation()));
        saveColumnSetup();
        TableManager.getInstance().storeTableSettings(ATTRIB, this.vTable, true);
        return env;
    }

    public void setConfig(Env env) {
        super.setConfig(env);
        // Defaults to SELECTED, and to a divider location of 350, when the configuration has no
        // value.
        this.prefMode = this.mode = env.getString(MODE, SELECTED);
        TableManager.getInstance().readTableSettings(ATTRIB, null, this.vTable, true);

        scrollBar.setDividerLocation(env.getInt(SPLIT, 350));
        setMode(this.mode);
        if (infoAction != null) {
            this.vTable.getSelectionModel()
                    .addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            if (!e.getValueIsAdjusting()
                                    && AttributesViewer.this.vTable.getSelectedRow() != -1) {
                                CommandManager.getInstance().execute(infoAction, context);
                            }
                        }
                    });
        }
    }

    /**
     * The vTable edit is cancelled, while the hTable edit is stopped.
     */
    public void stop() {
        this.opThread.cancelCurrent(false);
        this.vTable.editingCanceled(null);
        this.hTable.editingStopped(null);
    }

    /**
     * Empties both views and removes every tab.
     */
    public void clear() {
        clearHTable();
        clearVTable();
        this.scrollBar.removeAllPages();
    }

    /**
     * Empties the model of each page currently on the scroll bar; entries in mocs for other groups
     * are left alone.
     */
    private void clearHTable() {
        String[] pages = this.scrollBar.getPageNames();
        if (pages != null) {
            for (int i = 0; i < pages.length; i++) {
                ((ColumnSetup) mocs.get(pages[i])).getModel().removeAll();
            }
        }
    }

    private void clearVTable() {
        ((AxxAttributeTableModel) this.vTable.getModel()).removeAll();
    }

    public void clearSelection() {
        this.vTable.clearSelection();
        this.hTable.clearSelection();
    }

    /**
     * Always false, so this viewer never holds up a history change.
     */
    public boolean currentWillChange(HistoryEvent e) {
        return false;
    }

    /**
     * The mode stored in the history event is restored before re-querying, although Query then
     * resets the event's mode to prefMode.
     */
    public void back(HistoryEvent e) {
        QueryEvent event = (QueryEvent) e;
        mode = event.mode;
        setObject(event);
    }

    public void forward(HistoryEvent e) {
        QueryEvent event = (QueryEvent) e;
        mode = event.mode;
        setObject(event);
    }

    /**
     * Bit value 1 enables Add and bit value 2 enables Delete, for example 3 enables both and 2
     * only Delete.
     */
    private void setTableOperations(int access) {
        appContext.setActionEnabled("Add", (access & 1) != 0);
        appContext.setActionEnabled("Delete", (access & 2) != 0);
    }

    /**
     * Runs on opThread; every Swing update is passed to SwingUtilities.invokeLater, and the loops
     * check isCancelled so stop can end a long load early.
     */
    class Query extends Operation {
        private QueryEvent event;

        /**
         * Selects the tab at the event's page index once the pages exist.
         */
        private Runnable setPage = new Runnable() {
            public void run() {
                scrollBar.setSelectedIndex(event.page);
                scrollBar.revalidate();
            }
        };

        private Runnable setMode = new Runnable() {
            public void run() {
                setTempMode(event.mode);
            }
        };

        public Query(QueryEvent event) {
            this.event = event;
        }

        public Object execute() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setStatusProgress(0);
                    hTable.setViewText(AxxViewport.WAITTEXT);
                    vTable.setViewText(AxxViewport.WAITTEXT);
                }
            });
            // The outgoing page's layout is saved before lastPage is reset, because
            // queryConstraints is about to rebuild the pages.
            saveColumnSetup();
            lastPage = null;
            appContext.getAction(StopAction.class).setEnabled(true);
            appContext.getAction(AddAction.class).setEnabled(false);
            appContext.getAction(DeleteAction.class).setEnabled(false);
            // After this step event.mode always equals prefMode.
            if (prefMode != event.mode) {
                event.mode = prefMode;
            }
            // Table objects are always shown in the children view, whatever the preferred mode.
            if (event.mode.equals(CHILDREN) || event.isTable) {
                if (event.isTable) {
                    event.mode = CHILDREN;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setStatusProgress(3);
                    }
                });
                clearHTable();
                if (event.isTable) {
                    SwingUtilities.invokeLater(setMode);
                    buildTable(event.query);
                } else {
                    // A null or empty child list drops to the attribute view, so an object without
                    // children still shows its own attributes.
                    List list = (List) event.provider.getPropertyList(event.query);
                    if (list != null && (list.size() > 0 || event.isTable)) {
                        SwingUtilities.invokeLater(setMode);
                        queryConstraints(event, list);
                        SwingUtilities.invokeLater(setPage);
                        buildStringList(list);
                    } else {
                        event.mode = SELECTED;
                    }
                }
                hTable.setViewText(null);
                appContext.getDesktopWindow().setMainFocus(hTable);
            }
            // Also reached when the children branch above fell back to SELECTED.
            if (event.mode.equals(SELECTED)) {
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setStatusProgress(5);
                        }
                    });
                    clearVTable();
                    // Constraints are set before rows are added so each row is shown with its own
                    // constraint.
                    Map c = event.provider.getConstraints(event.query);
                    vTable.setConstraints(c);
                    Map map = event.provider.getAttributes(event.query, false);
                    AxxAttributeTableModel model = (AxxAttributeTableModel) vTable.getModel();
                    IBusinessRule rule = event.provider.getBusinessRule(event.query);
                    model.setBusinessRule(rule);
                    if (rule != null) {
                        rule.addPropertyChangeListener(ruleListener);
                    }
                    model.clearMarkedRows();
                    // Progress is rows done over total, for example 5 of 20 attributes gives 25.
                    int num = map.size(), soFar = 0;
                    Iterator i = map.keySet().iterator();
                    while (i.hasNext() && !this.isCancelled()) {
                        String key = (String) i.next();
                        PropertyConstraint pc = (PropertyConstraint) c.get(key);
                        // Attributes whose constraint is invisible go in as hidden rows;
                        // attributes without a constraint are shown; the groupBy attribute is left
                        // out either way.
                        if (pc != null && !pc.isVisible()) {
                            if (pc != null && !pc.isVisible() && !key.equals(event.groupBy)) {
                                Object value = map.get(key);
                                model.addInvisible(key, value);
                            }
                        } else if (!key.equals(event.groupBy)) {
                            Object value = map.get(key);
                            model.add(key, value);
                        }
                        soFar++;
                        final int progress = (int) ((double) soFar / (double) num * 100.0);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                setStatusProgress(progress);
                            }
                        });
                    }
                    if (rule != null) {
                        model.evaluateBusinessRule();
                    }
                    SwingUtilities.invokeLater(setMode);
                    appContext.getDesktopWindow().setMainFocus(vTable);
                } catch (Throwable t) {
                    Logger.getLogger().error("Unable to get attributes. " + t);
                    appContext
                            .showErrorDialog("Unable to get attributes.\nSee the log for more information");
                }
            }
            // The final step on the event thread clears the wait texts and sets Add and Delete
            // from the provider's table access bits for this query.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setStatusProgress(100);
                    hTable.setViewText(null);
                    vTable.setViewText(null);
                    setTableOperations(event.provider.getTableConstraints(event.query));
                }
            });
            appContext.getAction(StopAction.class).setEnabled(false);
            return SUCCESS;
        }

        /**
         * getGroups maps each group to its attribute constraints. Each group gets a tab and a new
         * ColumnSetup whose model filter admits only the visible attributes. The model is a
         * ChildrenTableModel for child lists and an AxxMBTableModel for table objects.
         */
        private void queryConstraints(QueryEvent event, List list) {
            Map map = event.provider.getGroups(event.query, list);
            ColumnSetup first = null;
            scrollBar.removeAllPages();
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String group = (String) iter.next();
                Filter filter = new Filter(0);
                Map c = (Map) map.get(group);
                Iterator iter2 = c.keySet().iterator();
                while (iter2.hasNext()) {
                    Object key = iter2.next();
                    PropertyConstraint pc = (PropertyConstraint) c.get(key);
                    if (pc.isVisible()) {
                        filter.put(key, null);
                    }
                }
                scrollBar.addPage(group);
                ColumnSetup setup;
                if (!event.isTable) {
                    ChildrenTableModel model = new ChildrenTableModel();
                    model.setFilter(filter);
                    mocs.put(group, setup = new ColumnSetup(model));
                } else {
                    AxxMBTableModel model = new AxxMBTableModel();
                    model.setFilter(filter);
                    mocs.put(group, setup = new ColumnSetup(model));
                }
                if (first == null) {
                    first = setup;
                }
                setup.setConstraints(c);
            }
        }

        /**
         * Loads a table object into the model of the group the provider names. Editing and add
         * monitoring are off during the load. A failed load is logged and the rows read so far are
         * kept, and business rules run after loading either way.
         */
        private void buildTable(String query) {
            setMonitorAdd(false);
            hTable.setEditable(false);
            rowMap.clear();
            String group = event.provider.getTableGroup(query);
            queryConstraints(event, null);
            SwingUtilities.invokeLater(setPage);
            ColumnSetup columnSetup = (ColumnSetup) mocs.get(group);
            AxxMBTableModel model = (AxxMBTableModel) columnSetup.getModel();
            try {
                MOIDPath path = address.getMOIDPath();
                MOID moid = (path != null) ? path.getLast() : address.getMOID();
                model.setMOID(moid);
                model.load(AttributesViewer.this);
            } catch (Throwable t) {
                Logger.getLogger().error("Unable to read table " + event.query, t);
            }
            model.evaluateBusinessRules();
            setMonitorAdd(true);
            hTable.setEditable(true);
        }

        /**
         * Besides flagging cancellation, stops an AxxMBTableModel load if hTable is showing such a
         * model.
         */
        public void cancel() {
            super.cancel();
            TableModel model = hTable.getModel();
            if (model instanceof AxxMBTableModel) {
                ((AxxMBTableModel) model).stop();
            }
        }

        /**
         * Fetches each child's attributes and places its row in the model of the group named by
         * its groupBy value. That value is kept out of the row itself. Each row is recorded in
         * rowMap under its child id.
         */
        private void buildStringList(List list) {
            AxxTableModel model = null;
            OrderedMap line;
            Map map, modelsEvaluated = new HashMap();
            Iterator iter = list.iterator();
            String rowId;
            int num = list.size(), soFar = 0;
            setMonitorAdd(false);
            hTable.setEditable(false);
            rowMap.clear();
            while (iter.hasNext() && !this.isCancelled()) {
                rowId = (String) iter.next();
                map = event.provider.getAttributes(rowId, false);
                if (map != null) {
                    line = new OrderedMap();
                    rowMap.put(line, rowId);
                    Iterator j = map.keySet().iterator();
                    while (j.hasNext()) {
                        String key = (String) j.next();
                        Object value = map.get(key);
                        if (!key.equals(event.groupBy)) {
                            line.put(key, value);
                        } else {
                            model = ((ColumnSetup) mocs.get(value)).getModel();
                            // Serves as a set of the groups that received rows, so business rules
                            // run once per touched model.
                            modelsEvaluated.put(value, value);
                        }
                    }
                    model.add(line);
                    soFar++;
                    // Progress counts children, for example 3 of 12 children gives 25.
                    final int progress = (int) ((double) soFar / (double) num * 100.0);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setStatusProgress(progress);
                        }
                    });
                } else {
                    log.debug("No properties!");
                }
            }
            Iterator iterat = modelsEvaluated.keySet().iterator();
            while (iterat.hasNext()) {
                //Iterate over all the models and let them check for changes
                ((ColumnSetup) mocs.get(iterat.next())).getModel().evaluateBusinessRules();
            }
            setMonitorAdd(true);
            hTable.setEditable(true);
        }
    }

    /**
     * Applies the flag to the model of every ColumnSetup in mocs, not only the visible tab.
     */
    private void setMonitorAdd(boolean enable) {
        Iterator iter = mocs.values().iterator();
        while (iter.hasNext()) {
            ((ColumnSetup) iter.next()).getModel().setMonitorAdd(enable);
        }
    }

    /**
     * Opening from a location does nothing in this viewer.
     */
    public void open(String location) {
    }

    /**
     * The location is ignored; the current object is saved on the save thread.
     */
    public void save(String location) {
        save();
    }

    /**
     * The user is offered to save before closing, but a cancel answer does not stop the close.
     */
    public void windowClosing() {
        askSaveChanges();
        super.windowClosing();
    }

    public void load(Object source) {
    }

    /**
     * Always false; pending edits are detected by askSaveChanges from the table models.
     */
    public boolean isEdited() {
        return false;
    }

    public String getBaseTitle() {
        return TITLE;
    }

    /**
     * Ends both worker threads after the base clean-up.
     */
    public void cleanUp() {
        super.cleanUp();
        this.opThread.endThread();
        this.saveThread.endThread();
    }

    /**
     * Offers to save and then empties both views and removes all tabs.
     */
    public void pageWillBecomeInvisible() {
        askSaveChanges();
        clear();
    }
}
