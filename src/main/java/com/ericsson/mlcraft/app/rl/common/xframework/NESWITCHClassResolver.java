package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Resolves NE_SWITCH_CLASS to the class name of the near-end switch interface found below an MMU.
 */
public class NESWITCHClassResolver extends MLResolver implements VariableResolver{
	
	public static final String NE_SWITCH_CLASS="NE_SWITCH_CLASS";
	
	/**
	 * @return NE_SWITCH_CLASS constant.
	 */
	public String getVariableName() {
		return NE_SWITCH_CLASS;
	}

	/**
	 * @param context MOID of the managed object to resolve from.
	 *            Should be the MMU (MOID com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU)
	 *            of the switch.
	 */
	public Object resolve( Object context) {
		MOID moid = (MOID)context;
		if(getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
			// The false flag and depth 3 are passed to getChildMoid as they stand; the result is
			// dereferenced without a null check.
			MOID nESwitch = getChildMoid(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End",false,3);
			return nESwitch.getClassname();
		}
		else{
			// Only MMU contexts are accepted; anything else fails the resolution.
			throw new OperationException("NE_SWITCH_CLASS can only be resolved from MMU.");
		}
	}

}
