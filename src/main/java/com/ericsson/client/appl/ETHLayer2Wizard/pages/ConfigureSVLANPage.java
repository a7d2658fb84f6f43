/*
 * Drives the S-VLAN step of a layer-2 wizard, where the user picks the member interfaces of the
 * VLAN and the interfaces that act as CE-UNI, each bound to a switch port. pageInit builds two
 * linked tables: the inherited member table, whose model is an SVLANInterfTableModel, and a CE-UNI
 * table backed by CEUNITableModel. The CE-UNI model's constructor links the two models both ways.
 * loadData then fills the CE-UNI rows and attaches a CEUNITableModelListener. Each table's
 * listener writes port roles, VLAN associations and interfacesPortsMap, recomputes the switch-port
 * choices of both tables and validates the other table, and validation records its errors in the
 * shared "PageValidationErrors" map.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzBooleanRendererEditor;
import com.ericsson.client.appl.gui.WzComboTableCell;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxMultilineLabel;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.wfwizard.WorkflowTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.AttributeList;

/**
 * Registers the page under the id CONFIGURESVLAN. isCVLAN returns false, and the page adds a
 * CE-UNI table beside the member-interface table it inherits from the abstract VLAN page.
 */
@PluginData(id = "CONFIGURESVLAN")
public class ConfigureSVLANPage extends AbstractConfigureVLANPage {

    // CEUNI Table Constants
    private static final int CEUNITABLE_ASSOCIATED      = 0;
    private static final int CEUNITABLE_INTERFACE       = 1;
    private static final int CEUNITABLE_SWITCH_PORT     = 2;
    private static final int CEUNITABLE_PORT_ROLE       = 3;
    /**
     * This column stays in the model but is removed from the view. loadData sets it true when the
     * interface's main port already had a switch port number at load time.
     */
    private static final int CEUNITABLE_CONFIGURED_CEUNI    = 4;
    
    // Table components.
    private WzLabel                 interfTableTitle; 
    /**
     * Its text depends on isAutoSwPortAssignmentSupported, so it is built in pageInit and not
     * here.
     */
    private AxxMultilineLabel       interfTableDescription; 
    
    private WzLabel                 ceUNITableTitle; 
    private AxxMultilineLabel       ceUNITableDescription;
    private WzPanel                 ceUNITablePanel;
    private WzScrollPane            ceUNITableScrPanel;
    private WzTable                 ceUNITable;
    private CEUNITableModel         ceUNITableModel;
    /**
     * Created in loadData rather than pageInit, because it needs the VLAN and port state that
     * loading provides.
     */
    private CEUNITableModelListener ceUNITableModelListener;

    /**
     * Holds the two CE-UNI error labels below both tables. Only CEUNITableModel.validate changes
     * their visibility.
     */
    private WzPanel errorMessagePanel;
    private WzLabel tableSwitchPortErrorLabel;
    /**
     * Shown when at least one selected CE-UNI row with a real port fails checkLanSpeedForMMU3A.
     */
    private WzLabel noEnoughPtPCapacityInceUNITableLabel;

    /**
     * Rebuilt on each full loadData and handed to both the CE-UNI model and its listener.
     */
    private List<AbstractInterfaceConnection>           availableInterfacesForCEUNI;
    
    /**
     * Passes the page id, the localized name and description, two icon names, a help key and two
     * true flags to the base page, which interprets them.
     */
    public ConfigureSVLANPage() {
        super(
            "CONFIGURESVLAN",
            tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_NAME"),
            tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_DESCRIPTION"),
            "VLAN.gif", "hw/VLAN.gif", "WIZ.L2.ConfigureSVLAN",
            true, true
        ); 
    }
    
    protected void pageInit() {
        // The base pageInit runs first, because the fields used below are inherited from it:
        // vlanIDLabel, interfTableScrPanel, interfTableModel, vlanPropertiesPanel and the
        // member-table error labels.
        super.pageInit();
        vlanIDLabel.setText("S-VLAN ID");
        vlanNameLabel.setText("S-VLAN Name");
        
         // Create Interfaces Table Panel.
        interfTableTitle = new WzLabel(
            "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_TITLE",
            WzLabel.WzLabelType.SUB_HEADER
        );
        
        // With automatic switch-port assignment the description text changes, and the Switch Port
        // column is hidden later in ceUNITableInit.
        String tableDescLabel =
                isAutoSwPortAssignmentSupported ? "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN"
                : "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION";
        
        interfTableDescription = new AxxMultilineLabel(tm.getString(tableDescLabel), true);
        
        interfTablePanel = new WzPanel();
        // The member table's panel stacks its parts in grid rows: title in row 1, description in
        // row 2 and the scroll pane in row 3. The four inherited error labels follow in rows 4 to
        // 7.
        interfTablePanel.add(
            interfTableTitle, 
            new WzBagConstraints(0, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST)
        );
        
        interfTablePanel.add(
            interfTableDescription, 
            new WzBagConstraints(0, 2, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -3, 0)
        );
        interfTablePanel.add(
            interfTableScrPanel, 
            new WzBagConstraints(0, 3, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST)
        );
        
        // Both CE-UNI error labels start hidden.
        tableSwitchPortErrorLabel = new WzLabel("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT", WzLabel.WzLabelType.ERROR);
        tableSwitchPortErrorLabel.setVisible(false);
        noEnoughPtPCapacityInceUNITableLabel = new WzLabel("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT", WzLabel.WzLabelType.ERROR);
        noEnoughPtPCapacityInceUNITableLabel.setVisible(false);

        interfTablePanel.add(tablePortErrorLabel, new WzBagConstraints(0, 4, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0));
        interfTablePanel.add(lanDcnPortRoleErrorLabel, new WzBagConstraints(0, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0) );
        interfTablePanel.add(interfTablePortLayer1RoleErrorLabel, new WzBagConstraints(0, 6, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0));
        interfTablePanel.add(mmu3ALanSpeedErrorLabel, new WzBagConstraints(0, 7, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0));
        
        // create CE-UNI Table.
        ceUNITableTitle = new WzLabel(
            "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_TITLE",
            WzLabel.WzLabelType.SUB_HEADER
        );
        
        String sVlanCeUniTableDescription = 
            isAutoSwPortAssignmentSupported ? "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN" 
                    : "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION";
        ceUNITableDescription = new AxxMultilineLabel(tm.getString(sVlanCeUniTableDescription), true);
        
        // The cast holds because getInterfTableModel below returns an SVLANInterfTableModel. This
        // constructor also calls setCEUNITableModel on that model, so both models reference each
        // other before any table event can fire.
        ceUNITableModel = new CEUNITableModel((SVLANInterfTableModel)interfTableModel);
        
        ceUNITable = new WzTable();
        ceUNITable.setModel(ceUNITableModel);

        //add tooltips and format columns for CEUNITable
        ceUNITableInit();
        
        ceUNITableScrPanel = new WzScrollPane(ceUNITable);
        // The scroll pane is added with fill NONE, so this minimum size keeps the CE-UNI table
        // from collapsing to nothing.
        ceUNITableScrPanel.setMinimumSize(new Dimension(390, 100));
        
        ceUNITablePanel = new WzPanel();
        ceUNITablePanel.add(
            ceUNITableTitle,
            new WzBagConstraints(0, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL)
        );
        
        ceUNITablePanel.add(
            ceUNITableDescription,
            new WzBagConstraints(0, 2, 1.0, 0.0, GridBagConstraints.HORIZONTAL, 0, 0)
        );
        ceUNITablePanel.add(
            ceUNITableScrPanel,
            new WzBagConstraints(0, 3, 1.0, 1.0, GridBagConstraints.NONE)
        );

        errorMessagePanel = new WzPanel();
        errorMessagePanel.add(tableSwitchPortErrorLabel, new WzBagConstraints(0, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, 0, 0) );
        errorMessagePanel.add(noEnoughPtPCapacityInceUNITableLabel, new WzBagConstraints(0, 2, 1.0, 0.0, GridBagConstraints.HORIZONTAL, 0, 0) );
        
        // Stacks the VLAN properties, the member table, the CE-UNI table and the error panel. The
        // CE-UNI panel is the only one given vertical weight (0.5).
        centerPanel = new WzPanel();
        centerPanel.add(vlanPropertiesPanel, new WzBagConstraints(0, 1, 1.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST));
        interfTablePanel.setMinimumSize(new Dimension(-1, 180));
        centerPanel.add(interfTablePanel, new WzBagConstraints(0, 2, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 28, 0));
        centerPanel.add(ceUNITablePanel, new WzBagConstraints(0, 3, 1.0, 0.5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 28, 0));
        centerPanel.add(errorMessagePanel, new WzBagConstraints(0, 4, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0));
        addCenter(centerPanel);
    }
    
