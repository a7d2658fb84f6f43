package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.utils.IRadioLinkTermNode;

/**
 * This class is used for getting CT2 index when there is a single CT or 1+1 equipment protection configuration
 */
public class RltAsFeCt2OidResolver extends RltAsFeAbstractCtOidResolver {

	/**
	 * Name under which this resolver's value is looked up.
	 */
	public static final String RLT_AS_FE_CT2_OID = "RLT_AS_FE_CT2_OID";

	public String getVariableName() {
		return RLT_AS_FE_CT2_OID;
	}

    @Override
    protected int getCtModuleIdx(int wanIndex, IRadioLinkTermNode feRlt) {
        // Module 3 is taken to be CT2 only when it sits at relative position 2; otherwise there is
        // a single CT and index 2 is used.
        int ctModuleIdx = 3 ;  // We have two CTs. We have no equipment protection
        // handle single CT / 1+1
        if (getRLTPhysicalParentRelPos(wanIndex + "." + ctModuleIdx) != 2) {
            // We have only one CT
            ctModuleIdx = 2;
        }
        return ctModuleIdx;
    }
}
