/*
 * Adds DS1 line coding and line length as enumerated properties on top of X1. Line coding is read
 * from the management server and only values 2, 5 and 6 are accepted; anything else gives a
 * default enumeration. Line length values found in the shared map (20, 60, 100, 140, 180) pass
 * through, and any other value reads as 20. The setters write the enumeration's value back
 * unchanged.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class DS1 extends X1 implements IAttributeGroupProvider
{

    private static final long serialVersionUID = -3205459126957641138L;
    private static final int LINE_CODING_B8ZS = 2;
    private static final int LINE_CODING_AMI = 5;
    private static final int LINE_CODING_OTHER = 6;
    private static int LINE_LENGTH_20 = 20;
    private static int LINE_LENGTH_60 = 60;
    private static int LINE_LENGTH_100 = 100;
    private static int LINE_LENGTH_140 = 140;
    private static int LINE_LENGTH_180 = 180;
    /**
     * Static and shared by all instances; each constructor call puts the same five identity pairs
     * again, so the map still holds five entries.
     */
    private static HashMap<Integer, Integer> DS1_LINE_LENGTH = new HashMap<Integer, Integer>();

    public DS1(final MBeanInfo info)
    {
        super(info);

        DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_20), new Integer(20));
        DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_60), new Integer(60));
        DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_100), new Integer(100));
        DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_140), new Integer(140));
        DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_180), new Integer(180));

    }

    public AxxEnum getLineCodingConf()
    {
        AxxEnum result = new AxxEnum();
        try
        {
            Integer value = (Integer) this.context.getManagementServer().getAttribute(this.moid, "LineCoding");
            // Value 6 returns at once and 2 or 5 are copied; other values keep the default
            // enumeration, and a failed read is logged and also gives the default.
            if (LINE_CODING_OTHER == value)
            {
                return new AxxEnum(LINE_CODING_OTHER, "LINE_CODING");
            }
            else if (value.equals(new Integer(LINE_CODING_B8ZS)) || value.equals(new Integer(LINE_CODING_AMI)))
            {
                result = new AxxEnum(value.intValue(), "LINE_CODING");
            }
        }
        catch (final Exception e)
        {
            log.error("DS1 failed to read line coding", e);
        }
        return result;
    }

    public AxxEnum getLineLengthConf()
    {
        Integer val = new Integer(LINE_LENGTH_20);

        // Starts at 20 and is changed only for a known key; for example, a read of 60 gives 60 and
        // a read of 50 stays 20.
        final AxxEnum result = new AxxEnum(val.intValue(), "LINE_LENGTH");
        final Integer value = (Integer) this.resource.getAttribute(this.moid, "LineLength");

        if (DS1_LINE_LENGTH.containsKey(value))
        {
            result.setValue(DS1_LINE_LENGTH.get(value).intValue());
        }
        return result;
    }

    public void setLineCodingConf(final AxxEnum lineCoding)
    {
        // Writes the enumeration's raw value with no check against the accepted codes.
        this.resource.setAttribute(this.moid, "LineCoding", lineCoding.getValue());
    }

    public void setLineLengthConf(final AxxEnum lineLength)
    {
        this.resource.setAttribute(this.moid, "LineLength", lineLength.getValue());
    }

}
