/*
 * Resolves NE_LPS_OID to the OID id of an LPS child, and only for MMU targets. It first looks for
 * an SFP child and searches for the LPS below it. If that SFP lookup throws any exception, it
 * searches for the LPS under the MMU itself.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class NELPSOidResolver extends MLResolver implements VariableResolver {


  public static final String NE_LPS_OID = "NE_LPS_OID"; // for LPSes.


  public String getVariableName() {
    return NE_LPS_OID;
  }


  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
      // The catch covers only the SFP lookup, so a failure in getLPSOid on either path propagates
      // to the caller.
      try {
        moid = getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,false,2);
      } catch (Exception e) {
        return getLPSOid((MOID)target); // MW modems.
      } // SDH SFP
      return getLPSOid(moid);
    }


    // Every non-MMU target ends here.
    throw new OperationException("NE_LPS_OID can only be resolved from MMU.");
    }


  private String getLPSOid(MOID moid) {
    return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS" ,false,3).getObjectId().getId();
  }


}
