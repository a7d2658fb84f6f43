/*
 * Resolves RAU_OID from a Radio_Link_Terminal, Radio_Link_Loops or RAU MOID, testing in that order
 * so the first match decides. A terminal yields the id of its RAU child (getChildMoid, flag false,
 * argument 3). Loops build the oid from their own indexes, an RAU returns its own object id as a
 * string, and anything else throws.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Resolve the RAU oid from a Terminal, Radio_Link_Loops or RAU MOID.
 */
public class RAUOidResolver extends MLResolver implements VariableResolver {
    public static final String RAU_OID = "RAU_OID";
    public String getVariableName() {
        return RAU_OID;
    }

	public Object resolve(Object context) {
        MOID moid = (MOID) context;
        if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
			return getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",false,3)
				.getObjectId().getId();
        }
        else if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// Joins the base oid and the index at position 2 with a colon; for example, base b and
			// index 4 give "b:4".
			return MOIDUtil.getBaseOid(moid)+":"+MOIDUtil.getIndexAt(moid, 2);
        }
        else if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
			return moid.getObjectId().toString();
        }
        else {
            throw new OperationException("RAU_LOW_OID can only be resolved from Terminal.");
        }
	}
}
