/*
 * Resolves RAU_LOW_CLASS to the classname of the RAU child of a Radio_Link_Terminal, found by
 * getChildMoid with flag false and argument 3. Only the false flag differs from the high variant.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the LPR from a Terminal MOID.
 */
public class RauLowClassResolver extends MLResolver implements VariableResolver {
    public static final String RAU_LOW_CLASS = "RAU_LOW_CLASS";
    public String getVariableName() {
        return RAU_LOW_CLASS;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",false,3)
				.getClassname();
        }
        else {
            // Other context classes throw an OperationException instead of resolving.
            throw new OperationException("RAU_LOW_CLASS can only be resolved from Terminal.");
        }
	}
}
