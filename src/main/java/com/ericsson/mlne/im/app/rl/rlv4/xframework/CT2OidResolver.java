/*
 * Resolves CT2_OID as the near-end CT at position 2 of the hop context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class CT2OidResolver extends AbstractCTOidResolver {

  public final static String CT2_OID = "CT2_OID";
  
  public String getVariableName() {
    return CT2_OID;
  }
  
  public Object resolve(Object context) {
    return getCtOid(context, false, CT2_NUMBER);
  }
  
}
