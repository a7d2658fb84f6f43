/*
 * Holds a trap notification's kind code and its own copy of the caller's field map; printType and
 * toString turn the kind into a readable label.
 */
package no.dravivio.il.xmlrpc;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class XmlTrapNotification {

	/**
	 * Kind codes run from 1 to 7 in declaration order; for example, SWITCH_TYPE is 4.
	 */
	public static final int ALARM_TYPE = 1;

	public static final int ALARM_NC_TYPE = ALARM_TYPE + 1;

	public static final int EVENT_TYPE = ALARM_TYPE + 2;

	public static final int SWITCH_TYPE = ALARM_TYPE + 3;

	public static final int OC_TYPE = ALARM_TYPE + 4;

	public static final int OD_TYPE = ALARM_TYPE + 5;

	public static final int AVC_TYPE = ALARM_TYPE + 6;

	private int type = ALARM_TYPE;

	private Map<String, Object> data = new HashMap<>();

	public int getXmlTrapNotificationType() {
		return type;
	}

	/**
	 * putAll copies the entries into a fresh map, so later changes to the caller's map are not
	 * seen; a null map throws NullPointerException.
	 */
	public XmlTrapNotification(int type, Map<String, Object> map) {
		this.type = type;
		data.putAll(map);
	}

	public Object getDataEntry(Object key) {
		return data.get(key);
	}

	public Set<String> keySet() {
		return data.keySet();
	}

	/**
	 * Returns the internal map itself, so changes a caller makes to it alter this notification.
	 */
	public Map<String, Object> getDataMap() {
		return data;
	}

	public String printType() {
		switch (type) {
		case ALARM_TYPE:
			return "XmlTrapNotification.ALARM_TYPE";
		case ALARM_NC_TYPE:
			return "XmlTrapNotification.ALARM_NC_TYPE";
		case EVENT_TYPE:
			return "XmlTrapNotification.EVENT_TYPE";
		case SWITCH_TYPE:
			return "XmlTrapNotification.SWITCH_TYPE";
		case OC_TYPE:
			return "XmlTrapNotification.OC_TYPE";
		case OD_TYPE:
			return "XmlTrapNotification.OD_TYPE";
		case AVC_TYPE:
			return "XmlTrapNotification.AVC_TYPE";
		// Codes outside 1 to 7 print as the bare number, for example "XmlTrapNotification.9".
		default:
			return "XmlTrapNotification." + type;
		}
	}

	public String toString() {
		return printType();
	}
}
