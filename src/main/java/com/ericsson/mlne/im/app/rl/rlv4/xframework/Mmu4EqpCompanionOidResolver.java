/*
 * Resolves MMU4_EQP_COMPANION_OID as "<moc>:<index>" of the high-slot equipment-companion MMU
 * related to an RLT. The RLT index is parsed from the context id, which is formatted differently
 * for Radio_Link_Loops objects.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Mmu4EqpCompanionOidResolver extends MLResolver implements VariableResolver {

  public final static String MMU4_EQP_COMPANION_OID = "MMU4_EQP_COMPANION_OID";

  public String getVariableName() {
    return MMU4_EQP_COMPANION_OID;
  }

  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    int rltIndex = 0;
    if (MgtUtil.getInstance().getMgtService().isInstanceOf(moid,
        "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
      // Loop ids carry a prefix before a colon, so "x:4.2" yields RLT index 4; other ids such as
      // "4.2" take the part before the first dot.
      rltIndex = Integer.parseInt(moid.getObjectId().getId().split(":")[1].split("\\.")[0]);
    } else {
      rltIndex = Integer.parseInt(moid.getObjectId().getId().split("\\.")[0]);
    }
    IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
    int highSlotMmuIdx = rlt
        .getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
    String highSlotMmuMoc = rlt
        .getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
    // For example, moc "M" with index 2 gives "M:2".
    return highSlotMmuMoc + ":" + String.valueOf(highSlotMmuIdx);
  }

}
