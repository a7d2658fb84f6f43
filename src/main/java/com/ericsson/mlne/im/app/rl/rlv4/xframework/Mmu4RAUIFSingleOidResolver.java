/*
 * Resolves MMU4_RAUIF_OID from a context MOID to the object id of one near-end RAU interface. A
 * RAU_IF context is returned as is. For an MMU, the near-end RAU interfaces under it are gathered.
 * The one whose index part equals the interface index related to the selected RLT's carrier
 * terminal is chosen; otherwise the first gathered interface is used.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

public class Mmu4RAUIFSingleOidResolver extends RL4Resolver implements VariableResolver {

  public static final String MMU4_RAUIF_OID = "MMU4_RAUIF_OID";

  public String getVariableName() {
    return MMU4_RAUIF_OID;
  }

  @Override
  public Object resolve(Object context) {
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    MOID moid = (MOID) context;
    // A context that is already a RAU interface needs no search; its object id itself is returned,
    // not a string form.
    if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF"))
      return moid.getObjectId();

    List<MOID> rauIfList = new ArrayList<MOID>();
    if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
      // The relation search at depth 3 yields one entry per RLT that getChildrenCnt counts for
      // this MMU.
      rauIfList.addAll(getChildrenLst(moid,
          "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", 3));
      // get selected RLT from MMU
      MOID selectedRlt = null;
      try {
        selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(moid, "SelectedRltMoidInMap");
      } catch (Exception e) {
        Logger.getLogger().error(e);
      }
      IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(selectedRlt);
      Collection<ICarrierTermNode> assignedCTs = rlt.getAssignedCTs();
      // With exactly one assigned carrier terminal that one is used; with none or several, the
      // helper derives a default from the selected RLT.
      ICarrierTermNode ct = assignedCTs.size() == 1 ? (ICarrierTermNode) assignedCTs.toArray()[0]
          : Mmu4ResolverHelper.getDefaultCTBySelectedRLT(selectedRlt);
      int assignedInterface = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
      for (MOID rauIf : rauIfList) {
        String oid = MOIDUtil.getIndexPart(rauIf);
        // The interface index is compared as text, e.g. index 2 matches a RAU interface whose MOID
        // index part is "2".
        if (("" + assignedInterface).equals(oid))
          return rauIf.getObjectId().toString();
      }
    }
    // Reached when no index matched, and it gives the id of the first gathered interface.
    return rauIfList.get(0).getObjectId().getId();
  }

}
