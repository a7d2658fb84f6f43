/*
 * A wizard page for creating a Layer 1 connection. The user marks two interfaces in a table and
 * gives each a switch port and the Layer 1 role. The constructor picks the column and header texts
 * for auto switch port mode, and pageInit builds the table and a details panel. The rows are
 * filled later on the event thread with interfaces that no existing L1 connection uses. Each edit
 * records the chosen port in a shared interface-to-port map, refreshes every row's port choices,
 * rebuilds the L1 connection overview, and validates the selection. On success the page
 * republishes "SelectedConnectionOverview"; on failure it shows the error messages.
 */
package com.ericsson.client.appl.ETHWizard.pages;

import com.ericsson.client.appl.ETHWizard.abstractPages.Layer1ManipulatePage;
import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.LanDcnConnection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.NewLayer1Connection;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.gui.WzComboTableCell;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxStringEditor;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.client.util.Filter;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AttributeList;

/**
 * This page is used to create L1 connections.
 * 
 */
@PluginData(id = "CREATEL1CON")
public class L1CreatePage extends Layer1ManipulatePage {

    /**
     * Created by initCreateL1Table; in auto switch port mode its switch port column is kept but
     * shrunk to zero width.
     */
    private WzTable manipulateTable;

    private L1ManipulateTableModel manipulateTableModel;

    /**
     * Maps each interface's text to its switch port number, or to null once "Unused" is chosen. It
     * holds ports of existing L1 connections and ports picked in the table, and isPortUsed checks
     * it to leave taken ports out of the choices.
     */
    private HashMap<String, Integer> interfacesPortsMap;

    /**
     * The overview's link loss forward value, captured once in pageInit.
     */
    private Boolean oldLinkLossValue;
    
    /**
     * Maps interface text to the interface object, so a row's Interface cell can be turned back
     * into its connection when a port is assigned. If two interfaces share the same text, the
     * later row wins.
     */
    private HashMap<String, AbstractInterfaceConnection> connectionInterface;

    /**
     * The column names are not constants because the constructor may rename the port role column
     * before they are used.
     */
    private String COLUMN_NAME_MEMBER = "Member";

    private String COLUMN_NAME_INTERFACE = "Interface";

    private String COLUMN_NAME_SWITCH_PORT = "Switch Port";

    private String COLUMN_NAME_PORT_ROLE = "Port Role";

    private String COLUMN_NAME_TYPE = "Type";

    private String COLUMN_NAME_AMM_POS = "AMM Pos";

    
    private static final String L1_DETAILS_TITLE = "Layer 1 connection details";

    private static final String L1_PORT_IS_NOT_SELECTED_MSG = "A port must be selected for L1 configuration.";

    private static final String L1_INTERFACE_IS_NOT_SELECTED_MSG = "An interface must be selected for L1 configuration.";
    
    private static final String L1_PORT_ROLE_NOT_CONNECTED_L1_MSG = "Port role Layer 1 must be assigned to selected port.";

    private static final String L1_INTERFACE_ROLE_NOT_CONNECTED_L1_MSG = "Role Layer 1 must be assigned to selected interface.";

    private static final String L1_INTERFACES_NUMBER_NOT_RIGHT_MSG = "Note that must and only be two interfaces needed for one L1 configuration.";

    private static final String PORT_UNUSED = "Unused";

    /**
     * Column order for the table model and for every AttributeList row; it must match the key
     * order of l1ManipulateRowData.
     */
    private String[] l1TableColumnsName;

    /**
     * A reusable row buffer whose insertion order equals l1TableColumnsName, so values().toArray()
     * lines up with the column names. Each row overwrites every value, and toArray gives a fresh
     * array, so rows do not share values.
     */
    private LinkedHashMap<String, Object> l1ManipulateRowData = new LinkedHashMap<String, Object>();

    private String L1_PORT1_HEADER = "Interface - Port1";

    private String L1_PORT2_HEADER = "Interface - Port2";
    
    /**
     * Read once in the constructor; it selects the texts, the hidden switch port column and the
     * error messages.
     */
    private Boolean isAutoSwPortAssignmentSupported;

