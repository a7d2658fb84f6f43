/*
 * Resolves RAU_HIGH_OID with the same getChildMoid call as the RAU_HIGH_CLASS resolver (flag true,
 * argument 3), returning the RAU child's getObjectId().getId() instead of its classname.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the HPR from a Terminal MOID.
 */
public class RauHighOidResolver extends MLResolver implements VariableResolver {
    public static final String RAU_HIGH_OID = "RAU_HIGH_OID";
    public String getVariableName() {
        return RAU_HIGH_OID;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",true,3)
				.getObjectId().getId();
        }
        else {
            // Non-terminal contexts throw OperationException rather than resolving.
            throw new OperationException("RAU_HIGH_OID can only be resolved from Terminal.");
        }
	}
}
