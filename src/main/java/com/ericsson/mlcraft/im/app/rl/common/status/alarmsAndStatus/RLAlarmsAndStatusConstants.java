package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

/**
 * Define the constants
 * 
 */
public interface RLAlarmsAndStatusConstants
{
	/** Switch mode */
	public static final String ATTR_SWITCH_MODE               = "SwitchMode";
	/** Near end high slot transmitter status attr */
	public static final String ATTR_HS_TRANS_STS              = "HighSlotTransmitterStatus";
	/** Near end low slot transmitter status attr */
	public static final String ATTR_LS_TRANS_STS              = "LowSlotTransmitterStatus";
	/** Far end high slot  transmitter status attr */
	public static final String ATTR_FE_HS_TRANS_STS           = "FarEndHighSlotTransmitterStatus";
	/** Far end low slot transmitter status attr */
	public static final String ATTR_FE_LS_TRANS_STS           = "FarEndLowSlotTransmitterStatus";
	/** Near end switch mode link */
	public static final String ATTR_NE_SWITCH_MODE_LINK  	   = "NearEndSwitchModeLink";
	/** Far end switch mode link */
	public static final String ATTR_FE_SWITCH_MODE_LINK       = "FarEndSwitchModeLink";
	
}
