package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <p>The name of the resolvable variable: <code>MMU_CLASS</code></p>
 * For resolving the class of the MMU connected
 * to a suitable parent. The parent must be an 
 * RL MBean. The action performed is, starting from the supplied MOID, to traverse through the 
 * parents in order to find the RL to which the OSS should connect 
 * to populate a class diagram. The found MOID of an RL is then used to retrieve an 
 * MMU reference, which in turn provides the 
 * the class and resource id that must be applied on objects connected to it.
 * @see #getVariableName()
 */
public class MmuClassResolver extends MLResolver implements VariableResolver {

	/**
	 * The XML refers to this resolver by this id.
	 */
	public static final String MMU_CLASS = "MMU_CLASS";
	/**
	 * The name used to identify this resolver. The <code>MMU_CLASS</code>
	 * variable can then be used to declare the <code>"context"</code>
	 * attribute in XML.
	 */
	@Override
	public String getVariableName() {
		// Must stay equal to the id used in XML contexts.
		return MMU_CLASS;
	}

	/**
	 * Resolves to the Class of the object for the MMU connected to the RL. 
	 * The <code>context</code>
	 * must be a MOID. If the <code>context</code>
	 * is not an MOID, access to its member 
	 * functions will fail at runtime.
	 * If the MMU is protected, the low path is chosen.
	 * @param context is expected to be an <b>MOID</b>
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
		// False selects the low path, the same choice MmuLowClassResolver makes.
		boolean isHighPath = false;
		// The three-argument search comes from MLResolver; its depth and caching are not set here.
		MOID mmuMoid = getChildMoid((MOID) context, fromClass, isHighPath);
		
		// No null check, so a missing MMU ends in a NullPointerException.
		return mmuMoid.getClassname();
	}
	

}
