/*
 * Builds an in-memory model of a radio node's RLT nodes (logical entries described as Radio Link
 * Termination) and CT nodes (Carrier Termination) from SNMP tables, held in a singleton that
 * callers reach through getInstance. update() rebuilds the model in a fixed order: it creates the
 * nodes from the logical entity table and decides whether the node is supported. It then links
 * near and far ends and RLT-to-CT assignments, reads distinguished names to get slot and position,
 * and resets the lazily resolved indices. Those physical and interface indices are resolved only
 * when a node getter finds them unset. A background poller rebuilds the model once it is more than
 * 25 seconds old and refreshes related hop objects in the GUI.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical;

import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlcraft.common.topology.PollerEventHandler;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination;
import com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IEquipmentProtection;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Holds one live model at a time: building one through the public constructor destroys the
 * previous instance and takes its place as the static instance.
 */
public class RadioLinkModelStructure extends MrBean {

  /**
   * CT numbers for an RLT without equipment protection; findCTFromAssignedCTs compares such a
   * number directly with the CT position.
   */
  public static final int LOW_SLOT_MMU_LOW_POS_CT_NUMBER = 1;
  public static final int LOW_SLOT_MMU_HIGH_POS_CT_NUMBER = 2;
  /**
   * CT numbers 1 to 4 for an equipment-protected RLT combine the slot (master is low, protector is
   * high) with position 1 or 2; findCTFromAssignedCTs and getCTNumberOfAssignedCT convert between
   * the two forms.
   */
  public static final int EQP_LOW_SLOT_MMU_LOW_POS_CT_NUMBER = 1;
  public static final int EQP_HIGH_SLOT_MMU_LOW_POS_CT_NUMBER = 2;
  public static final int EQP_LOW_SLOT_MMU_HIGH_POS_CT_NUMBER = 3;
  public static final int EQP_HIGH_SLOT_MMU_HIGH_POS_CT_NUMBER = 4;
  public static final int INVALID_CT_NUMBER = -1;
  /**
   * Set by getInstance after its rebuild; while false, getInstance rebuilds the model before
   * returning it.
   */
  private boolean updated;
  /**
   * Wall-clock milliseconds of the last update(), which the poller compares against its 25000 ms
   * staleness limit.
   */
  private long lastUpdateTime;

  /**
   * Makes the new object the singleton; the previous instance first drops its maps, adapter and
   * static reference.
   */
  public RadioLinkModelStructure(MBeanInfo info) {
    super(info);
    if (instance != null) {
      instance.destroy();
    }
    instance = this;
  }

  /**
   * RLT and CT nodes keyed by their entLogical index as a decimal string, the same form as the
   * SNMP row index, e.g. "5".
   */
  private Map<String, IRadioLinkTermNode> rlts = new HashMap<String, IRadioLinkTermNode>();
  private Map<String, ICarrierTermNode> cts = new HashMap<String, ICarrierTermNode>();
  /**
   * Adapter taken by the last update(); getInstance compares it with the adapter of the current
   * SNMP resource to detect a switch and rebuild.
   */
  private SnmpAdapter snmpAdapter;
  /**
   * True when the last update found at least one RLT; prevSupported stays null until the first
   * update, then holds the previous value so that the poller starts only on a change from false to
   * true.
   */
  private boolean supported = true;
  private Boolean prevSupported = null;
  /**
   * Created eagerly through the private constructor, so getInstance has an object to test before
   * any MBean is constructed.
   */
  private static RadioLinkModelStructure instance = new RadioLinkModelStructure();
  private Poller radioLinkv4StructurePoller = Poller.Instance("RadioLinkv4StructurePoller");


  private RadioLinkModelStructure() {
    super(null);
  }

