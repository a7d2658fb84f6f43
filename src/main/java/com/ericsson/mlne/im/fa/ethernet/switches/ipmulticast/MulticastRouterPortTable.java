package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class MulticastRouterPortTable extends MrBean {

	private final int SECONDS_ONE_DAY = 24 * 60 * 60;
	private static final long serialVersionUID = -3452967615501676441L;
	public MulticastRouterPortTable(MBeanInfo info) {
		super(info);
	}
	
	@Override
	public AttributeList getAttributes(String[] attributes) {
            AttributeList result = super.getAttributes(attributes);
            // The numeric "Port" value is shown as a port label in the "Interface" column.
            Attribute portAtt = result.getAttribute("Port");
            if (portAtt != null) {
                String portId = portAtt.getValue() + "";
                result.set("Interface", PortUtil.getPortLabel(Integer.valueOf(portId)));
            }
            
            return result;
	}

	
	/**
	 * Uptime(Number of seconds that this entry has passed since its creation): hh:mm:ss up to one day, dd hh:mm beyond
	 * @return the Uptime information string
	 */
	public String getUptime() {
		Long uptime = (Long)resource.getAttribute(moid, "Uptime");
		try {
			// Exactly one day (86400) still uses hh:mm:ss and gives "24:00:00". For example, 90061
			// gives "1d 01:01".
			if (uptime <= SECONDS_ONE_DAY)
				return calcHHMMSS(uptime);
			else
				return calcDHHMM(uptime);
		} catch (Exception e) {
			return "N/A";
		}
	}
	
	/**
	 * 
	 * @param data (seconds)
	 * @return uptime in format dd hh:mm, e.g. 2d 21:11
	 */
	private String calcDHHMM(long data) {
		long day = data / (24 * 60 * 60);
		// The hours here are within the day, so 90061 gives 1 hour.
		long hour = data / (60 * 60) % 24;
		long min = data / 60 % 60; 
		
		return String.format("%dd %02d:%02d", day, hour, min);
	}

	/**
	 * 
	 * @param data (seconds)
	 * @return uptime in format hh:mm:ss, e.g. 21:11:22
	 */
	private String calcHHMMSS(long data) {
		// Hours are not wrapped, so values up to 24 are possible.
		long hour = data / (60 * 60);
		long min = data / 60 % 60; 
		long sec = data % 60;
		
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}
}
