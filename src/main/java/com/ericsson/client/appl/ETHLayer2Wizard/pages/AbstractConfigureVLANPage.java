package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.LanDcnConnection;
import com.ericsson.client.appl.WizardComponents.LanPort;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzAttributePanelGenerator;
import com.ericsson.client.appl.gui.WzBooleanRendererEditor;
import com.ericsson.client.appl.gui.WzComboBox;
import com.ericsson.client.appl.gui.WzComboTableCell;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTextField;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxStringEditor;
import no.dravivio.client.gui.wfwizard.WorkflowTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * Abstract class which implements the generic handling of a configure (S)VLAN
 * page
 * All specific code related to CVLAN and SVLAN is implemented in subclasses.
 */
public abstract class AbstractConfigureVLANPage extends Layer2ConnectionPage {

    // Constants which defines the column index used
    // in the interface member table
    protected static final int INTERFTABLE_MEMBER = 0;
    protected static final int INTERFTABLE_INTERFACE = 1;
    protected static final int INTERFTABLE_SWITCH_PORT = 2;
    protected static final int INTERFTABLE_PORT_ROLE = 3;
    protected static final int INTERFTABLE_UNTAGGED = 4;
    protected static final int INTERFTABLE_TYPE = 5;
    protected static final int INTERFTABLE_AMM_POS = 6;
    protected static final int INTERFTABLE_LAG_USAGE = 7;
    // Hidden (used for validations only)
    protected static final int INTERFTABLE_USED_BY_VLAN = 8;

    // swing GUI components
    protected WzPanel centerPanel;
    protected WzPanel vlanPropertiesPanel;
    protected WzLabel vlanIDLabel;
    protected WzLabel vlanIDValueLabel;
    protected WzLabel vlanNameLabel;
    protected WzTextField vlanNameValueText;
    protected WzLabel vlanUnregMulticastLabel;
    protected WzComboBox vlanUnregMulticastValueCombo;
    protected VlanPropertiesListener vlanPropertiesListener;

    protected WzPanel interfTablePanel;
    protected WzScrollPane interfTableScrPanel;
    protected WzTable interfTable;
    protected InterfTableModel interfTableModel;
    protected InterfTableModelListener interfTableModelListener;

    protected WzLabel tablePortErrorLabel;
    protected WzLabel interfTablePortRoleErrorLabel;
    protected WzLabel interfTablePortLayer1RoleErrorLabel;
    protected WzLabel lanDcnPortRoleErrorLabel;
    protected WzLabel mmu3ALanSpeedErrorLabel;

    protected final String lanDcnPortRoleErrorTextCvlan;
    private final String portRoleErrorText;
    private final String portRoleLayer1ErrorText;
    private final String lanDcnPortRoleErrorTextSvlan;

    // Other objects
    protected Layer2Connection currentVLAN;
    protected List<SwitchPort> actualVLANMembers;
    protected List<Layer2Connection> allVLANsList;
    protected List<SwitchPort> allPortsList;
    protected List<AbstractInterfaceConnection> allAvailableInterfacesList;
    protected HashMap<String, Integer> interfacesPortsMap;
    protected HashMap<String, MMU3ALanPortValidateData> interfacesMMU3ALanPortMap;

    protected boolean isAutoSwPortAssignmentSupported = false;
    
    private String configurationType;

    /**
     * Constructor of the class
     * 
     * @param id page id
     * @param name page name
     * @param description page description
     * @param icon page icon 
     * @param smallIcon page small icon
     * @param helpId page help id 
     * @param isOverviewVisible page overview visible 
     * @param isAligned page is aligned 
     */
    public AbstractConfigureVLANPage(final String id, final String name, final String description,
            final String icon, final String smallIcon, final String helpId,
            final boolean isOverviewVisible, final boolean isAligned) {

        super(id, name, description, icon, smallIcon, helpId, isOverviewVisible, isAligned);

        isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        
        this.configurationType = id;
        
        portRoleErrorText = isAutoSwPortAssignmentSupported
                ? "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT_AUTO_SWPORT_ASSIGN"
                : "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT";
        portRoleLayer1ErrorText = isAutoSwPortAssignmentSupported
                ? "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT_AUTO_SWPORT_ASSIGN"
                : "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT";
        lanDcnPortRoleErrorTextCvlan = isAutoSwPortAssignmentSupported
                ? "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN_AUTO_SWPORT_ASSIGN"
                : "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN";
        lanDcnPortRoleErrorTextSvlan = isAutoSwPortAssignmentSupported
                ? "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN_AUTO_SWPORT_ASSIGN"
                : "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN";
    }

    /**
     * Initialize the subclass specific elements and the common elements
     */
    @Override
    protected void pageInit() {

        super.pageInit();

        // Create vlan properties components
        vlanIDLabel = new WzLabel("VLAN ID", WzLabel.WzLabelType.NONE);
        vlanIDValueLabel = new WzLabel(WzLabel.WzLabelType.NONE);
        vlanNameLabel = new WzLabel("VLAN Name", WzLabel.WzLabelType.SETABLE);
        vlanNameValueText = new WzTextField(32);
        vlanUnregMulticastLabel = new WzLabel("Unregistered Multicast", WzLabel.WzLabelType.SETABLE);
        vlanUnregMulticastValueCombo = new WzComboBox();
        vlanUnregMulticastValueCombo.setToolTipText(tm.getString("$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_UNREGISTERED_MULTICAST_TOOLTIP"));
        vlanPropertiesListener = new VlanPropertiesListener();
        vlanNameValueText.getDocument().addDocumentListener(vlanPropertiesListener);
        vlanUnregMulticastValueCombo.addItemListener(vlanPropertiesListener);

        // VLAN properties panel
        WzAttributePanelGenerator vlanAttributes = new WzAttributePanelGenerator();
        vlanAttributes.add(vlanIDLabel, vlanIDValueLabel);
        vlanAttributes.add(vlanNameLabel, vlanNameValueText);
        vlanAttributes.add(vlanUnregMulticastLabel, vlanUnregMulticastValueCombo);
        vlanPropertiesPanel = vlanAttributes.createPanel();

        // Create interface table components
        interfTableModel = getInterfTableModel();
        interfTable = new WzTable();
        interfTable.setModel(interfTableModel);
        interfTableInit();
        interfTableScrPanel = new WzScrollPane(interfTable);
        interfTableScrPanel.setPreferredSize(new Dimension(0, 150));

        tablePortErrorLabel = new WzLabel("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT",
                WzLabel.WzLabelType.ERROR);
        interfTablePortRoleErrorLabel = new WzLabel(portRoleErrorText, WzLabel.WzLabelType.ERROR);
        interfTablePortLayer1RoleErrorLabel = new WzLabel(portRoleLayer1ErrorText, WzLabel.WzLabelType.ERROR);
        lanDcnPortRoleErrorLabel = new WzLabel(isCVLAN() 
                ? tm.getString(lanDcnPortRoleErrorTextCvlan) : tm.getString(lanDcnPortRoleErrorTextSvlan), WzLabel.WzLabelType.ERROR);
        mmu3ALanSpeedErrorLabel = new WzLabel("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT", WzLabel.WzLabelType.ERROR);

        tablePortErrorLabel.setVisible(false);
        interfTablePortRoleErrorLabel.setVisible(false);
        interfTablePortLayer1RoleErrorLabel.setVisible(false);
        lanDcnPortRoleErrorLabel.setVisible(false);
        mmu3ALanSpeedErrorLabel.setVisible(false);
    }

