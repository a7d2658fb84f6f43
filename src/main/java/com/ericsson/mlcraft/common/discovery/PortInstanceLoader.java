/*
 * Instance loader for physical ports and user inputs and outputs. init registers the three
 * searched classes and maps each entity-cache moc string to one of them. getInstances reads the
 * index from the search MOID, looks up physical info in the entity cache, builds a MOID from the
 * moc and index, and stores it through addInstance. The base handleSearch then compares the result
 * with the database.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

/**
 * loads port instances from the entity cache
 */
public class PortInstanceLoader extends MLNE_InstanceLoader {

  public PortInstanceLoader() {
    super();
    init();
  }

  protected void init() {
    registerPattern("com.ericsson.mlne.im.common.physical.Port");
    registerPattern("com.ericsson.mlne.im.common.physical.User_Input");
    registerPattern("com.ericsson.mlne.im.common.physical.User_Output");
    mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("E2", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("E3", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("DS1", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("DS2", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("DS3", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("J1", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("MUX12", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("MUX23", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("TRX", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("V.24", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("STM-1 Port", "com.ericsson.mlne.im.common.physical.Port");
    // STM1 and OC-3 map to STM1Port, the user input and output mocs map to their own classes, and
    // every other listed moc maps to the generic Port.
    mocToClass.put("STM1", "com.ericsson.mlne.im.common.physical.STM1Port");
    mocToClass.put("OC-3", "com.ericsson.mlne.im.common.physical.STM1Port");
    mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
    mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
    mocToClass.put("O&M", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("LAN-DCN", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("Bridge", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("Bridge", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("TR/LAN", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("TR/SITE-LAN", "com.ericsson.mlne.im.common.physical.Port");
    mocToClass.put("SYNC", "com.ericsson.mlne.im.common.physical.Port");

  }

  private MOID createMoid(MLNE_PhysInfo info) {
    // An unknown moc has no class entry, so no MOID is built and the port is left out.
    Object className = mocToClass.get(info.getMoc());
    if (className != null) {
      // The object id joins moc and index, so moc "E1" with index 4 gives "E1:4", under this
      // loader's own resource id.
      String oidStr = info.getMoc() + ':' + info.getIdx();
      return new MOID(className.toString(), oidStr, resource.getRID());
    } else {
      log.debug("PortInstanceLoader, failed to find class for: " + info.toString());
      return null;
    }
  }

  protected MOIDList getInstances(MOID searchMoid) {
    MOIDList m = new MOIDList();
    OID searchOid = searchMoid.getObjectId();
    // A search MOID without an object id gives null, which handleSearch treats as an unsupported
    // search and so leaves the database list unchanged.
    if (searchOid != null) {
      try {
        // An index that cannot be parsed is caught below and gives an empty but non-null list,
        // which the base class still compares with the database.
        long idx = Util.getIndex(searchMoid);
        MLNE_PhysInfo info = mltnEntityCache.getPhysInfo(new Long(idx).longValue());
        // A missing cache entry also gives an empty list.
        if (info != null) {
          MOID moid = createMoid(info);
          if (moid != null) {
            m.addAll(addInstance(moid));
          }
        }
      } catch (NumberFormatException e) {
        log.debug("failed to get portinstance search index.", e);
      }
      return m;
    } else {
      log.error("not supported instance search!!");
      return null;
    }
  }

}
