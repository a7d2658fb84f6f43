/*
 * Resolves NE_LINE_RS to the OID of an interface child through VarResolverUtil.getChildOid. The
 * class and search argument depend on the target's type: a Slot uses Line_RS_Near_End with 5, an
 * MMU uses Line_RS_Near_End with 4, and an SFP uses Line_RS with 4. Unlike its siblings it does
 * not extend MLResolver, so it takes the ManagementServer from MgtUtil.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class NELineRSResolver implements VariableResolver {


  public static final String NE_LINE_RS = "NE_LINE_RS";


  public String getVariableName() {
    return NE_LINE_RS;
  }

  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    if (server.isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.Slot")) {
      // Slot oid
    	
      return VarResolverUtil.getChildOid((MOID) target,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End" ,5 );
    }
      // The checks run in order Slot, MMU, SFP, so an object that is an instance of more than one
      // of these takes the first matching branch.
      if (server.isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")){
        // MMU
    	  return VarResolverUtil.getChildOid((MOID) target,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End" ,4 );  
  
      }
          if (server.isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.SFP")){
            // SFP
        	  return VarResolverUtil.getChildOid((MOID) target,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS" ,4 );  
      
          }

    // Any target that is not a Slot, MMU or SFP ends here with an OperationException.
    throw new OperationException("NE_LINE_RS can only be resolved from Slot or modem or SFP.");


  }



}
