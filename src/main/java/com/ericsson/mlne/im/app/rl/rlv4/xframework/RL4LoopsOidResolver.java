/*
 * Maps a hop context, judged by the management server's instance check, to "RadioLinkLoops:" plus
 * the hop's full object id string. The Radio_Link_Loops MOID is created in the SNMP container DB
 * before the id is returned; other contexts give an empty string.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Resolves the Radio_Link_Loops OID for a hop and registers its MOID in the container before the
 * first access.
 * 
 */
public class RL4LoopsOidResolver extends RL4Resolver implements VariableResolver {

  public static final String RL4_LOOPS_OID = "RL4_LOOPS_OID";

  public String getVariableName() {
    return RL4_LOOPS_OID;
  }

  @Override
  public Object resolve(Object context) {
    MOID moid = (MOID) context;
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    // An instance check, so subclasses of the hop class are accepted too.
    if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex")) {
      StringBuilder strBuilder = new StringBuilder();
      // The whole object id string is appended, not one dot-separated part of it.
      strBuilder.append("RadioLinkLoops:").append(moid.getObjectId().toString());
      MOID rl4Loops =
          new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops", strBuilder
              .toString(), moid.getResourceId());
      try {
        // Creation errors are ignored; the id is returned either way, and the caller cannot tell
        // whether the MOID exists.
        SnmpUtil.getSnmpResource().getContainerDB().create(rl4Loops);
      } catch (Exception e) {
        // ignore
      }
      return strBuilder.toString();
    }
    return "";
  }
}
