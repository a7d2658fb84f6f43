/*
 * Declares the constants and status icons shared by the ETH layer 2 wizard: activity ids, model
 * attribute keys, table model keys, exit statuses and the index values of choice buttons on
 * several pages. Button indices are local to a page, so the same number recurs: 0 is
 * NATIVE_ETH_BUTTON, PORTROLE_UNI or CREATE_A_NEW_VLAN depending on the page.
 */
package com.ericsson.client.appl.wfm;

import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

/**
 * Interface for the ETH Layer 2 workflow
 *
 */
public interface ETHLayer2Engine extends OverviewEngine {

	public final String ACT_WELCOME = "WELCOME";
	/**
	 * These are activity ids. Several, such as WELCOME, CONFIGNATIVEETH and DIMETH, carry the same
	 * strings as in ETHLayer1Engine, but each interface declares them separately.
	 */
	public final String ACT_TASKSELECTION = "TASKSELECTION";
	public final String ACT_SELECTNE = "SELECTNE";
	public final String ACT_CONFIGNATIVEETH = "CONFIGNATIVEETH";
	public final String ACT_CONFIGPDHETH = "CONFIGPDHETH";
	public final String ACT_DIMETH = "DIMETH";
	public final String ACT_SUMMARY = "SUMMARY";
	public final String ACT_SELECTLAN = "SELECTLAN";
	public final String ACT_LANSPEED = "LANSPEED";
	public final String ACT_SELECTSWMODE = "SELECTSWMODE";
	public final String ACT_SELECT_CEUNI_PORTS = "SELECTCEUNIPORTS";
	public final String ACT_CVLAN_TO_SVLAN = "CVLANTOSVLAN";
	public final String ACT_SELECTVLAN = "SELECTVLAN";
	public final String ACT_ASSIGNPORTROLES = "ASSIGNPORTROLES";
	public final String ACT_CONFIGURE_VLAN = "CONFIGUREVLAN";
	public final String ACT_CONFIGURE_SVLAN = "CONFIGURESVLAN";
	public final String ACT_CONFUSERPRIO = "CONFUSERPRIO";
	public final String ACT_CREATEBWPROFILES = "CREATEBWPROFILES";
	public final String ACT_APPLYBWPROFILE = "APPLYBWPROFILE";
	public final String ACT_L2_CONTROL = "L2_CONTROL";
	public final String ACT_SELECTPDH = "SELECTPDH";
	public final String ACT_ASSIGNE1 = "ASSIGNE1";
	
	/**
	 * Although it has the ACT_ prefix, this holds the role string UNI rather than an activity id
	 * like those above.
	 */
	public final String ACT_PORT_ROLE_UNI = "UNI";

	public final String ATT_SELECTED_TASK = "SelectedTask";

	public final String ATT_IS_UNI_MEMBER = "IsUniMember";
	public final String ATT_IS_CE_UNI_ASSOCIATED = "IsCeUniAssociated";
	public final String ATT_IS_L2_CP_SUPPORTED = "IsL2CpSupported";
	public final String ATT_UNI_FLAG = "UniFlag";
	
	public final String ATT_WARNING_LIST = "WarningList";
	public final String ATT_RECONFIGURATION = "Reconfiguration";
	public final String ATT_SELECTED_NATIVE_ETH = "SelectedNativeEth";
	public final String ATT_SELECTEDRLIME = "SelectedRLIME";
	// Rl
	public final String ATT_AVAILABLE_RL = "AvailableRadioLinks";
	public final String ATT_ASSIGNED_RL = "AssignedRadioLinks";
	public final String ATT_SELECTED_RL = "SelectedRadioLinks";
	// PDH
	public final String ATT_AVAILABLE_PDH = "AvailablePdhImes";
	// INFO
	public final String ATT_SYSTEM_TYPE = "SystemType";
	public final String ATT_TOTAL_ETH_CAP = "TotalEthCap";
	// VLAN
	public final String ATT_AVAILABLE_VLANS = "AvailableVLANs";
	public final String ATT_CREATE_A_NEW_VLAN = "CreateNewVLAN";
	public final String ATT_VLAN_ID = "VlanId";
	public final String ATT_VLAN_NAME = "VlanName";
	public final String ATT_PORTSMEMBERS = "ListOfMemberPorts";
	public final String ATT_PORTSUNREGMULTICAST = "UnregisteredMulticast";
	public final String ATT_PORTSUNTAGGED = "StaticUntaggedPorts";
	public final String ATT_VLAN_PORT_DETAILS = "VlanPortDetails";
	