    @Override
    @SuppressWarnings("nls")
    protected void loadData() {
        // The base loadData runs first. currentVLAN, allPortsList, interfacesPortsMap and
        // interfacesMMU3ALanPortMap used below are inherited fields.
        super.loadData();
        // When isFromFuture is true, loading stops after the base step. The CE-UNI rows and
        // listeners then stay as they were.
        if (isFromFuture())
            return;
        
        // On CNX10 nodes, LAN DCN interfaces are removed as well. Both branches copy all interface
        // connections into a new LinkedList and drop those connected to LAG slaves.
        if(Node.getNode().isCNX10()) {
            availableInterfacesForCEUNI =  WcUtilities.filterInterfacesConnectedToLAGSlaves(
                WcUtilities.filterLanDcnInterfaces(new LinkedList<AbstractInterfaceConnection>(AbstractInterfaceConnection.getAll()))
            );
        } else {
            availableInterfacesForCEUNI = 
                    WcUtilities.filterInterfacesConnectedToLAGSlaves(new LinkedList<AbstractInterfaceConnection>(AbstractInterfaceConnection.getAll()));
        }
        // Next, interfaces whose switch port already belongs to this VLAN or to another VLAN are
        // dropped.
        availableInterfacesForCEUNI = filterVlanMembers(availableInterfacesForCEUNI);
        
        // Load all available interfaces in the CE-UNI table.
        ceUNITableModel.removeAll();
        // The rows were cleared just before this call, so a repeated load does not stack duplicate
        // rows.
        ceUNITableModel.loadData(
            currentVLAN, allPortsList, 
            availableInterfacesForCEUNI,
            interfacesPortsMap
        );
        
        // The listener receives the same list and map objects as the model. Entries it writes into
        // interfacesPortsMap are therefore seen by both tables' updatePortsConstraint calls.
        ceUNITableModelListener =
            new CEUNITableModelListener(
                currentVLAN, allPortsList, 
                availableInterfacesForCEUNI,
                interfacesPortsMap, interfacesMMU3ALanPortMap
        );
        ceUNITableModel.addTableModelListener(ceUNITableModelListener);  
        
    }
    
    /**
     * Remove interfaces which are configured as VLAN member from the list 
     * @param availableInterfacesForCEUNI the interfaces to filter
     * @return the available interfaces for CE-UNI without VLAN member interfaces
     */
    private List<AbstractInterfaceConnection> filterVlanMembers(List<AbstractInterfaceConnection> availableInterfacesForCEUNI) {
        // Builds a new list and leaves the input unchanged. An interface with no switch port
        // number, or with 513, is kept. Any other interface is kept only when its port is a member
        // of neither this VLAN nor another one. Example: main port 7 is a member of another VLAN,
        // so the interface is dropped.
        List<AbstractInterfaceConnection> result = new LinkedList<>();
        for(AbstractInterfaceConnection interf:  availableInterfacesForCEUNI) {
            boolean validPort = true;
            Integer portNumber = interf.getMainPort().getSwitchPortNo();
            // The null check must come first, because comparing the Integer with 513 unboxes it.
            if( portNumber!=null && portNumber!=513) {
                //Skip the value representing port 'N/A'
                SwitchPort port = SwitchPort.getByNumber(portNumber);
                if(isPortMemberOfThisVLAN(port) || isPortMemberOfOtherVLANs(port)) {
                    validPort = false;
                }
            }
            if(validPort) {
                result.add(interf);
            }
        }
        return result;
    }
    
