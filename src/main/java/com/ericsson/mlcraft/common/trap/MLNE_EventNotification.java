/*
 * Keeps an event notification's severity, probable cause and specific problem next to the
 * inherited fields and turns them, with the NE time stamp and native values, into a map of display
 * values. Setters must be called before getMap for their values to appear; otherwise the field
 * defaults are used. getMap builds a new map on each call and does not cache it.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.Severity;

/**
 * Event notification whose severity, cause and specific problem are kept here with empty or
 * unknown defaults.
 */
public class MLNE_EventNotification extends EventNotification {
	
	private static final long serialVersionUID = 5984106307491066570L;

	private static TranslationManager tm = TranslationManager.getInstance();

	public static final String ATTR_MLNE_EVENT_ID = "EventID";
	public static final String ATTR_MLNE_EVENT_TYPE = "EventType";
	public static final String ATTR_MLNE_PROBABLE_CAUSE  = "ProbableCause";
	public static final String ATTR_MLNE_SPECIFIC_PROBLEM = "SpecificProblem";
	public static final String ATTR_MLNE_ALARM_TIME = "EventTime";
	public static final String ATTR_MLNE_LOCAL_TIME = "LocalTime";
	public static final String ATTR_MLNE_OBJECT = "Object";
	public static final String ATTR_SEVERITY = "Severity";

	private String probCause = "";
	private Severity severity = Severity.SEVERITY_UNKNOWN;
	private String specificProblem ="";

	public MLNE_EventNotification(MOID source, long seqno) {
		super(source, seqno);
	}

	/**
	 * Values are stored as given, so a null passed to any setter ends up as a null entry in the
	 * map.
	 */
	public void setSeverity(Severity sev){
		this.severity = sev;
	}
	public void setSpecificProblem(String specProb){
		this.specificProblem = specProb;
	}
	public void setProbCause(String probCause){
		this.probCause = probCause;
	}

	protected Map<String, Object> getMap(){
		Map<String, Object> map = new HashMap<String, Object>();

		// Native values use the same "deciSeconds&localTime" form as alarms.
		int deciSeconds = 0;
		String localTime = "";
		Map<?, ?>  nativeValuesMap = getNativeValues();
		if(nativeValuesMap != null){
			String valuesString = (String)nativeValuesMap.get("NativeValues");
			if(valuesString != null){
				// String.split drops trailing empty parts, so "7&" gives a single element and
				// localTime stays empty.
				String[] nativeValues = valuesString.split("&");
				// A non-numeric first part makes new Integer throw NumberFormatException, so
				// getMap fails instead of using 0.
				deciSeconds = new Integer(nativeValues[0]);
				if(nativeValues.length>1){
					localTime = nativeValues[1];
				}
			}
		}
		map.put("Id", new Long(getSequenceNumber()));
		map.put(ATTR_MLNE_EVENT_ID, getEventId());
		map.put(ATTR_MLNE_EVENT_TYPE, getEventType());
		map.put(ATTR_MLNE_PROBABLE_CAUSE, probCause);
		map.put(ATTR_MLNE_SPECIFIC_PROBLEM, specificProblem);
		map.put(ATTR_SEVERITY, severity);

		AxxDateFormat formatter = new AxxDateFormat(AxxDateFormat.Format.DATE_TIME_FORMAT_LONG);
		Calendar c = Calendar.getInstance();

		// Setting MILLISECOND replaces any milliseconds already in the time stamp rather than
		// adding to them; for example, a stamp ending in .450 with deciSeconds 7 becomes .700.
		c.setTimeInMillis(getNeTimeStamp());
		// The deciseconds give the sub-second part of the time, so 7 gives 700 ms.
		c.set(Calendar.MILLISECOND, deciSeconds * 100);

		// Event time is stored as a formatted String, so it sorts as text rather than as a date.
		map.put(ATTR_MLNE_ALARM_TIME, formatter.format(c.getTime()));
		map.put(ATTR_MLNE_LOCAL_TIME, localTime);
		// The source goes in unchanged under Object, with no relabelling.
		map.put(ATTR_MLNE_OBJECT, getSource());


		return map;
	}

}
