/*
 * Discovery loader that links AAU objects into the managed object tree. Upward, each unit links to
 * the Slot that holds it; downward, it links to ATM interfaces read from the cached SNMP ifTable.
 * The constructor registers the AAU class pattern. getChildren computes a window of 128 interface
 * indexes from the unit's slot number. It adds an ATMConfig child and an ATM child for every
 * ifTable index inside that window.
 */
package com.ericsson.mlcraft.app.aau.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class AAULoader extends MLNE_RelationLoader
{
  public AAULoader ()
  {
    init ();
  }


  private void init ()
  {
    registerPattern ("com.ericsson.mlne.im.app.aau.physical.AAU", null);
  }


  // -----------------------------------------------------------------------------------
  // Return parents for moc managed by this agent
  // -----------------------------------------------------------------------------------
  protected MOID getParent (MOID node)
  {
    // The chopString result must parse as a long; any other text makes Long.parseLong throw
    // NumberFormatException.
    long nodeIdx = Long.parseLong (chopString (node.getObjectId ().getId (), ':'));

    // the parent is the slot holding this unit
    String slotObjId = chopString ("com.ericsson.mlne.im.common.physical.Slot", '.') + ':' + StaticSnmpIdxHelper.instance ().getSlotIdx (StaticSnmpIdxHelper.instance ().getSlotNo (nodeIdx));
    MOID parent = new MOID ("com.ericsson.mlne.im.common.physical.Slot", slotObjId, node.getResourceId ());

    return parent;
  }


  // -----------------------------------------------------------------------------------
  /**
   * Handle the children request
   *
   * @param parent the parent of the children
   * @return a MOIDList of the ATM interface children
   */
  // -----------------------------------------------------------------------------------
  protected MOIDList getChildren (MOID parent)
  {
    MOIDList m = new MOIDList ();

    String moidStr = parent.getObjectId ().getId ();
    // Everything after the first colon is the unit index; with no colon, indexOf returns -1 and
    // the whole id is parsed.
    String aauIdxStr = moidStr.substring (moidStr.indexOf (':') + 1);
    long aauIdx = Long.parseLong (aauIdxStr);

    // range of 128 interface indexes belonging to this slot
    long aauIfIdxStart = StaticSnmpIdxHelper.instance ().createIfStaticIndex (
        127,
        7,
        9,
        1,
        StaticSnmpIdxHelper.instance ().getSlotNo (aauIdx),
        0);


    // Inclusive end: for a start S the window runs from S to S + 127.
    long aauIfIdxEnd = aauIfIdxStart + 128 - 1;

    SnmpTable table = IfTableAndIfxTableManager.getInstance ().getIfTable ().getIndexTable ();
    // Column 0 of the index table holds the keys, and each one is cast to String below.
    Object[] items = table.getColumn (0).toArray ();

    for (int i = 0; items != null && i < items.length; ++i)
    {
      String key = (String) items[i];
      // Only the text after the first dot is compared, for example "x.5000" gives 5000; a key with
      // no dot is parsed whole.
      String idStr = key.substring (key.indexOf (".") + 1);
      long id = Long.parseLong (idStr);

      if (id >= aauIfIdxStart && id <= aauIfIdxEnd)
      {
        // Add a matching ATMConfig child
        MOID ifConfigMoid = new MOID ("com.ericsson.mlne.im.common.interfaces.ATMConfig",
            chopString ("com.ericsson.mlne.im.common.interfaces.ATM", '.') + ':' + id,
            resource.getRID ());

        // ATMConfig and ATM children share one object id, made from the chopped ATM class name,
        // and both take this loader's resource RID, not the parent's.
        m.addAll (addParentChild (parent, ifConfigMoid));

        // Add a matching ATM child
        MOID ifMoid = new MOID ("com.ericsson.mlne.im.common.interfaces.ATM",
            chopString ("com.ericsson.mlne.im.common.interfaces.ATM", '.') + ':' + id,
            resource.getRID ());

        m.addAll (addParentChild (parent, ifMoid));
      }
    }

    return m;
  }
}
