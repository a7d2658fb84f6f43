/*
 * Backs an alarm-and-status hop: it picks a help context from the hop's object id and from hop and
 * network element attributes, builds near-end and far-end multi-carrier terminal MOIDs, and serves
 * attribute groups that are keyed by string ids. Groups are created lazily by initAttributeGroup
 * and read through getTitle and getFieldInfo. getTitle initialises the group first, but
 * getFieldInfo does not, so a group must have been built before its field info is requested. For
 * the two CT group ids, initAttributeGroup asks the multi-carrier terminal which CTs are assigned.
 * It then resolves and registers a Carrier_Termination_Hop for each one and collects the NearEndCT
 * or FarEndCT reference it holds.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.AbstractHop;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.alarm.RltCtStatusGroup;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationUtils;
import com.ericsson.mlne.im.barebone.AdaptiveModAlarmGroup_CN;
import com.ericsson.mlne.im.barebone.LoopsAlarmGroup_CN;
import com.ericsson.mlne.im.barebone.SwitchModeGroup_CN;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * The MBEAN implementation of the "Alarm And Status" hop
 */
public class AlarmsAndStatus extends AbstractHop implements IAttributeGroupProvider {

   private static final long serialVersionUID = -2281548483278264549L;

   //Attribute Group IDs 
   private static final String MLCN_LOOPS_NEAR_END_ALARMS_GROUP = "MLCN_LOOPS_NEAR_END_ALARMS_GROUP_ID";
   private static final String MLCN_LOOPS_FAR_END_ALARMS_GROUP = "MLCN_LOOPS_FAR_END_ALARMS_GROUP_ID";
   private static final String MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP = "MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP_ID";
   private static final String MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP = "MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP_ID";
   private static final String MLCN_SWITCH_MODE_NEAR_END_GROUP = "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID";
   private static final String MLCN_SWITCH_MODE_FAR_END_GROUP = "MLCN_SWITCH_MODE_FAR_END_GROUP_ID";
   /**
    * The two CT group ids are handled by initAttributeGroup and getFieldInfo but not by getTitle,
    * which returns null for them; ids must match these strings exactly.
    */
   private static final String ML669X_NE_CT_GROUP = "ML669X_NE_CT_GROUP";
   private static final String ML669X_FE_CT_GROUP = "ML669X_FE_CT_GROUP";
   
   //AttributeGroup for MLCN_LOOPS_NEAR_END_ALARMS_GROUP
   private IAttributeGroupHelper mlcnLoopsNearEndAlarmGroup = null;
   //AttributeGroup for MLCN_LOOPS_FAR_END_ALARMS_GROUP
   private IAttributeGroupHelper mlcnLoopsFarEndAlarmGroup = null;
   //AttributeGroup for MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP
   private IAttributeGroupHelper mlcnAdaptiveModNearEndAlarmGroup = null;
   //AttributeGroup for MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP
   private IAttributeGroupHelper mlcnAdaptiveModFarEndAlarmGroup = null;
   //AttributeGroup for MLCN_SWITCH_MODE_NEAR_END_GROUP
   private IAttributeGroupHelper mlcnSwitchModeNearEndGroup = null;
   //AttributeGroup for MLCN_SWITCH_MODE_FAR_END_GROUP
   private IAttributeGroupHelper mlcnSwitchModeFarEndGroup = null;
   
   // ML669X near end CT alarms and status
   private IAttributeGroupHelper neCtALarmsAndStatusGroup = null;
   // ML669X far end CT alarms and status
   private IAttributeGroupHelper feCtALarmsAndStatusGroup = null;
   
   /**
    * Creates an instance for the given MBean info.
    * 
    * @param info
    */
   public AlarmsAndStatus(MBeanInfo info) {
      super(info);
   }
   
