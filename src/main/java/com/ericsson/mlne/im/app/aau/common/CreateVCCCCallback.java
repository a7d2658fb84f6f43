/*
 * Gathers the attribute lists of one AAU entry and its ATM interface entries into a
 * CreateVCCCAction parameter object, then runs the action registered as "CreateVCCCAction" in the
 * "AAU" application context. validate drives the flow: dealVCCCParam sends each list to the AAU or
 * ATM handler, and the ATM handler also stores each side's interface label in instance fields.
 * dealTrafficDesc then reads those fields, so it has to run after dealVCCCParam.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.BasicConfCallBack;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class CreateVCCCCallback extends BasicConfCallBack implements IMC {

	/**
	 * Label of the side A ATM interface, set by dealATMParam; it stays from an earlier validate
	 * call if a later list has no side A attribute.
	 */
	private String sideAAtm;
	
	private String sideBAtm;
	
	
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// The action is looked up on every call, so it must be registered in the "AAU" context
		// before this callback is used.
		AxxAction validateVCCACtion = ApplicationManager.getInstance().getApplicationContext("AAU").getAction("CreateVCCCAction");
		CreateVCCCAction.CreateVCCCParam params = new CreateVCCCAction.CreateVCCCParam();
		dealVCCCParam(list, params);
		dealTrafficDesc(appContext, params);
		validateVCCACtion.execute(params);
		// Returns false in every case once the action has been executed.
		return false;
	}
	
	/**
	 * Compares the numeric suffix after the last "/" of each side's label, e.g. labels ending "/5"
	 * and "/2" give 5 > 2 and show the notice; a non-numeric suffix makes parseInt throw.
	 */
	private boolean dealTrafficDesc(ApplicationContext appContext, CreateVCCCAction.CreateVCCCParam params) {
		if (sideAAtm != null &&  sideBAtm != null) {
			String sideAATMIndexSign = sideAAtm.substring(sideAAtm.lastIndexOf("/") + 1); 
			String sideBATMIndexSign = sideBAtm.substring(sideBAtm.lastIndexOf("/") + 1);
			int sideAATMIndex = Integer.parseInt(sideAATMIndexSign); 
			int sideBATMIndex = Integer.parseInt(sideBATMIndexSign); 
			if ( sideAATMIndex > sideBATMIndex) {
				appContext.showMessageDialog("Side A will always be the side with the lower interface index. Side A and Side B will be swapped.");
			}
		}
		return true;
	}
	
	private void dealVCCCParam(MoAttributeList[] list,CreateVCCCAction.CreateVCCCParam params){
		for(int i=0; i< list.length; i++){
			MOID moid =  list[i].getMOID();
			// Only an exact class-name match counts as the AAU entry; every other list is treated
			// as an ATM interface entry.
			if(moid.getClassname().equals("com.ericsson.mlne.im.app.aau.physical.AAU")){
				dealAAUParam(list[i],params);
			}else{
				dealATMParam(list[i],params);
			}
		}
	}

	
	private void dealAAUParam(MoAttributeList aau,CreateVCCCAction.CreateVCCCParam params) {
		params.aauMoid = new AxxString(aau.getMOID().toString());
	       
		String sideAVpi = aau.getAttribute("VCConfSideAVPI").getValue().toString();
		// An empty VPI text falls back to the numeric value of the SideAAtmVpiPerVccUsed enum.
		if("".equals(sideAVpi)){
			AxxEnum sideAAtmVpiPerVccUsed = (AxxEnum)aau.getAttribute("SideAAtmVpiPerVccUsed").getValue();
			params.sideAVpi = new AxxString(sideAAtmVpiPerVccUsed.value()+"") ;
		}else{
			params.sideAVpi = new AxxString(sideAVpi) ;
		}
		
		String sideAVci = aau.getAttribute("VCConfSideAVCI").getValue().toString();
		params.sideAVci = new AxxString(sideAVci);
		
		AxxEnum sideADesc = (AxxEnum)aau.getAttribute("VCConfSideATrafficDescriptor").getValue();
		// The descriptor is passed on as the enum's numeric value in string form.
		params.sideADesc = new AxxString(sideADesc.value()+"") ;
		
		String sideBVpi = aau.getAttribute("VCConfSideBVPI").getValue().toString();
		
        if("".equals(sideBVpi)){
        	AxxEnum sideBAtmVpiPerVccUsed = (AxxEnum)aau.getAttribute("SideBAtmVpiPerVccUsed").getValue();
        	params.sideBVpi = new AxxString(sideBAtmVpiPerVccUsed.value()+"") ;
        }else{
        	params.sideBVpi = new AxxString(sideBVpi) ;
        }
        
        String sideBVci = aau.getAttribute("VCConfSideBVCI").getValue().toString();
        params.sideBVci = new AxxString(sideBVci);
       
        AxxEnum sideBDesc = (AxxEnum)aau.getAttribute("VCConfSideBTrafficDescriptor").getValue();
        params.sideBDesc = new AxxString(sideBDesc.value()+"") ;
	}
	
	private void dealATMParam(MoAttributeList atm,CreateVCCCAction.CreateVCCCParam params){
		// One list can carry the side A attribute, the side B attribute or both, and each one
		// found fills that side's MOID and label.
		Attribute vCConfSideAATMAttribute = atm.getAttribute("VCConfSideAATM");
		Attribute vCConfSideBATMAttribute = atm.getAttribute("VCConfSideBATM");
		if(vCConfSideAATMAttribute != null){
			params.sideAATMMoid = new AxxString(atm.getMOID().toString());
			AxxEnum value = (AxxEnum)vCConfSideAATMAttribute.getValue();
			sideAAtm = value.getLabel();
		}
		if(vCConfSideBATMAttribute != null){
			params.sideBATMMoid = new AxxString(atm.getMOID().toString());
			AxxEnum value = (AxxEnum)vCConfSideBATMAttribute.getValue();
			sideBAtm = value.getLabel();
		}
	}
	
}
