/*
 * Puts a read-only table of hardware monitoring values into a form. On install it takes the first
 * SnmpResource from the MBean container and reads two SNMP tables: one row per monitored object,
 * and one row per gauge value. It joins them by monitored-object index into rows of hardware,
 * rack/slot, measurement type and gauge values. The table is then placed in the
 * MonitoringTableGroup panel. A capability value decides whether the Minimum column and any extra
 * gauge-type columns appear.
 */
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
import no.dravivio.client.gui.table.TooltipTableColumn;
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
 * FormHandler in charge for Monitoring Table
 *
 */
public class SystemMonitoringHandler  implements IFormHandler, IMC {

	/**
	 * Set by installHandler before addMonitoringTable runs, because every SNMP table read,
	 * capability lookup and entity-cache lookup goes through it.
	 */
	protected SnmpResource snmpResource = null;

	private JPanel monitoringTablePanel;
	private AxxFormTable monitoringTable;
	/**
	 * Built once by initMonitoringTableModel and reused on later installs, as long as the table
	 * already holds a MonitoringTableModel.
	 */
	private MonitoringTableModel monitoringTableModel = null;
	
	/**
	 * Header names also serve as attribute names in each row's AttributeList and as keys for
	 * getColumnIndex, hasColumn and the tooltip mapping.
	 */
	public static final String COLUMN_HARDWARE = "Hardware";
	public static final String COLUMN_RACK_SLOT = "Rack/Slot";
	public static final String COLUMN_MEASUREMENT_TYPE = "Measurement Type";
	
	/**
	 * SNMP gauge types current, minimum, high and excessive land in these columns after their
	 * first letter is upper-cased.
	 */
	public static final String COLUMN_CURRENT = "Current";
	public static final String COLUMN_MINIMUM = "Minimum";
	public static final String COLUMN_HIGH    = "High";
	public static final String COLUMN_EXCESSIVE = "Excessive";

	/*
	 * UI Constructor
	 */
	public SystemMonitoringHandler() {
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		// Must come first, because initMonitoringTableModel, reached from addMonitoringTable,
		// reads through this resource.
		snmpResource = getSnmpResource();
		addMonitoringTable(form);
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
	 */
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		
	}

	
	private void addMonitoringTable(AxxFormContainer formContainer) {
		AxxFormModel formModel 		= formContainer.getModel();

		// The table and its model are kept across installs, so repeated installs show the data
		// read on the first one.
		if (monitoringTable == null) {
			monitoringTable = new MonitoringTable();
		}
		if(!(monitoringTable.getTable().getModel() instanceof MonitoringTableModel)){
			initMonitoringTableModel();
		}
		
		monitoringTable.setModel(monitoringTableModel);
		// Both run after setModel because they loop over the table's current columns by index and
		// header.
		setColumnWidth(monitoringTable);
		setColumnsTooltip(monitoringTable);
		monitoringTable.getTable().setAllowMoveColumn(false);
		monitoringTable.getTable().setAllowSorting(false);

		monitoringTablePanel = (JPanel) formContainer.getComponent(formModel.getNode("MonitoringTableGroup"));
		// Places the table in grid cell x=1, y=2 spanning two columns, filling both directions;
		// weighty 10.0 gives it most of the spare vertical space.
		GridBagConstraints cons = new GridBagConstraints(1, 2, 2, 1, 1.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0);
		monitoringTablePanel.add(monitoringTable, cons);
	}

	private void initMonitoringTableModel(){
		// Per monitored object this reads the physical entity index, the measurement type and its
		// unit; addTableData matches row i here with row i of its index table.
		SnmpTable hwMonitoredObjectTable = snmpResource.getAdapter().getTable(
				"xfHwMonitoredObjectTable",
				new String[] { "xfHwEntPhysicalIndex", 	
							   "xfHwGaugeObject", 		
							   "xfHwGaugeUnit" }, 	
				-1, 
				null);

		// Each row holds one value of one gauge type for one monitored object, linked to the
		// object by xfHwMonitoredObjectId.
		SnmpTable hwSystemInformationTable = snmpResource.getAdapter().getTable(
				"xfHwSystemInformationTable",
				new String[] { "xfHwMonitoredObjectId", 	
							   "xfHwGaugeType", 		
							   "xfHwGaugeValue" }, 				
				-1, 
				null);
		
		monitoringTableModel = new MonitoringTableModel();
		monitoringTableModel.setMonitorAdd(false);
		
		// Columns must exist before addTableData, which places every value by getColumnIndex.
		String[] addedColumns = addTableColumns(hwSystemInformationTable);
		
		addTableData(addedColumns,hwMonitoredObjectTable,hwSystemInformationTable);
		
		monitoringTableModel.setSortColumn(COLUMN_HARDWARE, true);
	}

	private String[] addTableColumns(SnmpTable hwSystemInformationTable){
		String[] columnNames = createColumnNames(hwSystemInformationTable);
		for (int i = 0; i < columnNames.length; i++) {
			monitoringTableModel.addColumn(columnNames[i]);
		}
		return columnNames;
	}

