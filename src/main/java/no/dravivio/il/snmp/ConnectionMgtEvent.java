/*
 * Value object for a connection event on one IP address. It holds a type code from the constants
 * below, an optional sysUpTime and internal time, and a flag saying whether the event relates to a
 * reboot. toString renders the address, a label for the type and any times that are set.
 */
package no.dravivio.il.snmp;

public class ConnectionMgtEvent {
	private String ip;
	private int type;
	/**
	 * The defaults -1 and 0 mean unset, since toString prints each time only when it is greater
	 * than zero.
	 */
	private long sysUpTime=-1;
	private long internalTime=0;

	//this variable is used to point out if connetion event is related to NE reboot
	private boolean relatedToReboot = false;
	
	/**
	 * Other type values are allowed and print as "Unknown event!".
	 */
	public static final int CONNECTION_OK = 2;
	public static final int CONNECTION_LOST  = 1;
	public static final int DEVICE_REBOOTED = 3;
	public static final int AUTHENTICATION_FAILED = 12;

	public ConnectionMgtEvent(String ip, int type) {
		super();
		// Only DEVICE_REBOOTED sets the reboot flag here. A later setType does not change the
		// flag.
		if(type == ConnectionMgtEvent.DEVICE_REBOOTED)
			setRebootRelated(true);
		setIp(ip);
		setType(type);
	}
	public String getIp() {
		return ip;
	}

	public long getSysUpTime() {
		return sysUpTime;
	}
	public int getType() {
		return type;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setSysUpTime(long sysUpTime) {
		this.sysUpTime = sysUpTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getInternalTime() {
		return internalTime;
	}
	public void setInternalTime(long internalTime) {
		this.internalTime = internalTime;
	}
	public boolean isRebootRelated() {
		return relatedToReboot;
	}
	public void setRebootRelated(boolean isRelated) {
		this.relatedToReboot = isRelated;
	}
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append(getIp());
		sb.append(" - ");
		switch (getType()) {
		case CONNECTION_OK:
			sb.append("Connection OK");
			break;
		case CONNECTION_LOST:
			sb.append("Connection Lost");
			break;
		case DEVICE_REBOOTED:
			sb.append("Device rebooted");
			break;
		case AUTHENTICATION_FAILED:
			sb.append("Authentication Failed");
			break;
		default:
			sb.append("Unknown event!");
		}
		long sysUp = getSysUpTime();
		long intTime = getInternalTime();
		if(sysUp > 0) {
			sb.append(" sysUpTime="+getSysUpTime());
		}
		if(intTime > 0) {
			sb.append(" internalTime="+getInternalTime());
		}
		return sb.toString();
	}
	
	
}
