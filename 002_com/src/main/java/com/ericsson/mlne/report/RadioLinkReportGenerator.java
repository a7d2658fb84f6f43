/*
 * Builds an XML-style text report of the radio link configuration under rootMoid. getReport finds
 * the Radio_Link_Hop children through the relation service. For each hop it derives a
 * ConfigRadioLink MOID from the hop's object and resource ids and appends NearEndConfig elements
 * through appendReportElement, some of them passed through value converters. LowSlotPowerMode
 * decides which output power elements carry real values. Performance thresholds come from the
 * first RAU_IF_Near_End_MC child, when there is one. The order of the elements in the output
 * follows the order of the calls.
 */
package com.ericsson.mlne.report;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlcraft.report.IReportValueConverter;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class RadioLinkReportGenerator extends AbstractReportGenerator {

	/**
	 * Turns an AxxEnum value into its label for the report. A value of any other type fails the
	 * cast with ClassCastException.
	 */
	public class CapacityModulationFormatConverter implements IReportValueConverter {

		@Override
		public Object convert(Object value) {
			AxxEnum capMod = (AxxEnum) value;
			// Only the U+0097 character is replaced, by the em dash entity &#8212;. All other
			// label characters pass through unescaped.
			return capMod.getLabel().replace("\u0097", "&#8212;");
		}

	}

	public RadioLinkReportGenerator(MOID rootMoid) {
		super(rootMoid);
	}

	@Override
	public String getReport() {
		StringBuffer reportContents = new StringBuffer();

		// If the relation lookup fails, this is set to an empty array and no terminals are
		// reported.
		RelationResult[] radioTerminals = null;

		// The root element is opened before the lookup, so a failed lookup still yields an empty
		// RLConfiguration element pair.
		appendNewLine(reportContents, "<RLConfiguration>");

		try {

			// Asks for the MBeans that rootMoid references as parent over AXXRelation, keeping
			// only those of the Radio_Link_Hop class.
			radioTerminals = relService.getReferencedMBeans("AXXRelation", "parent", rootMoid,
					"child",
					new String[] { "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop" }, 3);

		} catch (RelationNotFoundException e) {
			Logger.getLogger().error(e);
			radioTerminals = new RelationResult[0];
		}

		// Each hop gets one RLTerminal block, in the order the relation service returned the hops.
		for (int i = 0; i != radioTerminals.length; ++i) {
			appendNewLine(reportContents, "<RLTerminal>");

			// The configuration MOID reuses the hop's object id and resource id under the
			// ConfigRadioLink class. All NearEndConfig reads below therefore address that object,
			// not the hop itself.
			MOID termConfMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
					radioTerminals[i].getMOID().getObjectId().toString(), radioTerminals[i].getMOID().getResourceId());

			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotMMUMocMoi", "LowSlotMMUMocMoi",
					null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotRAUMocMoi", "LowSlotRAUMocMoi",
					null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.NearEndID", "NearEndID", null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.FarEndID", "FarEndID", null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.RadioIdCheck", "RadioIdCheck",
					new BooleanToEnableStatusConverter());
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.ProtectionMode", "ProtectionMode", null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.TrafficCapMod", "TrafficCapMod",
					new CapacityModulationFormatConverter());
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotTxFrequency", "LowSlotTxFrequency",
					null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotRxFrequency", "LowSlotRxFrequency",
					null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotPowerMode", "LowSlotPowerMode",
					null);

			// Stays null if reading the attribute fails, and the "-" placeholders are then written
			// below.
			Integer lowSlotPowerMode = null;
			try {
				// Reads the power mode directly to decide which power elements follow. The casts
				// require an AxxEnum that holds an Integer, and a ClassCastException here is not
				// caught.
				lowSlotPowerMode = (Integer) ((AxxEnum) mgtServer.getAttribute(termConfMoid,
						"NearEndConfig.LowSlotPowerMode")).getValue();
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}

			// Mode 2 reads LowSlotOutputPower from termConfMoid. Any other mode, or an unreadable
			// one, writes a "-" placeholder, so every terminal still gets this element.
			if (lowSlotPowerMode != null && lowSlotPowerMode.intValue() == 2) {
				appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotOutputPower",
						"LowSlotOutputPower", null);
			} else {
				appendReportElement(reportContents, "LowSlotOutputPower", "-");
			}

			// Mode 3 reports the two ATPC elements instead. For example, mode 2 gives a real
			// LowSlotOutputPower and two "-" ATPC entries, and mode 3 gives the reverse.
			if (lowSlotPowerMode != null && lowSlotPowerMode.intValue() == 3) {
				appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotAtpcMaxOutputPower",
						"LowSlotAtpcMaxOutputPower", null);
				appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotAtpcSelectedInputPowerFar",
						"LowSlotAtpcSelectedInputPowerFar", null);
			} else {
				appendReportElement(reportContents, "LowSlotAtpcMaxOutputPower", "-");
				appendReportElement(reportContents, "LowSlotAtpcSelectedInputPowerFar", "-");
			}

			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotTransmitterStatus",
					"LowSlotTransmitterStatus", new BooleanToOnOffConverter());
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotInputAlarmThreshold",
					"LowSlotInputAlarmThreshold", null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.BERThreshold", "BERThreshold", null);
			appendReportElement(reportContents, termConfMoid, "NearEndConfig.LowSlotTxAttenuator",
					"LowSlotTxAttenuator", null);

			// The RAU_IF_Near_End_MC children are looked up under the hop itself, not under
			// termConfMoid.
			MOIDList ml = RelationSearchUtil.getChildren(radioTerminals[i].getMOID(),
					"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", 7);

			// With no such child the threshold elements are left out entirely rather than written
			// as "-", so terminal blocks can differ in length.
			if (!ml.isEmpty()) {
				// If several children are returned, only the first one is used.
				MOID rauIfMoid = (MOID) ml.get(0);

				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.ViewPerformance",
						"ViewPerformance", new BooleanToEnableStatusConverter());
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.ESSet",
						"Threshold15MinESSet", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.SESSet",
						"Threshold15MinSESSet", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.BBESet",
						"Threshold15MinBBESet", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.ESReset",
						"Threshold15MinESReset", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.SESReset",
						"Threshold15MinSESReset", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold15Min.BBEReset",
						"Threshold15MinBBEReset", null);
				// The 24h group reports only the three Set thresholds, while the 15-minute group
				// reports six.
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold24h.ESSet",
						"Threshold24hESSet", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold24h.SESSet",
						"Threshold24hSESSet", null);
				appendReportElement(reportContents, rauIfMoid, "ConfigureRadioPerformance.Threshold24h.BBESet",
						"Threshold24hBBESet", null);
			}

			appendNewLine(reportContents, "</RLTerminal>");
		}

		appendNewLine(reportContents, "</RLConfiguration>");
		return reportContents.toString();
	}

}
