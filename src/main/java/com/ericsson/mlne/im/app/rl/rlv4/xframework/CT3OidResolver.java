/*
 * Resolves CT3_OID as the near-end CT at position 3 of the hop context.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class CT3OidResolver extends AbstractCTOidResolver {

  public final static String CT3_OID = "CT3_OID";
  
  public String getVariableName() {

    return CT3_OID;
  }
  
  public Object resolve(Object context) {
    return getCtOid(context, false, CT3_NUMBER);
  }

}
