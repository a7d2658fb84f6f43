package com.ericsson.mlne.im.common.monitoring;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormTable;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

/**
 * This class handles the logic for System Monitoring and sorts all information from the NE into 
 * a table.  
 */
public class SystemMonitoringHandler implements IFormHandler, IMC {

	//SNMP resource
	protected SnmpResource snmpResource = null;

	//Monitoring tables
	private JPanel monitoringTablePanel;
	private AxxFormTable monitoringTable;
	
	//Monitoring table model
	private MonitoringTableModel monitoringTableModel = null;
	
	// TableColumn constants
	public static final String COLUMN_HARDWARE = "Hardware";
	public static final String COLUMN_RACK_SLOT = "Rack/Slot";
	public static final String COLUMN_MEASUREMENT_TYPE = "Measurement Type";
	public static final String COLUMN_CURRENT = "Current";
	public static final String COLUMN_MINIMUM = "Minimum";
	public static final String COLUMN_HIGH = "High";
	public static final String COLUMN_EXCESSIVE = "Excessive";
	
	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		snmpResource = getSnmpResource();
		addMonitoringTable(form);
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {}
	
	/**
	 * Adds a monitoring table to the form container.
	 * @param formContainer - the modeller container object holding space for the table.
	 */
	private void addMonitoringTable(AxxFormContainer formContainer) {
		AxxFormModel formModel = formContainer.getModel();

		if(monitoringTable == null) {
			monitoringTable = new MonitoringTable();
		}

		// The model is built, and the SNMP tables fetched, only when the table does not already
		// hold a MonitoringTableModel.
		if( !(monitoringTable.getTable().getModel() instanceof MonitoringTableModel) ) {
			initMonitoringTableModel();
		}
		monitoringTable.setModel(monitoringTableModel);

		setColumnWidth(monitoringTable);
		
		monitoringTable.getTable().setAllowMoveColumn(false);
		monitoringTable.getTable().setAllowSorting(false);

		monitoringTablePanel = (JPanel)formContainer.getComponent(formModel.getNode("MonitoringTableGroup"));
		GridBagConstraints cons = new GridBagConstraints(1, 2, 2, 1, 1.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,5,0,0), 0, 0);
		monitoringTablePanel.add(monitoringTable, cons);
	}
	
	/**
	 * Initiate the monitoring table
	 */
	private void initMonitoringTableModel() {
		// Columns are read by position later: 0 physical index, 1 gauge object, 2 gauge unit.
		SnmpTable hwMonitoredObjectTable = snmpResource.getAdapter().getTable("xfHwMonitoredObjectTable", new String[]{"xfHwEntPhysicalIndex", "xfHwGaugeObject", "xfHwGaugeUnit"}, -1, null);
		// Columns are read by position later: 0 monitored object id, 1 gauge type, 2 gauge value.
		SnmpTable hwSystemInformationTable = snmpResource.getAdapter().getTable("xfHwSystemInformationTable", new String[]{"xfHwMonitoredObjectId", "xfHwGaugeType", "xfHwGaugeValue"}, -1, null);
		monitoringTableModel = new MonitoringTableModel();
		monitoringTableModel.setMonitorAdd(false);

		// Columns must exist before rows are added, because row filling looks up column indexes by
		// name.
		String[]addedColumns = addTableColumns(hwSystemInformationTable);
		addTableData(addedColumns, hwMonitoredObjectTable, hwSystemInformationTable);
		
		//Sort on HW type by default.
		monitoringTableModel.setSortColumn(COLUMN_HARDWARE, true);
	}
	
	/**
	 * Add the monitoring table columns.
	 * @param hwSystemInformationTable Snmp Table with information about current settings
	 * @return String array with all column names
	 */
	private String[] addTableColumns(SnmpTable hwSystemInformationTable) {		
		String[] columnNames = createColumnNames(hwSystemInformationTable);
		for(int i = 0; i < columnNames.length; i++) {
			monitoringTableModel.addColumn(columnNames[i]);
		}
		return columnNames;
	}
	
	/**
	 * Adds one row per monitored hardware object to the table model.
	 */
	@SuppressWarnings("static-access")
	private void addTableData(String[] tableColumns, SnmpTable hwMonitoredObjectTable, SnmpTable hwSystemInformationTable) {
		MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(snmpResource.getRID());
		
		SnmpTable indexHwMonitoredObjectTable = hwMonitoredObjectTable.getIndexTable();
		for(int i=0; i < indexHwMonitoredObjectTable.getRowCount(); i++) {
			Object rowData[] = new Object[tableColumns.length];
			// The row index of a monitored object is matched against xfHwMonitoredObjectId to
			// collect its gauge values.
			Object rowIndex = indexHwMonitoredObjectTable.getValueAt(i, 0);
			Object hwEntPhysicalIndex = hwMonitoredObjectTable.getValueAt(i, 0);
			Object hardware = "";
			Object rack_slot = "";
			
			// Throws if the physical index is not numeric; an object missing from the entity cache
			// keeps empty hardware and rack/slot.
			MLNE_PhysInfo physInfo = entityCache.getPhysInfo(Long.parseLong(hwEntPhysicalIndex.toString()));
			if(physInfo != null) {
				hardware = physInfo.getMoc();
				rack_slot = physInfo.getMoi();
			}
			
			//Measurement type.
			Object measurementType = hwMonitoredObjectTable.getValueAt(i, 1);
			if(measurementType.equals("TEMP")) {
				measurementType = "Temperature";
			}
			
			//Measurement type unit.
			Object measurementTypeUnit = hwMonitoredObjectTable.getValueAt(i, 2);
			if(measurementTypeUnit.equals("celsius") || measurementTypeUnit.equals("Celsius")) {
				measurementTypeUnit = "\u00b0C";
			}
			
			//Fill row with data for Hardware, Rack/Slot, Measurement type.
			rowData[monitoringTableModel.getColumnIndex(COLUMN_HARDWARE)] = hardware;
			rowData[monitoringTableModel.getColumnIndex(COLUMN_RACK_SLOT)] = rack_slot;
			rowData[monitoringTableModel.getColumnIndex(COLUMN_MEASUREMENT_TYPE)] = measurementType;
			
			for(int j=0; j < hwSystemInformationTable.getRowCount(); j++) {
				Object hwMonitoredObjectId = hwSystemInformationTable.getValueAt(j, 0);
				
				if(hwMonitoredObjectId.toString().equals(rowIndex.toString())) {
					Object columnName = hwSystemInformationTable.getValueAt(j, 1);
					// Only these three gauge types are capitalised to match the column names;
					// "minimum" is left as is, so its lookup relies on the model's name matching.
					if(columnName.toString().equals("current") || columnName.toString().equals("high") || columnName.toString().equals("excessive")) {
						columnName = Character.toUpperCase(columnName.toString().charAt(0)) + columnName.toString().substring(1);
					}

					Object columnValue = hwSystemInformationTable.getValueAt(j, 2);
					// Each value is shown with its unit, for example "45 °C".
					columnValue = columnValue + " " + measurementTypeUnit;
					// The gauge type must be one of the columns created in createColumnNames;
					// capability 1 omits extended and Minimum columns, so their index lookup
					// depends on the model's handling of unknown names.
					rowData[monitoringTableModel.getColumnIndex(columnName.toString())] = columnValue;
				}
			}
			
			AttributeList attList = new AttributeList(tableColumns, rowData);
			monitoringTableModel.add(attList);
		}
		
	}
	
	/**
	 * Create a list strings from the SNMP table containing system information. 
	 * The string list is created from the parameter 'gaugeType' in the SNMP table and is used for the column names
	 * in the system monitoring table. Default columns are added in the beginning of the column list and is sorted
	 * after these. 
	 * @param hwSystemInformationTable Snmp Table with information about SNMP gauge types
	 * @return String array with all column names
	 */
	private String[] createColumnNames(SnmpTable hwSystemInformationTable) {
		List<String> columnNamesList = new ArrayList<String>();
		Set<String> extendedColumnNames = new HashSet<String>();
		
		int monitoringCapability = MLNEUtil.getCapability("HwMonitoringSupp", snmpResource);
		
		//Add default column names
		columnNamesList.add(COLUMN_HARDWARE);
		columnNamesList.add(COLUMN_RACK_SLOT);
		columnNamesList.add(COLUMN_MEASUREMENT_TYPE);
		columnNamesList.add(COLUMN_CURRENT);
		
		// Minimum and extended gauge columns appear only when the HwMonitoringSupp capability is
		// above 1.
		if(monitoringCapability > 1) {
			columnNamesList.add(COLUMN_MINIMUM);
		}

		columnNamesList.add(COLUMN_HIGH);
		columnNamesList.add(COLUMN_EXCESSIVE);
		
		//Add extended column names
		for(int i = 0; i < hwSystemInformationTable.getRowCount(); i++) {
			String gaugeType = (String) hwSystemInformationTable.getValueAt(i, "xfHwGaugeType");
			extendedColumnNames.add(gaugeType);
		}

		// Some extended column names are similar to the default column and will not be added
		extendedColumnNames.remove(COLUMN_CURRENT);
		extendedColumnNames.remove(COLUMN_CURRENT.toLowerCase());
		
		extendedColumnNames.remove(COLUMN_MINIMUM);
		extendedColumnNames.remove(COLUMN_MINIMUM.toLowerCase());
		
		extendedColumnNames.remove(COLUMN_HIGH);
		extendedColumnNames.remove(COLUMN_HIGH.toLowerCase());

		extendedColumnNames.remove(COLUMN_EXCESSIVE);
		extendedColumnNames.remove(COLUMN_EXCESSIVE.toLowerCase());

		// Add an extended columns that are left
		if(!extendedColumnNames.isEmpty() && monitoringCapability > 1) {
			List<String>list = new ArrayList<String>();
			list.addAll(extendedColumnNames);
			Collections.sort(list);
			columnNamesList.addAll(list);
		}
		
		Object[] obj = columnNamesList.toArray();
	    // Copies into a typed String array, since toArray on the list returns Object[].
	    String[] columnNames = Arrays.copyOf(obj, obj.length, String[].class);

	    return columnNames;
	}
	/**
	 * Sets the width of the columns in the System Monitoring table
	 * @param table - the AxxFormTable of the System Monitoring table
	 */
	private void setColumnWidth(AxxFormTable table) {
		TableColumn column = null;
		for (int i = 0; i < table.getTable().getColumnCount(); i++) {
			column = table.getTable().getColumnModel().getColumn(i);
			// Widths follow the fixed order of the first three default columns; all others get 95.
			switch(i) {
			case 0: column.setPreferredWidth(100);
			break;
			case 1: column.setPreferredWidth(75);
			break;
			case 2: column.setPreferredWidth(110);
			break;
			default: column.setPreferredWidth(95);
			}
		}
	}
	
	/**
	 * Returns the SnmpResource
	 * @return SnmpResource - the SnmpResource
	 */
	private SnmpResource getSnmpResource() {
		// Uses the first SnmpResource found in the container; returns null if there is none, and
		// later calls on snmpResource would then fail.
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if(resources != null){
			Iterator<ManagedResource> iterator = resources.iterator();
			while(iterator.hasNext()){
				ManagedResource resource = iterator.next();
				if(resource instanceof SnmpResource) {
					return (SnmpResource)resource;
				}
			}
		}
		return null;
	}
	
	/**
	 * Table model for System Monitoring
	 */
	private class MonitoringTableModel extends AxxTableModel {
		private static final long serialVersionUID = 1L;

		public MonitoringTableModel() {
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		
		public void add(AttributeList list){
			LinkedHashMap<String, Object> row = new LinkedHashMap<String,Object>();
			for(int i=0; i<list.size(); i++){
				Attribute attr = list.getAttribute(i);
				String name = attr.getName();
				Object value = attr.getValue();
				// Columns rejected by the filter are left out of the row; a row with no columns
				// left is not added.
				if(filter == null || filter.isValid(name)){ // No filter or not filtered column
					if(value instanceof MOID) { // Nice presentation of MOID
						row.put(name,GUIMOID.getInstance((MOID) value));
					}
					else{
						row.put(name, value);
					}
				}
			}

			if(!row.isEmpty()){
				add(row);
			}
		}
	}
	
	private class MonitoringTable extends AxxFormTable {
		private static final long serialVersionUID = 6731116701457779035L;

		public MonitoringTable() {
			undoDel.setVisible(false);
			super.add.setVisible(false);
			super.delete.setVisible(false);
		}
	}
}