   /**
    * Returns the help context for the MBean.
    * 
    * @return the help context.
    */
   @Override
   public String getHelpContext() {
      // The object id string decides which lookup runs; a null id yields no help context.
      String oid = moid.getObjectId().getId();
      
      if ( null == oid ) {
         return null;
      }
      
      // Ids in the "Radio_Link_Hop:" form use only the hop-attribute lookup; any other id first
      // tries the MMU class lookup and falls back to the hop-attribute lookup when that yields
      // null.
      if ( oid.startsWith("Radio_Link_Hop:") ) {
         return getRLTHelpContext();
      }
      
      String helpCtx = getRLTExHelpContext();
      if ( helpCtx == null ) {
         helpCtx = getRLTHelpContext();
      }
      
      return helpCtx ;
   }
   
   /**
    * Uses the object id text before the first '.' as the RadioLinkTerminal id, so an id "3.7"
    * looks under terminal "3", then finds its MMU child; returns null when there is no MMU child
    * or no class name matches.
    */
   private String getRLTExHelpContext() {
      MOID hopEx = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
      
      MOID mmu = RelationSearchUtil.getChild(hopEx, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
      if ( mmu != null ) {
         // Substring checks run in this order and the first match wins.
         if ( mmu.getClassname().contains("MMU_1002") ) {
            return "MMU1002";
         }
         if ( mmu.getClassname().contains("MMU_1001") ) {
            return "MMU1001";
         }
         if ( mmu.getClassname().contains("MMU4_A") ) {
            return "MMU4A";
         }
         if ( mmu.getClassname().contains("MMU_ML6651") ) {
            return "ML6651";
         }
         if ( mmu.getClassname().contains("MMU_ML6366") ) {
            return "ML6366";
         }
         if ( mmu.getClassname().contains("PNM_1001_SC") ) {
            return "PNM 1001 SC";
         }
      }
      
      return null;
   }
   
   /**
    * Reads the MMU attribute of the Radio_Link_Hop with the same object id and expects it to be a
    * non-null string, since contains is called on it directly.
    */
   private String getRLTHelpContext() {
      MOID hopM = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", String.valueOf(moid.getObjectId()), moid.getResourceId());
      String mmu = (String)getAttribute(hopM, "MMU");
      if ( mmu.contains("MMU3_A") ) {
         return "MMU3A";
      }
      if ( mmu.contains("MMU3_B") ) {
         return "MMU3B";
      }
      
      // Any HopMMUType whose string form ends in "E" or "F" maps to the same "MMU2E" context.
      Object o = getAttribute(hopM, "HopMMUType");
      if ( o != null && ( String.valueOf(o).endsWith("E") || String.valueOf(o).endsWith("F") ) ) {
         return "MMU2E";
      }
      
      // Last resort: classifies the network element found from the "eqroot" MOID of the same
      // resource, testing CN510, CN510_R2, CN210 and CN210_R2 in that order; null if none matches.
      MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
      if ( MMUUtil.isCN510(neMoid) ) {
         return "MLCN510";
      }
      else if ( MMUUtil.isCN510_R2(neMoid) ) {
         return "MLCN510_R2";
      }
      else if ( MMUUtil.isCN210(neMoid) ) {
         return "MLCN210";
      }
      else if ( MMUUtil.isCN210_R2(neMoid) ) {
         return "MLCN210_R2";
      }
      return null;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.ericsson.mlcraft.im.app.rl.common.AbstractHop#getTerminalClass()
    */
   @Override
   protected Class<AlarmsAndStatusTerminal> getTerminalClass() {
      return AlarmsAndStatusTerminal.class;
   }
   
   /**
    * 
    * @return near end terminal alarms and status attribute reference
    */
   public AttRef getNearEndTerminalAlarmsAndStatus() {
      return getNearEndTerm();
   }
   
   /**
    * 
    * @return far end terminal alarms and status attribute reference
    */
   public AttRef getFarEndTerminalAlarmsAndStatus() {
      return getFarEndTerm();
   }
   
   /**
    * Each call rebuilds the near-end multi-carrier terminal MOID and attempts to register it again
    * through createMultiCarrierTerm.
    */
   public AttRef getNearEndMultiCarrierTerm_AS() {
      return new AttRef(createMultiCarrierTerm(false));
   }
   
   public AttRef getFarEndMultiCarrierTerm_AS() {
      return new AttRef(createMultiCarrierTerm(true));
   }

   /**
    * This creates multi carrier term by using RLT Ex oid which is under RLT.
    * 
    * @param isFarend True to create multi carrier term at far end
    * @return Created MOID for MultiCarrierTerm
    */
   private MOID createMultiCarrierTerm(boolean isFarend) {
      // Element 0 of the id array names the near-end terminal and element 1 the far-end one, so a
      // far-end call needs an id that yields at least two elements.
      String[] nearOrFarRLTIdx = OIDTools.getOIDArray(moid.getObjectId().getId());
      String rltIdx = nearOrFarRLTIdx[isFarend ? 1 : 0];
      
      // The multi-carrier terminal is keyed by the terminal index alone, while the
      // RadioLinkTerminal id gets a "ConfigRadioLink:" prefix, so index "3" gives
      // "ConfigRadioLink:3"; the hop-ex MOID reuses the whole hop id.
      MOID multiCarrierTermMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.MultiCarrierTerminal",
               rltIdx, moid.getResourceId());
      
      MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
               "ConfigRadioLink:" + rltIdx, moid.getResourceId());
      
      MOID hopExMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex",
               moid.getObjectId().getId(), moid.getResourceId());
      
