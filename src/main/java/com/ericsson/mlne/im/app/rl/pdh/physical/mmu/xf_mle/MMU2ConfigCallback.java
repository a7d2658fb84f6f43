/*
 * Checks a form save for an MMU2 or MMU2_ANSI board before it is written, then pauses after the
 * save. validate finds the board's entry in the saved list and handles a change to admin status 2
 * with a confirmation. Only when TMUAmmSize was edited does it check the requested size: size 2
 * goes through isOnePlusZeroAvailable, and size 4 goes through the single-board test and
 * isNeighborsOK, which read the module states of the neighbour MMU and SMU through MultiplexUtil.
 * A failed check shows an error dialog and returns false, which stops the save; an exception is
 * logged and also returns false.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.MultiplexUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Validates MMU2 and MMU2_ANSI form saves before they are written, checking admin status and the
 * protection layout against neighbouring boards.
 */
public class MMU2ConfigCallback extends FormSaveCallback
{
  private static TranslationManager tm = TranslationManager.getInstance();
  private static Logger log = Logger.getLogger();
    
  private static final int RL_PROTECTION = 0x04;
    
  /**
   * Holds the neighbour pair last fetched by validate: index 0 is the neighbour MMU and index 1
   * the SMU, the same layout the helpers use in their own local arrays.
   */
  private MOID neighbours[] = {null,null};
  
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
  {
    // The superclass checks run first, and their refusal ends validation before any board is read.
    if(!super.validate(appContext, list))
    { return false; }   

    MOID moid = null;
    MoAttributeList attributes = null;  
    // Takes the first entry whose class is MMU2 or MMU2_ANSI; any later matching entry is ignored.
    for (MoAttributeList attributeList : list)
    {
     if (attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") || 
            attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"))
        {
          moid = attributeList.getMOID();
          attributes = attributeList;
          break;
        }
      }
      // Assumes the list holds an MMU2 or MMU2_ANSI entry; otherwise attributes is null and this
      // throws.
      AxxEnum adminStatus = (AxxEnum)attributes.getAttribute("AdminStatus").getValue();
      try
      {
        // The form value is compared with the value currently on the board, so the out-of-service
        // warning appears only when the status actually changes to 2.
        AxxEnum actualAdminStatus  = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "AdminStatus");
        AxxEnum tmuAmmSize = (AxxEnum)attributes.getAttribute("TMUAmmSize").getValue();
        // Switching to admin status 2 only asks for confirmation and skips every protection check
        // below.
        if(adminStatus.value() ==  2 && actualAdminStatus.value() != adminStatus.value())
        {
          // Only a dialog result of 0 lets the save go ahead; any other result refuses it.
          int res = appContext.showWarningDialog(tm.getString("$RLCommon.OUT_OF_SERVICE_WARNING"),"Warning",ApplicationContext.TYPE_OK_CANCEL);
          if (res != 0) 
          {  return false;  }
          else
          {  return true;  }
        }
        
        // The form model is fetched to learn which nodes the user changed, not to read values.
        MLCraftFormViewer mlcfv = (MLCraftFormViewer)appContext.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();
        
        // Protection is only re-checked when the user actually edited TMUAmmSize.
        if (!mdl.getNode("TMUAmmSize").isEdited())
        {  return true; }
        
        // Reached only when admin status is not being changed to 2, so a board already at 2 and
        // staying at 2 cannot be moved to size 4. For example, board 2, form 2, size 4 gives the
        // error, while board 2, form 2, size 2 goes on to the protection checks.
        if (actualAdminStatus.value() ==  2 && (adminStatus.value() ==  2) 
            && tmuAmmSize.value() == 4)
        {
          appContext.showErrorDialog(tm.getString("$MLCraftCommon.ERROR"), tm.getString("$RLCommon.ONE_PLUS_ONE_ERROR")+ "\n MMU2 is out of service.");
          return false;
        }
      
        neighbours = MultiplexUtil.getInstance().getMMUNeighbours(moid);
        
        if (isProtectionAvailable(appContext, attributes, moid))
        {  return true;  }
        
        return false;
      }
      catch(Exception e)
      {
        log.error(e);
        return false;
      }
    }
  
  /**
   * Sizes other than 2 and 4 pass with no checks.
   */
  private boolean isProtectionAvailable(ApplicationContext appContext, MoAttributeList list, MOID moid)
  {
    // Uses the size from the form, unlike isOnePlusZeroAvailable, which reads the value stored on
    // the board.
    AxxEnum tmuAmmSize = (AxxEnum)list.getAttribute("TMUAmmSize").getValue();
    if(tmuAmmSize.value() == 2)
    {
      if (!isOnePlusZeroAvailable(appContext, list, moid))
      {  return false;  }
    }
    else if(tmuAmmSize.value() == 4)
    {
      // 1+1 needs neighbours, unless the board sits in the protection slot.
      if (list.getAttribute("SingleBoard").getValue().equals(1) && !MultiplexUtil.getInstance().isMMUOnProtectionSlot(moid))
      {
        appContext.showErrorDialog(tm.getString("$MLCraftCommon.ERROR"),"Unable to configure 1+1 protection.");
        return false;
      }
      if(!isNeighborsOK(appContext, list, moid))
      {  return false;  }
    }
    return true;
  }
  
  private static String getSmuClassName(MOID moid)
  {
    // The ANSI MMU variant must pair with the ANSI SMU class.
    if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI"))
    {  return "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI";  }
    return "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2";
  }
  
