package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * 
 * <b>Resolver for id: {@value #MMU_LOW_OID}</b><p/>
 * <p>Adds the role of returning the MMU LOW OID.</p>
 * 
 */
public class MmuLowOidResolver extends MLResolver implements VariableResolver {

	/**
	 * The id of the Oid regarding the LOW MMU connected to RL.
	 * <b>This Id must be unique and may be defined only once in the XML packet</b><p/>
	 */
	public static final String MMU_LOW_OID = "MMU_LOW_OID";
	/**
	 * The Id of the resolver, {@value #MMU_LOW_OID}
	 * 
	 */
	@Override
	public String getVariableName() {
		// Must stay equal to the id used in XML contexts.
		return MMU_LOW_OID;
	}
	/**
	 * <p>Resolves to the low path OID of the object of type MMU connected to the
	 * RL MOID, given in <code>context</code>.
	 * The <code>context</code> is only applicable 
	 * to RL MOIDs.</p>
	 * @param context 
	 * Needs to be a <b>MOID</b> of type RL.
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		/*
		 * Get the child MOID of type "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" 
		 * and the reference is a lowpath, if none exists throw 
		 * an exception.
		 */
		String fromClass = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
		// False selects the low path MMU.
		boolean isHighPath = false;
		// Uses the MLResolver default depth, unlike the high OID resolver, which passes 2.
		MOID mmuMoid = getChildMoid((MOID) context, fromClass, isHighPath);
		
		// A missing MMU throws NullPointerException.
		return mmuMoid.getObjectId().getId();
	}

}
