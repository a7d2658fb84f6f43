/*
 * Declares the string keys and images shared by the ETH layer 1 wizard: activity ids (ACT_), model
 * attribute names (ATT_), exit statuses, task event names and status icons. ETHLayer1Model
 * registers its attributes under these ATT_ names and groups them under the ACT_ ids, so a key
 * used there and here must match character for character.
 */
package com.ericsson.client.appl.wfm;

import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

/**
 * Interface for the ETH layer 1 workflow
 *
 */
public interface ETHLayer1Engine extends OverviewEngine {

	/* +++++++++++++++++++++++++++++++++++++++++ */
	/* CONSTANTS */
	/* +++++++++++++++++++++++++++++++++++++++++ */

	/** Wizard Constants **/
	public final String ACT_WELCOME = "WELCOME";
	/**
	 * These are activity ids. ETHLayer1Model refers to L1TASKSELECTION, CONFIGNATIVEETH,
	 * CONFIGPDHETH, DIMETH, SELECTLAN and CONFUSERNWPRIOMAPPING when it registers attributes.
	 */
	public final String ACT_L1TASKSELECTION = "L1TASKSELECTION";
	public final String ACT_CONFIGNATIVEETH = "CONFIGNATIVEETH";
	public final String ACT_CONFIGPDHETH = "CONFIGPDHETH";
	public final String ACT_SELECTPDH = "SELECTPDH";
	public final String ACT_DIMETH = "DIMETH";
	public final String ACT_DIMETH_LAYER1 = "DIMETH1";
	public final String ACT_ASSIGNE1 = "ASSIGNE1";
	public final String ACT_SELECTLAN = "SELECTLAN";
	public final String ACT_LANSPEED = "LANSPEED";
	public final String ACT_CONFUSERNWPRIOMAPPING = "CONFUSERNWPRIOMAPPING";
	public final String ACT_L1CONFQUEUES = "L1CONFQUEUES";

	// Attributes
	public final String ATT_SELECTED_L1_TYPE = "SelectedL1Type";
	/**
	 * Attribute names are lookup keys into the model, and the string value is what gets matched,
	 * not the constant name. ATT_SELECTED_SCHEDULINGPROFILE is therefore stored as
	 * SelectedScheulingProfile, exactly as written.
	 */
	public final String ATT_SELECTED_TASK = "SelectedTask";
	public final String ATT_WARNING_LIST = "WarningList";
	public final String ATT_SELECTED_NATIVE_ETH = "SelectedNativeEth";
	public final String ATT_SELECTEDRLIME = "SelectedRLIME";
	public final String ATT_AVAILABLE_RL = "AvailableRadioLinks";
	public final String ATT_ASSIGNED_RL = "AssignedRadioLinks";
	public final String ATT_SELECTED_RL = "SelectedRadioLinks";
	public final String ATT_AVAILABLE_PDH = "AvailablePdhImes";
	public final String ATT_SELECTEDWAN = "SelectedWAN";
	public final String ATT_LAN_SEL_INDICATOR = "LANSelectedIndicator";

	// Schedule Profile
	public final String ATT_SELECTED_SCHEDULINGPROFILE = "SelectedScheulingProfile";
	// User Priority Mapping
	public final String ATT_SELECTED_PCP = "SelectedPcp";
	public final String ATT_SELECTED_NETWORKPRIORITY = "SelectedNetworkPriority";
	public final String ATT_SELECTED_USERDEFINED_NETWORKPRIORITY = "SelectedUserDefinedNetworkPriority";

	public final String ATT_SYSTEM_TYPE = "SystemType";
	public final String ATTR_RL_ADAPTIVE = "Adaptive";

	public final String ATT_LAYER1CONNLIST = "Layer1ConnectionList";
	public final String ATT_WANLIST = "WANList";
	public final String ATT_SELECTEDL1CONN = "SelectedLayer1Connection";

	// Exit status
	public final String STATUS_OK = "OK";
	/**
	 * The exit status strings have the same values as in ETHLayer2Engine, but each interface
	 * declares its own copy.
	 */
	public final String STATUS_FATAL = "FATAL";
	public final String STATUS_MINOR = "MINOR";
	public final String STATUS_CANCEL = "CANCEL";

	/** Master Task Constants **/
	public final String EV_TASK_NEWPDH = "NewPDH";
	/**
	 * Event names for the task chosen on the task selection page. They cover new and reconfigured
	 * PDH or native Ethernet connections, both at layer 1 and at WAN level.
	 */
	public final String EV_TASK_NEWNATIVEETH = "NewNativeEth";
	public final String EV_TASK_RECONF_L1_PDH = "ReconfigurationL1PDH";
	public final String EV_TASK_RECONF_L1_NATIVEETH = "ReconfigurationL1NativeEth";
	public final String EV_TASK_RECONF_WAN_PDH = "ReconfigurationWANPDH";
	public final String EV_TASK_RECONF_WAN_NATIVEETH = "ReconfigurationWANNativeEth";

	public final String ATT_TOTAL_ETH_CAP = "TotalEthCap";

	// Images
	final ImageIcon errorImg = ResourceService.getInstance().getImage("tiny/Error.png");

	/**
	 * As interface fields these icons are implicitly public, static and final. Each is loaded
	 * through ResourceService once, when the interface is initialised, and shared by all
	 * implementors.
	 */
	final ImageIcon okImg = ResourceService.getInstance().getImage("overlay/ok.gif");

	final ImageIcon pendingImg = ResourceService.getInstance().getImage("16x16/Retry.gif");

	final ImageIcon infoImg = ResourceService.getInstance().getImage("tiny/Information.gif");

	final ImageIcon warnImg = ResourceService.getInstance().getImage("tiny/Warning.png");

}
