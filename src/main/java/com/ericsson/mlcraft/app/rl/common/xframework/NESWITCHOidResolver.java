package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolves NE_SWITCH_OID to the oid of the near-end switch interface found below an MMU.
 */
public class NESWITCHOidResolver extends MLResolver implements VariableResolver{
	
	public static final String NE_SWITCH_OID="NE_SWITCH_OID";
	
	/**
	 * @return NE_SWITCH_OID constant.
	 */
	public String getVariableName() {
		return NE_SWITCH_OID;
	}

	/**
	 * @param context MOID of the managed object to resolve from.
	 *            Should be the MMU (MOID com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU)
	 *       of the switch.
	 */
	public Object resolve( Object context) {
		MOID moid = (MOID)context;
		if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
			// Same child lookup as the class resolver, so both variables point at the same switch
			// object.
			MOID nESwitch = getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End",false,3);
			// Returns the id of the object id, not the MOID itself.
			return nESwitch.getObjectId().getId();
		}
		else{
			throw new OperationException("NE_SWITCH_OID can only be resolved from MMU.");
		}
	}

}
