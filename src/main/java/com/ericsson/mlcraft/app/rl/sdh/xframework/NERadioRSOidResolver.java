/*
 * Resolves NE_RRS_OID to the OID id of a Radio_RS child of the target. An MMU target is searched
 * with argument 4 and a Slot target with 5. Anything else throws OperationException.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class NERadioRSOidResolver extends MLResolver implements VariableResolver {


  public static final String NE_RRS_OID = "NE_RRS_OID"; // Get the oid of the SDH near end Radio RS port from NE (SlotTempalte class for example)


  public String getVariableName() {
    return NE_RRS_OID;
  }


  @Override
  public Object resolve(Object target) {
    MOID moid = (MOID) target;
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
      return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS" ,false,4).getObjectId().getId();
    }
    // The MMU check runs first, so an object that is an instance of both classes takes the MMU
    // branch with argument 4.
    if (getManagementServer().isInstanceOf(moid,"com.ericsson.mlne.im.common.physical.Slot")) {
        return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS" ,false,5).getObjectId().getId();
    }


    // The message says Modem, but the class actually tested is the MMU class.
    throw new OperationException("NE_RRS_OID can only be resolved from Slot or Modem.");


  }


}
