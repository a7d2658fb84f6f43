package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.table.Comparators;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Abstract implementation of a module class object (Slot excluded).
 */

public abstract class Module extends MrBean implements IMC {

  private static final long serialVersionUID = 4000572928685420413L;

  protected static Logger log = Logger.getLogger();
  

  private static final String ATTR_MOC = "Moc";

  private static final String ATTR_RESERVED_MOC = "ReservedMoc";

  private static final String ATTR_MOI = "Moi";

  private static final String ATTR_SLOT_STATUS = "Status";
  private static final String ATTR_HARDWARE_REVISION = "HardwareRevision";
  
  private final String CONSTRAINT_ENABLE_STAUTS = "ENABLE_STATUS_F";
  private final static int LOOPS_DISABLE = 2;
  private final static int LOOPS_ENABLE = 1;
  
  private final String LOOPS_TABLE = "LoopsTable";
  
  // Keep list of X1 indexes ready through getX1Indexes().
  private MOIDList x1IndexList = null;  

  // Keep MOID for the equipment status object
  MOID equipmentStatusMoid = null;
  
  
  
  /**
   * Return the type of the module.
   * 
   * @return the type of the module
   */
  public abstract AxxEnum getType();

  /**
   * Constructor, that initialises this module bean
   * 
   * @param info
   *          static configuration data
   * 
   */
  public Module(MBeanInfo info) {
    super(info);
  }

  
  /**
   * Returns the SFP type of the given sub slot.
   * If no SFP is present, the string "SFP Unknown" is returned.
   * 
   * @param subSlotIndex index of the sub slot
   * @return String The SFP type
   */
  protected String getSfpType(int subSlotIndex) {
	  
		MLNE_PhysInfo physInfo = null;	
		List<MLNE_PhysInfo> physInfoList = null;
		String sfpMoc = "SFP Unknown";
		
		// The SFP is looked up in the entity cache under the key "<module moi>.<subSlotIndex>".
		// Without cached info for this module the default label is returned.
		final MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(moid.getResourceId());
		
	    physInfo = entityCache.getPhysInfo(this.getIndex());
	    
	    if (physInfo != null) {
	   
			physInfoList = entityCache.getPhysInfo(physInfo.getMoi() + "." + Integer.toString(subSlotIndex));
      
			if (!physInfoList.isEmpty()) {
				final Iterator<MLNE_PhysInfo> itr = physInfoList.iterator();
				while (itr.hasNext()) {
					final MLNE_PhysInfo info = itr.next();
					// The last entry with physical class 9 and a moc starting with "SFP" wins. If
					// none matches, "SFP Unknown" is returned.
					if (info.getPhyClass() == 9
							&& info.getMoc().startsWith("SFP")) {
						sfpMoc = info.getMoc();
	    			}
	      		}
	    	}
	    }
		return sfpMoc;
  }
  
	/**
	 * Returns EEM AppLauncher base URL for this unit. 
	 * @return EEM AppLauncher base URL
	 */
	public String getEemLaunchBaseURL() {
		return MLTN_EEMLaunchHelper.instance((SnmpResource)resource).getURLBase(moid);
	}

  /**
   * Get SystemType of the NE this unit belongs to.
   *
   * @return AxxEnum of SystemType.
   */
  public AxxEnum getSystemType() {
      // Find NE for unit and card.
      MOID neMoid = IMUtil.getInstance().getNe(moid);
      AxxEnum systemType = (AxxEnum) getAttribute(neMoid, "SystemType");

      return systemType;
  }


