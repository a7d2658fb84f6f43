package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolves SFP_CLASS to the class name of an SFP under the target, passing false and depth 3 to
 * getChildMoid.
 */
public class SfpClassResolver extends MLResolver implements VariableResolver {


  public static final String SFP_CLASS = "SFP_CLASS"; // Resolve the class of the SDH SFP from anywhere under the element that holds the SFP


  public String getVariableName() {
    return SFP_CLASS;
  }

  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    return getChildMoid(moid,"com.ericsson.mlne.im.common.physical.SFP" ,false,3).getClassname();
  }


}
