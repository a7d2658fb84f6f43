/*
 * Resolves FE_AS_HIERARCHY_RLT_OID from a hop context. It maps the near-end RLT to the far-end WAN
 * index and builds a "RltHierarcy:<wan>.1" object id. It registers a RLT_Hierarchy_Module object
 * with that id in the SNMP container database and returns the id string.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class FeAsHierarchyRltOidResolver implements VariableResolver {

  public final static String FE_AS_HIERARCHY_RLT_OID = "FE_AS_HIERARCHY_RLT_OID";

  public String getVariableName() {
    return FE_AS_HIERARCHY_RLT_OID;
  }

  public Object resolve(Object context) {
    MOID rlHop = (MOID) context;
    IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(
        Integer.parseInt(MOIDUtil.getIndexAt(rlHop, 1)));
    int wanIndex = RLTHierarchyModuleUtil.getFarEndWanIdxByNearEndEntLogicIdx(neRlt.getIndex());

    // For example, a WAN index of 5 yields "RltHierarcy:5.1".
    String oid = "RltHierarcy:" + wanIndex + ".1";
    MOID rltHierarchyMoid = new MOID(
        "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oid,
        rlHop.getResourceId());

    try {
      // Creation errors are ignored; the id is returned either way.
      SnmpUtil.getSnmpResource().getContainerDB().create(rltHierarchyMoid);
    } catch (Exception e) {
    }
    return oid;
  }

}
