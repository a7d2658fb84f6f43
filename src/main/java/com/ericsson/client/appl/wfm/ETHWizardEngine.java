/*
 * Extends ETHLayer2Engine with shared constants for the Ethernet wizard. These are integer ids for
 * the command buttons, activity id strings for the layer 1 configuration steps, and table header
 * labels. ETHWizardModel uses the activity ids both as attribute names and as their activity key.
 */
package com.ericsson.client.appl.wfm;

/**
 * Engine interface definition
 *
 */
public interface ETHWizardEngine extends ETHLayer2Engine {

	/** Button identifiers for RLIM IME wizard gui
	 */
    // Wizard GUI command buttons
	final static int NATIVE_ETH_BUTTON  = 0;	
	final static int ETH_OVER_PDH_BUTTON = 1;		
	final static int LAN_BUTTON  	 = 2;
	final static int L1_CONN_BUTTON  = 4;	
	/**
	 * L2_CONN_BUTTON is 3 and L1_CONN_BUTTON is 4, so declaration order does not follow value;
	 * compare button ids through these constants.
	 */
	final static int L2_CONN_BUTTON  = 3;
	final static int L2_SELECT_SWITCH_MODE = 5;
	final static int L1_SELECT_SWITCH_MODE = 6;
	
	/**
	 * Activity identifiers
	 */
	final static String ACT_L1_CFG_SELECTION           = "L1CFGSELECTION";
	final static String ACT_L1_CONFIGURATION          = "L1CONFIGURATION";
	final static String ACT_SELECTSWMODEL1              = "SELECTSWMODE_L1";
	final static String ACT_MODIFY_L1_CONNECTION  = "MODIFYL1CON";
	final static String ACT_CREATE_L1_CONNECTION  = "CREATEL1CON";
	final static String ACT_MANIPULATE_TABLE = "L1ManipulateTable";
	final static String ACT_MANIPULATE_L1_TASK = "L1_MANIPULATE_TASK";	
	
	final static String L1_PORT1_HEADER = "Interface - Port1";
	final static String L1_PORT2_HEADER = "Interface - Port2";
	final static String L1_LINK_LOSS_FW = "Link Loss Forward";
	final static String FAULT_PORT1_TO_PORT2 = "Fault Prop Port1 - Port2";
	final static String FAULT_PORT2_TO_PORT1 = "Fault Prop Port2 - Port1";		
	
}
