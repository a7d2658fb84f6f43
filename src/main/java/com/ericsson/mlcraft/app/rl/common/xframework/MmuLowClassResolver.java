package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <b>Resolver for class name, with Id: {@value #MMU_LOW_CLASS}</b><p/>
 * 
 * <p>Resolve the MMU LOW class available in the RL.</p>
 *
 */
public class MmuLowClassResolver extends MLResolver implements VariableResolver {

	/**
	 * The id returned by <code>getVariableName()</code>
	 * @see #getVariableName()
	 */
	public static final String MMU_LOW_CLASS = "MMU_LOW_CLASS";
	/**
	 * @return The class identifier for this class so that the
	 * appropriate configuration data can be found in xml.
	 * @see #MMU_LOW_CLASS
	 */
	@Override
	public String getVariableName() {
		// Must stay equal to the id used in XML contexts.
		return MMU_LOW_CLASS;
	}
	/**
	 * <p>Resolves to the Class of the low path object of type MMU for
	 * an RL. The <code>context</code>
	 * must be an MOID. If the <code>context</code>
	 * is not of the declared type, access to its member 
	 * functions will fail at runtime.</p>
	 * @param context 
	 * The context is expected to be an <b>MOID</b>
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
		// False selects the low path, also used for unprotected MMUs here.
		boolean isHighPath = false;
		// Uses the MLResolver default depth.
		MOID mmuMoid = getChildMoid((MOID) context, fromClass, isHighPath);
		
		// A missing low path MMU throws NullPointerException.
		return mmuMoid.getClassname();
	}
	

}
