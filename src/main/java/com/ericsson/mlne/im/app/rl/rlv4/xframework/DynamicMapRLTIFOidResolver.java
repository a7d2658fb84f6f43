/*
 * Resolves DYNAMIC_MAP_RLT_IF_OID from the RLT selected in the map of an MMU context. It finds
 * that RLT's INTERFACE relation index and registers a DynamicMapRLTIF object under the MMU's
 * resource in the SNMP container database. It then returns the index.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.xframework.MLResolver;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class DynamicMapRLTIFOidResolver extends MLResolver implements VariableResolver, MLCraftConstants {

  public final static String DYNAMIC_MAP_RLT_IF_OID = "DYNAMIC_MAP_RLT_IF_OID";

  public String getVariableName() {
    return DYNAMIC_MAP_RLT_IF_OID;
  }

  public Object resolve(Object context) {
    MOID mmu = (MOID) context;
    MOID selectedRlt = null;
    try {
      selectedRlt = (MOID)MgtUtil.getInstance().getAttribute(mmu, "SelectedRltMoidInMap");
    } catch (Exception e) {
      Logger.getLogger().error(e);
      // A failed attribute read is logged and resolves to null, before any object is created.
      return null;
    }
    IRadioLinkTermNode rlNode = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(MOIDUtil.getIndexPart(selectedRlt)));
    int interfaceIndex = rlNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
    // The interface index becomes the object id, so each interface maps to one DynamicMapRLTIF
    // MOID per resource.
    MOID dynamicMapRLTIF = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.DynamicMapRLTIF", String.valueOf(interfaceIndex), mmu.getResourceId());
    
    try {
      // Exceptions from create are swallowed, so the interface index is returned whether or not
      // registration succeeded.
      SnmpUtil.getSnmpResource().getContainerDB().create(dynamicMapRLTIF);
    } catch (Exception e) {
    }
    return interfaceIndex;
  }

}
