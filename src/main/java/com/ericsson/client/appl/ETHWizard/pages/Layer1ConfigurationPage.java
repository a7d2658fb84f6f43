/*
 * Wizard page where the user either creates a new Layer 1 connection or edits existing ones in a
 * table. pageInit builds the panel, fills the table with one row per connection from
 * NewLayer1Connection.getAll(), and prepares two connection objects, one for each choice. Both
 * radio buttons share one item listener. It enables or disables the table and sets
 * "L1_MANIPULATE_TASK" to 1 for modify or 0 for create. Each finished Link Loss Forward edit
 * toggles that row in the model's edited-row map. updateL1Selection then rebuilds the modify
 * connection's instances from that map, and an empty map adds a page error. When the page hides,
 * the chosen connection is stored under "SelectedConnectionOverview".
 */
package com.ericsson.client.appl.ETHWizard.pages;

import com.ericsson.client.appl.ETHWizard.abstractPages.NewLayer1ConnectionPage;
import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.NewLayer1Connection;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.gui.WzBooleanRendererEditor;
import com.ericsson.client.appl.gui.WzComboTableCell;
import com.ericsson.client.appl.gui.WzConnectionList;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.AxxRadioButton;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;

@PluginData(id = "LAYER1_CFGSELECTION")
public class Layer1ConfigurationPage extends NewLayer1ConnectionPage implements WzConnectionList.PrereqChecker {

    /**
     * The button labels also serve as connection names, and the selection listener compares a
     * button's text against them to tell which radio fired.
     */
    private static final String MODIFY_EXIST_L1_CONNECTION_BTN_TEXT = "Modify existing Layer 1 Connection";
    private static final String CREATE_L1_CONNECTION_BTON_TEXT = "Create new Layer 1 Connection";

    /**
     * Created in initCreateL1Group and initModifyL1Group, so pageInit must have run before
     * pageWillBecomeInvisible reads createNewLayer1Btn.
     */
    private AxxRadioButton createNewLayer1Btn;
    private AxxRadioButton modifyLayer1Btn;

    /**
     * Kept across pageInit calls: a later call clears and reuses it instead of building a new
     * panel.
     */
    private JPanel center = null;
    private ButtonGroup selectionRadioGroup = null;
    private WzTable l1Table = null;
    
    /**
     * Header icons for the column whose model index equals sortColumn: UP when ascending, DOWN
     * otherwise.
     */
    private static final Icon UP = ResourceService.getInstance().getImage("tiny/Sort_up.gif");
    private static final Icon DOWN = ResourceService.getInstance().getImage("tiny/Sort_down.gif");

    // Selected Layer1 Connections
    private NewLayer1Connection createLayer1Con;
    /**
     * Parent for the modify choice: it holds one child instance per edited table row, and its own
     * fields are copied from the first child.
     */
    private NewLayer1Connection selectedLayer1Con;
    private ExistL1TableModel l1TableMode = null;

    /**
     * -1 matches no model column index, since those start at 0, so while it stays -1 every header
     * cell has its icon cleared.
     */
    private int sortColumn = -1;
    private boolean ascending = true;
    /**
     * One listener shared by both radio buttons; it tells them apart by button text.
     */
    private ItemListener l1ManipulateItemListener = new L1ManipulateSelectionListener();

    /**
     * These labels are at once the model's column names, the keys of each row map and the names
     * passed to getColumn, so all three must use the same value. The model is built in pageInit,
     * after the constructor may have replaced them, so they stay consistent.
     */
    private String L1_PORT1_HEADER = "Interface - Port1";
    private String L1_PORT2_HEADER = "Interface - Port2";
    private String FAULT_PORT1_TO_PORT2 = "Fault Prop Port1 - Port2";
    private String FAULT_PORT2_TO_PORT1 = "Fault Prop Port2 - Port1";
    
    /**
     * Read once per page instance during field initialization, before the constructor body runs,
     * so the header choice below is fixed for the page's lifetime.
     */
    private Boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
    