    /**
     * Loads all the data required by the page from the environment
     */
    @Override
    protected void loadData() {

        super.loadData();

        // When the page is revisited in a forward direction, the earlier state is kept and nothing
        // is reloaded.
        if (isFromFuture()) {
            return;
        }

        // Load all the objects needed in the page presentation
        allAvailableInterfacesList = (List<AbstractInterfaceConnection>) AbstractInterfaceConnection.getAll();
        allPortsList = SwitchPort.getAll();
        allVLANsList = Layer2Connection.getAll();
        currentVLAN = configuredComponent;
        interfacesPortsMap = new HashMap<>();
        interfacesMMU3ALanPortMap = new HashMap<>();
        actualVLANMembers = new LinkedList<>();
        actualVLANMembers.addAll(currentVLAN.getPorts());

        // Load the data on the GUI
        vlanIDValueLabel.setText(currentVLAN.getId().toString());
        vlanNameValueText.setText(currentVLAN.getName());
        vlanUnregMulticastValueCombo.setEnum(currentVLAN.getUnregMulticast());
        // Name field is read only for VLAN 1
        vlanNameValueText.setEnabled(currentVLAN.getMoid() != null && currentVLAN.getId().value() != 1);
        vlanUnregMulticastValueCombo.setEnabled(currentVLAN.getMoid() != null);

        // This is always true here because of the early return above.
        if (!isFromFuture()) {
            restoreSetup();
        }

        // Configure interface table
        if (interfTableModelListener != null) {
            interfTableModel.removeTableModelListener(interfTableModelListener);
        }
        interfTableModel.removeAll();
        interfTableModel.loadData(currentVLAN, allVLANsList, allPortsList, allAvailableInterfacesList,
                interfacesPortsMap, interfacesMMU3ALanPortMap);
        interfTableModelListener = getInterfTableModelListener();
        interfTableModel.addTableModelListener(interfTableModelListener);
    }

    /**
     * Initializes the interface table component
     */
    protected void interfTableInit() {
                
        String memberTooltip = configurationType.equals("CONFIGUREVLAN") 
                ? "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP"
                : "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP";
        
        String roleTooltip = isAutoSwPortAssignmentSupported
                ? "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_ROLE_TOOLTIP"
                : "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_PORT_ROLE_TOOLTIP";
        
        TooltipsUtil.addTooltipsOnTable(interfTable,
                new String[] {
                tm.getString(memberTooltip), // Member
                null, // Interface
                tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_SWITCH_PORT_TOOLTIP"), // Switch Port
                tm.getString(roleTooltip), // Port Role
                tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_UNTAGGED_TOOLTIP"), // Untagged
                null, // Type
                null, // AMM Pos
                null, // LAG Usage
                null // Used By VLAN
                });

        // Renderers and editors of the table columns
        GreyForegroundWhenColumnDisabled gfcd = new GreyForegroundWhenColumnDisabled(INTERFTABLE_MEMBER);
        AxxBooleanRendererEditor boolRender = new WzBooleanRendererEditor(interfTableModel);
        AxxBooleanRendererEditor boolEditor = new AxxBooleanRendererEditor();
        AxxComboTableCell combRender = new WzComboTableCell(interfTableModel);

        // Add renderers and editors
        interfTable.getColumnModel().getColumn(INTERFTABLE_MEMBER).setCellRenderer(boolRender);
        interfTable.getColumnModel().getColumn(INTERFTABLE_MEMBER).setCellEditor(boolEditor);
        interfTable.getColumnModel().getColumn(INTERFTABLE_SWITCH_PORT).setCellRenderer(combRender);
        interfTable.getColumnModel().getColumn(INTERFTABLE_SWITCH_PORT).setCellEditor(combRender);
        interfTable.getColumnModel().getColumn(INTERFTABLE_UNTAGGED).setCellRenderer(boolRender);
        interfTable.getColumnModel().getColumn(INTERFTABLE_UNTAGGED).setCellEditor(boolEditor);
        interfTable.getColumnModel().getColumn(INTERFTABLE_PORT_ROLE).setCellRenderer(combRender);
        interfTable.getColumnModel().getColumn(INTERFTABLE_PORT_ROLE).setCellEditor(combRender);

        // Add grey render when column is disabled
        interfTable.getColumnModel().getColumn(INTERFTABLE_INTERFACE).setCellRenderer(gfcd);
        interfTable.getColumnModel().getColumn(INTERFTABLE_TYPE).setCellRenderer(gfcd);
        interfTable.getColumnModel().getColumn(INTERFTABLE_AMM_POS).setCellRenderer(gfcd);
        interfTable.getColumnModel().getColumn(INTERFTABLE_LAG_USAGE).setCellRenderer(gfcd);

        // Remove "used by vlan" column from the view
        interfTable.removeColumn(interfTable.getColumnModel().getColumn(INTERFTABLE_USED_BY_VLAN));

        // View indexes are taken before the switch-port column may be removed, but
        // setColumnHeaderBold compares model indexes, so passing view indexes is correct only
        // while no column before them has been removed.
        final int INTERFTABLE_VIEW_MEMBER = interfTable.convertColumnIndexToView(INTERFTABLE_MEMBER);
        final int INTERFTABLE_VIEW_SWITCH_PORT = interfTable.convertColumnIndexToView(INTERFTABLE_SWITCH_PORT);
        final int INTERFTABLE_VIEW_PORT_ROLE = interfTable.convertColumnIndexToView(INTERFTABLE_PORT_ROLE);
        final int INTERFTABLE_VIEW_UNTAGGED = interfTable.convertColumnIndexToView(INTERFTABLE_UNTAGGED);
        
        // Set the column headers to bold
        setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_MEMBER);
        
