/*
 * Configuration for a row-removal operation: the row status OID and the value to write to it,
 * which defaults to 6 when the two-argument constructor is used.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.OperationMappingEntry;

public class RowDestroyEntry extends OperationMappingEntry {
	
	private String rowStatusOid;
	private Object rowStatusDestroyValue;
	
	public RowDestroyEntry(RowDestroyStrategy strategy, String rowStatusOid) {
		this(strategy, rowStatusOid, new Integer(6));		
	}
	/**
	 * The destroy value is stored as an Object, so the caller chooses its type.
	 */
	public RowDestroyEntry(RowDestroyStrategy strategy, String rowStatusOid, Object destroyVal) {
		super(strategy);
		setRowStatusOid(rowStatusOid);
		setRowStatusDestroyValue(destroyVal);
	}

	public String getRowStatusOid() {
		return rowStatusOid;
	}

	public void setRowStatusOid(String rowStatusOid) {
		this.rowStatusOid = rowStatusOid;
	}

	public Object getRowStatusDestroyValue() {
		return rowStatusDestroyValue;
	}

	public void setRowStatusDestroyValue(Object rowStatusDestroyValue) {
		this.rowStatusDestroyValue = rowStatusDestroyValue;
	}
}
