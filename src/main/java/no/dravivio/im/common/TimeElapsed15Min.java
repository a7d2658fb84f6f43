/*
 * Elapsed seconds within a fifteen-minute interval, built from a second count or an "mm:ss"
 * string. Values above 900 wrap, and the value prints as "mm min ss sec ".
 */
package no.dravivio.im.common;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class TimeElapsed15Min
implements Serializable {
    
    static final long serialVersionUID = -6447824766575647410L;
    
    private static Logger log = Logger.getLogger("no.dravivio.im.common.TimeElapsed15Min");
    /**
     * Stays 1 when the int constructor gets a non-positive value or the string constructor fails.
     */
    private int seconds = 1;

    public TimeElapsed15Min() {
        
    }
    
    public TimeElapsed15Min(int s) {
        if(s <= 0) {
            // Default is 1s
            return ;
        }
        // Values from 1 to 900 are kept, and larger ones wrap: 901 gives 1 and 1000 gives 100.
        seconds = s > 900 ? (s % 901) + 1 : s;
    }

    /**
     * Constuctor. The string parameter does not allow internal units; it must be mm:ss.
     *
     * @param mmss A string on the format "mm:ss".
     */
    public TimeElapsed15Min(String mmss) {
        try {
            // Minutes come from the first two characters and seconds from index 3 on, so the
            // character at index 2 is skipped. For example, "14:30" gives 870 and "15:01" gives
            // 901, which wraps to 1. Unlike the int constructor, "00:00" gives 0.
            int min = Integer.parseInt(mmss.substring(0, 2));
            int sec = Integer.parseInt(mmss.substring(3));
            int total = min * 60 + sec;
            seconds = total > 900 ? (total % 901) + 1 : total;
        }
        catch (Exception ex) {
            // Parse or substring failures are only logged, and the default of one second is kept.
            log.error("Unable to create TimeElapsed15Min from string '" + mmss + "'");
        }
    }

    public int getTime() {
        return seconds;
    }

    /**
     * Pads minutes and seconds to two digits and leaves a trailing space. For example, 870 gives
     * "14 min 30 sec ".
     */
    public String toString() {
        int min = seconds / 60;
        int sec = seconds - (60 * min);
        StringBuffer retval = new StringBuffer();
        retval.append( min < 10 ? "0" + min : min );
        retval.append( " min " );
        retval.append( sec < 10 ? "0" + sec : sec );
        retval.append( " sec " );
        return retval.toString();
    }
}
