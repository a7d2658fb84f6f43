package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.utils.IRadioLinkTermNode;

/**
 * This class is used for getting CT1 index when there is a single CT or 1+1 equipment protection configuration
 */
public class RltAsFeCt1OidResolver extends RltAsFeAbstractCtOidResolver {

	/**
	 * Name under which this resolver's value is looked up.
	 */
	public static final String RLT_AS_FE_CT1_OID = "RLT_AS_FE_CT1_OID";

	public String getVariableName() {
		return RLT_AS_FE_CT1_OID;
	}

    @Override
    protected int getCtModuleIdx(int wanIndex, IRadioLinkTermNode feRlt) {
        // Module index 2 is tried first; if the module at wanIndex.2 is not at relative position
        // 1, CT1 is taken to be module 3.
        int ctModuleIdx = 2; // default CT module index
        // handle single CT / 1+1
        if (getRLTPhysicalParentRelPos(wanIndex + "." + ctModuleIdx) != 1) {
            // CT1 is at the next module index
            ctModuleIdx = 3;
        }
        return ctModuleIdx;
    }
}
