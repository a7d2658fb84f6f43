/*
 * Provides read-only display values for one hardware monitoring row, each read through the
 * inherited resource and moid. The hardware description and slot are SNMP entity attributes
 * addressed by the row's PhysicalIndex. Measurement type and unit are read from the resource and
 * relabelled for display. The three gauge getters scan the SNMP table xfHwSystemInformationEntry
 * for the row with this object's instance and the requested gauge type, append the display unit,
 * and fall back to N/A when no row matches.
 */
package com.ericsson.mlne.im.common.monitoring;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;

public class SystemMonitoringTable extends MrBean {
	
	/** Auto-generated serial version UID */
	private static final long serialVersionUID = 1721857122289794480L;

	/**
	 * Gauge type values as they appear in the xfHwGaugeType column; they are compared exactly and
	 * case-sensitively.
	 */
	private static final String HW_GAUGE_TYPE_CURRENT = "current";
	private static final String HW_GAUGE_TYPE_HIGH = "high";
	private static final String HW_GAUGE_TYPE_EXCESSIVE = "excessive";

	private static final String HW_GAUGE_OBJECT_TEMP = "TEMP";
	private static final String HW_GAUGE_UNIT_CELSIUS = "celsius";

	/**
	 * Display replacements: N/A when no row has the requested gauge type, plus readable labels for
	 * TEMP and celsius.
	 */
	private static final String TABLE_GAUGE_TYPE_NA = "N/A";
	private static final String TABLE_GAUGE_OBJECT_TEMP = "Temperature";
	private static final String TABLE_GAUGE_UNIT_CELSIUS = "\u00B0C";

	private static final String ENT_PHYSICAL_DESCR = "entPhysicalDescr";
	private static final String ENT_PHYSICAL_NAME = "entPhysicalName";

	public SystemMonitoringTable(MBeanInfo beanInfo) {
		super(beanInfo);
	}

	public String getHwDescr() {
		// The attribute name is built by suffixing the index, so index 7 reads entPhysicalDescr.7;
		// PhysicalIndex must be present, since a null index fails at toString().
		Integer idx = (Integer) resource.getAttribute(moid, "PhysicalIndex");
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		return (String) snmpAdapter.getAttribute(ENT_PHYSICAL_DESCR + "." + idx.toString(), null);
	}

	public String getMeasurementType() {
		String measurementType = (String) resource.getAttribute(moid, "MeasurementType");
		// Only the exact value TEMP is relabelled; any other type, including null, is returned
		// unchanged.
		if (HW_GAUGE_OBJECT_TEMP.equals(measurementType)) {
			measurementType = TABLE_GAUGE_OBJECT_TEMP;
		}

		return measurementType;
	}

	public String getSlot() {
		Integer idx = (Integer) resource.getAttribute(moid, "PhysicalIndex");
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		return (String) snmpAdapter.getAttribute(ENT_PHYSICAL_NAME + "." + idx.toString(), null);
	}

	public String getGaugeTypeCurrent() {
		return getGaugeTypeValue(HW_GAUGE_TYPE_CURRENT);
	}

	public String getGaugeTypeHigh() {
		return getGaugeTypeValue(HW_GAUGE_TYPE_HIGH);
	}

	public String getGaugeTypeExcessive() {
		return getGaugeTypeValue(HW_GAUGE_TYPE_EXCESSIVE);
	}

	public String getGaugeUnit() {
		String gaugeUnit = (String) resource.getAttribute(moid, "GaugeUnit");
		if (HW_GAUGE_UNIT_CELSIUS.equals(gaugeUnit)) {
			gaugeUnit = TABLE_GAUGE_UNIT_CELSIUS;
		}

		return gaugeUnit;
	}

	private String getGaugeTypeValue(String gaugeType) {
		String gaugeTypeValue = null;
		boolean hasGaugeType = false;
		
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		// Column positions 0, 1 and 2 used below follow the order of this column array.
		SnmpTable table = snmpAdapter.getTable(
				"xfHwSystemInformationEntry", 
				new String[]{ "xfHwMonitoredObjectId", "xfHwGaugeType", "xfHwGaugeValue" }, 
				-1, 
				null);
		SnmpTable indexTable = table.getIndexTable();
		// The loop takes its row count from the index table but reads values from the main table
		// by the same row number.
		for (int i = 0; i < indexTable.getRowCount(); i++) {
			Long monitoredObjectIdEntry = (Long) table.getValueAt(i, 0);
			// The instance is the text after the first colon of the object id, so an id of x:12
			// gives 12, which is compared with the Long column's decimal text; an id without a
			// colon throws ArrayIndexOutOfBoundsException.
			String hwMonitoredObjectInstance = moid.getObjectId().toString().split(":")[1];
			if (monitoredObjectIdEntry != null && monitoredObjectIdEntry.toString().equals(hwMonitoredObjectInstance)) {
				String gaugeTypeEntry = (String) table.getValueAt(i, 1);
				if (gaugeTypeEntry != null && gaugeTypeEntry.equals(gaugeType)) {
					hasGaugeType = true;
					Integer gaugeValueEntry = (Integer) table.getValueAt(i, 2);
					// The first matching row wins; a value of 45 with unit celsius gives 45 °C,
					// while a null value still gives the space and unit.
					gaugeTypeValue = (gaugeValueEntry != null ? gaugeValueEntry.toString() : "") 
							+ " " + getGaugeUnit();
					break;
				}
			}
		}

		// The flag decides N/A, because any match always sets a non-null string.
		if (!hasGaugeType) {
			gaugeTypeValue = TABLE_GAUGE_TYPE_NA;
		}

		return gaugeTypeValue;
	}
}