    // Formats the CEUNI Table.
    @SuppressWarnings("nls")
    private void ceUNITableInit() {
    
    	// One tooltip per model column, in column order. Only Selected and Switch Port get a
    	// tooltip, and the null entries leave the other columns without one.
    	TooltipsUtil.addTooltipsOnTable(
	                ceUNITable,
	            new String[] {
	                tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_SELECTED_TOOLTIP"),
	                null,
	                tm.getString("$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_SWITCH_PORT_TOOLTIP"),
	                null,
	                null	
	            }
	    );
    
        // The two editable inputs, Selected and Switch Port, get bold headers.
        setColumnHeaderBold(ceUNITable, CEUNITABLE_ASSOCIATED);
        setColumnHeaderBold(ceUNITable, CEUNITABLE_SWITCH_PORT);
        
        // The interface column is drawn through GreyForegroundWhenColumnDisabled, keyed on the
        // Selected column.
        GreyForegroundWhenColumnDisabled gfcd = new GreyForegroundWhenColumnDisabled(CEUNITABLE_ASSOCIATED);
        AxxBooleanRendererEditor boolRender = new WzBooleanRendererEditor(ceUNITableModel);
        AxxBooleanRendererEditor boolEditor = new AxxBooleanRendererEditor();
        
        // One WzComboTableCell instance acts as both renderer and editor of the Switch Port
        // column.
        AxxComboTableCell combRender = new WzComboTableCell(ceUNITableModel);
        ceUNITable.getColumnModel().getColumn(CEUNITABLE_ASSOCIATED).setCellRenderer(boolRender);
        ceUNITable.getColumnModel().getColumn(CEUNITABLE_ASSOCIATED).setCellEditor(boolEditor);
        ceUNITable.getColumnModel().getColumn(CEUNITABLE_SWITCH_PORT).setCellRenderer(combRender);
        ceUNITable.getColumnModel().getColumn(CEUNITABLE_SWITCH_PORT).setCellEditor(combRender);

        ceUNITable.getColumnModel().getColumn(CEUNITABLE_INTERFACE).setCellRenderer(gfcd);
        ceUNITable.getColumnModel().getColumn(CEUNITABLE_PORT_ROLE).setCellRenderer(new PortRoleRenderer());
        
        //we don't want see such columns in gui
        ceUNITable.removeColumn(ceUNITable.getColumnModel().getColumn(CEUNITABLE_CONFIGURED_CEUNI));
        
        // removeColumn changes only the view. getValueAt on the model still uses the CEUNITABLE_*
        // indexes, and PortRoleRenderer depends on that.
        if (isAutoSwPortAssignmentSupported) {
            ceUNITable.removeColumn(ceUNITable.getColumnModel().getColumn(CEUNITABLE_SWITCH_PORT));
        }
    }
    
    /**
     * Renders the role column. It keeps the base renderer's greying but may replace the displayed
     * text.
     */
    private class PortRoleRenderer extends AbstractConfigureVLANPage.GreyForegroundWhenColumnDisabled {
        private static final long serialVersionUID = -7968394308133703911L;

        public PortRoleRenderer () {
            super(CEUNITABLE_ASSOCIATED);
        }
        
        public @Override Component getTableCellRendererComponent(JTable table, Object value,
                                                                boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row ,column);

            // Model values are read with model indexes, so this still works after columns are
            // removed from the view. loadData always puts a Boolean in the Selected column.
            Boolean selected = (Boolean)table.getModel().getValueAt(row, CEUNITABLE_ASSOCIATED);
            
            AxxEnum sp =  (AxxEnum)table.getModel().getValueAt(row, CEUNITABLE_SWITCH_PORT);
            // A row whose switch port is 513 shows "Port Not Used" whether or not it is selected.
            // A selected row with a real port shows "CE-UNI". Any other row keeps the label that
            // loadData stored.
            if( sp.value() == 513 ) {
                label.setText("Port Not Used");
                return c;
            }
            
            //override the text only
            if( selected) {
                label.setText("CE-UNI");
            }
            
