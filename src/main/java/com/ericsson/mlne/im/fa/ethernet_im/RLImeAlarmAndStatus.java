package com.ericsson.mlne.im.fa.ethernet_im;

import no.dravivio.mgt.MBeanInfo;

/**
 * The RLImeAlarmAndStatus class is the status class for RL IMEs in read only mode.
 */  
public class RLImeAlarmAndStatus extends RLImeAlarm 
{
	private static final long serialVersionUID = -1435015221904426119L;

	/* Constructors -----------------------------------------------------------*/
	
	/**
     * Creates a new <code>RLImeAlarmAndStatus</code>.
     * @param info The bean info.
     */
    public RLImeAlarmAndStatus(MBeanInfo info)
    {
    	// Inherits the bit-based alarm reading unchanged.
    	super(info);
    }

    
}
