/*
 * Resolves SFP_HIGH_OID to an SFP's OID id. An SFP target yields its own id. A Radio_Link_Terminal
 * target yields the id of an SFP child found with getChildMoid flag true and argument 3.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class SfpHighOidResolver extends MLResolver implements VariableResolver {


  public static final String SFP_HIGH_OID = "SFP_HIGH_OID"; // Resolve the OID of the SFP on the highlevel side


  public String getVariableName() {
    return SFP_HIGH_OID;
  }


  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.SFP")) {
      // An SFP target needs no child search.
      return moid.getObjectId().getId();
    }
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
      return getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,true,3).getObjectId().getId();
    }
    // Any other target throws, although the message names only Terminal.
    throw new OperationException("SFP_HIGH_OID can only be resolved from Terminal.");


  }


}