  public Boolean getNotificationsEnabled() {
	Integer notification = (Integer) (resource.getAttribute(moid, "Notifications"));
    // Only 1 means enabled. Null or any other value reads as disabled.
    return (notification != null && notification.intValue() == 1 ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setNotificationsEnabled(Boolean enabled) {
    // Enabled is written as 1 and disabled as 2. A null argument throws NullPointerException.
    resource.setAttribute(moid, "Notifications", (enabled.booleanValue() ? 1 : 2));
  }

  public String getHardwareRevision() {
	 return (String) (resource.getAttribute(moid, ATTR_HARDWARE_REVISION));
   }

  public AxxEnum getMostSevereAlarm() {
 		return mostSevereAlarmOf(moid);
 	}

  /**
   * Gets the most severe alarm affecting a real object from historic logging. 
   * @param realMoid real moid
   * @return Most severe alarm 
   */
  public AxxEnum getMostSevereAlarmFromLog(MOID realMoid) {
	  return mostSevereAlarmOf(realMoid);
  }

  private AxxEnum mostSevereAlarmOf(MOID source) {
 		try {
 			// The moid text is inserted into the filter inside quotes as it stands, so a quote in
 			// the moid would break parsing and end in the error branch.
 			NotExprFilter filter = new NotExprFilter("Source='" + source.toString() + "'");
 			Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(filter);
 			// With no matching alarm the result is 5, and a filter parse error gives 6.
 			return sev != null? new AxxEnum(sev.value(), "MLCRAFT_SEVERITY") : new AxxEnum(5, "MLCRAFT_SEVERITY");
 		} catch (ParseException e) {
 			log.error(e);
 			return new AxxEnum(6, "MLCRAFT_SEVERITY");
 		}
 	}
  
  
  
  /**
   * Get the attribute UnitInRepair
   *
   * @return Boolean isUnitInRepair
   */


  public Boolean getUnitInRepair() 
  {
    Boolean retVal = new Boolean(false);

    // These two classes are never reported as in repair, and no relation lookup is made for them.
    if(context.getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE"))
    {
    	return retVal;
    }
    else if(context.getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.barebone.npu.RMM"))
    {
    	return retVal;
    }

    
    String[] toClass={"com.ericsson.mlne.im.common.physical.Slot"};    	
    RelationResult[] result;

    try 
    {
     		// The parent Slot is searched for up to depth 2, and only a unique match is used. Zero
     		// or several matches leave the result false.
     		result  = context.getRelationService().getReferencedMBeans("AXXRelation", 
     				"child", moid, "parent", toClass, 2);

    		if (result.length == 1) 
    		{
    			MOID slotMoid = result[0].getMOID();

    			AxxEnum slotStatus = (AxxEnum) getAttribute(slotMoid, ATTR_SLOT_STATUS);

    			// A slot status of 4 or 7 means in repair.
    			if (slotStatus.value() == 4 || 
    					slotStatus.value() == 7)
    			{
    				retVal = new Boolean (true);
    			}
    		}
    } 
    catch (ClassCastException e) 
    {
    	log.debug(e);
    } 
    catch (RelationNotFoundException e) 
    {
    	Logger.getLogger().warn(e);
    } 
    catch (OperationException e) 
    {
    	Logger.getLogger().warn(e);
    }

    return retVal;
  }

  
  
  /**
   * Supports disabling of the GUI editing of attributes
   * when the unit is in repair
   * 
   * @param attributes the list of attributes to be updated
   * @throws MBeanException if the calling of the MBean has problems
   * @throws OperationException if setting the Attributes has problems
   * @return a list containing  the new a attribute values.
   */
  @Override
  public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException 
  {
	  // While in repair the change is refused with a dialog and null is returned, so callers must
	  // handle a null result. Subclasses can allow the change by overriding
	  // isSupportSetAttributesInRepair.
	  if (getUnitInRepair() && !isSupportSetAttributesInRepair())
	  {
		  TranslationManager tm = TranslationManager.getInstance();
		  Dialog.showDialog(tm.getString("$MLCraftCommon.BOARD_IN_REPAIR_ERROR"));
		  return null;
	  }
	  return super.setAttributes(attributes);
  }
  
  /**
   * This method must be overridden in subclass if the attributes
   * of this module can be set regardless the unit is in repair
   * @return the flag if attributes can be set if unit is in repair
   */
  protected boolean isSupportSetAttributesInRepair()
  {
	  return false;
  }
  

  /**
   * Returns a AxxEnum severity representing the highest 
   * severity based on Equipment Status values of InRepair, HighTemperature, HardwareError, 
   * WrongSoftware, Inaccessible, UnsupportedUnitType, WrongPosition,
   * IncompatibeUnits, WrongNPUSoftware and BrPressed.
   *
   * @return AxxEnum representing the most severe XF severity in status list.
   */
  public AxxEnum getEquipmentStatusSummary() 
  {
  	int highSev = 0;
    AxxEnum ae = (AxxEnum)getAttribute("ModuleSeverity");
    // A ModuleSeverity of 0 skips the status reads and returns XF severity 1.
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }
    String[] stsList = new String[] {
        "InRepair",
        "HighTemperature", "HardwareError", "WrongSoftware", "Inaccessible", "UnsupportedUnitType", "WrongPosition",
        "IncompatibeUnits", "WrongNPUSoftware", "BrPressed" };
    
    try 
    { 

      final MOID stsMoid = (MOID)validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
      
      final AttributeList stsAttrList = context.getManagementServer().getAttributes(stsMoid, stsList);

      // Pick the highest severity of all statuses
      int val = 0;  
      // The highest XF value among the ten statuses wins. If a read fails, the result stays at
      // whatever was found before the failure, starting from 0.
      for (int i=0; i<stsList.length; i++)
      {
        val = ((AxxEnum)stsAttrList.getValue(stsList[i])).value();
        if (val > highSev) 
        { 
          highSev = val;
        }
      }  
    } 
    catch (MBeanException e) { log.error(e); } 
    catch (OperationException e) { log.error(e); } 
    
    return new AxxEnum(highSev, "XF_SEVERITY");
  }

  /**
   * Returns a AxxEnum severity representing the most severe alarm from the
   * alarm log for the probable causes mapped from the Equipment Status values
   * InRepair, HighTemperature, HardwareError, WrongSoftware, Inaccessible,
   * UnsupportedUnitType, WrongPosition, IncompatibeUnits, WrongNPUSoftware and BrPressed.
   *
   * @param realMoid real moid uses for getting alarm info from log
   * @return AxxEnum representing the most severe MLCraft severity found.
   */
  public AxxEnum getEquipmentStatusSummaryFromLog(MOID realMoid) 
  {
    AxxEnum ae = (AxxEnum)getAttribute("ModuleSeverity");
    if (ae.value() == 0)
    {
      return new AxxEnum(0, "MLCRAFT_SEVERITY");
    }
    String[] stsList = new String[] {
        "InRepair",
        "HighTemperature", "HardwareError", "WrongSoftware", "Inaccessible", "UnsupportedUnitType", "WrongPosition",
        "IncompatibeUnits", "WrongNPUSoftware", "BrPressed" };
    
    String probcause;
    // This starts at MLCraft 5, and the lowest value found is kept, so here a lower number is
    // treated as more severe. This is the reverse of the XF summary above.
    int highSev = 5;  

    try 
    { 
      int val = 0;
      final AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().
                                               lookup("AlarmHandlingStrategy", true);
      
      for (int i=0; i<stsList.length; i++)
      {
        // Map the status attribute to its probable cause
        probcause = (String)strategy.mapAlarmAttribute(moid.getClassname(), stsList[i], "probcauseq");
        // Statuses with no mapped probable cause for this class are skipped.
        if(probcause != null)
        {
          final Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(
              AlarmHandlingHelper.createAlarmFilterByProbcauseq(
                  realMoid, new String[]{probcause}));

          if(sev != null){
            val = sev.value();
            if (val < highSev)
            { 
              highSev = val;
            }
          }
        }
      }  
    } 
    catch (Exception e) { } 
    
    return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
  }



  /**
   * @return the moc label
   */
  public String getMoc() {
     return fetchMoc();
  }
	



  /**
   * Fetches the moc from the server bypassing the cache, preferring the
   * reserved moc of the slot if one is set.
   * @return String moc label 
   */
  public String getUncachedMoc() {
    String moc = null;
    
    MOID[] slots = context.getRelationService().getReferencedMBeans(moid, "child", "parent", "com.ericsson.mlne.im.common.physical.Slot");
    // The reserved moc is only looked up when exactly one parent slot is found.
    if ((slots != null) && (slots.length == 1)) {
      String slotOid = slots[0].getObjectId().getId();
      String oid = slotOid.substring(slotOid.lastIndexOf(':') + 1);
      // The trailing digit run of this module's object id is swapped for the slot's id suffix (the
      // text after the last ':'), giving the id where the reserved moc is read. If the id has no
      // trailing digits, it is left unchanged.
      MOID reservedMoid = new MOID(moid.getClassname(), moid.getObjectId().getId().replaceAll("\\d+$", oid), moid.getResourceId());
      Object o = validateResponse(resource.getAttribute(reservedMoid, ATTR_RESERVED_MOC, true));
      // Only a non-empty String counts as a reserved moc. Anything else falls back to the module's
      // own Moc.
      if (o != null && o instanceof String && ((String) o).length() > 0) {
        moc = (String) o;
      }
    }
    
    if (moc == null) {
      moc = (String) validateResponse(resource.getAttribute(moid, ATTR_MOC, true));
    }
    
    return moc;
  }




  private String fetchMoc() {
    String moc = null;
    MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid.getResourceId());
    if (cacheIf != null) {
      MLNE_PhysInfo phy = cacheIf.getPhysInfo(MOIDHelper.Instance().getIdx(moid));
      if (phy != null){
        AxxEnum operStatus = null;
        // For a far-end physical index the cached moc is used only when OperStatus is not 3. In
        // that case, or on a cache miss, the moc is read from the server.
        if( StaticSnmpIdxHelper.instance().isFarEndPhysIdx(MOIDHelper.Instance().getIdx(moid)) ){
          operStatus = (AxxEnum)this.getAttribute("OperStatus");
        }
        if( !StaticSnmpIdxHelper.instance().isFarEndPhysIdx(MOIDHelper.Instance().getIdx(moid)) ||
            (operStatus == null || ((Integer)operStatus.getValue()).intValue() != 3 )){
          return phy.getMoc();
        }
      }
    }
    
    Object o = validateResponse(resource.getAttribute(moid, ATTR_MOC, true));
    moc = (String) o;
    // An empty Moc from the server is shown as "Unknown". A null response would throw
    // NullPointerException at equals.
    if (moc.equals("")) moc = "Unknown";
    return moc;
  }

  /**
   * @return a label and/or name specifying this bean to the user.
   */
  public String getLabel() {
    String moc = fetchMoc();
    String moi = (String) validateResponse(resource.getAttribute(moid, ATTR_MOI, true));
    return moc + " " + moi;
  }

  /**
   * @return String moc and moi string
   * 
   */
  public String getMocMoi() {
    return fetchMocMoi();
  }


  private String fetchMocMoi() {

    String mocMoi = getMoc() + " " + (String) validateResponse(resource.getAttribute(moid, ATTR_MOI, true));
    return mocMoi;

  }


  /**
   * Calculate repair test state for slot.
   * @return AxxEnum, repair test state for slot
   */
  public AxxEnum getRepairTestState() {
    // Removal is checked before test mode, so a removed unit reports 2 even when it is also in
    // test mode.
    AxxEnum slotState = new AxxEnum(0, "REPAIR_TEST_STATE");
    if (isUnitRemoved()) {
      slotState = new AxxEnum(2, "REPAIR_TEST_STATE");
    } else if (isUnitInTestMode()) {
      slotState = new AxxEnum(1, "REPAIR_TEST_STATE");
    }
    return slotState;
  }
  

  /**
   * 
   * @return boolean value true if unit removed
   */
  protected boolean isUnitRemoved() {
    boolean isRemoved = false;

    MOID[] slots = context.getRelationService().getReferencedMBeans(moid, "child", "parent", "com.ericsson.mlne.im.common.physical.Slot");
    // Only slots[0] is checked. An empty array counts as not removed.
    if (slots != null && slots.length > 0) {
      AxxEnum slotStatus = new AxxEnum(0, "SLOT_STATUS");
      try {
        Object oSlotStatus = this.getAttribute(slots[0], ATTR_SLOT_STATUS);
        // The class name is compared instead of casting, so a status of any other type leaves the
        // default 0, which counts as not removed.
        String c = oSlotStatus.getClass().toString();
        if(c.equals("class no.dravivio.common.val.AxxEnum")){
          slotStatus =(AxxEnum)oSlotStatus ;
        }
      } catch (OperationException e) {
        Logger.getLogger().warn(e);
      }
      // A slot status of 0 or 6 counts as present. Any other value marks the unit as removed.
      if (slotStatus.value() != 0 && slotStatus.value() != 6) {
        isRemoved = true;
      }
    }
    return isRemoved;
  }

  /**
   * 
   * @return boolean value false, override in subclasses if needs to change
   */
  protected boolean isUnitInTestMode() {
    return false;
  }

  /**
   * 
   * @return boolean value
   */
  public Boolean getIsProtected() {
    return isUnitProtected();
  }

  /**
   * 
   * @return boolean value false, override in subclasses if needs to change
   */
  protected Boolean isUnitProtected() {
    return Boolean.FALSE;
  }

  
  /**
   * 
   * @return boolean value    
   */
  public Boolean getIsUnprotectedSD() {
    return isUnitUnProtectedSD();
  }

  
  /**
   * 
   * @return boolean value false, override in subclasses if needs to change
   */
  protected Boolean isUnitUnProtectedSD() {
    return Boolean.FALSE;
  }

  
  /**
   * 
   * @return protection type    
   */
  public String getProtectionType() {
    return currentProtectionType();
  }

  
  /**
   * 
   * @return protection type "1+0", override in subclasses if needs to change
   */
  protected String currentProtectionType() {
     return "1+0";
  }

  
  /**
   * 
   * @return MLCraft severity of the InRepair status, cleared unless it maps to 1
   */
  public AxxEnum getInRepair() {
    AxxEnum result = null;
    // The EquipmentStatus MOID is fetched once and cached in this field for all of the status
    // getters below.
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "InRepair"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    // Every value except MLCraft 1 is forced to 5. getUnitRemoved applies the same rule to the
    // same InRepair attribute.
    if(((Integer)result.getValue()).intValue() != 1)
    {
    	result.setValue(5);
    }
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the InRepair status, cleared unless it maps to 1
   */
  public AxxEnum getUnitRemoved() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "InRepair"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    if(((Integer)result.getValue()).intValue() != 1)
    {
    	result.setValue(5);
    }
    return result;
  }
  

  
  /**
   * 
   * @return MLCraft severity of the InRepair status, cleared unless it maps to 3
   */
  public AxxEnum getUnitSuspended() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "InRepair"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    // InRepair is shown here only when it maps to 3, and every other value becomes 5.
    if(((Integer)result.getValue()).intValue() != 3)
    {
    	result.setValue(5);
    }
    return result;
  }  
  
  /**
   * 
   * @return MLCraft severity of the HighTemperature status, cleared unless it maps to 3
   */
  public AxxEnum getHighTemperature() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    // Here HighTemperature counts only when it maps to 3. getExcessiveTemperature shows the
    // mapping to 1 instead.
    if(((Integer)result.getValue()).intValue() != 3)
    {
    	result.setValue(5);
    }
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the HighTemperature status, cleared unless it maps to 1
   */
  public AxxEnum getExcessiveTemperature() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    if(((Integer)result.getValue()).intValue() != 1)
    {
    	result.setValue(5);
    }
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the HardwareError status
   */
  public AxxEnum getHardwareError() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "HardwareError"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the HardwareError status, cleared unless it maps to 3
   */
  public AxxEnum getControlSystemFailure() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity = ((AxxEnum) getAttribute(equipmentStatusMoid, "HardwareError"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    // Both this method and getPowerOrTrafficFailure read HardwareError. This one keeps only 3, and
    // the other keeps only 1.
    if(((Integer)result.getValue()).intValue() != 3)
    {
    	result.setValue(5);
    }
    return result;
  }
  
  /**
   * 
   * @return MLCraft severity of the HardwareError status, cleared unless it maps to 1
   */
  public AxxEnum getPowerOrTrafficFailure() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "HardwareError"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    if(((Integer)result.getValue()).intValue() != 1)
    {
    	result.setValue(5);
    }
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the Inaccessible status
   */
  public AxxEnum getInaccessible() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "Inaccessible"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }


  /**
   * 
   * @return MLCraft severity of the WrongSoftware status
   */
  public AxxEnum getWrongSoftware() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "WrongSoftware"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the UnsupportedUnitType status
   */
  public AxxEnum getUnsupportedUnitType() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "UnsupportedUnitType"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the WrongPosition status
   */
  public AxxEnum getWrongPosition() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "WrongPosition"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }
  
  
  /**
   * 
   * @return MLCraft severity of the IncompatibeUnits status
   */
  public AxxEnum getIncompatibleUnits() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "IncompatibeUnits"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }
  
  
  /**
   * 
   * @return MLCraft severity of the BrPressed status
   */
  public AxxEnum getBrPressed() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "BrPressed"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }

  
  /**
   * 
   * @return MLCraft severity of the WrongNPUSoftware status
   */
