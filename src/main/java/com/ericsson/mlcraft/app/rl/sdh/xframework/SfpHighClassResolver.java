/*
 * Resolves SFP_HIGH_CLASS to an SFP class name. An SFP target returns its own class name. A
 * Radio_Link_Terminal target returns the class name of an SFP child looked up with getChildMoid
 * flag true and argument 3.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class SfpHighClassResolver extends MLResolver implements VariableResolver {


  public static final String SFP_HIGH_CLASS = "SFP_HIGH_CLASS"; // Resolve the classname of the SFP on the highlevel side


  public String getVariableName() {
    return SFP_HIGH_CLASS;
  }


  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.SFP")) {
      return moid.getClassname();
    }
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal")) {
      // This passes flag true, whereas the low-side resolvers pass false to the same lookup.
      return getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,true,3).getClassname();
    }
    // Despite the message, SFP targets are also accepted by the first branch.
    throw new OperationException("SFP_HIGH_CLASS can only be resolved from Terminal.");


  }


}
