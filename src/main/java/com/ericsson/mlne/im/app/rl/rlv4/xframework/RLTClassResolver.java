/*
 * Resolves RLT_CLASS to the fixed RadioLinkTerminal class name whatever the context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RLTClassResolver implements VariableResolver {

  public static final String RLT_CLASS = "RLT_CLASS";

  public String getVariableName() {
    return RLT_CLASS;
  }

  @Override
  public Object resolve(Object context) {
    return "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
  }

}
