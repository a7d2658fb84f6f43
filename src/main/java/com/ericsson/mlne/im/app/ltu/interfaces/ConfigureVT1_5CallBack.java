/*
 * Checks the trail trace transmit and expected strings of a single VT1.5 form before saving. After
 * the inherited validation passes, each non-empty string must contain only letters, digits and
 * spaces. The first string that fails shows an error dialog and blocks the save. preSave and
 * postSave do nothing.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.BasicConfCallBack;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MoAttributeList;

public class ConfigureVT1_5CallBack extends BasicConfCallBack implements
		IMC {
	private static final String TRANSMIT_EXPECTED_PATTERN="^[A-Za-z0-9 ]+$";
	private static final String CONF_IDENTIFIER_INVALID = "Only characters A-Z, a-z, 0-9,and space are allowed.";
	private static final String CONFIGURE_ERR= "Configure Error";
	private static final String TRANSMITED_TITLE = "Transmitted";
	private static final String EXPECTED_TITLE = "Expected";
	public final static String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect";
	public final static String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";

	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] attrList){

		if(!super.validate(appContext, attrList)){
			return false;
		}
		Object value=null;
		value = attrList[0].getAttribute(ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACETRANSMIT).getValue();
		String transmitInfo = value.toString();
		// An empty transmit string skips the check; the expected string is checked only after the
		// transmit string has passed.
		if(!transmitInfo.equals("") && !validateAlphanumericAndSpaceCombination(appContext,TRANSMITED_TITLE,transmitInfo,CONF_IDENTIFIER_INVALID)) return false;

		value = attrList[0].getAttribute(ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACEEXPECT).getValue();
		String expectedInfo = value.toString();
		if(!expectedInfo.equals("")&& !validateAlphanumericAndSpaceCombination(appContext,EXPECTED_TITLE,expectedInfo,CONF_IDENTIFIER_INVALID)) return false;
		return true;
	}

	/**
	 * The pattern must match the whole string, so "ABC 12" passes while "ABC-12" fails and raises
	 * a dialog titled with the field name.
	 */
	private boolean validateAlphanumericAndSpaceCombination(ApplicationContext appContext,String title, String detailInfo,String warningInfo){
		if(!java.util.regex.Pattern.matches(TRANSMIT_EXPECTED_PATTERN,detailInfo)){
			appContext.showErrorDialog(CONFIGURE_ERR,
					"'"+title+"': "+warningInfo);
			return false;
		}
		return true;
	}


	@Override
	public void postSave(ApplicationContext arg0, MoAttributeList[] arg1) {
	}

	@Override
	public void preSave(ApplicationContext arg0, MoAttributeList[] arg1) {
	}

}
