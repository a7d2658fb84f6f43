/*
 * Turns one managed object's radio measurements into display strings. Each getter reads an integer
 * attribute from the inherited resource by moid and passes it to genericReturn with that
 * attribute's sentinel value, unit suffix and scaling flag. Elapsed time goes through
 * toElapsedTime instead, as minutes and seconds.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class RFCurrent15min extends MrBean
{
    private static final long serialVersionUID = -5438789050472647995L;

    private final String SECONDS = " s";
    private final String DBM     = " dBm";
    private final String DB      = " dB";
    private final String INVALID = "Invalid";
    
    public RFCurrent15min(MBeanInfo info)
    {
        super(info);
    }

    /**
     * A value equal to limit gives Invalid. With div set, the value is divided by ten as a Double,
     * so -455 with DBM becomes "-45.5 dBm" and 200 with DB becomes "20.0 dB". Without div the
     * plain integer is printed, so 30 becomes "30 s".
     */
    public String genericReturn(int value, int limit, String suffix, boolean div)
    {
        Object r_value = new Double(value);
        if(limit == value)
        {
            return INVALID;
        }
        else
        {
            if(div)
            {
                r_value = ((Double) r_value/10);
            }
            else
            {
                r_value = new Integer(value);
            }
        }
        return r_value + suffix;
    }

    public String getRLTS1()
    {
        int value = ((Integer) resource.getAttribute(moid, "RLTS1"));
        // Only -1 prints as Invalid; every other value, 0 included, prints as whole seconds.
        return genericReturn(value, -1, SECONDS, false);
    }

    public String getRLTS2()
    {
        int value = ((Integer) resource.getAttribute(moid, "RLTS2"));
        return genericReturn(value, -1, SECONDS, false);
    }

    public String getRLMin()
    {
        int value = ((Integer) resource.getAttribute(moid, "RLMin"));
        // Here 0 is the sentinel, so a raw 0 shows Invalid and not "0.0 dBm".
        return genericReturn(value, 0, DBM, true);
    }
    
    public String getRLMax()
    {
        int value = ((Integer) resource.getAttribute(moid, "RLMax"));
        return genericReturn(value, 0, DBM, true);
    }

    public String getTLTS1()
    {
        int value = ((Integer) resource.getAttribute(moid, "TLTS1"));
        return genericReturn(value, -1, SECONDS, false);
    }

    public String getTLMin()
    {
        int value = ((Integer) resource.getAttribute(moid, "TLMin"));
        // These values are not scaled: 255 gives Invalid, and any other value prints as whole dBm.
        return genericReturn(value, 255, DBM, false);
    }
    
    public String getTLMax()
    {
        int value = ((Integer) resource.getAttribute(moid, "TLMax"));
        return genericReturn(value, 255, DBM, false);
    }

    public String getSNIRMin()
    {
        int value = ((Integer) resource.getAttribute(moid, "SNIRMin"));
        return genericReturn(value, 2000, DB, true);
    }
    
    public String getSNIRMax()
    {
        int value = ((Integer) resource.getAttribute(moid, "SNIRMax"));
        return genericReturn(value, 2000, DB, true);
    }
    
    public String getXPIMin()
    {
        int value = ((Integer) resource.getAttribute(moid, "XPIMin"));
        return genericReturn(value, 2000, DB, true);
    }
    
    public String getXPIMax()
    {
        int value = ((Integer) resource.getAttribute(moid, "XPIMax"));
        return genericReturn(value, 2000, DB, true);
    }
    
    public String getElapsedTime()
    {
        long elapsedTime = ((Long) resource.getAttribute(moid, "ElapsedTime"));
        // The long is converted through its decimal text, so a value outside the int range throws
        // NumberFormatException.
        int value = Integer.valueOf(String.valueOf(elapsedTime));
        return toElapsedTime(value);
    }
    
    private String toElapsedTime(int seconds)
    {
        // Minutes are not folded into hours, so 3754 gives "62 min 34 sec " with a trailing space.
        // Values below ten get a leading zero, so 65 gives "01 min 05 sec ".
        int min = seconds / 60;
        int sec = seconds - (60 * min);
        StringBuffer retval = new StringBuffer();
        retval.append((min < 10) ? ("0" + min) : min);
        retval.append(" min ");
        retval.append((sec < 10) ? ("0" + sec) : sec);
        retval.append(" sec ");
        return retval.toString();
    }
}
