/*
 * Checks an LTU form before saving by comparing the submitted values with those read from the
 * management service and asking the user to confirm risky changes. One branch handles the unit's
 * AdminStatus, DCC mode and physical interface. The other handles STM1AdminStatus and checks the
 * paired high-slot LTU found through getHighSlotLTU and parseNeighbourSlotName. validate leaves
 * newAdminStatus and currentAdminStatus in fields that postSave reads afterwards, so one instance
 * carries state from validate to postSave.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.ICommonLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class ConfigureLTU155Callback extends FormSaveCallback implements ICommonLang {

  private static final Logger log = Logger.getLogger();
  private final static String CONFIRM_WANNING = "MLCraftFormViewer warning";
  private final static String CONFIRM_ADMIN_STATUS = 
      "WARNING!\nSetting Administrative Status to Out of Service will disturb the traffic.\nDo you want to continue?";
  private final static String CONFIRM_DCCMODE = 
      "WARNING!\nDCCm is modified. You may lose contact with the Network Element.\nDo you want to continue?";
  private final static String CONFIRM_MSP = "WARNING!\nThe status of high slot STM-1 port should be changed to 'Not Configured' before configure 'MSP 1+1 VC-12'.";
  private final static String CONFIRM_APS = "WARNING!\nThe status of high slot OC-3 port should be changed to 'Not Configured' before configure 'APS 1+1 VT1.5'.";
  private final static String CONFIRM_MSP_HSLOT_OUT = "WARNING!\nMSP can not be created while high slot LTU is \"Out of Service\"";
  private final static String CONFIRM_APS_HSLOT_OUT = "WARNING!\nAPS can not be created while high slot LTU is \"Out of Service\"";
  private final static String CONFIRM_MSP_NO_HSLOT = "WARNING!\nMSP can not be created while there is no high slot LTU";
  private final static String CONFIRM_MSP_HSLOT_NOSTM1 = "WARNING!\nMSP can not be created while high slot LTU have no \"STM-1 port\"";
  private final static String DCCMODE = "DCCMode";
  
  /**
   * Only the STM-1 branch of validate writes this field, and nothing clears it, so it keeps its
   * value from an earlier validate on the same instance.
   */
  private AxxEnum currentAdminStatus = null;
  /**
   * Written by whichever branch of validate runs; when both run, the STM-1 value is the one kept.
   */
  private AxxEnum newAdminStatus = null;
  
  public static final String MLC_MOC_IDX_SEPERATOR = ":";
  public static final String MLC_DOBBLE_IDX_SEPERATOR = ".";
  public static final String MLC_MOID_COMPONENT_SEPARATOR = ",";
  
  @Override
  public boolean validate(final ApplicationContext context, final MoAttributeList[] list) {
    // A failed check sets this to false but the later checks still run, so one validation can show
    // several dialogs.
    boolean returnValue = true;
    
    if (!super.validate(context, list)) {
      return false;
    }
    
  //Handling LTU AdminStatus
    if (null != (list[0].getAttribute("AdminStatus"))) {
      
      newAdminStatus = (AxxEnum) list[0].getAttribute("AdminStatus").getValue();
      AxxEnum dccMode = (AxxEnum) list[0].getAttribute(DCCMODE).getValue();
      // This local hides the field, so the AdminStatus branch leaves the field untouched.
      AxxEnum currentAdminStatus = null;
      AxxEnum currentDccMode = null;
      
      try {
        // The current status is read only when the new value is 2; otherwise it stays null, which
        // skips the status prompt and enables the DCC mode prompt. Logged read failures also leave
        // the values null.
        if (newAdminStatus.value() == 2) {
          currentAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService()
              .getAttribute(list[0].getMOID(), "AdminStatus");
        }       
        
        currentDccMode = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(), DCCMODE);
        
      } catch (MBeanException e) {
        log.error(e);
      } catch (OperationException e) {
        log.error(e);
      }
      
      if ((null != currentAdminStatus)
          && (currentAdminStatus.value() != newAdminStatus.value())) {
        
        final int opt =
            context.showWarningDialog(CONFIRM_ADMIN_STATUS, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
        // Any result other than 0 means the user did not confirm, which blocks the save.
        if (opt != 0) {
          returnValue = false;
        }
      }
      
      // The DCC mode prompt appears only when no current admin status was read, that is, the new
      // status is not 2 or the read failed.
      if ((null == currentAdminStatus) && (currentDccMode.value() != dccMode.value())) {
        
        final int opt =
            context.showWarningDialog(CONFIRM_DCCMODE, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
        if (opt != 0) {
          returnValue = false;
        }
      
      }

      Attribute pi = list[0].getAttribute("PhysicalInterface");
      // A PhysicalInterface attribute present on the form must hold a valid enum value.
      if ( pi != null && !((AxxEnum)pi.getValue()).isValid()){
        context.showErrorDialog("Physical Interface needs to be set to a valid value");
        returnValue = false;
      }
    }

    //Handling stm-1 Adminstatus
    if (null != (list[0].getAttribute("STM1AdminStatus"))) {
      
      this.newAdminStatus = (AxxEnum) list[0].getAttribute("STM1AdminStatus").getValue();
      try {
        this.currentAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService()
            .getAttribute(list[0].getMOID(), "STM1AdminStatus");
        
      } catch (OperationException e) {
        log.error(e);
      } catch (MBeanException e) {
        log.error(e);
      }
      
      // A change to the value 3 triggers the high-slot checks, whose messages concern creating MSP
      // or APS protection; a change to any other value skips them.
      if ((this.newAdminStatus.value() != this.currentAdminStatus.value())
          && (this.newAdminStatus.value() == 3)) {
        final MOID highSlotLTU = getHighSlotLTU(list[0].getMOID());
        
        // These dialogs only inform: their answer is ignored and the save is blocked either way.
        if (highSlotLTU == null) {
          context.showWarningDialog(CONFIRM_MSP_NO_HSLOT, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
          returnValue = false;
        }
        
        if (highSlotLTU != null) {
          MOIDList stm1HighMoidList =
              RelationSearchUtil.getChildren(highSlotLTU,
                  "com.ericsson.mlne.im.common.physical.Port", 3);
          if (stm1HighMoidList.size() == 0) {
                context.showWarningDialog(CONFIRM_MSP_HSLOT_NOSTM1, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
            returnValue = false;
          } else {
            AxxEnum genralOperStatus = null;
            AxxEnum portOperStatus = null;
            try {
              genralOperStatus =
                  (AxxEnum) MgtUtil.getInstance().getMgtService()
                  .getAttribute(highSlotLTU, "OperStatus");
              portOperStatus =
                  (AxxEnum) MgtUtil.getInstance().getMgtService()
                  .getAttribute(stm1HighMoidList.get(0), "PortOperStatus");
              
            } catch (MBeanException e) {
              log.error(e);
            } catch (OperationException e) {
              log.error(e);
            }
            String className = list[0].getMOID().getClassname();
            // A port status above 1 blocks the save; the class name only picks the APS wording for
            // LTU_155_ANSI or the MSP wording for other units.
            if ((portOperStatus != null)
                && portOperStatus.value() > 1) {
              if("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI".equals(className)) {
                context.showWarningDialog(CONFIRM_APS,CONFIRM_WANNING,ApplicationContext.TYPE_OK_CANCEL);
              }
              else {
                context.showWarningDialog(CONFIRM_MSP, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
              }
              returnValue = false;
            }
            // A high-slot LTU OperStatus of 3 also blocks the save, with the matching
            // out-of-service message.
            if ((genralOperStatus != null)
                && (genralOperStatus.value() == 3)) {
              if("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI".equals(className)) {
                context.showWarningDialog(CONFIRM_APS_HSLOT_OUT,CONFIRM_WANNING,ApplicationContext.TYPE_OK_CANCEL);
              }
              else {
                  context.showWarningDialog(CONFIRM_MSP_HSLOT_OUT, CONFIRM_WANNING, ApplicationContext.TYPE_OK_CANCEL);
              }
              returnValue = false;
             
            }
          }
        }
      }
    }
    
    return returnValue;
  }
  
  @Override
  public void postSave(final ApplicationContext appContext, final MoAttributeList[] list) {
    super.postSave(appContext, list);     
    
    // After saving, waits at least three seconds when no current STM-1 status is stored and the
    // new status value is 1; an interrupt ends the wait early.
    if ((null == this.currentAdminStatus) && (this.newAdminStatus.value() == 1)) {
      try {
        Util.sleepAtLeast(3000);
      } catch (InterruptedException e) {
        //Do nothing
      }
    }
  }
 
  /**
   * Returns an LTU of the same class in the neighbouring slot only when that slot is higher than
   * this unit's slot, otherwise null.
   */
  private MOID getHighSlotLTU(final MOID ltuMoid) {
    
    // The object id must contain a colon; its second colon-separated field is parsed as the SNMP
    // index from which the slot number is derived.
    final long idx = Long.parseLong(ltuMoid.getObjectId().getId().split(":")[1]);
    final long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    final long neighbourslot = parseNeighbourSlotName(slot);
    // The NE is found from an eqroot object on the same resource, and the candidates are the NE's
    // children of this unit's class within three levels.
    final MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", ltuMoid.getResourceId()));
    final MOIDList ltuMoidList =
        RelationSearchUtil.getChildren(neMoid, ltuMoid.getClassname(), 3);
    
    for (final MOID m : ltuMoidList) {
      
      final long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
      final long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
      
      // Example: a unit in slot 3 with neighbour 4 gets the unit in slot 4; a unit in slot 4 with
      // neighbour 3 fails slot < nSlot and gets null.
      if ((nSlot == neighbourslot) && (slot < nSlot)) {
        return m;
      }
    }
    return null;
  }
  
  
  /**
   * Maps a slot to its paired slot: on ML669X nodes an "amm 6691" chassis pairs 1 with 3, an "amm
   * 6692" chassis pairs each odd slot with the next one (5 to 6, 6 to 5), and any other chassis or
   * slot maps to itself; other node types pair an odd slot with the one below (5 to 4, 4 to 5).
   */
  public Long parseNeighbourSlotName(final Long slotPos) {
    String chassisType="";
    try{
    chassisType = Util.getChassisType().getLabel();
    }
    catch(Exception e){
      e.printStackTrace();
    }
    if (slotPos == null) {
      return null;
    }
    if(MLNEUtil.isType(MLNE.NodeType.ML669X)) {
      switch(chassisType){
          case "amm 6691": 
            if( slotPos==1){
              return slotPos+2;
            }
            if(slotPos==3){
              return slotPos-2;
            }
            break;
          case "amm 6692":
            if (slotPos%2 == 1) {
              return slotPos + 1;
            }
            else {
              return slotPos -1;
            }
          default:
            break;
      }
      return slotPos;
    }
    if (slotPos%2 == 1) {
      return slotPos - 1;
    }
    else {
      return slotPos + 1;
    }
  }
  
  

}