  private boolean isOnePlusZeroAvailable(ApplicationContext appContext, MoAttributeList list, MOID moid)
  {
    try
    {
      // Because this is the stored size, moving a board from 4 to 2 returns true at once; the SMU
      // check runs only for a board that already holds size 2.
      AxxEnum orignalAmmSize = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "TMUAmmSize");
      boolean suit = MultiplexUtil.getInstance().isMMUOnProtectionSlot(moid);
      // Only a board already at size 2 that is not on the protection slot needs its SMU checked.
      if (orignalAmmSize.value() != 2 || suit)
      { return true; }
      
      MOID[] neighbours = MultiplexUtil.getInstance().getMMUNeighbours(moid);
      MOID smuMoid = neighbours[1];
      // Slot index 2 is the SMU slot; isNeighborsOK uses index 1 for the neighbour MMU slot.
      Integer smuSlot = MultiplexUtil.getInstance().getMMUNeighbourBoardSlot(moid)[2];

      // The message starts with the translated 1+0 error, and the matching case adds a line naming
      // the slot.
      StringBuilder sb = new StringBuilder(tm.getString("$RLCommon.ONE_PLUS_ZERO_ERROR"));
      boolean returnSign = false;
      // Module state 0 means empty, 2 means the wrong board type and 3 means out of service. Any
      // other state passes.
      switch(MultiplexUtil.getModuleOK(smuMoid, getSmuClassName(moid)))
      {
        case 0: 
          sb.append("\n position ").append(smuSlot).append(" is Empty.");
          returnSign = true;
        break;
        
        case 2: 
          sb.append("\n position ").append(smuSlot).append(" does not host SMU2.");
          returnSign = true;
        break;
        
        case 3: 
          sb.append("\n SMU2 in position ").append(smuSlot).append(" is out of service.");
          returnSign = true;
        break;
        
        default:  
        break;
      }
      if (returnSign == false)
      {  return true;  }
      else
      { 
        appContext.showErrorDialog(tm.getString("$MLCraftCommon.ERROR"), sb.toString());
        return false;
      }
    }
    catch(Exception e)
    {
      log.error(e);
      return false;
    }
  }
  
  
  /**
   * Both switches run before the result is decided, so a single dialog lists the problems of both
   * neighbours. For example, an empty MMU slot together with an out-of-service SMU appends two
   * lines to the same message.
   */
  private  boolean isNeighborsOK(ApplicationContext appContext, MoAttributeList list, MOID moid)
  {
    MOID[] neighbours = MultiplexUtil.getInstance().getMMUNeighbours(moid);
  
    boolean returnSign = false; 
    StringBuilder sb = new StringBuilder(tm.getString("$RLCommon.ONE_PLUS_ONE_ERROR"));
    
    Integer[] neighbourSlot = MultiplexUtil.getInstance().getMMUNeighbourBoardSlot(moid);
    // The neighbour MMU is checked against this board's own class, so an MMU2 needs an MMU2 and an
    // MMU2_ANSI needs an MMU2_ANSI.
    switch(MultiplexUtil.getModuleOK(neighbours[0],moid.getClassname()))
    {
      case 0: 
        sb.append("\n position ").append(neighbourSlot[1]).append(" is Empty.");
        returnSign = true;
      break;
      
      case 2: 
        sb.append("\n position ").append(neighbourSlot[1]).append(" does not host MMU2.");
        returnSign = true;
      break;
      
      case 3: 
        sb.append("\n MMU2 in position ").append(neighbourSlot[1]).append(" is out of service.");
        returnSign = true;
      break;     
      
      default:  
      break;
    }
    
    // The SMU is checked against the class that getSmuClassName pairs with this board.
    switch(MultiplexUtil.getModuleOK(neighbours[1], getSmuClassName(moid)))
    {
      case 0: 
        sb.append("\n position ").append(neighbourSlot[2]).append(" is Empty.");
        returnSign = true;
      break;
      
      case 2: 
        sb.append("\n position ").append(neighbourSlot[2]).append(" does not host SMU.");
        returnSign = true;
      break;
      
      case 3: 
        sb.append("\n MMU2 in position ").append(neighbourSlot[2]).append(" is out of service.");
        returnSign = true;
      break;
      
      default:  
      break;
    }

    // Any state 0, 2 or 3 from either neighbour stops the check here, before the SMU mode is read.
    if (returnSign == true) 
    { 
      appContext.showErrorDialog(tm.getString("$MLCraftCommon.ERROR"), sb.toString());
      return false;  
    }
    
    // The SMU's PCU mode is read only after both neighbours have passed the module-state checks.
    MOID smu2Moid = neighbours[1];
    try
    {
      // 1+1 is refused when the SMU is in co-site mode.
      AxxEnum smu2Mode = (AxxEnum)MgtUtil.getInstance().getAttribute(smu2Moid, "PCUMode");
      // PCU mode 2 is co-site mode
      if (smu2Mode.value() != 2)
      {  return true;  }
    
      appContext.showErrorDialog(tm.getString("$MLCraftCommon.ERROR"), tm.getString("$RLCommon.ONE_PLUS_ONE_ERROR") + "\n SMU2 in Co-site mode.");
      return false;
    }
    catch(Exception e)
    {
      log.error(e);
      return false;
    }
  }
  @Override
  public void postSave(ApplicationContext appContext,MoAttributeList[] moList)
  {
    // Waits at least three seconds after saving; an interrupt is ignored.
    super.postSave(appContext, moList);
    // The superclass postSave has already run before this wait starts.
    try  
    {  Util.sleepAtLeast(3000L); }
    catch (InterruptedException e ) {}
  }
}
