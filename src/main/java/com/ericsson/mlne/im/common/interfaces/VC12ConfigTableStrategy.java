/*
 * Builds the rows of a VC-12 configuration table under one LTU card. The row provider lists the
 * card's children of the VC-12 class that matches the card type. Each child becomes a row MOID
 * under this table's OID prefix. Children are listed only when ltu155IsInService reports the card
 * usable; otherwise the table is empty.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class VC12ConfigTableStrategy extends ComplexTableStrategy {
	/**
	 * Suffixes matched with endsWith against the bean class name to pick the card type; the ANSI
	 * suffix is tested first in both methods.
	 */
	private static final String LTU_155_ANSI = "LTU_155_ANSI";
	private static final String LTU_155_EO = "LTU_155_eo";
	private static final String LTU2_155 = "LTU2_155";
	private static final String LTU_155_E = "LTU_155e";
	private static final String LTU_1002 = "LTU_1002";
	/**
	 * Separates the name part of an object id from its index part; row ids keep everything from
	 * the first occurrence of this separator on.
	 */
	private static final String SNMP_DOT = ":";
	private static final String SNMP_START = "*";
	
	@Override
	protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String oidSuffix, String parentIndex, AxxIntConstraint rowsIndex) {
		return new ComplexTableRowProvider(rowClassname, oidPrefix, oidSuffix,
				parentIndex, rowsIndex) {
			
			public MOID[] getRows(ManagedResource mr) {
				MOIDList vc12s = null;
				String ltu_155_bean = mappingEntry.getBeanMapping().getBeanClassname();
				boolean ltuIsInService = ltu155IsInService(ltu_155_bean, startIndex, mr.getRID());
				
				// ANSI cards hold VT_1_5 children, LTU2_155 and LTU_1002 cards hold LTU2_VC12
				// children, and any other card holds VC_12 children; every search starts from a
				// wildcard-named MOID with this provider's index.
				if (ltuIsInService && ltu_155_bean.endsWith(LTU_155_ANSI)){
					vc12s = RelationSearchUtil.getChildren(new MOID(ltu_155_bean, SNMP_START + SNMP_DOT + startIndex, mr.getRID()), "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5", 5);
				} else if (ltuIsInService && (ltu_155_bean.endsWith(LTU2_155) || ltu_155_bean.endsWith(LTU_1002))) {
					vc12s = RelationSearchUtil.getChildren(new MOID(ltu_155_bean, SNMP_START + SNMP_DOT + startIndex, mr.getRID()), "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12", 8);
				}else if(ltuIsInService){
					vc12s = RelationSearchUtil.getChildren(new MOID(ltu_155_bean, SNMP_START + SNMP_DOT + startIndex, mr.getRID()), "com.ericsson.mlne.im.common.interfaces.VC_12", 5);
				}
				
				// Falls back to the table OID on the first call, and the field keeps that value
				// for later calls.
				if (this.oidPrefix == null) {
					this.oidPrefix = tableOid;
				}
				
				MOID[] moids = null;
				if(vc12s != null){
					moids = new MOID[vc12s.size()];
					String oid;
					String x1Oid;
					for (int i = 0;i < vc12s.size(); i++){
						x1Oid = vc12s.get(i).getObjectId().getId();
						// Keeps the child's index and replaces its name part with the prefix:
						// child id "VC12:1.3" with prefix "T" gives the row id "T:1.3".
						oid = this.oidPrefix + x1Oid.substring(x1Oid.indexOf(SNMP_DOT)); 
						moids[i] = new MOID(this.rowClassname, oid, vc12s.get(i).getResourceId());
					}
				} 
				else{
						// Returns an empty array, not null, when the card is not in service.
						moids = new MOID[0]; 
				}
				return moids;
			}
		};
	}

	/**
	 * Names the card MOID after its class suffix and uses "LTU B 155" for any other class. Both
	 * attribute reads share one try block, so any failure, including a value that cannot be cast
	 * or unboxed, is logged and yields false.
	 */
	private boolean ltu155IsInService(String ltu155ClassName, String ltuOid,
			RID rid) {
		MOID ltu155Moid = null;
		boolean ltuIsInService = false;
		boolean isStandVc12Alone = false;
		if(ltu155ClassName.endsWith(LTU_155_ANSI)){
			ltu155Moid = new MOID(ltu155ClassName, "LTU 155 ANSI" + SNMP_DOT + ltuOid, rid);
		} else if (ltu155ClassName.endsWith(LTU_155_EO)){
				ltu155Moid = new MOID(ltu155ClassName, "LTU 155e/o" + SNMP_DOT + ltuOid, rid);
		} else if (ltu155ClassName.endsWith(LTU_155_E)) {
			ltu155Moid = new MOID(ltu155ClassName, "LTU 155e" + SNMP_DOT + ltuOid, rid);
		} else if (ltu155ClassName.endsWith(LTU2_155)) {
			ltu155Moid = new MOID(ltu155ClassName, "LTU2 155" + SNMP_DOT + ltuOid, rid);
		} else if (ltu155ClassName.endsWith(LTU_1002)) {
			ltu155Moid = new MOID(ltu155ClassName, "LTU 1002" + SNMP_DOT + ltuOid, rid);
		} else {
			ltu155Moid = new MOID(ltu155ClassName, "LTU B 155" + SNMP_DOT + ltuOid, rid);
		}
		
		try {
			isStandVc12Alone = (Boolean) MgtUtil.getInstance().getAttribute(ltu155Moid, "SDHSTM1PortOpStatus");
			AxxEnum ltuIsInServiceEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(ltu155Moid, "OperStatus");
			// Operational status values below 3 count as in service.
			ltuIsInService = ltuIsInServiceEnum.value() < 3; 
		} catch (Exception e) {
			Logger.getLogger().info("Can not get LTU 155 is in service", e);
		}
		
		// True only when the port status flag is set and the operational check passes.
		return ltuIsInService && isStandVc12Alone;
	}
}
