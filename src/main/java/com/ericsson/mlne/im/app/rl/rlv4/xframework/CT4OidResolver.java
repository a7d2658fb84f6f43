/*
 * Resolves CT4_OID as the near-end CT at position 4 of the hop context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class CT4OidResolver extends AbstractCTOidResolver {

  public final static String CT4_OID = "CT4_OID";
  
  public String getVariableName() {
    return CT4_OID;
  }

  public Object resolve(Object context) {
    return getCtOid(context, false, CT4_NUMBER);
  }

}
