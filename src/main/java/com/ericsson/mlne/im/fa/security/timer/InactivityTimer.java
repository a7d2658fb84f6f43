/*
 * Adapts an inactivity-timer managed object between its stored model and its GUI. On reads, the
 * stored LocalUserTimer value is expanded into two GUI attributes, Status and LocalUserTimer_GUI,
 * which are added alongside it. On writes, those two GUI attributes are folded back into a single
 * LocalUserTimer and removed before the list reaches the superclass. When a write carries a timer
 * value, a notification with the new value is sent after the store succeeds.
 */
package com.ericsson.mlne.im.fa.security.timer;

import com.ericsson.mlcraft.client.login.InactivityTimerNotification;
import com.ericsson.mlcraft.common.util.CheckIntModelGuiDataConvertor;
import com.ericsson.mlcraft.common.util.IModelGuiDataConvertor;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

public class InactivityTimer extends MrBean {

	private final String SUPPORTED_VALUE = "1";
	private final String SUPPORTED = "Supported";
	private final String STATUS = "Status";
	private final String LOCAL_USER_TIMER_GUI = "LocalUserTimer_GUI";
	private final String LOCAL_USER_TIMER = "LocalUserTimer";


	/**
	 * Converts in both directions between the single model timer and the Status/LocalUserTimer_GUI
	 * pair, using the range specification given here; the same instance serves reads and writes.
	 */
	private IModelGuiDataConvertor convertor = new CheckIntModelGuiDataConvertor(
			"0:1-30-15");

	private static final long serialVersionUID = 1L;

	public InactivityTimer(MBeanInfo info) {
		super(info);
	}

	/**
	 * Only a String equal to "1" counts as supported; a null, a non-String or any other text gives
	 * false.
	 */
	public Boolean getSupported() {

		Object ob = resource.getAttribute(moid, SUPPORTED);
		if (ob instanceof String) {
			return SUPPORTED_VALUE.equals(ob);
		} else {
			return Boolean.FALSE;
		}

	}

	/**
	 * Appends the GUI pair derived from LocalUserTimer to the same list, so callers receive both
	 * the model value and its GUI form.
	 */
	private void transform_LocalUserTimer_ModelToUI(AttributeList attributes) {
		Attribute timerValueAtt = attributes.getAttribute(LOCAL_USER_TIMER);
		AttributeList guiAttrs = convertor.ModelToGuis(timerValueAtt,
				new String[] { STATUS, LOCAL_USER_TIMER_GUI });
		attributes.addAll(guiAttrs);
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result = super.getAttributes(attributes);
		transform_LocalUserTimer_ModelToUI(result);
		return result;
	}

	/**
	 * Any non-Integer value, including null, reads as 0.
	 */
	public Integer getLocalUserTimer() {

		Object ob = resource.getAttribute(moid, LOCAL_USER_TIMER);
		if (ob instanceof Integer) {
			return (Integer) ob;
		} else {
			return 0;
		}

	}

	/**
	 * The GUI attributes are captured before the model value is built, so each one is removed only
	 * if the caller actually sent it.
	 */
	private void transform_LocalUserTimer_UItoModel(AttributeList attributes) {
		Attribute timerStatus = attributes.getAttribute(STATUS);
		Attribute timerGUIvalue = attributes.getAttribute(LOCAL_USER_TIMER_GUI);
		Attribute modelLocalUserTimer = convertor.GuisToModel(attributes,
				LOCAL_USER_TIMER);
		attributes.add(modelLocalUserTimer);
		// the GUI-only attributes must not reach the model
		if (timerStatus != null) {
			attributes.removeAttribute(STATUS);
		}
		if (timerGUIvalue != null) {
			attributes.removeAttribute(LOCAL_USER_TIMER_GUI);
		}

	}

	/**
	 * Conversion runs first so LocalUserTimer is present when the new value is captured; the
	 * notification goes out only after super.setAttributes returns, so a write that throws sends
	 * none.
	 */
	@Override
	public AttributeList setAttributes(AttributeList attributes)
			throws MBeanException, OperationException {
		boolean timerValueUpdated = false;
		int newTimer = 0;
		transform_LocalUserTimer_UItoModel(attributes);
		Attribute attTimer = attributes.getAttribute(LOCAL_USER_TIMER);
		if (attTimer != null) {
			timerValueUpdated = true;
			newTimer = attTimer.getIntValue();
		}
		AttributeList result = super.setAttributes(attributes);
		if (timerValueUpdated) {
			refreshTimer(newTimer);
		}
		return result;
	}
	
	/**
	 * Sends the new timer value, this object's moid and the next sequence number through the
	 * context's notification handler.
	 */
	private void refreshTimer(int newTimer){
		context.getNotificationHandler()
		.handleNotification(
				new InactivityTimerNotification(newTimer,moid,SequenceNumberGenerator.getInstance().getSequnceNumber()),
				"Idle timer updated");
	}
}
