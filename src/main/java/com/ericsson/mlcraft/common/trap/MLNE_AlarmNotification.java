/*
 * Alarm notification that exposes its fields as a detail map and, for one interface class, swaps
 * the alarm source for a per-alarm-id GUI object. getMap refines the element timestamp with
 * sub-second and local-time fields parsed from the native values.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;

public class MLNE_AlarmNotification extends AlarmNotification {

	private static final long serialVersionUID = 3434735391210269450L;

	private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Keys under which getMap stores the element-specific details.
	 */
	public static final String ATTR_MLNE_ALARM_ID        = "AlarmID";
	public static final String ATTR_MLNE_ALARM_TYPE      = "AlarmType";
	public static final String ATTR_MLNE_PROBABLE_CAUSE  = "ProbableCause";
	public static final String ATTR_MLNE_SPECIFIC_PROBLEM = "SpecificProblem";
	public static final String ATTR_MLNE_ALARM_TIME       = "AlarmTime";
	public static final String ATTR_MLNE_LOCAL_TIME       = "LocalTime";

	
	public MLNE_AlarmNotification(MOID source, long seqno, Severity severity, String summary, boolean acknowledged) {
		super(source, seqno, severity, summary, acknowledged);
	}
	public MLNE_AlarmNotification(MOID source, long seqno) {
		super(source, seqno);
	}


	/**
	 * Returns the values for this object as a {@link Map}, keys are {@link String},
	 * and values are {@link Object}.
	 * 
	 * @return map with details about the notification
	 */
	protected Map<String, Object> getMap() {
		Map<String, Object> map = new HashMap<String,Object>();
		int deciSeconds = 0;
		String localTime = "";
		Map<?, ?>  nativeValuesMap = getNativeValues();
		if(nativeValuesMap != null){
			String valuesString = (String)nativeValuesMap.get("NativeValues");
			if(valuesString != null){
				// The string holds fields separated by '&': the first is deciseconds and the
				// optional second a local time, so "3&X" gives deciSeconds 3 and localTime "X"; a
				// non-numeric first field throws NumberFormatException.
				String[] nativeValues = valuesString.split("&");
				deciSeconds = new Integer(nativeValues[0]);
				if(nativeValues.length>1){
					localTime = nativeValues[1];
				}
			}
		}

		map.put("Source", getChangeableAlarmSource());
		map.put("NE", meMOID);
		map.put("Id", new Long(getSequenceNumber()));
		map.put("Clearable", isClearable());
		Object alarmId = getAlarmId();

		// Numeric alarm ids are stored as Integer, e.g. "12" becomes 12; any other id stays the
		// original object.
		try{
			alarmId = new Integer(alarmId.toString());
		}catch (NumberFormatException t) {}

		map.put(ATTR_MLNE_ALARM_ID, alarmId);
		map.put(ATTR_MLNE_ALARM_TYPE, getAlarmType());
		map.put(ATTR_MLNE_PROBABLE_CAUSE, getProbableCause());
		map.put(ATTR_MLNE_SPECIFIC_PROBLEM, getProbCauseQual());
		map.put("Severity", getSeverity());

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getNeTimeStamp());
		// The deciseconds give the sub-second part of the time, so 7 gives 700 ms.
		c.set(Calendar.MILLISECOND, deciSeconds * 100);
		MLTN_AlarmNotificationDate date = new MLTN_AlarmNotificationDate(c.getTime());

		map.put(ATTR_MLNE_ALARM_TIME, date);
		map.put(ATTR_MLNE_LOCAL_TIME, localTime);

		return map;
	}

	/**
	 * Inner Date whose toString uses the long date-time format, so anything printing the map value
	 * shows formatted text instead of Date's default form.
	 */
	private class MLTN_AlarmNotificationDate extends Date{

		private static final long serialVersionUID = -3641182650764288642L;

		AxxDateFormat formatter = new AxxDateFormat(	AxxDateFormat.Format.DATE_TIME_FORMAT_LONG);
		
		public MLTN_AlarmNotificationDate(Date time) {
			setTime(time.getTime());
		}
		public String toString(){
			return formatter.format(getTime()); 
		}
	}
	private boolean isSourceLabelChangeable(){
		boolean isSourceLabelChangeable = false;
		// True only when the source is a MOID of the PPP interface class; any other source object
		// gives false.
		if(source instanceof MOID){
			if(((MOID)source).getClassname().equals("com.ericsson.mlne.im.common.interfaces.PPP")){
				isSourceLabelChangeable = true;
			}
		}
		return isSourceLabelChangeable;
	}
	
	
	/**
	 * For a changeable source, builds a MOID that keeps the class and resource but takes the alarm
	 * id as instance, so each alarm id gets its own source; the GUIMOID cached under that MOID's
	 * string is reused, otherwise a new one gets the original source's label. Other sources are
	 * returned unchanged.
	 */
	public Object getChangeableAlarmSource(){
		if(isSourceLabelChangeable()){
			MOID sourceMo = (MOID)source;
			MOID fakeMoid = new MOID(sourceMo.getClassname(), getAlarmId(), sourceMo.getResourceId());
			GUIMOID newSourceGuiMoid = GUIMOIDContainer.getInstance().get(fakeMoid.toString());
			if (newSourceGuiMoid == null) {		        
		        newSourceGuiMoid = GUIMOID.getInstance(fakeMoid);
		        newSourceGuiMoid.setLabel(MgtUtil.getInstance().getLabel(sourceMo));
			} 
			return newSourceGuiMoid;
		}
		return source;
	}
	
}
