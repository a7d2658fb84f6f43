package com.ericsson.mlcraft.im.common.performance.rl.mc;

import no.dravivio.mgt.MBeanInfo;

/**
 * Previous 15-minute data with modulation time getters. It inherits the ".1" object id and the
 * ValidData check from Previous15Min.
 */
public class Previous15MinAM extends Previous15Min
{
    private static final long serialVersionUID = -8668914171511289659L;

    public Previous15MinAM (MBeanInfo info)
    {
        super (info);
    }
    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM4QAM ()
    {
        // Each getter reads the attribute that shares its name through getTimeValue. The getter
        // name and its string must stay in step.
        return getTimeValue ("AM4QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM8QAM ()
    {
        return getTimeValue ("AM8QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM16QAM ()
    {
        return getTimeValue ("AM16QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM32QAM ()
    {
        return getTimeValue ("AM32QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM64QAM ()
    {
        return getTimeValue ("AM64QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM128QAM ()
    {
        return getTimeValue ("AM128QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM256QAM ()
    {
        return getTimeValue ("AM256QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM512QAM ()
    {
        return getTimeValue ("AM512QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM1024QAM ()
    {
        return getTimeValue ("AM1024QAM");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM4QAMEnRLB ()
    {
        // The EnRLB getters read the separate "...EnRLB" attributes.
        return getTimeValue ("AM4QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM8QAMEnRLB ()
    {
        return getTimeValue ("AM8QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM16QAMEnRLB ()
    {
        return getTimeValue ("AM16QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM32QAMEnRLB ()
    {
        return getTimeValue ("AM32QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM64QAMEnRLB ()
    {
        return getTimeValue ("AM64QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM128QAMEnRLB ()
    {
        return getTimeValue ("AM128QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM256QAMEnRLB ()
    {
        return getTimeValue ("AM256QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM512QAMEnRLB ()
    {
        return getTimeValue ("AM512QAMEnRLB");
    }

    /**
     * This method returns a time set
     * 
     * @return The time set
     */
    public String getAM1024QAMEnRLB ()
    {
        return getTimeValue ("AM1024QAMEnRLB");
    }
}
