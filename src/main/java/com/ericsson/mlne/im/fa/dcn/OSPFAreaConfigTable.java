/*
 * MrBean subclass with no behaviour of its own; it publishes the attribute names AreaType and
 * RowStatus as constants for other code.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class OSPFAreaConfigTable extends MrBean {

	private static final long serialVersionUID = 1360066964099664974L;

	public final static String ATTR_OSPFAREACONFIGTABLE_AREATYPE = "AreaType";
	public final static String ATTR_OSPFAREACONFIGTABLE_ROWSTATUS = "RowStatus";

	public OSPFAreaConfigTable(MBeanInfo info) {
		super(info);
	}
}
