/*
 * Holds one configured alarm definition: its id, its managed bean class name and a severity.
 */
package no.dravivio.il.snmp;

import java.io.Serializable;

import no.dravivio.mgt.notification.Severity;

// this is the class defining every alarm.

public class AlarmEntry implements Serializable {
	private static final long serialVersionUID = -52134577764274030L;
	private String alarmId;
	private String mbeanClass;
	private Severity severity = Severity.SEVERITY_INDETERMINATE;
	
	protected AlarmEntry(String aid, String mb) {
		alarmId = aid;
		mbeanClass = mb;
	}
	public String getAlarmId() {
		return alarmId;
	}
	public String getMBeanClass() {
		return mbeanClass;
	}
	public Severity getSeverity() {
		return severity;
	}
	/**
	 * Only the exact strings MINOR, WARNING, MAJOR and CRITICAL change the severity; any other
	 * value keeps the current one, and null throws NullPointerException.
	 */
	public void setSeverity(String sev) {
		if (sev.equals("MINOR")) 
			this.severity = Severity.SEVERITY_MINOR;
		else if (sev.equals("WARNING")) 
			this.severity = Severity.SEVERITY_WARNING;
		else if (sev.equals("MAJOR")) 
			this.severity = Severity.SEVERITY_MAJOR;
		else if (sev.equals("CRITICAL")) 
			this.severity = Severity.SEVERITY_CRITICAL;
	}
}
