/*
 * Discovery loader for the ETU3, ETU2_B and LAN_CN_710 modules, built on ModuleLoader. init
 * registers the three module class patterns and maps the LAN, TR and PT Radio Channel names to
 * class names in the inherited mocToClass. getParent is left to ModuleLoader. getChildren starts
 * from ModuleLoader's children and, for the three module types only, adds a PdhIme child for each
 * cached ifTable index in a 128-wide window computed from the slot number.
 */
package com.ericsson.mlcraft.app.etu.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.ModuleLoader;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EtuLoader extends ModuleLoader
{
  @Override
  protected void init ()
  {
    registerPattern ("com.ericsson.mlne.im.app.etu.physical.ETU3", null);
    registerPattern ("com.ericsson.mlne.im.app.etu.physical.ETU2_B", null);
    registerPattern ("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710", null);

    // LAN and TR both map to the Port class, so either name yields the same class.
    mocToClass.put ("LAN", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put ("TR", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put ("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");
  }


  // -----------------------------------------------------------------------------------
  // Return parents for moc managed by this agent
  // -----------------------------------------------------------------------------------
  @Override
  protected MOID getParent (MOID node)
  {
    return super.getParent (node);
  }


  // -----------------------------------------------------------------------------------
  // Return all children
  // -----------------------------------------------------------------------------------
  @Override
  protected MOIDList getChildren (MOID parent)
  {
    // Children found by ModuleLoader are always returned; the scan below only adds to this list.
    MOIDList m = super.getChildren (parent);

    // A parent of any other class gets only the inherited children.
    if (getManagementServer ().isInstanceOf (parent, "com.ericsson.mlne.im.app.etu.physical.ETU3") ||
        getManagementServer ().isInstanceOf (parent, "com.ericsson.mlne.im.app.etu.physical.ETU2_B") ||
        getManagementServer ().isInstanceOf (parent, "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710"))
    {
      String moidStr = parent.getObjectId ().getId ();
      // Text after the first colon is the module index; non-numeric text makes Long.parseLong
      // throw.
      String etuIdxStr = moidStr.substring (moidStr.indexOf (':') + 1);
      long etuIdx = Long.parseLong (etuIdxStr);

      // range of 128 interface indexes belonging to this slot
      long etuIfIdxStart = StaticSnmpIdxHelper.instance ().createIfStaticIndex (
          127,
          7,
          14,
          2,
          StaticSnmpIdxHelper.instance ().getSlotNo (etuIdx),
          0);

      // Inclusive end: start + 128 is the first index outside the window.
      long etuIfIdxEnd = etuIfIdxStart + 128 - 1;

      SnmpTable table = IfTableAndIfxTableManager.getInstance ().getIfTable ();
      Object[] items = table.getIndexTable ().getColumn (0).toArray ();

      for (int i = 0; items != null && i < items.length; ++i)
      {
        // toString is used instead of a cast, so key objects of any type are read; the id is the
        // text after the first dot.
        String key = items[i].toString ();
        String idStr = key.substring (key.indexOf (".") + 1);
        long id = Long.parseLong (idStr);

        if (id >= etuIfIdxStart && id <= etuIfIdxEnd)
        {
          // Each matching index becomes a PdhIme object with id "PDH-IME:" plus the index,
          // carrying this loader's resource RID.
          MOID ifMoid = new MOID ("com.ericsson.mlne.im.fa.ethernet_im.PdhIme",
              "PDH-IME:" + id,
              resource.getRID ());

          m.addAll (addParentChild (parent, ifMoid));
        }
      }
    }
    return m;
  }
}
