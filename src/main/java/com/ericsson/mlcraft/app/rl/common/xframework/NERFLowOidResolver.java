/*
 * Resolves NE_RF_LOW_OID from a RAU MOID by finding its RF_Near_End child on the low path and
 * returning that child's object id; a context that is not a RAU is rejected with an
 * OperationException.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class NERFLowOidResolver extends MLResolver implements VariableResolver{

	public static final String NE_RF_LOW_OID = "NE_RF_LOW_OID";

	@Override
	public String getVariableName() {
		return NE_RF_LOW_OID;
	}
	
	public Object resolve(Object context) {
		
		MOID moid = (MOID) context;
		if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")){
			// The false flag picks the low-path child, and 2 is the search depth.
			return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End",false,2).getObjectId().getId();
		}
		else{
			throw new OperationException("NE_RF_LOW_OID can only be resolved from RAU.");
		}
	}
}