            return c;
        }
    }
    
    @Override
    protected InterfTableModel getInterfTableModel() {
        // The base page calls this to build the member table's model. Returning this subclass is
        // what makes the cast in pageInit valid.
        return new SVLANInterfTableModel();
    }

    @Override
    protected com.ericsson.client.appl.ETHLayer2Wizard.pages.AbstractConfigureVLANPage.InterfTableModelListener getInterfTableModelListener() {
        // The S-VLAN listener adds to the base listener: it keeps the CE-UNI table in step with
        // changes made to the member table.
        return new SVLANInterfTableModelListener(currentVLAN, allPortsList, allAvailableInterfacesList, interfacesPortsMap, interfacesMMU3ALanPortMap);
    }
    
    @Override
    protected <T extends AbstractInterfaceConnection> List<AbstractInterfaceConnection> getAvailableInterfaces(List<T> interfaceConnections) {
        // Member-table candidates exclude interfaces connected to a CE-UNI. The result is copied
        // into a LinkedList.
        return new LinkedList<AbstractInterfaceConnection>(WcUtilities.filterInterfacesNotConnectToCEUNI(interfaceConnections));
    }
    
    /**
     * The availableInterfcases for CEUNI must contain all the possible CEUNIs.
     * Port must be in layer2 or unused or not free but convertible
     * @return the possible CE-UNI interfaces
     */
    private <T extends AbstractInterfaceConnection> List<AbstractInterfaceConnection> getAvailableInterfacesForCEUNI(){
        // The result is the concatenation of three lists: interfaces connected to a CE-UNI,
        // disconnected interfaces with status LAYER2 or UNUSED, and layer-2 interfaces whose
        // switch port allows a role change. An interface that matches more than one list appears
        // more than once.
        List<AbstractInterfaceConnection> result = new LinkedList<>();
        
        //add ceuni
        result.addAll(WcUtilities.filterInterfacesConnectToCEUNI(AbstractInterfaceConnection.getAll()));
        
        // get all unused ports
        result.addAll(WcUtilities.filterInterfaceConnections(
            WcUtilities.filterDisconnectedInterfaceConnections(AbstractInterfaceConnection.getAll()),
            XanPort.PortStatus.LAYER2, XanPort.PortStatus.UNUSED)
        );
        
        //add the layer2 interfaces whose port role may be changed
        for(AbstractInterfaceConnection aic: WcUtilities.filterLayer2(AbstractInterfaceConnection.getAll())) {
            if(SwitchPort.getByConnection(aic).isRoleChangeAllowed()) {
                result.add(aic);
            }
        }
        
        return result;
    }

    /**
     * The member table's model. Its associatedCEUNITableModel stays null until a CEUNITableModel
     * is constructed with it, and isCellEditable and cleanSelectedPort rely on that link.
     */
    protected class SVLANInterfTableModel extends InterfTableModel {
        private static final long serialVersionUID = -525128661331459643L;
        private static final String PORT_ROLE_LAYER1 = "Layer 1";
        private static final String PORT_ROLE_CN_UNI = "CN-UNI";
        private static final String PORT_ROLE_I_NNI_PN = "I-NNI(PN)";
        
        private CEUNITableModel associatedCEUNITableModel;
        
        protected SVLANInterfTableModel() {
            super();
        }
        
        private CEUNITableModel getAssociatedCEUNITableModel() {
            return associatedCEUNITableModel;
        }

        private void setCEUNITableModel(CEUNITableModel ceUNITableModel) {
            this.associatedCEUNITableModel = ceUNITableModel;
        }
        
        @Override
        protected void validate() {
            super.validate();
            // After base validation, this page always hides the inherited port-role error label.
            interfTablePortRoleErrorLabel.setVisible(false);
        }
        
        @Override
        protected boolean isUNI(int portRoleValue) {
            // Role value 5 is the CN-UNI entry of getPortRoleConstraint, and only that value
            // counts as UNI on this page.
            return portRoleValue == 5;
        }
        
        @Override
        protected AxxEnumConstraint getPortRoleConstraint(boolean isPortNotUsed){
            // Example: with isPortNotUsed true the choices are 0, 2, 5 and 6, in that order. With
            // false they are 2, 5 and 6.
            AxxEnumConstraint portRoleConstraint = new AxxEnumConstraint();
            
            if(isPortNotUsed) {
                portRoleConstraint.addValue(
                        0,
                        "Port Not Used",
                        "Port Not Used"
                );
            }
            portRoleConstraint.addValue(
                    2,
                    PORT_ROLE_I_NNI_PN,
                    PORT_ROLE_I_NNI_PN
            );
            portRoleConstraint.addValue(
                    5,
                    PORT_ROLE_CN_UNI,
                    PORT_ROLE_CN_UNI
            );
            portRoleConstraint.addValue(
                    6,
                    PORT_ROLE_LAYER1,
                    PORT_ROLE_LAYER1
            );

            return portRoleConstraint;
        }
        
        /**
         * For the interfTable we filter the ports above not listed in the CE-UNI and filter again the ports
         * not available
         */
        @Override
        protected void updatePortsConstraint(List<SwitchPort> portsList, HashMap<String, Integer> interfacesPortsMap) {
            // Filter the input list and replace the parameter list.
            List<SwitchPort> filteredPorts = WcUtilities.filterSwitchPortsNotCEUNI(portsList);
            
            // The ports are first reduced to those not used as CE-UNI and then to those available.
            // The member table therefore never offers a port that a CE-UNI holds.
            filteredPorts = WcUtilities.filterSwitchPortsNotAvailable(filteredPorts);
            // Update switch port constraints.
            super.updatePortsConstraint(filteredPorts, interfacesPortsMap);
        }

        @Override
        protected void cleanSelectedPort(String interfaceName) {
            super.cleanSelectedPort(interfaceName);
            
            // Clears the same interface in the CE-UNI table. That model resets only rows that are
            // not selected.
            associatedCEUNITableModel.cleanSelectedPort(interfaceName);
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            // When the interface also has a CE-UNI row, Member is editable only if that row is not
            // selected, so an interface cannot be both member and selected CE-UNI. Otherwise
            // Member is locked when the LAG usage text contains "Slave".
            if (col == INTERFTABLE_MEMBER) {
                String interfName = (String)getValueAt(row, INTERFTABLE_INTERFACE);
                for (int i = 0; i < associatedCEUNITableModel.getRowCount(); i++)
                    if (((String)associatedCEUNITableModel.getValueAt(i, CEUNITABLE_INTERFACE)).equals(interfName))
                            return !(Boolean)associatedCEUNITableModel.getValueAt(i, CEUNITABLE_ASSOCIATED);
                return !((String)getValueAt(row,INTERFTABLE_LAG_USAGE)).contains("Slave");
            }
            return super.isCellEditable(row, col);        
        }
    }
    
    /**
     * Handles member-table edits. It applies the base behaviour and then updates the linked CE-UNI
     * table.
     */
    protected class SVLANInterfTableModelListener extends InterfTableModelListener {
        public SVLANInterfTableModelListener(Layer2Connection currentVLAN,
                                            List<SwitchPort>       allPortsList,
                                            List<AbstractInterfaceConnection> allAvailableInterfacesList,
                                            HashMap<String, Integer>    interfacesPortsMap,
                                            HashMap<String, MMU3ALanPortValidateData > interfacesMMU3ALanPortsMap){
            super(currentVLAN, allPortsList, allAvailableInterfacesList, interfacesPortsMap, interfacesMMU3ALanPortsMap);
        }
        
        @Override
        public void tableChanged(TableModelEvent e) {
            // Base handling runs first. Events made with new TableModelEvent(model) carry column
            // ALL_COLUMNS (-1), so the refresh events the two listeners fire at each other stop at
            // the check below.
            super.tableChanged(e);
            
            int changedColumn = e.getColumn();
            int changedRow = e.getFirstRow();
            
            if (changedColumn < 0) {
                return;
            }
            
            SVLANInterfTableModel tableModel = (SVLANInterfTableModel)e.getSource();
            CEUNITableModel associatedCEUNITableModel = tableModel.getAssociatedCEUNITableModel();
            
            int portNumber;
            SwitchPort port;

            switch (changedColumn) {
            case INTERFTABLE_MEMBER:
                // Repaints the CE-UNI table, because its rows' editability depends on the Member
                // column.
                associatedCEUNITableModel.fireTableChanged(new TableModelEvent(associatedCEUNITableModel));
                AxxEnum portRole = (AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE);
                // Value 4 is the role CEUNITableModelListener gives a selected CE-UNI port. A port
                // toggled here is moved to 2 (I-NNI(PN)), and its choices gain "Port Not Used".
                if (portRole.value() == 4) {
                    portRole.setDynamicConstraint(tableModel.getPortRoleConstraint(true));
                    portRole.setValue(2);
                    portNumber = ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_SWITCH_PORT)).value();
                    port = SwitchPort.getByNumber(portNumber);
                    port.setRole(portRole);
                }
                tableModel.validate();
                break;

            case INTERFTABLE_SWITCH_PORT:
                portNumber = ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_SWITCH_PORT)).value();
                ((AxxEnum)tableModel.getValueAt(changedRow, INTERFTABLE_PORT_ROLE)).setDynamicConstraint(tableModel.getPortRoleConstraint(portNumber == 513));
                // Example: member row "X" picks port 9 while X's CE-UNI row holds port 12. Port
                // 12's role goes from 4 to 2 if it was 4, and the CE-UNI cell is set to 513, so X
                // is not bound to two ports.
                if(portNumber != 513){
                    //if switch port is set, check if corresponding interface exists in CEUNI table. If so, the port in CEUNI table should be set to unused.
                    String interfName = (String)tableModel.getValueAt(changedRow, INTERFTABLE_INTERFACE);
                    int associatedCEUNITableRowIndex = associatedCEUNITableModel.getRowIndex(associatedCEUNITableModel.columnNames[CEUNITABLE_INTERFACE], interfName);
                    if(associatedCEUNITableRowIndex != -1) {
                        int portNumberOfCEUNI =  ((AxxEnum)associatedCEUNITableModel.getValueAt(associatedCEUNITableRowIndex, CEUNITABLE_SWITCH_PORT)).value();
                        if(portNumberOfCEUNI != 513) {
                            SwitchPort portOfCEUNI = SwitchPort.getByNumber(portNumberOfCEUNI);
                            AxxEnum portRoleOfCEUNI = portOfCEUNI.getRole();
                            if(portRoleOfCEUNI.value() == 4) {
                                portRoleOfCEUNI.setValue(2);
                                portOfCEUNI.setRole(portRoleOfCEUNI);
                            }
                            ((AxxEnum)associatedCEUNITableModel.getValueAt(associatedCEUNITableRowIndex, CEUNITABLE_SWITCH_PORT)).setValue(513);
                        }
                    }
                    
                }
                // Rebuilds the member table's port choices from the full port list after the
                // change.
                tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                break;
            
            // No action on default.
            default:
                break;
            }

            // Whatever column changed, the CE-UNI port choices are recomputed. CE-UNI validation
            // runs only while the switch-port error is hidden and the member model's MMU3A speed
            // check passes.
            associatedCEUNITableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
            if (!tableSwitchPortErrorLabel.isVisible()) {
                // only validate MMU3A Speed when switch port error not exist
                if (tableModel.isSpeedValidForMMU3A()) {
                    associatedCEUNITableModel.validate();
                }
                
            }
        }
    }
    

    /* (non-Javadoc)
     * @see com.ericsson.client.appl.ETHLayer2Wizard.pages.AbstractConfigureVLANPage#restoreSetup()
     * 
     * Specific : configure the potentially new ports
     */
    protected void restoreSetup() {
        // Runs only when an old connection exists with the same id as configuredComponent. Each
        // previously associated port is looked up again by port number, and its interface by moid.
        super.restoreSetup();
        if( oldL2c!=null && oldL2c.getId().value() == configuredComponent.getId().value() ){
            for(SwitchPort oldSp : oldL2c.getAssociated()){
                AbstractInterfaceConnection oldIc = oldSp.getInterfaceConnection();
                AbstractInterfaceConnection newIc = AbstractInterfaceConnection.getByMoid(oldIc.getMoid());
                
                SwitchPort newSp = SwitchPort.getByNumber(oldSp.getPortNumber());
                // First case: the port now has no interface and the interface's main port is
                // UNUSED. The interface is attached, the old role copied and the port associated.
                // Second case: the same interface is still attached. The port is re-associated
                // with its old role. Any other port is not re-associated.
                if (newSp.getInterfaceConnection() == null && // check it's a new Port AND  
                    newIc != null && newIc.getMainPort().getStatus() == XanPort.PortStatus.UNUSED) { // potential CE_UNI candidate
                    newSp.setInterfaceConnection(newIc);  // only set the interfaceConnection attribute
                    newSp.setRole(oldSp.getRole());
                    configuredComponent.addAssociated(newSp.getPortNumber());
                }
                else if (oldIc.equals(newSp.getInterfaceConnection())) {// old port still the same ?
                    configuredComponent.addAssociated(newSp.getPortNumber());
                    newSp.setRole(oldSp.getRole());
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.ericsson.client.appl.ETHLayer2Wizard.pages.AbstractConfigureVLANPage#isCVLAN()
     */
    protected boolean isCVLAN() {
        // Returning false makes the base page treat this VLAN as an S-VLAN.
        return false;
    }

    /**
     * Handles CE-UNI table edits. It holds references to the page's VLAN, port list and maps. The
     * allAvailableInterfacesList read in tableChanged resolves to the enclosing page's field.
     */
    private class CEUNITableModelListener implements TableModelListener {
        Layer2Connection                     currentVLAN;
        List<SwitchPort>                     allPortsList;
        HashMap<String, Integer>             interfacesPortsMap;
        HashMap<String, MMU3ALanPortValidateData > interfacesMMU3ALanPortsMap;

        private CEUNITableModelListener(Layer2Connection             currentVLAN,
                                   List<SwitchPort>                  allPortsList,
                                   List<AbstractInterfaceConnection> allAvailableInterfacesList,
                                   HashMap<String, Integer>          interfacesPortsMap,
                                   HashMap<String, MMU3ALanPortValidateData > interfacesMMU3ALanPortsMap) {
            this.currentVLAN           = currentVLAN;
            this.allPortsList          = allPortsList;
            this.interfacesPortsMap    = interfacesPortsMap;
            this.interfacesMMU3ALanPortsMap = interfacesMMU3ALanPortsMap;
        }

        public void tableChanged(TableModelEvent e) {
            int changedColumn = e.getColumn();
            int changedRow = e.getFirstRow();
            
            // Whole-table refresh events, such as the one the member listener fires at this model,
            // have column -1 and are ignored.
            if (changedColumn < 0) {
                return;
            }
            
            CEUNITableModel tableModel = (CEUNITableModel)e.getSource();
            SVLANInterfTableModel associatedInterfTableModel = tableModel.getAssociatedInterfTableModel();              
            
            // Read before the switch: port is null when the cell holds 513, and mmu3aValidateData
            // is null when the interface has no MMU3A entry.
            int portNumber = ((AxxEnum)tableModel.getValueAt(changedRow, CEUNITABLE_SWITCH_PORT)).value();
            SwitchPort port = portNumber == 513 ? null : SwitchPort.getByNumber(portNumber);
            String interfaceName = (String)tableModel.getValueAt(changedRow, CEUNITABLE_INTERFACE);
            MMU3ALanPortValidateData mmu3aValidateData = interfacesMMU3ALanPortsMap.get(interfaceName);
            
            switch (changedColumn)  {
            case CEUNITABLE_ASSOCIATED:
                if (null != mmu3aValidateData) {
                    // Keeps the MMU3A speed data's selection flag in step with the Selected cell.
                    mmu3aValidateData.setSelected(
                            (Boolean)tableModel.getValueAt(changedRow, CEUNITABLE_ASSOCIATED));
                }
                // Selecting a row whose port is N/A turns on the missing-port error state. With a
                // real port, the row gets role value 4, the port joins currentVLAN, the map
                // records it, and both tables' port choices are rebuilt.
                if ((Boolean)tableModel.getValueAt(changedRow, CEUNITABLE_ASSOCIATED)) {
                    if (port == null) {// If the port is N/A
                        tableModel.setAllSelectedHavePort(false);
                    } else {
                        tableModel.setAllSelectedHavePort(true);
                        AxxEnum role = new AxxEnum("SWITCH_PORT_ROLE_PROVIDER_BRIDGE");
                        role.setValue(4);
                        port.setRole(role);
                        
                        // On the VLAN configure currentVLAN switch
                        currentVLAN.addAssociated(portNumber);
                
                        interfacesPortsMap.put(interfaceName, new Integer(portNumber));
                
                        tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                        associatedInterfTableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                    }
                }
                else {
                    // If the corresponding Switch Ports which have configured CE-UNI need to be set unused. 
                    AxxEnum sp = (AxxEnum)tableModel.getValueAt(changedRow, CEUNITABLE_SWITCH_PORT);
                    if( sp.value() != 513 && SwitchPort.getByNumber(sp.value()).isRoleChangeAllowed()) {
                        Boolean configuredCEUNI = (Boolean)tableModel.getValueAt(changedRow, CEUNITABLE_CONFIGURED_CEUNI);
                        if(configuredCEUNI == false) {
                            //The CEUNI is not configured, and so can be changable. 
                            sp.setValue(513);
                            interfacesPortsMap.put(interfaceName, new Integer(513));
                            tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                            associatedInterfTableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                        }   
                     }
                    tableModel.setAllSelectedHavePort(true);
                    if (port != null) {
                        currentVLAN.removeAssociated(portNumber);
                        // A port not configured at load whose interface may change gets role 2
                        // again and is recorded as 513, which frees it in both tables.
                        if (!(Boolean)tableModel.getValueAt(changedRow, CEUNITABLE_CONFIGURED_CEUNI) && port.isInterfaceChangeAllowed()) {
                            // Change the port role
                            
                            AxxEnum changedPortRole = port.getRole();
                            changedPortRole.setValue(2);
                            port.setRole(changedPortRole);
                            
                            interfacesPortsMap.put(interfaceName, new Integer(513));
                            tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                            associatedInterfTableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
        
                        }
                    } 
                } 
                
                // Table workaround
                if (!(Boolean)tableModel.getValueAt(changedRow, CEUNITABLE_CONFIGURED_CEUNI)) {
                    associatedInterfTableModel.fireTableChanged(new TableModelEvent(associatedInterfTableModel));
                }
                interfTable.setVisible(false);
                interfTable.setVisible(true);
                break;

            case CEUNITABLE_SWITCH_PORT:
                // loadData gives every row an entry, so previousPortNumber is non-null for loaded
                // rows. The comparison unboxes it, so it compares values, not references.
                Integer previousPortNumber = interfacesPortsMap.get(interfaceName);
                if (previousPortNumber != portNumber) {
                    //Remove the old port if it was set
                    if (previousPortNumber != 513) {
                        // The old port leaves the VLAN and goes back to role value 2.
                        currentVLAN.removeAssociated(previousPortNumber);
                        
                        SwitchPort previousPort = SwitchPort.getByNumber(previousPortNumber);
                        
                        AxxEnum previousPortRole = new AxxEnum("SWITCH_PORT_ROLE_PROVIDER_BRIDGE");
                        previousPortRole.setValue(2);
                        previousPort.setRole(previousPortRole);
                    }
                    interfacesPortsMap.put(interfaceName, new Integer(portNumber));
                    // A real new port is first cleared from the member table if another interface
                    // already holds it. It then gets role 4, taken from the enum's constraint when
                    // that constraint allows 4 and otherwise built directly. It is bound to this
                    // interface and joins the VLAN, and the interface's member-table port is reset
                    // to 513.
                    if (port != null) {
                        // Table workaround
                        if (port.getInterfaceConnection() != null) {
                            associatedInterfTableModel.cleanSelectedPort(port.getInterfaceConnection().toString());
                            associatedInterfTableModel.fireTableChanged(new TableModelEvent(associatedInterfTableModel));
                        }
                
                        tableModel.setAllSelectedHavePort(true);
                        AxxEnum role = new AxxEnum("SWITCH_PORT_ROLE_PROVIDER_BRIDGE");
                        if(( (AxxEnumConstraint)role.getConstraint()).containsValue(4)) {
                            role.setValue(4);
                        } else {
                            AxxEnum roleForNotConfig = new AxxEnum(4, "SWITCH_PORT_ROLE_PROVIDER_BRIDGE");
                            role = roleForNotConfig;
                        }
                        port.setRole(role);
                        
                        // Set the interface connection and the Port Number
                        for(AbstractInterfaceConnection portInterface : allAvailableInterfacesList) {
                            if(portInterface.toString().equals(interfaceName)) {
                                port.setInterfaceConnection(portInterface);
                                break;
                            }
                        }
                        currentVLAN.addAssociated(portNumber);

                        String interfName = (String)tableModel.getValueAt(
                                                    changedRow, CEUNITABLE_INTERFACE
                                            );
                        int associatedInterfTableRowIndex = 
                                associatedInterfTableModel.getRowIndex(associatedInterfTableModel.columnNames[INTERFTABLE_INTERFACE], interfName);
                        if (associatedInterfTableRowIndex != -1) {
                            ((AxxEnum)associatedInterfTableModel.getValueAt(associatedInterfTableRowIndex, INTERFTABLE_SWITCH_PORT)).setValue(513);
                        }
                        
                    } else {
                        // Choosing 513 on a row puts the table into the missing-port error state.
                        // validate reports it as long as the flag stays false.
                        tableModel.setAllSelectedHavePort(false);
                    }
                    tableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                    associatedInterfTableModel.updatePortsConstraint(allPortsList, interfacesPortsMap);
                }
                break;

            default:
                break;
            }
            // Validation runs after every handled edit. IsCeUniAssociated is then published as 1
            // when the VLAN has any associated port and 0 otherwise.
            tableModel.validate();
            if (!tableSwitchPortErrorLabel.isVisible()) {

                // only validate MMU3A Speed when switch port error not exist
                if (tableModel.isSpeedValidForMMU3A()) {
                    associatedInterfTableModel.validate();
                }
            }
            set("IsCeUniAssociated", currentVLAN.getAssociated().size() > 0 ? 1 : 0);  //$NON-NLS-1$

        }
    }

    // The CE-UNI table model.
    private class CEUNITableModel extends WorkflowTableModel {
        /**
         * Model of the CE-UNI table. allSelectedHavePort is changed by the listener and by
         * validate. isSpeedValidForMMU3A is recomputed on every validate.
         */
        private static final long serialVersionUID = -4804255891463789457L;
        private final String[] columnNames;
        private static final String PORT_UNUSED = "Unused";
        private static final String PORT_ROLE_CE_UNI = "CE-UNI";
        /**
         * Once false, this flag is set back to true only by the listener. validate scans rows only
         * while the flag is true.
         */
        private boolean allSelectedHavePort = true;
        private boolean isSpeedValidForMMU3A = true;

        public boolean isSpeedValidForMMU3A() {
            return isSpeedValidForMMU3A;
        }
        
        private CEUNITableModel(WFEngine mgr, String tableId, Filter filter) {
            super(mgr, tableId, filter);
            //change column header name for autoSwPortAssignment = true
            String portRoleColName = isAutoSwPortAssignmentSupported ? "Role" : "Port Role";
            
            columnNames = new String[]{"Selected", "Interface", "Switch Port", portRoleColName, "Configured CE-UNI"};
        }
    
        private CEUNITableModel(SVLANInterfTableModel sVLANInterfTableModel) {
            this(ConfigureSVLANPage.this.mgr, "CEUNIAssociationsTableModel", null);
    
            // Columns are added in columnNames order, which is the order the CEUNITABLE_*
            // constants assume.
            for (int i = 0; i < columnNames.length; i++) {
                addColumn(columnNames[i]);
            }
            
            // Links the two models both ways. SVLANInterfTableModel.isCellEditable and
            // cleanSelectedPort dereference the link.
            associatedInterfTableModel = sVLANInterfTableModel;
            associatedInterfTableModel.setCEUNITableModel(this);
        }
    
        @SuppressWarnings({ "rawtypes", "unchecked", "nls" })
        private void loadData(
                    Layer2Connection                    currentVLAN,
                    List<SwitchPort>                    allPortsList,
                    List<AbstractInterfaceConnection>   allAvailableInterfacesList,
                    HashMap<String, Integer>            interfacesPortsMap) {
            Object[] columnValues = new Object[columnNames.length];
            
            Set<SwitchPort> currentVLANCEUNIs = currentVLAN.getAssociated();
            
            // Example: an interface on port 5, with port 5 in the VLAN, gives the row (true, name,
            // 5, port 5's role label, true). An interface with no port gives (false, name, 513,
            // "CE-UNI", false).
            for (int i = 0; i < allAvailableInterfacesList.size(); i++) {
                Boolean associated =  new Boolean(false);
                Boolean configuredCEUNI = new Boolean(false);
                AxxEnum portNoComb = new AxxEnum();
                String portRole = null;
                String interfStr = null;
                AbstractInterfaceConnection interf  = allAvailableInterfacesList.get(i);
                
                // Get the Interface data
                Integer portNo = interf.getMainPort().getSwitchPortNo();
                

                interfStr =  interf.toString();
                portRole = PORT_ROLE_CE_UNI; //Evaluation based on the Switch Port configured port role
                
                if (portNo!=null) {
                    portRole = SwitchPort.getByNumber(portNo).getRole().getLabel(); 
                }
                
                // Each row gets its own empty choice list here. updatePortsConstraint replaces it
                // once all rows exist.
                portNoComb.setDynamicConstraint(new AxxEnumConstraint());
                if (portNo == null) {
                    portNoComb.setValue(513);
                } else {
                    portNoComb.setValue(portNo);
                    configuredCEUNI = new Boolean(true);
                    
                    if (currentVLANCEUNIs.contains(SwitchPort.getByNumber(portNo))) {
                        associated =  new Boolean(true);
                    }
                }
                // The map is written only when the interface has no entry yet, so entries made
                // earlier in the session are kept on reload.
                if (interfacesPortsMap.get(interfStr) == null) {
                    interfacesPortsMap.put(interfStr, portNo != null ? portNo : new Integer(513));
                }
                
                // Fill the row.
                columnValues[0] = associated;
                columnValues[1] = interfStr;
                columnValues[2] = portNoComb;
                columnValues[3] = portRole;
                columnValues[4] = configuredCEUNI;
                
                // Add the row to the internal table data.
                add(new AttributeList(columnNames, columnValues));
            }
            
            // Rebuilt once after all rows are added, because each row's choices exclude ports
            // recorded for other interfaces.
            updatePortsConstraint(allPortsList, interfacesPortsMap);
            
            ConfigureSVLANPage.this.set("IsCeUniAssociated", currentVLAN.getAssociated().size() > 0 ? 1 : 0);  //$NON-NLS-1$
        }
    
        @SuppressWarnings("nls")
        private void validate() {   
            // The speed check covers only selected rows with a real port. The scan stops at the
            // first selected row holding 513, which clears allSelectedHavePort and leaves the rows
            // after it unchecked.
            List<Boolean> resultOfMMU3ASpeedCheck = new ArrayList<Boolean>();
            
            // check all selected items have associated port
            if (allSelectedHavePort) {
                for (int i = 0; i < getRowCount(); i++) {
                    if ((Boolean)getValueAt(i, CEUNITABLE_ASSOCIATED)) { // if the row is selected
                        if (((AxxEnum)getValueAt(i, CEUNITABLE_SWITCH_PORT)).value() == 513) {
                            allSelectedHavePort = false;
                            break;
                        } else if (((AxxEnum)getValueAt(i, CEUNITABLE_SWITCH_PORT)).value() != 513) {
                        	
                            // check MMU3A Speed for selected Interface
                        	resultOfMMU3ASpeedCheck.add(checkLanSpeedForMMU3A((String)getValueAt(i, CEUNITABLE_INTERFACE), noEnoughPtPCapacityInceUNITableLabel));
                        }
                    }
                }
            }
            
            // The shared map keys error sets by page id. A set is created for this page on first
            // use.
            Map<String, HashSet<String>> pageValidationErrors = (Map<String, HashSet<String>>)ConfigureSVLANPage.this.get("PageValidationErrors");
            
            if (!pageValidationErrors.containsKey(ConfigureSVLANPage.this.getId())) {
                pageValidationErrors.put(ConfigureSVLANPage.this.getId(), new HashSet<String>());
            }

            HashSet<String> errorsSet = pageValidationErrors.get(ConfigureSVLANPage.this.getId());
            
            isSpeedValidForMMU3A = true;
            // combine the MMU3A speed check results of all selected rows
            for (Boolean result : resultOfMMU3ASpeedCheck) {
                // Example: results true, false, true give false. An empty list leaves the flag
                // true, so the label hides and its error is removed.
                isSpeedValidForMMU3A = isSpeedValidForMMU3A && result;
            }
            noEnoughPtPCapacityInceUNITableLabel.setVisible( !isSpeedValidForMMU3A );

            if (!isSpeedValidForMMU3A) {
                errorsSet.add(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT"));
            } else {
                errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT"));
            }

            // Each error is both shown on its label and added to or removed from this page's error
            // set, so the set matches the labels after every call.
            if (!allSelectedHavePort) {
                errorsSet.add(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT"));
                tableSwitchPortErrorLabel.setVisible(true);
            } else {
                errorsSet.remove(tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT"));
                tableSwitchPortErrorLabel.setVisible(false);
            }

            // Writes the shared map back after its set was changed.
            ConfigureSVLANPage.this.set("PageValidationErrors", pageValidationErrors);    
        }
        
        private void setAllSelectedHavePort(boolean allSelectedHavePort) {
            this.allSelectedHavePort = allSelectedHavePort;
        }
        
        private SVLANInterfTableModel getAssociatedInterfTableModel() {
            return associatedInterfTableModel;
        }
        
        private SVLANInterfTableModel associatedInterfTableModel = null;
        
        private void cleanSelectedPort(String interfaceName) {
            // An interface not in the table gives -1 and nothing happens. A selected row keeps its
            // port.
            int rowNeededToClean = getRowIndex(columnNames[CEUNITABLE_INTERFACE], interfaceName);
            
            if (rowNeededToClean >= 0 && !(Boolean)getValueAt(rowNeededToClean, CEUNITABLE_ASSOCIATED)) {
                ((AxxEnum)getValueAt(rowNeededToClean, CEUNITABLE_SWITCH_PORT)).setValue(513);
            }
        }
        
        private void updatePortsConstraint(List<SwitchPort> portsList, HashMap<String, Integer> interfacesPortsMap) {
            // For each row the choices are 513 ("Unused"), the row's current port, and every
            // available port that is not current and not in interfacesPortsMap. Example: ports 3,
            // 4 and 5 are available, and the map holds 3 for row A. Row A is offered Unused, 3, 4
            // and 5, and another row is offered Unused, 4 and 5.
            Object[] portColumns = getColumnArray(columnNames[CEUNITABLE_SWITCH_PORT]);
            int currentPortNo;
            for (int i = 0; i < portColumns.length; i++) {
                currentPortNo = ((AxxEnum)portColumns[i]).value();
                AxxEnumConstraint constraint = new AxxEnumConstraint();
                constraint.addValue(513, PORT_UNUSED, PORT_UNUSED);
                constraint.addValue(currentPortNo, new Integer(currentPortNo).toString(), new Integer(currentPortNo).toString());
                
                List<SwitchPort> filteredPorts = WcUtilities.filterSwitchPortsNotAvailable(portsList);
                for (SwitchPort port : filteredPorts) {
                    int portNumber = port.getPortNumber();
                    if (portNumber == currentPortNo) continue;
                    boolean portUsed = false;
                    for (Integer usedPortNo : interfacesPortsMap.values()) {
                        if (usedPortNo == portNumber) {
                            portUsed = true;
                            break;
                        }
                    }
                    if (!portUsed)
                        constraint.addValue(portNumber, new Integer(portNumber).toString(),
                            new Integer(portNumber).toString());
                }
                
                ((AxxEnum)portColumns[i]).setDynamicConstraint(constraint);
            }
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            // Every column of a row is locked while the interface is a member in the member table.
            // Columns other than Switch Port are otherwise editable.
            boolean isMember = false;
            String interfName = (String)getValueAt(row, CEUNITABLE_INTERFACE);
            int associatedRow = -1;
            
            for (int i = 0; i < associatedInterfTableModel.getRowCount(); i++)
                if (((String)associatedInterfTableModel.getValueAt(i, INTERFTABLE_INTERFACE)).equals(interfName)) {
                    isMember = (Boolean)associatedInterfTableModel.getValueAt(i, INTERFTABLE_MEMBER);
                    associatedRow = i;
                    break;
                }
            
            if (isMember)
                return false;
            
            if (col == CEUNITABLE_SWITCH_PORT) {
                // The switch port is editable only when the main port allows a port change, the
                // row is selected and, if the interface table lists the interface, its role there
                // is not value 3 and it is not in a LAG.
                boolean isEditable = AbstractInterfaceConnection.getByName(interfName).getMainPort().isPortChangeAllowed()
                        && (Boolean)getValueAt(row, CEUNITABLE_ASSOCIATED)
                        && (associatedRow < 0
                            || (((AxxEnum)associatedInterfTableModel.getValueAt(associatedRow, INTERFTABLE_PORT_ROLE)).value() != 3
                                && !((String)associatedInterfTableModel.getValueAt(associatedRow, INTERFTABLE_LAG_USAGE)).contains("LAG")));

                int portNumber = ((AxxEnum)getValueAt(row, CEUNITABLE_SWITCH_PORT)).value();
               
                // A real current port also blocks editing when it is used as a mirror source port.
                if (isEditable && portNumber != 513) { // N/A port # 513
                
                    SwitchPort port = SwitchPort.getByNumber(((AxxEnum)getValueAt(row, CEUNITABLE_SWITCH_PORT)).value());
                    
                    isEditable = isEditable &&  !WcUtilities.isUsedAsMirrorSourcePort(port);
                }

                return isEditable;
            }
            else
                return true;
        }
    }
}
