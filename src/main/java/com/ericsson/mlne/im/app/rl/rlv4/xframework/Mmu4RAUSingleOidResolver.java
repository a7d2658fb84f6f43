/*
 * Resolves MMU4_RAU_OID to the object id of the RAU under the context's radio link terminal's MMU
 * that has a physical entry for the terminal's carrier terminal, or null if none has one.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * 
 * resolver for MMU4_RAU_OID
 *
 */
public class Mmu4RAUSingleOidResolver extends RL4Resolver implements VariableResolver {

  public static final String MMU4_RAU_OID = "MMU4_RAU_OID";

  public String getVariableName() {
    return MMU4_RAU_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    // The RLT index is the part of the context id before the first dot, e.g. id "3.1" gives RLT
    // "3", on the same resource.
    MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
        moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());

    MOID mmu =
        getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
    List<MOID> rauList = new ArrayList<MOID>();
    rauList.addAll(getChildrenLst(mmu,
        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2));

    IRadioLinkTermNode rltNode = Mmu4ResolverHelper.convert2RltNode(rltMoid);
    int assignedCTSize = rltNode.getAssignedCTs().size();
    // Here only an empty assigned set triggers the default lookup; otherwise the first assigned CT
    // is taken, even when several are assigned.
    ICarrierTermNode defaultCT =
        assignedCTSize == 0 ? Mmu4ResolverHelper.getDefaultCTBySelectedRLT(rltMoid) : (ICarrierTermNode) rltNode
            .getAssignedCTs().toArray()[0];
    for (MOID rau : rauList) {
      // The entry key is the CT index, a dot and the RAU index part, e.g. "5.2"; the first RAU
      // with a non-null entry wins.
      if (Mmu4ResolverHelper.queryLPPhysicalEntry(defaultCT.getIndex() + "."
          + MOIDUtil.getIndexPart(rau)) != null)
        return rau.getObjectId().toString();
    }
    return null;
  }

}