    /**
     * Passes the page id, localized title and description, icons and a help id built from a prefix
     * plus the page key. Then, with auto switch-port assignment, it shortens the labels, for
     * example "Interface - Port1" becomes "Interface 1".
     */
    public Layer1ConfigurationPage() {
    	super("L1CFGSELECTION", tm.getString("$WIZARD.LANG_LAYER1_SELECTION_NAME"), tm.getString("$WIZARD.LANG_ETHWIZARD_LAYER1_SELECT_DESCRIPTION"), "64x64/NeConfig.gif", "16x16/NeConfig.gif", tm.getString("$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX") + tm.getString("L1CFGSELECTION"), false, true);
        if(isAutoSwPortAssignmentSupported) {
            L1_PORT1_HEADER = "Interface 1";
            L1_PORT2_HEADER = "Interface 2";
            FAULT_PORT1_TO_PORT2 = "Fault Prop 1-2";
            FAULT_PORT2_TO_PORT1 = "Fault Prop 2-1";
        }
    }

    /**
     * Order matters: initExistL1Table must run before initModifyL1Group, which wraps l1Table in a
     * scroll pane, and the ButtonGroup must exist before either group adds its radio button.
     */
    public void pageInit() {
        if (center != null) {
            center.removeAll();
        } else {
            center = new WzPanel();
        }

        addCenter(center);
        initExistL1Table();

        selectionRadioGroup = new ButtonGroup();
        // Grid rows 10 and 15 put the create group above the modify group; only the modify group
        // has vertical weight 1.0, so it takes the spare height for the table.
        center.add(initCreateL1Group(), new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        center.add(initModifyL1Group(), new GridBagConstraints(0, 15, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Identifies the EPL service table under the current RID; updateL1Selection builds the
        // same MOID for each child connection.
        MOID l1TableMoid = new MOID(AxxMBTable.class.getName(), "TableOfAllEplServices44FP.EplService", AbstractDataComponent.getRID());

        // The create choice starts in CONFIGURED state, while the modify choice and its children
        // use COMMITED.
        createLayer1Con = new NewLayer1Connection(l1TableMoid, CREATE_L1_CONNECTION_BTON_TEXT, "CREATEL1CON", AbstractDataComponent.ConfigState.CONFIGURED);
        selectedLayer1Con = new NewLayer1Connection(l1TableMoid, MODIFY_EXIST_L1_CONNECTION_BTN_TEXT, "MODIFYL1CON", AbstractDataComponent.ConfigState.COMMITED);

        // Lets the modify connection carry the per-row child instances that updateL1Selection
        // fills.
        selectedLayer1Con.setMultipleInstances(true);
    }

    /*
    * Called just before this page becomes invisible. Stores the chosen
    * connection (new or modified) in the wizard engine.
    */
    public void pageWillBecomeInvisible() {
        set("SelectedConnectionOverview", createNewLayer1Btn.isSelected() ? createLayer1Con : selectedLayer1Con);
    }

    /**
     * Builds a transparent panel holding the bold create radio, wired to the shared listener and
     * added to the radio group.
     */
    private JPanel initCreateL1Group() {

        JPanel createL1 = new JPanel(new GridBagLayout());
        createL1.setLayout(new GridBagLayout());
        createL1.setOpaque(false);

        createNewLayer1Btn = new AxxRadioButton(CREATE_L1_CONNECTION_BTON_TEXT, false);
        createNewLayer1Btn.setFont(createNewLayer1Btn.getFont().deriveFont(Font.BOLD));
        createNewLayer1Btn.addItemListener(l1ManipulateItemListener);
        createL1.add(createNewLayer1Btn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        selectionRadioGroup.add(createNewLayer1Btn);
        return createL1;
    }

    /**
     * Builds the modify radio plus the existing-connection table in a scroll pane set 20 pixels
     * below it; l1Table must already exist.
     */
    private JPanel initModifyL1Group() {

        JPanel modifyL1 = new JPanel(new GridBagLayout());
        modifyL1.setLayout(new GridBagLayout());
        modifyL1.setOpaque(false);

        modifyLayer1Btn = new AxxRadioButton(MODIFY_EXIST_L1_CONNECTION_BTN_TEXT, false);
        modifyLayer1Btn.addItemListener(l1ManipulateItemListener);
        modifyLayer1Btn.setFont(modifyLayer1Btn.getFont().deriveFont(Font.BOLD));
        modifyL1.add(modifyLayer1Btn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        selectionRadioGroup.add(modifyLayer1Btn);

        JScrollPane availableL1Pane = new WzScrollPane(l1Table);
        modifyL1.add(availableL1Pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
        return modifyL1;
    }

    private void initExistL1Table() {

        l1Table = new WzTable();
        l1TableMode = new ExistL1TableModel(mgr, "L1Modify", null);
        l1Table.setModel(l1TableMode);

        // Tooltips line up with columns by position in model order: the two interface columns get
        // none, then Link Loss Forward, Fault Prop 1-2 and Fault Prop 2-1.
        TooltipsUtil.addTooltipsOnTable(l1Table, new String[] { null, null, tm.getString("$EthernetWizardTooltips.LANG_LAYER1_COLUMN_LINK_LOSS_FORWARD_TOOLTIP"), tm.getString("$EthernetWizardTooltips.LANG_LAYER1_COLUMN_FAULT_PROP_1_2_TOOLTIP"),
                tm.getString("$EthernetWizardTooltips.LANG_LAYER1_COLUMN_FAULT_PROP_2_1_TOOLTIP") });

        JTableHeader header = l1Table.getTableHeader();
        Font boldFont = header.getFont().deriveFont(Font.BOLD);

        // Set TableHeader to show sorting-arrows
        TableCellRenderer headerRenderer = header.getDefaultRenderer();
        // Wraps the default header renderer so headers keep their look but are drawn in bold and
        // can show a sort arrow.
        header.setDefaultRenderer(new Layer1TableCellRender(headerRenderer, boldFont));

        // Set width of table columns
        l1Table.autoResizeColumns();

        // The boolean and combo renderers are bound to the model; the same combo instance renders
        // and edits both interface columns.
        AxxBooleanRendererEditor boolRender = new WzBooleanRendererEditor(l1TableMode);

        AxxComboTableCell combRender = new WzComboTableCell(l1TableMode);

        //Add Table Cell Renderer
        l1Table.getColumn(L1_PORT1_HEADER).setCellRenderer(combRender);
        l1Table.getColumn(L1_PORT1_HEADER).setCellEditor(combRender);
        l1Table.getColumn(L1_PORT2_HEADER).setCellRenderer(combRender);
        l1Table.getColumn(L1_PORT2_HEADER).setCellEditor(combRender);
        l1Table.getColumn ("Link Loss Forward").setCellRenderer(boolRender);
        l1Table.getColumn(("Link Loss Forward")).setCellEditor(new AxxBooleanRendererEditor());
        // Only the Link Loss Forward editor reports finished edits, through
        // LLFPropertyChangeListener, so only edits in that column mark a row as edited.
        l1Table.getColumn(("Link Loss Forward")).getCellEditor().addCellEditorListener(new LLFPropertyChangeListener());

        l1Table.getColumn(FAULT_PORT1_TO_PORT2).setCellEditor(combRender);
        l1Table.getColumn(FAULT_PORT2_TO_PORT1).setCellRenderer(combRender);

        // Stays disabled until the modify radio is chosen; the listener enables it.
        l1Table.setEnabled(false);

        // Adds one row per existing connection, in the order getAll returns them.
        List<NewLayer1Connection> l1Connections = NewLayer1Connection.getAll();
        for (NewLayer1Connection l1Con : l1Connections) {
            l1TableMode.add(fetchRow(l1Con));
        }
    }

    /**
     * Column order here sets the model indices used by the tooltips and the header renderer; only
     * Link Loss Forward is added with true as its second argument.
     */
    private class ExistL1TableModel extends WzTableModel {

        public ExistL1TableModel(WFEngine mgr, String tableId, Filter filter) {
            super(mgr, tableId, filter);
            initHeader();
        }

        private void initHeader() {
        	addColumn(L1_PORT1_HEADER, false, String.class);
            addColumn(L1_PORT2_HEADER, false, String.class);
            addColumn("Link Loss Forward", true, Boolean.class);
            addColumn(FAULT_PORT1_TO_PORT2, false, AxxEnum.class);
            addColumn(FAULT_PORT2_TO_PORT1, false, AxxEnum.class);
        }
    }

    /**
     * Builds a row keyed by column name. The interface columns hold AxxEnum values from
     * getPortConnectDescription, the others hold the connection's own values, and a column
     * matching no label gets no entry.
     */
    private Map<String, Object> fetchRow(NewLayer1Connection l1con) {

        Map<String, Object> row = new HashMap<>();

        for (String column : l1TableMode.getColumnNames()) {
            if (column.equals(L1_PORT1_HEADER)) {
                row.put(column, getPortConnectDescription(l1con.getSwPort1()));
            }
            if (column.equals(L1_PORT2_HEADER)) {
                row.put(column, getPortConnectDescription(l1con.getSwPort2()));
            }
            if (column.equals("Link Loss Forward")) {
                row.put(column, l1con.getLinkLossForward());
            }
            if (column.equals(FAULT_PORT1_TO_PORT2)) {
                row.put(column, l1con.getFaultPropIF1toIF2());
            }
            if (column.equals(FAULT_PORT2_TO_PORT1)) {
                row.put(column, l1con.getFaultPropIF2toIF1());
            }
        }

        return row;
    }

    /**
     * Called after every Link Loss Forward edit and when modify is chosen; it rebuilds the child
     * list from scratch, so clearing it first keeps rows that are no longer edited from lingering.
     */
    private void updateL1Selection() {

        // Retreive data from the table and add the changed layer 1 configuration
        // to the selected layer 1 configuration.

        selectedLayer1Con.getInstances().clear();

        if (!l1TableMode.getEditedRows().isEmpty()) {

            MOID l1TableMoid = new MOID(AxxMBTable.class.getName(), "TableOfAllEplServices44FP.EplService", AbstractDataComponent.getRID());

            // Each edited-row value is the row map stored by LLFPropertyChangeListener, keyed by
            // the same labels that fetchRow used.
            for (Object rowDataObj : l1TableMode.getEditedRows().values()) {

                NewLayer1Connection conn = new NewLayer1Connection(l1TableMoid, MODIFY_EXIST_L1_CONNECTION_BTN_TEXT, "MODIFYL1CON", AbstractDataComponent.ConfigState.COMMITED);

                Map rowData = (Map)rowDataObj;
                AxxEnum port1 = (AxxEnum)rowData.get(L1_PORT1_HEADER);
                AxxEnum port2 = (AxxEnum)rowData.get(L1_PORT2_HEADER);

                // Children get the enum's description text. For a port numbered 2 on an interface
                // with text T, that is "T - 2" without auto assignment, or just "T" with it.
                conn.setSwPort1(port1.getDescription());
                conn.setSwPort2(port2.getDescription());

                conn.setLinkLossForward(rowData.get("Link Loss Forward"));
                conn.setFaultPropIF1toIF2((AxxEnum)rowData.get(FAULT_PORT1_TO_PORT2));
                conn.setFaultPropIF2toIF1((AxxEnum)rowData.get(FAULT_PORT2_TO_PORT1));

                selectedLayer1Con.getInstances().add(conn);
            }

            // Update parent object with first child values
            selectedLayer1Con.setSwPort1(selectedLayer1Con.getInstances().get(0).getSwPort1());
            selectedLayer1Con.setSwPort2(selectedLayer1Con.getInstances().get(0).getSwPort2());
            selectedLayer1Con.setLinkLossForward(selectedLayer1Con.getInstances().get(0).getLinkLossForward());
            selectedLayer1Con.setFaultPropIF1toIF2(selectedLayer1Con.getInstances().get(0).getFaultPropIF1toIF2());
            selectedLayer1Con.setFaultPropIF2toIF1(selectedLayer1Con.getInstances().get(0).getFaultPropIF2toIF1());

            // Clearing the errors undoes the generic error added in the else branch, so Next is
            // enabled again once at least one row is edited.
            getErrors().clear();
            set("L1_MANIPULATE_TASK", 1);

        } else {
            addError(getId()); // Adds generic error which means the "Next"
            // button is disabled
        }

        // Ensuring that the table is not just repainted while waiting for
        // additional mouse events.
        SwingUtilities.invokeLater(new Runnable() {
            // Repaints later on the event thread so the table shows the new cell values.
            public void run() {
                l1Table.repaint();
            }
        });
    }

    /**
     * Reacts only to the button that became selected; the button losing selection also fires, but
     * its isSelected() is false, so it is ignored.
     */
    private class L1ManipulateSelectionListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            AxxRadioButton button = (AxxRadioButton) e.getSource();

            // Does nothing if the table has not been built yet.
            if (l1Table != null) {
                if (button.getText().equals(MODIFY_EXIST_L1_CONNECTION_BTN_TEXT) && button.isSelected()) {

                    set("L1_MANIPULATE_TASK", 1);
                    l1Table.setEnabled(true);
                    l1Table.setEditable(true);
                    // Runs at once so that choosing modify with no edited rows adds the error and
                    // blocks Next.
                    updateL1Selection();

                } else if (button.getText().equals(CREATE_L1_CONNECTION_BTON_TEXT) && button.isSelected()) {

                    l1Table.setEnabled(false);
                    l1Table.setEditable(false);
                    // Create needs no table edits, so any error left by the modify path is
                    // cleared.
                    getErrors().clear();
                    set("L1_MANIPULATE_TASK", 0);
                }
            }
        }
    }

    /**
     * Header renderer that delegates to the original renderer and then sets or clears the sort
     * icon on label components.
     */
    private class Layer1TableCellRender implements TableCellRenderer {

        TableCellRenderer headerRenderer = null;
        Font font = null;

        public Layer1TableCellRender(TableCellRenderer headerRenderer, Font boldFont) {
            this.headerRenderer = headerRenderer;
            font = boldFont;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            Component comp = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (comp instanceof JLabel) {
                // Compares the model index, not the view index, so the arrow stays on the right
                // column if columns are reordered.
                int index = table.getColumnModel().getColumn(column).getModelIndex();
                if (index == sortColumn) {
                    ((JLabel) comp).setIcon(ascending ? UP : DOWN);
                } else {
                    ((JLabel) comp).setIcon(null);
                }
            }
            return comp;
        }
    }

    /**
     * Returns a single-value enum whose constraint holds just this port, so the combo cell shows
     * the right text. The value is the port number, and the description is the interface text,
     * followed by " - " and the port number unless auto switch-port assignment is on.
     */
    private AxxEnum getPortConnectDescription(SwitchPort port) {
        StringBuilder sb = new StringBuilder();
        AbstractInterfaceConnection interCon = port.getInterfaceConnection();
        if(isAutoSwPortAssignmentSupported) {
            sb.append(interCon.getText());
        } else {
            sb.append(interCon.getText() + " - " + port.getPortNumber());
        }
        
        // Build a constraint for the enum so the combo box contains the correct value
        AxxEnumConstraint constraint = new AxxEnumConstraint("Interface1");
        constraint.addValue(port.getPortNumber(), sb.toString(), port.toString());
        
        return new AxxEnum(port.getPortNumber(), constraint);
    }

    
    /**
     * Toggles the selected row in the edited-row map each time a Link Loss Forward edit finishes,
     * then recomputes the selection.
     */
    private class LLFPropertyChangeListener implements CellEditorListener {
        public void editingStopped(ChangeEvent e) {
            // The selected row is taken as the row just edited and used directly as the model row.
            int affectedRow = l1Table.getSelectedRow();

            // Check if the current row already is in the map. If yes, that means that
            // the value in a cell in the active row has been changed back to its original

            if (l1TableMode.getEditedRows().containsKey(l1Table.getSelectedRow())) {
                // A second finished edit on the same row is treated as a return to the original
                // value, so the row is dropped and no longer counts as a change.
                l1TableMode.getEditedRows().remove(Integer.valueOf(affectedRow));
            } else {
                // First edit: stores the row's current data map, which updateL1Selection reads.
                l1TableMode.getEditedRows().put(affectedRow, l1TableMode.getRow(affectedRow));
            }
            updateL1Selection();
        }
        /**
         * A cancelled edit leaves the edited-row map unchanged.
         */
        public void editingCanceled(ChangeEvent e) {
        }
    }

    public List<String> getPrereqErrors() {
        return null;
    }
}