  /**
   * The updated flag is tested first, so on the first call the still-null snmpAdapter is never
   * dereferenced. A rebuild also happens when the SNMP resource now hands out a different adapter,
   * and the poller starts only if the rebuilt model is supported.
   */
  public static synchronized RadioLinkModelStructure getInstance() {
    if (!instance.updated
        || !instance.snmpAdapter.equals(((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter())) {
      instance.update();
    if(instance.supported) { instance.startPoller();}
      instance.updated = true;
    }
    return instance;
  }
 
  /**
   * Starts the polling thread only when it is not running, with a 30-unit interval and as a
   * daemon. An IllegalThreadStateException from start(), which a Thread throws when it was already
   * started once, is ignored.
   */
  private synchronized void startPoller(){
   if(!instance.radioLinkv4StructurePoller.isAlive()) {   
     radioLinkv4StructurePoller.addEventHandler(new RL_PollEventHandler());
     radioLinkv4StructurePoller.setPollingInterval(30);
     try {
    	 radioLinkv4StructurePoller.setDaemon(true);
    	 radioLinkv4StructurePoller.start();
     } catch (IllegalThreadStateException ise) {
     }
   }
  }
  /**
   * Poll callbacks: hasChanged refreshes a stale model, and handleChange pushes GUI updates. Both
   * read the static instance anew on each call, so they follow whichever model is current and do
   * nothing once it has been destroyed.
   */
  private class RL_PollEventHandler implements PollerEventHandler {
    public boolean hasChanged() {
      RadioLinkModelStructure current = instance;
      if (current == null) {
        return false;
      }
      long currentTime = System.currentTimeMillis();  
      // Refreshes only when the last update is more than 25000 ms old: last update at t=0 and a
      // poll at t=30000 refreshes, but a poll at t=20000 does not.
      if (currentTime - current.lastUpdateTime > 25000)
      {
       current.update();
      }
      // Reports a change on every poll that finds an instance, whether or not update ran.
      return true;
    }

    public void handleChange() {
      RadioLinkModelStructure current = instance;
      if (current == null) {
        return;
      }
      // Starts from the Radio_Link_Hops object of the current root resource, collects its
      // Carrier_Termination_Hop children and then each child's Radio_Link_Hop_Ex parents, each
      // lookup limited to depth 3.
      MOID rlHopsMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
          "Radio_Link_Hops", current.snmpAdapter.getRootMoid().getResourceId());
      // Gathers both levels of results so that children and parents are refreshed in a single
      // pass.
      List<RelationResult> all = new ArrayList<RelationResult>();
      try {
        RelationResult[] results = MgtUtil.getInstance().getRelationService()
            .getReferencedMBeans("*", "parent", rlHopsMoid, "child",
                new String[] {"com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Carrier_Termination_Hop"}, 3); 
        all.addAll(Arrays.asList(results));
        for (RelationResult res : results) {
          RelationResult[] results2 = MgtUtil
              .getInstance()
              .getRelationService()
              .getReferencedMBeans("*", "child", res.getMOID(), "parent",
                  new String[] {"com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex"}, 3);
          all.addAll(Arrays.asList(results2));                
        }        
        // Each related object is invalidated, reloaded and announced to the GUI container. Any
        // exception ends the pass silently, and the objects not yet reached wait for the next
        // poll.
        for (RelationResult res : all) {
          GUIMOID guiMoid = GUIMOID.getInstance(res.getMOID());
          guiMoid.invalidate();
          guiMoid.update();
          GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
        }
      } catch (Exception e) {
      }
    } 
 }

  /**
   * Drops the maps, adapter and static reference; after this the poll handlers find no instance
   * and do nothing.
   */
  private void destroy() {
    snmpAdapter = null;
    rlts = null;
    cts = null;
    instance = null;
  }

  /**
   * Creates one node per row of entLogicalEntry: rows described exactly "Radio Link Termination"
   * become RLTs and rows described "Carrier Termination" become CTs, each keyed by its row index
   * string. Rows with other descriptions are ignored, and Integer.valueOf throws if an index is
   * not a plain integer.
   */
  private void handleLogic() {
    SnmpTable entLogicalTable =
        snmpAdapter.getTable("entLogicalEntry", new String[] {"entLogicalDescr"}, 1000, null);
    SnmpTable indexTable = entLogicalTable.getIndexTable();
    for (int i = 0; i < entLogicalTable.getRowCount(); ++i) {
      String logicalName = (String) entLogicalTable.getValueAt(i, 0);
      if ("Radio Link Termination".equals(logicalName)) {
        String index = (String) indexTable.getValueAt(i, 0);
        rlts.put(index, new RLT(Integer.valueOf(index)));

      } else if ("Carrier Termination".equals(logicalName)) {
        String index = (String) indexTable.getValueAt(i, 0);
        cts.put(index, new CT(Integer.valueOf(index)));
      }
    }
  }

  public boolean supported() {
    return supported;
  }

  /**
   * On the first call prevSupported is seeded with the current value, so the poller is not started
   * from here. On later calls it starts when support appears, for example false on one update and
   * true on the next.
   */
  private void setSupported() {
    supported = (rlts.size() > 0) ? true : false;  
    if (prevSupported == null) { prevSupported = supported; } 
    if (supported && !prevSupported) { startPoller();}
    prevSupported = supported;
  }
  
  /**
   * Order matters: handleLogic refills the cleared maps before anything else, because linking,
   * naming and resetting all look nodes up in them. Those later steps run only when at least one
   * RLT exists, while the timestamp is recorded in every case.
   */
  public synchronized void update() {
    SnmpResource sr = (SnmpResource) SnmpUtil.getSnmpResource();
    snmpAdapter = sr.getAdapter();

    rlts.clear();
    cts.clear();
    handleLogic();
    setSupported();
    if (supported) {
      handleLogicContains();
      getDistinguishedNames();
      resetMapping();
    }
    lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Reads every RLT and CT distinguished name in one multi-attribute request, with names such as
   * "xfRLTDistinguishedName.5", then maps each result back to its node by removing the prefix.
   * Slot and position are derived from the name at once, and results for unknown nodes are
   * skipped.
   */
  private void getDistinguishedNames() {
    String rltNameMO = "xfRLTDistinguishedName.";
    String ctNameMO = "xfCarrierTermDistinguishedName.";
    List<String> atts = new ArrayList<String>();
    Iterator<IRadioLinkTermNode> rltIter = rlts.values().iterator();
    while (rltIter.hasNext()) {
      IRadioLinkTermNode rlt = rltIter.next();
      atts.add(rltNameMO + rlt.getIndex());
    }
    Iterator<ICarrierTermNode> ctIter = cts.values().iterator();
    while (ctIter.hasNext()) {
      ICarrierTermNode ct = ctIter.next();
      atts.add(ctNameMO + ct.getIndex());
    }
    Map<String, String> results = (Map<String, String>) snmpAdapter.getAttributes(atts, null);
    Iterator<Map.Entry<String, String>> iter = results.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String, String> entry = iter.next();
      String temp = entry.getKey();
      if (temp.startsWith(rltNameMO)) {
        temp = temp.replace(rltNameMO, "");
        // The remaining key is the bare logical index, e.g. "5", which matches the map keys built
        // by handleLogic.
        RLT rlt = (RLT) rlts.get(temp);
        if (rlt != null) {
          rlt.distinguishedName = entry.getValue();
          rlt.slotNumber = RLTUtil.getSlotNumber(rlt.distinguishedName);
          rlt.position = RLTUtil.getPosition(rlt.distinguishedName);
        }
      } else if (temp.startsWith(ctNameMO)) {
        temp = temp.replace(ctNameMO, "");
        CT ct = (CT) cts.get(temp);
        if (ct != null) {
          ct.distinguishedName = entry.getValue();
          ct.slotNumber = RLTUtil.getSlotNumber(ct.distinguishedName);
          ct.position = RLTUtil.getPosition(ct.distinguishedName);
        }
      }
    }
  }

  /**
   * Marks every lazily resolved index as unknown (-1), so the next getter call queries SNMP again.
   * The description strings keep their values.
   */
  public synchronized void resetMapping() {
    Iterator<IRadioLinkTermNode> rltIter = rlts.values().iterator();
    while (rltIter.hasNext()) {
      RLT temp = (RLT) rltIter.next();
      temp.rlb_rlp_IfIndex = -1;
      temp.mmuIndex = -1;
      temp.mmuHighSlotEqpCompanionIndex = -1;
      temp.rlwanIndex = -1;
      temp.tdmIndex = -1;
    }

    Iterator<ICarrierTermNode> ctIter = cts.values().iterator();
    while (ctIter.hasNext()) {
      CT temp = (CT) ctIter.next();
      temp.rauifIndex = -1;
    }
  }

  /**
   * Looks in xfRLTHierarchyModuleEntry for the first row whose MH index equals wanIndex and whose
   * physical index equals mmuIndex, and decides by that row's module index. Uses the adapter of
   * the current SNMP resource rather than the stored field, and returns false when the table or
   * the row is missing.
   */
  private boolean isHighSlotEqpCompanionMMU(int wanIndex, int mmuIndex) {
    Integer xfRLTModuleIndex = -1;
    boolean isHighSlotEqpCompanionMMU = false;

    SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    SnmpTable t =
        snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] {"xfRLTMHIndex",
            "xfRLTModuleIndex", "xfRLTEntPhysicalIndex"}, 100, null);

