/*
 * Always answers module index 1 for the MMU, whatever WAN index is asked, so no SNMP lookup
 * happens.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class RltAsFeMmuOidResolver extends RltAsFeMmuOidAbstractResolver {

	public static final String RLT_AS_FE_MMU_OID = "RLT_AS_FE_MMU_OID";
	private final int MODULE_IDX = 1;

	public String getVariableName() {
		return RLT_AS_FE_MMU_OID;
	}

	@Override
	protected int getMmuModuleIdx(int wanIndex) {
		return MODULE_IDX;
	}

}
