/*
 * Runs a wizard page where the user maps C-VLAN IDs to the S-VLAN being configured, one CE-UNI
 * switch port at a time. The upper table lists the ports associated with the configured component,
 * and selecting one loads all of that port's C-VLAN mappings into the lower table; rows for other
 * S-VLANs are shown but cannot be edited. Each change to the lower table writes the rows for this
 * S-VLAN back to the port, then validation records per-port error keys and checks the total
 * mapping count against the port limit. showErrorLbls turns those records into page errors and
 * four labels. pageInit must run before loadData, which refreshes the ports and errors each time
 * the page is shown.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzFormTable;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzRangeCellEditor;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;

@PluginData(id = "CVLANTOSVLAN")
public class CvlanToSvlanPage extends Layer2ConnectionPage {

	public static final String TITLE = "Map C-VLAN IDs to this S-VLAN ID";

	public static final String DESCRIPTION = "<html>Select a CE-UNI in the <b>Selected CE-UNIs</b> table. Map <b>C-VLAN IDs</b> to this S-VLAN ID in the <b>C-VLAN ID Registration Table</b>. Repeat the procedure for each CE-UNI. <br><b>Note:</b> All CE-UNIs must have at least one C-VLAN ID mapped to this S-VLAN ID<br>Click <b>Next</b> to continue.</html>";

	public static final String PATH_ICON_SMALL = "hw/VLAN.gif";

	public static final String PATH_ICON = "VLAN.gif";
	
	private static final String CVLAN_ID_REGISTRATION_HEADER = "C-VLAN ID Registration Table";
	
	/**
	 * Set by CeUniSelectionListener and used as the key into pageValidationErrorsMap, so
	 * validation results always belong to the port currently selected.
	 */
	private int portNumber; //Port number which selected in the for pick CE-UNIs Section.
	
	/**
	 * Replaced by validation with the union of every row's IDs, including rows mapped to other
	 * S-VLANs, so after an edit the next proposed C-VLAN ID follows the highest ID in the whole
	 * table.
	 */
	private TreeSet<Integer> existedMapping; //Already added CVLAN IDs for the selected port.
	
	/**
	 * The switch port whose mappings the lower table currently shows; VlanMappingModel.load and
	 * VlanMappingModelListener both read it, so a port must be selected before either runs.
	 */
	SwitchPort port = null;
	
	DefaultListSelectionModel source = null;
	
	/**
	 * Label for duplicate C-VLAN IDs; errorLbl2 shows out-of-range IDs, errorLbl3 missing mappings
	 * to this S-VLAN, and errorLbl4 the total-mapping limit, as assigned in showErrorLbls.
	 */
	private WzLabel errorLbl = new WzLabel("", WzLabel.WzLabelType.ERROR);
	private WzLabel errorLbl2 = new WzLabel("", WzLabel.WzLabelType.ERROR);
	private WzLabel errorLbl3 = new WzLabel("", WzLabel.WzLabelType.ERROR);
	private WzLabel errorLbl4 = new WzLabel("", WzLabel.WzLabelType.ERROR);
	
	protected Random r = new Random();
	
	/**
	 * Message key chosen once in the constructor; it is both the page error key and the key stored
	 * per port in pageValidationErrorsMap, so both uses must keep the same string.
	 */
	private final String PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE;
	
	private final String PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID;
	
	private final String PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID;
	
	protected CVLANToSVLANMapWzFormTable vlanMapForm;

	protected WzTable vlanMapTable;

	protected VlanMappingModel vlanMap;

	protected WzTable ceUniPortsTable;

	protected CeUniPortsModel ceUniPortsModel;
	
	public static final String THIS_SVLAN_ID = "This S-VLAN ID";
	
	/**
	 * A port whose maximum mapping count is this value starts C-VLAN IDs at 1; other limits allow
	 * 0. getCvlanCandidate tests for equality, while validation and showErrorLbls test with >=.
	 */
	private static final int MAX_NO_VLAN_OLD = 1024;

	protected List<SwitchPort> ceUniPorts = new LinkedList<SwitchPort>(); // NOSONAR

	/**
	 * Maps a switch port number to the message keys that failed for it. Entries are only put when
	 * a validation run finds errors; otherwise single keys are removed from the existing set, and
	 * loadData empties the sets of ports no longer associated.
	 */
	private HashMap<Integer, HashSet<String>> pageValidationErrorsMap = new HashMap<Integer, HashSet<String>>();
	
	private WzPanel ceUniPortsTablePanel;
	
	private WzPanel vlanMapTablePanel;
	
	private WzPanel errorMessagePanel;
	
	private WzLabel cvlanToSvlanHeading;
	
	/**
	 * Set in CeUniPortsModel.load from each associated port in turn, so it holds the values of the
	 * last port loaded; validation adds it to the count of this S-VLAN's mappings when the
	 * component has no managed object id.
	 */
	private int totalNoOfVlans;
	
	/**
	 * Also set from the last port loaded; it is the capacity both branches of validation compare
	 * against, and it decides whether the lowest allowed C-VLAN ID is 0 or 1.
	 */
	private int maxNoOfVlans;
	
	/**
	 * Field initializers run after the super constructor returns and before the constructor body,
	 * so the flag is already set when the constructor picks the message keys.
	 */
	private boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();

	
	public CvlanToSvlanPage() {
		super("CVLANTOSVLAN",
				TITLE, DESCRIPTION, PATH_ICON, PATH_ICON_SMALL,
				"WIZ.L2.CVLAN2SVLAN", true, true);
		
		// The automatic switch port variant of each message key is chosen here, so the text can
		// identify the CE-UNI by interface rather than by port number.
		PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE = isAutoSwPortAssignmentSupported ? "$WIZARD.LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE_AUTO_SWPORT_ASSIGN" : "$WIZARD.LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE"; 
		PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID = isAutoSwPortAssignmentSupported ? "$WIZARD.LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID_AUTO_SWPORT_ASSIGN" : "$WIZARD.LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID";
		PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID = isAutoSwPortAssignmentSupported ? "$WIZARD.LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID_AUTO_SWPORT_ASSIGN" : "$WIZARD.LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID";
	}
	
	@Override
	public void pageInit() {
		// Builds four stacked areas: the CE-UNI table, the mapping table with its range note, the
		// error labels, and a filler that takes the remaining space.
		WzPanel c = new WzPanel();
		
		WzLabel configureInformation = new WzLabel("Selected CE-UNIs", WzLabel.WzLabelType.TABLE_HEADER);
		ceUniPortsModel = new CeUniPortsModel();
		ceUniPortsTable = new WzTable(true);
		ceUniPortsTable.setModel(ceUniPortsModel);
		// The switch port column is hidden when switch ports are assigned automatically
		if (isAutoSwPortAssignmentSupported) {
			// Removing the column from the view's column model leaves it in the table model, so
			// getPort can still read the port number from model column SWITCH_PORT.
			ceUniPortsTable.removeColumn(ceUniPortsTable.getColumnModel().getColumn(CeUniPortsModel.SWITCH_PORT));
		}
		ceUniPortsTable.getSelectionModel().addListSelectionListener(new CeUniSelectionListener());
		
		ceUniPortsTablePanel = new WzPanel();
		ceUniPortsTablePanel.add(configureInformation, new WzBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL));
		ceUniPortsTablePanel.add(new WzScrollPane(ceUniPortsTable), new GridBagConstraints(0, 5, 2, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 270, 75));
		
		cvlanToSvlanHeading = new WzLabel(CVLAN_ID_REGISTRATION_HEADER, WzLabel.WzLabelType.TABLE_HEADER);
		WzLabel rangeInformation = new WzLabel("<html><b>Note:</b> You can enter a single C-VLAN ID or a range of C-VLAN IDs on a row. When specifying a range of VLAN IDs, a hyphen must be used.<br>Example: for C-VLAN ID 1 to 10, enter \"1-10\"</html>", WzLabel.WzLabelType.NONE);				
		vlanMap = new VlanMappingModel();
		vlanMapTable = new WzTable();
		vlanMapTable.setModel(vlanMap);
		
		// Only the C-VLAN ID column gets a tooltip; the null entry leaves the S-VLAN column
		// without one.
		TooltipsUtil.addTooltipsOnTable(vlanMapTable, new String[] { 
				tm.getString("$EthernetWizardTooltips.LANG_PROVIDER_BRIDGE_COLUMN_CVLAN_ID_TOOLTIP"), 
				null });
		
		// The form table wraps the mapping table and supplies the add and delete buttons that
		// TableListener enables or disables.
		vlanMapForm = new CVLANToSVLANMapWzFormTable(vlanMapTable);
				
		WzBagConstraints wbc = new WzBagConstraints(1, 2, 0.6, 0.5, 
				GridBagConstraints.HORIZONTAL);	
		wbc.anchor = GridBagConstraints.NORTHWEST;
		// From here on every change to the mapping model, including the rows added by load, runs
		// validation and refreshes the error labels.
		vlanMap.addTableModelListener(new VlanMappingModelListener());
		
		vlanMapTablePanel = new WzPanel();
		vlanMapTablePanel.add(cvlanToSvlanHeading, new WzBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL));
		vlanMapTablePanel.add(vlanMapForm, new WzBagConstraints(0, 2, 0.4, 0.5, GridBagConstraints.BOTH));
		vlanMapTablePanel.add(rangeInformation, wbc);
		
		errorMessagePanel = new WzPanel();
		errorMessagePanel.add(errorLbl, new WzBagConstraints(0, 1, 0.4, 0.0, GridBagConstraints.NONE));
		errorMessagePanel.add(errorLbl2, new WzBagConstraints(0, 2, 0.4, 0.0, GridBagConstraints.NONE));
		errorMessagePanel.add(errorLbl3, new WzBagConstraints(0, 3, 0.4, 0.0, GridBagConstraints.NONE));
		errorMessagePanel.add(errorLbl4, new WzBagConstraints(0, 4, 0.4, 0.0, GridBagConstraints.NONE));
		
		c.add(ceUniPortsTablePanel, new WzBagConstraints(0, 1, 1.0, 0.2, 0, GridBagConstraints.NORTHWEST, 10, 0));
		c.add(vlanMapTablePanel, new WzBagConstraints(0, 2, 1.0, 1.0, 
				GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0, 0));
		c.add(errorMessagePanel, new WzBagConstraints(0, 3, 1.0, 0.5, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST));
		c.add(new AxxSpace(), new WzBagConstraints(0, 4, 2.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST));
	
		addCenter(c);
	}


	@SuppressWarnings("unchecked")
	@Override
	public void loadData() {
		// Error sets of ports no longer associated with the component are emptied but their keys
		// are kept; showErrorLbls skips empty sets, so those ports stop being reported.
		if (pageValidationErrorsMap.size()>0) {
			Set<Integer> portNumberSet = new HashSet<Integer>();
			
			// Port numbers are collected into a set so each key of the error map can be checked in
			// constant time.
			for (final SwitchPort sp : configuredComponent.getAssociated()) {
				portNumberSet.add(sp.getPortNumber());
			}
			
			for (final int key : pageValidationErrorsMap.keySet()) {
				if (!portNumberSet.contains(key)) {
					pageValidationErrorsMap.get(key).clear();
				}
			}
		}
		

		// The port list is rebuilt from scratch each time the page loads, so ports added or
		// removed on earlier pages are picked up.
		ceUniPortsModel.removeAll();
		if (ceUniPortsModel.getRowCount() > 0) {
			ceUniPortsTable.clearSelection();
		}
		// Loading also resets totalNoOfVlans and maxNoOfVlans from the associated ports before any
		// validation can read them.
		ceUniPortsModel.load();	
		// Selecting the first row means a port is normally chosen whenever the page is shown, so
		// the lower table is not left holding the previous selection.
		ceUniPortsTable.setSelectedRow(0);
		
		// Rebuilds the labels from pageValidationErrorsMap, now that entries for removed ports are
		// empty.
		showErrorLbls();

	}
	
	@Override
	public String getDescription() {
		return  description;
	}
	
	protected class CeUniSelectionListener implements ListSelectionListener {
		
		public void valueChanged(ListSelectionEvent e) {
			// The event source is the upper table's selection model; its lead index is the row the
			// user last selected.
			DefaultListSelectionModel source = (DefaultListSelectionModel) e
					.getSource();
			
			// The empty check avoids reading a port while the table is being cleared.
			if (ceUniPortsModel.getRowCount() != 0) {
				// The row's port number is matched against ceUniPorts, so the port object comes
				// from the same list the table was loaded from.
				port = ceUniPortsModel.getPort(source.getLeadSelectionIndex());
				portNumber = port.getPortNumber();
				
				// With automatic port assignment the heading names the interface; otherwise it
				// uses the port's own text.
				final String cvlanToSvlanHeadingText = isAutoSwPortAssignmentSupported ? port.getInterfaceConnection().getText() : port.toString();
				cvlanToSvlanHeading.setText(cvlanToSvlanHeadingText + ": " + CVLAN_ID_REGISTRATION_HEADER);
				
				// Takes this port's C-VLAN IDs for the configured S-VLAN; getCvlanCandidate reads
				// it to propose the next ID.
				existedMapping = (TreeSet<Integer>) port.getVlanIdMapping(configuredComponent.getId().value());
				
				vlanMapTable.clearSelection();
				// Reloading the model fires table change events, so validation runs again for the
				// newly selected port.
				vlanMap.load();
				
				if (vlanMap.getRowCount() > 0) {
					vlanMapTable.setSelectedRow(0);
				}
			}
		}
	}
	
	/**
	 * Upper table model with one row per associated port: switch port number, role and interface
	 * text.
	 */
	protected class CeUniPortsModel extends WzTableModel {

		private static final long serialVersionUID = 2931685564509310154L;

		// Defines the column index for the table
		private final static int SWITCH_PORT = 0;

		protected CeUniPortsModel() {
			super(mgr, "TableCeUniMembers", null);
			
			// With automatic switch port assignment the role column is labelled "Role" instead of
			// "Port Role".
			final String portRoleLabel = isAutoSwPortAssignmentSupported ? "Role" : "Port Role";
			
			// Add columns
			addColumn("Switch Port", false, Integer.class);
			addColumn(portRoleLabel, false, AxxEnum.class);
			addColumn("Interface", false, String.class);
		}

		/**
		 * Looks up the CE-UNI switch port whose port number is shown in the
		 * given row.
		 * 
		 * @param row
		 *            Selected row
		 * 
		 * @return The switchport object at selected row, or null if none matches
		 */
		protected SwitchPort getPort(int row) {
			// Reads model column SWITCH_PORT, which stays in the model even when that column is
			// hidden from the view.
			int pn = ((Integer) getValueAt(row, SWITCH_PORT)).intValue();
			for (SwitchPort sp : ceUniPorts) {
				if (sp.getPortNumber() == pn) {
					return sp;
				}
			}
			return null;
		}

		/**
		 * Loads the current model with data
		 */
		@SuppressWarnings("unchecked")
		protected void load() {
			// The model rows and the ceUniPorts list are cleared together so that row positions
			// and the list stay in step for getPort.
			super.removeAll();
			ceUniPorts.clear();
			for (SwitchPort sp : configuredComponent
					.getAssociated()) {                                                               
				// Each pass overwrites the shared count and limit fields, so after the loop they
				// hold the last associated port's values.
				totalNoOfVlans = sp.getCVlanIdRegistration().getNoOfVlans();
				//Populated maximum number of vlans from the selected switch port.Will be needed for further comparison.
				maxNoOfVlans = sp.getCVlanIdRegistration().getMaxNoOfVlans();
					ceUniPorts.add(sp);
					add(sp);
			}
		}

		/**
		 * Adds a switch port row to the table
		 * 
		 * @param sp
		 *            A SwitchPort object
		 */
		protected void add(SwitchPort sp) {

			// A port with no interface connection shows an empty Interface cell instead of
			// failing.
			String iface = "";
			if (sp.getInterfaceConnection() != null) {
				iface = sp.getInterfaceConnection().toString();
			}

			// Values must follow the column order set in the constructor: port number, role,
			// interface.
			Object[] data = { sp.getPortNumber(),
					sp.getRole(), iface };
			super.add(data);
		}

	}

	/**
	 * Lower table model with two string columns, C-VLAN ID text and the S-VLAN it maps to; a row
	 * for the configured S-VLAN shows THIS_SVLAN_ID instead of a number.
	 */
	protected class VlanMappingModel extends WzTableModel {

		/**
		 * Constraint names passed to AxxInteger in createNewRow; the 0 variant is used only when
		 * the proposed ID is 0.
		 */
		private static final String INTEGER_1_4094 = "INTEGER_1_4094";
		private static final String INTEGER_0_4094 = "INTEGER_0_4094";
		private static final long serialVersionUID = 2931685564509310154L;
		/**
		 * Column indexes used by the listeners and validation; they must match the order of
		 * addColumn calls below.
		 */
		public static final int CVLAN = 0, SVLAN = 1;

		protected VlanMappingModel() {
			super(mgr, "TableSvlanCvlan", null);

			AxxTableStringCell asc = new AxxTableStringCell() {
				private static final long serialVersionUID = 1L;

				// Only enabled for rows mapped to this S-VLAN ID.

				@Override
				public Component getTableCellRendererComponent(
						JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component c = super.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, column);
					
					c.setEnabled(((String) value).equals(THIS_SVLAN_ID));
					return c;

				}
			};
			
			// The range editor renders each C-VLAN cell enabled only when isCellEditable allows
			// it, so rows for other S-VLANs appear greyed.
			WzRangeCellEditor wce = new  WzRangeCellEditor() {
				private static final long serialVersionUID = -6046385589905167452L;
				
				@Override			
			    public Component getTableCellRendererComponent(									
			        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			        Component c = super.getTableCellRendererComponent(									
			        		table, value, isSelected, hasFocus, row, column);
			        c.setEnabled(table.getModel().isCellEditable(row, column));//To check if the table cell is currently editable
			        return c;
			    }
			};
			
			// Only the C-VLAN column is declared editable; isCellEditable narrows this further per
			// row.
			addColumn("C-VLAN ID", true, String.class, wce);
			addColumn("S-VLAN ID", false, String.class, asc);
		}

		/*
		 * Both the S-VLAN and the C-VLAN cell of a row are editable only
		 * when the row is mapped to this S-VLAN ID.
		 */
		@Override			
		public boolean isCellEditable(int row, int column) {			
	        if (column == VlanMappingModel.SVLAN) {		
	        	return getValueAt(row, column).equals(THIS_SVLAN_ID);				
	        }			
	        if (column == VlanMappingModel.CVLAN) {			
	        	return getValueAt(row, SVLAN).equals(THIS_SVLAN_ID);			
	        }			
	        
	        return true;
	    }

		/**
		 * Loads the model with selected switchport data
		 */
		protected void load() {
			// Clears existing rows before adding the selected port's mappings, so nothing is left
			// from the port shown before.
			super.removeAll();
      
			// Rows added through the table's own add action get THIS_SVLAN_ID in the S-VLAN column
			// by default.
			setDefaultValue("S-VLAN ID", THIS_SVLAN_ID);
			String[] ranges = null;
			// All S-VLAN keys of the port are loaded, not only the configured one, so the user
			// sees every C-VLAN ID the port already uses.
			Map<Integer, Set<Integer>> allExistedMapping = port.getVlanIdMapping();
			Set<Integer> keySet = allExistedMapping.keySet();
			for(int key : keySet){
				// The set of IDs is turned into range text and split on commas, so each
				// comma-separated piece becomes its own row; text "a,b" gives two rows for the
				// same S-VLAN.
				ranges = WzRangeCellEditor.toString(allExistedMapping.get(key)).split(",");//allExistedMapping.get(key) provides a Set of integers
				 for(String r : ranges){
					 add(r, key);
				 }
			}
		}

		/**
		 * Adds a CVlan and a SVlan to the current cvlan/svlan model.
		 * 
		 * @param inten
		 *            The cvlan value as a string
		 * @param SVLANID
		 *            The svlan value
		 */
		protected void add(String inten, int SVLANID) {
			// A key equal to the configured component's id is shown as THIS_SVLAN_ID, which makes
			// the row editable and counted as this S-VLAN's mapping during validation.
			String SVLANIDStr = (SVLANID == configuredComponent.getId().value()) ? THIS_SVLAN_ID : String.valueOf(SVLANID);
			Object[] data = { inten,  SVLANIDStr };
			super.add(data);
		}

		/**
		 * On an empty table, or one holding no IDs, the proposed ID is 1 for ports limited to 1024 VLANs and 0 otherwise.
		 * Otherwise it is one past the highest existing ID, so with 1-10 it proposes 11; 4094
		 * yields 4095, which fails the range check.
		 */
		protected int getCvlanCandidate() { 
			int cvlan;
			if(getRowCount() <= 0 || existedMapping.isEmpty()){
				cvlan = (maxNoOfVlans == MAX_NO_VLAN_OLD) ? 1 : 0;
			}else{
				// existedMapping is sorted, so last() is its highest ID; after validation it
				// covers all rows, not only the selected port's original mapping.
				cvlan = existedMapping.last()+1;
			}
			return cvlan;
		} 
        
		//Setting the default values for S-VLAN ID & C-VLAN ID.
		@Override        
		public Map<String, Object> createNewRow() {            
			Map<String, Object> row = new HashMap<String, Object>();                
			row.put("S-VLAN ID", THIS_SVLAN_ID); 
	        int vlanCandidate = getCvlanCandidate();
			// The candidate is 0 only for ports whose limit allows ID 0, so the wider constraint
			// is chosen exactly in that case.
			String constraint = (vlanCandidate == 0) ? INTEGER_0_4094 : INTEGER_1_4094;
	        AxxInteger ai = new AxxInteger(vlanCandidate, constraint);
			// The new row's C-VLAN cell holds the AxxInteger's text, matching the string type of
			// the column.
			row.put("C-VLAN ID", ai.toString());
			return row;
		}    
		
	}
	
	//This validation check only applicable to Middle table.
	private class VlanMappingModelListener implements TableModelListener {
	          public void tableChanged(TableModelEvent e) {   
	        	  // The placeholder key is present in the page's errors for the whole handler and
	        	  // removed just before the labels are rebuilt.
	        	  addError("PlaceHolderMessage");
	        	  VlanMappingModel source = (VlanMappingModel) e.getSource();
	        	  TreeSet<Integer> tempMapped = new TreeSet<Integer>();
	        	  HashMap<Integer, TreeSet<Integer>> tempCVLANData = new HashMap<Integer, TreeSet<Integer>>();
	        	  HashMap<Integer, Integer> tempSVLANData = new HashMap<Integer, Integer>();
	        	  // Row count is read once; the loops below do not add or remove rows.
	        	  int noRows = source.getRowCount();
	        	  TreeSet<Integer> allRowTempMapped = new TreeSet<Integer>(); //To retain the other row data even if it was not altered
	        	  
	        	  // Only insert events convert the C-VLAN text of every row into a set of IDs and
	        	  // store the set back in the cell.
	        	  if(e.getType() == TableModelEvent.INSERT){
	        		  // Converts C-VLAN strings of the rows into sets of IDs
	        		  TreeSet<Integer> insertCVLANID = new TreeSet<Integer>();
	            	  for(int i = 0; i < noRows; i++){
	            		  if(source.getValueAt(i, VlanMappingModel.CVLAN) instanceof String){
	            			  // Brackets are stripped before the empty test, so a cell holding an
	            			  // empty set, printed as "[]", is not parsed.
	            			  if(!(source.getValueAt(i, VlanMappingModel.CVLAN).toString().replaceAll("[\\[\\]]","").equals(""))){
	            				  insertCVLANID = (TreeSet<Integer>) WzRangeCellEditor.toSet((String)source.getValueAt(i, VlanMappingModel.CVLAN)); 
	            				  source.setValueAt(insertCVLANID, i, VlanMappingModel.CVLAN);
	            			  }
	            		  }
	            	  }  
	        	  }
	        	  
	        	  // Every row is re-read on each change, whatever row the event names, because
	        	  // validation needs the whole table.
	        	  for(int i = 0; i < noRows; i++){
	        		  // A cell may hold text or a TreeSet; filterTreeSetStr strips the brackets a
	        		  // set prints with, so both forms yield a set of IDs.
	        		  tempMapped = filterTreeSetStr(source.getValueAt(i, VlanMappingModel.CVLAN).toString());
	        		  
	        		  String s = "";
	            	  // Decides whether the row belongs to the configured S-VLAN; such rows are
	            	  // written back to the port, others keep the S-VLAN number they show.
	            	  if(source.getValueAt(i, VlanMappingModel.SVLAN).toString().replaceAll("[\\[\\]]","").equals(THIS_SVLAN_ID)){
	            		  s = String.valueOf(configuredComponent.getId().value());
		            	  // Only non-empty rows whose highest ID is at most 4094 are added, so
		            	  // out-of-range IDs are not written to the port. With rows "1-3" and "5"
		            	  // the union becomes {1, 2, 3, 5}.
		            	  if(!tempMapped.isEmpty() && tempMapped.last() <= 4094){
		            		  allRowTempMapped.addAll(tempMapped);
		            	  }
	            		  // Called once per matching row with the growing union, so after the loop
	            		  // the port holds all valid IDs of every row for this S-VLAN.
	            		  port.setVlanIdMapping(configuredComponent.getId().value() , allRowTempMapped);
	          			  // Registers the selected port as associated with the component once it
	          			  // has a row for this S-VLAN.
	          			  configuredComponent.addAssociated(portNumber);
	            	  }else{
	            		  s = source.getValueAt(i, VlanMappingModel.SVLAN).toString().replaceAll("[\\[\\]]","");
	            	  }
	            	  tempCVLANData.put(i, tempMapped);//Temporary saving the different rows of data for further validation
	            	  // The S-VLAN text is either the component id or a number shown in the table,
	            	  // so parseInt gets a numeric string in both cases.
	            	  tempSVLANData.put(i, Integer.parseInt(s));
	        	  }
	        	  
	        	  //Validation check for multiple processing of the data.
	        	  validation(tempCVLANData, tempSVLANData);
	        	  
	        	  removeError("PlaceHolderMessage");
	        	  showErrorLbls();                   
	          }
	} 
	
	/**
	 * Validation check for multiple processing of the data.
	 */
	private void validation(HashMap<Integer, TreeSet<Integer>> tempRowData, HashMap<Integer, Integer> tempSVLANData){
  	  	// Error keys found for the selected port in this run; they replace the port's entry only
  	  	// if at least one is found.
  	  	HashSet<String> pageValidationErrors = new HashSet<String>();
  	  	Set<Integer> allKeySet = pageValidationErrorsMap.keySet(); 
  	  	int rowDataSize = 0, totalThisVLANCount = 0;
  	  	TreeSet<Integer> allRowData = new TreeSet<Integer>(); 
  	  	int inValidNum = -1;    	  
  	  	// Ports with limit 1024 or more reject ID 0; lower limits accept it.
  	  	int minCvlanId = (maxNoOfVlans >= MAX_NO_VLAN_OLD) ? 1 : 0;
  	  	
  	  // Rows are looked up by index 0 to size-1, matching how VlanMappingModelListener filled the
  	  // map.
  	  for(int i = 0; i < tempRowData.size(); i++){
  	    	TreeSet<Integer> rowData = tempRowData.get(i); 
  	  		
  	  		//Invalid Cvlan Id: C-VLAN ID is not in supported range 
  	  		for (int rowdata : rowData){
  	  			// Records the last ID seen outside minCvlanId..4094; the value carries over to
  	  			// later rows.
  	  			if(rowdata < minCvlanId || rowdata > 4094){
  	  				inValidNum = rowdata;
  	  			}
  	  		}
  	  		
  	  		// An empty row counts as out of range too, so a row cleared by the user is flagged.
  	  		if(rowData.contains(inValidNum) || rowData.size() == 0){
  	  			 pageValidationErrors.add(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
  	  		}else if(allKeySet.size() > 0 && allKeySet.contains(this.portNumber) && (pageValidationErrorsMap.get(this.portNumber).size() > 0)){
  	  			pageValidationErrorsMap.get(this.portNumber).remove(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
  	  		}
  	  		
  	  		// The union of all rows and the sum of row sizes are compared later to detect
  	  		// duplicates.
  	  		allRowData.addAll(rowData);
  	  		rowDataSize += rowData.size();
  	    	
  	    }

  	  // Without a managed object id the limit check counts the port's current total plus this
  	  // S-VLAN's IDs on all associated ports; otherwise it counts every stored mapping.
  	  if(configuredComponent.getMoid()==null){
  		for (final SwitchPort sp : configuredComponent
						.getAssociated()) {
            final Map<Integer, Set<Integer>> mappings = sp.getVlanIdMapping();
            final Set<Integer> count = mappings.get(configuredComponent.getId().value());
            final int thisVLANCount;
            // A port with no entry for this S-VLAN adds 0.
            totalThisVLANCount += thisVLANCount = (count == null) ? 0 : count.size();
		}
  		// With totalNoOfVlans 1000, 30 IDs for this S-VLAN and limit 1024, 1030 exceeds the limit
  		// and the error is added.
  		if ((totalNoOfVlans + totalThisVLANCount) > maxNoOfVlans) {
			addError("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE");
		} else {
			removeError("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE");
		}
	} else {
		int unSelectedPortMappingsCount = 0;
		int selectedPortMappingsCount = 0;
		// Collects the interfaces connected to CE-UNIs so that ports not associated with this
		// component are still counted against the limit.
		final List<? extends AbstractInterfaceConnection> interfaceCEUNIs = WcUtilities
				.filterInterfacesConnectToCEUNI(AbstractInterfaceConnection
						.getAll());

		for (final AbstractInterfaceConnection interfaceCEUNI : interfaceCEUNIs) {
			final Integer portNo = interfaceCEUNI.getMainPort()
					.getSwitchPortNo();
			// Ports already associated are skipped here because the next loop counts all their
			// mappings.
			if (!configuredComponent.getAssociated()
					.contains(SwitchPort.getByNumber(portNo.intValue()))) {
				final Map<Integer, Set<Integer>> unSelectedPortMappings = SwitchPort
						.getByNumber(portNo.intValue()).getVlanIdMapping();
				for (int key : unSelectedPortMappings.keySet()) {
					unSelectedPortMappingsCount += unSelectedPortMappings.get(
							key).size();
				}
			}
		}
		
		// Counts every mapping of each associated port, across all S-VLAN keys.
		for (final SwitchPort sp : configuredComponent
				.getAssociated()) {
			final Map<Integer, Set<Integer>> mappings = sp.getVlanIdMapping();
			for (int key : mappings.keySet()) {
				selectedPortMappingsCount += mappings.get(key).size();
			}
		}

		// The same limit applies to the combined count of unselected and selected ports.
		if ((unSelectedPortMappingsCount + selectedPortMappingsCount) > maxNoOfVlans) {
			addError("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE");
		} else {
			removeError("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE");
		}
	}
  		
	//For new added row svlan id is configuredComponent.getId().value()
  	if((tempRowData.size() !=0) && (tempSVLANData.containsValue(configuredComponent.getId().value()))){
  		// At least one row maps to this S-VLAN, so an earlier missing-mapping error for the port
  		// is cleared.
  		if(pageValidationErrorsMap.containsKey(this.portNumber)){
  			pageValidationErrorsMap.get(this.portNumber).remove(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
  		}
  	}else{
  		// No row maps to this S-VLAN, or the table is empty.
  		pageValidationErrors.add(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
  	}
  	  
  	if(tempRowData.size() > 0){
  	  				// A union smaller than the sum means an ID occurs in more than one row; rows
  	  				// {1, 2, 3} and {3, 4} sum to 5 but their union has 4 IDs.
  	  				if(allRowData.size() <  rowDataSize){
  	  					pageValidationErrors.add(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
  	  				}else if(allRowData.size() ==  rowDataSize && (allKeySet.size() > 0 && allKeySet.contains(this.portNumber) && (pageValidationErrorsMap.get(this.portNumber).size() > 0))){
  	  					pageValidationErrorsMap.get(this.portNumber).remove(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
  	  				}
  	  				
  	  			// The union becomes the basis for the next proposed C-VLAN ID in
  	  			// getCvlanCandidate.
  	  			this.existedMapping = allRowData;
  	  	  		
			}
		
  	  	// Keeps the last out-of-range ID out of that basis, so the next proposal does not build on
  	  	// it.
  	  	existedMapping.remove(inValidNum);
  	  	
  	  	// An empty set is not stored, so a port's earlier entry, already trimmed above, is kept.
  	  	if(pageValidationErrors.size() > 0){
			this.pageValidationErrorsMap.put(this.portNumber, pageValidationErrors);
  		}
		
	}

	/**
	 * Return a treeSet type of value, if user manually edits the CVLAN id
	 * @param rowDataStr - String value.
	 * @return treeSet type of data .
	 */
	private TreeSet<Integer> filterTreeSetStr(String rowDataStr){
		// Empty input returns an empty set instead of being parsed.
		Set<Integer> resultSet = new TreeSet<Integer>();
		
		// The set's bracketed print form is stripped before parsing, so "[1, 2]" is passed without
		// brackets.
		if(!rowDataStr.replaceAll("[\\[\\]]","").equals("")){
			resultSet =  WzRangeCellEditor.toSet(rowDataStr.replaceAll("[\\[\\]]",""));
		}
		
		return (TreeSet<Integer>)resultSet;
	}

	/**
	 * Rebuilds the three per-port error keys and the four labels from pageValidationErrorsMap and
	 * the page's current errors.
	 */
	private void showErrorLbls() {
		errorLbl.setVisible(false);
  	  	errorLbl2.setVisible(false);
  	  	errorLbl3.setVisible(false);
  	  	errorLbl4.setVisible(false);
  	  	
  	  	// Same lower bound as validation; it fills the first parameter of the range message.
  	  	int minCvlanId = (maxNoOfVlans >= MAX_NO_VLAN_OLD) ? 1 : 0;
  	  	
  	  	// The three per-port keys are cleared first and added back below only for ports whose sets
  	  	// still hold them.
  	  	removeError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
  		removeError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
  		removeError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
  	  	
  	  	if(pageValidationErrorsMap.size() > 0){
		  	Set<Integer> allKeySet = pageValidationErrorsMap.keySet();
	  	  	// Each set collects the names of every port with that error, so a label lists all of
	  	  	// them, not only the last port.
	  	  	HashSet<String> notUniqueCvlanIdPorts = new HashSet<String>();
	  	  	HashSet<String> cvlanIdNotInRangePorts = new HashSet<String>();
	  	  	HashSet<String> noMappingToThisSvlanPorts = new HashSet<String>();
	  	  	String errorEntity;
	  	  
	  	  	for(int portNo : allKeySet){
	  	  		HashSet<String> errorsDescription = pageValidationErrorsMap.get(portNo);
	  	  		
	  	  		// Ports with empty sets, including those emptied by loadData, are skipped.
	  	  		if(errorsDescription.size() > 0){
					// With automatic switch port assignment the interface name identifies the CE-UNI
					errorEntity = String.valueOf(portNo);

					if (isAutoSwPortAssignmentSupported) {
						// Shown when the port number matches no row in the CE-UNI table.
						errorEntity = "<not found>";
						for (int i = 0; i < ceUniPortsModel.getRowCount(); i++) {
							final SwitchPort sp = ceUniPortsModel.getPort(i);
							if (sp.getPortNumber() == portNo) {
								errorEntity = sp.getInterfaceConnection()
										.getText();
								break;
							}
						}
					}
					
		  	  			// The branches below cover each of the eight combinations of the three
		  	  			// error keys, and each adds the port name to the matching lists before
		  	  			// setting the labels.
		  	  			if(errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	  				
		  					addError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  					addError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  					addError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	  				
		  	  				notUniqueCvlanIdPorts.add(errorEntity);
		  	  				cvlanIdNotInRangePorts.add(errorEntity);
		  	   	  			noMappingToThisSvlanPorts.add(errorEntity);
		  	   	  			
		  	   	  		    // The port list prints as "[3, 5]"; removing the brackets passes "3,
		  	   	  		    // 5" as the message parameter.
		  	   	  		    errorLbl.setText(tm.getFormattedString(
		  	  	    				  PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID, new String[] {notUniqueCvlanIdPorts.toString().replaceAll("[\\[\\]]","")}));
		  	 	  			errorLbl.setVisible(true);
		  	   	  			
		  	  	    	  	errorLbl2.setText(tm.getFormattedString(
		  	  	    				  PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE, new String[]{String.valueOf(minCvlanId),cvlanIdNotInRangePorts.toString().replaceAll("[\\[\\]]","")}));
		  	  	    	  	errorLbl2.setVisible(true);
		  	    	  		
		  	    	  		errorLbl3.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID, new String[]{noMappingToThisSvlanPorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl3.setVisible(true);
		  	  	    	  	
		  	  			}else if(errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	  					&& !errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	  				
		  	  				notUniqueCvlanIdPorts.add(errorEntity);
		  	   	  			noMappingToThisSvlanPorts.add(errorEntity);
		  	   	  		    
		  	   	  		    addError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	   	  			addError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	   	  			removeError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	   	  			
		  	   	  		    errorLbl.setText(tm.getFormattedString(
		  	  	    				  PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID, new String[] {notUniqueCvlanIdPorts.toString().replaceAll("[\\[\\]]","")}));
		  	 	  			errorLbl.setVisible(true);
		  	   	  			
		  	    	  		errorLbl3.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID, new String[]{noMappingToThisSvlanPorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl3.setVisible(true);
		  	  				
		  	  			}else if(errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	  					&& !errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	  				
		  	  				notUniqueCvlanIdPorts.add(errorEntity);
		  	   	  			cvlanIdNotInRangePorts.add(errorEntity);
		  	   	  		    
		  	  				addError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	   	  			addError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	   	  			removeError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	   	  			
		  	   	  		    errorLbl.setText(tm.getFormattedString(
		  	  	    				  PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID, new String[] {notUniqueCvlanIdPorts.toString().replaceAll("[\\[\\]]","")}));
		  	 	  			errorLbl.setVisible(true);
		  	   	  			
		  	    	  		errorLbl2.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE, new String[]{String.valueOf(minCvlanId),cvlanIdNotInRangePorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl2.setVisible(true);
		  	    	  		
		  	  			}else if(!errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	  					&& errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	  				
		  	   	  			noMappingToThisSvlanPorts.add(errorEntity);
		  	   	  			cvlanIdNotInRangePorts.add(errorEntity);
		  	   	  		    
		  	   	  		    removeError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	   	  		    addError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	   	  			addError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	   	  			
		  	   	  			errorLbl2.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE, new String[]{String.valueOf(minCvlanId),cvlanIdNotInRangePorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl2.setVisible(true);
		  	   	  			
		  	    	  		errorLbl3.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID, new String[]{noMappingToThisSvlanPorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl3.setVisible(true);
		  	    	  		
		  	    	  	}else if(errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	      				&& !errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	      				&& !errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	      			
		  	      			notUniqueCvlanIdPorts.add(errorEntity);
		  	      			
		  	      			addError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	      			removeError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	      			removeError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	      			
		  	      			errorLbl.setText(tm.getFormattedString(
		  	  	    				  PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID, new String[] {notUniqueCvlanIdPorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl.setVisible(true);
		  	      			
		  	    	  	}else if(!errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	    	  	    	&& errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	    	  	    	&& !errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	    	  		
		  	    	  			cvlanIdNotInRangePorts.add(errorEntity);
		  	    	  			
		  	    	  			removeError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	    	  			addError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	    	  			removeError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	    	  			
		  	    	  			errorLbl2.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE, new String[]{String.valueOf(minCvlanId),cvlanIdNotInRangePorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  			errorLbl2.setVisible(true);
		  	    	  			
		  	    	  	}else if(!errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
		  	    	  			&& !errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
		  	    	  			&& errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
		  	    	  		noMappingToThisSvlanPorts.add(errorEntity);
		  	    	  			
		  	    	  		removeError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
		  	    	  		removeError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
		  	    	  		addError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	    	  			
		  	    	  		errorLbl3.setText(tm.getFormattedString(
		  	    	  				PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID, new String[]{noMappingToThisSvlanPorts.toString().replaceAll("[\\[\\]]","")}));
		  	    	  		errorLbl3.setVisible(true);
		  	    	  			
		  	    	   }else if(!errorsDescription.contains(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID)
	  	    	  			&& !errorsDescription.contains(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE)
	  	    	  			&& !errorsDescription.contains(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID)){
	  	    	  		
	  	    	  		// Removing errors here can cancel errors added for an earlier port in the
	  	    	  		// same loop; they are added again after the loop from the port lists.
	  	    	  		removeError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
	  	    	  		removeError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
	  	    	  		removeError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
		  	    	  			
	  	    	  	}
	  	  		}
	  	  	}
	  	  	// Re-adds each key once any port still has that error, restoring keys that a later
	  	  	// port's branch removed during the loop.
	  	  	if(!notUniqueCvlanIdPorts.isEmpty()){
	  	  		addError(PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID);
	  	  	}
	  	  	if(!cvlanIdNotInRangePorts.isEmpty()){
	  	  		addError(PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE);
	  	  	}
	  	  	if(!noMappingToThisSvlanPorts.isEmpty()){
	  	  		addError(PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID);
	  	  	}
  	  	}
  	  	
  	  	// The limit error is set by validation, not stored per port, so its label is driven by the
  	  	// page's error list.
  	  	if(getErrors().size() > 0 && getErrors().contains("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE")) {            	            	            
  	  		errorLbl4.setText(tm.getString("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE"));
  	  		errorLbl4.setVisible(true);
  	  	}    	 	
  	  	
  	  	// Runs after all keys have been added or removed so the page's error state matches the
  	  	// labels.
  	  	revalidateErrors();
	}
	
	/**
	 * Form table that enables its delete and add buttons depending on the
	 * selected row and the current errors.
	 */
	private class CVLANToSVLANMapWzFormTable extends WzFormTable {

		private static final long serialVersionUID = 3651548274536203643L;

		public CVLANToSVLANMapWzFormTable(WzTable table) {
			super(table);
		}
		
		/**
		 * The table is placed in the inherited scroll pane, and one listener watches both row and
		 * column selection.
		 */
		@Override
		protected void setTable(WzTable table) {
			// Set up table and scrollpane.
			this.table = table;
			scroll.setViewportView(table);
			TableListener tl = new TableListener();
			table.getSelectionModel().addListSelectionListener(tl);
			table.getColumnModel().getSelectionModel().addListSelectionListener(tl);
		}
		protected class TableListener implements TableModelListener, CellEditorListener, ListSelectionListener {

	        /**
	         * Runs on every selection change, so the buttons follow the row the user is on.
	         */
	        public void valueChanged(ListSelectionEvent e) {        	
	        	if(getModel().getRowCount() < 0 || table.getSelectedRow() < 0) { // NOSONAR
	        		return;
	        	}
	        	// Deleting is allowed only for rows mapped to this S-VLAN, the same rows
	        	// isCellEditable lets the user edit.
	        	if(!getModel().getValueAt(table.getSelectedRow(), VlanMappingModel.SVLAN).toString().equals(THIS_SVLAN_ID)) {
	        		delete.setEnabled(false);
	        	}
	        	else
	        		delete.setEnabled(true);
	        	
	        	// While the total-mapping limit is exceeded, adding rows is blocked; deleting
	        	// stays possible so the user can get back under the limit.
	        	if(CvlanToSvlanPage.this.getErrors().size() > 0 &&  CvlanToSvlanPage.this.getErrors().contains("$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE")) {
	        	  	add.setEnabled(false);
	        	}else{
	        	  	add.setEnabled(true);
	        	}
	        }

			public void tableChanged(TableModelEvent e) {        	
	        	
	        }

			public void editingCanceled(ChangeEvent e) {        	

			}

			public void editingStopped(ChangeEvent e) {        	

			}

			
		}

	}

}
