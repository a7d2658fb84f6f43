/*
 * Gathers the VC cross-connect settings from the beans being created into a CreateVPCCParam and
 * runs the AAU application's CreateVPCCAction with it. validate first sorts the beans. The AAU
 * bean supplies the VPIs and traffic descriptors, and any other bean supplies the side A or side B
 * ATM identity and label, which are kept in fields. dealTrafficDesc reads those fields, so it has
 * to run after dealVCCCParam.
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

public class CreateVPCCCallback extends BasicConfCallBack implements IMC {

	/**
	 * Labels of the chosen ATM enums, set by dealATMParam and read by dealTrafficDesc. They are
	 * never cleared, so a later call whose beans lack that attribute keeps the earlier label.
	 */
	private String sideAAtm;
	private String sideBAtm;

	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] instanceBeans) {
		AxxAction validateVCCACtion = ApplicationManager.getInstance()
				.getApplicationContext("AAU")
				.getAction("CreateVPCCAction");
		CreateVPCCAction.CreateVPCCParam params = new CreateVPCCAction.CreateVPCCParam();
		dealVCCCParam(instanceBeans, params);
		dealTrafficDesc(appContext, params);
		validateVCCACtion.execute(params);
		// Returns false in every case, after the action has been executed.
		return false;
	}

	private boolean dealTrafficDesc(ApplicationContext appContext,
			CreateVPCCAction.CreateVPCCParam params) {
		if (sideAAtm != null && sideBAtm != null) {
			// The index is the text after the last '/' of the label. For example, '.../5' on side
			// A and '.../2' on side B gives 5 > 2, so the swap notice is shown. With no '/' the
			// whole label is parsed, and non-numeric text throws NumberFormatException.
			String sideAATMIndexSign = sideAAtm.substring(sideAAtm
					.lastIndexOf("/") + 1);
			String sideBATMIndexSign = sideBAtm.substring(sideBAtm
					.lastIndexOf("/") + 1);
			int sideAATMIndex = Integer.parseInt(sideAATMIndexSign);
			int sideBATMIndex = Integer.parseInt(sideBATMIndexSign);
			// Only a message is shown; params is not changed here.
			if (sideAATMIndex > sideBATMIndex) {
				appContext
						.showMessageDialog("Side A will always be the side with the lower interface index. Side A and Side B will be swapped.");
			}
			return true;
		} else {
			return true;
		}
	}

	private void dealVCCCParam(MoAttributeList[] instanceBeans,
			CreateVPCCAction.CreateVPCCParam params) {
		for (int i = 0; i < instanceBeans.length; i++) {
			MOID moid = instanceBeans[i].getMOID();
			if (moid.getClassname().equals(
					"com.ericsson.mlne.im.app.aau.physical.AAU")) {
				dealAAUParam(instanceBeans[i], params);
			} else {
				dealATMParam(instanceBeans[i], params);
			}
		}
	}

	private void dealAAUParam(MoAttributeList aau, CreateVPCCAction.CreateVPCCParam params) {
		params.aauMoid = new AxxString(aau.getMOID().toString());

		String sideAVpi = aau.getAttribute("VCConfSideAVPI").getValue()
				.toString();
		params.sideAVpi = new AxxString(sideAVpi);
		AxxEnum sideADesc = (AxxEnum) aau.getAttribute(
				"VCConfSideATrafficDescriptor").getValue();
		// The descriptor is passed as its numeric enum value in text form, so a value of 3 becomes
		// "3".
		params.sideADesc = new AxxString(sideADesc.value() + "");

		String sideBVpi = aau.getAttribute("VCConfSideBVPI").getValue()
				.toString();
		params.sideBVpi = new AxxString(sideBVpi);
		AxxEnum sideBDesc = (AxxEnum) aau.getAttribute(
				"VCConfSideBTrafficDescriptor").getValue();
		params.sideBDesc = new AxxString(sideBDesc.value() + "");
	}

	private void dealATMParam(MoAttributeList atm, CreateVPCCAction.CreateVPCCParam params) {
		Attribute vCConfSideAATMAttribute = atm.getAttribute("VCConfSideAATM");
		Attribute vCConfSideBATMAttribute = atm.getAttribute("VCConfSideBATM");
		if (vCConfSideAATMAttribute != null) {
			params.sideAATMMoid = new AxxString(atm.getMOID().toString());
			sideAAtm = ((AxxEnum) vCConfSideAATMAttribute.getValue()).getLabel();
		}
		if (vCConfSideBATMAttribute != null) {
			params.sideBATMMoid = new AxxString(atm.getMOID().toString());
			sideBAtm = ((AxxEnum) vCConfSideBATMAttribute.getValue()).getLabel();
		}
	}
}
