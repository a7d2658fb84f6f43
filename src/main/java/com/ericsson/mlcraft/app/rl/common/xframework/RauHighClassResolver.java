/*
 * Resolves RAU_HIGH_CLASS to the classname of the RAU child of a Radio_Link_Terminal, found by
 * getChildMoid with flag true and argument 3. The low variant differs only in passing false.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the HPR from a Terminal MOID.
 */
public class RauHighClassResolver extends MLResolver implements VariableResolver {
    public static final String RAU_HIGH_CLASS = "RAU_HIGH_CLASS";
    public String getVariableName() {
        return RAU_HIGH_CLASS;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",true,3)
				.getClassname();
        }
        else {
            // Any context that is not a terminal is rejected with an exception rather than
            // resolved to null.
            throw new OperationException("RAU_HIGH_CLASS can only be resolved from Terminal.");
        }
	}
}
