/*
 * Static helpers answering questions about the port protection table, where each row pairs a
 * primary port (Index) with a protecting port (ProtectionPort2) and records ActivePort and
 * ProtectionMode. Every query first obtains a fresh table proxy through
 * getPortProtectionTableMbean, then walks all rows with a row iterator, reading just the columns
 * it names. When the proxy cannot be created the queries return an empty list, null or an empty
 * string instead of failing. getLanParent is separate: it maps a LAN object to the index of its
 * parent physical port.
 */
package com.ericsson.mlne.im.fa.ethernet_portprotection;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class EPP extends MrBean {
  private static final long serialVersionUID = 2038354400173124504L;
  private static String protectionStr = "com.ericsson.mlne.im.fa.ethernet_portprotection.EPP";
  private static String eppStr = "EPP";
  
  MOID protectionStatusMoid = null;
  
  public EPP(MBeanInfo type) {
    super(type);
  }
  
  /**
   * Lists the port currently carrying traffic for each row: ActivePort 1 selects the Index column
   * and any other value selects ProtectionPort2. Example: a row with Index 3, ProtectionPort2 4
   * and ActivePort 2 adds 4. Duplicates and null ports are skipped, and ports keep the order in
   * which rows are read.
   */
  public static List<Integer> getActiveInterfaceFromTable(){
    List<Integer> primaryList = new ArrayList<Integer>();
    String portIndexAttributeName    = "Index";
    String protectedIndexAttributeName = "ProtectionPort2";
    String ActiveIndexAttributeName = "ActivePort";

    String[] attrsNames = { 
        portIndexAttributeName,
        protectedIndexAttributeName,
        ActiveIndexAttributeName
       };
   
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();
    Integer activeInterface = null;
    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      while (it.hasNext()) {
        // Rows are pulled one at a time; an empty batch is skipped rather than treated as the end,
        // which is decided by hasNext.
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }
        MoAttributeList moList = (MoAttributeList) row[0];
        Integer activePortID = (Integer)moList.getValueSafe(ActiveIndexAttributeName, Integer.class);
        String activePortIndexAttibutename = "ProtectionPort2";
        if(activePortID == 1){
          activePortIndexAttibutename = portIndexAttributeName;
        }
        activeInterface = (Integer) moList.getValueSafe(activePortIndexAttibutename, Integer.class);
        if(activeInterface != null && !primaryList.contains(activeInterface)) {
          primaryList.add(activeInterface);    
        }
      }
   }
    return primaryList;
  }
  
  /**
   * Addresses the single EPP bean with the fixed instance "EPP" under the equipment resource id,
   * reads its EPPTable reference and wraps it in a proxy. The three checked exceptions are logged
   * as warnings and turn into a null result, which every caller tests before iterating.
   */
  private static AxxMBTableMBean getPortProtectionTableMbean(){
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    MOID selectedMoid = new MOID(protectionStr, eppStr,((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
    AxxMBTableMBean portProtectionTable = null;
    try {
        // get port table management bean.
        TableRef portProtectionTableRef = (TableRef) server.getAttribute(selectedMoid, "EPPTable");
        portProtectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(portProtectionTableRef.getMoid(), server);
    } catch (OperationException e) {
      Logger.getLogger().warn(e);
    } catch (MBeanException e) {
      Logger.getLogger().warn(e);
    } catch (ClassNotFoundException e) {
      Logger.getLogger().warn(e);
    }
    return portProtectionTable;
  }
  
  /**
   * Collects the distinct non-null Index values, that is the primary port of each row, in table
   * order.
   */
  public static List<Integer> getPrimaryFromTable() {
    List<Integer> primaryList = new ArrayList<Integer>();
    String portIndexAttributeName    = "Index";

    String[] attrsNames = { 
        portIndexAttributeName};
    
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();
    
    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      Integer primary = null;
      while (it.hasNext()) {
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }

        MoAttributeList moList = (MoAttributeList) row[0];
        primary = (Integer) moList.getValueSafe("Index", Integer.class);
        if(primary != null && !primaryList.contains(primary)) {
          primaryList.add(primary);    
        }
      }
   }
    return primaryList;
  }
  
  /**
   * Works like getPrimaryFromTable but over ProtectionPort2, giving the distinct protecting ports
   * in table order.
   */
  public static List<Integer> getSecondaryFromTable() {
    List<Integer> primaryList = new ArrayList<Integer>();

    String[] attrsNames = { 
        "ProtectionPort2"};
    
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();
    
    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      Integer primary = null;
      while (it.hasNext()) {
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }

        MoAttributeList moList = (MoAttributeList) row[0];
        primary = (Integer) moList.getValueSafe("ProtectionPort2", Integer.class);
        if(primary != null && !primaryList.contains(primary)) {
          primaryList.add(primary);    
        }
      }
   }
    return primaryList;
  }
  
  /**
   * Finds the partner of a port: a primary matched on Index yields that row's ProtectionPort2, and
   * a secondary matched on ProtectionPort2 yields that row's Index. All rows are scanned and a
   * later match overwrites an earlier one; within one row the secondary match is applied last.
   * Example: rows (3,4) and (5,6) give 6 for primary 5 and 3 for secondary 4; no match leaves
   * null.
   */
  public static Integer getValueFromTable(Integer primary, Integer secondary){
    Integer searchValue = null;
    String portIndexAttributeName    = "Index";
    String protectedIndexAttributeName = "ProtectionPort2";
    String[] attrsNames = { 
        portIndexAttributeName,
        protectedIndexAttributeName
       };
   
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();

    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      while (it.hasNext()) {
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }
        MoAttributeList moList = (MoAttributeList) row[0];
        Integer Index = (Integer) moList.getValueSafe("Index", Integer.class);
        Integer ProtectionPort2 = (Integer)moList.getValueSafe("ProtectionPort2", Integer.class);
        if(primary!= null && Index.equals(primary)){
          searchValue = ProtectionPort2;
        }
        if(secondary!= null && ProtectionPort2.equals(secondary)){
          searchValue = Index;
        }
      }
   }
    return searchValue;
  }
  
  /**
   * Looks for the first row where the given port is either the primary or the protecting port and
   * returns its ProtectionMode as text.
   */
  public static String getSwitchModeFromTable(Integer primary){
    String switchModeStr = "";
    String portIndexAttributeName    = "Index";
    String protectedIndexAttributeName = "ProtectionPort2";
    String switchModeStrAttributeName = "ProtectionMode";

    String[] attrsNames = { 
        portIndexAttributeName,
        protectedIndexAttributeName,
        switchModeStrAttributeName
       };
   
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();

    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      while (it.hasNext()) {
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }
        MoAttributeList moList = (MoAttributeList) row[0];
        Integer Index = (Integer) moList.getValueSafe(portIndexAttributeName, Integer.class);
        Integer Protection2 = (Integer)moList.getValueSafe(protectedIndexAttributeName, Integer.class);
        if(Index.equals(primary) || Protection2.equals(primary)){
          Integer switchMode = (Integer)moList.getValueSafe(switchModeStrAttributeName, Integer.class);
          // ProtectionMode 1 maps to "Automatic" and 2 to "Manual"; any other value returns the
          // empty string from the first matching row without looking further.
          if(switchMode.intValue() == 1){
            switchModeStr = "Automatic";
          }else if(switchMode.intValue() == 2){
            switchModeStr ="Manual";
          }          
          return switchModeStr;
        }
      }
   }
    return switchModeStr;
  }
  
  /**
   * Returns the raw ActivePort number of the first row containing the given port on either side,
   * or null when no row matches or the table is unavailable.
   */
  public static Integer getActivePortFromTable(Integer primary){
    Integer activePort = null;
    String portIndexAttributeName    = "Index";
    String protectedIndexAttributeName = "ProtectionPort2";
    String activePortStrAttributeName = "ActivePort";

    String[] attrsNames = { 
        portIndexAttributeName,
        protectedIndexAttributeName,
        activePortStrAttributeName
       };
   
    AxxMBTableMBean portProtectionTable = getPortProtectionTableMbean();

    if(portProtectionTable!= null){
      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      while (it.hasNext()) {
        Object[] row = it.next_n(1);
        if (row.length <= 0) {
            continue;
        }
        MoAttributeList moList = (MoAttributeList) row[0];
        Integer Index = (Integer) moList.getValueSafe(portIndexAttributeName, Integer.class);
        Integer Protection2 = (Integer)moList.getValueSafe(protectedIndexAttributeName, Integer.class);
        if(Index.equals(primary) || Protection2.equals(primary)){
          activePort = (Integer) moList.getValueSafe(activePortStrAttributeName, Integer.class);
          return activePort;
        }
      }
   }
    return activePort;
  }



  /**
   * Resolves the physical Port that is the parent of the given object and returns the index part
   * of its MOID, or an empty string when no such parent is found; ResetSwitchCounterAction parses
   * this index as an integer.
   */
  public static String getLanParent(MOID moid){
  
    MOID lanPhysical = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Port");
    String lanID ="";
    if(lanPhysical != null){
        lanID = MOIDUtil.getIndexPart(lanPhysical);        
    }
    return lanID;   
} 
  
}
