/*
 * Builds a wizard page where the user either creates a new Layer 2 connection (ID, name and
 * unregistered-multicast setting) or picks an existing one from a table, whose ports are then
 * listed in a details table. pageInit publishes "IsL2CpSupported" and adds the port-detail
 * columns; pageWillBecomeVisible rebuilds the whole component tree on every visit;
 * pageWillBecomeInvisible publishes the chosen connection as "SelectedConnectionOverview". Errors
 * are kept as resource keys in a per-page set registered in the shared "PageValidationErrors" map,
 * which is stored again after changes. Column sets depend on automatic switch-port assignment
 * support, and labels and error keys depend on provider mode (S-VLAN versus VLAN).
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzAttributePanelGenerator;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTextField;
import com.ericsson.client.appl.wfm.ETHLayer2Engine;
import com.ericsson.client.appl.wfm.IWizardLang;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxComboBox;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxRadioButton;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ISortable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.wfwizard.WorkflowTableModel;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;

/**
 *
 * Output:
 * SelectedConnectionOverview
 * IsL2CpSupported
 *
 */
@PluginData(id = "SELECTVLAN")
public class SelectVLANPage extends Layer2ConnectionPage implements IWizardLang {

    /**
     * Only the font name is used below; labels take it with bold style at size 11.
     */
    public static final Font TEXT_FONT = DesktopWindow.getFont().deriveFont(DesktopWindow.getFont().getSize2D());

    /**
     * Created on the first visit and only emptied on later visits, so the same panel stays added
     * through addCenter.
     */
    private JPanel center = null;
    private NewVlanPanel newVlanPanel;

    /**
     * Holds the create-new and modify-existing radio buttons so only one is selected; replaced on
     * each visit because the old buttons are discarded with the panel contents.
     */
    private ButtonGroup newOrOld = new ButtonGroup();

    /**
     * Snapshot from Layer2Connection.getAll taken in loadVlans; validateId checks new IDs against
     * it for uniqueness.
     */
    private List<Layer2Connection> availableVLANS = null;

    private AxxRadioButton createNewVlanButton;
    private AxxRadioButton oldVlan;
    /**
     * Last text typed in the name and ID fields, kept across visits; NewVlanPanel writes it back
     * into the fields only when layer2conn already has a non-zero ID.
     */
    private String vlanName = "";
    private String vlanId = "";
    private int selectedMulticastIndex = 0;
    DefaultTableModel dmAvailable = new DefaultTableModel();
    DefaultTableModel dmPortDetails = new DefaultTableModel();
    JPanel portDetails = null;
    /**
     * Built in NewVlanPanel; getUnregisteredMulticast reads its model and pageWillBecomeInvisible
     * records its index.
     */
    private AxxComboBox vlanUnregisteredMultiCastCombo;
    private static final String UNREG_MULTICAST = "Unregistered Multicast";
    /**
     * Connection assembled for the create-new choice; its ID and name are copied in only when they
     * validate, and its multicast value follows the combo box.
     */
    Layer2Connection layer2conn = new Layer2Connection();
    /**
     * Existing connection chosen in the table, or null; loadVlans swaps in the freshly loaded
     * instance with the same ID so the choice survives reloads.
     */
    Layer2Connection layer2connForExisting = null;

    /**
     * Row buffer and header for the port-details table, sized together in the constructor: two
     * columns with automatic assignment, three without.
     */
    private Object[] rowDataForPortDetails;
    private String[] columnNamesForPortDetails;

    /**
     * Read once in the constructor; when true the tables show interface connections instead of
     * port numbers.
     */
    boolean isAutoSwPortAssignmentSupported;

    /**
     * One reusable buffer whose six slots match the six columns of the available-connections
     * table.
     */
    private Object[] rowData = new Object[] { "", "", "", "", "", "" };

