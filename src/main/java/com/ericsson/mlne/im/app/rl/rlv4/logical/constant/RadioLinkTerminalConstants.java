/*
 * Collects the string constants of the Radio Link Terminal app in one interface, so any class can
 * implement it or refer to its fields directly. They fall into fully qualified class names held as
 * text, interface-type labels, attribute names read from or written to the node, display labels,
 * and the Carrier Termination attribute names grouped near the end. Because every value is a plain
 * string, the compiler cannot check that an attribute name or class name still matches what it
 * refers to.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.constant;

/**
 * 
 * This class contains all constants used in Radio Link Terminal App.
 */
public interface RadioLinkTerminalConstants {
	/**
	 * These class names are plain strings, so renaming or moving the named class will not break
	 * compilation; update the string in step with it.
	 */
	public static final String RFWRAP_CLASS = "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap";

	public static final String RADIOLINKTERMINAL_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";

	public static final String RADIOLINKTERMINALBASE_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase";

	public static final String RADIO_LINK_HOP_EX_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex";

	public static final String RADIO_LINK_HOPS_EX_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hops_Ex";

	public static final String RADIO_LINK_LOOPS_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops";

	public static final String RADIO_LINK_TERMINAL_HIERARCHY_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module";

	public static final String RADIO_LINK_TERMINAL_BONDINGIF_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.bonding.RadioLinkBonding";

	/**
	 * The three interface-type labels contain a space, so compare them as whole strings rather
	 * than treating them as identifiers.
	 */
	public static final String BONDING_IF = "BONDING IF";

	public static final String RLP_IF = "RLP IF";

	public static final String TDM_IF = "TDM IF";

	/**
	 * RltMode and RltModeValue are separate attribute names and are not interchangeable.
	 */
	public static final String RLT_MODE = "RltMode";
	public static final String RLT_MODE_VALUE = "RltModeValue";

	public static final String RLT_TDM_ENABLED = "TdmEnable";
	public static final String TDM_RX_LOOP = "TdmRxLoop";

	/**
	 * Two distinguished-name attributes exist: the general DistinguishedName and the
	 * terminal-specific RltDistinguishedName.
	 */
	public static final String DISTINGUISHED_NAME = "DistinguishedName";
	public static final String ATTR_RLT_DISTINGUISHED_NAME = "RltDistinguishedName";

	public static final String RLP_PREFERRED_TX = "PreferredTX";
	
	public static final String RLP_SWITCH_MODE = "SwitchMode";
	public static final String RLP_PROTECTION_MODE = "ProtectionMode";
	/**
	 * RLP_ACIVE_UNIT and EQP_ACTIVE_UNIT below hold the same text, "ActiveUnit", so either
	 * constant yields the same attribute name.
	 */
	public static final String RLP_ACIVE_UNIT = "ActiveUnit";
	public static final String RLP_WAIT_TO_RESTORE_TIME = "WaitToRestoreTime";
	public static final String RLP_TX_SWITCH_OVER_CONFIG = "TxSwitchOverConfiguration";
	public static final String RLP_MANUAL_SWITCH_CMD = "ManualSwitchCommand";
	public static final String RLP_NEAR_END_EQP_MANUAL_SWITCH_CMD = "NearEndEqpManualSwitchCommand";
	public static final String RLP_FAR_END_EQP_MANUAL_SWITCH_CMD = "FarEndEqpManualSwitchCommand";
	public static final String RLP_STATUS = "Status";
	public static final String RLP_TX1_OPER_STATUS = "TxOperStatus1";
	public static final String RLP_TX2_OPER_STATUS = "TxOperStatus2";
	/**
	 * The names of the two carrier terminations that a protection group references are kept in
	 * separate attributes, one for each slot.
	 */
	public static final String RLP_CT1_NAME = "CT1DistingName";
	public static final String RLP_CT2_NAME = "CT2DistingName";
	public static final String RLP_ACTIVE_CT = "ActiveCT";
	public static final String RLP_FADE_NOTIF_TIMER = "FadeNotificationTimer";
	public static final String RLP_TX_SWITCH_OVER_ALARM_RESET = "TxSwitchOverAlarmReset";
	
	/**
	 * Two display labels for the assigned CT: one for when no CT is assigned and "N/A" for the
	 * other case.
	 */
	public static final String LABEL_NO_ASSIGNED_CT="No Assigned CT";
	public static final String LABEL_NA_ASSIGNED_CT="N/A";
	public static final String RLT_ID = "RltId";
	public static final String RLT_EXPECTED_FE_ID = "RltExpectedFarEndId";
	public static final String RLT_FE_ID_CHECK = "RltFarEndIdCheck";
	public static final String RLT_NE_TDM_TAB = "NearEndTDM";
	public static final String RADIO_LINK_PROTECTION_SUPPORTED = "RadioLinkProtectionSupported";
	public static final String EQUIPMENT_PROTECTION_SUPPORTED = "EquipmentProtectionSupported";
	/**
	 * The same value as RLP_ACIVE_UNIT; equipment protection and radio link protection share the
	 * attribute name.
	 */
	public static final String EQP_ACTIVE_UNIT = "ActiveUnit";	
	public static final String RADIO_FRAME_ID = "RadioFrameId";

	/**
	 * Carrier Termination constants
	 */
	public static final String CT_CARRIER_TERMINATION = "CT_Assignment";
	/**
	 * The Carrier Termination attribute names from here down are passed to the node unchanged, so
	 * each must match the node's attribute spelling exactly.
	 */
	public static final String CT_INPUT_ALARM_THRESHOLD = "InputAlarmThreshold";
	public static final String CT_BER_ALARM_THRESHOLD = "BerAlarmThreshold";
	public static final String CT_AUTO_REMOVE_LOOP = "EnableAutoRemoveLoop";
	public static final String CT_LABEL = "Label";
	/**
	 * These are the ACM bounds that ACMProfileHelper builds its MIN_ACM_ and MAX_ACM_ constraints
	 * for.
	 */
	public static final String CT_SEL_MIN_ACM = "SelectedMinACM";
	public static final String CT_SEL_MAX_ACM = "SelectedMaxACM";
	public static final String CT_WANTED_LIC_CAPACITY = "WantedLicensedCapacity";
	public static final String CT_REFERENCE_SEC = "ReferenceSEC";
	public static final String CT_CARRIER_ID = "CarrierID";
	public static final String CT_POLARIZATION = "Polarization";
	public static final String CT_DUPLEX_ENABLED = "DuplexEnabled";
	public static final String CT_DUPLEX_FREQ = "DuplexFreq";
	public static final String CT_OUTPUT_PWR_TYPE = "OutputPowerType";
	public static final String CT_TX_FREQ = "TxFrequency";
	public static final String CT_RX_FREQ = "RxFrequency";
	public static final String CT_SEL_MIN_OUTPUT_PWR = "SelectedMinOutputPower";
	public static final String CT_SEL_MAX_OUTPUT_PWR = "SelectedMaxOutputPower";
	public static final String TRANSMITTER_STATUS ="RfTxAdminStatus";
	public static final String CT_TARGET_INPUT_PWR_FE ="TargetInputPowerFarEnd";
	public static final String CT_RESET ="Reset";
	/**
	 * The near-end CT tab names come in pairs, one for each of the two carrier terminations.
	 */
	public static final String CT_NEAR_END_TAB1 ="NearEndCT1";
	public static final String CT_NEAR_END_TAB2 ="NearEndCT2";


	/**
	 * The fully qualified name of the CarrierTermination class, kept as a string in the same way
	 * as the class constants above.
	 */
	public static final String CARRIERTERMINATION_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination";

}