	public final String ATTR_RL_ADAPTIVE = "Adaptive";
	
	public final String ATT_SELECTED_VLAN_ID = "SelectedVlanId";
	public final String ATT_SELECTED_VLAN_NAME = "SelectedVlanName";
	
	public final String ATT_BRIDGE_MODE = "BridgeMode";
	
	/**
	 * Keys under which the wizard's table models are stored. Each value is a distinct string, so
	 * TableCeUniAssociations and CEUNIAssociationsTableModel name two separate attributes.
	 */
	public final String ATT_TABLE_INTERFACES = "InterfacesTableModel";
	public final String ATT_TABLE_CEUNI_ASSOCIATIONS = "CEUNIAssociationsTableModel";
	public final String ATT_TABLE_CONF_USER_PRIO = "ConfigureUserPriorityTable";
	public final String ATT_TABLE_APPLY_BW_PROFILE = "ApplyBwProfiles";
	public final String ATT_TABLE_BW_PROFILE_PER_UP = "BandwidthProfilePerUserPriority";
	public final String ATT_TABLE_CE_UNI_ASSOCIATIONS = "TableCeUniAssociations";
	public final String ATT_TABLE_CONTROL_PROTOCOL = "TableControlProtocol";
	public final String ATT_TABLE_SVLAN_CVLAN = "TableSvlanCvlan";
	public final String ATT_TABLE_CE_UNI_MEMBERS = "TableCeUniMembers";
	
	public final String ATT_IS_BRIDGE_MODE_CONFIGURED = "IsBridgeModeConfigured";
	

	// Exit status
	public final String STATUS_OK = "OK";
	/**
	 * These share their values with ETHLayer1Engine's exit statuses; a status string compared
	 * across the two wizards matches.
	 */
	public final String STATUS_FATAL = "FATAL";
	public final String STATUS_MINOR = "MINOR";
	public final String STATUS_CANCEL = "CANCEL";

	/**
	 * Indices of the first set of choice buttons, 0 to 3. CEUNI_BUTTON and L2_SELECT_SWITCH_MODE
	 * continue the numbering at 4 and 5.
	 */
	public final int NATIVE_ETH_BUTTON = 0;
	public final int ETH_OVER_PDH_BUTTON = 1;
	public final int LAN_BUTTON = 2;
	public final int L2_CONN_BUTTON = 3;

	/** Button in VLAN page **/
	public final int CEUNI_BUTTON = 4;
		
	/** Button in mode Choice **/
	public final int L2_SELECT_SWITCH_MODE = 5;

	/** Button in Port Roles page **/
	public final int PORTROLE_UNI = 0;
	/**
	 * Port role choices reuse 0 and 1, so a value must be read against the page it came from.
	 */
	public final int PORTROLE_INNI = 1;
	

	/** Button in Select VLAN Page **/
	public static final int CREATE_A_NEW_VLAN = 0;
	/**
	 * Declaring these static explicitly changes nothing, because every interface field is already
	 * public, static and final.
	 */
	public static final int AVAILABLE_VLAN = 1;

	// Images
	final ImageIcon errorImg = ResourceService.getInstance().getImage("tiny/Error.png");

	/**
	 * Each icon is loaded once, when the interface is initialised; ackImg exists only in the layer
	 * 2 set.
	 */
	final ImageIcon okImg = ResourceService.getInstance().getImage("overlay/ok.gif");

	final ImageIcon pendingImg = ResourceService.getInstance().getImage("16x16/Retry.gif");

	final ImageIcon infoImg = ResourceService.getInstance().getImage("tiny/Information.gif");

	final ImageIcon warnImg = ResourceService.getInstance().getImage("tiny/Warning.png");

	final ImageIcon ackImg = ResourceService.getInstance().getImage("Ack.gif");

}
