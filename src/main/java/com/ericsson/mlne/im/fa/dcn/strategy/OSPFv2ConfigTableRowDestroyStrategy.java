/*
 * Points the inherited OSPF config row deletion at the OSPFv2 config and area-config classes, so
 * the shared-AreaID check and area-config cleanup work on OSPFv2 tables.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.fa.dcn.OSPFv2AreaConfigTable;
import com.ericsson.mlne.im.fa.dcn.OSPFv2ConfigTable;

public class OSPFv2ConfigTableRowDestroyStrategy extends OSPFConfigTableRowDestroyStrategy{
	
	
	
	protected String getOspfAreaConfigTableName() {
		return OSPFv2AreaConfigTable.class.getSimpleName();
	}

	protected String getOspfAreaConfigClassName() {
		return OSPFv2AreaConfigTable.class.getName();
	}
	
	protected String getOspfConfigClassName() {
		return OSPFv2ConfigTable.class.getName();
	}

	
}
