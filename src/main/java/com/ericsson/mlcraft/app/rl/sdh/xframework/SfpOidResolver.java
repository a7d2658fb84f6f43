/*
 * Resolves SFP_OID to the OID id of an SFP child via getChildMoid with flag false and argument 3.
 * It has the same body as SfpLowOidResolver, but is registered under a different variable name.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class SfpOidResolver extends MLResolver implements VariableResolver {


  public static final String SFP_OID = "SFP_OID"; // Resolve the OID of the SDH SFP


  public String getVariableName() {
    return SFP_OID;
  }


  @Override
  public Object resolve(Object target) {
    // The target must be a MOID, or the cast throws ClassCastException.
    MOID moid = (MOID) target;
    return getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,false,3).getObjectId().getId();
  }


}