    WorkflowTableModel tableModelForPortDetails = new WorkflowTableModel(mgr, "PortDetailsTable", null);
    /**
     * Only column 0, which holds the row's radio button, is editable, so a click there selects a
     * connection and all other cells stay read-only.
     */
    WorkflowTableModel tableModel = new WorkflowTableModel(mgr, "AvailableVlansTable", null) {
        private static final long serialVersionUID = 8604490478450670799L;
        boolean[] canEdit = new boolean[] { true, false, false, false, false, false };

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit[columnIndex];
        }
    };

    /**
     * Resource keys of this page's current errors; the same set is stored in the global map under
     * the page ID, so changes here are seen through that map.
     */
    private HashSet<String> pageValidationErrors;
    /**
     * At most two errors are shown at once, one per label.
     */
    private AxxMultilineLabel2 errorLbl = new AxxMultilineLabel2(ETHLayer2Engine.errorImg, ""); 
    private AxxMultilineLabel2 errorLbl2 = new AxxMultilineLabel2(ETHLayer2Engine.errorImg, "");

    LinkedList<?> portsDetailsList = null;
    Set<Integer> availableVLANsSet = null;
    WzTable portDetailsTable = null;
    WzTable availableVLANstable = null;
    JScrollPane portDetailsPane = null;
    JLabel portDetailsLabel = null;
    
    /**
     * Toggled in opposite directions: one group holds the create-new inputs, the other holds every
     * row radio button.
     */
    private EditableGroup editableCreateNew;
    private EditableGroup editableVlanSelectable;
    /**
     * Lets vlanChanged find the connection behind the radio button that fired.
     */
    private Map<AxxRadioButton,Layer2Connection> buttonToVlanMap;
    
    /**
     * Pixel band at each header column edge inside which a press is left to column resizing
     * instead of arming a sort.
     */
    private static final int RESIZE_GAP = 5;
    private static final int RESIZE_GAPForPortDetail = 5;

    /**
     * Model index of the sorted column, or -1 for none; the header renderers read this and the
     * direction to draw the arrow icon.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    /**
     * Same sort state, kept separately for the port-details table.
     */
    private int sortColumnForPortDetail = -1;
    private boolean ascendingForPortDetail = true;

    /** Sort direction icons for the table headers */
    private static final Icon UP = ResourceService.getInstance().getImage("tiny/Sort_up.gif");
    private static final Icon DOWN = ResourceService.getInstance().getImage("tiny/Sort_down.gif");

    public SelectVLANPage() {
        // The trailing flags and icon paths go to Layer2ConnectionPage, whose handling is not
        // shown here.
        super("SELECTVLAN", tm.getString("$WIZARD.LANG_LAYER2_SELECT_VLAN_NAME"), tm.getString("$WIZARD.LANG_LAYER2_SELECT_VLAN_DESCRIPTION"),
                "VLAN.gif", "hw/VLAN.gif", "WIZ.L2.SelectVlan", false, true);
        isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        // The row buffer and header must have equal length because portDetailsTableShowup pairs
        // them into one AttributeList per port.
        if (isAutoSwPortAssignmentSupported) {
            rowDataForPortDetails = new Object[] { "", "" };
            columnNamesForPortDetails = new String[] { "Interface", "Role" };
        } else {
            rowDataForPortDetails = new Object[] { "", "", "" };
            columnNamesForPortDetails = new String[] { "Port", "Interface", "Port Role" };
        }
        // Created once here rather than on each visit, so the port-details table and its sort
        // state persist while other components are rebuilt.
        portDetailsTable = new WzTable();
    }

    @Override
    public Icon getIcon() {
        return ResourceService.getInstance().getImage("VLAN.gif");
    }

    @Override
    public Icon getSmallIcon() {
        return ResourceService.getInstance().getImage("hw/VLAN.gif");
    }

    /**
     * Delegates to the static Cake.clearCake.
     */
    @Override
    public void clearCake() {
        Cake.clearCake();
    }

    /**
     *
     * @param sps
     * @return string ideally formatted as "1, 2, 3, 4, 7, 8, 9, 21, 22"
     */
    private String switchPortsToString(List<SwitchPort> sps) {
        // Appends each port number followed by ", " and then strips the final separator; for ports
        // 1, 2 and 7 this builds "1, 2, 7, " and returns "1, 2, 7". A null or empty list gives "--
        // none --".
        String toReturn;
        if (sps != null && sps.size() > 0) {
            toReturn = "";
            for (SwitchPort sp : sps) {
                if (sp == null) {
                    toReturn = "22ass";
                }
                toReturn = toReturn + sp.getPortNumber() + ", ";
            }
            // The "$" anchor makes the pattern match only the separator at the very end, so inner
            // separators stay.
            toReturn = toReturn.replaceFirst(", $", "");
        } else {
            toReturn = "-- none --";
        }
        return toReturn;
    }

    /**
     *
     * @param sps
     * @return string ideally formatted as interface1, interface2, ....
     */
    private String switchPortsToConnectedIfString(List<SwitchPort> sps) {
        // Joins the getText of each port's interface connection; null ports and ports without a
        // connection add nothing. For ports with connections A, none and B the result is "A, B",
        // while a non-empty list with no connections yields an empty string rather than "-- none
        // --".
        String toReturn = "";
        if (sps != null && sps.size() > 0) {
            for (SwitchPort sp : sps) {
                if (sp == null) {
                    toReturn = toReturn + "";
                } else {
                    AbstractInterfaceConnection conIf = sp.getInterfaceConnection();
                    toReturn = toReturn + (conIf != null ? conIf.getText() + ", " : "");
                }
            }
            toReturn = toReturn.replaceFirst(", $", "");
        } else {
            toReturn = "-- none --";
        }
        return toReturn;
    }

    protected boolean wasOldSelected() {
        // True only when the connection published on an earlier exit is the same as
        // layer2connForExisting, that is when the user left the page with the modify-existing
        // choice.
        Object o = get("SelectedConnectionOverview");
        return o != null && o.equals(layer2connForExisting);
    }

    public void loadVlans() {
        // Rows and columns are both cleared because the header is rebuilt below and may differ by
        // provider mode.
        tableModel.removeAll();
        tableModel.removeAllColumns();
        
        // Must run after editableVlanSelectable exists, since every row button is added to that
        // group, which sets its enabled state on adding.
        availableVLANS = Layer2Connection.getAll();
        
        String[] columnNames = null;

        if (isAutoSwPortAssignmentSupported) {
            columnNames = isProviderMode().booleanValue() ? new String[] {"Selected", "S-VLAN ID", "S-VLAN Name", "Members",
                    "Unreg Multicast", "Untagged Members"} : new String[] {"Selected", "VLAN ID", "VLAN Name", "Members",
                            "Unreg Multicast", "Untagged Members"};
        } else {
            columnNames = isProviderMode().booleanValue() ? new String[] {"Selected", "S-VLAN ID", "S-VLAN Name", "Ports /Members",
                    "Unreg Multicast", "Ports /Untagged"} : new String[] {"Selected", "VLAN ID", "VLAN Name", "Ports /Members", "Unreg Multicast",
                            "Ports /Untagged"};
        }
 
        for (int i = 0; i < columnNames.length; i++) {
            tableModel.addColumn(columnNames[i]);
        }
        
        ButtonGroup availableVlanGroup = new ButtonGroup();
        buttonToVlanMap = new HashMap<AxxRadioButton,Layer2Connection>(availableVLANS.size());
        for (int i = 0; i < availableVLANS.size(); i++) {
            Layer2Connection l2c = availableVLANS.get(i);
            AxxRadioButton button = new AxxRadioButton("", false);
            // Compares IDs by value because getAll may return new objects; a match marks the row
            // and re-points layer2connForExisting to the new instance.
            if (layer2connForExisting != null && l2c.getId().value() == layer2connForExisting.getId().value()) {
                layer2connForExisting = l2c;
                button.setSelected(true);
            }
            button.addActionListener(vlanChanged);
            availableVlanGroup.add(button);
            // Joining the group gives the button the group's current state, so rows are disabled
            // while create-new is active.
            editableVlanSelectable.add(button);
            buttonToVlanMap.put(button, l2c);
            rowData[0] = button;
            rowData[1] = l2c.getId().toString();
            rowData[2] = l2c.getName();
            // The Members and Untagged columns show interface names with automatic assignment and
            // port-number lists otherwise.
            rowData[3] = isAutoSwPortAssignmentSupported ? switchPortsToConnectedIfString(l2c.getPorts()) : switchPortsToString(l2c.getPorts());
            rowData[4] = l2c.getUnregMulticast().getLabel();
            rowData[5] = isAutoSwPortAssignmentSupported ? switchPortsToConnectedIfString(l2c.getUntagged()) : switchPortsToString(l2c.getUntagged());
            AttributeList attLst = new AttributeList(columnNames, rowData);
            tableModel.add(attLst);
        }
    }

    @Override
    public void pageInit() {
        // Runs once per page, so columns added here are not duplicated by the rebuilds in
        // pageWillBecomeVisible.
        setL2ControlProtocolSupport();
        for (int j = 0; j < columnNamesForPortDetails.length; j++) {
            tableModelForPortDetails.addColumn(columnNamesForPortDetails[j]);
        }
    }

    private void setL2ControlProtocolSupport() {
        // Published as 1 or 0 rather than a boolean.
        int isSupported = (Switch.getSwitch().isLayer2ControlProtocolSupported()) ? 1 : 0;
        set("IsL2CpSupported", isSupported);
    }

    @Override
    public void pageWillBecomeVisible() {
        // Everything below rebuilds the page from scratch on each visit, restoring the previous
        // choice through wasOldSelected and the saved text.
        super.pageWillBecomeVisible();

        if (center != null) {
            center.removeAll();
        } else {
            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);
        }

        @SuppressWarnings("unchecked")
        Map<String,HashSet<String>> globalValidationErrors = (Map<String,HashSet<String>>) get("PageValidationErrors");
        // The set is created and registered only on the first visit for this page ID; later visits
        // keep using the set already held in pageValidationErrors.
        if (!globalValidationErrors.containsKey(getId())) {
            pageValidationErrors = new HashSet<String>();
            globalValidationErrors.put(getId(), pageValidationErrors);
        }
        addCenter(center);

        // Created with opposite states before NewVlanPanel and loadVlans add components, so each
        // component starts in the right enabled state.
        editableCreateNew = new EditableGroup(!wasOldSelected());
        editableVlanSelectable = new EditableGroup(wasOldSelected());    

        newOrOld = new ButtonGroup();
        newVlanPanel = new NewVlanPanel();
        // Runs after NewVlanPanel so that createNewVlanButton exists when showErrorLbls or the
        // toggle listener reads it.
        JPanel availablePanel = createAvailablePanel();
        createPortDetailsPanel();
        
        errorLbl.setVisible(false);
        errorLbl2.setVisible(false);
        
        WzPanel errorPanel = new WzPanel(new BorderLayout(0, 0));
        WzPanel errorMessagePanel = new WzPanel(new GridLayout(0, 1));
        errorPanel.add(errorMessagePanel,BorderLayout.WEST);
        errorMessagePanel.add(errorLbl);
        errorMessagePanel.add(errorLbl2);

        // GridBag rows 10, 15, 20 and 30 stack the new-connection form, the error labels, the
        // connection table and the port details; the table gets full vertical weight and the
        // details half.
        center.add(newVlanPanel, new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        center.add(errorPanel, new GridBagConstraints(0, 15, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                10, 20, 0, 0), 0, 0));
        center.add(availablePanel, new GridBagConstraints(0, 20, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        center.add(portDetails, new GridBagConstraints(0, 30, 1, 1, 0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                10, 18, 0, 0), 0, 0));

        if (vlanId.length() < 0 && vlanName.length() <= 0 || wasOldSelected()) {
            // When the existing connection had been chosen on the last exit, its port details are
            // shown again; otherwise showErrorLbls redraws the labels from the current set.
            if (wasOldSelected()) {
                portDetailsTableShowup(layer2connForExisting);
                // to check if exist old connection has some error or not. show error labels only if error
                set("PageValidationErrors",get("PageValidationErrors"));
            }
        } else {
            showErrorLbls();
        }

        // Aligns both groups with oldVlan after all components exist, overriding the states set
        // inside NewVlanPanel.
        editableCreateNew.setEnabled(!oldVlan.isSelected());
        editableVlanSelectable.setEnabled(oldVlan.isSelected());
        // The map is stored again while the set holds the placeholder key, and the key is removed
        // afterwards without storing again, so the error exists only during that set call.
        if (!newVlanPanel.isDataEntered() && layer2connForExisting == null) {
            pageValidationErrors.add("dummy");
            set("PageValidationErrors",get("PageValidationErrors"));
            pageValidationErrors.remove("dummy");
        }
    }

    private void createPortDetailsPanel() {
        // Both the label and the scroll pane start hidden and are shown by portDetailsTableShowup
        // once a connection is chosen.
        portDetails = new JPanel(new GridBagLayout());
        portDetails.setBackground(Color.orange);
        portDetails.setOpaque(false);

        if (isAutoSwPortAssignmentSupported) {
            // Header text varies by port-assignment support and by provider mode.
            portDetailsLabel = new AxxLabel(isProviderMode().booleanValue() ? "S-VLAN Interface Details" : "VLAN Interface Details");
        } else {
            portDetailsLabel = new AxxLabel(isProviderMode().booleanValue() ? "S-VLAN Port Details" : "VLAN Port Details");
        }
        portDetailsLabel.setVisible(false);
        portDetailsLabel.setFont(portDetailsLabel.getFont().deriveFont(Font.BOLD));
        portDetails.add(portDetailsLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        JTableHeader portDetailsTableheader = portDetailsTable.getTableHeader();
        // Registered for both clicks and motion, because a drag must cancel an armed sort.
        portDetailsTableheader.addMouseListener(mouseListenerForPortDetail);
        portDetailsTableheader.addMouseMotionListener(mouseListenerForPortDetail);
        // The default renderer is kept and wrapped, so headers keep their look and only gain or
        // lose the arrow icon.
        final TableCellRenderer portDetailsTableheaderRenderer = portDetailsTableheader.getDefaultRenderer();
        portDetailsTableheader.setDefaultRenderer(new TableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                Component comp = portDetailsTableheaderRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                if (comp instanceof JLabel) {
                    // Compares the model index, so the arrow stays on the sorted column even if
                    // columns are moved in the view.
                    int index = table.getColumnModel().getColumn(column).getModelIndex();
                    if (index == sortColumnForPortDetail) {
                        ((JLabel) comp).setIcon(ascendingForPortDetail ? UP : DOWN);
                    } else {
                        ((JLabel) comp).setIcon(null);
                    }
                }

                return comp;
            }
        });

        portDetailsPane = new WzScrollPane();
        portDetailsPane.setVisible(false);

        portDetailsPane.setViewportView(portDetailsTable);

        // A gridheight of 0 equals GridBagConstraints.REMAINDER, letting the pane take the
        // remaining rows of the panel.
        portDetails.add(portDetailsPane, new GridBagConstraints(0, 10, 2, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

    }

    private JPanel createAvailablePanel() {

        // Must run first: the model has to contain the "Selected" column before
        // getColumn("Selected") below, which throws for an unknown identifier.
        loadVlans();

        JPanel availablePanel = new JPanel(new GridBagLayout());
        availablePanel.setBackground(Color.CYAN);
        availablePanel.setOpaque(false);

        oldVlan = new AxxRadioButton("Modify existing Layer 2 Connection");
        oldVlan.setFont(oldVlan.getFont().deriveFont(Font.BOLD));
        newOrOld.add(oldVlan);
        // Restores the previous choice; its listener is shared with the create-new button.
        oldVlan.setSelected(wasOldSelected());
        oldVlan.addActionListener(newOrOldToggle);

        JLabel VLANsLabel = new AxxLabel("Modify existing Layer 2 Connection");
        VLANsLabel.setFont(new Font(TEXT_FONT.getFontName(), Font.BOLD, 11));

        availablePanel.add(oldVlan, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
                0), 0, 0));

        availableVLANstable = new WzTable();
        availableVLANstable.setTooltipsEnabled(true);
        availableVLANstable.setModel(tableModel);
        
        // The tooltip array lines up with the six columns; only the Selected column gets text.
        TooltipsUtil.addTooltipsOnTable(availableVLANstable, 
                new String[]{tm.getString("$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_MODIFY_TABLE_SELECTED_TOOLTIP"), null, null, null, null, null});
        
        JTableHeader header = availableVLANstable.getTableHeader();
        header.addMouseListener(mouseListener);
        header.addMouseMotionListener(mouseListener);
        final Font boldFont = header.getFont().deriveFont(Font.BOLD);
        final TableCellRenderer headerRenderer = header.getDefaultRenderer();
        header.setDefaultRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                Component comp = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (comp instanceof JLabel) {
                    // Marks the radio-button column header in bold besides the sort arrow.
                    if ("Selected".equals(((JLabel) comp).getText()))
                        comp.setFont(boldFont);
                    int index = table.getColumnModel().getColumn(column).getModelIndex();
                    if (index == sortColumn) {
                        ((JLabel) comp).setIcon(ascending ? UP : DOWN);
                    } else {
                        ((JLabel) comp).setIcon(null);
                    }
                }
                return comp;
            }
        });

        // One object serves as both renderer and editor of the Selected column, whose cells hold
        // AxxRadioButton instances.
        RadioButtonEditor rbe = new RadioButtonEditor();
        availableVLANstable.getColumn("Selected").setCellRenderer(rbe);
        availableVLANstable.getColumn("Selected").setCellEditor(rbe);
        availableVLANstable.autoResizeColumns();
        
        JScrollPane availableVLANPane = new WzScrollPane(availableVLANstable);
        availablePanel.add(availableVLANPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 18, 0, 0), 0, 0));

        return availablePanel;
    }

    private JTable portDetailsTableShowup(Layer2Connection l2c) {
        // Records the connection as the current existing choice, so pageWillBecomeInvisible and
        // later visits use it.
        layer2connForExisting = l2c;
        AttributeList attLst = null;
        // Rows are cleared first so switching connections never leaves rows from the previous one.
        tableModelForPortDetails.removeAll();
        portDetailsLabel.setVisible(true);
        portDetailsPane.setVisible(true);
        portDetails.setVisible(true);
        List<SwitchPort> selectedPorts = layer2connForExisting.getPorts();

        for (int j = 0; j < selectedPorts.size(); j++) {
            SwitchPort selectedSP = selectedPorts.get(j);
            // Each port is looked up again by number through SwitchPort.getByNumber, and interface
            // and role come from that lookup rather than from the connection's own port object.
            SwitchPort spFilter = SwitchPort.getByNumber(selectedSP.getPortNumber());
            if (isAutoSwPortAssignmentSupported) {
                rowDataForPortDetails[0] = spFilter.getInterfaceConnection();
                rowDataForPortDetails[1] = spFilter.getRole().getLabel();
            } else {
                rowDataForPortDetails[0] = spFilter.getPortNumber();
                rowDataForPortDetails[1] = spFilter.getInterfaceConnection();
                rowDataForPortDetails[2] = spFilter.getRole().getLabel();
            }
            // The row buffer is reused for every port, refilled before each AttributeList is made.
            attLst = new AttributeList(columnNamesForPortDetails, rowDataForPortDetails);
            tableModelForPortDetails.add(attLst);
        }

        portDetailsTable.setModel(tableModelForPortDetails);

        return portDetailsTable;

    }

    @Override
    public void pageWillBecomeInvisible() {
        set("SelectedConnectionOverview", createNewVlanButton.isSelected()?layer2conn:layer2connForExisting);
        selectedMulticastIndex = vlanUnregisteredMultiCastCombo.getSelectedIndex();
    }

    private ActionListener vlanChanged = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Picking an existing connection clears this page's errors, unless create-new is still
            // selected.
            if (!createNewVlanButton.isSelected()) {
                pageValidationErrors.clear();
            }
            showErrorLbls();
            Layer2Connection l2c = buttonToVlanMap.get(e.getSource());
            portDetailsPane.setVisible(true);
            portDetailsLabel.setVisible(true);
            portDetailsTableShowup(l2c);
            // Repaint so the radio cells in the table redraw with the new selection.
            availableVLANstable.repaint();
        }
    };

    private ActionListener newOrOldToggle = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Both top radio buttons fire this; it enables the group for the selected choice and
            // disables the other.
            boolean isNew = createNewVlanButton.isSelected();
            editableCreateNew.setEnabled(isNew);
            editableVlanSelectable.setEnabled(!isNew);
            availableVLANstable.repaint();
            // Errors are cleared and rebuilt for the new choice: create-new revalidates the typed
            // fields and hides the port details, modify-existing shows the remembered connection's
            // ports or records an error when none was picked.
            pageValidationErrors.clear();
            if (isNew) {
                newVlanPanel.validateInputs();
                portDetails.setVisible(false);
            } else {
                if (layer2connForExisting != null) {
                    pageValidationErrors.clear();
                    portDetailsTableShowup(layer2connForExisting);
                } else {
                    // A literal message rather than a resource key; since showErrorLbls displays
                    // nothing while modify-existing is selected, it only counts toward the page's
                    // error set.
                    pageValidationErrors.add("You must select a VLAN");
                }
            }
            showErrorLbls();
        }

    };

    private void showErrorLbls() {
        // Both labels are hidden first, so they stay hidden unless create-new is selected and
        // errors exist.
        errorLbl.setVisible(false);
        errorLbl2.setVisible(false);
        if (createNewVlanButton.isSelected()) {
            // Iterates over a copy because the branches below remove and add keys in the live set;
            // HashSet order is unspecified, so which errors reach the two labels is not fixed.
            Iterator<String> iter = new HashSet<String>(pageValidationErrors).iterator();
            if (iter.hasNext()) {
                String error=new String(tm.getString(iter.next()));
                // swap VLAN/S-VLAN messages when they do not match the current mode
                if ((error.indexOf(" S-VLAN") > 0 && isProviderMode()) || (error.indexOf(" VLAN") > 0 && !isProviderMode())) {
                    errorLbl.setText(error);
                } else if (error.indexOf(" S-VLAN") > 0 && !isProviderMode()) {
                    if (error.indexOf("unique") > 0) {
                        pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT");
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT");
                        errorLbl.setText(tm.getString("$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT"));
                    } else {
                        pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        errorLbl.setText(tm.getString("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT"));
                    }
                } else if (error.indexOf(" VLAN") > 0 && isProviderMode()) {
                    if (error.indexOf("unique") > 0) {
                        pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT");
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT");
                        errorLbl.setText(tm.getString("$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT"));
                    } else {
                        pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        errorLbl.setText(tm.getString("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT"));
                    }
                }
                errorLbl.setVisible(true);
            }
            // The second label shows the next key's text without the mode swap.
            if (iter.hasNext()) {
                errorLbl2.setText(tm.getString(iter.next()));
                errorLbl2.setVisible(true);
            }
        }
        set("PageValidationErrors",get("PageValidationErrors"));
    }

    protected class EditableGroup implements ActionListener {

        List<JComponent> textComponents = new LinkedList<JComponent>();
        boolean isEnabled;

        protected EditableGroup() {
            this(true);
        }

        protected EditableGroup(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        /**
         * The current group state is applied at once, so components added after setEnabled still
         * follow the group.
         */
        protected void add(JComponent tc) {
            textComponents.add(tc);
            tc.setEnabled(isEnabled);
            tc.setFocusable(isEnabled);
        }

        protected void remove(JComponent tc) {
            textComponents.remove(tc);
        }

        protected void clear() {
            textComponents.clear();
        }
        
        /**
         * Stores the state first so later add calls apply it too.
         */
        protected void setEnabled(boolean enabled) {
            isEnabled = enabled;
            for (JComponent tc : textComponents) {
                tc.setEnabled(enabled);
                tc.setFocusable(enabled);
            }
        }

        /**
         * Used as a listener, it flips the group's state on each event.
         */
        public void actionPerformed(ActionEvent e) {
            setEnabled(!isEnabled);
        }
    }

    private class NewVlanPanel extends JPanel implements DocumentListener {

        private static final long serialVersionUID = 4652294523745510285L;
        
        private WzTextField vlanIdText;
        private WzTextField vlanNameText;

        public NewVlanPanel() {
            super(new GridBagLayout());
            JPanel createNewVLAN = this;
            createNewVLAN.setBackground(Color.pink);
            createNewVLAN.setOpaque(false);

            JLabel vlanIdLbl = new AxxLabel(isProviderMode().booleanValue() ? "S-VLAN ID" : "VLAN ID");
            vlanIdLbl.setFont(new Font(TEXT_FONT.getFontName(), Font.BOLD, 11));
            vlanIdText = new WzTextField(4, 4);

            vlanIdText.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_ID_TOOLTIP"));

            JLabel VlanName = new AxxLabel(isProviderMode().booleanValue() ? "S-VLAN Name" : "VLAN Name");
            VlanName.setFont(new Font(TEXT_FONT.getFontName(), Font.BOLD, 11));
            vlanNameText = new WzTextField(32, 32);

            vlanNameText.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_NAME_TOOLTIP"));

            editableCreateNew.add(vlanIdText);
            editableCreateNew.add(vlanNameText);

            // The combo model is filled from layer2conn's enum, so the choices are that
            // attribute's allowed values.
            AxxEnum vlanUnregisteredMultiCastEnum = layer2conn.getUnregMulticast();
            AxxLabel vlanUnregisteredMultiCastLabel = new AxxLabel(UNREG_MULTICAST);
            Font boldMultiCastFont = vlanUnregisteredMultiCastLabel.getFont().deriveFont(Font.BOLD);
            vlanUnregisteredMultiCastLabel.setFont(boldMultiCastFont);
            vlanUnregisteredMultiCastCombo = new AxxComboBox();
            AxxEnumComboBoxModel vlanUnregisteredMultiCastModel = new AxxEnumComboBoxModel(true);
            vlanUnregisteredMultiCastModel.setEnum(vlanUnregisteredMultiCastEnum);
            vlanUnregisteredMultiCastCombo.setModel(vlanUnregisteredMultiCastModel);
            // The add on the next line overrides this with the create-new group's current state.
            vlanUnregisteredMultiCastCombo.setEnabled(false);
            vlanUnregisteredMultiCastCombo.setMinimumSize(new Dimension(172, 22));
            vlanUnregisteredMultiCastCombo.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_UNREGISTERED_MULTICAST_TOOLTIP"));
            editableCreateNew.add(vlanUnregisteredMultiCastCombo);
            WzAttributePanelGenerator wpg = new WzAttributePanelGenerator();
            wpg.add(vlanIdLbl, vlanIdText);
            wpg.add(VlanName, vlanNameText);
            wpg.add(vlanUnregisteredMultiCastLabel, vlanUnregisteredMultiCastCombo);

            createNewVLAN.add(wpg.createPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(6, 20, 0, 0), 0, 0));

            // creating a new connection needs at least one interface that is not layer 1
            if (layer2conn.getId().value() == 0) {
                // Relies on filterNotLayer1 returning a LinkedList; another List type would make
                // this cast throw. With no such interface, the create-new choice is disabled,
                // modify-existing is enabled and the interface error key is recorded unless an
                // existing connection is already chosen.
                LinkedList<?> interf = (LinkedList<?>) WcUtilities.filterNotLayer1(AbstractInterfaceConnection.getAll());
                if (interf.size() > 0) {
                    createNewVlanButton = new AxxRadioButton("Create new Layer 2 Connection", true);
                    createNewVlanButton.setEnabled(true);
                    editableCreateNew.setEnabled(true);
                    editableVlanSelectable.setEnabled(false);
                    vlanIdText.setEditable(true);
                    pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_INTERFACE_ERROR_TEXT");
                } else {
                    createNewVlanButton = new AxxRadioButton("Create new Layer 2 Connection", false);
                    createNewVlanButton.setEnabled(false);
                    editableCreateNew.setEnabled(false);
                    editableVlanSelectable.setEnabled(true);
                    vlanIdText.setEditable(false);
                    pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_INTERFACE_ERROR_TEXT");
                    if(layer2connForExisting != null) {
                        pageValidationErrors.clear();
                    }
                }
            } else {
                // A non-zero ID means a valid ID was typed on an earlier visit, and
                // createNewVlanButton still holds the button built then, which is reused below.
                // The text is restored before the document listeners are added, so restoring does
                // not trigger validation.
                vlanIdText.setText(vlanId);
                vlanNameText.setText(vlanName);
            }
            vlanIdText.getDocument().addDocumentListener(this);
            vlanNameText.getDocument().addDocumentListener(this);

            // Synced once here and again on every combo change, so layer2conn always carries the
            // shown multicast value.
            layer2conn.setUnregMulticast(getUnregisteredMulticast());
            vlanUnregisteredMultiCastCombo.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    layer2conn.setUnregMulticast(getUnregisteredMulticast());
                }
            });

            createNewVlanButton.setFont(createNewVlanButton.getFont().deriveFont(Font.BOLD));
            // Selected unless the user left last time with an existing connection chosen.
            createNewVlanButton.setSelected(!wasOldSelected());
            newOrOld.add(createNewVlanButton);
            createNewVlanButton.addActionListener(newOrOldToggle);

            createNewVLAN.add(createNewVlanButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(26, 0, 0, 0), 0, 0));
        }

        /**
         * True when either field has any text, even invalid text.
         */
        public boolean isDataEntered() {
            return vlanIdText.getText().length() > 0 || vlanNameText.getText().length() > 0;
        }

        public Layer2Connection getVlan() {
            // Integer.parseInt throws NumberFormatException unless the ID text is a valid int, so
            // this only succeeds after validateId has passed.
            Layer2Connection l2c = new Layer2Connection(new AxxInteger(Integer.parseInt(vlanIdText.getText())), vlanNameText
                    .getText());
            return l2c;
        }

        public boolean validateId() {
            // All four ID keys are removed first so the set reflects only the current text,
            // whichever mode added them earlier.
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT");
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT");

            boolean isValid = true;
            try {
                // Digits only, then the range 1 to 4094, then uniqueness against availableVLANS.
                // Examples: "4095" and "" give the constraint key, and "12" gives the uniqueness
                // key when connection 12 exists.
                if (vlanIdText.getText().matches("\\d+")) {
                    int id = Integer.parseInt(vlanIdText.getText());
                    int vlanLowerBound = 1, vlanUpperBound = 4094;
                    if (id >= vlanLowerBound && id <= vlanUpperBound) {
                        for (Layer2Connection l2c : availableVLANS) {
                            if (l2c.getId().value() == id) {
                                if (!isProviderMode().booleanValue()) {
                                    pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT");
                                } else {
                                    pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT");
                                }
                                isValid = false;
                                break;
                            }
                        }
                    } else {
                        if (!isProviderMode().booleanValue()) {
                            pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        } else {
                            pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                        }
                        isValid = false;
                    }
                } else {
                    isValid = false;
                    if (!isProviderMode().booleanValue()){
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                    } else {
                        pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                    }
                }
            } catch (NumberFormatException nfe) {
                if (!isProviderMode().booleanValue()) {
                    pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                } else {
                    pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT");
                }
                isValid = false;
            }
            return isValid;
        }

        public boolean validateName() {
            // Only one error is recorded at a time: a name over 32 characters gets the length key,
            // and only a name within that length is checked for a double quote or backslash.
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMENOTLONGER_THAN32_ERROR_TEXT");
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT");
            pageValidationErrors.remove("$WIZARD.LANG_LAYER2_SELECT_SVLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT");
            boolean isValid = true;
            if (vlanNameText.getText().length() > 32) {
                pageValidationErrors.add("$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMENOTLONGER_THAN32_ERROR_TEXT");
                isValid = false;
            } else if (vlanNameText.getText().indexOf("\"") != -1 || vlanNameText.getText().indexOf("\\") != -1) {
                pageValidationErrors.add(isProviderMode().booleanValue() ? "$WIZARD.LANG_LAYER2_SELECT_SVLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT" : "$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT");
                isValid = false;
            }
            return isValid;
        }

        public void validateInputs() {
            // Runs both checks for their side effects on the error set, then redraws the labels.
            validateId();
            validateName();
            showErrorLbls();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            // validateInputs refreshes the labels, then each check runs again to decide whether
            // its value is copied into layer2conn; an invalid value leaves layer2conn's previous
            // ID or name in place.
            validateInputs();
            // The raw text is saved even when invalid, so it can be restored on a later visit.
            vlanId = vlanIdText.getText();
            if (validateId()) {
                layer2conn.setId(Integer.parseInt(vlanId));
            }
            vlanName = vlanNameText.getText();
            if (validateName()) {
                layer2conn.setName(vlanName);
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            // Same path as insertUpdate for deletions; for example, clearing the ID leaves
            // layer2conn with its last valid ID.
            validateInputs();
            vlanId = vlanIdText.getText();
            if (validateId()) {
                layer2conn.setId(Integer.parseInt(vlanId));
            }
            vlanName = vlanNameText.getText();
            if (validateName()) {
                layer2conn.setName(vlanName);
            }

        }

    }

    private AxxEnum getUnregisteredMulticast() {
        // Finds the selected item's index in the model and writes the constraint value at the same
        // index into the model's enum, which is updated in place and returned; this relies on the
        // model and the constraint listing values in the same order.
        AxxEnumComboBoxModel model = (AxxEnumComboBoxModel)vlanUnregisteredMultiCastCombo.getModel();
        AxxEnum unregEnum = model.getEnum();
        Object selectedItem = model.getSelectedItem();
        
        AxxEnumConstraint constraint = (AxxEnumConstraint)unregEnum.getConstraint();
        AxxEnum[] unregValues = constraint.getAxxValueSet();
        
        unregEnum.setValue(unregValues[model.getIndexOf(selectedItem)].value());

        return unregEnum;
    }

    /** Sorts the available VLANs table by the clicked header column */
    private MouseInputAdapter mouseListener = new MouseInputAdapter() {
        // Model index of a column pressed in its sort area, or -1; set on press and consumed on
        // release.
        private int armedColumn = -1;

        private int getStartPos(int index) {
            // Sums the widths of the view columns to the left; with widths 60 and 80, column 2
            // starts at x = 140.
            int width = 0;
            for (int i = index - 1; i >= 0; i--) {
                width += availableVLANstable.getColumnModel().getColumn(i).getWidth();
            }
            return width;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            JTableHeader header = availableVLANstable.getTableHeader();
            // Any active cell edit, such as a radio cell, is stopped before the header is handled.
            availableVLANstable.editingStopped(null);
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
                int index = header.columnAtPoint(e.getPoint());
                if (index >= 0) {
                    TableColumn col = availableVLANstable.getColumnModel().getColumn(index);
                    int width = col.getWidth();
                    int x = e.getPoint().x - getStartPos(index);
                    // Arms sorting only for a left-button press more than RESIZE_GAP pixels inside
                    // both edges; on a 100-pixel column, x = 50 arms it and x = 3 does not.
                    if (x > RESIZE_GAP && x < width - RESIZE_GAP) {
                        armedColumn = col.getModelIndex();
                    } else if (e.getClickCount() >= 2 && x <= RESIZE_GAP && index > 0) {
                        col = availableVLANstable.getColumnModel().getColumn(--index);
                    }
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (armedColumn != -1) {
                // Clicking the sorted column again flips the direction; a new column starts
                // ascending.
                if (sortColumn == armedColumn) {
                    ascending = !ascending;
                } else {
                    sortColumn = armedColumn;
                    ascending = true;
                }

                TableModel model = availableVLANstable.getModel();
                // The sort state and arrow change for any model, but rows are reordered only when
                // the model is both an AxxTableModel and ISortable, by column name.
                if (model instanceof AxxTableModel) {
                    availableVLANstable.clearSelection();
                    if (model instanceof ISortable) {
                        String sortId = model.getColumnName(sortColumn);
                        ((ISortable) model).setSortColumn(sortId, ascending);
                    }
                }
            }
            // Cleared after every release so one press sorts at most once.
            armedColumn = -1;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // A drag means resizing or moving a column, so the armed sort is cancelled.
            armedColumn = -1;
        }

    };

    /** Sorts the port details table by the clicked header column */
    private MouseInputAdapter mouseListenerForPortDetail = new MouseInputAdapter() {
        // Same press, release and drag logic as the listener above, applied to portDetailsTable
        // with its own sort state.
        private int armedColumn = -1;

        private int getStartPos(int index) {
            // Sums the widths of the port-details view columns to the left of the given column.
            int width = 0;
            for (int i = index - 1; i >= 0; i--) {
                width += portDetailsTable.getColumnModel().getColumn(i).getWidth();
            }
            return width;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            JTableHeader header = portDetailsTable.getTableHeader();
            portDetailsTable.editingStopped(null);
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
                int index = header.columnAtPoint(e.getPoint());
                if (index >= 0) {
                    TableColumn col = portDetailsTable.getColumnModel().getColumn(index);
                    int width = col.getWidth();
                    int x = e.getPoint().x - getStartPos(index);
                    // Left-button presses within the inner area of a column arm it; presses near
                    // an edge are left for resizing.
                    if (x > RESIZE_GAPForPortDetail && x < width - RESIZE_GAPForPortDetail) {
                        armedColumn = col.getModelIndex();
                    } else if (e.getClickCount() >= 2 && x <= RESIZE_GAP && index > 0) {
                        col = portDetailsTable.getColumnModel().getColumn(--index);
                    }
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (armedColumn != -1) {
                // Same toggle rule as the connection table, using the port-details sort fields the
                // header renderer reads.
                if (sortColumnForPortDetail == armedColumn) {
                    ascendingForPortDetail = !ascendingForPortDetail;
                } else {
                    sortColumnForPortDetail = armedColumn;
                    ascendingForPortDetail = true;
                }

                TableModel model = portDetailsTable.getModel();
                // Rows are reordered only when the model is both an AxxTableModel and ISortable,
                // by column name.
                if (model instanceof AxxTableModel) {
                    portDetailsTable.clearSelection();
                    if (model instanceof ISortable) {
                        String sortId = model.getColumnName(sortColumnForPortDetail);
                        ((ISortable) model).setSortColumn(sortId, ascendingForPortDetail);
                    }
                }
            }
            // Cleared after every release so one press sorts at most once.
            armedColumn = -1;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Cancels the armed sort while a column is dragged or resized.
            armedColumn = -1;
        }

    };

}
