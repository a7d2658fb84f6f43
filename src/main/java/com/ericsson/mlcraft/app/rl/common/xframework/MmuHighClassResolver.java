package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <b>Resolver class for RL, {@link #getVariableName()} {@value #MMU_HIGH_CLASS}</b><p/>
 * 
 * <p>Resolves the MMU HIGH class available in the RL.</p>
 */
public class MmuHighClassResolver extends MLResolver implements VariableResolver {

	/**
	 * The resolvable variable: <code>MMU_HIGH_CLASS</code>
	 */
	public static final String MMU_HIGH_CLASS = "MMU_HIGH_CLASS";
	/**
	 * The name that can be used in XML to access the resolver:
	 *@return <code>MMU_HIGH_CLASS</code>
	 */
	@Override
	public String getVariableName() {
		// Must stay equal to the id used in XML contexts.
		return MMU_HIGH_CLASS;
	}
	/**
	 * <p>Resolves to the Class of the object of type MMU for an suitable RL.<br/>
	 * The <code>context</code> input argument can only be an RL 
	 * MOID object.</p>
	 * @param context of type <b>MOID</b> is the type expected by this resolver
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
		// Uses the MLResolver default depth, unlike MmuHighOidResolver, which passes 2.
		MOID mmuMoid = getChildMoid((MOID) context, fromClass, isHighPath);
		
		// A missing high path MMU throws NullPointerException here.
		return mmuMoid.getClassname();
	}
	

}