public AxxEnum getWrongNPUSoftware() {
    AxxEnum result = null;
    if(equipmentStatusMoid == null) {
      equipmentStatusMoid  = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
    }
    AxxEnum xfSeverity =  ((AxxEnum) getAttribute(equipmentStatusMoid, "WrongNPUSoftware"));
    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    return result;
  }
  
  private SnmpResource getSnmpResource()
  {
	  MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
	  Collection<ManagedResource> resources = c.getMResources();
	  if(resources != null)
	  {
	  Iterator<ManagedResource> iterator = resources.iterator();
	  while(iterator.hasNext())
	  {
		  ManagedResource resource = iterator.next();
		  if(resource instanceof SnmpResource)
			  return (SnmpResource) resource;
	  }
	  }
	  return null;

  }
  
  


  /**
   * @return boolean value true if this module has X1 interfaces. 
   */
  
  public Boolean getHasX1()
  {
	  long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));
	  
	  // 80 here for indexes of the X1 interfaces
	  ArrayList<Long> x1IndexList = (ArrayList<Long>) StaticSnmpIdxHelper.instance().createIfStaticIndexList(slotNo, 80);
	  
	  List<String> x1OidList = new ArrayList<String>();
	  
	  for (Long index : x1IndexList) {
		  x1OidList.add("ifDescr." + index.toString());
	  }
	  
	  // {interfaceIndex, "DS1"|"E1"}
	  @SuppressWarnings("unchecked")
	  Map<String, ?> berfStart = getSnmpResource().getAdapter().getAttributes(x1OidList, null);
	  
	  // does x1 interfaces exist?
	  return (berfStart.size() != 0) ? true : false;  	
  }
  
  
  /**
   * Returns a list of interfaces of type DS1|E1 of this module, built from
   * the ifDescr values read for the static X1 interface indexes.
   * 
   * @return MOIDList
   */
  @SuppressWarnings("unchecked")
  public MOIDList getX1Indexes()
  {
	  long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));
	  
	  // 80 here for indexes of the X1 interfaces
	  ArrayList<Long> x1IndexList = (ArrayList<Long>) StaticSnmpIdxHelper.instance().createIfStaticIndexList(slotNo, 80);
	  
	  List<String> x1OidList = new ArrayList<String>();
	  
	  for (Long index : x1IndexList) {
		  x1OidList.add("ifDescr." + index.toString());
	  }
	  
	  // {interfaceIndex, "DS1"|"E1"}
	  Map<String, ?> berfStart = getSnmpResource().getAdapter().getAttributes(x1OidList, null);
	  
	  String x1Oid = "";
	  String x1Class = "";
	  // A single "DS1" description makes every interface DS1. Otherwise all of them are treated as
	  // E1.
	  if ( berfStart.containsValue("DS1") ) 
	  {
		  x1Oid = "DS1:";	
		  x1Class = "com.ericsson.mlne.im.common.interfaces.DS1";
	  }
	  else
	  {
		  x1Oid = "E1:";	
		  x1Class = "com.ericsson.mlne.im.common.interfaces.E1";
	  }
	  
	  // The result also replaces the cached x1IndexList field on every call.
	  this.x1IndexList = new MOIDList(berfStart.size());
	  
	  Iterator<String> it = berfStart.keySet().iterator();
	  
	  while ( it.hasNext() ) 
	  {
		  String key = it.next().toString().trim();		  
		  // The instance id is the text after the last '.' of the returned key. Only ids from the
		  // requested static list are kept.
		  Long instanceId = Long.parseLong( key.substring(key.lastIndexOf(".") + 1) );		  
		  if ( x1IndexList.contains ( instanceId ) )
		  {
		  this.x1IndexList.add(new MOID(x1Class, x1Oid + String.valueOf(instanceId), moid.getResourceId()
		      ));
		  }
	  }
	  return this.x1IndexList;
  }
  
  
  public AttRef getX1Config()
  {
	  MOID X1ConfigAttributeClass = new MOID(
		        "com.ericsson.mlne.im.common.interfaces.X1Config", moid.getObjectId().toString(), resource.getRID());
	  
	  MOIDList m = context.getManagementServer().queryMBeans(X1ConfigAttributeClass);
	  
	  // The first matching X1Config is returned, or null when none is found.
	  if(m != null && m.size() > 0)
	  {
		  return new AttRef(m.get(0));
	  }
	  else
	  {
		  return null;
	  }	  
  }
  
  
  /**
   * Set admin status for the card and wait a limited time until the
   * operational status follows the new admin status
   * @param newAdminStatus new admin status
   */
  public void setAdminStatus(AxxEnum newAdminStatus) {
    resource.setAttribute(moid, "AdminStatus",  
        newAdminStatus.getValue());
    boolean finished = false;
    int i = 0;
    // After writing, OperStatus is polled about once a second up to 6 times. Admin 1 waits for
    // oper 1, admin 2 waits for oper 3, and any other admin value returns at once. An interrupted
    // sleep does not increase the count, so the wait can go on longer.
    while (!finished && (i < 6)) {
      AxxEnum operStatus =(AxxEnum) getAttribute(moid, "OperStatus");
      if ((newAdminStatus.value() == 1 && 
        operStatus.value() != 1) || 
        (newAdminStatus.value() == 2 && 
        operStatus.value() != 3)) {
        try {
          Util.sleepAtLeast(1001);
          i++;
        } catch (InterruptedException e) {
          Logger.getLogger().warn(e);
        }
      } else {
        finished = true;
      }
    }
  }

  
  /**
   * Check if a user is allowed to operate a context object
   * @return true if authorized
   */
  public boolean isAuthorized() {
    // Users with the guest feature enabled are not authorized.
    String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
    return  !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
  }  
  
  
  /**
   * Gets the value of the LineLoop attribute for the object.
   * @return <code>AxxEnum</code> returns the value of the LineLoop attribute.
   */
  public AxxEnum getLineLoop() {
    return getLoopsValue("LineLoop");
  }

  
  /**
   * Gets the value of LocalLoop attribute for the object.
   * @return <code>AxxEnum</code> returns the value of the LocalLoop attribute.
   */
  public AxxEnum getLocalLoop() {
    return getLoopsValue("LocalLoop");
  }

  
  /**
   * Gets the value of ConnectionLoop attribute for the object.
   * @return <code>AxxEnum</code> returns the value of the ConnectionLoop attribute.
   */
  public AxxEnum getConnectionLoop() {
    return getLoopsValue("ConnectionLoop");
  }

  
  @SuppressWarnings("unchecked")
  public String getFirstAndLastX1()
  {
    TableRef loopsTable = (TableRef)getAttribute(LOOPS_TABLE);

    final List<String> e1MoiList = new ArrayList<String>();
    
    try
    {
    	// Each row gives a "moc moi" string. The rows are sorted with the generic lexical
    	// comparator so the first and last entries can be taken.
    	for (final MOID e1 : ((AxxMBTableMBean)MBeanProxy.createInstance(loopsTable.getMoid(), context.getManagementServer())).getRows())
    	{
    	  String moi = (resource.getAttribute(e1, ATTR_MOC) + " " + resource.getAttribute(e1, ATTR_MOI).toString());
    	  e1MoiList.add(moi);
    	}

    	Collections.sort(e1MoiList,new Comparators().genericLexStringComparator);
    }
    catch (final ClassNotFoundException e)
    {
      log.error("Unable to fetch LoopsTable : ", e);  
    }

    String firstName = "";
    String lastName = "";
    
    if(e1MoiList.size() > 0)
    {
    	String firstMocMoi = e1MoiList.get(0);
        String lastMocMoi = e1MoiList.get(e1MoiList.size()-1);
      
        // Only the text after the last '/' of each entry is kept. With no rows the result is a
        // single space.
        firstName = firstMocMoi.substring(firstMocMoi.lastIndexOf("/") + 1);
        lastName = lastMocMoi.substring(lastMocMoi.lastIndexOf("/") + 1);
      }
      
      return(firstName + " " + lastName);
  }

  
  /**
   * @return Boolean, TRUE if a RAU child exists, else FALSE
   */
  public Boolean getIsMMUType()
  {
    MOID rauMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
    // The module counts as an MMU type whenever it has any RAU child.
    return null != rauMoid;
  }
  

  /**
   * 
   * @return slot number or -1 if not slot related from index
  */
  public Long getSlotNumber()
  {
	  long number = -1; 
	  try {
		// A non-numeric index part leaves the value at -1.
		number = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(moid)));
	} catch (NumberFormatException e) { }
	  return new Long(number);	  
  }
  

  /**
   * Gets the enumerated value based on parameter provided.
   * Commons method is used by getLineLoop(), getLocalLoop(),
   * getConnectionLoop()
   * 
   * @param attributeName String, which attribute part of Loops Table
   *  
   * @return <code>AxxEnum</code> returns the value set for the attribute
   *  
   *         If the attribute is set in any row of the Loops Table, value of returned AxxEnum will be 
   *                          {LOOPS_ENABLE, "ENABLE_STATUS_F"}
   *         else 
   *                          {LOOPS_DISABLE, "ENABLE_STATUS_F"}
   */
  private AxxEnum getLoopsValue(String attributeName) 
  {
		
    // Disabled is the default, so an empty table reports disabled.
    AxxEnum result = new AxxEnum(LOOPS_DISABLE, CONSTRAINT_ENABLE_STAUTS);		  
    
	  TableRef loopsTableRef = (TableRef)getAttribute(LOOPS_TABLE);
	  
	  try {
	    MOID[] rows = ((AxxMBTableMBean) 
	          MBeanProxy.createInstance(loopsTableRef.getMoid(), context.getManagementServer())).getRows();
	    
	    for(MOID row: rows) {
	      // The first row with the attribute set to true enables the result. A null value or any
	      // error logs and leaves the result disabled.
	      Boolean value = (Boolean)getAttribute(row, attributeName);
	      if(value) {
	        result.setValue(LOOPS_ENABLE);
	        break;
	      }
	    }	    
	  }
	  catch(Exception e)
	  {
	    log.error(e);
	  }

	  return result;
  }

  /**
   * Sort passed list of MOIDs alphanumerically
   * @param moids List of moids
   */
  protected void sortAlphaNumeric(MOIDList moids) {
    // Sorting costs two Label reads on the server for every comparison, so a large list means many
    // calls.
    Collections.sort(moids, new AlphaNumericMoiComparator());
  }

  /**
   * AlphaNumericComparator, which compares the labels of two MOIDs after
   * zero padding all numbers in them to the same length.
   * 
   * EXAMPLE:
   * The following list of Strings:
   * { "1 alpha beta 16 b2", "1 alpha beta 2 b3", "1 alpha beta 256 b1" }
   * will after sorting look like this:
   * { "1 alpha beta 2 b3", "1 alpha beta 16 b2", "1 alpha beta 256 b1" }
   */

  protected class AlphaNumericMoiComparator implements Comparator<Object> {
    
    private final static String ATTRIBUTE = "Label";
    
    private final static String DIGITS = "[0-9][0-9]*";
    private final static String NONDIGITS = "[^0-9][^0-9]*";
    
    /**
     * Objects passed here must be MOIDs, or the cast throws ClassCastException. Each comparison
     * makes two server round-trips to fetch the labels.
     */
    @Override
    public int compare(Object objA, Object objB) {
      int result = 0;
      
      //Use attribute ATTRIBUTE to be sure the sorting gets done
      //in the right order for the GUI Table.
      String labelA;
      String labelB;
      
      // Any server failure leaves the result at 0, so the two MOIDs count as equal and keep their
      // relative order under Collections.sort.
      try {
        labelA = (String) context.getManagementServer().getAttribute((MOID)objA, ATTRIBUTE);
        labelB = (String) context.getManagementServer().getAttribute((MOID)objB, ATTRIBUTE);
        // This calls the private String overload, not this method again, because the arguments are
        // declared as String.
        result = compare(labelA, labelB);
      } catch (OperationException e) {
        log.error(e);
      } catch (MBeanException e) {
        log.error(e);
      }
      
      return result;
    }
    
    /**
     * Compares two strings by comparing the digits in the 
     * strings (if any) after both strings have been zero padded.
     * 
     * @param sA classA
     * @param sB classB
     * @return negative, zero or positive
     */
    private int compare(String sA, String sB) {
      // Split into non-digit parts and digit parts.
      final String stringsA[] = sA.split(DIGITS);
      final String numbersA[] = sA.split(NONDIGITS);
      final String stringsB[] = sB.split(DIGITS);
      final String numbersB[] = sB.split(NONDIGITS);
      
      // The longest number in either label sets the pad width, so both labels are padded alike.
      // For example, "2" and "256" give a width of 3, and "2" becomes "002", so it sorts before
      // "016" and "256" as plain text.
      int longestNumber = 0;
      for (int i = 0; i < numbersA.length; i++) {
        if (numbersA[i].length() > longestNumber) {
          longestNumber = numbersA[i].length();
        }
      }
      for (int i = 0; i < numbersB.length; i++) {
        if (numbersB[i].length() > longestNumber) {
          longestNumber = numbersB[i].length();
        }
      }
      
      String zeroes = new String();
      for (int i = 0; i < longestNumber; i++) {
        zeroes += '0';
      }
      
      // Zero padd numbers.
      for (int i = 0; i < numbersA.length; i++) {
        // Empty number pieces (the leading one when a label starts with text) are left empty, so
        // padding never adds digits where the label had none.
        if (numbersA[i].length() > 0) {
          numbersA[i] = zeroes.substring(numbersA[i].length()) + numbersA[i];
        }
      }
      for (int i = 0; i < numbersB.length; i++) {
        if (numbersB[i].length() > 0) {
          numbersB[i] = zeroes.substring(numbersB[i].length()) + numbersB[i];
        }
      }
      
      // Merge strings.
      String zeroPaddedA = mergeStrings(numbersA, stringsA);
      String zeroPaddedB = mergeStrings(numbersB, stringsB);
      
      // Once the numbers are padded, a plain lexicographic compare orders the embedded numbers by
      // value. Text pieces still compare case-sensitively.
      return zeroPaddedA.compareTo(zeroPaddedB);
    }
    
    /**
     * Merges two string arrays alternately, starting with sA if its
     * first element is empty, otherwise with sB.
     * 
     * @param sA first string array
     * @param sB second string array
     * @return String merged string
     */
    private String mergeStrings(String[] sA, String[] sB) {
      String sNew = "";
      // An empty first element means the label starts with a digit, so the number pieces go first.
      // Otherwise the text pieces go first, which keeps the original order of the pieces.
      if (sA[0].length() == 0) {
        sNew = mergeStringsWorker(sA, sB);
      } else {
        sNew = mergeStringsWorker(sB, sA);        
      }
      
      return sNew;
    }
    
    /**
     * Worker method to merge strings alternately, starting with sA.
     * 
     * @param sA string array taken first
     * @param sB string array taken second
     * @return String merged string
     */
    private String mergeStringsWorker(String[] sA, String[] sB) {
      String sNew = "";
      // When sB is longer than sA, its extra trailing elements are dropped, since the loop only
      // runs over sA.
      for (int i = 0; i < sA.length; i++) {
        sNew += sA[i];
        if (i < sB.length) {
          sNew += sB[i];
        }
      }
      return sNew;
    }
  }
}
