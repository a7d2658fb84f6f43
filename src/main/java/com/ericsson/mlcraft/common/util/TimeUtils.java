/*
 * Formats a millisecond duration as days, hours, minutes and seconds, each followed by its own
 * separator entry, so separator needs four items; leftover milliseconds are dropped.
 */
package com.ericsson.mlcraft.common.util;

/**
 * The Class TimeUtils.
 */
public class TimeUtils {
	
	static final long[] unit = { 24, 60, 60, 1000 };
	static final long sec = 1*unit[3];
	static final long min = sec*unit[2];
	static final long hr = min*unit[1];
	static final long day = hr*unit[0];
	
	public static final String toTimeDurationString(long time, int rem, boolean zerofills, String[] separator){
		long[] divs = { day, hr, min, sec };
		if ( rem > divs.length-1 || rem < 0 ){ throw new IllegalArgumentException("excceds the limit"); }
		
		// Units before this index are skipped while zero: rem 1 gives 2, so 3,723,000 ms with zero
		// fill prints "01h02m03s" when the hour, minute and second separators are h, m and s.
		int forceFrom = divs.length-1 - rem;
		StringBuffer buffer = new StringBuffer();
		for ( int i=0; i<divs.length; i++ ){
			long val = time/divs[i];
			if ( i < forceFrom && val <= 0 ){ continue; }
			time %= divs[i];
			divs[i] = val;
			if ( val < 10 && zerofills ){ buffer.append("0"); }
			buffer.append(val).append(separator[i]);
		}
		
		return buffer.toString();
	}
	
}
