/*
 * Resolves MMU4_RF_CLASS to the fixed RF wrapper interface class name, ignoring the context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

/**
 * 
 * resolver for MMU4_RF_CLASS
 *
 */
public class Mmu4RFClassResolver implements VariableResolver {

  public static final String MMU4_RF_CLASS = "MMU4_RF_CLASS";

  public String getVariableName() {
    return MMU4_RF_CLASS;
  }

  @Override
  public Object resolve(Object context) {
    return "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap";
  }

}
