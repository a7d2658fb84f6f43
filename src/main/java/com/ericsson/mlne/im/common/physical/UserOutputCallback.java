package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Save callback for user outputs. Validates the alarm severity selection made in the gui and writes the
 * resulting severity bits to the node before the save.
 */
public class UserOutputCallback extends FormSaveCallback {

	
	/**
	 * Fills the shared static map on every construction; repeated puts store the same positions,
	 * so creating several callbacks is harmless.
	 */
	public UserOutputCallback() {
		severityToBitsPosMapper.put("AlarmSeverity_Operator_Controlled", new Integer(0));
		severityToBitsPosMapper.put("ASC_Cleared", new Integer(5));
		severityToBitsPosMapper.put("ASC_Critical", new Integer(4));
		severityToBitsPosMapper.put("ASC_Major", new Integer(3));
		severityToBitsPosMapper.put("ASC_Minor", new Integer(2));
		severityToBitsPosMapper.put("ASC_Warning", new Integer(1));
	}

	private static final Logger log = Logger.getLogger();
	private static HashMap<String, Integer> severityToBitsPosMapper = new HashMap<String, Integer>();

	private static final int OPERATOR_CONTROLLED = 2;
	private static final int ALARMSEVERITY_CONTROLLED = 1;

	/**
	 * Validates the user output settings and writes the severity bits if they changed.
	 * @param appContext
	 * @param moAttributeList
	 * @return true if all is ok
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] moAttributeList) {

		boolean severitySet = false;
		boolean severityWrite = false;
		AttributeList attribs = moAttributeList[0].getAttributeList();
		ByteArray severityBits = new ByteArray();
		// Defaults to one zero byte so that, if the node read fails, every bit starts out cleared
		// and the later bit writes still have a buffer to work on.
		byte[] temp = new byte[] { 0 }; // to set bits back the value is converted to a byte array. 
		try {
			severityBits = (ByteArray) MgtUtil.getInstance().getMgtService().getAttribute(moAttributeList[0].getMOID(),
			        "OutSeverityBits");
			temp = severityBits.byteValue();
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		// Bit 0 set on the node means operator controlled; this is the state before the save,
		// compared below with the GUI choice.
		Boolean operatorControlledOnNode = BitsWrap.getBitValue(temp, severityToBitsPosMapper.get("AlarmSeverity_Operator_Controlled"));
		AxxEnum choosenControlInGUI = (AxxEnum) attribs.getAttribute("AlarmSeverity_Operator_Controlled").getValue();

		// Only checked when the GUI choice is not alarm severity controlled, because in that mode
		// Active is not settable by the user.
		if (choosenControlInGUI.value() != ALARMSEVERITY_CONTROLLED
				&& (Boolean) attribs.getValue("Active")
				&& !(Boolean) attribs.getValue("Enabled")) {
			appContext.showErrorDialog("Can't activate if user output is disabled.");
			return false;
		}

		if (choosenControlInGUI.value() == ALARMSEVERITY_CONTROLLED) { //Alarm severity controlled was chosen in the GUI
			for (int i = 0; i < attribs.size(); i++) {
				String name = attribs.getAttribute(i).getName();
				// Bit 0 is skipped here so that it is only changed by the transition rules below,
				// not by a GUI checkbox value.
				if (severityToBitsPosMapper.containsKey(name) && !name.equals("AlarmSeverity_Operator_Controlled")) { //AlarmSeverity_Operator_Controlled bit is handled separately below
					severityWrite = true;
					// Each checked severity sets its bit, for example Major on and Warning off
					// gives bit 3 set and bit 1 cleared.
					BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get(name)).intValue(), (Boolean) attribs.getAttribute(i).getValue());
					if ((Boolean) attribs.getAttribute(i).getValue()) {
						severitySet = true;
					}
				}
			}
		}

		//Validate depending on user choice in GUI and see if something changed on AlarmSeverity_Operator_Controlled. 
		if (choosenControlInGUI.value() == ALARMSEVERITY_CONTROLLED && !severitySet) {
			appContext.showErrorDialog("You must choose at least one alarm severity if Alarm Severity Controlled is chosen.");
			return false;
		} else if (operatorControlledOnNode && choosenControlInGUI.value() == ALARMSEVERITY_CONTROLLED) { //OperatorControlled changes from set to cleared
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("AlarmSeverity_Operator_Controlled")).intValue(), false);
			severityWrite = true;
		} else if (!operatorControlledOnNode && choosenControlInGUI.value() == OPERATOR_CONTROLLED) { //OperatorControlled changes from cleared to set. All severities is cleared
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("ASC_Cleared")).intValue(), false);
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("ASC_Critical")).intValue(), false);
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("ASC_Major")).intValue(), false);
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("ASC_Minor")).intValue(), false);
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("ASC_Warning")).intValue(), false);
			BitsWrap.setBitValue(temp, (severityToBitsPosMapper.get("AlarmSeverity_Operator_Controlled")).intValue(), true);
			severityWrite = true;
		}
		severityBits = new ByteArray(temp);

		//Save changes if any have been changed in the bits
		if (severityWrite) {
			// The node is written before super.validate runs, so the bits stay written even if the
			// base validation then rejects the save.
			try {
				MgtUtil.getInstance().getMgtService().setAttribute(moAttributeList[0].getMOID(),
				        new Attribute("OutSeverityBits", severityBits));
			} catch (OperationException | MBeanException e) {
				log.error(e);
				appContext.showErrorDialog("Could not write the alarm severity settings.");
				return false;
			}
		}

		if (!super.validate(appContext, moAttributeList)) {
			return false;
		}

		return true;
	}

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moAttributeList) {
		if (moAttributeList == null || moAttributeList.length <= 0) {
			return;
		}

		// The base postSave is skipped when the object sits under an SAU3 parent.
		MOID sauMoid = RelationSearchUtil.getParent(moAttributeList[0].getMOID(), "com.ericsson.mlne.im.app.sau.physical.SAU3");
		if (sauMoid == null) {
			super.postSave(appContext, moAttributeList);
		}
	}

}
