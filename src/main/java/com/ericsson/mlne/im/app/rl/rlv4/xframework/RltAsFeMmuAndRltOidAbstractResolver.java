package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * An abstract class which is used for getting Module index for MMU and REAMC.
 * The final module index format is "RltHierarcy:wanIndex.moduleIndex.reamcIndex"
 * It also saves the module MOs into the container DB.
 */
public abstract class RltAsFeMmuAndRltOidAbstractResolver implements VariableResolver {

	/**
	 * Return the Mmu module index in a specified wan index.
	 * The value will be used to build entity 
	 * @param wanIndex
	 * @return the Mmu module index
	 */
	protected abstract int getMmuModuleIdx(int wanIndex);

    /**
     * return the resolved value
     * 
     * @param o, MOID object of the RLT hop
     * @return resolved value
     */
    @Override
    public Object resolve(Object o) {
        // Expects a hop MOID; any other object fails the cast.
        MOID rltHop = (MOID) o;
        // Index 1 of the hop is the near-end RLT id; a non-numeric value throws
        // NumberFormatException.
        int rltNeOid = Integer.parseInt(MOIDUtil.getIndexAt(rltHop, 1));
        IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(rltNeOid);
        // Converts the near-end logical index into the far-end WAN index that keys the hierarchy
        // table.
        int wanIndex = RLTHierarchyModuleUtil.getFarEndWanIdxByNearEndEntLogicIdx(neRlt.getIndex());
        // With wanIndex 5 and MMU index 1 this gives "RltHierarcy:5.1"; a -1 from a lookup becomes
        // "RltHierarcy:5.-1".
        String oid = "RltHierarcy:" + wanIndex + "." + getMmuModuleIdx(wanIndex);

        //Create module MO into container DB here
        MOID rltHierarchyMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oid,
                rltHop.getResourceId());
        try {
            // The module MO is created before the deeper one below; any exception, such as an
            // existing entry, is swallowed so resolving goes on.
            SnmpUtil.getSnmpResource().getContainerDB().create(rltHierarchyMoid);
        } catch (Exception e) {
        }

        //final return oid
        oid = oid + "." + Integer.parseInt(MOIDUtil.getIndexAt(rltHop, 2));

        //Create module MO into container DB here
        rltHierarchyMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oid,
                rltHop.getResourceId());
        // Creates the child MO for the full oid, for example "RltHierarcy:5.1.3" when hop index 2
        // is 3; failures are ignored.
        try {
            SnmpUtil.getSnmpResource().getContainerDB().create(rltHierarchyMoid);
        } catch (Exception e) {
        }
        return oid;
    }
}
