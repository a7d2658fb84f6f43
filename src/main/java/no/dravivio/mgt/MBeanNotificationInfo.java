package no.dravivio.mgt;

import java.io.Serializable;

/**
 * Describes a notification an MBean may send: its type, the class names of the notifications of
 * that type and a description.
 */
public class MBeanNotificationInfo implements Serializable {

	static final long serialVersionUID = -3888371564530107064L;

	private String type;
	private String[] notifications;
	private String description;

	/**
	 * @param type the notification type
	 * @param notifications the class names of the notifications of the type
	 * @param description a description of the notification
	 */
	public MBeanNotificationInfo(String type, String[] notifications, String description) {
		this.type = type;
		// The array is kept as given and may be null.
		this.notifications = notifications;
		this.description = description;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("MBeanNotificationInfo[type=");
		sb.append(type).append(",notifications=");
		// A null list prints as an empty part, e.g.
		// MBeanNotificationInfo[type=t,notifications=,description=d].
		if (notifications != null) {
			for (int i = 0; i < notifications.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(notifications[i]);
			}
		}
		sb.append(",description=").append(description).append(']');
		return sb.toString();
	}
}
