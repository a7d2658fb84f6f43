package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Resolver for resolverId {@value #name}
 * <p>
 * Resolves the <code>MMU2_X[#][*]</code> class name connected under an MMU2.
 */
public class MMU2XClassResolver extends MMU2Resolver implements VariableResolver {
	/**
	 * The name that can be used to access this class from XML.
	 */
	private static final String name = "MMU2_X_CLASS";

	/**
	 * The constant is private, so callers reach this resolver only through this name.
	 */
	@Override
	public String getVariableName() {
		return name;
	}
	/**
	 * Resolves to the name of the MMU2_X[#][*] class connected to the incoming 
	 * MMU2 MOID.
	 * @param context MOID must be of type <code>MMU2</code>.
	 * @return the string representation of the MMU2_X class terminating the MMU2 MOID.
	 */
	@Override
	public Object resolve(Object context) {
		// Anything other than a MOID throws ClassCastException.
		MOID moid = (MOID) context;
		// Only direct children are searched, via the shared relation utility.
		MOIDList list = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X");
		// The first child is taken; an empty list fails here rather than returning null.
		return list.get(0).getClassname();	
	}
}