    if (t != null) {
      for (int i = 0; i < t.getRowCount(); i++) {
        Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
        if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
          Integer xfRLTEntPhysicalIndex = (Integer) t.getValueAt(i, 2);
          if (xfRLTEntPhysicalIndex != null) {
            if (xfRLTEntPhysicalIndex == mmuIndex) {
              xfRLTModuleIndex = (Integer) t.getValueAt(i, 1);
              if (xfRLTModuleIndex != null) {
                // Module index 2 marks the high slot companion MMU
                if (xfRLTModuleIndex == 2) {
                  isHighSlotEqpCompanionMMU = true;
                }
              }
              break;
            }
          }
        }
      }
    }
    return isHighSlotEqpCompanionMMU;
  }

  /**
   * True when a row of xfRLTHierarchyModuleEntry has MH index wanIndex and physical index
   * physIndex, meaning the entity lies under that RLT's WAN module.
   */
  private boolean physIndexExistInRltHierarchyModule(int wanIndex, int physIndex) {
    boolean indexFound = false;
    SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    SnmpTable t =
        snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] {"xfRLTMHIndex",
            "xfRLTEntPhysicalIndex"}, 100, null);

    if (t != null) {
      for (int i = 0; i < t.getRowCount(); i++) {
        Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
        if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
          Integer xfRLTEntPhysicalIndex = (Integer) t.getValueAt(i, 1);
          if (xfRLTEntPhysicalIndex != null) {
            if (xfRLTEntPhysicalIndex == physIndex) {
              indexFound = true;
              break;
            }
          }
        }
      }
    }
    return indexFound;
  }

  /**
   * Resolves physical relations for every mapped RLT from entLPMappingEntry, whose row index has
   * the form "logical.physical", e.g. "5.101" for RLT 5 and physical entity 101. Each entity is
   * classified by its entPhysicalDescr, and MMU candidates are settled afterwards once the RLT's
   * WAN index is known. A query started by one RLT's getter therefore updates every RLT present in
   * the table.
   */
  private void handleLPMapping() {
    SnmpTable t = snmpAdapter.getIndexTable("entLPMappingEntry", null);

    // Keyed by RLT index; the lists hold the mapped MMU physical indices and descriptions.
    HashMap<String, ArrayList<Integer>> rltToMmuIndexRelations = new HashMap<String, ArrayList<Integer>>();
    HashMap<String, ArrayList<String>> rltToMmuMocRelations = new HashMap<String, ArrayList<String>>();

    if (t != null) {
      // Create the lists for every mapped RLT first
      for (int i = 0; i < t.getRowCount(); ++i) {
        String idx = (String) t.getValueAt(i, 0);
        // The part before the first dot is the logical index; an index without a dot would make
        // substring throw.
        String logic = idx.substring(0, idx.indexOf('.'));
        RLT rlt = (RLT) rlts.get(logic);
        if (null != rlt) {
          rltToMmuIndexRelations.put(logic, new ArrayList<Integer>());
          rltToMmuMocRelations.put(logic, new ArrayList<String>());
        }
      }

      // Second pass: one entPhysicalDescr request per row, and rows whose description is missing
      // are skipped.
      for (int i = 0; i < t.getRowCount(); ++i) {
        String idx = (String) t.getValueAt(i, 0);
        String logic = idx.substring(0, idx.indexOf('.'));
        RLT rlt = (RLT) rlts.get(logic);
        if (null != rlt) {
          String physical = idx.substring(idx.indexOf('.') + 1);         
            String entPhysicalDescr =
                (String) snmpAdapter.getAttribute("entPhysicalDescr." + physical, null);
            if (entPhysicalDescr != null) {
              int index = Integer.valueOf(physical);
              // "MMU" or "1001 SC" anywhere marks an MMU and "WAN" anywhere marks the WAN module,
              // but TDM needs an exact match. The MMU test runs first, so a description that
              // contains both MMU and WAN counts as an MMU.
              if (entPhysicalDescr.contains("MMU") || entPhysicalDescr.contains("1001 SC")) {
                rltToMmuIndexRelations.get(logic).add(Integer.valueOf(index));
                rltToMmuMocRelations.get(logic).add(
                    entPhysicalDescr);              
              } else if (entPhysicalDescr.contains("WAN")) {
                rlt.rlwanIndex = index;
              } else if (entPhysicalDescr.equals("TDM")) {
                rlt.tdmIndex = index;
              } else if (rlt.tdmIndex == -1) {
                //Set to 0 to avoid repeated SNMP requests
                rlt.tdmIndex = 0;
              }
            }          
        }
      }      
    }
    handleLPMappingMmuEntries(rltToMmuIndexRelations, rltToMmuMocRelations);
  }

  /**
   * Settles each RLT's MMU fields from the collected lists, which are parallel: position i in both
   * lists refers to the same entity. A single MMU becomes the main MMU. With two MMUs and a known
   * WAN index, each MMU confirmed under that WAN is the companion when its module index is 2 and
   * the main MMU otherwise, while unconfirmed ones are dropped. Zero or more than two MMUs leave
   * the fields unchanged.
   */
  private void handleLPMappingMmuEntries(
      HashMap<String, ArrayList<Integer>> rltToMmuIndexRelations,
      HashMap<String, ArrayList<String>> rltToMmuMocRelations) {

    for (Map.Entry<String, ArrayList<Integer>> rltToMmuIndexEntry : rltToMmuIndexRelations
        .entrySet()) {
      String rltIndex = rltToMmuIndexEntry.getKey();
      RLT rlt = (RLT) rlts.get(rltIndex);
      int wanIndex = rlt.rlwanIndex;
      ArrayList<Integer> mmuIndexes = rltToMmuIndexEntry.getValue();
      ArrayList<String> mmuPhysicalDescriptions = rltToMmuMocRelations.get(rltIndex);

      int numMmuMappings = mmuIndexes.size();

      if (numMmuMappings == 2) {
        if (wanIndex != -1) {
          for (int i = 0; i < mmuIndexes.size(); ++i) {
            Integer mmuIndex = mmuIndexes.get(i);
            String mmuPhysicalDescr = mmuPhysicalDescriptions.get(i);

            if (physIndexExistInRltHierarchyModule(wanIndex, mmuIndex)) {
              if (isHighSlotEqpCompanionMMU(wanIndex, mmuIndex)) {
                rlt.mmuHighSlotEqpCompanionIndex = mmuIndex;
                rlt.mmuHighSlotEqpCompanionMoc = mmuPhysicalDescr;
              } else {
                rlt.mmuIndex = mmuIndex;
                rlt.mmuMoc = mmuPhysicalDescr;
              }
            }
          }
        }
      } else if (numMmuMappings == 1) {
        rlt.mmuIndex = mmuIndexes.get(0);
        rlt.mmuMoc = mmuPhysicalDescriptions.get(0);
      }

    }
  }

  /**
   * Walks xfLIMappingEntry, whose index is "logical.ifIndex". RLT rows described as Bonding or RLP
   * get a channel-group interface, passing 1 for Bonding and 0 for RLP. Rows whose logical index
   * names a CT set that CT's RAU interface index from the index suffix.
   */
  private void handleLIMapping() {
    SnmpTable t =
        snmpAdapter.getTable("xfLIMappingEntry", new String[] {"xfLIIfDescr"}, 100, null);

    if (t != null) {
      SnmpTable indexTable = t.getIndexTable();
      for (int i = 0; i < indexTable.getRowCount(); ++i) {
        String idx = (String) indexTable.getValueAt(i, 0);
        String logic = idx.substring(0, idx.indexOf('.'));
        String interfase = idx.substring(idx.indexOf('.') + 1);
        RLT rlt = (RLT) rlts.get(logic);
        if (rlt != null && t.getValueAt(i, 0).toString().equals("Bonding")) {
          rlt.rlb_rlp_IfIndex =
              StaticSnmpIdxHelper.instance().getChannelGroupIf(rlt.toString(), 1);
        }
        if (rlt != null && t.getValueAt(i, 0).toString().equals("RLP")) {
          rlt.rlb_rlp_IfIndex =
              StaticSnmpIdxHelper.instance().getChannelGroupIf(rlt.toString(), 0);
        } else {
          CT ct = (CT) cts.get(logic);
          if (ct != null) {
            ct.rauifIndex = Integer.valueOf(interfase);
          }
        }
      }
    }
  }

  /**
   * Links near and far ends, then RLTs to their CTs. In xfEntLogicalEntry a ContainedIn value
   * other than "0" names the containing entry: the row's own entry becomes the far end, the
   * container becomes the near end, and each points at the other. A pair is linked only when both
   * sides are RLTs or both are CTs.
   */
  private void handleLogicContains() {
    SnmpTable table =
        snmpAdapter.getTable("xfEntLogicalEntry", new String[] {"xfEntLogicalContainedIn"}, 100,
            null);
    if (table != null) {
      SnmpTable indexTable = table.getIndexTable();
      for (int i = 0; i < table.getRowCount(); ++i) {
        // Concatenation turns the column value into a key string; a null value becomes "null",
        // which matches no node.
        String value = table.getValueAt(i, 0) + "";
        if (!"0".equals(value)) {
          String idx = (String) indexTable.getValueAt(i, 0);
          RLT r1 = (RLT) rlts.get(idx);
          RLT r2 = (RLT) rlts.get(value);
          CT c1 = (CT) cts.get(idx);
          CT c2 = (CT) cts.get(value);
          if (r1 != null && r2 != null) {
            r1.isFarend = true;
            r2.isFarend = false;
            r1.farend = r2;
            r2.farend = r1;
          }
          if (c1 != null && c2 != null) {
            c1.isFarend = true;
            c2.isFarend = false;
            c1.farend = c2;
            c2.farend = c1;
          }
        }
      }
    }

    // RLT-to-CT assignment: a row whose name contains "RLT " and whose interface description is
    // exactly RAUIF gives an interface index. The CT row with the same interface index becomes a
    // child of that RLT, and the RLT becomes the CT's father.
    table =
        snmpAdapter.getTable("xfLIMappingEntry", new String[] {"xfLIName", "xfLIIfDescr"}, 100,
            null);
    if (table != null) {
      SnmpTable indexTable = table.getIndexTable();
      for (int i = 0; i < indexTable.getRowCount(); ++i) {
        String idx = (String) indexTable.getValueAt(i, 0);
        String xfLIName = (String) table.getValueAt(i, 0);
        String xfLIIfDescr = (String) table.getValueAt(i, 1);
        String logicIndex = idx.substring(0, idx.indexOf('.'));
        String ifIndex = idx.substring(idx.indexOf('.') + 1);
        if (xfLIName.contains("RLT ") && xfLIIfDescr.equals("RAUIF")) {
          RLT rlt = (RLT) rlts.get(logicIndex);
          CT ct = getCT(ifIndex, table, indexTable);
          if (ct != null) {
            ct.father = rlt;
            rlt.assignedCTs.add(ct);
          }
        }
      }
    }
  }

  /**
   * Returns the CT of the first row whose interface index equals ctIfIndex and whose name contains
   * "CT ", or null. table and indexTable must come from the same read so that row i lines up in
   * both.
   */
  private CT getCT(String ctIfIndex, SnmpTable table, SnmpTable indexTable) {
    for (int i = 0; i < indexTable.getRowCount(); ++i) {
      String idx = (String) indexTable.getValueAt(i, 0);
      String xfLIName = (String) table.getValueAt(i, 0);
      String logicIndex = idx.substring(0, idx.indexOf('.'));
      String ifIndex = idx.substring(idx.indexOf('.') + 1);
      if (ctIfIndex.equals(ifIndex) && xfLIName.contains("CT ")) {
        return (CT) cts.get(logicIndex);
      }
    }
    return null;
  }

  /**
   * Looks up by decimal string, so 7 becomes the key "7"; returns null when no such CT exists.
   */
  public synchronized ICarrierTermNode getCT(int index) {
    return cts.get(index + "");
  }

  public synchronized IRadioLinkTermNode getRLT(int index) {
    return rlts.get(index + "");
  }

  /**
   * Returns a shallow copy: callers may add or remove entries without touching the model, but they
   * share the node objects themselves.
   */
  public synchronized Map<String, IRadioLinkTermNode> getRLTs() {
    return (Map<String, IRadioLinkTermNode>) ((HashMap<String, IRadioLinkTermNode>) rlts).clone();
  }

  public synchronized Map<String, ICarrierTermNode> getCTs() {
    return (Map<String, ICarrierTermNode>) ((HashMap<String, ICarrierTermNode>) cts).clone();
  }

  /**
   * RLT node. Index fields start at -1, meaning unresolved. Their getters resolve them on first
   * use through SNMP and keep them until resetMapping, and each update replaces all nodes anyway.
   */
  private class RLT implements IRadioLinkTermNode {

    private int logicalIndex;

    /**
     * Slash-separated name read from SNMP; RLTUtil takes the slot from its second segment ("3+4"
     * for a protected pair) and the position from its third.
     */
    private String distinguishedName;

    private int tdmIndex = -1;

    private int mmuIndex = -1;

    private String mmuMoc = "";

    private int mmuHighSlotEqpCompanionIndex = -1;

    private String mmuHighSlotEqpCompanionMoc = "";

    private int rlwanIndex = -1;

    /**
     * Interface of the RLT's channel group, taken from Bonding or RLP mapping rows.
     */
    private int rlb_rlp_IfIndex = -1;

    private RLT farend;

    private boolean isFarend;

    /**
     * Lazily filled lists; an empty list counts as not yet collected, so an RLT with no
     * companions, members or candidates scans again on each call.
     */
    private Collection<IRadioLinkTermNode> companions = new ArrayList<IRadioLinkTermNode>();

    private String rltMoidClass = RadioLinkTerminal.class.getName();

    private MOID rltMOID;

    private Collection<ICarrierTermNode> assignedCTs = new ArrayList<ICarrierTermNode>();

    private Collection<ICarrierTermNode> memberCTs = new ArrayList<ICarrierTermNode>();

    private Collection<ICarrierTermNode> candidateMemberCTs = new ArrayList<ICarrierTermNode>();

    private int position;

    private String slotNumber;

    private IEquipmentProtection equipmentProtection;

    private RLT(int index) {
      logicalIndex = index;
    }

    /**
     * Equality depends only on the logical index.
     */
    public boolean equals(Object obj) {
      if (obj instanceof RLT) {
        return logicalIndex == ((RLT) obj).logicalIndex;
      }
      return false;
    }

    public String toString() {
      return distinguishedName;
    }

    public int getIndex() {
      return logicalIndex;
    }

    public boolean isFarEnd() {
      return isFarend;
    }

    public IRadioLinkTermNode getFarEnd() {
      return farend;
    }

    public Collection<IRadioLinkTermNode> getCompanions() {
      if (companions == null || companions.isEmpty()) {
        companions = collectCompanions(distinguishedName);
      }
      return companions;
    }

    /**
     * Always reads the mapping table again, so the result follows the current channel group even
     * without a reset.
     */
    private int getInterfaceIndex() {
      handleLIMapping();
      return rlb_rlp_IfIndex;
    }

    /**
     * Scans xfLIMappingEntry for the first Bonding or RLP row that belongs to this RLT and stores
     * its channel-group interface, passing 1 for Bonding and 0 for RLP. When no such row exists,
     * the previous value stays.
     */
    private void handleLIMapping() {
      SnmpTable t =
          snmpAdapter.getTable("xfLIMappingEntry", new String[] {"xfLIIfDescr"}, 100, null);

      if (t != null) {
        SnmpTable indexTable = t.getIndexTable();
        for (int i = 0; i < indexTable.getRowCount(); ++i) {
          String idx = (String) indexTable.getValueAt(i, 0);
          String logic = idx.substring(0, idx.indexOf('.'));
          RLT rlt = (RLT) rlts.get(logic);
          if (rlt != null && t.getValueAt(i, 0).toString().equals("Bonding")) {
            if (this.getIndex() == rlt.getIndex()) {
              rlb_rlp_IfIndex =
                  StaticSnmpIdxHelper.instance().getChannelGroupIf(rlt.toString(), 1);
              break;
            }
          } else if (rlt != null && t.getValueAt(i, 0).toString().equals("RLP")) {
            if (this.getIndex() == rlt.getIndex()) {
              rlb_rlp_IfIndex =
                  StaticSnmpIdxHelper.instance().getChannelGroupIf(rlt.toString(), 0);
              break;
            }
          }
        }
      }
    }

    /**
     * Only -1 triggers a query; any other value, including 0 from a mapping without TDM, is
     * returned as it stands.
     */
    private int getTDMIndex() {
      if (tdmIndex == -1) {
        handleLPMapping();
      }
      return tdmIndex;
    }

    public Collection<ICarrierTermNode> getAssignedCTs() {
      return assignedCTs;
    }

    private int getMMUIndex() {
      if (mmuIndex == -1) {
        handleLPMapping();
      }
      return mmuIndex;
    }

    private String getMMUMoc() {
      // Queries again while the field still holds its initial empty string; a description that has
      // been resolved is returned without SNMP access.
      if (mmuMoc == "") {
        handleLPMapping();
      }
      return mmuMoc;
    }

    /**
     * Tries the logical-physical mapping first. When that yields no companion, falls back to the
     * equipment protection table, keyed by the main MMU index.
     */
    private int getMMUHighSlotEqpCompanionIndex() {
      if (mmuHighSlotEqpCompanionIndex == -1) {
        handleLPMapping();
        if (mmuHighSlotEqpCompanionIndex == -1) {
          Integer highSlotMmu = getHighSlotEqpCompanionMmu();
          if (highSlotMmu != null) {
            mmuHighSlotEqpCompanionIndex = highSlotMmu.intValue();
          }
        }
      }
      return mmuHighSlotEqpCompanionIndex;
    }

    /**
     * Resolution order: the mapping table, then the cached or protection-table companion index,
     * then that entity's entPhysicalDescr. Stays empty when none of these gives a value.
     */
    private String getMMUHighSlotEqpCompanionMoc() {
      if (mmuHighSlotEqpCompanionMoc.equals("")) {
        handleLPMapping();
        if (mmuHighSlotEqpCompanionMoc.equals("")) {
          Integer highSlotMmu = mmuHighSlotEqpCompanionIndex;
          if (highSlotMmu == -1) {
            highSlotMmu = getHighSlotEqpCompanionMmu();
          }

          if (highSlotMmu != null) {
            String companionMoc =
                (String) snmpAdapter.getAttribute("entPhysicalDescr." + highSlotMmu, null);
            if (companionMoc != null) {
              mmuHighSlotEqpCompanionMoc = companionMoc;
            }
          }
        }
      }
      return mmuHighSlotEqpCompanionMoc;
    }

    /**
     * Reads xfEquipmentProtectionEntry, whose index is a physical index; for a row matching this
     * RLT's main MMU, the Unit2 column names the companion. The last matching row wins, and null
     * comes back when the main MMU is unknown or no row matches.
     */
    private Integer getHighSlotEqpCompanionMmu() {
      Integer mmuHighSlotEqpCompanionIndex = null;
      if (mmuIndex != -1) {
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable t =
            snmpAdapter.getTable("xfEquipmentProtectionEntry",
                new String[] {"xfEquipmentProtectionUnit2"}, 100, null);
        if (t != null) {
          SnmpTable indexTable = t.getIndexTable();
          for (int i = 0; i < t.getRowCount(); ++i) {
            String idx = indexTable.getValueAt(i, 0).toString();
            if (mmuIndex == Integer.parseInt(idx)) {
              mmuHighSlotEqpCompanionIndex =
                  Integer.valueOf(t.getValueAt(i, 0).toString());
            }
          }
        }
      }
      return mmuHighSlotEqpCompanionIndex;
    }

    /**
     * Builds the MOID once, e.g. "RadioLinkTerminal nearend:5" under the resource of the
     * EQUIPMENT.MOID object, and registers it. Creation errors are ignored, and the MOID is still
     * cached and returned. The near or far label comes from isFarend at the first call.
     */
    public synchronized MOID getMOID() {
      if (rltMOID == null) {
        MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        rltMOID =
            new MOID(
                rltMoidClass,
                RadioLinkTerminal.class.getSimpleName()
                    + (isFarEnd() ? " farend:" : " nearend:") + logicalIndex, neMOID.getResourceId());

        try {
          MgtUtil.getInstance().getMgtService().create(rltMOID, null, null);
        } catch (OperationException e) {
        } catch (MBeanException e) {
        }
      }
      return rltMOID;
    }

    private int getRLWANIndex() {
      if (rlwanIndex == -1) {
        handleLPMapping();
      }
      return rlwanIndex;
    }

    /**
     * Dispatches to the lazy getters, any of which may query SNMP; types not handled here give -1.
     */
    public int getRelationIndexByType(RelationType type) {
      switch (type) {
        case TDM:
          return getTDMIndex();
        case MMU:
          return getMMUIndex();
        case MMU_HIGH_SLOT_EQP_COMPANION:
          return getMMUHighSlotEqpCompanionIndex();
        case RLWAN:
          return getRLWANIndex();
        case INTERFACE:
          return getInterfaceIndex();
        default:
          return -1;
      }
    }

    /**
     * Only the two MMU relations carry a description; other types give an empty string.
     */
    public String getRelationMocByType(RelationType type) {
      switch (type) {
        case MMU:
          return getMMUMoc();
        case MMU_HIGH_SLOT_EQP_COMPANION:
          return getMMUHighSlotEqpCompanionMoc();
        default:
          return "";
      }
    }

    /**
     * Candidates come from memberCTs as already collected, so call getCTMembers first; before that
     * the member list is empty and no candidates result.
     */
    public Collection<ICarrierTermNode> getCandidateCTs() {
      if ((null == candidateMemberCTs) || candidateMemberCTs.isEmpty()) {
        candidateMemberCTs = collectCandidateMemberCTs(distinguishedName);
      }

      return candidateMemberCTs;
    }

    /**
     * Recomputes each CT's position from its name rather than reading its cached field; returns
     * the first match or null.
     */
    public ICarrierTermNode getAssignedCT(int position) {
      for (ICarrierTermNode ct : assignedCTs) {
        int ctPosition = RLTUtil.getPosition(((CT) ct).distinguishedName);
        if (ctPosition == position) {
          return ct;
        }
      }
      return null;
    }

    /**
     * Uses the outer numbering: for a protected RLT ctNumber is 1 to 4 as in the EQP constants,
     * otherwise it is a position.
     */
    public boolean isPositionAssignedCT(int ctNumber) {
      ICarrierTermNode assignedct =
          RadioLinkModelStructure.this.findCTFromAssignedCTs(ctNumber, this);
      if (assignedct != null) {
        return true;
      }
      return false;
    }

    public Collection<ICarrierTermNode> getCTMembers() {
      if ((null == memberCTs) || memberCTs.isEmpty()) {
        memberCTs = collectCTMembers(distinguishedName);
      }
      return memberCTs;
    }

    /**
     * Reads only the cached members and never triggers collection; negative or out-of-range
     * indices return null. The cast holds because collectCTMembers builds an ArrayList.
     */
    public ICarrierTermNode getMemberCT(int arrayIndex) {
      if ((null != memberCTs) && (!memberCTs.isEmpty())) {
        if ((arrayIndex >= 0) && (arrayIndex < memberCTs.size())) {
          ArrayList<ICarrierTermNode> ctMemberList = (ArrayList<ICarrierTermNode>) memberCTs;
          return ctMemberList.get(arrayIndex);
        }
      }
      return null;
    }

    /**
     * Clears the cached channel-group interface index.
     */
    public void switched() {
      rlb_rlp_IfIndex = -1;
    }

    public int getPosition() {
      return position;
    }

    public String getSlotNumber() {
      return slotNumber;
    }

    /**
     * Built from the name on first use. null means the RLT is not equipment protected, and because
     * null is not cached, the name is parsed again on each such call.
     */
    public IEquipmentProtection getEquipmentProtection() {
      if (null == equipmentProtection) {
        equipmentProtection = createEquipmentProtection(distinguishedName);
      }
      return equipmentProtection;
    }

    /**
     * A far-end RLT gets no members. A near-end RLT collects the near-end CTs whose slot matches
     * its own, sorted by logical index: CTs 12 and 9 in slot "3" give [9, 12]. A protected name
     * such as "x/3+4/1" yields slot "3", so only CTs in the master slot match.
     */
    private Collection<ICarrierTermNode> collectCTMembers(String distinguishedName) {
      Collection<ICarrierTermNode> ctMembers = new ArrayList<ICarrierTermNode>();

      if (!isFarend) {
        String rltSlotNo = RLTUtil.getSlotNumber(distinguishedName);
        ArrayList<ICarrierTermNode> ctValues = new ArrayList<ICarrierTermNode>();
        ctValues.addAll(cts.values());

        for (ICarrierTermNode ct : ctValues) {
          if (ct.isFarEnd()) {
            continue;
          } else {
            String ctSlot = RLTUtil.getSlotNumber(((CT) ct).distinguishedName);
            if (rltSlotNo.equals(ctSlot)) {
              ctMembers.add(ct);
            }
          }
        }

        Collections.sort(((List<ICarrierTermNode>) ctMembers), new Comparator<ICarrierTermNode>() {
          @Override
          public int compare(ICarrierTermNode ct1, ICarrierTermNode ct2) {
            return ct1.getIndex() - ct2.getIndex();
          }
        });
      }

      return ctMembers;
    }

    /**
     * Candidates exist only while fewer CTs are assigned than there are members, and they are the
     * members without a father RLT. A far-end RLT has none.
     */
    private Collection<ICarrierTermNode> collectCandidateMemberCTs(String distinguishedName) {
      int memberCTSize = memberCTs.size();
      Collection<ICarrierTermNode> candiCTs = new ArrayList<ICarrierTermNode>();

      if (isFarend) {
        return candiCTs;
      }

      if (assignedCTs.size() < memberCTSize) {
        for (ICarrierTermNode ct : memberCTs) {
          CT tempCT = (CT) ct;
          if (tempCT.getFatherRLT() != null) {
            continue;
          } else {
            candiCTs.add(tempCT);
          }
        }
      }
      return candiCTs;
    }

    /**
     * A second name segment containing "+" marks protection: "x/3+4/1" gives master slot "3" and
     * protector slot "4". Any parse failure, such as a null name or a missing segment, yields
     * null.
     */
    private IEquipmentProtection createEquipmentProtection(String distinguishedName) {
      IEquipmentProtection equipmentProtection = null;

      try {
        String slotInfo = null;
        slotInfo = distinguishedName.split("/")[1];
        boolean isEquipmentProtectionRLT = slotInfo.contains("+");

        if (isEquipmentProtectionRLT) {
          final String slotMaster = slotInfo.split("\\+")[0];
          final String slotProtector = slotInfo.split("\\+")[1];

          equipmentProtection = new IEquipmentProtection() {
            public String getMasterSlotNumber() {
              return slotMaster;
            }

            public String getProtectorSlotNumber() {
              return slotProtector;
            }
          };
        }
      } catch (Exception e) {
        equipmentProtection = null;
      }

      return equipmentProtection;
    }

    /**
     * Companions are other RLTs that share the first name segment and the slot but sit at a
     * different position, e.g. "x/3/1" and "x/3/2". RLTs without a name are skipped, and this RLT
     * itself is excluded by the position test.
     */
    private Collection<IRadioLinkTermNode> collectCompanions(String distinguishedName) {
      Collection<IRadioLinkTermNode> companions = new ArrayList<IRadioLinkTermNode>();

      String currentRltR = distinguishedName.split("/")[0];
      Set<Map.Entry<String, IRadioLinkTermNode>> rltEntries = RadioLinkModelStructure.this.rlts.entrySet();
      for (Map.Entry<String, IRadioLinkTermNode> item : rltEntries) {
        IRadioLinkTermNode itemRlt = item.getValue();

        if ((null == itemRlt.toString()) || (itemRlt.toString().isEmpty())) {
          continue;
        }

        String tempRLtR = itemRlt.toString().split("/")[0];
        if ((currentRltR.equals(tempRLtR)) && (slotNumber.equals(itemRlt.getSlotNumber()))
            && (position != itemRlt.getPosition())) {
          companions.add(itemRlt);
        }

      }

      return companions;
    }
  }

  /**
   * CT node; rauifIndex starts at -1 and is read from SNMP again on each interface lookup.
   */
  private class CT implements ICarrierTermNode, Comparable<ICarrierTermNode> {
    private String ctMoidClass = CarrierTermination.class.getName();
    private int logicalIndex;
    private int rauifIndex = -1;
    private String distinguishedName;
    private boolean isFarend;
    private CT farend;
    private RLT father;
    private MOID ctMOID;
    private String slotNumber;
    int position;

    private CT(int index) {
      logicalIndex = index;
    }

    public String toString() {
      return distinguishedName;
    }

    public boolean equals(Object obj) {
      if (obj instanceof CT) {
        return logicalIndex == ((CT) obj).logicalIndex;
      }
      return false;
    }

    public int getIndex() {
      return logicalIndex;
    }

    public ICarrierTermNode getFarEnd() {
      return farend;
    }

    public boolean isFarEnd() {
      return isFarend;
    }

    public IRadioLinkTermNode getFatherRLT() {
      return father;
    }

    /**
     * Always reads the table again: the first row for this CT sets rauifIndex from the interface
     * part of its index, and no interface description is checked.
     */
    private int getInterfaceIndex() {
      handleLIMapping();
      return rauifIndex;
    }

    private void handleLIMapping() {
      SnmpTable t =
        snmpAdapter.getTable("xfLIMappingEntry", new String[] {"xfLIIfDescr"}, 100, null);

      if (t != null) {

        SnmpTable indexTable = t.getIndexTable();
        for (int i = 0; i < indexTable.getRowCount(); ++i) {
          String idx = (String) indexTable.getValueAt(i, 0);
          String logic = idx.substring(0, idx.indexOf('.'));
          String ifIndex = idx.substring(idx.indexOf('.') + 1);
          CT ct = (CT) cts.get(logic);
          if (ct != null && ct.getIndex() == getIndex()) {
            rauifIndex = Integer.valueOf(ifIndex);
            ct.rauifIndex = rauifIndex;
            break;
          }
        }        
      }
    }

    /**
     * Builds the MOID once from the end label, the logical index and the RF index of the CT's
     * interface, giving "nearEnd:12." followed by that RF index. Building it triggers an SNMP read
     * through getInterfaceIndex, and creation errors are ignored while the MOID is still cached.
     */
    public synchronized MOID getMOID() {
      if (ctMOID == null) {
        StringBuilder sb = new StringBuilder();
        sb.append(isFarEnd() ? "farEnd:" : "nearEnd:");
        sb.append(logicalIndex);
        sb.append(".");
        sb.append(RFUtils.getRfIndex("" + getInterfaceIndex(),
            (SnmpResource) SnmpUtil.getSnmpResource()));
        String oidStr = sb.toString();

        MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        ctMOID = new MOID(ctMoidClass, oidStr, neMOID.getResourceId());
        try {
          MgtUtil.getInstance().getMgtService().create(ctMOID, null, null);
        } catch (OperationException e) {
        } catch (MBeanException e) {
        }
      }
      return ctMOID;
    }

    public int getRelationIndexByType(RelationType type) {
      switch (type) {
        case INTERFACE:
          return getInterfaceIndex();
        default:
          return -1;
      }
    }

    /**
     * Orders CTs by logical index, ascending.
     */
    @Override
    public int compareTo(ICarrierTermNode ctNode) {
      return logicalIndex - ctNode.getIndex();
    }

    public String getSlotNumber() {
      return slotNumber;
    }

    public int getPosition() {
      return position;
    }
  }
  
   
  /**
   * Parses slash-separated distinguished names: the second segment is the slot, where "+"
   * separates master and protector, and the third segment is the position. "x/3+4/2" gives slot
   * "3" and position 2, and "x/5/1" gives slot "5" and position 1. On failure the slot is "-1" and
   * the position 0.
   */
  private static class RLTUtil {
    public static String getSlotNumber(String distinguishedName) {
      String slot = "-1";
      try {
        String slotInfo = distinguishedName.split("/")[1];
        boolean isEquipmentProtectionRLT = slotInfo.contains("+");

        if (isEquipmentProtectionRLT) {
          slot = slotInfo.split("\\+")[0];
        } else {
          slot = slotInfo;
        }
      } catch (Exception e) {
        slot = "-1";
      }
      return slot;
    }

    public static int getPosition(String distinguishedName) {
      int position = 0;
      try {
        position = Integer.parseInt(distinguishedName.split("/")[2]);
      } catch (Exception e) {
        position = 0;
      }
      return position;
    }
  }

  /**
   * Collects members on demand through getCTMembers and returns the first one whose position
   * equals ctNumber, or null.
   */
  public ICarrierTermNode findCTFromMemberCTs(int ctNumber, IRadioLinkTermNode rlt) {
    ICarrierTermNode result = null;
    List<ICarrierTermNode> ctMembersList = (List<ICarrierTermNode>) rlt.getCTMembers();
    for (ICarrierTermNode ct : ctMembersList) {
      if (ct.getPosition() == ctNumber) {
        result = ct;
        break;
      }
    }
    return result;
  }

  /**
   * For a protected RLT, ctNumber selects slot and position: 1 is master/1, 2 is protector/1, 3 is
   * master/2 and 4 is protector/2; any other number finds nothing. Without protection it is
   * compared directly with the position. Returns the first matching assigned CT, or null.
   */
  public ICarrierTermNode findCTFromAssignedCTs(int ctNumber, IRadioLinkTermNode rlt) {
    int PORT_ONE = 1;
    int PORT_TWO = 2;

    ICarrierTermNode result = null;
    IEquipmentProtection eqp = rlt.getEquipmentProtection();
    boolean isEQPModeConfigured = (eqp != null);
    List<ICarrierTermNode> ctAssignedCTs = (List<ICarrierTermNode>) rlt.getAssignedCTs();

    if (isEQPModeConfigured) {
      for (ICarrierTermNode ct : ctAssignedCTs) {
        switch (ctNumber) {
          case EQP_LOW_SLOT_MMU_LOW_POS_CT_NUMBER:
            if (ct.getSlotNumber().equals(eqp.getMasterSlotNumber())
                && (ct.getPosition() == PORT_ONE)) {
              result = ct;
              return result;
            }
            break;
          case EQP_HIGH_SLOT_MMU_LOW_POS_CT_NUMBER:
            if (ct.getSlotNumber().equals(eqp.getProtectorSlotNumber())
                && (ct.getPosition() == PORT_ONE)) {
              result = ct;
              return result;
            }
            break;
          case EQP_LOW_SLOT_MMU_HIGH_POS_CT_NUMBER:
            if (ct.getSlotNumber().equals(eqp.getMasterSlotNumber())
                && (ct.getPosition() == PORT_TWO)) {
              result = ct;
              return result;
            }
            break;
          case EQP_HIGH_SLOT_MMU_HIGH_POS_CT_NUMBER:
            if (ct.getSlotNumber().equals(eqp.getProtectorSlotNumber())
                && (ct.getPosition() == PORT_TWO)) {
              result = ct;
              return result;
            }
            break;
          default:
            break;
        }
      }
    } else {
      for (ICarrierTermNode ct : ctAssignedCTs) {
        if (ct.getPosition() == ctNumber) {
          result = ct;
          break;
        }
      }
    }

    return result;
  }

  /**
   * Reverse of findCTFromAssignedCTs: with master slot "3" and protector "4", a CT in slot "4" at
   * position 2 gives 4. Returns -1 when the CT has no father, the father's name is empty, or no
   * protected combination matches. Without protection it returns the CT's position.
   */
  public int getCTNumberOfAssignedCT(ICarrierTermNode ct) {
    int PORT_ONE = 1;
    int PORT_TWO = 2;  

    int ctNum = -1;

    IRadioLinkTermNode rlt = ct.getFatherRLT();
    if (null != rlt && !rlt.toString().isEmpty()) {
      IEquipmentProtection eqp = rlt.getEquipmentProtection();
      boolean isEQPModeConfigured = (eqp != null);

      if (isEQPModeConfigured) {

        String ctSlotNumber = ct.getSlotNumber();
        int ctPosition = ct.getPosition();
        String masterSlotNumber = eqp.getMasterSlotNumber();
        String protectorSlotNumber = eqp.getProtectorSlotNumber();

        if (ctSlotNumber.equals(masterSlotNumber) && (ctPosition == PORT_ONE)) {
          ctNum = EQP_LOW_SLOT_MMU_LOW_POS_CT_NUMBER;
        } else if (ctSlotNumber.equals(protectorSlotNumber) && (ctPosition == PORT_ONE)) {
          ctNum = EQP_HIGH_SLOT_MMU_LOW_POS_CT_NUMBER;
        } else if (ctSlotNumber.equals(masterSlotNumber) && (ctPosition == PORT_TWO)) {
          ctNum = EQP_LOW_SLOT_MMU_HIGH_POS_CT_NUMBER;
        } else if (ctSlotNumber.equals(protectorSlotNumber) && (ctPosition == PORT_TWO)) {
          ctNum = EQP_HIGH_SLOT_MMU_HIGH_POS_CT_NUMBER;
        }

      } else {
        ctNum = ct.getPosition();
      }
    }

    return ctNum;
  }
}
