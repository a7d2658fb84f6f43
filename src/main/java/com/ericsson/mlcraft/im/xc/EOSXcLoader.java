/*
 * Keeps the EOS (VCAT) cross-connect MBeans of one layer and slot in step with the device's SNMP
 * tables, and creates new VC cross-connections. query reads the VCAT config table and keeps the
 * rows whose egress VCG ifIndex equals the requested slot. It then adds or removes EOS_XC MBeans
 * to match, removes every CrossConnection MBean of the layer, and rebuilds the links from the
 * device's cross-connect table. Rows of type 2 become XC references, and rows of type 4 lead to
 * SNCP protection. createXC adds a row through SNMP row status (create-and-wait, then active),
 * fills in its MBean and can also add SNCP protection. Layers 1, 2 and 3 select the VC12, VC3 and
 * VC4 tables and classes throughout.
 */
package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.query.QueryPath;

import org.apache.commons.collections4.CollectionUtils;

public class EOSXcLoader extends AbstractXcLoader {

    /**
     * Create an instance of this class.
     * 
     * @param context the mbean context.
     */
    public EOSXcLoader(MBeanContext context) {
        super(context);
    }
    
    
  @Override
  public AxxIterator<?> query(String[] select, IWhere where) {
    AxxIterator<?> result = EmptyIterator.getInstance();
    // Both values come from the where list and are 0 when absent; a layer of 0 reaches the default
    // branch and yields an empty result.
    int layer = getLayer(where);
    int slot = getSlot(where);
    String preffix = null;
    String wanXcClassName = null;
    String xcClassName = null;
    
    // The layer picks the VCAT table prefix, the EOS class whose MBeans are reconciled, and the
    // cross-connection class that is rebuilt.
    switch (layer) {
    case 1:
      preffix = "xfVcatVc12";
      wanXcClassName = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC12";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12";
      break;
    case 2:
      preffix = "xfVcatVc3";
      wanXcClassName = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC3"; 
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc3";
      break;
    case 3:
      preffix = "xfVcatVc4";
      wanXcClassName = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC4";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc4";
      break;
    default:
      log.error(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG"));
      // The empty iterator is returned before any SNMP access or MBean change.
      return result;
    }
    
    String vcgConfigTableName = preffix + "ConfigTable";
    String vcgIndexColumnName = preffix + "TtpConfigVcgIfIndexEgress";
    String[] dataColumns = new String[1]; 
    dataColumns[0] = vcgIndexColumnName;
    // Only one column is fetched: the egress VCG ifIndex, which is compared against the slot
    // below.
    SnmpTableIterator iter = ((SnmpResource) getContext().getResource()).getAdapter().getSnmpTableIterator(vcgConfigTableName, dataColumns, null);
    MOIDList wanXcList = new MOIDList();
    // Reads the table five rows at a time until next_n_table returns null.
    for(SnmpTable table = iter.next_n_table(5); table != null; table = iter.next_n_table(5)){
      SnmpTable indexTable = table.getIndexTable();
      for(int i = 0; i < table.getRowCount(); i++){
       String wanXcIndex = (String) indexTable.getValueAt(i, 0);
       int vcg_index = ((Integer)table.getValueAt(i, 0)).intValue();
       // Only rows pointing at the requested slot become EOS MOIDs; with slot 3, a row whose
       // egress ifIndex is 3 is kept and a row with 4 is skipped.
       if(slot == vcg_index){
         // The instance part is the chopped class name, ':' and the row's index string, the same
         // form used later for cross-connection MOIDs.
         wanXcList.add(new MOID(wanXcClassName, chopString(wanXcClassName, '.') + ':' + wanXcIndex, getContext().getResource().getRID()));
       }
      }
    }
    
    // remove instances
    MOID pattern = new MOID(wanXcClassName, null, getContext().getResource().getRID());
    // All EOS MBeans of this class already held in the container database, found with a
    // null-instance pattern.
    MOIDList existing = getContext().getResource().getContainerDB().find(pattern, (QueryPath) null);
    // Stale objects are those in the database but no longer reported by the device for this slot;
    // they are removed before new ones are created.
    Collection<?> toRemove = CollectionUtils.subtract(existing, wanXcList);     
        
    remove(getContext().getResource(), toRemove);
    
    Collection<?> toAdd = CollectionUtils.subtract(wanXcList, existing);
    // After these steps, existing mirrors the device: database {a,b} and device {b,c} remove a,
    // create c and leave existing as {b,c}.
    existing.removeAll(toRemove);
    existing.addAll(toAdd);
    createMBeans(getContext().getResource(), XCFabric.XCFABRIC, toAdd);
    
    //get list of all EOS cross connections    
    pattern = new MOID(xcClassName, null, getContext().getResource().getRID());
    // The pattern covers the whole cross-connection class of this layer, and all of them are
    // removed; the connected ones are rebuilt below from SNMP.
    MOIDList existingXc = getContext().getResource().getContainerDB().find(pattern, (QueryPath) null);
    // remove them
    remove(getContext().getResource(), existingXc);
    
    if(!existing.isEmpty()){
         
    // Keyed by the VCG index from MOIDHelper, holding only EOS objects whose SinkCcIndex is
    // non-zero.
    Map<Integer, MOID> WanXcMap = findCrossConnectedVcg(existing);
    Collection<?> unconnectedVcg = CollectionUtils.subtract(existing, WanXcMap.keySet());
    // Clears the XC reference of each object in unconnectedVcg; a failed set is logged as a
    // warning and the loop continues.
    for (Iterator<?> it = unconnectedVcg.iterator(); it.hasNext();) {
      MOID eosXcMoid = (MOID) it.next();
      Attribute xcNullAttribute = new Attribute("XC", (MOID) null);
      try {
        getContext().getManagementServer().setAttribute(eosXcMoid, xcNullAttribute);
      } catch (OperationException e) {        
        Logger.getLogger().warn(e);
      } catch (MBeanException e) {
        Logger.getLogger().warn(e);
      }      
    }
    
    if(!WanXcMap.isEmpty()){
      
    // Rows of type 2 give the main VCG-to-cross-connection pairs; those cross-connection MOIDs are
    // created as MBeans before any VCG refers to them.
    Map<MOID, MOID> vcgToXcMap = buildVcgToXcMapping(WanXcMap, layer, 2);
    Collection<MOID> xcMoids = vcgToXcMap.values();
    createMBeans(getContext().getResource(), XCFabric.XCFABRIC, xcMoids);
    Set<MOID> vcgSet = vcgToXcMap.keySet();
    // Points each VCG's XC attribute at its rebuilt cross-connection, logging and skipping
    // failures.
    for (Iterator<?> it = vcgSet.iterator(); it.hasNext();) {
     MOID vcgMoid = (MOID) it.next();
     MOID xcMoid = vcgToXcMap.get(vcgMoid);
     Attribute xcAttribute = new Attribute("XC", xcMoid);
      try {
        getContext().getManagementServer().setAttribute(vcgMoid, xcAttribute);
      } catch (OperationException e) {        
        Logger.getLogger().warn(e);
      } catch (MBeanException e) {
        Logger.getLogger().warn(e);
      }      
    }
    
    // Rows of type 4 are mapped the same way and drive SNCP creation for the VCG's type-2
    // cross-connection.
    Map<MOID, MOID> vcgToXcMapProt = buildVcgToXcMapping(WanXcMap, layer, 4);    
    if(!vcgToXcMapProt.isEmpty()){
    vcgSet = vcgToXcMapProt.keySet();
    for (Iterator<?> it = vcgSet.iterator(); it.hasNext();) {
      MOID vcgMoid = (MOID) it.next();
      MOID xcMoid = vcgToXcMapProt.get(vcgMoid);
      int vcgIfIndex = Util.getIndex(vcgMoid);
      String xcIndexString = Util.getIndexString(xcMoid);
      // Cross-connection indexes have the form next.low.high, so "7.12.40" gives low 12 and high
      // 40.
      String[] indexData = xcIndexString.split("\\.");
      Integer lowIndex = Integer.parseInt(indexData[1]);
      Integer highIndex = Integer.parseInt(indexData[2]);
      MOID xcMoidProvisioned = vcgToXcMap.get(vcgMoid);
      String xcIndexStringProvisioned = Util.getIndexString(xcMoidProvisioned);
      String[] indexDataProvisioned = xcIndexStringProvisioned.split("\\.");
      Integer lowIndexProvisioned = Integer.parseInt(indexDataProvisioned[1]);
      Integer highIndexProvisioned = Integer.parseInt(indexDataProvisioned[2]);
      MOID sncpMoid = null;      
      // The end that is not the VCG decides the pair passed to readSNCP. For VCG 12 with type-2
      // row "3.12.40" and type-4 row "8.12.41", the call is readSNCP(40, 41). A VCG that matches
      // neither end gets no SNCP.
      if (vcgIfIndex == lowIndex.intValue()) {        
        sncpMoid = readSNCP(highIndexProvisioned, highIndex);        
      }else if(vcgIfIndex == highIndex.intValue()){
        sncpMoid = readSNCP(lowIndexProvisioned, lowIndex);
      }      
      if(sncpMoid != null){
      // The protection is attached to the type-2 (provisioned) cross-connection with role b.
      createSNCPMBean(xcMoidProvisioned, sncpMoid, "sdh_sncp_role_b");  
      }
    }
  }
  }
  }
    
    // Returns the reconciled EOS MOIDs, whether or not any linking took place.
    AxxIteratorWrapper wrapper = new AxxIteratorWrapper(existing.iterator());
    return wrapper;
  }
  
  
  /**
   * Reads SinkCcIndex of each EOS object and keeps those with a non-zero value, keyed by their
   * index as an int. Read failures are logged and the object is left out. Two objects with the
   * same index keep only the later one.
   */
  protected Map<Integer, MOID> findCrossConnectedVcg(Collection<?> existingVcg){  
    Map<Integer, MOID> WanXcMap = new HashMap<Integer, MOID>();
       
    for (Iterator<?> it = existingVcg.iterator(); it.hasNext();) {
     MOID eosXcMoid = (MOID) it.next();     
     
     try {
       int xcIndex = ((Integer)getContext().getManagementServer().getAttribute(eosXcMoid, "SinkCcIndex")).intValue();     
       if(xcIndex!=0){     
           WanXcMap.put(  (int) MOIDHelper.Instance().getIdx(eosXcMoid),  eosXcMoid);
        }
       
      } catch (OperationException e) {        
        Logger.getLogger().warn(e);
      } catch (MBeanException e) {
        Logger.getLogger().warn(e);
      }      
    
    }
    return WanXcMap;
  }
  
  /**
   * Scans the layer's cross-connect table. For each row it looks up the low end and then the high
   * end of the index in vcgMap, which needs Integer keys. A row is kept when its CcType equals
   * XcType. A later matching row for the same VCG overwrites an earlier one, and an unknown layer
   * gives an empty map.
   */
  protected Map<MOID, MOID> buildVcgToXcMapping(Map<?, ?> vcgMap, int Layer, int XcType){
    String xcTableName = null;
    String xcClassName;
    Map<MOID, MOID> VcgToXcMap = new HashMap<MOID, MOID>();    
    String[] dataColumns;
    String preffix = null;
    
    switch (Layer) {
    case 1:
      preffix = "xfVc12";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12";
      break;
    case 2:
      preffix = "xfVc3"; 
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc3";
      break;
    case 3:
      preffix = "xfVc4";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc4";
      break;
    default:
      log.error(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG"));
      return VcgToXcMap;
    }
    
    xcTableName = preffix + "CcCrossConnectTable";
    // Both row status and type are fetched, but only the type column is read below.
    dataColumns = new String[] {preffix + "CcCcRowStatus", preffix + "CcCcType"};
    
    SnmpTableIterator iter = ((SnmpResource) getContext().getResource()).getAdapter().getSnmpTableIterator(xcTableName, dataColumns, null);
    for(SnmpTable table = iter.next_n_table(5); table != null; table = iter.next_n_table(5)){
      SnmpTable indexTable = table.getIndexTable();
      for(int i = 0; i < table.getRowCount(); i++){
       String xcIndex = (String) indexTable.getValueAt(i, 0);
       String[] indexData = xcIndex.split("\\.");
       // Index parts 1 and 2 are the two ends; part 0, the cross-connection number, plays no part
       // in the match.
       Integer LowIndex = Integer.parseInt(indexData[1]);
       Integer HighIndex = Integer.parseInt(indexData[2]);
       MOID vcgMoid = null;
       if(vcgMap.containsKey(LowIndex)){         
          vcgMoid = (MOID)vcgMap.get(LowIndex);
       }else if(vcgMap.containsKey(HighIndex)){
          vcgMoid = (MOID)vcgMap.get(HighIndex);
       }
       if(vcgMoid != null){
        Integer crossConnectionType = (Integer) table.getValueAt(i, dataColumns[1]);           
           // For example, with XcType 2, a type-4 row touching a known VCG is ignored.
           if(crossConnectionType.intValue() == XcType){
               VcgToXcMap.put(vcgMoid, new MOID(xcClassName, chopString(xcClassName, '.') + ':' + xcIndex, getContext().getResource().getRID())  );  
        }          
       }
      }
    }
    
    return VcgToXcMap;   
  }
  
  /**
   * Creates one cross-connection between TPoints A and B on the layer given in attributes. It
   * throws IllegalArgumentException for an unknown layer, a next index of 0, or a missing end. It
   * returns null when the device refuses creation, otherwise the new MOID, even if later steps
   * fail.
   */
  public MOID createXC(AttributeList attributes) throws IllegalArgumentException {
    int layer = ((AxxEnum) attributes.getAttribute("Layer").getValue()).value();    
    String preffix = null;
    // Every case that does not throw overwrites this default.
    String xcClassName = "com.ericsson.mlcraft.im.xc.PPCrossConnect";
    switch (layer) {
    case 1:
      preffix = "xfVc12";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12";
      break;
    case 2:
      preffix = "xfVc3"; 
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc3";
      break;
    case 3:
      preffix = "xfVc4";
      xcClassName = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc4";
      break;
    default:
      throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG"));
    }
    String xcIndexNextOid = preffix + "CcCcIndexNext";
    // The device's next free index becomes the first index part; 0 means none is available.
    int xcIndexNext =  ((Integer)((SnmpResource) getContext().getResource()).getAdapter().getAttribute(xcIndexNextOid, null)).intValue();
    if(xcIndexNext == 0){
      throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_NEXT_INDEX_ERR_MSG"));
    }
    MOID tpA = ((TPointInfo) attributes.getAttribute("A").getValue()).getMOID();
    MOID tpB = ((TPointInfo) attributes.getAttribute("B").getValue()).getMOID();
    if(tpA == null || tpB == null) {
      throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_AB_UNSPECIFIED_ERR_MSG"));
    }
    // The ends are ordered so the lower index comes first: A=40 and B=12 give low 12, high 40,
    // lowHighChanged true, and xcIndex "n.12.40".
    int lowIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(tpA));
    int highIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(tpB));
    boolean lowHighChanged = false;
    if(highIndex < lowIndex){
      int tmp = highIndex;
      highIndex = lowIndex;
      lowIndex = tmp;
      lowHighChanged = true;
    }
    String xcIndex = Integer.toString(xcIndexNext) + "." + Integer.toString(lowIndex) + "." + Integer.toString(highIndex); 
    
    // set row status for cross connect to create and wait
    String xcRowStatusOid = preffix.concat("CcCcRowStatus")
            .concat(".")
            .concat(xcIndex);
    
    // Row status 5 requests create-and-wait; any echoed value other than 5 ends here with null and
    // no MBean.
    int result = ((Integer)((SnmpResource) getContext().getResource()).getAdapter().setAttribute(xcRowStatusOid, Integer.valueOf(5), null)).intValue();
    if(result == 5){
      
      // create an MOID 
      MOID xcMoid = new MOID(xcClassName, chopString(xcClassName, '.') + ":" +xcIndex, getContext().getResource().getRID());
     
      MOIDList listToAdd = new MOIDList();
      listToAdd.add(xcMoid);
      createMBeans(getContext().getResource(), XCFabric.XCFABRIC, listToAdd);
      AxxEnum directionValueLow = null;
      AxxEnum directionValueHigh = null;
      // When both ends are the same interface, the two ends get different direction values (2 low,
      // 1 high); otherwise both get 3.
      if(lowIndex == highIndex){
        directionValueLow = new AxxEnum(2, "SXU_XC_DIRECTION");
        directionValueHigh = new AxxEnum(1, "SXU_XC_DIRECTION");
      }else{
        directionValueLow = new AxxEnum(3, "SXU_XC_DIRECTION");
        directionValueHigh = new AxxEnum(3, "SXU_XC_DIRECTION");
      }
      Attribute dirType = new Attribute("HighIfDirType", directionValueHigh);
      try {
        getContext().getManagementServer().setAttribute(xcMoid, dirType);
      } catch (MBeanException e) {
       Logger.getLogger().warn(e);
       log.error("Was unable to set High Direction");
      }
      dirType = new Attribute("LowIfDirType", directionValueLow);
      try {
        getContext().getManagementServer().setAttribute(xcMoid, dirType);
      } catch (MBeanException e) {
       Logger.getLogger().warn(e);
       log.error("Was unable to set Low Direction");
      } 
      // Type 2 is the same cross-connection type that query treats as the main, non-protection
      // one.
      AxxEnum xcType = new AxxEnum(2, "SXU_XC_TYPES");
      Attribute provisionType = new Attribute("Type", xcType);
      try {
        getContext().getManagementServer().setAttribute(xcMoid, provisionType);
      } catch (MBeanException e) {
       Logger.getLogger().warn(e);
       log.error("Was unable to set Type attribute for " + xcMoid);
      }      
      
      Attribute name = attributes.getAttribute("Description");
      if (name == null) {
        // A missing description is stored as an empty string, so the attribute is always written.
        name = new Attribute("Description", new String(""));
      }
      try {
        getContext().getManagementServer().setAttribute(xcMoid, name);
      } catch (MBeanException e) {
        Logger.getLogger().warn(e);
        log.error("Was unable to set Description attribute");
      }
      // Row status 1 activates the row. If this fails, the MBean created above stays in place and
      // the MOID is returned without protection.
      result = ((Integer)((SnmpResource) getContext().getResource()).getAdapter().setAttribute(xcRowStatusOid, Integer.valueOf(1), null)).intValue();
      if(result != 1){
        log.error("Was unable to activate cross connection " + xcMoid);
        return xcMoid;
      }
      
      // Create Protection Group
      
      Attribute attrProtB = attributes.getAttribute("BProt");
      // Protection is created only when a non-empty "BProt" end is given.
      if(attrProtB != null){
      TPointInfo protBInfo = (TPointInfo)attrProtB.getValue(); 
      if(!protBInfo.isEmpty()){      
          MOID moidProt = protBInfo.getMOID();
          int protIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(moidProt));
          
          // The nominal index is B's original index: highIndex unless the ends were swapped. In
          // the A=40, B=12 example it is lowIndex, 12.
          int nominalIndex = highIndex;
          String sncpRole = "sdh_sncp_role_b";
          if(lowHighChanged){
            nominalIndex = lowIndex;
          }
          MOID protectionMoid =  createSNCP(nominalIndex,protIndex);
          if(protectionMoid!=null){
            createSNCPMBean(xcMoid, protectionMoid, sncpRole);
          }
      }
    }
      return xcMoid;
    }else{
      return null;
    }
  }
  
  /**
   * Reads "Layer" from where, which must be an AttributeList. An AxxEnum gives its value, an
   * Integer its int value, and anything else, including absence, gives 0.
   */
  protected int getLayer(IWhere where){   
    Object layerObj = ((AttributeList) where).getValue("Layer");         
    int layer = 0;
    if(layerObj instanceof AxxEnum){ 
      layer = new Integer(((AxxEnum)layerObj).value());      
    }else if(layerObj instanceof Integer){
      layer = ((Integer) layerObj).intValue();
    }    
    return layer;
  }

  /**
   * Same rules as getLayer, applied to "Slot"; 0 never equals a VCG ifIndex stored as 0 unless the
   * device reports one.
   */
  protected int getSlot(IWhere where){   
    Object SlotObj = ((AttributeList) where).getValue("Slot");
   
    int slot = 0;
    if(SlotObj instanceof AxxEnum){ 
      slot = new Integer(((AxxEnum)SlotObj).value());      
    }else if(SlotObj instanceof Integer){
      slot = ((Integer) SlotObj).intValue();
    }    
    return slot;
  }
  
	
	
    /**
     * Creates the SNCP group for the two ifIndexes and, when that succeeds, attaches it to xcMoid
     * with role b; returns null when no group was created.
     */
    public MOID createSNCP(MOID xcMoid, long NominalIfIndex, long RedundantIfIndex) {
    	
    	MOID sncpMoid =  createSNCP(NominalIfIndex,RedundantIfIndex);
	     if(sncpMoid!=null){
	          createSNCPMBean(xcMoid, sncpMoid, "sdh_sncp_role_b");
	        }
	    
		return sncpMoid;
}
   
  }
