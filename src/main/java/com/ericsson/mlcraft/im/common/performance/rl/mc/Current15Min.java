package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.RatioPerformanceData;

import no.dravivio.mgt.MBeanInfo;

/**
 * Current 15-minute ratio data. Each getter returns the time spent in one modulation, in both
 * normal and EnRLB variants.
 */
public class Current15Min extends RatioPerformanceData
{
    private static final long serialVersionUID = -7970492206384284445L;

    public Current15Min (MBeanInfo info)
    {
        super (info);
    }
    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM4QAM ()
    {
        // Every getter below passes its own attribute name to getTimeValue. The getter name and
        // the attribute name must stay identical.
        return getTimeValue ("AM4QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM8QAM ()
    {
        return getTimeValue ("AM8QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM16QAM ()
    {
        return getTimeValue ("AM16QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM32QAM ()
    {
        return getTimeValue ("AM32QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM64QAM ()
    {
        return getTimeValue ("AM64QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM128QAM ()
    {
        return getTimeValue ("AM128QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM256QAM ()
    {
        return getTimeValue ("AM256QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM512QAM ()
    {
        return getTimeValue ("AM512QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM1024QAM ()
    {
        return getTimeValue ("AM1024QAM");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM4QAMEnRLB ()
    {
        // The EnRLB getters read separate "...EnRLB" attributes, not the plain modulation ones.
        return getTimeValue ("AM4QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM8QAMEnRLB ()
    {
        return getTimeValue ("AM8QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM16QAMEnRLB ()
    {
        return getTimeValue ("AM16QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM32QAMEnRLB ()
    {
        return getTimeValue ("AM32QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM64QAMEnRLB ()
    {
        return getTimeValue ("AM64QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM128QAMEnRLB ()
    {
        return getTimeValue ("AM128QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM256QAMEnRLB ()
    {
        return getTimeValue ("AM256QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM512QAMEnRLB ()
    {
        return getTimeValue ("AM512QAMEnRLB");
    }

    /**
     * This method returns A time set
     * 
     * @return The time set
     */
    public String getAM1024QAMEnRLB ()
    {
        return getTimeValue ("AM1024QAMEnRLB");
    }
}