	private void addTableData(String[] tableColumns,SnmpTable hwMonitoredObjectTable, SnmpTable hwSystemInformationTable){
		// Translates physical entity indexes into the Hardware and Rack/Slot texts for this
		// resource.
		MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance( snmpResource.getRID() );
		
		SnmpTable indexHwMonitoredObjectTable = hwMonitoredObjectTable.getIndexTable();
		for (int i = 0; i < indexHwMonitoredObjectTable.getRowCount(); i++) {
			Object[] rowData = new Object[tableColumns.length];			
			// rowIndex is the SNMP row index, used to find this object's gauge rows;
			// hwEntPhysicalIndex is a data value used only for the entity lookup.
			Object rowIndex = indexHwMonitoredObjectTable.getValueAt(i, 0);			
			Object hwEntPhysicalIndex = hwMonitoredObjectTable.getValueAt(i, 0);
			Object hardware = "";
			Object rackSlot = "";
			// The physical index must parse as a long; without cached physical info, Hardware and
			// Rack/Slot stay empty strings.
			MLNE_PhysInfo physInfo = entityCache.getPhysInfo(Long.parseLong(hwEntPhysicalIndex.toString()));
			if (physInfo != null) {
				hardware = physInfo.getMoc();
				rackSlot = physInfo.getMoi();
			}
			Object measurementType = hwMonitoredObjectTable.getValueAt(i, 1);
			// Only TEMP is renamed; other measurement types are shown as read.
			if(measurementType.equals("TEMP")){
				measurementType = "Temperature";
			}
			Object measurementTypeUnit = hwMonitoredObjectTable.getValueAt(i, 2);
			// The unit is appended to every gauge value of this row, so 45 with unit celsius shows
			// as "45 °C".
			if(measurementTypeUnit.equals("celsius") || measurementTypeUnit.equals("Celsius")){
				measurementTypeUnit = "\u00B0C"; 
			}
			rowData[monitoringTableModel.getColumnIndex(COLUMN_HARDWARE)] = hardware;
			rowData[monitoringTableModel.getColumnIndex(COLUMN_RACK_SLOT)] = rackSlot;
			rowData[monitoringTableModel.getColumnIndex(COLUMN_MEASUREMENT_TYPE)] = measurementType;

			// Scans all gauge rows for each monitored object. A later row with the same gauge type
			// overwrites an earlier value, and cells with no matching row stay null.
			for (int j = 0; j < hwSystemInformationTable.getRowCount(); j++) {
				Object hwMonitoredObjectId = hwSystemInformationTable.getValueAt(j, 0);
				if(hwMonitoredObjectId.toString().equals(rowIndex.toString())){
					Object columnName = hwSystemInformationTable.getValueAt(j, 1);
					// Gauge types "current", "minimum", "high" and "excessive" are capitalised to
					// match the column headers.
					if(columnName.toString().equals("current") || columnName.toString().equals("minimum") || columnName.toString().equals("high") || columnName.toString().equals("excessive")){
						columnName = Character.toUpperCase(columnName.toString().charAt(0)) + columnName.toString().substring(1);
					}
					// Gauge types without a column are dropped; for example, minimum is dropped
					// when the capability is 1 or lower.
					if(monitoringTableModel.hasColumn(columnName.toString())){
						Object columnValue = hwSystemInformationTable.getValueAt(j, 2);
						columnValue = columnValue + " " + measurementTypeUnit;
						rowData[monitoringTableModel.getColumnIndex(columnName.toString())] = columnValue;
					}
				}
			}
			// Values pair with tableColumns by position, which matches because rowData was filled
			// through getColumnIndex on the same names.
			AttributeList attList = new AttributeList(tableColumns, rowData);
			monitoringTableModel.add(attList);
		}
	}