    public L1CreatePage() {
        super(
              "CREATEL1CON",//$NON-NLS-1$
              tm.getString("$WIZARD.LANG_LAYER1_CREATE_NAME"),//$NON-NLS-1$
              (EthernetUtil.isAutoSwPortAssignmentSupported()) ? tm.getString("$WIZARD.LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION_AUTOSWP") //$NON-NLS-1$
                                                               : tm.getString("$WIZARD.LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION"),//$NON-NLS-1$
              "wizard/mapping.png", "16x16/Mapping.gif",//$NON-NLS-1$ //$NON-NLS-2$
              tm.getString("$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX") + tm.getString("L1CONFIGURATION"), true, true);//$NON-NLS-1$ //$NON-NLS-1$//$NON-NLS-2$
        
        // The super call cannot use this field, so the same check is made there a second time.
        isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        
        // The renames must come before l1TableColumnsName and the row keys are built below, since
        // both read these fields.
        if(isAutoSwPortAssignmentSupported) {
            COLUMN_NAME_PORT_ROLE = "Role";
            L1_PORT1_HEADER = "Interface 1";
            L1_PORT2_HEADER = "Interface 2";
        }
                
        l1TableColumnsName = new String[] { COLUMN_NAME_MEMBER, COLUMN_NAME_INTERFACE, COLUMN_NAME_SWITCH_PORT,
                                           COLUMN_NAME_PORT_ROLE, COLUMN_NAME_TYPE, COLUMN_NAME_AMM_POS };
        
        // The put order fixes the column order of every row handed to the table model.
        l1ManipulateRowData.put(COLUMN_NAME_MEMBER, null);
        l1ManipulateRowData.put(COLUMN_NAME_INTERFACE, null);
        l1ManipulateRowData.put(COLUMN_NAME_SWITCH_PORT, null);
        l1ManipulateRowData.put(COLUMN_NAME_PORT_ROLE, null);
        l1ManipulateRowData.put(COLUMN_NAME_TYPE, null);
        l1ManipulateRowData.put(COLUMN_NAME_AMM_POS, null);
    }

