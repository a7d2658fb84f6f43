package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <b>Resolver for MMU2, {@link #getVariableName()} {@value #MMU2_RAU_PROT_PATH_2_OID}</b><p/>
 * Resolver for the variable <code>MMU2_RAU_PROT_PATH_2_OID</code>
 */
public class MMU2RauProtPath2OidResolver extends MMU2RauResolver
implements VariableResolver {
    /**
     * The name of the attribute as used in XML, 
     * must be unique within the XML <code>context</code>
     */
    public static final String MMU2_RAU_PROT_PATH_2_OID = "MMU2_RAU_PROT_PATH_2_OID";
    
    /**
     * This name is the variable id the XML refers to; changing it breaks existing references.
     */
    @Override
    public String getVariableName() {
        return MMU2_RAU_PROT_PATH_2_OID;
    }

    /**
     * Resolves to OID for the RAU termination belonging to path two that is contained in the MMU2.
     * The <code>context</code> input argument can only be an mmu2 
     * MOID object. If <code>context</code> is not 
     * of the declared type, access to its member 
     * functions will fail at runtime.
     * 
     * @param context 
     * <b>MOID</b> is the type expected by this resolver
     * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
     */
    @Override
    public Object resolve(Object context) {
    	/*
    	 * Get the child MOID of type RAU, if none exists throw 
         * an exception instead
	     */
	    String fromClass = "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU";
	    // True picks the RAU whose ProtectionPath value is 3.
	    boolean isPath2 = true;
		// This three-argument call goes to a superclass overload, not the four-argument cached
		// search in MMU2RauResolver.
		MOID rauMoid = getChildMoid((MOID)context, fromClass, isPath2);
		// Dereferences without a null check, so a missing RAU throws NullPointerException.
		return rauMoid.getObjectId().getId();
    }
}
