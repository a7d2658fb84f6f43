/*
 * Decides far-end contact for a radio link terminal (RLT). setContextMoid stores the RLT MOID, and
 * isFarEndInContact then finds the RLT node by the MOID's index and requires its hop view status
 * to equal HOP_VIEW_UP. It then reads each assigned CT's IsFarEndInContact attribute from the
 * management service and returns true for the first Boolean true. getRltStatus reads RltStatus
 * from the same MOID on its own.
 */
package com.ericsson.mlne.im.app.rl.rlv4.farendcontact;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RLTFarEndInContact implements IRLv4FarEndInContact {
  /** the MOID will be used by getting attribute from. */
  private MOID rltMoid;
  private static final int HOP_VIEW_DOWN = 2;
  private static final int HOP_VIEW_UP = 3;
  /**
   * Return if the hop view is up and any assigned CT has its far end in contact
   * 
   * @return true or false 
   */
  @Override
  public boolean isFarEndInContact() {
    if (rltMoid == null) {
      throw new RuntimeException("moid is null");
    }
    // The MOID's index part must be numeric, or parseInt throws NumberFormatException.
    Integer instance = Integer.parseInt(MOIDUtil.getIndexPart(rltMoid));
    IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(instance);
    int hopViewStatus = MLNEUtil.getHopViewStatus(rlt);
    if (hopViewStatus == HOP_VIEW_UP) {
        return isFarEndCtInContact(rlt);
    }
    // Any status other than HOP_VIEW_UP, including HOP_VIEW_DOWN, gives false without checking
    // CTs.
    return false ;
  }

  @Override
  public void setContextMoid(MOID rltMoid)
  {
    this.rltMoid = rltMoid;
  }

  public AxxEnum getRltStatus()
  {
    try
    {
      return (AxxEnum) MgtUtil.getInstance().getAttribute(rltMoid, "RltStatus");
    } catch (Exception e)
    {
      Logger.getLogger().error(e);
    }
    // An empty AxxEnum is returned only when the read throws.
    return new AxxEnum();
  }
  
  private  boolean isFarEndCtInContact(IRadioLinkTermNode rlt) {
      for (ICarrierTermNode ct : rlt.getAssignedCTs()) {
          try {
              Object ob = MgtUtil.getInstance().getMgtService().getAttribute(ct.getMOID(), "IsFarEndInContact");
              // A CT is skipped when its value is not a Boolean, is false, or its read throws; an
              // empty CT list or all CTs skipped gives false.
              if (!(ob instanceof Boolean))
                  continue;
              Boolean temp = (Boolean) ob;
              if (!temp) {
                  continue;
              } else {
                  return true;
              }
          } catch (Exception e) {    
          }
      }

      return false;     
  }
  
}
