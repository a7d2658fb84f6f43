/*
 * Relation loader that connects an NE to its E1/DS1 interfaces. init, run from the constructor,
 * registers the PDH pattern and fills a lookup of NE type names to local class names. getChildren
 * scans the SNMP ifTable for E1/DS1 rows, builds an interface MOID from the entity cache entry,
 * and creates cross-connect and SNCP relations. It then links the interface to the parent unless
 * it is a protecting SNCP member or, on one node type, already sits under an MMU. getParent takes
 * the NE of the node from IMUtil.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * relation loader, loads relations between the NE and its E1/DS1 interfaces
 */
public class PdhLoader extends InterfaceLoader {

  public PdhLoader() {
    super();
    // init runs in the constructor, so the pattern and lookup rules exist before any search
    // reaches this loader.
    init();
  }

  protected void init() {
    // We are now catching the PDH instance..
    registerPattern("com.ericsson.mlcn.im.app.rl.pdh.PDH", null);
    // we want to translate the NE type FQI to our own
    // local ME type (FQI).
    nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
    nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
    nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
    nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");
    nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");
    nearEndMocLut.addRule("MLCN", "com.ericsson.mlcn.im.MLCN");
    nearEndMocLut.addRule("MINI-LINK 6651 NPU",
        "com.ericsson.mlne.im.barebone.npu.CN_ML6651");
    nearEndMocLut.addRule("NPU 6651/1", "com.ericsson.mlne.im.barebone.npu.CN_ML6651");
    nearEndMocLut.addRule("NPU 6651/2", "com.ericsson.mlne.im.barebone.npu.CN_ML6651");
    nearEndMocLut.addRule("NPU 6366/1", "com.ericsson.mlne.im.barebone.npu.CN_ML6366");
    nearEndMocLut.addRule("NPU 6366/4", "com.ericsson.mlne.im.barebone.npu.CN_ML6366");
    nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
    nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
  }

  @Override
  protected MOID getParent(MOID node) {
    // The parent of any interface is resolved as its NE.
    MOID parent = IMUtil.getInstance().getNe(node);
    return parent;
  }

  @Override
  protected MOIDList getChildren(MOID parent) {
    // want e.g. FneTrafficE1/DS1...
    MOIDList m = new MOIDList();
    getPDH_Children(parent, m);

    return m;
  }

  private void getPDH_Children(MOID parent, MOIDList m) {
    // Only the ifIndex and ifDescr columns are requested; a null table or one with no columns adds
    // no children.
    SnmpTable table = snmpAdapter.getTable("ifTable", new String[] {
        "ifIndex", "ifDescr" }, Integer.MAX_VALUE, null);
    if (table != null && table.getColumnCount() > 0) {
      List<?> items = table.getColumn(0);

      for (int i = 0; i < items.size(); i++) {
        // Column 0 is expected to hold Integer values, so any other type throws
        // ClassCastException.
        String idx = ((Integer) items.get(i)).toString();
        long index = Long.parseLong(idx);
        String description = table.getValueAt(i, 1).toString();
        // The description test ignores case, so "e1" and "ds1" rows are accepted too.
        if ("E1".equalsIgnoreCase(description) || "DS1".equalsIgnoreCase(description)) {

          String moc = null;
          MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
          // Rows with no entry in the entity cache are skipped.
          if (ifInfo != null) {
            moc = ifInfo.getMoc();
            // The class is E1 only when the cached moc is exactly "E1", otherwise DS1. The object
            // id is moc, ':' and the index, so ifIndex 7 with moc "E1" becomes "E1:7".
            MOID e1InterfaceMoid = new MOID(
                "E1".equals(moc) ? "com.ericsson.mlne.im.common.interfaces.E1"
                    : "com.ericsson.mlne.im.common.interfaces.DS1", moc + ':' + index,
                parent.getResourceId());
            // Cross-connect and SNCP relations are created before the skip checks below, so
            // interfaces left out of the list still get them.
            createXcRelations(e1InterfaceMoid, String.valueOf(index));

            // 6366 e1 sncp
            MOIDList sncps = createSncpRelations(e1InterfaceMoid, String.valueOf(index));
            if (sncps != null && !sncps.isEmpty()) {
              // The role is looked up only when SNCP relations exist; "if_role_p" marks the
              // protecting side, which is not listed under the NE.
              String role = getInterfaceRole(String.valueOf(index));
              // our object is the protecting part,
              // not show.
              if ("if_role_p".equals(role)) {
                continue;
              }
            }

            // 6651 e1/ds1 interfaces
            if (MLNEUtil.isType(MLNE.NodeType.ML6651_2)) {
              // interfaces that already have an MMU as parent are not added to the NE
              MOID e1 = RelationSearchUtil.getParent(e1InterfaceMoid,
                  "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
              if (e1 != null) {
                continue;
              }
            }

            // addParentChild stores the interface and its NE relation and returns the one-element
            // list that is collected into the result.
            m.addAll(addParentChild(parent, e1InterfaceMoid));
          }

        }
      }
    }

  }
}