	private String[] createColumnNames(SnmpTable hwSystemInformationTable){
		
		List<String> columnNamesList = new ArrayList<String>();
		Set<String> extendedColumnNames = new HashSet<String>();
		// A capability above 1 enables the Minimum column and the extra gauge-type columns.
		int monitoringCapability = MLNEUtil.getCapability("HwMonitoringSupp", snmpResource);
		columnNamesList.add(COLUMN_HARDWARE);
		columnNamesList.add(COLUMN_RACK_SLOT);
		columnNamesList.add(COLUMN_MEASUREMENT_TYPE);
		columnNamesList.add(COLUMN_CURRENT);
		if(monitoringCapability > 1){
			columnNamesList.add(COLUMN_MINIMUM);
		}
		columnNamesList.add(COLUMN_HIGH);
		columnNamesList.add(COLUMN_EXCESSIVE);

			// Collects every distinct gauge type, then removes the four fixed ones in both header
			// and lower-case spelling, leaving only the extra types.
			for(int i = 0; i < hwSystemInformationTable.getRowCount(); i++){
				String gaugeType = (String)hwSystemInformationTable.getValueAt(i, "xfHwGaugeType");
				extendedColumnNames.add(gaugeType);
			}
				extendedColumnNames.remove(COLUMN_CURRENT);
				extendedColumnNames.remove(COLUMN_CURRENT.toLowerCase());
				extendedColumnNames.remove(COLUMN_MINIMUM);
				extendedColumnNames.remove(COLUMN_MINIMUM.toLowerCase());
				extendedColumnNames.remove(COLUMN_HIGH);
				extendedColumnNames.remove(COLUMN_HIGH.toLowerCase());
				extendedColumnNames.remove(COLUMN_EXCESSIVE);
				extendedColumnNames.remove(COLUMN_EXCESSIVE.toLowerCase());
			// Extra types keep their reported spelling and follow the fixed columns
			// alphabetically. For example, capability 2 with types current, high and fan gives
			// Hardware, Rack/Slot, Measurement Type, Current, Minimum, High, Excessive, fan.
			if(!extendedColumnNames.isEmpty() && monitoringCapability > 1){
				List<String> list = new ArrayList<String>();
				list.addAll(extendedColumnNames);
				Collections.sort(list);
					columnNamesList.addAll(list);
			}	
			
			Object[] obj = columnNamesList.toArray();
			// toArray() returns Object[], so the names are copied into a String[].
			String[] columnNames =  Arrays.copyOf(obj, obj.length, String[].class);
			return columnNames;

	}

	private void setColumnWidth(AxxFormTable table){
		TableColumn column = null;
		for(int i = 0; i < table.getTable().getColumnCount(); i++){
			column = table.getTable().getColumnModel().getColumn(i);
			// The first three columns get fixed widths, and every gauge column gets 95.
			switch (i) {
			case 0:
				column.setPreferredWidth(100);
				break;
			case 1:
				column.setPreferredWidth(75);
				break;
			case 2:
				column.setPreferredWidth(110);
				break;
			default:
				column.setPreferredWidth(95);
				break;
			}
		}
	}

	private void setColumnsTooltip(AxxFormTable table){
		TableColumn column = null;
		for(int i = 0; i < table.getTable().getColumnCount(); i++){
			column = table.getTable().getColumnModel().getColumn(i);
			Object columnName = column.getHeaderValue();

			// Headers are compared with the column constants, so extra gauge-type columns get no
			// tooltip; the cast requires each matched column to be a TooltipTableColumn.
			if(columnName.equals(COLUMN_HARDWARE)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.HARDWARE_NAME");
			}else if(columnName.equals(COLUMN_RACK_SLOT)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.RACK_SLOT");
			}else if(columnName.equals(COLUMN_MEASUREMENT_TYPE)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.MEASUREMENT_TYPE");
			}else if(columnName.equals(COLUMN_CURRENT)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.GAUGE_TYPE_CURRENT");
			}else if(columnName.equals(COLUMN_MINIMUM)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.GAUGE_TYPE_MINIMUM");
			}else if(columnName.equals(COLUMN_HIGH)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.GAUGE_TYPE_HIGH");
			}else if(columnName.equals(COLUMN_EXCESSIVE)){
				((TooltipTableColumn)column).setTooltip("$CommonTooltips.GAUGE_TYPE_EXCESSIVE");
			}

		}
	}

	private SnmpResource getSnmpResource() {
		// Returns the first SnmpResource among the container's managed resources, or null when
		// there is none or the collection is null.
		MBeanContainer mbeanContainer = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = mbeanContainer.getMResources();

		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while(iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if (resource instanceof SnmpResource) {
					return (SnmpResource)resource;
				}
			}
		}
		return null;
	}	
	
	/*
	 * AxxTableModel
	 */
	private class MonitoringTableModel extends AxxTableModel {

		private static final long serialVersionUID = 1L;

		/*
		 * Constructor
		 */
		public MonitoringTableModel() {
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {			
			// Every cell is read-only.
			return false;
		}

		/**
		 * Builds an insertion-ordered row from the attributes, keeping only names the inherited
		 * filter accepts (all names when the filter is null) and wrapping MOID values with
		 * GUIMOID. A row left empty is not added.
		 */
		public void add(AttributeList list) {
			LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 0; i < list.size(); i++) {
				Attribute attr = list.getAttribute(i);				
				String name = attr.getName();
				Object value = attr.getValue();
				if (filter == null ||
						filter.isValid(name)) {
					if (value instanceof MOID) {
						row.put(name, GUIMOID.getInstance((MOID) value));
					} else {
						row.put(name, value);
					}
				}
			}
			if (!row.isEmpty()) {
				add(row);			
			}
		}
	}
	
	/*
	 * AxxFormTable
	 */
	private class MonitoringTable extends AxxFormTable {

		private static final long serialVersionUID = 6731116701457779035L;

		/*
		 * Constructor
		 */
		public MonitoringTable() {			
			// Hides the undo-delete, add and delete controls, since the model allows no editing.
			undoDel.setVisible(false);
			add.setVisible(false);
			delete.setVisible(false);
		}
	}
	
}
