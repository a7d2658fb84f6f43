/*
 * Language keys for tree menu entries, each built as "$", the TreeMenu family, a dot and the entry
 * name. Interface fields are implicitly public, static and final, so implementing or referencing
 * this interface gives compile-time constant keys.
 */
package com.ericsson.mlcraft.common.tree;

public interface ITreeMenuLang {
	String FAMILY = "TreeMenu";
	
	String LANG_ETHERNET 						= "$" + FAMILY + ".ETHERNET";	
	String LANG_ETHERNET_AUTO_SWPORT_ASSIGN 	= "$" + FAMILY + ".ETHERNET_AUTO_SWPORT_ASSIGN";
	String LANG_ETHERNET_SWITCH 				= "$" + FAMILY + ".ETHERNET_SWITCH";
	String LANG_ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN 				= "$" + FAMILY + ".ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN";
	String lANG_ETHERNET_SWITCH_PORT 			= "$" + FAMILY + ".ETHERNET_SWITCH_PORT";	
	String LANG_ETHERNET_SERVICE 				= "$" + FAMILY + ".ETHERNET_SERVICE";	
	/**
	 * This constant has the same key string as LANG_ETHERNET_PRIVATE_LINE, so both look up the
	 * same text.
	 */
	String LANG_ETHERNET_LAYER_1_CONNECTION 	= "$" + FAMILY + ".ETHERNET_PRIVATE_LINE";
	String LANG_ETHERNET_PRIVATE_LINE 			= "$" + FAMILY + ".ETHERNET_PRIVATE_LINE";
	String LANG_CONNECTED_LAN_INTERFACES 		= "$" + FAMILY + ".CONNECTED_LAN_INTERFACES";   
	String LANG_CONNECTED_L3_VLAN_INTERFACES	= "$" + FAMILY + ".CONNECTED_L3_VLAN_INTERFACES";   
	String LANG_CONNECTED_WAN_INTERFACES 		= "$" + FAMILY + ".CONNECTED_WAN_INTERFACES";   
	String LANG_CONFIGURE 						= "$" + FAMILY + ".CONFIGURE";			
	String LANG_CONFIGURE_ETHERNET_OVER_PDH	 	= "$" + FAMILY + ".CONFIGURE_ETHERNET_OVER_PDH";			
	String LANG_CONFIGURE_CAPACITY		 		= "$" + FAMILY + ".CONFIGURE_CAPACITY";			
}
