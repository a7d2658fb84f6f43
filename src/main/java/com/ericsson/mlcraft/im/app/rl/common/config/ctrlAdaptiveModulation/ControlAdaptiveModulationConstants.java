package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation;

/**
 * This class contains all the constants used by ControlAdaptiveModulation (Radio Link) & ControlAdaptiveModulation (PP4L2PP) MOAs<br>
 * 
 */
public interface ControlAdaptiveModulationConstants {
	
	// Attributes
	public static final String ATTR_HIGH_SLOT_MOCMOI = "HighSlotMMUMocMoi"; //$NON-NLS-1$
	/**
	 * Names of attributes on the form and rules MOAs; renaming one breaks the rules that look it
	 * up by that name.
	 */
	public static final String ATTR_PROT_MODE = "ProtectionMode"; //$NON-NLS-1$
	public static final String ATTR_MANUAL_CAPMOD = "ManualCapacityModulation"; //$NON-NLS-1$
	public static final String ATTR_MANUAL_MODE = "AdaptiveManualMode"; //$NON-NLS-1$
	public static final String ATTR_ADAPTIVE = "Adaptive"; //$NON-NLS-1$
	/**
	 * Holds the MOID of the near or far end terminal that is used for capability lookups.
	 */
	public static final String ATTR_TERMINAL_MOID = "NearorFarEndMOID"; //$NON-NLS-1$
	public static final String ATTR_NOADAPTIVE_WARN = "NotAdaptiveWarning"; //$NON-NLS-1$
	public static final String ATTR_MANUALMODE_WARN = "ManualModeWarning"; //$NON-NLS-1$
	public static final String ATTR_CAPMODE_ICON = "ManCapModIcon"; //$NON-NLS-1$
	public static final String ATTR_MANUALROWINDEX = "ManualRowIndex"; //$NON-NLS-1$
	public static final String ATTR_CHANNEL_SPACING = "ChannelSpacing"; //$NON-NLS-1$
	public static final String ATTR_SPECTRUMEFFICIENCYCLASS ="SpectrumEfficiencyClass"; //$NON-NLS-1$
	public static final String ATTR_XPIC = "Xpic"; //$NON-NLS-1$
	public static final String ATTR_TERM_OPE_STATUS = "TermOpeStatus"; //$NON-NLS-1$
	/**
	 * Capability bit field; bit 0 means manual TX is supported and bit 1 means manual RX is
	 * supported.
	 */
	public static final String ATTR_TERM_ADAPT_CAPABILITY = "TerminalCapability"; // $NON-NLS-1$
}
