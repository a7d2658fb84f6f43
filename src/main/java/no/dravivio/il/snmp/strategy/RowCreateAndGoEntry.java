/*
 * Configuration and cached state for one row-creation operation: the row status OID and the value
 * written to it, whether index attributes are also sent as column values, hidden attributes added
 * on every call, and the ordered index attribute names that RowCreateAndGoStrategy computes once
 * and stores here.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.mgt.AttributeList;

public class RowCreateAndGoEntry extends OperationMappingEntry {
	
	private String rowStatusOid;
	private Object rowStatusCreateValue;
	private boolean sendIndices = false;
	/**
	 * Filled lazily by RowCreateAndGoStrategy.getIndices; being transient, it is null after
	 * deserialization and gets rebuilt there.
	 */
	private transient String[] indices;
	private AttributeList hiddenAtts = null;
	
	/**
	 * Defaults the create value to 4 and, through the next constructor, sends indices;
	 * RowCreateAndGoStrategy.createEntry passes its own flag, which defaults to false.
	 */
	public RowCreateAndGoEntry(RowCreateAndGoStrategy strategy, String rowStatusOid) {
		this(strategy, rowStatusOid, new Integer(4));
	}
	
	public RowCreateAndGoEntry(RowCreateAndGoStrategy strategy, String rowStatusOid, Object createVal) {
		this(strategy, rowStatusOid, createVal, true);
	}
	
	public RowCreateAndGoEntry(RowCreateAndGoStrategy strategy, String rowStatusOid, Object createVal, boolean sendIndices) {
		super(strategy);
		setRowStatusOid(rowStatusOid);
		setRowStatusCreateValue(createVal);
		setSendIndices(sendIndices);
	}
	
	public String[] getIndices() {
		return this.indices;
	}
	public AttributeList getHiddenAttributes(){
		return this.hiddenAtts;
	}
	public void setHiddenAttributes(AttributeList val){
		this.hiddenAtts = val;
	}
	
	public Object getRowStatusCreateValue() {
		return rowStatusCreateValue;
	}
	public String getRowStatusOid() {
		return rowStatusOid;
	}
	public void setIndices(String[] indices) {
		this.indices = indices;
	}
	public void setRowStatusCreateValue(Object rowStatusCreateValue) {
		this.rowStatusCreateValue = rowStatusCreateValue;
	}
	public void setRowStatusOid(String rowStatusOid) {
		this.rowStatusOid = rowStatusOid;
	}
	public boolean isSendingIndices() {
		return sendIndices;
	}
	public void setSendIndices(boolean sendIndices) {
		this.sendIndices = sendIndices;
	}
}
