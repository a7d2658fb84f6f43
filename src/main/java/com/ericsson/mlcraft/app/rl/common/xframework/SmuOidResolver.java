/*
 * Resolves SMU_OID with the same getChildMoid call as the SMU_CLASS resolver (flag false, argument
 * 1), returning the SMU child's getObjectId().getId() instead of its classname.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the SMU from a Terminal MOID.
 */
public class SmuOidResolver extends MLResolver implements VariableResolver {
    public static final String SMU_OID = "SMU_OID";
    public String getVariableName() {
        return SMU_OID;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU",false,1)
				.getObjectId().getId();
        }
        else {
            // Anything but a terminal throws OperationException rather than resolving.
            throw new OperationException("SMU_OID can only be resolved from Terminal.");
        }
	}
}
