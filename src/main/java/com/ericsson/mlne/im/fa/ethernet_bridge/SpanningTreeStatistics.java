/*
 * Turns the time since the last spanning tree topology change into a localized duration string
 * made of days, hours, minutes and seconds.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import java.util.Formatter;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class SpanningTreeStatistics extends MrBean {
	private static final long serialVersionUID = -2649150078555739002L;
	private static TranslationManager tm = TranslationManager.getInstance();
	
	public SpanningTreeStatistics(MBeanInfo info) {
		super(info);
	}
	
	public String getTimeSinceTopologyChange() {
		Object attr = resource.getAttribute(moid, "TimeSinceTopologyChange");
		// Stays empty when the attribute is missing or is not a Long.
		String value = "";
		
		if (attr instanceof Long) {
			long timeSinceChange = (Long) attr;
			
			// The returned value is in hundredths of a second.
			long timeInMillis = timeSinceChange * 10;
			
			// Each unit is taken off the remaining milliseconds in turn: 9000123 hundredths become
			// 90001230 ms, giving 1 day, 1 hour, 0 minutes and 1 second, and the last 230 ms are
			// dropped.
			long days = timeInMillis / (24 * 60 * 60 * 1000);
			timeInMillis -= (days * (24 * 60 * 60 * 1000));
			
			long hours = timeInMillis / (60 * 60 * 1000);
			timeInMillis -= (hours * (60 * 60 * 1000));
			
			long minutes = timeInMillis / (60 * 1000);
			timeInMillis -= (minutes * (60 * 1000));
			
			long seconds = timeInMillis / 1000;
			
			StringBuilder sb = new StringBuilder();
			Formatter formatter = new Formatter(sb);
			// The format string receives four longs in the order days, hours, minutes, seconds.
			formatter.format(tm.getString("$MLCraftCommon.DURATION_FORMAT"), days, hours, minutes, seconds);
					
			value = sb.toString();
			
			formatter.close();
		}
		
		return value;
	}
}
