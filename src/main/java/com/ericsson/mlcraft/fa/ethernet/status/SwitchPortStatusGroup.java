/*
 * Builds a switch port status table: seven header labels, then one row per port MOID in the order
 * sortAlphaNumeric leaves them, each filled from management-server lookups. For each port,
 * addFieldInfo follows the SwitchPortsConfigAndStatus reference and reads its connected interface
 * index. It resolves that index to an Interface MBean, replacing a LAN CES server interface with
 * the CES_Server under the same Module. For WAN interfaces it also derives a physical MOID through
 * the SNMP ifStackTable. The status MOID feeds the LAG and role fields, the interface feeds the
 * interface, speed and description fields, and the physical MOID feeds the type field.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SwitchPortStatusGroup extends EthernetAttributeGroup implements IEthernetLang {

  public static final String  CN_MLNE_RADIO_LINK_HOPS    = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops";
  /**
   * Text getFarEndName returns when the far-end terminal is not in contact or its attributes
   * cannot be read.
   */
  private final String        FAREND_NAME_DISCONNECTED   = "No Contact";

  public SwitchPortStatusGroup(String id, MOIDList moids, MBeanContext context) {
    super(id, null, moids, context);
  }

  /**
   * Populates the header fields and one row of fields per switch port
   * 
   * @param fieldInfo
   */
  protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    // With no MOIDs nothing is added at all, not even the header labels.
    if (!moids.isEmpty()) {
      LabelOptions headerOptions = new LabelOptions(true, 2, 1d, null);
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_PORT_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_LAG_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_PORT_ROLE_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_INTERFACE_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_TYPE_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_SPEED_LABEL", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.ETHERNET_DESC", headerOptions));

      sortAlphaNumeric(moids);

      for (int i = 0; i < moids.size(); i++) {
        MOID moid = moids.get(i);
        try {
          // The attribute is cast to AttRef, so a missing reference or a failed read throws here,
          // before any field of this row is added, and the whole row is skipped by the catch
          // below.
          MOID switchPortsConfigAndStatus = ((AttRef) context.getManagementServer().getAttribute(moid, "SwitchPortsConfigAndStatus")).getMoid();
          MOID connectedIf = getConnectedInterface(switchPortsConfigAndStatus);
          // A LAN CES server interface is swapped for the CES_Server child of its parent Module,
          // so the interface, speed and description fields describe the CES server instead.
          if (connectedIf != null && connectedIf.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface")) {
            MOID parent = RelationSearchUtil.getParent(connectedIf, "com.ericsson.mlne.im.common.physical.Module");
            connectedIf = RelationSearchUtil.getChild(parent, "com.ericsson.mlne.im.fa.ces.CES_Server");
          }
          // Null when there is no connected interface, when it is not a WAN interface, or when no
          // physical MBean is found; the type column then shows a blank.
          MOID phyMoid = findPhysicalMoid(connectedIf);

          // Port
          fieldInfo.add(getPortField(moid));
          // LAG
          fieldInfo.add(getLagField(switchPortsConfigAndStatus));
          // Port role
          fieldInfo.add(getPortRoleField(switchPortsConfigAndStatus));
          // Interface
          fieldInfo.add(createInterfaceField(connectedIf));
          // Type
          fieldInfo.add(createTypeField(phyMoid));
          // Speed
          fieldInfo.add(getSpeedField(connectedIf));
          // Description
          fieldInfo.add(createAttributeField(connectedIf, "AliasName", false));

        } catch (Exception e) {
          // A failure after some of the seven fields were added leaves that row short, and the
          // exception is only logged.
          log.error(e);
        }
      }
    }
  }

  /**
   * The physical MOID's Moc attribute becomes the type; a missing physical MOID gives FIELD_SPACE.
   */
  private FieldInfo createTypeField(MOID phyMoid) {
    if (phyMoid == null) {
      return FIELD_SPACE;
    }
    return createAttributeField(phyMoid, "Moc", true);
  }

  /**
   * A port with no connected interface shows FIELD_DISCONNECTED in the interface column, and not
   * an empty cell.
   */
  private FieldInfo createInterfaceField(MOID connectedIf) {
    if (connectedIf == null) {
      return FIELD_DISCONNECTED;
    }
    return createAttributeField(connectedIf, "Label");
  }

  protected boolean isLan(MOID moid) {
    return isLan(Util.getIndex(moid));
  }

  /**
   * An index counts as LAN when StaticSnmpIdxHelper classifies it as either a LAN or a LAN DCN
   * interface index.
   */
  protected boolean isLan(int index) {
    return StaticSnmpIdxHelper.instance().isLanIfIdx(index) || StaticSnmpIdxHelper.instance().isLanDcnIfIdx(index);
  }

  private FieldInfo getPortRoleField(MOID switchPortsConfigAndStatus) {
    return createAttributeField(switchPortsConfigAndStatus, "PortRole", false);
  }

  /**
   * Protected so that subclasses can render the port column differently;
   * SwitchPortStatusOverviewGroup overrides it.
   */
  protected FieldInfo getPortField(MOID moid) {
    return createAttributeField(moid, "Label");
  }

  /**
   * Called with the possibly redirected connected interface, so a CES port reports the
   * CES_Server's Speed.
   */
  private FieldInfo getSpeedField(MOID interfaceMoid) {
    return createAttributeField(interfaceMoid, "Speed", false);
  }

  /**
   * Picks the AMM sources from the physical MOID's object id prefix. "PDH" gives X1 children, and
   * "RL" gives the MMUs behind its packet links. Any other prefix, or a null MOID, gives an empty
   * list and two empty labels.
   */
  private FieldInfo[] getAmmPosAndFarEndField(MOID phyMoid) {
    MOIDList ammSources;
    if (phyMoid == null) {
      ammSources = new MOIDList();
    } else if (phyMoid.getObjectId().getId().startsWith("PDH")) {
      ammSources = getAmmSourcesPdhIme(phyMoid);
    } else if (phyMoid.getObjectId().getId().startsWith("RL")) {
      ammSources = getAmmSourcesRlIme(phyMoid);
    } else {
      ammSources = new MOIDList();
    }
    return getAmmPosAndFarEndField(ammSources);
  }

  /**
   * For each PacketLink child, this queries the Interface MBeans on this resource whose id ends in
   * ":" plus the packet link's index. It collects the MMU parent of each match, so one packet link
   * can contribute several MMUs.
   */
  private MOIDList getAmmSourcesRlIme(MOID phyMoid) {
    MOIDList ammSources = new MOIDList();
    MOIDList packetLinks = RelationSearchUtil.getChildren(phyMoid, "com.ericsson.mlne.im.fa.ethernet_im.PacketLink");
    for (MOID packetLink : packetLinks) {
      MOID rauSearch = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + Util.getIndex(packetLink), context.getResource().getRID());
      MOIDList raus = context.getManagementServer().queryMBeans(rauSearch);
      for (MOID rau : raus) {
        MOID mmu = RelationSearchUtil.getParent(rau, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        ammSources.add(mmu);
      }
    }
    return ammSources;
  }

  private MOIDList getAmmSourcesPdhIme(MOID pdhIme) {
    MOIDList e1List = RelationSearchUtil.getChildren(pdhIme, "com.ericsson.mlne.im.common.interfaces.X1", 3);
    return e1List;
  }

  /**
   * Returns two label fields: the distinct slot numbers of the sources and the far-end names of
   * those slots. The TreeSets keep both sorted and deduplicated. For example, sources in slots 3,
   * 1 and 3 give "1, 3", and getFarEndName runs only twice.
   */
  private FieldInfo[] getAmmPosAndFarEndField(MOIDList ammSource) {
    Set<Integer> slots = new TreeSet<Integer>();
    Set<String> fes = new TreeSet<String>();
    for (MOID x : ammSource) {
      int slot = (int) (StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(x)));
      if (!slots.contains(slot)) {
        slots.add(slot);
        String feName = getFarEndName(slot);
        if (feName != null) {
          fes.add(feName);
        }
      }
    }
    return new FieldInfo[] { createLabelField(setToString(slots)), createLabelField(setToString(fes)) };
  }

  /**
   * First looks for an Interface MBean ending in ":" plus the physical index. Only when none
   * exists does it fall back to the radio link IME named "RL-IME:" plus that index.
   */
  private MOID findPhysicalMoid(MOID interfaceMoid) {
    int phyIndex = findPhysicalIndex(interfaceMoid);
    if (phyIndex == 0) {
      return null;
    }

    MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + phyIndex, context.getResource().getRID());
    MOIDList m = context.getManagementServer().queryMBeans(searchMoid);

    if (m != null && m.size() > 0) {
      return m.get(0);
    }

    // Radio link IME
    searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:" + phyIndex, context.getResource().getRID());
    m = context.getManagementServer().queryMBeans(searchMoid);

    return m.size() > 0 ? m.get(0) : null;
  }

  /**
   * Returns 0 to mean no physical layer: a null interface, a non-WAN index, or an empty stack
   * table.
   */
  private int findPhysicalIndex(MOID connectedIf) {
    if (connectedIf == null) {
      return 0;
    }
    Integer ifIndex = Util.getIndex(connectedIf);

    // return right away if not a WAN interface
    if (!StaticSnmpIdxHelper.instance().isWanIfIdx(ifIndex)) {
      return 0;
    }

    // to get the right phy index, go through the ifStackTable, and find the
    // correct phy layer
    SnmpResource res = (SnmpResource) context.getResource();
    SnmpAdapter adapter = res.getAdapter();
    SnmpTable stackTable = adapter.getIndexTable("ifStackEntry", ifIndex.toString(), context);

    if (stackTable.getRowCount() <= 0) {
      return 0;
    }
    // The first cell holds a dotted double index, and the part after the first dot is the lower
    // layer; "12.34" yields 34. A non-numeric remainder throws NumberFormatException up to
    // addFieldInfo.
    String doubleIndex = ((String) stackTable.getValueAt(0, 0));
    return Integer.parseInt(doubleIndex.substring(doubleIndex.indexOf('.') + 1));
  }

  /**
   * A failed read of ConnectedInterfaceIndex is logged and treated as 0, and index 0 yields null.
   * Otherwise the first Interface MBean matching "*:" plus the index is returned; for example,
   * index 5 searches "*:5".
   */
  private MOID getConnectedInterface(MOID switchPortsConfigAndStatus) {
    Integer index;
    try {
      index = (Integer) context.getManagementServer().getAttribute(switchPortsConfigAndStatus, "ConnectedInterfaceIndex");
    } catch (Exception e) {
      log.error(e);
      index = 0;
    }

    MOID iface = null;
    if (index != 0) {
      MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + index, context.getResource().getRID());
      MOIDList results = context.getManagementServer().queryMBeans(searchMoid);
      iface = (results.size() == 0 ? null : results.get(0));
    }
    return iface;
  }

  /**
   * The cell shows "usage label, LagName" only when LagUsage has value 2 or 3. A null status MOID,
   * any other value, or a read failure gives an empty label.
   */
  private FieldInfo getLagField(MOID switchPortsConfigAndStatus) {
    StringBuilder lag = new StringBuilder();
    try {
      if (null != switchPortsConfigAndStatus) {
        AxxEnum lagUsage = (AxxEnum) context.getManagementServer().getAttribute(switchPortsConfigAndStatus, "LagUsage");
        if (lagUsage != null && (lagUsage.value() == 2 || lagUsage.value() == 3)) {
          lag.append(lagUsage.getLabel());
          lag.append(", ");
          lag.append(context.getManagementServer().getAttribute(switchPortsConfigAndStatus, "LagName"));
        }
      }
    } catch (OperationException e) {
      log.error(e);
    } catch (MBeanException e) {
      log.error(e);
    }
    return createLabelField(lag.toString());
  }

  /**
   * Walks from the slot's MBean to its MMU child, then to the terminal, the hop above it and the
   * far-end terminal under the hop. The far end's TnName is used only while InContact is true. A
   * slot with no MMU returns null and so adds no name.
   */
  private String getFarEndName(int slot) {
    MOID slotSearch = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(slot), context.getResource().getRID());
    MOIDList result = context.getManagementServer().queryMBeans(slotSearch);
    MOID slotMoid = result.get(0);

    MOID mmuMoid = RelationSearchUtil.getChild(slotMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 1);
    if (mmuMoid == null) {
      return null;
    }

    MOID terminalMOID = RelationSearchUtil.getTerminal(mmuMoid);
    MOID hopMoid = RelationSearchUtil.getParent(terminalMOID, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
    String termSysName;

    try {
      MOID hop = RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 2);
      Boolean conn = ((Boolean) context.getManagementServer().getAttribute(hop, "InContact"));
      if (conn != null && conn == true) {
        termSysName = ((String) context.getManagementServer().getAttribute(hop, "TnName"));
      } else {
        termSysName = FAREND_NAME_DISCONNECTED;
      }
    } catch (OperationException e) {
      log.error(e);
      termSysName = FAREND_NAME_DISCONNECTED;
    } catch (MBeanException e) {
      log.error(e);
      termSysName = FAREND_NAME_DISCONNECTED;
    }
    return termSysName;
  }

  /**
   * Joins the elements in iteration order with ", "; an empty set gives "" and {1, 3} gives "1,
   * 3".
   */
  private String setToString(Set<?> set) {
    StringBuilder sb = new StringBuilder();
    for (Object o : set) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(o);
    }
    return sb.toString();
  }
}
