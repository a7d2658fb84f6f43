/*
 * Resolves LINE_RS_CLASS to the class name of a Line_RS child of the target, found through the
 * inherited getChildMoid lookup with flag false and argument 3.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class LineRSClassResolver extends MLResolver implements VariableResolver {


  public static final String LINE_RS_CLASS = "LINE_RS_CLASS"; // Resolve the class of the Line_RS for the element

  public String getVariableName() {
    return LINE_RS_CLASS;
  }

  @Override
  public Object resolve(Object target) {
    // The target must be a MOID, or the cast throws ClassCastException.
    MOID moid = (MOID) target;
    return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS" ,false,3).getClassname();
  }


}
