/*
 * Resolves SMU_CLASS to the classname of the SMU child of a Radio_Link_Terminal. The child is
 * found by getChildMoid with flag false and argument 1, not the 3 used for RAU lookups.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the SMU from a Terminal MOID.
 */
public class SmuClassResolver extends MLResolver implements VariableResolver {
    public static final String SMU_CLASS = "SMU_CLASS";
    public String getVariableName() {
        return SMU_CLASS;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU",false,1)
				.getClassname();
        }
        else {
            // Contexts of any other class are rejected with OperationException.
            throw new OperationException("SMU_CLASS can only be resolved from Terminal.");
        }
	}
}
