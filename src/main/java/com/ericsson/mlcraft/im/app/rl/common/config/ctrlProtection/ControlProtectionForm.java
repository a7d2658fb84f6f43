/*
 * Lazily builds references to the near-end and far-end protection objects for the radio link this
 * bean belongs to. Their identifiers reuse this bean's object id with a ":nearEnd" or ":farEnd"
 * suffix and the same resource id. The two ControlProtection references are created on the
 * management server. The two ControlRLTProtection references wrap a constructed identifier without
 * creating anything. Far-end availability is read through the radio link's near-end configuration.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class ControlProtectionForm extends MrBean implements IMC, AC {

  private static final long serialVersionUID = -1801421892137273708L;

  /**
   * These references are null until their getter first runs, then cached for the bean's lifetime.
   */
  AttRef nearEnd;

  AttRef farEnd;
  AttRef nearEndRLP;
  AttRef farEndRLP;
 
  public ControlProtectionForm(MBeanInfo info) {
    super(info);
    
  }

  
  public AttRef getNearEndControlProtection(){
    
    // A failed create is swallowed and nearEnd stays null, so this call returns null and the next
    // call tries again.
    if (nearEnd == null)
      try {
  
      MOID configMOID =
          context.getManagementServer().create(createProtectionMOID(true,
              "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection"), null,
              null);
      nearEnd = new AttRef(configMOID);
      }catch (Exception e) {
        
      }
    return nearEnd;
  }

  public AttRef getNearEndRLP(){
    
    if (nearEndRLP == null){    
      
      // Only an identifier is built here; nothing is created on the server.
      MOID moid = createProtectionMOID(true,
          "com.ericsson.mlne.im.app.rl.rlv4.logical.protection.ControlRLTProtection");
      nearEndRLP = new AttRef(moid);
    }
    return nearEndRLP;
  }

  public AttRef getFarEndRLP(){
    
    if (farEndRLP == null){    
      
      MOID moid = createProtectionMOID(false,
          "com.ericsson.mlne.im.app.rl.rlv4.logical.protection.ControlRLTProtection");
      farEndRLP = new AttRef(moid);
    }
    return farEndRLP;
  
  }
  
  public boolean getFarEndAvailable() {
  
    // The radio link object shares this bean's object id and resource id.
    MOID radioLinkMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
        moid.getObjectId().toString(), moid.getResourceId());


    boolean farEndInContact = false;
    AttRef nearEndConfig = (AttRef) getAttribute(radioLinkMoid, "NearEndConfig");

    AttributeList attList = getAttributes(nearEndConfig.getMoid(), new String[] {"FarEndInContact"});
    // Reads the far end's contact flag from the near-end configuration referenced by the radio
    // link.
    farEndInContact = attList.getAttribute("FarEndInContact").getBooleanValue();

    return farEndInContact;
  }
  
  public AttRef getFarEndControlProtection(){
    
    // Same lazy pattern as the near end: on failure, null is returned and creation is retried on
    // the next call.
    if (farEnd == null){      
      try {
    
        MOID configMOID =
            context.getManagementServer().create(createProtectionMOID(false,
                "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection"),
                null, null);
        farEnd = new AttRef(configMOID);
      }catch(Exception e) {}
    }
    return farEnd;
  }
  

  private MOID createProtectionMOID(boolean nearEnd, String className) {
    
    // For example, an id of "5" yields "5:nearEnd" or "5:farEnd".
    String index = moid.getObjectId().getId();
    
    index = index + ":" + (nearEnd ? "nearEnd" : "farEnd");
    
    MOID createdMOID =
        new MOID(className, index, moid.getResourceId());
  
    return createdMOID;
  }
}
