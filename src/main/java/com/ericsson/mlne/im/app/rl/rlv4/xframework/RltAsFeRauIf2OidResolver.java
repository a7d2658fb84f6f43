/*
 * Supplies the fixed cable terminal module index 2 for far end RAU interface 2, ignoring both the
 * MMU and WAN index, and answers true from isRauIf2.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

/**
 * Variable resolver for the far end RAU interface 2.
 * 
 */
public class RltAsFeRauIf2OidResolver extends RltAsFeAbstractRauIfOidResolver {

	public static final String RLT_AS_FE_RAUIF2_OID = "RLT_AS_FE_RAUIF2_OID";
	public static final int MODULE_IDX = 2;

	public String getVariableName() {
		return RLT_AS_FE_RAUIF2_OID;
	}

	@Override
	public boolean isRauIf2() {
		return true;
	}

	@Override
	protected int getCtModuleIdx(int mmuModuleIdx, int wanIndex) {
		return MODULE_IDX;
	}

}
