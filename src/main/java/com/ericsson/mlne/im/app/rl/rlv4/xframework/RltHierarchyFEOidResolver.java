package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Variable resolver for farend references of Radio Link Terminal Hierarchy Module.
 * 
 */
public abstract class RltHierarchyFEOidResolver extends RltHierarchyOidResolver implements VariableResolver {

	/**
	 * Set by resolve and read by getWanIdx, so resolve must run before getOid.
	 */
	protected MOID moid;

	@Override
	protected int getWanIdx() {
		// Takes the second index of the near end MOID and maps it to the far end WAN index; a
		// non-numeric index throws NumberFormatException.
		return RLTHierarchyModuleUtil.getFarEndWanIdxByNearEndEntLogicIdx(Integer.valueOf(MOIDUtil.getIndexAt(moid, 1)));
	}

	public String getVariableName() {
		// Subclasses override this with their own variable name.
		return "";
	}

	public Object resolve(Object context) {
		// From here more info can be read about the environment and where the
		// rule shall be applied.
		moid = (MOID) context;
		return getOid(moid, getModuleType());
	}

	abstract ModuleType getModuleType();

}
