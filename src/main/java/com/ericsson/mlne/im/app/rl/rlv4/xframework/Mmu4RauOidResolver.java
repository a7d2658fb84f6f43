/*
 * Builds RAU OID strings made of a base OID, a colon, the RLT index, the RAU index part and a
 * carrier terminal index. That last index comes from the radio link model. In EQP mode it comes
 * from a fixed CT number chosen by RAU position and companion flag; otherwise it comes from the
 * assigned CT whose string ends with the RAU position.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class Mmu4RauOidResolver extends RL4Resolver {

  /**
   * 
   * Get the CT index of the assigned CT at the given RAU position, or "0" if none matches.
   */
  protected String getRfIdx(String rltIdx, int rauPosition) {
    RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
    IRadioLinkTermNode rlt = rlms.getRLT(Integer.valueOf(rltIdx));
    Collection<ICarrierTermNode> assignedCts = rlt.getAssignedCTs();
    for (ICarrierTermNode ct : assignedCts) {
      // A CT matches when its string form ends in a slash and the position, e.g. "/2" for position
      // 2; the index at position 2 of its MOID is returned.
      if (ct.toString().endsWith("/" + rauPosition))
        return MOIDUtil.getIndexAt(ct.getMOID(), 2);
    }
    return "0"; // no matching CT
  }

  /**
   * 
   * Get EQP CTP for string.
   */
  protected String getEqpRfIdx(String rltIdx, int rauPosition, boolean isCompanionMmu) {
    // The main MMU maps position 1 to CT 1 and position 2 to CT 3; the companion MMU maps them to
    // 2 and 4; any other position leaves 0.
    int ctNumber = 0;
    if (isCompanionMmu) {
      if (rauPosition == 1) ctNumber = 2;
      else if (rauPosition == 2) ctNumber = 4;
    } else if (!isCompanionMmu) {
      if (rauPosition == 1) ctNumber = 1;
      else if (rauPosition == 2) ctNumber = 3;
    }
    RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
    IRadioLinkTermNode rlt = rlms.getRLT(Integer.valueOf(rltIdx));

    ICarrierTermNode ct =
        RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNumber, rlt);

    return MOIDUtil.getIndexAt(ct.getMOID(), 2); // get eqpCTP
  }

  /**
   * 
   * build oid
   */
  protected String buildOid(MOID hopsMoid, MOID rauMoid, int rauPosition,
      boolean isEQPModeConfigured,
      boolean isCompanionMmu) {
    // The RLT index is read from index position 1 of the hop MOID.
    String rltIdx = MOIDUtil.getIndexAt(hopsMoid, 1);
    StringBuilder sb = new StringBuilder(MOIDUtil.getBaseOid(rauMoid));
    // Example: base B, RLT 3, RAU index part 1 and CT index 7 give "B:3.1.7".
    sb.append(":").append(rltIdx).append(".").append(MOIDUtil.getIndexPart(rauMoid)).append(".");
    if (isEQPModeConfigured) {
      sb.append(getEqpRfIdx(rltIdx, rauPosition, isCompanionMmu));
    } else {
      sb.append(getRfIdx(rltIdx, rauPosition));
    }
    return sb.toString();
  }

}
