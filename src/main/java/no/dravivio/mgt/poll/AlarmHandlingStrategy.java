package no.dravivio.mgt.poll;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;

/**
 * Interface used for determining how alarms and alarm severity values are retrieved
 *
 */
public interface AlarmHandlingStrategy {

	/**
	 * Gets the alarm value for an alarm with the given AlarmType MOID
	 * 
	 * @param moid the moid of the managed object being alarmed
	 * @param formMoid the alarm form moid, null if no form
	 * @param attName the attribute the alarm is associated with, null if no attribute
	 * @return the AxxEnum alarm value
	 * @throws Exception
	 */
	public AxxEnum retrieveAlarmValue(MOID moid, MOID formMoid, String attName) throws Exception;
	
	/**
	 * Retrieves the severity value for a singly existing alarm with the given MOID
	 * 
	 * @param moid the moid of the alarmed managed object
	 * @param attName the attribute the alarm is associated with, null when no attribute exists
	 * @return the Severity for the alarm
	 * @throws Exception
	 */
	public Severity retriveSingleAlarmSeverity(MOID moid, String attName) throws Exception;
	
	/**
	 * Maps MTP alarm attributes (severity, alarmvalue) to adapter specific values
	 * 
	 * @param attValue the MTP name for severity (Severity) or alarmvalue (AlarmValueType)
	 * @return an adapter specific object
	 */
	public Object mapAlarmAttribute(String className, String attName, String attValue) throws Exception;
}
