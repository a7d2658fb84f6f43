package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <b>Resolver class for MMU2, {@link #getVariableName()} 
 * {@value #MMU2_RAU_PROT_PATH_2_CLASS}</b><p/>
 * This resolves MMU2.RAU class from MMU2 object.
 * 
 */
public class MMU2RauProtPath2ClassResolver extends MMU2RauResolver
		implements VariableResolver {
	/**
	 * The id assigned to this resolver, used to reference it from XML
	 */
	public static final String MMU2_RAU_PROT_PATH_2_CLASS = "MMU2_RAU_PROT_PATH_2_CLASS";
	
	/**
	 * The resolver is looked up by this name, so it must match the id used in the XML.
	 */
	@Override
	public String getVariableName() {
		return MMU2_RAU_PROT_PATH_2_CLASS;
	}
	/**
	 * <p>Resolves to class for RAU contained in the mmu2.
	 * The <code>context</code> input argument can only be an mmu2 
	 * MOID object. If <code>context</code> is not 
	 * of the declared type, access to its member 
	 * functions will fail at runtime.
	 * The RAU belongs to path 2
	 * @param context - <b>MOID</b> is the type expected by this resolver
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		/*
		 * Get the child MOID of type RAU, if none exists throw 
		 * an exception instead
		 */
		String fromClass = "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU";
		// True selects the high path, that is the RAU whose ProtectionPath value is 3 in the base
		// class search.
		boolean isPath2 = true;
		
		// Search down to depth 5
		int searchDepth = 5;
		
		// Depth 5 is passed explicitly; the three-argument overload comes from a superclass not
		// shown here and may use another depth.
		MOID rauMoid = getChildMoid((MOID)context, fromClass, isPath2, searchDepth);
		// A null result from getChildMoid ends in a NullPointerException here, so a missing RAU
		// surfaces as a runtime failure.
		return rauMoid.getClassname();
	}
}
