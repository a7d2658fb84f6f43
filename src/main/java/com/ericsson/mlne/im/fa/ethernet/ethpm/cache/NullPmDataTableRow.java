/*
 * Row placeholder that both constructors build with no end time or data.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public class NullPmDataTableRow extends PmDataTableRow {

	public NullPmDataTableRow() {
		super(null, null);
	}

	public NullPmDataTableRow(Long endTime, String data) {
		super(null, null);
	}
}
