/*
 * Links a loops form's radio link terminal to the MMU units shown in its loops map when the form
 * opens. It derives the terminal index from the form MOID, switches the RxLoop node to the large
 * loops map when the terminal's mode reads 8, and then writes the terminal MOID into
 * SelectedRltMoidInMap. With equipment protection that attribute goes on both MMUs of the
 * protection pair; otherwise it goes on the terminal's single child MMU. The management server is
 * looked up on first use and cached in a field.
 */
package com.ericsson.mlne.im.app.rl.rlv4.loops;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

public class RL4LoopHandler implements IFormHandler {
	/**
	 * Stays null until getManagementServer first runs, which only happens on the
	 * equipment-protection path.
	 */
	private ManagementServer managementServer;

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
      AxxFormModel formModel = form.getModel();
      MOID moid = formModel.getMOID();
      
      // The terminal index is the text before the first dot of the form's object id, so an id of
      // "3.1" gives "3" for both the lookup and rltMoid.
      IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(getRltIndex(moid)));
      MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", getRltIndex(moid), moid.getResourceId());
      // getRltMode falls back to 1 when the attribute can't be read, so a failed read never
      // selects the large map.
      int rltMode = getRltMode(rlt);
      if ( rltMode == 8) {
    	  this.changeToLargeLoopsMap(formModel);
      }
      
      try {
    	  if (rlt.getEquipmentProtection()!=null) {
    		  // Protected terminals relate to a low-slot and a high-slot MMU, and their ids are
    		  // built as "moc:index" so they compare with MOID object id strings below.
    		  String lowSlotMmuIdx = String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU));
    		  String highSlotMmuIdx = String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION));
    		  String lowSlotMmuMoc = rlt.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU);
    		  String highSlotMmuMoc = rlt.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
    		  String lowSlotEqpMmuOid = lowSlotMmuMoc+":"+lowSlotMmuIdx;
    		  String highSlotEqpMmuOid = highSlotMmuMoc+":"+highSlotMmuIdx;
    		  
    		  // Only the first chassis in the query result is searched, to a depth of 2, for MMU
    		  // children.
    		  MOIDList chassis = getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",null,rltMoid.getResourceId()));
       		  MOIDList mList = RelationSearchUtil.getChildren(chassis.get(0), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);   
    		  for (MOID m : mList) {
    			  String mmuOid = m.getObjectId().toString();
                  // Only the two MMUs of this terminal's protection pair are tagged, and other
                  // MMUs in the chassis are left unchanged.
                  if (m != null && (mmuOid.equals(lowSlotEqpMmuOid) || mmuOid.equals(highSlotEqpMmuOid))) {
                	  MgtUtil.getInstance().setAttribute(m, "SelectedRltMoidInMap", rltMoid); 
                  }
    		  }
    	  } else {
    	      // Without protection the terminal's own MMU child is tagged directly.
    	      MgtUtil.getInstance().setAttribute(RelationSearchUtil.getChild(rltMoid,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"),"SelectedRltMoidInMap",rltMoid);
    	  }

      } catch (Exception e) {
      }
    
    }
    
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
      // nothing
    }
    

    
    private String getRltIndex(MOID formMoid) {
    	// An id without a dot is returned whole.
    	return formMoid.getObjectId().getId().split("\\.")[0];
    }
    
    private void changeToLargeLoopsMap(AxxFormModel formModel) {
    	// The %selected.moid% placeholder is kept in the map URL as written.
    	formModel.getNode("RxLoop").setProperty("file","map://RL4LoopsLarge.map?moid='%selected.moid%'");
    }
    
    private int getRltMode(IRadioLinkTermNode rlt) {
    	// Stays 1 when RltModeValue can't be read or isn't an Integer.
    	int rltModeValue = 1;
		try {

			rltModeValue = ((Integer) (MgtUtil.getInstance()
					.getAttribute(rlt.getMOID(), "RltModeValue"))).intValue();
		} catch (Exception e) {
		}
    	return rltModeValue;
    }

	private ManagementServer getManagementServer() {
		// The lookup happens once, and later calls reuse the cached server.
		if (managementServer == null) {
			ServiceLocator locator = ServiceLocator.getInstance();
			managementServer = (ManagementServer) locator.lookup(
					"ManagementServer", true);
		}
		return managementServer;
	}
}
