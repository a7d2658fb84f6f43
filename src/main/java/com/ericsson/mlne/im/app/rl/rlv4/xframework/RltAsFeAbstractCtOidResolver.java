/*
 * For a radio link hop, finds the near-end RLT from index position 1, its far end and the far-end
 * WAN index. It builds "RltHierarcy:<wan>.<module>", where a subclass supplies the module index
 * from the WAN index and the far-end RLT. The matching RLT_Hierarchy_Module MOID is created in the
 * SNMP container DB, ignoring errors, before the id is returned. The static helpers read per-index
 * attributes through the SNMP adapter.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public abstract class RltAsFeAbstractCtOidResolver implements VariableResolver {
  /**
   * These slot constants are for subclasses choosing a module index.
   */
  protected final static int LOW_SLOT = 1;
  protected final static int HIGH_SLOT = 2;

  protected abstract int getCtModuleIdx(int wanIdx, IRadioLinkTermNode feRlt);

  @Override
  public Object resolve(Object context) {
    MOID rlHop = (MOID) context;
    IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(
        Integer.parseInt(MOIDUtil.getIndexAt(rlHop, 1)));
    IRadioLinkTermNode feRlt = neRlt.getFarEnd();

    // The WAN index is looked up from the near-end RLT's index.
    int wanIndex = RLTHierarchyModuleUtil.getFarEndWanIdxByNearEndEntLogicIdx(neRlt.getIndex());

    // E.g. WAN index 3 and module index 2 give "RltHierarcy:3.2".
    String oid = new StringBuilder().append("RltHierarcy:").append(wanIndex).append(".")
        .append(getCtModuleIdx(wanIndex, feRlt)).toString();

    MOID rltHierarchyMoid = new MOID(
      "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oid, rlHop
        .getResourceId());

    try {
      SnmpUtil.getSnmpResource().getContainerDB().create(rltHierarchyMoid);
    } catch (Exception e) {
      // ignore
    }
    return oid;
  }

  /**
   * Reads the attribute "xfRLTPhysicalParentRelPos." plus the index, e.g.
   * "xfRLTPhysicalParentRelPos.4", and casts it to Integer.
   */
  protected static Integer getRLTPhysicalParentRelPos(String idx) {
    return (Integer) RltAsFeAbstractCtOidResolver.getAdapter().getAttribute(
        "xfRLTPhysicalParentRelPos." + idx, null);
  }

  protected static SnmpAdapter getAdapter() {
    return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
  }

}
