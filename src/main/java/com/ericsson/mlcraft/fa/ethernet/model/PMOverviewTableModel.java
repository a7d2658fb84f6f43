/*
 * Keeps the FrameDelay and FrameDelayTc columns out of the performance-monitoring overview table
 * whenever EthernetUtil reports PQoS support. addColumn silently drops those two ids, and
 * setFilter removes them from any filter it is given.
 */
package com.ericsson.mlcraft.fa.ethernet.model;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.Filter;

public class PMOverviewTableModel extends AxxMBTableModel {


	private static final long serialVersionUID = -5435225757749473832L;
	
	private static final String COL_NAME_FRAME_DELAY = "FrameDelay";
	private static final String COL_NAME_FRAME_DELAY_TC = "FrameDelayTc";
	private boolean isPQoSSupported = false;

	public PMOverviewTableModel() {
		// Read only once; both setFilter and addColumn rely on this cached value.
		isPQoSSupported = EthernetUtil.isPQoSSupported();
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
		if (filter != null && isPQoSSupported) {
			this.filter.remove(COL_NAME_FRAME_DELAY);
			this.filter.remove(COL_NAME_FRAME_DELAY_TC);
		}
	}
	
	@Override
	public void addColumn(String id) {
		if (id != null) {
			if (isPQoSSupported && (COL_NAME_FRAME_DELAY.equals(id)|| COL_NAME_FRAME_DELAY_TC.equals(id))){
				return;
			}
			super.addColumn(id);
		}
	}
	
}
