/*
 * Resolves RAU_LOW_OID to the id of a Radio_Link_Terminal's RAU child, found with getChildMoid
 * using flag false and argument 3. This is the same lookup RAUOidResolver makes for terminals.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the LPR from a Terminal MOID.
 */
public class RauLowOidResolver extends MLResolver implements VariableResolver {
    public static final String RAU_LOW_OID = "RAU_LOW_OID";
    public String getVariableName() {
        return RAU_LOW_OID;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",false,3)
				.getObjectId().getId();
        }
        else {
            // A context that is not a terminal throws OperationException instead of yielding null.
            throw new OperationException("RAU_LOW_OID can only be resolved from Terminal.");
        }
	}
}
