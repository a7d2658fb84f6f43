package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <b>Resolver for MMU, id: {@value #MMU_HIGH_OID}</b><br/>
 * Has responsibility to get the MMU HIGH OID available in the RL.
 */
public class MmuHighOidResolver extends MLResolver implements VariableResolver {
	/**
	 * The name of the resolvable variable
	 * @see #MMU_HIGH_OID
	 */
	public static final String MMU_HIGH_OID = "MMU_HIGH_OID";
	/**
	 * <p>The name used to identify this resolver and the name
	 * to use in XML as required in order to refer to the output from
	 * this class: <code>MMU_HIGH_OID</code></p>
	 */
	@Override
	public String getVariableName() {
		// Must stay equal to the id used in XML contexts.
		return MMU_HIGH_OID;
	}
	/**
	 * <p>Resolves to OID of the high path object of type MMU contained in
	 * the RL. The <code>context</code> input argument must 
	 * be an MOID object.</p>
	 * @param context of type <b>MOID</b> is what is 
	 * expected by this resolver
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		/*
		 * Get the child MOID of type "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" 
		 * and the reference is a highpath, if none exists throw 
		 * an exception.
		 */
		String fromClass = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
		// True selects the high path MMU.
		boolean isHighPath = true;
		// Depth is limited to 2, so the MMU must sit within two levels of the RL.
		MOID mmuMoid = getChildMoid((MOID) context, fromClass, isHighPath, 2);
		
		// A missing MMU throws NullPointerException instead of returning null.
		return mmuMoid.getObjectId().getId();
	}

}
