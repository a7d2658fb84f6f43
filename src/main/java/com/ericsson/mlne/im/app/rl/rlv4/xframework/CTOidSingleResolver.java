/*
 * Resolves CT_OID_SINGLE for a hop's near-end RLT. It returns the assigned CT id only when exactly
 * one CT is assigned; otherwise it returns "0.1" if any candidate exists, else "0.0".
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.mgt.MOID;

public class CTOidSingleResolver extends AbstractCTOidResolver {
  
  public final static String CT_OID_SINGLE = "CT_OID_SINGLE";

  public String getVariableName() {
    return CT_OID_SINGLE;
  }
  
  public Object resolve(Object context) {
    MOID hopMoid = (MOID)context;
    IRadioLinkTermNode rlt = getNeRLT(hopMoid);
    String ctOid = null;

    Collection<ICarrierTermNode> ctAssigned = rlt.getAssignedCTs();
    Collection<ICarrierTermNode> ctCandidate = rlt.getCandidateCTs();
        
    // With two or more assigned CTs no id is chosen, so the result falls back to the candidate
    // check.
    if (ctAssigned.size() == 1) {
      ctOid = ((ICarrierTermNode) ctAssigned.toArray()[0]).getMOID().getObjectId().getId();
    } 
    
    if (ctOid == null) {
      ctOid = ctCandidate.size() > 0 ? "0.1" : "0.0";
    }
    return ctOid;
  }

}
