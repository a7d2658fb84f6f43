package com.ericsson.mlne.im.app.rl.rlv4.logical.hop;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.RLTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltAsFeMmuAndRltOidAbstractResolver;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltAsFeMmuAndRltOidEqpCompanionResolver;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltAsFeMmuAndRltOidResolver;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltHierarchyFEOidResolver;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltHierarchyMMUFarEndEqpCompanionOidResolver;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.RltHierarchyMMUFarEndOidResolver;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class Radio_Link_Loops extends MrBean
{
   private static final long serialVersionUID = 253326942187328812L;
   
   protected static final int VIEW_USER_FEATURE_VIEW = 1;
   protected static final int VIEW_USER_FEATURE_CONTROL = 0;

   public Radio_Link_Loops(MBeanInfo info)
   {
      super(info);
   }

   /**
    * Get the RAU external type for this RLT
    *  
    * @return The RAU external type of the RLT. 
    * For RLT modes 5 and 6 the value 22 is returned, otherwise the ExtType of the hop.
    * If the value cannot be read, then the value 1 is returned.
    */
   public AxxEnum getExtType(){
	   AxxEnum extType = null;
	   
	   MOID rl4Hops = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex",
												MOIDUtil.getIndexPart(  moid), moid.getResourceId() );
	   try{
		   // Modes 5 and 6 bypass the hop attribute and report type 22; any exception from the
		   // mode lookup or the attribute read yields the general type 1.
		   int rltMode = getRltMode(getRltByCurrentOid());
		   if(rltMode == 5 || rltMode == 6){
			   int termType = 22;//22: E1 Dual framing
			    extType = new AxxEnum(termType, "EXT_TERM_TYPE");
			   
		   }
		   else{
			   // Get the RAU type of the corresponding object
			   extType = (AxxEnum) MgtUtil.getInstance().getAttribute(rl4Hops,  "ExtType");   
		   }
		   
	   }catch(Exception e){
		   // Use the general type
		   extType = new AxxEnum(1, "EXT_TERM_TYPE"); 
	   }
	   
       return extType;
	   
   }	
	
	
   /**
    * Get the RAU type for the first Carrier Terminated in the RLT.
    * 
    * Every RAU may have a different type, the RAU type indicates the different loop functions 
    * that are supported towards a RAU. If there is no CT assigned to this RLT, 
    * then the type 11 is returned.
    * 
    * @return The RAU type of the first carrier terminated in the RLT. 
    */
   public AxxEnum getLoopsRau1Type()
   {
      return getLoopsRauType(1);
   }

   
   /**
    * Get the RAU type for the second Carrier Terminated in the RLT.
    * 
    * Every RAU may have a different type, the RAU type indicates the different loop functions 
    * that are supported towards a RAU. If there is no CT assigned to this RLT, 
    * then the type 11 is returned.
    * 
    * @return The RAU type of the second carrier terminated in the RLT. 
    */
   public AxxEnum getLoopsRau2Type()
   {
      return getLoopsRauType(2);
   }
   
   /**
    * Get the MMU/EQP type for the first Carrier Terminated in the NEAR END of RLTEQP side A
    * 
    * @return The MMU type of the first carrier terminated in the RLT NearEnd EQP side A. 
    */
   public AxxEnum getLoopsRau1TypeEqp()
   {
      return getLoopsRauTypeEqp(1, false);
   }  
   
   
   /**
    * Get the MMU/EQP type for the second Carrier Terminated in the NEAR END of RLTEQP side A
    * 
    * @return The MMU type of the second carrier terminated in the RLT NearEnd EQP. 
    */
   public AxxEnum getLoopsRau2TypeEqp()
   {
      return getLoopsRauTypeEqp(2, false);
   }
   
   
   
   /**
    * Get the MMU/EQP type for the first Carrier Terminated in the NEAR END of RLTEQP side B
    * 
    * @return The MMU type of the first carrier terminated in the RLT EQP side B. 
    */
   public AxxEnum getLoopsRau1TypeEqpCompanion()
   {
      return getLoopsRauTypeEqp(1, true);
   } 
   
   
   
   /**
    * Get the MMU/EQP type for the second Carrier Terminated in the NEAR END of RLTEQP side B
    * 
    * @return The MMU type of the second carrier terminated in the RLT EQP side B. 
    */
   public AxxEnum getLoopsRau2TypeEqpCompanion()
   {
      return getLoopsRauTypeEqp(2, true);
   }   
   
   
   
   
   private AxxEnum getLoopsRauType(int rauPosition)
   {
	   // Check the user (guest or not)
	   String viewUserFeature = TranslationManager.getInstance().getString(
				"$GUEST_USER_FEATURE");
	   // In case of guest, return the guest loops type
	   boolean getCt = !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	   // getCt is false when the guest feature is enabled, so a guest always gets loops type 19
	   // and the RLT is never read.
	   if(getCt == false)
	   {
		   AxxEnum loopsType = new AxxEnum(19,"LOOPS_MODULE_TYPE");		   
		   return loopsType;
	   }
	   
	  IRadioLinkTermNode rlt = getRltByCurrentOid();
	  Collection<ICarrierTermNode> assignedCts = rlt.getAssignedCTs();
      MOID rauMoid;
      AxxEnum ret = new AxxEnum(11, "LOOPS_MODULE_TYPE");
      
      switch(assignedCts.size())
      {
      case 1:
      
    	// With a single assigned CT its RAU is used whatever rauPosition was asked, so
    	// getLoopsRau1Type and getLoopsRau2Type return the same value here.
    	ICarrierTermNode ct = assignedCts.iterator().next();
        rauMoid = getRauMoidFrom(ct.getMOID());
        String moi = "";
        try   
        {
            ret = (AxxEnum) MgtUtil.getInstance().getAttribute(rauMoid, "LoopsRauType");
         }
         catch(Exception e)
         {
         }
         break;
      case 2:
         Iterator<ICarrierTermNode> ctIterator = assignedCts.iterator();
         while(ctIterator.hasNext())
         {
            ct = ctIterator.next();
            // A CT is picked by the trailing "/<rauPosition>" of its string form; if no assigned
            // CT ends that way, ret keeps the default type 11.
            if(ct.toString().endsWith("/" + rauPosition))
            {
               rauMoid = getRauMoidFrom(ct.getMOID());
               try   
               {
                  ret = (AxxEnum) MgtUtil.getInstance().getAttribute(rauMoid, "LoopsRauType");
               }
               catch(Exception e)
               {
               }
               break;
            }
         }
      // Case 2 has no break, so control falls through into default; with default empty this
      // changes nothing, but a statement added under default would also run after case 2.
      default:
   
      }
      return ret;
   }
   
	   
   private AxxEnum getLoopsRauTypeEqp(int rauNumber, boolean isCompanionMMU)
   {
	   // Check the user (guest or not)
	   String viewUserFeature = TranslationManager.getInstance().getString(
			   "$GUEST_USER_FEATURE");
       // In case of guest, return the guest loops type
	   boolean getCt = !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	   // getCt is false when the guest feature is enabled, so a guest always gets loops type 19
	   // and the CT lookup is skipped.
	   if(getCt == false)
	   {
		   AxxEnum loopsType = new AxxEnum(19,"LOOPS_MODULE_TYPE");		   
		   return loopsType;
	   }	  
	  
	   
	  AxxEnum ret = new AxxEnum(11, "LOOPS_MODULE_TYPE");
	  
      MOID rauMoid;
      int ctNumber = 0;
      
	  //rauNumber1 and NOT isCompanionMMU -> CT  symmetric LBI: 1
      //rauNumber2 and NOT isCompanionMMU -> CT  symmetric LBI: 3
      //rauNumber1 and isCompanionMMU -> CT  symmetric LBI: 2
      //rauNumber2 and isCompanionMMU -> CT  symmetric LBI: 4
      if(isCompanionMMU)
      {
      	if(rauNumber==1)
      	{
      		ctNumber=2; 
      	}
      	else if(rauNumber==2)
      	{
      		ctNumber=4; 
      	}
      }      
      else if (!isCompanionMMU)
      {
    	  if(rauNumber==1)
    	  {
    		  ctNumber=1;
    	  }
    	  else if(rauNumber==2)
    	  {
    	  	  ctNumber=3; 
    	  }
      }
      
      //retrieve the RLT object from the index part of the RLT oid
   	  RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
   	  MOID rltMoid = rlms.getRLT(getRltLogicIdxIntVal()).getMOID();
      String rltIndex = rltMoid.getObjectId().getId();
      // Only the text after the first ':' of the object id is kept and parsed as the RLT index;
      // with no ':' indexOf gives -1, so the whole id is parsed. A non-numeric remainder throws
      // NumberFormatException.
      rltIndex = rltIndex.substring(rltIndex.indexOf(':') + 1);
      IRadioLinkTermNode  rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltIndex));
      

      ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNumber, rlt);
      
      //get RAU type as RL CT object
      rauMoid = getRauMoidFrom(ct.getMOID());
      try   
      {
    	  ret = (AxxEnum) MgtUtil.getInstance().getAttribute(rauMoid, "LoopsRauType");
      }
      catch(Exception e)
      {
      }


      return ret;
   }
   
   
   
   private MOID getRauMoidFrom(MOID ctMoid)
   {
      // The RF wrapper is keyed "RF:" plus the second index of the CT MOID; its RAU ancestor is
      // searched up to depth 5 and the first hit is taken, which fails if the list is empty.
      MOID rfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap",
                         "RF:" + MOIDUtil.getIndexAt(ctMoid, 2),
                         ctMoid.getResourceId());
      MOIDList rauMoidList = searchParent(
                             rfMoid,
                             new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"},
                             5 );
      return rauMoidList.get(0);
   }

   
   private IRadioLinkTermNode getRltByCurrentOid(){
	   RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
	   return rlms.getRLT(getRltLogicIdxIntVal()); 
   }
   
   
   /**
    * Retrieves the logicalIndex from the first index of the current moid.
    * 
    * @return The logicalIndex.
    */
   private int getRltLogicIdxIntVal()
   {
	   // The first index of the current MOID is parsed as the RLT logical index; a non-numeric
	   // index throws NumberFormatException.
	   return Integer.valueOf(MOIDUtil.getIndexAt(moid, 1));
   }
   	
  /**
   * Get The status of the far end (in contact or not in contact)
   * 
   * @return True if in Contact, false in the opposite case
   */
  public Boolean getFarEndInContact(){
	IRLv4FarEndInContact farEndContact = new RLTFarEndInContact();

	// Get Model Structure
	RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
	// Get RLT Mo
	MOID m = rlms.getRLT(getRltLogicIdxIntVal()).getMOID();
	// Set context moid near end
	farEndContact.setContextMoid(m);
	// Check if Far End Know
	return farEndContact.isFarEndInContact();
  }
  
  
  public AxxEnum getMmuTypeFE(){
	  String farEndMMULabel = getFEUnitLabel(false);
	  // The far-end unit label is matched as a substring; a single-carrier MMU label or far-end
	  // RLT mode 2, 5 or 6 selects the single-carrier loop types.
	  boolean isSingleCarrierMMU = farEndMMULabel.contains("MMU 1001") || farEndMMULabel.contains("PNM 1001 SC");
	  IRadioLinkTermNode rlt = getRltByCurrentOid();
	  int rltMode = getRltMode(rlt.getFarEnd());
	  if (isSingleCarrierMMU ||  rltMode == 5 || rltMode == 6 || rltMode == 2)
		  return getSingleCarrierMmuTypeFE( false);
	  return getDualCarrierMmuTypeFE(false);
  }
  
  
  public AxxEnum getMmuTypeFeEqpCompanion(){
	  IRadioLinkTermNode rlt = getRltByCurrentOid();
	  // Unlike getMmuTypeFE, this uses the mode of the near-end RLT and does not check the unit
	  // label or mode 2.
	  int rltMode = getRltMode(rlt);
	  if (rltMode == 5 || rltMode == 6 )
		  return getSingleCarrierMmuTypeFE( true);
	  return getDualCarrierMmuTypeFE( true);
  }
  
  private AxxEnum getDualCarrierMmuTypeFE( boolean isEqpCompanion){
	  // Without equipment protection the MMU is taken as active and the state attribute is not
	  // read.
	  boolean isEqpConfigured = (getRltByCurrentOid().getEquipmentProtection()==null) ? false:true;
	  int viewUserFeature = isAuthorized()? VIEW_USER_FEATURE_CONTROL : VIEW_USER_FEATURE_VIEW;
	  int resultType = 0;
	  boolean isActiveMmu = true;
	  if(isEqpConfigured)
		  isActiveMmu = isActiveMmuFE(isEqpCompanion);
	  // Priority order: an inactive protected MMU wins over the guest view, which wins over
	  // missing RX loop support. Companion (side B) and main side use separate type numbers, e.g.
	  // inactive gives 50 for side B and 49 for side A.
	  if(!isActiveMmu)
		  resultType =  isEqpCompanion ? 50 : 49;
	  else if ( VIEW_USER_FEATURE_VIEW == viewUserFeature) 
		  resultType = isEqpCompanion ? 40 : 29;
	  else if(isRxLoopsNotSupported(isEqpCompanion))
		  resultType =  isEqpCompanion ? 41: 31;
	  else
		  resultType =  isEqpCompanion ? 39 : 28;
	  return  new AxxEnum(resultType, "LOOPS_MODULE_TYPE");
  }
  
  private AxxEnum getSingleCarrierMmuTypeFE( boolean isEqpCompanion){
	  boolean isEqpConfigured = (getRltByCurrentOid().getEquipmentProtection()==null) ? false:true;
	  int viewUserFeature = isAuthorized()? VIEW_USER_FEATURE_CONTROL : VIEW_USER_FEATURE_VIEW;
	  int resultType = 0;
	  boolean isActiveMmu = true;
	  if(isEqpConfigured)
		  isActiveMmu = isActiveMmuFE(isEqpCompanion);
	  // Same priority order as the dual-carrier case, with the single-carrier numbers, e.g.
	  // inactive gives 52 for side B and 51 for side A.
	  if(!isActiveMmu)
		  resultType = isEqpCompanion ? 52: 51;
	  else if ( VIEW_USER_FEATURE_VIEW == viewUserFeature) 
		  resultType = isEqpCompanion ? 47 : 37;
	  else if( isRxLoopsNotSupported(isEqpCompanion))
		  resultType = isEqpCompanion? 48 : 38;
	  else
		  resultType = isEqpCompanion? 46 : 36;
	  return  new AxxEnum(resultType, "LOOPS_MODULE_TYPE");
  }
  
  
  private boolean isActiveMmuFE(boolean isEqpCompanion){
		boolean isActiveMmu = true;
		// Get the MOID RLT_Hierarchy_Module (for the FE MMU)
		// RLT_Hierarchy_Module=<farEndRLTIndex>@RF:<IM/MO
		// InterfaceId>
		RltAsFeMmuAndRltOidAbstractResolver mmuResolver = 
			isEqpCompanion? new RltAsFeMmuAndRltOidEqpCompanionResolver(): new RltAsFeMmuAndRltOidResolver();
		MOID rltHierarchy = new MOID(
				"com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module",
				mmuResolver.resolve(moid).toString(), moid.getResourceId());
		// Get the state of the EQP MMU
		try {
			String eqpState = (String) MgtUtil.getInstance().getAttribute(
					rltHierarchy, "EqpMMUState");
			// Any state whose text contains "active" counts as active; on a read failure the error
			// is logged and the MMU is still treated as active.
			isActiveMmu = eqpState.contains("active") ? true :false;
		} catch (Exception e) {
			log.error(e);
		}
		return isActiveMmu;
  }
  
  private boolean isRxLoopsNotSupported(boolean isEqpCompanion){
	  // RX loops count as unsupported if the far-end unit label matches one of the listed products
	  // or the NE lacks TDM support.
	  if (isFERxLoopsNotSupport(isEqpCompanion))
		 return true;
	  if (!MLNEUtil.getIsTDMSupport(moid))
		  return true;
	  return false;
  }
  
  private boolean isFERxLoopsNotSupport(boolean isEqpCompanion){
	  String feUnitLabel = getFEUnitLabel(isEqpCompanion);
	  if(feUnitLabel.contains("6651/1") || feUnitLabel.contains("6366/1") || feUnitLabel.contains("6366/4"))
		  return true;
	  return false;
  }
  
  private String getFEUnitLabel(boolean isEqpCompanion){
	  RltHierarchyFEOidResolver mmuResolver = 
		isEqpCompanion? new RltHierarchyMMUFarEndEqpCompanionOidResolver(): new RltHierarchyMMUFarEndOidResolver();
	  MOID farMMURLTHi = new MOID(
			  "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module",
				mmuResolver.resolve(moid).toString(), moid.getResourceId());
	  // The physical description of the far-end MMU hierarchy object is read; a null attribute
	  // throws NullPointerException at toString.
	  return resource.getAttribute(farMMURLTHi, "PhysicalDescr").toString();
  }
  
  /**
   * Returns true for a non-guest user; callers map true to control view and false to read-only
   * view.
   */
  private boolean isAuthorized() {

      // Check the user (guest or not)
      String viewUserFeature = TranslationManager.getInstance().getString(
              "$GUEST_USER_FEATURE");
      // In case of guest, return false
      return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
  }
  

  private int getRltMode(IRadioLinkTermNode rlt){
		// Get information about the RLT mode (1+0, SD, 2+0, Multi, 1E1 Multi).
		int rltModeValue = 1;
		try {
			// Get the mode of the RLT.
			rltModeValue = ((Integer) MgtUtil.getInstance().getAttribute(
					rlt.getMOID(), "RltModeValue")).intValue();

		} catch (Exception e) {

		}
		return rltModeValue;
  }
  
  
  
  public int getRa1PosNearEnd(){
	  IRadioLinkTermNode rlt = getRltByCurrentOid();
	  return getRaPos(rlt);
  }
  
  public int getRa1PosFarEnd(){
	  // getFarEnd may return null here; getRaPos then returns 1.
	  IRadioLinkTermNode rlt = getRltByCurrentOid().getFarEnd();
	  return getRaPos(rlt);
  }
  
  private int getRaPos(IRadioLinkTermNode rlt){
	  // Defaults to position 1 when the RLT is null, has no CTs, has no port in the CT string, or
	  // the port is not numeric.
	  int pos = 1;
	  ICarrierTermNode ct;
      if ( rlt != null && rlt.getAssignedCTs().size() > 0 ){	
    	  // get Carrier term object for "assignedCTs"
    	  ct = rlt.getAssignedCTs().iterator().next();
    	  String mocmoi = ct.toString();
    	  String port =Util.getPort(mocmoi);
       
    	  if (port != null)
    		  try{
    			  pos = Integer.parseInt(port);
    		  } catch (NumberFormatException e) {
    			  Logger.getLogger().warn(e);
    		  }
    	  
      }
      return pos;
  }
 
}
