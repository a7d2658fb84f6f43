package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.utils.IRadioLinkTermNode;

/**
 * This class is used for getting CT index for single CT when there is no equipment protection configuration
 */
public class RltAsFeCtSingleOidResolver extends RltAsFeAbstractCtOidResolver {

	/**
	 * Name under which this resolver's value is looked up.
	 */
	public static final String RLT_AS_FE_SINGLE_CT_OID = "RLT_AS_FE_SINGLE_CT_OID";

	public String getVariableName() {
		return RLT_AS_FE_SINGLE_CT_OID;
	}

    @Override
    protected int getCtModuleIdx(int wanIndex, IRadioLinkTermNode feRlt) {
        // handle single CT
        return 2; // We only have one CT
    }

}
