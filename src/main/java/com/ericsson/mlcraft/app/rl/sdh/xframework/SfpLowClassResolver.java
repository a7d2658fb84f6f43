/*
 * Resolves SFP_LOW_CLASS to the class name of an SFP child found with getChildMoid flag false and
 * argument 3. It is the same lookup as the Terminal branch of SfpHighClassResolver except for the
 * flag.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class SfpLowClassResolver extends MLResolver implements VariableResolver {


  public static final String SFP_LOW_CLASS = "SFP_LOW_CLASS"; // Resolve the class of the SDH SFP on the lowlevel side.


  public String getVariableName() {
    return SFP_LOW_CLASS;
  }

  @Override
  public Object resolve(Object target) {
    // No type check is made here, so for a target whose class matches no SFP child, the result
    // comes from getChildMoid's own handling.
    MOID moid = (MOID) target;
    return getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,false,3).getClassname();
  }


}