    /**
     * Page Initializing method
     */
    @Override
    public void pageInit() {
        // The base page is set up first; the layout below adds to its center panel and reads its
        // overViewL1Con.
        super.pageInit();
        initCreateL1Table();
        // initCreateL1Table has just created manipulateTable, so it can now be wrapped in the
        // scroll pane.
        WzScrollPane wzPane = new WzScrollPane(manipulateTable);
        l1DetailsPanel = new WzPanel();
        l1DetailsPanel.setBorder(BorderFactory.createTitledBorder(new AxxFormBorder(), L1_DETAILS_TITLE));

        // A vertical weight of 20 against 0.1 gives nearly all extra height to the table and
        // little to the details panel below it.
        center.add(wzPane, new GridBagConstraints(0, 0, 1, 1, 1, 20, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                  new Insets(10, 0, 0, 0), 1, 1));
        center.add(l1DetailsPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0.1, GridBagConstraints.SOUTHWEST,
                                                          GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                                          1, 1));
        oldLinkLossValue = (Boolean) overViewL1Con.getLinkLossForward();
        // The details panel stays hidden until an edit adds a port to the overview and
        // showL1DetailsPanel makes it visible.
        l1DetailsPanel.setVisible(false);
    }

    /**
     * Creates the table and its model, and fills it with data later on the event thread.
     */
    private void initCreateL1Table() {
        manipulateTable = new WzTable();
        Filter filter = new Filter(0, l1TableColumnsName);
        // Building the model also registers L1ManipulateTableModelListener, so every later
        // single-row update triggers validation.
        manipulateTableModel = new L1ManipulateTableModel(mgr, "L1ManipulateTable", filter);

        initTableColumInfo();
        // Filling is deferred to the event queue, so it runs after the columns and renderers below
        // are in place.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fetchManipulateL1Data();
            }
        });
    }
    
    /**
     * Rebuilds the details panel from the current L1 connection overview.
     */
    private void showL1DetailsPanel() {

        // Clearing first lets this method run once per table row during an update without stacking
        // duplicate attribute rows.
        l1DetailsPanel.removeAll();
        l1DetailsPanel.setVisible(true);
        SwitchPort port1 = overViewL1Con.getSwPort1();
        SwitchPort port2 = overViewL1Con.getSwPort2();
        
        // In auto mode only the interface text is shown; otherwise the port's own text is
        // appended, e.g. "interface - port".
        if(isAutoSwPortAssignmentSupported) {

            if (port1 != null) {
                addAttributeToPanel(L1_PORT1_HEADER, port1.getInterfaceConnection().getText(), 0, true, null);
            }
    
            if (port2 != null) {
                addAttributeToPanel(L1_PORT2_HEADER, port2.getInterfaceConnection().getText(), 1, true, null);
            }
            
        } else {
    
            if (port1 != null) {
                addAttributeToPanel(L1_PORT1_HEADER, port1.getInterfaceConnection().getText() + " - " + port1.toString(), 0, true, null);
            }
    
            if (port2 != null) {
                addAttributeToPanel(L1_PORT2_HEADER, port2.getInterfaceConnection().getText() + " - " + port2.toString(), 1, true, null);
            }
        }
        
        // If the overview returns a Boolean here, addAttributeToPanel shows it as a check box
        // wired to LinkLossCheckListener.
        addAttributeToPanel("Link Loss Forward", overViewL1Con.getLinkLossForward(), 2, true,
                            tm.getString("$WIZARD.LANG_LAYER1_LINK_LOSS_FORWARD"));
    }

    /**
     * Initial the table column information
     */
    private void initTableColumInfo() {
        // All columns are added before setModel, so the getColumn lookups by name below find them.
        for (String columName : l1TableColumnsName) {
            manipulateTableModel.addColumn(columName, true, Object.class);
        }
        manipulateTable.setModel(manipulateTableModel);

        // 1) Init the Manipulate Table Member Column
        AxxBooleanRendererEditor booleanEditor = new AxxBooleanRendererEditor();
        TableColumn columnMember = manipulateTable.getColumn(COLUMN_NAME_MEMBER);
        // The Member column uses one object as both renderer and editor, so the check box is shown
        // and edited in place.
        columnMember.setCellRenderer(booleanEditor);
        columnMember.setCellEditor(booleanEditor);

        // set Tooltip to member column
        ((TooltipTableColumn) columnMember).setTooltip(tm.getString("$WIZARD.LANG_LAYER1_TABLE_COLUMN_MEMBER"));//$NON-NLS-1$

        // 2) Init the Manipulate Table Interface Column
        AxxStringEditor stringEditor = new AxxStringEditor();
        manipulateTable.getColumn(COLUMN_NAME_INTERFACE).setCellRenderer(stringEditor);

        // 3) Init the Manipulate Table Switch Port Column
        AxxComboTableCell comEditor = new WzComboTableCell(manipulateTableModel);

        // The Switch Port cells hold AxxEnum values whose choices are set per row by
        // updatePortsConstraint.
        TableColumn columnSwitchPort = manipulateTable.getColumn(COLUMN_NAME_SWITCH_PORT);
        columnSwitchPort.setCellRenderer(comEditor);
        columnSwitchPort.setCellEditor(comEditor);
        // set Tooltip to switch port column
        ((TooltipTableColumn) columnSwitchPort).setTooltip(tm.getString("$WIZARD.LANG_LAYER1_TABLE_COLUMN_SWITCH_PORT"));//$NON-NLS-1$

        // 4) Init the Manipulate Table Port Role Column

        AxxComboTableCell portRoleRender = new WzComboTableCell(manipulateTableModel);
        TableColumn columnPortRole = manipulateTable.getColumn(COLUMN_NAME_PORT_ROLE);
        columnPortRole.setCellRenderer(portRoleRender);
        columnPortRole.setCellEditor(portRoleRender);

        // set Tooltip to port role column
        ((TooltipTableColumn) columnPortRole).setTooltip(((isAutoSwPortAssignmentSupported.booleanValue()) ? tm.getString("$WIZARD.LANG_LAYER1_TABLE_COLUMN_PORT_ROLE_AUTOSWP") 
                                                                                                           : tm.getString("$WIZARD.LANG_LAYER1_TABLE_COLUMN_PORT_ROLE")));//$NON-NLS-1$
        
        //hide Switch Port column if autoSwPortAssignment is supported
        if(isAutoSwPortAssignmentSupported) {
            // Zero widths hide the Switch Port column, but the column and its values stay in the
            // model and are still read by validation and the overview update.
            manipulateTable.getColumn(COLUMN_NAME_SWITCH_PORT).setPreferredWidth(0);
            manipulateTable.getColumn(COLUMN_NAME_SWITCH_PORT).setMinWidth(0);
            manipulateTable.getColumn(COLUMN_NAME_SWITCH_PORT).setMaxWidth(0);
            
            //filter "Switch Port" from Filter Menu
            HashSet<String> filter = new HashSet<String>();
            // The hidden column is also left out of the table's filter menu.
            filter.add(COLUMN_NAME_SWITCH_PORT);
            manipulateTable.setFilterTableMenu(filter);
        }
    }

    /**
     * Fills the table with the interfaces still available for a new L1 connection.
     */
    private void fetchManipulateL1Data() {
        // This list is narrowed in place by updateAvailabelL1Interfaces before it is used as the
        // table's rows.
        List<? extends AbstractInterfaceConnection> allInterfaces = AbstractInterfaceConnection.getAll();
        Object manipulatePara = mgr.get("SelectedConnectionOverview");

        // Both maps are created here, before updateAvailabelL1Interfaces and fetchTableData write
        // into them.
        interfacesPortsMap = new HashMap<String, Integer>();
        connectionInterface = new HashMap<String, AbstractInterfaceConnection>();

        // Rows are filled only when the selected overview is a NewLayer1Connection of type
        // "CREATEL1CON"; otherwise the table stays empty.
        if (manipulatePara instanceof NewLayer1Connection) {
            if (((NewLayer1Connection) manipulatePara).getL1ConfigType().equals("CREATEL1CON")) {
                updateAvailabelL1Interfaces(allInterfaces);
                fetchTableData(allInterfaces, null);
            }
        }
    }

    /**
     * @param allConInterfaces list from which interfaces already used by L1 connections are removed
     */
    private void updateAvailabelL1Interfaces(List<? extends AbstractInterfaceConnection> allConInterfaces) {
        // remove the interfaces that connecting to switchports which then connected to other L1 configuration
        List<NewLayer1Connection> l1Connections = NewLayer1Connection.getAll();
        // Interfaces already in an L1 connection are dropped from the table. Their ports are still
        // recorded in interfacesPortsMap, so those ports count as used and are not offered to
        // other rows.
        for (NewLayer1Connection con : l1Connections) {
            allConInterfaces.removeAll(con.getPortsConnectInterfaces());
            for (AbstractInterfaceConnection conInter : con.getPortsConnectInterfaces()) {
                interfacesPortsMap.put(conInter.toString(), conInter.getMainPort().getSwitchPortNo());
            }
        }
    }

    /**
     * @param availabeInterfaces interfaces to show in the table
     * @param existL1 unused
     */
    private void fetchTableData(List<? extends AbstractInterfaceConnection> availabeInterfaces, NewLayer1Connection existL1) {

        // Switch ports are fetched once and shared by every row and by the final constraint
        // update.
        List<SwitchPort> switchPorts = SwitchPort.getAll();
        for (int i = 0; i < availabeInterfaces.size(); i++) {

            // Every row starts with its Member box cleared.
            Boolean memberSelected = new Boolean(false);

            AbstractInterfaceConnection interf = availabeInterfaces.get(i);
            Integer portNo = interf.getMainPort().getSwitchPortNo();
            String interfStr = interf.toString();
            String ammPosStr = interf.getAmmPositions().toString();
            String typeStr = getInterfaceType(interf);

            // Element 0 is the switch port value and element 1 the port role value for this row.
            AxxEnum[] portNoRoleCombx = buildPortNoRoleComb(switchPorts, portNo);
            AxxEnum portNoComb = portNoRoleCombx[0];
            AxxEnum portRoleComb = portNoRoleCombx[1];

            // An interface is recorded with its switch port, or a null value if it has none, and
            // only if it has no entry yet. A port recorded earlier for the same interface is kept.
            interfacesPortsMap.putIfAbsent(interfStr, portNo);

            // On nodes where isCN710() is true, the AMM position is shown as "-" and not read from
            // the interface.
            if (Node.getNode().isCN710()) {
                ammPosStr = "-";
            }

            // Every key was put in the constructor, so these checks pass and each call overwrites
            // the buffer value for that column.
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_MEMBER)) {
                l1ManipulateRowData.put(COLUMN_NAME_MEMBER, memberSelected);
            }
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_INTERFACE)) {
                l1ManipulateRowData.put(COLUMN_NAME_INTERFACE, interfStr);
            }
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_SWITCH_PORT)) {
                l1ManipulateRowData.put(COLUMN_NAME_SWITCH_PORT, portNoComb);
            }
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_PORT_ROLE)) {
                l1ManipulateRowData.put(COLUMN_NAME_PORT_ROLE, portRoleComb);
            }
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_TYPE)) {
                l1ManipulateRowData.put(COLUMN_NAME_TYPE, typeStr);
            }
            if (l1ManipulateRowData.containsKey(COLUMN_NAME_AMM_POS)) {
                l1ManipulateRowData.put(COLUMN_NAME_AMM_POS, ammPosStr);
            }

            // The names and the values share the same order, so each value lands under its own
            // column.
            AttributeList attLst = new AttributeList(l1TableColumnsName, l1ManipulateRowData.values().toArray());
            manipulateTableModel.add(attLst);

            // Recorded so updateCurrentL1ConnectionConfiguration can look up the interface from
            // the row's text.
            connectionInterface.put(interfStr, interf);
        }

        // Port choices can only be built once all rows exist and interfacesPortsMap holds every
        // interface's port.
        updatePortsConstraint(switchPorts);
    }

    /**
     * Native Ethernet and Ethernet over PDH interfaces show their getIme() text, LAN-DCN shows a
     * fixed label, and any other type shows an empty string.
     */
    private String getInterfaceType(AbstractInterfaceConnection interf) {
        String typeStr;
        if (interf instanceof NativeEthernetConnection) {
            typeStr = (((NativeEthernetConnection) interf).getIme().toString());
        }
        else if (interf instanceof EthernetOverPdhConnection) {
            typeStr = (((EthernetOverPdhConnection) interf).getIme().toString());
        }
        else if (interf instanceof LanDcnConnection) {
            typeStr = "LAN-DCN";
        }
        else {
            typeStr = "";
        }
        return typeStr;
    }

    /**
     * Returns whether the bridge is in provider mode, or null if the bridge mode is not set.
     */
    @Override
    protected Boolean isProviderMode() {
        Integer bridgeMode = (Integer) get("BridgeMode");
        // For example, a BridgeMode of 3 gives true, 1 gives false, and an unset mode gives null.
        return bridgeMode == null ? null : bridgeMode == 3;
    }

    /**
     * @param switchPorts all switch ports
     * @param portNo switch port number of the interface, or null if none
     * @return the switch port and port role values for a table row
     */
    private AxxEnum[] buildPortNoRoleComb(List<SwitchPort> switchPorts, Integer portNo) {
        // The port value gets an empty constraint here; updatePortsConstraint replaces it after
        // every row has been added.
        AxxEnum portNoComb = new AxxEnum();
        AxxEnum portRoleComb = new AxxEnum();
        portNoComb.setDynamicConstraint(new AxxEnumConstraint());
        // The port with number n is read from list position n - 1; for example, port 5 comes from
        // index 4.
        SwitchPort swPort = portNo == null ? null : switchPorts.get(portNo.intValue() - 1);
        // Without a port, the row shows the 513 "Unused" value and role 0, which
        // getPortRoleConstraint labels "Port Not Used".
        if (swPort == null) {
            portRoleComb.setDynamicConstraint(manipulateTableModel.getPortRoleConstraint());
            // 513 marks an interface without an assigned switch port
            portNoComb.setValue(513);
            portRoleComb.setValue(0);
        }
        else {
            // A port already in role 3 (Mirror) or role 4 (CE-UNI) offers only that role. Any
            // other port offers the general role list.
            if (swPort.getRole().value() == 3) {
                AxxEnumConstraint mirrorConstraint = new AxxEnumConstraint();
                mirrorConstraint.addValue(3, "Mirror", "Mirror");
                portRoleComb.setDynamicConstraint(mirrorConstraint);
            }
            else if (swPort.getRole().value() == 4) {
                AxxEnumConstraint portRoleConstraint = new AxxEnumConstraint();
                portRoleConstraint.addValue(4, "CE-UNI", "CE-UNI");
                portRoleComb.setDynamicConstraint(portRoleConstraint);
            } else {
                portRoleComb.setDynamicConstraint(manipulateTableModel.getPortRoleConstraint());
            }
            // Both cells start from the port's current state: its number and its present role
            // value.
            portNoComb.setValue(portNo.intValue());
            portRoleComb.setValue(swPort.getRole().value());
        }
        return new AxxEnum[] { portNoComb, portRoleComb };
    }

    /**
     * Each row's port choices are "Unused" (513), the row's own port, and every other port that no
     * interface in interfacesPortsMap holds. For example, with ports 1 to 4 and a map of {A:2,
     * B:3}, row A is offered Unused, 2, 1 and 4.
     */
    protected void updatePortsConstraint(List<SwitchPort> portsList) {

        // Values are read from each row of the Switch Port column in row order.
        Object[] portColumns = manipulateTableModel.getColumnArray(COLUMN_NAME_SWITCH_PORT);
        for (int i = 0; i < portColumns.length; i++) {
            int currentPortNo = ((AxxEnum) portColumns[i]).value();
            AxxEnumConstraint constraint = new AxxEnumConstraint();
            constraint.addValue(513, PORT_UNUSED, PORT_UNUSED);
            constraint.addValue(currentPortNo, Integer.toString(currentPortNo), Integer.toString(currentPortNo));
            for (SwitchPort port : portsList) {
                int portNumber = port.getPortNumber();
                // The row's own port is skipped here because it was already added above.
                if (portNumber != currentPortNo && !isPortUsed(portNumber)) {
                    constraint.addValue(portNumber, Integer.toString(portNumber), Integer.toString(portNumber));
                }
            }
            ((AxxEnum) portColumns[i]).setDynamicConstraint(constraint);
        }
    }

    /**
     * @param portNumber switch port number
     * @return true if the port is already assigned to an interface
     */
    private boolean isPortUsed(int portNumber) {
        // The int is boxed and compared by equals against the stored values; entries set to null
        // by choosing "Unused" never match.
        return interfacesPortsMap.containsValue(portNumber);
    }

    /**
     * While create and modify L1 configuration, the port role should be set to 'Layer 1', and only two interfaces
     * selected for creating/defining one L1 connection.
     * 
     * @return true if the L1 configurations are valid.
     */
    private boolean validationL1Configuration() {

        // Errors from earlier runs are cleared, so the result reflects only the current table
        // state.
        getErrors().clear();

        // At least should have one layer1 configuration, and it is the L1 connection one
        // That means only two interfaces should be selected.
        int rowSelectNum = 0;

        // All rows are scanned on every call, so the count covers every marked interface, not only
        // the edited row.
        for (int i = 0; i < manipulateTableModel.getRowCount(); i++) {
            Map<?, ?> rowData = manipulateTableModel.getRow(i);

            // A Member value is unboxed without a null check; fetchTableData gives every row a
            // Boolean.
            if ((Boolean) rowData.get(COLUMN_NAME_MEMBER)) {
                rowSelectNum++;

                // port should be selected if the interface member has been selected.
                AxxEnum portValue = (AxxEnum) rowData.get(COLUMN_NAME_SWITCH_PORT);
                // 513 is the "Unused" port value. The message wording depends on auto switch port
                // mode, where the user sees interfaces and not ports.
                if (portValue.value() == 513) {
                    if(isAutoSwPortAssignmentSupported) {
                        addError(L1_INTERFACE_IS_NOT_SELECTED_MSG);
                    } else {
                        addError(L1_PORT_IS_NOT_SELECTED_MSG);
                    }
                }

                // port role should be set to 'Layer1' (6) if selected
                AxxEnum portRole = (AxxEnum) rowData.get(COLUMN_NAME_PORT_ROLE);
                // 6 is the "Layer 1" role value from getPortRoleConstraint.
                if (portRole.value() != 6) {
                    if(isAutoSwPortAssignmentSupported){
                        addError(L1_INTERFACE_ROLE_NOT_CONNECTED_L1_MSG);
                    } else {
                        addError(L1_PORT_ROLE_NOT_CONNECTED_L1_MSG);
                    }
                    
                }
            }
        }

        // The L1 configuration must be and only be selected two interfaces
        if (rowSelectNum != 2) {
            // For example, three marked rows that each have a port and the Layer 1 role still give
            // this one error.
            addError(L1_INTERFACES_NUMBER_NOT_RIGHT_MSG);
            // With no row marked, the details panel is hidden as well.
            if (rowSelectNum == 0) {
                l1DetailsPanel.setVisible(false);
            }
        }

        // The result is true only when no error was added above.
        if (!getErrors().isEmpty()) {
            return false;
        }
        return true;

    }

    /**
     * show the error msg to the label object
     */
    private void showErrorMsgInLabel() {

        // Each message is preceded by a newline, so the label text begins with a line break.
        StringBuilder sb = new StringBuilder();
        for (Object msg : getErrors()) {
            sb.append("\n");
            sb.append(msg.toString());
        }
        errorL1.setText(sb.toString());
        errorL1.setVisible(true);
    }

    /**
     * Reacts to table edits by rebuilding the overview and then validating it.
     */
    private class L1ManipulateTableModelListener implements TableModelListener {

        /**
         * Called when a table value changed. Checks if L1 configuration is valid, and updates the layer1 connection
         * overview panel accordingly.
         */
        public void tableChanged(TableModelEvent e) {
            // The source is cast to the page's model type, so this listener is only registered on
            // L1ManipulateTableModel.
            final L1ManipulateTableModel model = (L1ManipulateTableModel) e.getSource();
            // Only updates to a single row are handled; inserts and updates spanning several rows
            // are ignored.
            if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()) {
                // Deferred to the event queue so it runs after the current edit, and after any
                // port choice refresh that setValueAt queued earlier.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The overview is rebuilt before validation, so a valid result is
                        // published together with the updated overview.
                        model.updateCurrentL1ConnectionConfiguration();
                        if (!validationL1Configuration()) {
                            showErrorMsgInLabel();
                        }
                        else {
                            // On success the error label is hidden and the overview is copied from
                            // the engine into the page's own data.
                            errorL1.setVisible(false);
                            set("SelectedConnectionOverview", mgr.get("SelectedConnectionOverview"));
                        }
                    }
                });
            }
        }
    }

    /**
     * The table model for the page. It offers the role lists, records switch port choices, and
     * turns the marked rows into ports of the L1 connection overview.
     */
    private class L1ManipulateTableModel extends WzTableModel {
        private static final long serialVersionUID = 1L;

        private static final String PORT_ROLE_LAYER1 = "Layer 1";

        private static final String PORT_ROLE_UNDEFINED = "Port Not Used";

        private static final String PORT_ROLE_UNI = "UNI";

        private static final String PORT_ROLE_I_NNI = "I-NNI";

        private static final String PORT_ROLE_PROVIDER_BRIDGE__CE_UNI = "CE-UNI";

        private static final String PORT_ROLE_PROVIDER_BRIDGE__I_NNI_PN = "I-NNI(PN)";

        private static final String PORT_ROLE_PROVIDER_BRIDGE__CN_UNI = "CN-UNI";

        /**
         * @param mgr workflow engine
         * @param tableId table identifier
         * @param filter column filter
         */
        public L1ManipulateTableModel(WFEngine mgr, String tableId, Filter filter) {
            super(mgr, tableId, filter);
            addTableModelListener(new L1ManipulateTableModelListener());
        }

        /**
         * A new constraint is built on each call. Roles 0 (Port Not Used) and 6 (Layer 1) are
         * always offered, and the rest depend on the bridge mode.
         */
        protected AxxEnumConstraint getPortRoleConstraint() {
            AxxEnumConstraint portRoleConstraint = new AxxEnumConstraint();
            portRoleConstraint.addValue(0, PORT_ROLE_UNDEFINED, PORT_ROLE_UNDEFINED);
            portRoleConstraint.addValue(6, PORT_ROLE_LAYER1, PORT_ROLE_LAYER1);
            // A null mode counts as non-provider, so UNI (1) and I-NNI (2) are offered. Provider
            // mode offers CE-UNI (4), I-NNI(PN) (2) and CN-UNI (5).
            if (!Boolean.TRUE.equals(isProviderMode())) {
                portRoleConstraint.addValue(1, PORT_ROLE_UNI, PORT_ROLE_UNI);
                portRoleConstraint.addValue(2, PORT_ROLE_I_NNI, PORT_ROLE_I_NNI);
            } else {
                portRoleConstraint.addValue(4, PORT_ROLE_PROVIDER_BRIDGE__CE_UNI,
                                            PORT_ROLE_PROVIDER_BRIDGE__CE_UNI);
                portRoleConstraint.addValue(2, PORT_ROLE_PROVIDER_BRIDGE__I_NNI_PN,
                                            PORT_ROLE_PROVIDER_BRIDGE__I_NNI_PN);
                portRoleConstraint.addValue(5, PORT_ROLE_PROVIDER_BRIDGE__CN_UNI,
                                            PORT_ROLE_PROVIDER_BRIDGE__CN_UNI);
            }
            return portRoleConstraint;
        }

        /**
         * Stores the value, records a newly chosen switch port for the row's interface and refreshes the
         * switch port choices of all rows.
         */
        @Override
        public boolean setValueAt(Object value, String columnId, int row) {            
            // The value is stored first, so the row read below already holds the edit.
            super.setValueAt(value, columnId, row);
            if(columnId.equals(COLUMN_NAME_SWITCH_PORT)){
                AxxEnum portValue = (AxxEnum) value;
                // A real port is recorded for the interface. Choosing "Unused" clears its port.
                String interfStr = (String) getRow(row).get(COLUMN_NAME_INTERFACE);
                // Choosing 513 ("Unused") stores null, which frees the interface's old port for
                // other rows.
                interfacesPortsMap.put(interfStr, portValue.value() != 513 ? portValue.value() : null);
            }
            
            // After any edit, every row's port choices are rebuilt on the event queue from a fresh
            // switch port list.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updatePortsConstraint(SwitchPort.getAll());                
                }
            });
            // Returns true whatever the base class reported.
            return true;
        }

        /**
         * Each row is applied to the overview. A marked row without a port removes that
         * interface's port, and an unmarked row with a port removes that port. A marked row with a
         * port attaches the interface and adds the port. An unmarked row without a port is left
         * alone.
         */
        protected void updateCurrentL1ConnectionConfiguration() {

            // Every row is applied on each edit, so the overview follows the whole table and not
            // just the changed row.
            for (Map<?, ?> rowData : getRows()) {
                AxxEnum switchPortNumber = (AxxEnum) rowData.get(COLUMN_NAME_SWITCH_PORT);
                boolean isRowSelected = (Boolean) rowData.get(COLUMN_NAME_MEMBER);
                if (switchPortNumber.value() == 513 && isRowSelected) { // L1 interface
                                                                        // selected but switch
                                                                        // port not configured.
                    String interfaceName = (String) rowData.get(COLUMN_NAME_INTERFACE);
                    overViewL1Con.removePortByInterfaceName(interfaceName);
                } else if (!isRowSelected) {
                    if (switchPortNumber.value() != 513) { // Interface not selected but a port is
                                                           // configured, remove it.
                        overViewL1Con.removePort(switchPortNumber.value());
                        showL1DetailsPanel();
                    }
                } else {
                    // The row's text is turned back into the interface object through
                    // connectionInterface.
                    String interConn = (String) rowData.get(COLUMN_NAME_INTERFACE);
                    // The port object is looked up by the number chosen in the row.
                    SwitchPort switchPort = SwitchPort.getByNumber((Integer) switchPortNumber.getValue());
                    switchPort.setInterfaceConnection(connectionInterface.get(interConn));
                    AxxEnum portRole = (AxxEnum) rowData.get(COLUMN_NAME_PORT_ROLE);
                    
                    // The role is only raised to Layer 1. A port that is already Layer 1, or a row
                    // whose chosen role is not 6, keeps its current role.
                    if(switchPort.getRole().value() != 6 && portRole.value() == 6) {
                        switchPort.setRole(portRole);
                    }
                                        
                    // The details panel is rebuilt after each added port so it shows the
                    // overview's current ports.
                    overViewL1Con.addPort(switchPort);
                    showL1DetailsPanel();
                }
            }
        }
    }

    /**
     * @param title attribute title
     * @param value attribute value; a Boolean is shown as a check box
     * @param y row in the details panel
     * @param isEnable whether the value component is enabled
     * @param tooltips tooltip for a check box value
     */
    private void addAttributeToPanel(String title, Object value, int y, boolean isEnable, String tooltips) {
        // Each attribute sits in its own sub-panel at row y of the details panel, with its title
        // in column 0 and its value in column 1.
        WzPanel attributePanel = new WzPanel();
        attributePanel.setLayout(new GridBagLayout());
        l1DetailsPanel.add(
                           attributePanel,
                           new GridBagConstraints(0, y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0),
                                                  1, 1));
        WzLabel attriteTitle = new WzLabel();
        attriteTitle.setType(WzLabel.WzLabelType.TABLE_HEADER);
        attriteTitle.setText(title);

        JComponent valueCom;

        // A Boolean value becomes a check box that writes back to the overview through
        // LinkLossCheckListener; the tooltip is set only when it is not empty.
        if (value instanceof Boolean) {
            valueCom = new JCheckBox();
            ((JCheckBox) valueCom).setSelected((Boolean) value);
            ((JCheckBox) valueCom).addActionListener(new LinkLossCheckListener());
            if (null != tooltips && !tooltips.isEmpty()) {
                valueCom.setToolTipText(tooltips);
            }
            valueCom.setOpaque(false);
        } else {
            // Any other value is shown as a label, which stays empty when the value is null.
            valueCom = new WzLabel();
            if (value != null) {
                ((WzLabel) valueCom).setText(value.toString());
            }
        }
        valueCom.setEnabled(isEnable);
        attributePanel.add(attriteTitle,
                           new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                                  1, 1));
        // A horizontal weight of 50 gives the value almost all spare width in the row.
        attributePanel.add(
                           valueCom,
                           new GridBagConstraints(1, 0, 1, 1, 50.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0), 1, 1));
    }

    /**
     * Listener class for the link loss check box component.
     */
    private class LinkLossCheckListener implements ActionListener {

        /**
         * Each action copies the check box state into the overview's link loss forward setting.
         */
        public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();
            // The source is cast before the type test, so it must be a JCheckBox; this listener is
            // only added to the check box built in addAttributeToPanel.
            boolean isCboxSelected = ((JCheckBox) source).isSelected();
            if ((source instanceof JCheckBox) && (!(isCboxSelected == oldLinkLossValue.booleanValue()))) {

                overViewL1Con.setLinkLossForward(((JCheckBox) source).isSelected());
            }
            else {
                overViewL1Con.setLinkLossForward(((JCheckBox) source).isSelected());
            }
        }
    }

}
