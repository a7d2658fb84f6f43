/*
 * Builds two text reports in XML-style tags from management objects found under a root MOID.
 * getReport finds the radio link hops under the root, derives each hop's configuration object from
 * the hop's ids, and writes one Terminal block per hop with basic, advanced and performance
 * settings. Some fields are written as "-" depending on the adaptive flag and the power mode.
 * generateReportForProtection walks from the network element down to one hop, follows its
 * protection and configuration references, and writes a single ProtectionConfiguration block. All
 * reads go through the inherited mgtServer and relService; a failed lookup is logged and yields an
 * empty string or null, which later steps pass along instead of stopping.
 */
package com.ericsson.pod.report;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlcraft.report.IReportValueConverter;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class PODRadioLinkReportGenerator extends AbstractReportGenerator {

	/**
	 * Class name used to build configuration MOIDs in getReport; the id getters also compare a
	 * MOID's class against it before reading anything.
	 */
	private static final String CONFIG_RADIO_LINK_CLASS = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";

	/**
	 * Class of the hop objects collected under the root in getReport, and looked up under the hops
	 * container for the protection report.
	 */
	private static final String RADIO_LINK_HOP_CLASS = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";

	/**
	 * Container class that getRadioLinkHop looks for directly under the network element before it
	 * searches for a hop.
	 */
	private static final String RADIO_LINK_HOPS_CLASS = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops";

	/**
	 * Class of a hop's near-end radio interface children; the first one found supplies the PM
	 * threshold attributes.
	 */
	private static final String RAU_IF_Near_End_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC";

	/**
	 * The root MOID is kept by the base class; queryRadioLinkHopMoids and
	 * generateReportForProtection read it back as rootMoid.
	 */
	public PODRadioLinkReportGenerator(MOID rootMoid) {
		super(rootMoid);
	}

	public String getReport() {
		// Everything is appended to this one buffer in document order, so each closing tag below
		// must follow its own opening tag within the same loop pass.
		StringBuffer reportContents = new StringBuffer();

		appendNewLine(reportContents, "<PODRLConfiguration>");

		// Report for each radio link hop
		MOIDList radioLinkHopMoids = queryRadioLinkHopMoids();
		// The size is read once before the loop; with no hops, the report holds only the opening
		// and closing root tags.
		final int hopCount = radioLinkHopMoids.size();
		for (int i = 0; i < hopCount; i++) {
			MOID radioLinkHopMoid = radioLinkHopMoids.get(i);

			// The configuration shares the object id of the hop
			MOID radioLinkConfMoid = new MOID(CONFIG_RADIO_LINK_CLASS, radioLinkHopMoid.getObjectId().toString(),
					radioLinkHopMoid.getResourceId());

			// The id comes from NearEndConfig.NearEndID; if that read fails, the tag gets an empty
			// id and the rest of the block is still written.
			appendNewLine(reportContents, "<Terminal id=\"" + getTerminalID(radioLinkConfMoid) + "\">");
			appendNewLine(reportContents, "<BasicConf>");

			// ///////// MMU
			appendNewLine(reportContents, "<MMU MocMoi=\"" + getMMUMocMoi(radioLinkConfMoid) + "\">");
			// Each call passes the dotted attribute path on the configuration object, the short
			// report tag and an optional converter to the base class, which does the read and
			// formatting.
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.FarEndID", "FarEndID", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotRAUMocMoi", "LowSlotRAUMocMoi", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.Adaptive", "Adaptive", new BooleanToEnableStatusConverter());
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.ChannelSpacing", "ChannelSpacing", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.SpectrumEfficiencyClass", "SpectrumEfficiencyClass", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.BitPipeCapacityModulation", "BitPipeCapacityModulation", new CapacityModulationFormatConverter());
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.EthernetCapacity", "EthernetCapacity", null);
			// Read once and reused for both the MMU maximum fields and the AMS thresholds in
			// PMConf, so the two sections always agree. A failed read leaves the default FALSE.
			Boolean adaptiveSupported = this.isAdaptiveSupported(radioLinkConfMoid);
			if (adaptiveSupported.booleanValue()) {
				appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.MaxCapacityModulation", "MaxCapacityModulation", new CapacityModulationFormatConverter());
				appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.MaxEthernetCapacity", "MaxEthernetCapacity", null);
			} else {
				// This overload writes a literal value, so the tags stay in the report as "-" when
				// the link is not adaptive.
				appendReportElement(reportContents, "MaxCapacityModulation", "-");
				appendReportElement(reportContents, "MaxEthernetCapacity", "-");
			}
			appendNewLine(reportContents, "</MMU>");

			// ///////// RAU
			appendNewLine(reportContents, "<RAU MocMoi=\"" + getRAUMocMoi(radioLinkConfMoid) + "\">");
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotTxFrequency", "LowSlotTxFrequency", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotRxFrequency", "LowSlotRxFrequency", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotPowerMode", "LowSlotPowerMode", null);
			// The power mode is read a second time through getAttr, which yields null on failure.
			// A null mode gives a null label, so the check below falls to the else branch.
			AxxEnum powerMode = (AxxEnum) getAttr(radioLinkConfMoid, "NearEndConfig.LowSlotPowerMode");
			String powerModeLabel = (powerMode != null) ? powerMode.getLabel() : null;
			// Example: with the label "Fixed (RTPC)", the output power is read and both ATPC
			// fields become "-". With any other label, including null, output power becomes "-"
			// and both ATPC fields are read.
			if ("Fixed (RTPC)".equals(powerModeLabel)) {
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotOutputPower", "LowSlotOutputPower", null, true);
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotAtpcMaxOutputPower", "LowSlotAtpcMaxOutputPower", null, false);
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotAtpcSelectedInputPowerFar", "LowSlotAtpcSelectedInputPowerFar", null, false);
			} else {
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotOutputPower", "LowSlotOutputPower", null, false);
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotAtpcMaxOutputPower", "LowSlotAtpcMaxOutputPower", null, true);
				appendAvailableReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotAtpcSelectedInputPowerFar", "LowSlotAtpcSelectedInputPowerFar", null, true);
			}
			// The transmitter status is written as on/off text whatever power mode was chosen
			// above.
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotTransmitterStatus", "LowSlotTransmitterStatus", new BooleanToOnOffConverter());
			appendNewLine(reportContents, "</RAU>");

			appendNewLine(reportContents, "</BasicConf>");

			// ////// AdvancedConf
			appendNewLine(reportContents, "<AdvancedConf>");
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.NearEndID", "NearEndID", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.FarEndID", "FarEndID", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.RadioIdCheck", "RadioIdCheck", new BooleanToOnOffConverter());
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotInputAlarmThreshold", "LowSlotInputAlarmThreshold", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.BERThreshold", "BERThreshold", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.LowSlotTxAttenuator", "LowSlotTxAttenuator", null);
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.DCN_Only", "DCN_Only", new BooleanToEnableStatusConverter());
			appendNewLine(reportContents, "</AdvancedConf>");

			// ////// PMConf
			appendNewLine(reportContents, "<PMConf>");

			// The performance thresholds are read from the hop's near-end radio interface child,
			// not from the configuration object. Only the first child in the list is used, and
			// null is passed on when the list is null or empty.
			MOIDList rauIFMoidList = RelationSearchUtil.getChildren(radioLinkHopMoid, RAU_IF_Near_End_MC);
			MOID rauIFMoid = (rauIFMoidList != null && rauIFMoidList.size() > 0) ? rauIFMoidList.get(0) : null;

			// The near-end id is repeated from the configuration object so that the PM section
			// carries its own copy.
			appendReportElement(reportContents, radioLinkConfMoid, "NearEndConfig.NearEndID", "NearEndID", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.ViewPerformance", "ViewPerformance", new BooleanToEnableStatusConverter());
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.ESSet", "Threshold15MinESSet", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.SESSet", "Threshold15MinSESSet", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.BBESet", "Threshold15MinBBESet", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.ESReset", "Threshold15MinESReset", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.SESReset", "Threshold15MinSESReset", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.BBEReset", "Threshold15MinBBEReset", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold24h.ESSet", "Threshold24hESSet", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold24h.SESSet", "Threshold24hSESSet", null);
			appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold24h.BBESet", "Threshold24hBBESet", null);
			// Same flag as in the MMU section: when adaptive is false, the three AMS thresholds
			// are written as "-" instead of being read.
			if (adaptiveSupported.booleanValue()) {
				appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.AMS15Set", "Threshold15MinAMS15Set", null);
				appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold15Min.AMSReset", "Threshold15MinAMSReset", null);
				appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.Threshold24h.AMS24Set", "Threshold24hAMS24Set", null);
			} else {
				appendReportElement(reportContents, "Threshold15MinAMS15Set", "-");
				appendReportElement(reportContents, "Threshold15MinAMSReset", "-");
				appendReportElement(reportContents, "Threshold24hAMS24Set", "-");
			}
			appendNewLine(reportContents, "</PMConf>");
			appendNewLine(reportContents, "</Terminal>");
		}
		appendNewLine(reportContents, "</PODRLConfiguration>");
		return reportContents.toString();
	}

	private MOIDList queryRadioLinkHopMoids() {
		// Collects hops below the root across any intermediate objects the relation search walks
		// through; the result feeds the per-terminal loop in getReport.
		MOIDList moidList = RelationSearchUtil.getChildren(rootMoid, RADIO_LINK_HOP_CLASS, 2);
		return moidList;
	}

	private String getTerminalID(MOID radioLinkConfigMoid) {
		String id = "";
		// The class check guards against MOIDs of other types; the MOIDs built in getReport always
		// pass it. Otherwise the empty default is returned.
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				// Both failure types are logged as a warning and leave the id as an empty string,
				// so one bad terminal does not stop the report.
				id = ((String) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.NearEndID"));
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.NearEndID", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.NearEndID", e);
			}
		}
		return id;
	}

	/**
	 * Same read-or-empty pattern as getTerminalID, for the MMU reference attribute that fills the
	 * MMU tag's MocMoi.
	 */
	private String getMMUMocMoi(MOID radioLinkConfigMoid) {
		String mocMoi = "";
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				mocMoi = ((String) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.LowSlotMMUMocMoi"));
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.LowSlotMMUMocMoi", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.LowSlotMMUMocMoi", e);
			}
		}
		return mocMoi;
	}

	/**
	 * Same read-or-empty pattern again, for the RAU reference attribute that fills the RAU tag's
	 * MocMoi.
	 */
	private String getRAUMocMoi(MOID radioLinkConfigMoid) {
		String mocMoi = "";
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				mocMoi = ((String) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.LowSlotRAUMocMoi"));
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.LowSlotRAUMocMoi", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.LowSlotRAUMocMoi", e);
			}
		}
		return mocMoi;
	}

	private Boolean isAdaptiveSupported(MOID radioLinkConfigMoid) {
		// FALSE is the fallback for a MOID of the wrong class and for a failed read.
		Boolean adaptiveSupported = Boolean.FALSE;
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				adaptiveSupported = ((Boolean) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.Adaptive"));
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.Adaptive", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.Adaptive", e);
			}
		}
		return adaptiveSupported;
	}

	/**
	 * Writes the enum's label with each em dash (U+2014) turned into the numeric character
	 * reference &#8212;, so the character is written out as plain ASCII text. It expects an
	 * AxxEnum value.
	 */
	public class CapacityModulationFormatConverter implements IReportValueConverter {
		public Object convert(Object value) {
			AxxEnum capMod = (AxxEnum) value;
			return capMod.getLabel().replace("\u2014", "&#8212;");

		}
	}

	public String generateReportForProtection() {
		StringBuffer protectionReportContents = new StringBuffer();
		// The network element is looked up from an "eqroot" MOID in the root's resource, so this
		// report follows the element's own hop rather than the hops queried by getReport.
		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rootMoid.getResourceId()));
		MOID rlHopMoid = getRadioLinkHop(neMoid);
		// A missing hop makes every later lookup null in turn. The getters that take a MOID return
		// null for a null input, so the tags are still emitted.
		MOID controlProtectionFormMoid = (rlHopMoid != null) ? getControlProtectionFormMoid(rlHopMoid) : null;
		MOID nearEndControlProtectionMoid = getNearEndControlProtectionMOID(controlProtectionFormMoid);
		MOID configRadioLinkMoid = (rlHopMoid != null) ? getConfigRadioLinkMoid(rlHopMoid) : null;
		MOID nearEndConfigRadioLinkMOID = getNearEndConfigRadioLinkMOID(configRadioLinkMoid);
		appendNewLine(protectionReportContents, "<ProtectionConfiguration>");
		// Here the tag argument is null and the attribute name is a plain field of the referenced
		// near-end object, not a dotted path.
		appendReportElement(protectionReportContents, nearEndConfigRadioLinkMOID, "NearEndID", null, null);		
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "SwitchMode", null, null);
		appendNewLine(protectionReportContents, "<MMULow>");
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "MMULowMocMoi", null, null);
		// ActiveRxRadio and ActiveTxRadio are each read in both MMU blocks. The converter's first
		// argument chooses whether the yes/no answer is for the low or the high slot.
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveRxRadio", null, new ActiveRadioToYesNoConverter(false, true));
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveTxRadio", null, new ActiveRadioToYesNoConverter(false, false));
		appendNewLine(protectionReportContents, "</MMULow>");
		appendNewLine(protectionReportContents, "<MMUHigh>");
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "MMUHighMocMoi", null, null);
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveRxRadio", null, new ActiveRadioToYesNoConverter(true, true));
		appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveTxRadio", null, new ActiveRadioToYesNoConverter(true, false));
		appendNewLine(protectionReportContents, "</MMUHigh>");
		appendNewLine(protectionReportContents, "</ProtectionConfiguration>");

		return protectionReportContents.toString();
	}

	/**
	 * Two levels are searched: first the hops container under the element, then a hop under that
	 * container. Null is returned if either level is missing.
	 */
	private MOID getRadioLinkHop(MOID neMoid) {
		MOID rlHopsMoid = getChild(neMoid, RADIO_LINK_HOPS_CLASS);
		if (rlHopsMoid != null) {
			return getChild(rlHopsMoid, RADIO_LINK_HOP_CLASS);
		}
		return null;
	}

	/**
	 * Finds the protection form that shares the hop's object and resource ids. The first query
	 * result is used, and null is returned when there are none.
	 */
	private MOID getControlProtectionFormMoid(MOID radioLinkHopMoid) {
		String CONTROL_PROTECTION_FORM_CLASS = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtectionForm";

		MOID searchMoid = new MOID(CONTROL_PROTECTION_FORM_CLASS, radioLinkHopMoid.getObjectId().toString(), radioLinkHopMoid.getResourceId());
		MOIDList results = mgtServer.queryMBeans(searchMoid);
		if (results.size() > 0) {
			return results.get(0);
		}
		return null;
	}

	private MOID getNearEndControlProtectionMOID(MOID controlProtectionFormMoid) {
		MOID nearEndControlProtectionMoid = null;
		// getAttr returns null for a null MOID or a failed read, so a missing form yields a null
		// near-end MOID, not an exception.
		Object obj = getAttr(controlProtectionFormMoid, "NearEndControlProtection");
		if (obj != null) {
			nearEndControlProtectionMoid = ((AttRef) obj).getMoid();
		}
		return nearEndControlProtectionMoid;
	}

	/**
	 * Same query-by-shared-id approach as getControlProtectionFormMoid, here for the configuration
	 * object.
	 */
	private MOID getConfigRadioLinkMoid(MOID radioLinkHopMoid) {
		MOID searchMoid = new MOID(CONFIG_RADIO_LINK_CLASS, radioLinkHopMoid.getObjectId().toString(), radioLinkHopMoid.getResourceId());
		MOIDList results = mgtServer.queryMBeans(searchMoid);
		if (results.size() > 0) {
			return results.get(0);
		}
		return null;
	}

	/**
	 * Follows the NearEndConfig reference to its target MOID; null propagates in the same way as
	 * for the protection reference.
	 */
	private MOID getNearEndConfigRadioLinkMOID(MOID configRadioLinkMoid) {
		MOID nearEndConfigMOID = null;
		Object obj = getAttr(configRadioLinkMoid, "NearEndConfig");
		if (obj != null) {
			nearEndConfigMOID = ((AttRef) obj).getMoid();
		}
		return nearEndConfigMOID;
	}

	/**
	 * Asks the relation service for objects referenced from the parent through the parent/child
	 * roles. It scans every result and keeps the last one whose class matches exactly, returning
	 * null when none match or the relation is not found.
	 */
	private MOID getChild(MOID parentMoid, String childClass) {
		MOID childMoid = null;
		try {
			RelationResult[] relationResults = relService.getReferencedMBeans("*", "parent", parentMoid, "child", new String[] { "*" }, 1);
			for (RelationResult res : relationResults) {
				if (res.getMOID().getClassname().equals(childClass)) {
					childMoid = res.getMOID();
				}
			}
		} catch (RelationNotFoundException e) {
			log.error("Can not find Child for " + parentMoid, e);
		}
		return childMoid;
	}

	/**
	 * Returns null for a null MOID, and on any read failure after logging it. Callers must handle
	 * the null.
	 */
	private Object getAttr(MOID moid, String attr) {
		if (moid == null) {
			return null;
		}
		try {
			return mgtServer.getAttribute(moid, attr);
		} catch (OperationException e) {
			log.error("Can not get Attribute " + attr + " from " + moid, e);
		} catch (MBeanException e) {
			log.error("Can not get Attribute " + attr + " from " + moid, e);
		}
		return null;
	}

	/**
	 * Turns an active-radio enum into a yes/no label for one slot. The fields are set only by the
	 * constructor.
	 */
	private class ActiveRadioToYesNoConverter implements IReportValueConverter {
		boolean highSlot = false;
		boolean Rx = false;

		public ActiveRadioToYesNoConverter(boolean highSlot, boolean Rx) {
			this.highSlot = highSlot;
			this.Rx = Rx;
		}

		/**
		 * Any value that is not an AxxEnum, null included, gives null. Example: for the low slot,
		 * value 1 maps to 1 and anything else to 2. For the high slot, value 2 maps to 1 and
		 * anything else to 2. The Rx and Tx branches compute the same mapping.
		 */
		public Object convert(Object value) {
			if (value instanceof AxxEnum) {
				AxxEnum axxEnum = (AxxEnum) value;
				Integer axxValue = (Integer) axxEnum.getValue();
				int newVal;
				if (highSlot == false) {
					if (Rx) {
						newVal = (axxValue.equals(Integer.valueOf(1)) ? 1 : 2); // 1 = Low, 2 = High
					} else {
						newVal = (axxValue.equals(Integer.valueOf(1)) ? 1 : 2); // 1 = Low, 2 = High
					}
				} else {
					if (Rx) {
						newVal = (axxValue.equals(Integer.valueOf(2)) ? 1 : 2); // 1 = Low, 2 = High
					} else {
						newVal = (axxValue.equals(Integer.valueOf(2)) ? 1 : 2); // 1 = Low, 2 = High
					}
				}
				// The label is taken from the YES_NO enum type for the computed value.
				return new AxxEnum(newVal, "YES_NO").getLabel();
			}
			return null;
		}
	}

	/**
	 * Reads and writes the element when available is true. Otherwise it writes "-" without
	 * touching the MOID, which keeps the tag in the report.
	 */
	private void appendAvailableReportElement(StringBuffer strBuff, MOID moid, String attribute, String reportTag, IReportValueConverter converter, boolean available) {
		if (available) {
			super.appendReportElement(strBuff, moid, attribute, reportTag, converter);
		} else {
			// With no usable tag, the attribute path itself becomes the tag for the "-"
			// placeholder.
			if (notDefined(reportTag)) {
				reportTag = attribute;
			}
			super.appendReportElement(strBuff, reportTag, "-");
		}
	}
}
