/*
 * Resolves CT1_OID as the near-end CT at position 1 of the hop context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class CT1OidResolver extends AbstractCTOidResolver {

  public final static String CT1_OID = "CT1_OID";
  
  public String getVariableName() {
    return CT1_OID;
  }

  public Object resolve(Object context) {
    return getCtOid(context, false, CT1_NUMBER);
  }

}
