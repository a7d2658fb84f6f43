package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.mgt.MOID;

public class CT2EqpOidResolver extends AbstractCTOidResolver {

  public final static String CT2_EQP_OID = "CT2_EQP_OID";

  public String getVariableName() {
    return CT2_EQP_OID;
  }

  /**
   * Returns the first assigned CT sitting in a different slot than the RLT, or "0.0" if there is
   * none.
   */
  public Object resolve(Object context) {
    MOID hopMoid = (MOID)context;
    IRadioLinkTermNode rlt = getNeRLT(hopMoid);
    String ctOid = null;
    
    Collection<ICarrierTermNode> ctAssigned = rlt.getAssignedCTs();
    // Slot is the second "/" field with any "+"-suffix removed, e.g. "x/3+4/..." gives "3".
    String rltSlotPos = rlt.toString().split("/")[1];
    rltSlotPos = rltSlotPos.split("\\+")[0];

    if (ctAssigned.size() > 0) {
      // first assigned CT located in a slot other than the RLT's own
      for (ICarrierTermNode tmp : ctAssigned) {
        // CT slot is trimmed the same way as the RLT slot before comparing.
        String ctSlotPos = tmp.toString().split("/")[1];
        ctSlotPos = ctSlotPos.split("\\+")[0];
        if (!ctSlotPos.equals(rltSlotPos)) {
          ctOid = tmp.getMOID().getObjectId().getId();
          break;
        }
      }
  }
   
    return ctOid == null ? "0.0" : ctOid;
  }
    
}