        if(isAutoSwPortAssignmentSupported){
            // Remove port column when switch ports are assigned automatically
            interfTable.removeColumn(interfTable.getColumnModel().getColumn(INTERFTABLE_SWITCH_PORT));
            
            // Set the other column headers to bold
            setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_PORT_ROLE);
            setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_UNTAGGED);
        }else{
            // Set the other column headers to bold
            setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_SWITCH_PORT);
            setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_PORT_ROLE);
            setColumnHeaderBold(interfTable, INTERFTABLE_VIEW_UNTAGGED);
        }
    }

    /**
     * Set column header font to bold
     * @param table WZ Table
     * @param boldColumn column to be displayed as bold
     */
    protected void setColumnHeaderBold(final WzTable table, final int boldColumn) {

        // Get the header
        JTableHeader header = table.getTableHeader();
        // Derive font
        final Font boldFont = header.getFont().deriveFont(Font.BOLD);
        // Save default header renderer
        final TableCellRenderer headerRenderer = header.getDefaultRenderer();
        // Decorate the default header renderer
        header.setDefaultRenderer(new TableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value,
                    final boolean isSelected, final boolean hasFocus,
                    final int row, final int column) {

                // Use default renderer
                Component comp = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Get table real (model) column index
                int columnRealIndex = table.getColumnModel().getColumn(column).getModelIndex();
                // Check if this column is the one we always want to be bold
                if (columnRealIndex == boldColumn) {
                    // Apply special font
                    comp.setFont(boldFont);
                }
                return comp;
            }
        });
    }

    /**
     * Set column width
     * @param table WZ Table
     * @param columnId id of the column
     * @param width column width
     */
    protected void setColumnWidth(final WzTable table, final int columnId, final int width) {

        TableColumn column = null;

        // This is the same as getColumn(columnId) when columnId is below the view column count;
        // otherwise nothing happens.
        for (int i = 0; i < table.getColumnCount(); i++) {

            if (i == columnId) {
                column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(width);
                break;
            }
        }
    }

    /**
     * Checks if a port is member of the other vlans
     * 
     * @param switchPort switch port
     * @return true if port is member of other VLAN
     */
    protected boolean isPortMemberOfOtherVLANs(final SwitchPort switchPort) {

        boolean usedByOtherVLAN = false;

        // Check if port is in any other static VLAN
        for (Layer2Connection otherVLAN : allVLANsList) {

            // VLANs are told apart by ID value, not by object identity.
            if (otherVLAN.getId().value() != currentVLAN.getId().value()) {

                if (otherVLAN.getPorts().contains(switchPort)) {
                    usedByOtherVLAN = true;
                }
            }
        }

        return usedByOtherVLAN;
    }

    /**
     * Check if the port is a member of this VLAN
     * 
     * @param switchPort switch port
     * @return true if port is member of VLAN
     */
    protected boolean isPortMemberOfThisVLAN(final SwitchPort switchPort) {

        return actualVLANMembers.contains(switchPort);
    }

    /**
     * Gets the interface table model listener
     * 
     * @return InterfTableModelListener object
     */
    protected abstract InterfTableModelListener getInterfTableModelListener();

    /**
     * Gets the interface table model
     * @return InterfTableModel object
     */
    protected abstract InterfTableModel getInterfTableModel();

    /**
     * Gets available interfaces for vlan
     * 
     * @param <T> Connection type
     * @param l2cList interface connection list
     * @return available interfaces
     */
    protected abstract <T extends AbstractInterfaceConnection> List<AbstractInterfaceConnection> getAvailableInterfaces(final List<T> l2cList);

    /**
     * Determine if subclass is a S or C vlan
     * @return return true if is C VLAN
     */
    protected abstract boolean isCVLAN();

    /**
     * Inner class which implements table model
     * used by the interface table
     */
    protected abstract class InterfTableModel extends WorkflowTableModel {

        /**
         * Common variables
         */
        private static final long serialVersionUID = -1953410388317444162L;
        protected final String[] columnNames;
        protected static final String PORT_UNUSED = "Unused";
        protected static final String PORT_ROLE_UNDEFINED = "Port Not Used";
        // Used for validation
        protected boolean hasMember = false;
        protected boolean allMembersHavePort = true;
        protected boolean allMembersHavePortRole = true;
        protected boolean hasAtLeastOneL1Port = false;
        protected boolean hasUNI = false;
        protected boolean lanDcnHasUNI = false;
        protected boolean isSpeedValidForMMU3A = true;

        public boolean isSpeedValidForMMU3A() {
            return isSpeedValidForMMU3A;
        }

        /**
         * Constructor
         * 
         * @param mgr WF engine
         * @param tableId table id
         * @param filter filter
         */
        private InterfTableModel(final WFEngine mgr, final String tableId, final Filter filter) {

            super(mgr, tableId, filter);

            String portRoleColName = isAutoSwPortAssignmentSupported ? "Role" : "Port Role";
            
            this.columnNames = new String[] {
                "Member", // INTERFTABLE_MEMBER
                "Interface", // INTERFTABLE_INTERFACE
                "Switch Port", // INTERFTABLE_SWITCH_PORT
                portRoleColName, // INTERFTABLE_PORT_ROLE
                "Untagged", // INTERFTABLE_UNTAGGED
                "Type", // INTERFTABLE_TYPE
                "AMM Pos", // INTERFTABLE_AMM_POS
                "LAG Usage", // INTERFTABLE_LAG_USAGE
                "Used By VLAN" // INTERFTABLE_USED_BY_VLAN
            };
        }

        /**
         * Constructor
         */
        protected InterfTableModel() {

            this(AbstractConfigureVLANPage.this.mgr, "InterfacesTableModel", null);

            for (int i = 0; i < columnNames.length; i++) {
                this.addColumn(columnNames[i]);
            }
        }
        
        /**
         * Constraint which only allows the Mirror role.
         * @return mirror constraint
         */
        private AxxEnumConstraint getMirrorConstraint() {
            AxxEnumConstraint rc = new AxxEnumConstraint();
            rc.addValue(3, "Mirror", "Mirror");
            return rc;
        }

        /**
         * Load the data into the table
         * 
         * @param currentVLAN current VLAN
         * @param allVLANsList all VLANs list
         * @param allPortsList all ports list
         * @param allAvailableInterfacesList all available interfaces
         * @param interfacesPortsMap interface ports map
         * @param interfacesMMU3ALanPortsMap interface to MMU3A lan port map
         */
        protected void loadData(final Layer2Connection currentVLAN,
                final List<Layer2Connection> allVLANsList, final List<SwitchPort> allPortsList,
                final List<AbstractInterfaceConnection> allAvailableInterfacesList,
                final HashMap<String, Integer> interfacesPortsMap,
                final HashMap<String, MMU3ALanPortValidateData> interfacesMMU3ALanPortsMap) {

            validatePointsInit();

            Object[] columnValues = new Object[columnNames.length];
            List<SwitchPort> currentVLANPortsList = currentVLAN.getPorts();
            List<SwitchPort> currentVLANUntaggedPortsList = currentVLAN.getUntagged();

            // Create one attribute list for each interface
            for (int i = 0; i < allAvailableInterfacesList.size(); i++) {

                Boolean memberHasPort = new Boolean(false);
                Boolean memberSelected = new Boolean(false);
                Boolean untaggedSelected = new Boolean(false);
                Boolean usedByOtherVLAN = new Boolean(false);
                AxxEnum portNoComb = new AxxEnum();
                AxxEnum portRoleComb = new AxxEnum();
                String interfStr = null;
                String typeStr = null;
                String ammPosStr = null;
                String lagUsageStr = null;
                MOID mmu3aMoid = null;

                AbstractInterfaceConnection interf = allAvailableInterfacesList.get(i);

                // Handle interface
                Integer portNo = interf.getMainPort().getSwitchPortNo();

                // If a switch port number not null then the port is used and cannot be reused.
                if (portNo != null) {
                    memberHasPort = true;
                }

                // Set all the attribute values
                interfStr = interf.toString(); // Interface name
                ammPosStr = interf.getAmmPositions().toString();

                if (interf instanceof NativeEthernetConnection) {
                    typeStr = ((NativeEthernetConnection)interf).getIme().toString();
                } else if (interf instanceof EthernetOverPdhConnection) {
                    typeStr = ((EthernetOverPdhConnection)interf).getIme().toString();
                } else if (interf instanceof LanDcnConnection) {
                    typeStr = "LAN-DCN";
                } else {
                    typeStr = "";
                }
                
                // Get the MMU3A's Moid if it is connected to MMU3A lan port
                mmu3aMoid = RelationSearchUtil.getParent(interf.getMoid(), "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
                // getParent may return an ancestor of another class, so the class name is checked
                // again; only the first interface with a given name is recorded.
                if (mmu3aMoid != null && mmu3aMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
                    // Check only once for each MMU3A lan interface
                    if (!interfacesMMU3ALanPortsMap.containsKey(interfStr)) {
                        // Keep each MMU's MOID, interface connection, speed
                        interfacesMMU3ALanPortsMap.put(interfStr, new MMU3ALanPortValidateData(mmu3aMoid, interf));
                    }
                }

                // Handle portNo field
                portNoComb.setDynamicConstraint(new AxxEnumConstraint());

                // Handle portRoleComb field
                // If the switch port has the Mirror role (3), it can only be set to Mirror.
                // Same goes for CE-UNI (4) for SVLAN.
                if (portNo != null && SwitchPort.getByNumber(portNo).getRole().value() == 3) {
                    portRoleComb.setDynamicConstraint(getMirrorConstraint());
                } else if (!isCVLAN() && portNo != null && SwitchPort.getByNumber(portNo).getRole().value() == 4) {
                    portRoleComb.setDynamicConstraint(getCEUNIPortRoleConstraint());
                } else {
                    portRoleComb.setDynamicConstraint(getPortRoleConstraint(portNo == null));
                }

                // An interface without a switch port is shown as port 513 ("Unused") with role 0,
                // and it reserves no port.
                if (portNo == null) {

                    // Set "Unused" (513) once, no other vlans uses the interface because it does not use
                    // any port
                    portNoComb.setValue(513);
                    portRoleComb.setValue(0);
                    lagUsageStr = "";
                    // Build list of used ports
                    interfacesPortsMap.put(interfStr, new Integer(513));
                } else {

                    // Get the currently used port for the interface
                    SwitchPort switchPort = SwitchPort.getByNumber(portNo);

                    // Set used switch port
                    portNoComb.setValue(portNo);

                    // Set the current port role
                    portRoleComb.setValue(switchPort.getRole().value());

                    // LAG status 1 shows only the text before "("; other statuses also append "/"
                    // and the LAG name, and "Slave" or "LAG" in this text later locks cells. The
                    // status text must contain "(", or substring fails.
                    if (switchPort.getLagStatus().value() == 1) {
                        lagUsageStr = switchPort.getLagStatus().toString().substring(0,
                            switchPort.getLagStatus().toString().indexOf("("));
                    } else {
                        // Set "LAG Usage"
                        lagUsageStr = switchPort.getLagStatus().toString().substring(0,
                                switchPort.getLagStatus().toString().indexOf("("))
                                + "/" 
                                + switchPort.getLagName();
                    }

                    // If port is a member of current VLAN
                    if (currentVLANPortsList.contains(switchPort)) {

                        // Set used switch port
                        memberSelected = new Boolean(true);
                        // This sets the flag to true again instead of testing anything; the real
                        // check is done in validate().
                        setAllMembersHavePort(true); 

                        // Used for vlan validation
                        if (switchPort.isUni()) {
                            setHasUNI(true);
                        }
                        if (currentVLANUntaggedPortsList.contains(switchPort)) {
                            untaggedSelected = new Boolean(true);
                        }
                    }

                    // If the port is member of other VLANs
                    usedByOtherVLAN = isPortMemberOfOtherVLANs(switchPort);

                    // Build list of used ports
                    interfacesPortsMap.put(
                        interfStr,
                        !memberHasPort && !memberSelected && switchPort.isRoleChangeAllowed() ? new Integer(513)
                            : portNo);
                }

                // No AMM position shown for CN710
                if(Node.getNode().isCN710()){
                    ammPosStr = "-";
                }
                
                // Assign the values to the row
                columnValues[INTERFTABLE_MEMBER] = memberSelected;
                columnValues[INTERFTABLE_INTERFACE] = interfStr;
                columnValues[INTERFTABLE_SWITCH_PORT] = portNoComb;
                columnValues[INTERFTABLE_PORT_ROLE] = portRoleComb;
                columnValues[INTERFTABLE_UNTAGGED] = untaggedSelected;
                columnValues[INTERFTABLE_TYPE] = typeStr;
                columnValues[INTERFTABLE_AMM_POS] = ammPosStr;
                columnValues[INTERFTABLE_LAG_USAGE] = lagUsageStr;
                columnValues[INTERFTABLE_USED_BY_VLAN] = usedByOtherVLAN;

                // Add the generated attribute list to the table model
                this.add(new AttributeList(columnNames, columnValues));
            }

            updatePortsConstraint(allPortsList, interfacesPortsMap);

            // Validate page
            validate();

            // Used during wizard finish
            AbstractConfigureVLANPage.this.set("IsUniMember", isHasUNI() ? 1 : 0);
        }

        /**
         * Init validation data
         */
        protected void validatePointsInit() {

            setHasMember(false);
            setAllMembersHavePort(true);
            setAllMembersHavePortRole(true);
            setHasUNI(false);
            setLanDcnHasUNI(true);
        }

        /**
         * Used to validate the page
         */
        protected void validate() {
            
            List<Boolean> resultOfMMU3ASpeedCheck = new ArrayList<Boolean>();

            setHasAtLeastOneL1Port(false);
            
            // The loop runs whenever there are no members yet or either port flag is still true;
            // break on the first member without a port leaves the later rows unchecked, so hasUNI
            // and the L1 flag can miss them.
            if (!hasMember || allMembersHavePort || allMembersHavePortRole) {
                
                // Loop all rows and check all the members
                for (int i = 0; i < getRowCount(); i++) {

                    // If the row is a selected member
                    if ((Boolean)getValueAt(i, INTERFTABLE_MEMBER)) {

                        setHasMember(true);

                        // If the port has not been set
                        if (((AxxEnum)getValueAt(i, INTERFTABLE_SWITCH_PORT)).value() == 513) {
                            setAllMembersHavePort(false);
                            setAllMembersHavePortRole(false);
                            break;
                        }
                        // Found UNI
                        else if (((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value() == 1) {
                            setHasUNI(true);
                        }
                        // If no port role has been set
                        else if (((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value() == 0) {
                            setAllMembersHavePortRole(false);
                        }
                        // Found at least one L1 Port to specific VLAN
                        // Used by C or SVLAN validaton
                        else if (((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value() == 6) {
                            setHasAtLeastOneL1Port(true);
                        }
                        // Check the role of a Lan DCN interface (only applicable to CNX10 nodes)
                        else if(Node.getNode().isCNX10() && getValueAt(i, INTERFTABLE_INTERFACE).toString().startsWith("LAN-DCN")){
                            
                            // Cvlan requires that a Lan DCN interface has the UNI role
                            if(isCVLAN() && ((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value() != 1){                                
                                setLanDcnHasUNI(false);
                            }
                            // Svlan requires that a Lan DCN interface has role 5
                            else if(!isCVLAN() && ((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value() != 5){                                
                                setLanDcnHasUNI(false);
                            }
                            // user selected correct role for lan DCN interface
                            else{
                                // lanDcnHasUNI reflects the last LAN-DCN row checked, so a later
                                // correct row overwrites an earlier wrong one.
                                setLanDcnHasUNI(true);
                            }
                        } else if (((AxxEnum)getValueAt(i, INTERFTABLE_SWITCH_PORT)).value() != 513) { // Check the lan speed
                            resultOfMMU3ASpeedCheck.add(checkLanSpeedForMMU3A((String)getValueAt(i, INTERFTABLE_INTERFACE), mmu3ALanSpeedErrorLabel));
                        }
                    }
                }
            }
            
            // "PageValidationErrors" is expected to exist already; the set per page id is created
            // lazily so errors from other pages are kept.
            Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>) AbstractConfigureVLANPage.this.get("PageValidationErrors");

            if (!pageValidationErrors.containsKey(AbstractConfigureVLANPage.this.getId())) {
                // No page exists. Initialize the list
                pageValidationErrors.put(AbstractConfigureVLANPage.this.getId(), new HashSet<String>());
            }

            HashSet<String> errorsSet = pageValidationErrors.get(AbstractConfigureVLANPage.this.getId());

            // Add the error on the form depending on the error found
            isSpeedValidForMMU3A = true;
            for (Boolean result : resultOfMMU3ASpeedCheck) {
                isSpeedValidForMMU3A = isSpeedValidForMMU3A && result;
            }
            mmu3ALanSpeedErrorLabel.setVisible(!isSpeedValidForMMU3A);
            if (!isSpeedValidForMMU3A) {
                errorsSet.add(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT"));
            } else {
                errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT"));
            }
            
            // With no member, only the member error is shown; the port and role errors are removed
            // so they don't linger from earlier edits.
            if (!hasMember) {
                errorsSet.add(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_MEMBER_ERROR_TEXT"));
                errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT"));
                tablePortErrorLabel.setVisible(false);
                errorsSet.remove(tm.getString(portRoleErrorText));
                interfTablePortRoleErrorLabel.setVisible(false);
            } else {
                errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_MEMBER_ERROR_TEXT"));

                // If any member is picked and no port has been set
                if (!allMembersHavePort) {
                    errorsSet.add(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT"));
                    tablePortErrorLabel.setVisible(true);
                } else {
                    errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT"));
                    tablePortErrorLabel.setVisible(false);
                }

                // If any member is picked and a 'Layer1' port role has been seen
                if (hasAtLeastOneL1Port) {
                    errorsSet.add(tm.getString(portRoleLayer1ErrorText));
                    interfTablePortLayer1RoleErrorLabel.setVisible(true);
                } else {
                    errorsSet.remove(tm.getString(portRoleLayer1ErrorText));
                    interfTablePortLayer1RoleErrorLabel.setVisible(false);
                }

                // If any member is picked and all members does NOT have a port role
                if (!allMembersHavePortRole) {
                    errorsSet.add(tm.getString(portRoleErrorText));
                    interfTablePortRoleErrorLabel.setVisible(true);
                } else {
                    errorsSet.remove(tm.getString(portRoleErrorText));
                    interfTablePortRoleErrorLabel.setVisible(false);
                }
                
                // If any member is picked and lan dcn interface does not meet the role requirements for specific VLAN
                String lanDcnPortRoleErrorText = isCVLAN() ? lanDcnPortRoleErrorTextCvlan : lanDcnPortRoleErrorTextSvlan;
                if (!lanDcnHasUNI) {
                    errorsSet.add(tm.getString(lanDcnPortRoleErrorText));
                    lanDcnPortRoleErrorLabel.setVisible(true);
                } else {
                    errorsSet.remove(tm.getString(lanDcnPortRoleErrorText));
                    lanDcnPortRoleErrorLabel.setVisible(false);
                }
            }

            AbstractConfigureVLANPage.this.set("PageValidationErrors", pageValidationErrors);
        }

        /**
         * Updates the port constraint
         *  
         * @param portsList all ports list
         * @param interfacesPortsMap ports map
         */
        protected void updatePortsConstraint(final List<SwitchPort> portsList,
                final HashMap<String, Integer> interfacesPortsMap) {

            // Each row's port dropdown holds "Unused" (513), the row's own port, and every port
            // not already used in interfacesPortsMap. Example: ports 1, 2, 3; row A uses 2, row B
            // uses 513 → A offers 513, 2, 1, 3 and B offers 513, 1, 3.
            Object[] portColumns = getColumnArray(columnNames[INTERFTABLE_SWITCH_PORT]);

            for (int i = 0; i < portColumns.length; i++) {
                
                // Get the current port combobox selection
                int currentPortNo = ((AxxEnum)portColumns[i]).value();
                
                // Create a new combobox with an empty list
                AxxEnumConstraint constraint = new AxxEnumConstraint();
                // Add the first element
                constraint.addValue(513, "Unused", "Unused");
                // Add the current port no to the list
                constraint.addValue(currentPortNo, new Integer(currentPortNo).toString(), new Integer(
                    currentPortNo).toString());

                // Add all other ports
                for (SwitchPort port : portsList) {
                    
                    int portNumber = port.getPortNumber();
                    
                    // if the port is currently used, do not add it
                    if (portNumber == currentPortNo) {
                        continue;
                    }

                    // Find if the current port has been assigned to the interface right now
                    // If not added, add it to the list
                    boolean portUsed = false;

                    for (Integer usedPortNo : interfacesPortsMap.values()) {

                        // Comparing an Integer with an int unboxes it, so the values are compared,
                        // not the object references.
                        if (usedPortNo == portNumber) {
                            portUsed = true;
                            break;
                        }
                    }

                    if (!portUsed) {
                        constraint.addValue(portNumber, new Integer(portNumber).toString(), new Integer(
                            portNumber).toString());
                    }
                }

                ((AxxEnum)portColumns[i]).setDynamicConstraint(constraint);
            }
        }

        /**
         * Returns hasMember variable value
         * @return hasMember variable
         */
        protected boolean isHasMember() {

            return hasMember;
        }

        /**
         * Sets hasMember variable value
         * @param hasMember has member value
         */
        protected void setHasMember(final boolean hasMember) {

            this.hasMember = hasMember;
        }

        /**
         * Returns allMembersHavePort variable value
         * @return allMembersHavePort variable
         */
        protected boolean isAllMembersHavePort() {

            return allMembersHavePort;
        }

        /**
         * Has at least on L1 port
         * @param hasL1Port has default usage of L1 port
         */
        protected void setHasAtLeastOneL1Port(final boolean hasL1Port) {
            hasAtLeastOneL1Port = hasL1Port;
        }
        
        /**
         * Sets allMembersHavePort variable value
         * @param allMembersHavePort all members have port
         */
        protected void setAllMembersHavePort(final boolean allMembersHavePort) {

            this.allMembersHavePort = allMembersHavePort;
        }

        /**
         * Returns allMembersHavePortRole variable value
         * @return allMembersHavePortRole variable
         */
        protected boolean isAllMembersHavePortRole() {

            return allMembersHavePortRole;
        }

        /**
         * Sets allMembersHavePortRole variable value
         * @param allMembersHavePortRole all members have port role
         */
        protected void setAllMembersHavePortRole(final boolean allMembersHavePortRole) {

            this.allMembersHavePortRole = allMembersHavePortRole;
        }

        /**
         * Returns hasUNI variable value
         * @return hasUNI variable
         */
        protected boolean isHasUNI() {
            
            // Once hasUNI is true it is returned as is; otherwise the member rows are scanned with
            // the subclass isUNI, which may accept more roles than 1.
            if (!hasUNI) {
                for (int i = 0; i < getRowCount(); i++) {

                    // If the row is a selected member
                    if ((Boolean)getValueAt(i, INTERFTABLE_MEMBER)) {

                        if (isUNI(((AxxEnum)getValueAt(i, INTERFTABLE_PORT_ROLE)).value())) {
                            hasUNI = true;
                            break;
                        }
                    }
                }
            }

            return hasUNI;
        }

        /**
         * Sets hasUNI variable value
         * @param hasUNI has at least one UNI port
         */
        protected void setHasUNI(final boolean hasUNI) {

            this.hasUNI = hasUNI;
        }
        
        /**
         * Returns lanDcnHasUNI variable value
         * @return lanDcnHasUNI variable
         */
        protected boolean lanDcnHasUNI() {

            return lanDcnHasUNI;
        }

        /**
         * Sets lanDcnHasUNI variable value
         * @param lanDcnHasUNI has at least one UNI port for lan dcn interface
         */
        protected void setLanDcnHasUNI(final boolean lanDcnHasUNI) {

            this.lanDcnHasUNI = lanDcnHasUNI;
        }

        /**
         * Check if a port Role is UNI
         * @param role port role
         * @return true if port role is an uni
         */
        protected abstract boolean isUNI(final int role);

        /**
         * Get port role constraint
         * @param noPort no port 
         * @return port role constraint
         */
        protected abstract AxxEnumConstraint getPortRoleConstraint(final boolean noPort);
        
        protected AxxEnumConstraint getCEUNIPortRoleConstraint(){
            AxxEnumConstraint portRoleConstraint = new AxxEnumConstraint();
            portRoleConstraint.addValue(4, "CE-UNI", "CE-UNI");
            return portRoleConstraint;
        }

        /**
         * Remove selected switchport from interface
         * @param interfaceName interface name
         */
        protected void cleanSelectedPort(final String interfaceName) {
            
            int rowNeededToClean = getRowIndex(columnNames[INTERFTABLE_INTERFACE], interfaceName);
            // Only non-member rows are cleared; a member row keeps its port even if another row
            // now claims it.
            if (!(Boolean)getValueAt(rowNeededToClean, INTERFTABLE_MEMBER)) {
                ((AxxEnum)getValueAt(rowNeededToClean, INTERFTABLE_SWITCH_PORT)).setValue(513);
                ((AxxEnum)getValueAt(rowNeededToClean, INTERFTABLE_PORT_ROLE)).setDynamicConstraint(
                    getPortRoleConstraint(!(Boolean)getValueAt(rowNeededToClean, INTERFTABLE_MEMBER)));
                ((AxxEnum)getValueAt(rowNeededToClean, INTERFTABLE_PORT_ROLE)).setValue(0);
            }
        }

        /**
         * Check if cell is editable
         * 
         * @param row row
         * @param col column
         * @return true if cell is editable
         */
        @Override
        public boolean isCellEditable(final int row, final int col) {

            // Only the Member column is editable on a non-member row; LAG slave rows cannot be
            // made members at all.
            boolean isSwitchPortSelected = ((AxxEnum)getValueAt(row, INTERFTABLE_SWITCH_PORT)).value() != 513;
            boolean isUsedByOtherVlan = (Boolean)getValueAt(row, INTERFTABLE_USED_BY_VLAN);

            if (col == INTERFTABLE_MEMBER) {
                // LAG slave ports cannot be selected as members
                return !((String)getValueAt(row, INTERFTABLE_LAG_USAGE)).contains("Slave");
            } else if (!(Boolean)getValueAt(row, INTERFTABLE_MEMBER)) {

                // If member is not checked the other columns are disabled
                return false;
            } else if (col == INTERFTABLE_SWITCH_PORT) {

                String interfaceName = getValueAt(row, INTERFTABLE_INTERFACE).toString();
                // The port can be changed only if no other VLAN uses it, the main port allows a
                // change, the role is not Mirror (3), and the port is not in a LAG; a port already
                // in this VLAN or used as a mirror source is locked too.
                boolean isEditable = !isUsedByOtherVlan
                        && AbstractInterfaceConnection.getByName(interfaceName).getMainPort().isPortChangeAllowed()
                        && ((AxxEnum)getValueAt(row, INTERFTABLE_PORT_ROLE)).value() != 3
                        && !((String)getValueAt(row, INTERFTABLE_LAG_USAGE)).contains("LAG");
                int portNumber = ((AxxEnum)getValueAt(row, INTERFTABLE_SWITCH_PORT)).value();

                if (isEditable && portNumber != 513) {

                    SwitchPort port = SwitchPort.getByNumber(((AxxEnum)getValueAt(row, INTERFTABLE_SWITCH_PORT)).value());
                    isEditable =  isEditable && !isPortMemberOfThisVLAN(port) && !WcUtilities.isUsedAsMirrorSourcePort(port);
                }

                return isEditable;
            } else if (col == INTERFTABLE_PORT_ROLE) {

                return isSwitchPortSelected
                        && !isUsedByOtherVlan
                        && SwitchPort.getByNumber(((AxxEnum)getValueAt(row, INTERFTABLE_SWITCH_PORT)).value()).isRoleChangeAllowed();
            } else if (col == INTERFTABLE_UNTAGGED) {

                // Untagged needs a selected port, a role the subclass treats as UNI, and the VLAN
                // accepting that port as untagged.
                if(isSwitchPortSelected 
                  && isUNI(((AxxEnum)getValueAt(row, INTERFTABLE_PORT_ROLE)).value())
                  && currentVLAN.isValidUntagged(((AxxEnum)getValueAt(row, INTERFTABLE_SWITCH_PORT)).value())){
                    return true;
                }
                else{
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * The class implements the table model listener used by the interface table.
     * If any change is made in the table, this listener is triggered
     */
    protected class InterfTableModelListener implements TableModelListener {

        Layer2Connection currentVLAN;
        List<SwitchPort> allPortsList;
        List<AbstractInterfaceConnection> allAvailableInterfacesList;
        HashMap<String, Integer> interfacesPortsMap;
        HashMap<String, MMU3ALanPortValidateData> interfacesMMU3ALanPortsMap;

        /**
         * Constructor of the class
         * 
         * @param currentVLAN current VLAN
         * @param allPortsList all ports list
         * @param allAvailableInterfacesList all available interfaces
         * @param interfacesPortsMap interface ports map
         * @param interfacesMMU3ALanPortsMap interface to MMU3A lan port map
         */
        protected InterfTableModelListener(final Layer2Connection currentVLAN, final List<SwitchPort> allPortsList,
                final List<AbstractInterfaceConnection> allAvailableInterfacesList,
                final HashMap<String, Integer> interfacesPortsMap,
                final HashMap<String, MMU3ALanPortValidateData> interfacesMMU3ALanPortsMap) {

            this.currentVLAN = currentVLAN;
            this.allPortsList = allPortsList;
            this.allAvailableInterfacesList = allAvailableInterfacesList;
            this.interfacesPortsMap = interfacesPortsMap;
            this.interfacesMMU3ALanPortsMap = interfacesMMU3ALanPortsMap;
        }

        /**
         * Mandatory method that is triggered when a data is changed in the table
         * using this listener
         */
        public void tableChanged(TableModelEvent e) {

            int changedColumn = e.getColumn();
            int changedRow = e.getFirstRow();

            // A negative column means a whole-row or structural change (for example rows added
            // during loadData), which carries no single cell to react to.
            if (changedColumn < 0) {
                return;
            }

            InterfTableModel tableModel = (InterfTableModel)e.getSource();

            // Init used validation data
            tableModel.validatePointsInit();

            // A row whose switch port is 513 ("Unused") has no SwitchPort, so port stays null; the
            // INTERFTABLE_PORT_ROLE and INTERFTABLE_UNTAGGED cases dereference it, which relies on
            // isCellEditable keeping those cells locked while the port is 513.
            int portNumber = ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_SWITCH_PORT)).value();
            SwitchPort port = portNumber == 513 ? null : SwitchPort.getByNumber(portNumber);
            String interfaceName = (String)tableModel.getValueAt(changedRow, INTERFTABLE_INTERFACE);

            MMU3ALanPortValidateData mmu3aValidateData = interfacesMMU3ALanPortsMap.get(interfaceName);

            switch (changedColumn) {
                case INTERFTABLE_MEMBER:

                    if(null != mmu3aValidateData){
                        mmu3aValidateData.setSelected((Boolean)tableModel.getValueAt(changedRow, INTERFTABLE_MEMBER));
                    }

                    if ((Boolean)tableModel.getValueAt(changedRow, INTERFTABLE_MEMBER)) {

                        tableModel.setHasMember(true);
                        
                        if (port == null) {
                            tableModel.setAllMembersHavePort(false);
                            tableModel.setAllMembersHavePortRole(false);
                            break;
                        }
                        
                        AxxEnum role = ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE));

                        // A port currently holding role 4 takes the role shown in the row as soon
                        // as it becomes a member again.
                        if (port.getRole().value() == 4) {
                            port.setRole(role);
                        }
                        
                        if(isAutoSwPortAssignmentSupported){
                            Integer previousPortNumber = interfacesPortsMap.get(interfaceName);
                            // The port attributes are copied back into the row only when the row's
                            // port differs from the one recorded in interfacesPortsMap; when
                            // automatic assignment is off, that comparison is skipped.
                            if (previousPortNumber.intValue() != portNumber) {
                                setPortAttributesOnTableChanged(tableModel, port, changedRow);
                            }
                        }
                        
                        // Set the current interface to member
                        currentVLAN.addPort(port);
                        interfacesPortsMap.put(interfaceName, new Integer(portNumber));
                        tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);

                        // Update validation flags from the port role
                        if (port.getRole().value() == 0) {
                            tableModel.setAllMembersHavePortRole(false);
                        }
                        else if(port.getRole().value() == 1){
                            tableModel.setHasUNI(true);
                        }
                    } else if (!(Boolean)tableModel.getValueAt(changedRow, INTERFTABLE_MEMBER) && port != null) {
                        
                        AxxEnum sp = (AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_SWITCH_PORT);
                        
                        if (sp.value() != 513
                                && SwitchPort.getByNumber(sp.value()).isRoleChangeAllowed()) {

                            // With automatic switch-port assignment the port number is kept on the
                            // row after deselection; only the role is reset.
                            if(!isAutoSwPortAssignmentSupported){
                                sp.setValue(513);
                            }
                            
                            ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE)).setDynamicConstraint(
                                tableModel.getPortRoleConstraint(!(Boolean)tableModel.getValueAt(changedRow,
                                    INTERFTABLE_MEMBER)));
                            ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE)).setValue(0);

                            // The interface's slot in interfacesPortsMap is freed only if the port
                            // allows an interface change, so the port stays hidden from other
                            // rows' port choices otherwise.
                            if (port.isInterfaceChangeAllowed()) {
                                interfacesPortsMap.put(interfaceName, new Integer(513));
                                tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                            }
                        }

                        // Setting Untagged to false here fires this listener again for
                        // INTERFTABLE_UNTAGGED, which removes the port from the untagged list
                        // before removePort runs below.
                        if ((Boolean)tableModel.getValueAt(changedRow, INTERFTABLE_UNTAGGED)) {
                            tableModel.setValueAt(Boolean.valueOf(false), changedRow, INTERFTABLE_UNTAGGED);
                        }
                        // Remove the interface from the vlan
                        currentVLAN.removePort(port);
                    }
                    break;
                case INTERFTABLE_SWITCH_PORT:
                    // Checks if the port number has changed
                    Integer previousPortNumber = interfacesPortsMap.get(interfaceName);

                    // interfacesPortsMap holds every row's last known port (513 when none) and is
                    // the only record of the previous value, so it must be updated before
                    // updatePortsConstraint runs.
                    if (previousPortNumber.intValue() != portNumber) {

                        // Remove the old port from the vlan
                        if (previousPortNumber.intValue() != 513) {
                            currentVLAN.removePort(SwitchPort.getByNumber(previousPortNumber));
                        }

                        // Set the new port number
                        interfacesPortsMap.put(interfaceName, new Integer(portNumber));

                        if (port != null) {

                            // Remove the current port assignment from the interface
                            if (port.getInterfaceConnection() != null) {
                                // A switch port can serve only one interface, so the row that held
                                // this port before is reset to 513 and role 0, but only if that
                                // row is not a member.
                                tableModel.cleanSelectedPort(port.getInterfaceConnection().toString());
                            }

                            // Set the new interface
                            for (AbstractInterfaceConnection portInterface : allAvailableInterfacesList) {

                                if (portInterface.toString().equals(interfaceName)) {
                                    port.setInterfaceConnection(portInterface);
                                    break;
                                }
                            }

                            // Add the port to the vlan
                            currentVLAN.addPort(port);

                            setPortAttributesOnTableChanged(tableModel, port, changedRow);
                        } else {

                            tableModel.setAllMembersHavePort(false);
                            tableModel.setAllMembersHavePortRole(false);
                            ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE)).setValue(0);
                        }

                        // Update the possible port number constraints
                        tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                    }
                    break;
                case INTERFTABLE_PORT_ROLE:

                    // Set the new port role (in memory only)
                    AxxEnum portRole = (AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE);
                    port.setRole(portRole);

                    // If a role is set to unused.
                    if (portRole.value() == 0) {
                        tableModel.setAllMembersHavePortRole(false);
                    }
                    
                    // Check if at least one uni has been picked
                    if (portRole.value() == 1) {
                        tableModel.setHasUNI(true);
                    } else {
                        // Set untagged to no if any port role other than UNI is used
                        tableModel.setValueAt(new Boolean(false), changedRow, INTERFTABLE_UNTAGGED);
                    }
                    break;
                case INTERFTABLE_UNTAGGED:

                    boolean untagged = (Boolean)tableModel.getValueAt(changedRow, INTERFTABLE_UNTAGGED);

                    if (untagged) {
                        currentVLAN.addUntagged(port);
                    } else {
                        currentVLAN.removeUntagged(port);
                    }
                    break;
            }

            // Validate page
            tableModel.validate();

            // Used during wizard finish
            set("IsUniMember", tableModel.isHasUNI() ? 1 : 0);
        }

        /**
         * sets the attributes on table changed event
         * 
         * @param tableModel interface table model
         * @param port selected switch port
         * @param changedRow changed row
         */
        private void setPortAttributesOnTableChanged(InterfTableModel tableModel, SwitchPort port, int changedRow) {
            // Set the port role to "configured value"
            ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE)).setValue(port.getRole().value());

            // Update validation flags from the port role
            if (port.getRole().value() == 0) {
                tableModel.setAllMembersHavePortRole(false);
            } else if (port.getRole().value() == 1) {
                tableModel.setHasUNI(true);
            }

            // Set "LAG Usage"
            if (port.getLagStatus().value() == 1) {
                tableModel.setValueAt(
                        port.getLagStatus().toString().substring(0, port.getLagStatus().toString().indexOf("(")),
                        changedRow, INTERFTABLE_LAG_USAGE);
            } else {
                tableModel.setValueAt(port.getLagStatus().toString().substring(0,
                            port.getLagStatus().toString().indexOf("("))
                            + "/" + port.getLagName(), changedRow, INTERFTABLE_LAG_USAGE);
            }

            port.getInterfaceConnection();
        }
    }

    /**
     * Listens to any changes made in VLAN properties (name, unregistered
     * multicast)
     */
    protected class VlanPropertiesListener implements DocumentListener, ItemListener {

        @Override
        public void changedUpdate(final DocumentEvent e) {

            currentVLAN.setName(vlanNameValueText.getText());
        }

        @Override
        public void insertUpdate(final DocumentEvent e) {

            currentVLAN.setName(vlanNameValueText.getText());
        }

        @Override
        public void removeUpdate(final DocumentEvent e) {

            currentVLAN.setName(vlanNameValueText.getText());
        }

        @Override
        public void itemStateChanged(final ItemEvent e) {

            AxxEnum unregMulticastValue = ((AxxEnumComboBoxModel)vlanUnregMulticastValueCombo.getModel()).getEnum();
            currentVLAN.setUnregMulticast(unregMulticastValue);
        }
    }
    
    /**
     * Make foreground grey if the cell disabled
     */
    protected class GreyForegroundWhenColumnDisabled extends AxxStringEditor {
        
        private static final long serialVersionUID = -32100124204399811L;
        private int column;
        
        /**
         * Constructor of the class
         * @param column target column
         */
        public GreyForegroundWhenColumnDisabled(final int column) {
            this.column = column;
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, 
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The enabled look follows the editable state of the target column, not the column
            // being drawn, so these text columns grey out together with the Member cell.
            c.setEnabled(table.isCellEditable(row, this.column));
            return c;
        }
    }
    
    protected class MMU3ALanPortValidateData {
        MOID mmu3aMoid;
        AbstractInterfaceConnection ifConnection;
        AxxEnum speed;
        boolean isConnected;
        public MOID getMmu3aMoid() {
            return mmu3aMoid;
        }
        public void setMmu3aMoid(MOID mmu3aMoid) {
            this.mmu3aMoid = mmu3aMoid;
        }
        public AbstractInterfaceConnection getIfConnection() {
            return ifConnection;
        }
        public void setIfConnection(AbstractInterfaceConnection ifConnection) {
            this.ifConnection = ifConnection;
        }
        public AxxEnum getSpeed() {
            return speed;
        }
        public void setSpeed(AxxEnum speed) {
            this.speed = speed;
        }
        public boolean isConnected() {
            return isConnected;
        }
        public void setConnected(boolean isConnected) {
            this.isConnected = isConnected;
        }
        boolean isDataValid = true;
        boolean isSelected = false;
        
        public boolean isSelected() {
            return isSelected;
        }
        public void setSelected(boolean isSelected){
            this.isSelected = isSelected;
        }
        public boolean isDataValid() {
            return isDataValid;
        }
        public MMU3ALanPortValidateData(MOID mmu3aMoid, AbstractInterfaceConnection ifConnection) {
            this.mmu3aMoid = mmu3aMoid;
            this.ifConnection = ifConnection;
            // The main port of an MMU3A interface is cast to LanPort; another port type throws
            // ClassCastException here, outside the try.
            LanPort currentPort = (LanPort) ifConnection.getMainPort();
            try {
                AxxEnum isLanConnected = (AxxEnum) MgtUtil.getInstance().getAttribute(currentPort.getMoid(),"LanStatusAndConfig.PullDownInterfaceUsage");
                speed = (AxxEnum) MgtUtil.getInstance().getAttribute(currentPort.getMoid(),"LanStatusAndConfig.ManualConfigSpeed");

                // 513 means the port is not connected
                isConnected = (isLanConnected.value() != 513);

            } catch (Exception err) {
                isConnected = false;
                if (speed == null) {
                    speed = new AxxEnum();
                }
                speed.setValue(0);
                isDataValid = false;
            }
        }
    }
    
    
    @Override
    public void pageWillBecomeInvisible() {
        super.pageWillBecomeInvisible();
        saveCurrentSetup();
    }
    protected Layer2Connection oldL2c;
    protected void saveCurrentSetup() {
        oldL2c = configuredComponent;
    }
    
    protected void restoreSetup(){
        // Restoring is done only when a saved setup exists for the same VLAN ID; it re-adds the
        // old ports, roles and untagged settings where the port is still free or still on the same
        // interface.
        if( oldL2c == null || oldL2c.getId().value() != configuredComponent.getId().value()){
            return; 
        }
        for(SwitchPort oldSp :oldL2c.getPorts()){
            AbstractInterfaceConnection oldIc = oldSp.getInterfaceConnection();
            AbstractInterfaceConnection newIc = AbstractInterfaceConnection.getByMoid(oldIc.getMoid());
            SwitchPort newSp = SwitchPort.getByNumber(oldSp.getPortNumber());
            // A port with no interface is re-bound only if the interface still exists and its main
            // port is UNUSED.
            if( (newSp.getInterfaceConnection() == null) && 
                ( newIc != null) &&
                (newIc.getMainPort().getStatus() == XanPort.PortStatus.UNUSED)){
                newSp.setInterfaceConnection(newIc);
                newSp.setRole(oldSp.getRole());
                configuredComponent.addPort(newSp);
                if( oldL2c.getUntagged().contains(oldSp) &&
                        configuredComponent.isValidUntagged(newSp.getPortNumber())) {
                    configuredComponent.addUntagged(newSp);
                }
            }else if( oldIc.equals(newSp.getInterfaceConnection()) &&
                    newSp.getRole().value() != 4){
                configuredComponent.addPort(newSp);
                //user changed interface, will not change it back
                if( newSp.isRoleChangeAllowed() ){
                	newSp.setRole(oldSp.getRole());
                }
                if( oldL2c.getUntagged().contains(oldSp) &&
                        configuredComponent.isValidUntagged(newSp.getPortNumber())) {
                    configuredComponent.addUntagged(newSp);
                }
                
            }
        } 
    }
    
    protected boolean checkLanSpeedForMMU3A(String interfaceName, WzLabel label) {
        boolean isSpeedValidForMMU3A = true;
        MMU3ALanPortValidateData mmu3aValidateData = interfacesMMU3ALanPortMap.get(interfaceName);
        MMU3ALanPortValidateData theOthermmu3aValidateData = getTheOtherLanPortValidateDataOnMMU3A(interfaceName);
        if (mmu3aValidateData != null) {
            if (!mmu3aValidateData.isDataValid()) {
                return false;
            }
            int currentLanPortSpeed = Util.getLanSpeed(mmu3aValidateData.getSpeed());
            boolean isSpeedAdjustmentNeeded = false;
            if(null != theOthermmu3aValidateData){
                // An MMU3A has a second LAN port; its speed is added only if it is valid, not
                // connected and selected as a member.
                isSpeedAdjustmentNeeded = theOthermmu3aValidateData.isDataValid() && !theOthermmu3aValidateData.isConnected() && theOthermmu3aValidateData.isSelected();
            }
            if (isSpeedAdjustmentNeeded) {
                currentLanPortSpeed += Util.getLanSpeed(theOthermmu3aValidateData.getSpeed());
            }
            final StringBuilder errMsg = new StringBuilder();
            // The combined speed is passed to the MMU3A check twice; on failure the error text is
            // written into the label.
            isSpeedValidForMMU3A = MMUUtil.validateLANSpeedForMMU3A(
                    mmu3aValidateData.getMmu3aMoid(), currentLanPortSpeed, currentLanPortSpeed, mmu3aValidateData.isConnected(),
                    errMsg, false, 0);
            
            if ( !isSpeedValidForMMU3A ) {
                label.setText(errMsg.toString());
            }
        }
        return isSpeedValidForMMU3A;
    }

    protected MMU3ALanPortValidateData getTheOtherLanPortValidateDataOnMMU3A(String interfaceName){
        MMU3ALanPortValidateData theOtherData = null;
        
        MMU3ALanPortValidateData mmu3aValidateData = interfacesMMU3ALanPortMap.get(interfaceName);
        if(mmu3aValidateData != null) {
            MOID mmu3aMoid = mmu3aValidateData.getMmu3aMoid();
            Iterator<String> iterator = interfacesMMU3ALanPortMap.keySet().iterator();
            while(iterator.hasNext()){
                String ifName = iterator.next();
                if(!interfaceName.equals(ifName)){
                    MMU3ALanPortValidateData validateData = interfacesMMU3ALanPortMap.get(ifName);
                    // The first other interface on the same MMU3A MOID is taken; HashMap order
                    // decides which one if there are several.
                    if(validateData.getMmu3aMoid().equals(mmu3aMoid)) {
                        theOtherData = validateData;
                        break;
                    }
                }
            }
        }
        return theOtherData;
    }

    /**
     * return the port number used by the interface
     * @param interfaceName interface name
     */
    protected Integer getInterfacePort(String interfaceName){
        AbstractInterfaceConnection interf = AbstractInterfaceConnection.getByName(interfaceName);
        return interf.getMainPort().getSwitchPortNo();
    }
}
