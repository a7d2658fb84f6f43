package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * An abstract class which is used for getting Module index for MMU.
 *
 */
public abstract class RltAsFeMmuOidAbstractResolver implements VariableResolver {

	/**
	 * Return the Mmu module index in a specified wan index.
	 * The value will be used to build entity 
	 * @param wanIndex
	 * @return the Mmu module index
	 */
	protected abstract int getMmuModuleIdx(int wanIndex);

	/**
	 * Returns only the module-level oid, without the last index part.
	 */
	@Override
	public Object resolve(Object o) {
		MOID feRltHop = (MOID) o;
		String oid = null;
		// Input that is already a hierarchy oid needs no model lookup.
		if(feRltHop.getObjectId().toString().contains("RltHierarcy:")){
			// already a hierarchy oid: drop the last index part
			String oidStr = MOIDUtil.getIndexPart(feRltHop);
			// Drops the last part, e.g. "5.1.3" gives "RltHierarcy:5.1"; an index part without "."
			// makes substring throw.
			oid = "RltHierarcy:" + oidStr.substring(0,oidStr.lastIndexOf("."));
		}else{
            int rltNeOid = Integer.parseInt(MOIDUtil.getIndexAt(feRltHop, 1));
            IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(rltNeOid);
            // Same near-end to far-end WAN index mapping as in the MMU and RLT resolver.
            int wanIndex = RLTHierarchyModuleUtil.getFarEndWanIdxByNearEndEntLogicIdx(neRlt.getIndex());
			oid = "RltHierarcy:" + wanIndex + "." + getMmuModuleIdx(wanIndex);
		}
		return oid;
	}

}