      // The three MOIDs are created in this order on the management server, and the terminal MOID
      // is returned whether or not creation succeeded.
      registerNewMoid(multiCarrierTermMoid, rltMoid, hopExMoid);
      
      return multiCarrierTermMoid;
   }
   
   /**
    * Creates each MOID on the management server with null extra arguments; any exception is
    * swallowed so one failed creation does not stop the rest.
    */
   private void registerNewMoid(MOID... newMoids) {
      for (MOID newMoid : newMoids) {
         try {
            context.getManagementServer().create(newMoid, null, null);
         }
         catch (Exception e) {
            // Ignore the failure and continue to process next one.
         }
      }
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getProvider()
    */
   public MOID getProvider() {
      return moid;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getFieldInfo(java.lang.String)
    */
   @SuppressWarnings("unchecked")
   public List<FieldInfo> getFieldInfo(String id) {
      // Returns the stored group's field info without initialising it, so initAttributeGroup (for
      // example through getTitle) must have run for this id first; unknown ids return null.
      if (id.equals(MLCN_LOOPS_NEAR_END_ALARMS_GROUP)) {
         return mlcnLoopsNearEndAlarmGroup.getFieldInfo();
      }
      else if (id.equals(MLCN_LOOPS_FAR_END_ALARMS_GROUP)) {
         return mlcnLoopsFarEndAlarmGroup.getFieldInfo();
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP)) {
         return mlcnAdaptiveModNearEndAlarmGroup.getFieldInfo();
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP)) {
         return mlcnAdaptiveModFarEndAlarmGroup.getFieldInfo();
      }
      else if (id.equals(MLCN_SWITCH_MODE_NEAR_END_GROUP)) {
         return mlcnSwitchModeNearEndGroup.getFieldInfo();
      }
      else if (id.equals(MLCN_SWITCH_MODE_FAR_END_GROUP)) {
         return mlcnSwitchModeFarEndGroup.getFieldInfo();
      }
      else if (id.equals(ML669X_NE_CT_GROUP)) {
         return neCtALarmsAndStatusGroup.getFieldInfo();
      }
      else if (id.equals(ML669X_FE_CT_GROUP)) {
         return feCtALarmsAndStatusGroup.getFieldInfo();
      }
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getTitle(java.lang.String)
    */
   public String getTitle(String id) {
      // Builds the group on first use so the title read below has an object to read from.
      initAttributeGroup(id);

      if (id.equals(MLCN_LOOPS_NEAR_END_ALARMS_GROUP)) {
         return mlcnLoopsNearEndAlarmGroup.getTitle();
      }
      else if (id.equals(MLCN_LOOPS_FAR_END_ALARMS_GROUP)) {
         return mlcnLoopsFarEndAlarmGroup.getTitle();
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP)) {
         return mlcnAdaptiveModNearEndAlarmGroup.getTitle();
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP)) {
         return mlcnAdaptiveModFarEndAlarmGroup.getTitle();
      }
      else if (id.equals(MLCN_SWITCH_MODE_NEAR_END_GROUP)) {
         return mlcnSwitchModeNearEndGroup.getTitle();
      }
      else if (id.equals(MLCN_SWITCH_MODE_FAR_END_GROUP)) {
         return mlcnSwitchModeFarEndGroup.getTitle();
      }
      // Reached for the two CT group ids and for unknown ids.
      return null;
   }

   /**
    * Initialise the attribute groups.
    *
    */
   public synchronized void initAttributeGroup(String id) {
      // Each loops, adaptive-modulation and switch-mode group is built once from a one-element
      // list holding this hop's MOID; the last constructor argument is false for the near end and
      // true for the far end.
      if (id.equals(MLCN_LOOPS_NEAR_END_ALARMS_GROUP)) {
         if(mlcnLoopsNearEndAlarmGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnLoopsNearEndAlarmGroup = new LoopsAlarmGroup_CN(id, m, this.getContext(), false);
         }
      }
      else if (id.equals(MLCN_LOOPS_FAR_END_ALARMS_GROUP)) {
         if(mlcnLoopsFarEndAlarmGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnLoopsFarEndAlarmGroup = new LoopsAlarmGroup_CN(id, m, this.getContext(), true);
         }
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP)) {
         if(mlcnAdaptiveModNearEndAlarmGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnAdaptiveModNearEndAlarmGroup = new AdaptiveModAlarmGroup_CN(id, m, this.getContext(), false);
         }
      }
      else if (id.equals(MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP)) {
         if(mlcnAdaptiveModFarEndAlarmGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnAdaptiveModFarEndAlarmGroup = new AdaptiveModAlarmGroup_CN(id, m, this.getContext(), true);
         }
      }
      else if (id.equals(MLCN_SWITCH_MODE_NEAR_END_GROUP)) {
         if (mlcnSwitchModeNearEndGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnSwitchModeNearEndGroup = new SwitchModeGroup_CN(id, m, this.getContext(), false);
         }
      }
      else if (id.equals(MLCN_SWITCH_MODE_FAR_END_GROUP)) {
         if (mlcnSwitchModeFarEndGroup == null) {
            MOIDList m = new MOIDList();
            m.add(moid);
            mlcnSwitchModeFarEndGroup = new SwitchModeGroup_CN(id, m, this.getContext(), true);
         }
      }
      else if (id.equals(ML669X_NE_CT_GROUP)) {
         // Unlike the groups above, the CT groups are rebuilt on every call, so they follow the
         // current CT assignment. CTs are probed in the order 1, 3, 2, 4 and unassigned ones are
         // skipped, so entries shift forward: with only CT2 and CT4 assigned the list becomes CT2,
         // CT4, NULL, NULL.
         MOIDList m = new MOIDList();
         addAssignCt(m, 1, false);
         addAssignCt(m, 3, false);
         addAssignCt(m, 2, false);
         addAssignCt(m, 4, false);

         // Pads with MOID.NULL so RltCtStatusGroup always receives exactly four entries.
         while (m.size()<4)
            m.add(MOID.NULL);
         neCtALarmsAndStatusGroup = new RltCtStatusGroup(id, m, this.getContext());
         
      }
      else if (id.equals(ML669X_FE_CT_GROUP)) {
         // Same as the near-end branch, but every probe takes the far-end path.
         MOIDList m = new MOIDList();
         addAssignCt(m, 1, true);
         addAssignCt(m, 3, true);
         addAssignCt(m, 2, true);
         addAssignCt(m, 4, true);

         while (m.size()<4)
            m.add(MOID.NULL);
         feCtALarmsAndStatusGroup = new RltCtStatusGroup(id, m, this.getContext());
         
      }
   }    
   
   /**
    * add CTX MoidList
    * 
    * @param m
    * @param ctNum
    */
   private void addAssignCt(MOIDList m, int ctNum, boolean isFarEnd){
      // Adds nothing when the CT is not assigned, when no CT hop MOID can be resolved, or when
      // reading the CT reference fails; failures are only logged.
      if(isCtAssign(ctNum, isFarEnd)){
         MOID ctHopMoid = getCtHopMoid(ctNum, isFarEnd);
         if(ctHopMoid != null){
            try {
               // The CT hop holds an AttRef to the CT on each side, and the attribute name picks
               // the near or far one; its MOID is what goes into the list.
               m.add(((AttRef)MgtUtil.getInstance().getMgtService().getAttribute(ctHopMoid, isFarEnd ? "FarEndCT" : "NearEndCT")).getMoid());
            } catch (OperationException e) {
               log.error("Exception in getCtMoid in AlarmsAndStatus.", e);
            } catch (MBeanException e) {
               log.error("Exception in getCtMoid in AlarmsAndStatus.", e);
            }
         }
      }
   }
   
   /**
    * check CT is assigned
    * @param ctNum
    * 
    * @return true if CT is assigned
    *         false otherwise
    */
   private boolean isCtAssign(int ctNum, boolean isFarEnd) {         
      // The near-end multi-carrier terminal is always built first, because far-end contact is read
      // from it; if the far end is not in contact, the far-end terminal is never built and the
      // result is false.
      try {
         AttRef mcAs = getNearEndMultiCarrierTerm_AS();
         if (isFarEnd) {
            if (!isFarEndContact(mcAs)) {
               return false;
            }
            
            mcAs = getFarEndMultiCarrierTerm_AS();
         }
         if (mcAs == null || mcAs.getMoid() == null) {
            return false;
         }
         // The attribute name is built from the CT number, so ctNum 3 reads "CT3Assigned";
         // management errors are logged and give false.
         return (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(mcAs.getMoid(), "CT" +  ctNum + "Assigned");
      } catch (OperationException e) {
         log.error("Exception in isCtAssign in AlarmsAndStatus.", e);
      } catch (MBeanException e) {
          log.error("Exception in isCtAssign in AlarmsAndStatus.", e);
      }
      return false;
   }
   
   /**
    * A missing FarEndInContact value or a management error counts as not in contact.
    */
   private boolean isFarEndContact(AttRef mcAs) {
      try {
         Object farEndInContact = MgtUtil.getInstance().getMgtService().getAttribute(mcAs.getMoid(), "FarEndInContact");
         if (farEndInContact == null) {
            return false;
         }
         
         return (Boolean) farEndInContact;
      }
      catch (OperationException e) {
         log.error("Exception in isFarEndContact in AlarmsAndStatus.", e);
      } catch (MBeanException e) {
         log.error("Exception in isFarEndContact in AlarmsAndStatus.", e);
      }
      
      return false;
   }
   
   /**
    * get Carrier termination hop moid
    * @param ctNum
    * 
    * @return MOID of Carrier termination hop
    */
   private MOID getCtHopMoid(int ctNum, boolean isFarEnd) {
      // Splits the object id on '.', so an id "4.9" uses terminal 4 for the near end and terminal
      // 9 for the far end; the chosen part must parse as an int.
      String rltIndex = "";
      if(isFarEnd) {
         rltIndex = moid.getObjectId().toString().split("\\.")[1];
      } else {
         rltIndex = moid.getObjectId().toString().split("\\.")[0];
      }
      
      IRadioLinkTermNode currentRlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(rltIndex));
      // Looks up the CT with the given number among the CTs assigned to that terminal; null when
      // none is assigned.
      ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNum, currentRlt);
      
      if(isFarEnd && ct != null) {
         // A CT that is not assigned at the near end has no far end, so ct stays null and the
         // check below returns null.
         ct = ct.getFarEnd();
      }
      
      if(ct != null) {
         // Derives the CT OID from the CT node's index and registers the hop MOID before returning
         // it, since addAssignCt reads an attribute from it next.
         String ctOid = CarrierTerminationUtils.getCtOid(ct.getIndex()+"");
         MOID ctHopMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Carrier_Termination_Hop", ctOid, moid.getResourceId());
         
         registerNewMoid(ctHopMoid);
         
         return ctHopMoid;
      }
      else {
         return null;
      }
   }
}
