/*
 * For a Radio_Link_Hop_Ex context, forms "RadioLinkLoops:" plus the second dot-separated part of
 * the hop id. It creates the matching Radio_Link_Loops MOID in the SNMP container DB and returns
 * that id; any other class yields an empty string.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * 
 * RL4 FE LOOPS
 *
 */
public class RL4FELoopsOidResolver extends RL4Resolver implements VariableResolver {

  public static final String RL4_FE_LOOPS_OID = "RL4_FE_LOOPS_OID";

  public String getVariableName() {
    return RL4_FE_LOOPS_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    // The class name is compared exactly, so instances of subclasses fall through to the empty
    // result.
    if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex")) {
      // E.g. hop id "1.4" gives "4", so the result is "RadioLinkLoops:4".
      String rltId = moid.getObjectId().getId().split("\\.")[1];
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("RadioLinkLoops:").append(rltId);
      MOID rl4FeLoopsMoid =
          new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops", strBuilder
              .toString(), moid.getResourceId());
      try {
        // Any creation error is swallowed, so the id is returned whether or not the MOID was
        // created.
        SnmpUtil.getSnmpResource().getContainerDB().create(rl4FeLoopsMoid);
      } catch (Exception e) {
        // ignore
      }
      return strBuilder.toString();
    }
    return "";
  }
}
