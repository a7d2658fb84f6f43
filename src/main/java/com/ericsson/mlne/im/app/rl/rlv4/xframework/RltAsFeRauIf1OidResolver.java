/*
 * Supplies the fixed cable terminal module index 2 for far end RAU interface 1, ignoring both
 * arguments, and answers false from isRauIf2.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

/**
 * Variable resolver for the far end RAU interface 1.
 * 
 */
public class RltAsFeRauIf1OidResolver extends RltAsFeAbstractRauIfOidResolver {

	public static final String RLT_AS_FE_RAUIF1_OID = "RLT_AS_FE_RAUIF1_OID";
	public static final int MODULE_IDX = 2;

	public String getVariableName() {
		return RLT_AS_FE_RAUIF1_OID;
	}

	@Override
	public boolean isRauIf2() {
		return false;
	}

	@Override
	protected int getCtModuleIdx(int mmuModuleIdx, int wanIndex) {
		return MODULE_IDX;
	}

}
