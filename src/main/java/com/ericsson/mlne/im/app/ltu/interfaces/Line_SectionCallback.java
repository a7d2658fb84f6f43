/*
 * Validates the edited attributes of a line/section interface before they are saved, showing an
 * error dialog and returning false at the first failed check. validate first rejects the edit when
 * the parent LTU_155 board's AdminStatus equals the out-of-service value. It then defers to the
 * base class and checks the two trail trace strings and the two numeric degradation settings in
 * turn. The helper checks share the configureErrorTitle field, which validate sets from the
 * managed object's class before any of them run.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.BasicConfCallBack;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class Line_SectionCallback extends BasicConfCallBack implements IMC {
	private static final String TRANSMIT_EXPECTED_PATTERN = "^[A-Za-z0-9 ]+$";
	private static final String THRESHOLD_PEROID_PATTERN = "^\\d+$";
	private static final String LINE_SECTIOIN_CONF_IDENTIFIER_INVALID = "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed.";
	private static final String LINE_SECTION_THRESHOLD_CONF_INVALID = " must be an integer between 1 and 100.";
	private static final String LINE_SECTION_PERIOD_CONF_INVALID = " must be an integer between 2 and 10.";
	private static final String LINE_SECTION_CONF_EMPTY_INVALID = " must not be empty.";
	private static final String LINE_SECTION_TRANSMIT = "Transmitted";
	private static final String LINE_SECTION_EXPECTED = "Expected";
	private static final String LINE_SECTION_PERIOD = "DEGM Monitoring Period";
	private static final String LINE_SECTION_THRESHOLD = "DEGTHR Threshold";
	/**
	 * Dialog title used by the helpers; validate overwrites it on each call, and when the class is
	 * neither Line_Section nor MS_RS the value from an earlier call, or "Error", stays.
	 */
	private String configureErrorTitle = "Error";
	/**
	 * Number of levels passed to the parent search that finds the LTU_155 board.
	 */
	private static final int LTU_155_DEEPTH = 4;
	/**
	 * AdminStatus value that blocks any change.
	 */
	private static final int LTU_OUT_OF_SERVICE = 2;
	
	private final String MES_OPER_STATUS = "ERROR!\nCurrent Oper Status is Out of Service, nothing was changed. \nPlease refresh this window and try again!";
	

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Checked before the base validation, so nothing else is reported for a board that is out
		// of service.
		if(getLTUAdminStatus(list).value() == LTU_OUT_OF_SERVICE){
			appContext.showErrorDialog(MES_OPER_STATUS);
			return false;			
		}
		
		if(!super.validate(appContext, list)){
			return false;
		}
		
		// Picks the title used by every later error dialog, so it must run before the field
		// checks.
		if(list.length > 0){
			MOID moid = list[0].getMOID();
			if(moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.Line_Section")){
				configureErrorTitle = "Configure Line/Section - Error";
			} else {	
				if(moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS")){
					configureErrorTitle = "Configure MS/RS - Error";
				}
			}
		}
		
		Object attrValue = null;
		attrValue = list[0].getAttribute("SDHsonetMediumTrailTraceTransmit").getValue();
		String transmitInfo = attrValue.toString();
		// An empty trail trace is allowed; only a non-empty one must consist of letters, digits
		// and spaces.
		if(!transmitInfo.equals("")){
			if(!validateAlphanumericAndSpaceCombination(appContext, LINE_SECTION_TRANSMIT, transmitInfo, LINE_SECTIOIN_CONF_IDENTIFIER_INVALID)){
				return false;
			}
		}
		
		attrValue = list[0].getAttribute("SDHsonetMediumTrailTraceExpect").getValue();
		String expectedInfo = attrValue.toString();
		if(!expectedInfo.equals("")){
			if(!validateAlphanumericAndSpaceCombination(appContext, LINE_SECTION_EXPECTED, expectedInfo, LINE_SECTIOIN_CONF_IDENTIFIER_INVALID)){
				return false;
			}
		}
		
		attrValue = list[0].getAttribute("SDHLineDEGThreshold").getValue();
		String thresholdInfo = attrValue.toString();
		// The threshold is required, because an empty value fails inside validateIsDigit, and it
		// must lie in 1..100 inclusive.
		if(!validateIsDigit(appContext, LINE_SECTION_THRESHOLD, thresholdInfo, LINE_SECTION_THRESHOLD_CONF_INVALID, 1, 100)){
			return false;
		}
		
		attrValue = list[0].getAttribute("SDHLineDEGMonPeriod").getValue();
		String peroidInfo = attrValue.toString();
		// The monitoring period must lie in 2..10 inclusive; for example "1" passes the digit
		// pattern but fails the range check.
		if (!validateIsDigit(appContext, LINE_SECTION_PERIOD, peroidInfo, LINE_SECTION_PERIOD_CONF_INVALID, 2, 10)){
			return false;
		}
		
		return true;
	}
	
	private boolean validateAlphanumericAndSpaceCombination(ApplicationContext appContext, String title, String detailInfo, String warningInfo){

		if(!Pattern.matches(TRANSMIT_EXPECTED_PATTERN, detailInfo)){
			appContext.showErrorDialog(configureErrorTitle, "TTI value for " + title + " not correct! \n" + warningInfo);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Checks in order for empty, too long, not all digits and out of range, each with its own
	 * dialog; for example "0" with range 1..100 passes the pattern, parses to 0 and fails the
	 * range check, while "5x" fails the pattern.
	 */
	private boolean validateIsDigit(ApplicationContext appContext, String title, String detailInfo, String warningInfo, int startValue, int endValue){
		if(detailInfo.length() == 0) {
			appContext.showErrorDialog(configureErrorTitle, "TTI value for " + title + " not correct! \n" + LINE_SECTION_CONF_EMPTY_INVALID);
			return false;
		}
		
		// Anything longer than 10 characters is turned away before the regex and parseLong run, so
		// Long.parseLong never overflows on a long string of digits.
		if(detailInfo.length() > 10) {
			appContext.showErrorDialog(configureErrorTitle, title + warningInfo);
			return false;
		}
		
		if(!Pattern.matches(THRESHOLD_PEROID_PATTERN, detailInfo)){
			appContext.showErrorDialog(configureErrorTitle, "TTI value for " + title + " not correct! \n" + warningInfo);
			return false;
		}
		
		// Cannot throw here, because the pattern admits only digits and the length is at most 10.
		long thresHold = Long.parseLong(detailInfo);
		
		if((thresHold < startValue) || (thresHold> endValue)){
			appContext.showErrorDialog(configureErrorTitle, title + warningInfo);
			return false;
		}	
		
		return true;
	}
	
	/**
	 * Both save hooks are empty; all checking happens in validate.
	 */
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		
	}

	// Looks up the AdminStatus of the enclosing LTU_155 board; returns an empty enum if none is found.
	private AxxEnum getLTUAdminStatus(MoAttributeList[] attributeList){
		AxxEnum adminStatus = new AxxEnum();
		MOID ltu_155 = RelationSearchUtil.getParent(attributeList[0].getMOID(), "com.ericsson.mlne.im.app.ltu.physical.LTU_155", LTU_155_DEEPTH);
		if(ltu_155 == null)
			return adminStatus;
		// A failed lookup is only logged, and the default enum is returned, so validate still
		// compares its value.
		try{
			adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(ltu_155, "AdminStatus");
		}catch(Exception e){
			Logger.getLogger().warn(e);
		}
		return adminStatus;	
	}
}
