/*
 * Builds a text report of radio link configuration for the hops found under the root MOID,
 * wrapping everything in an RLConfiguration element with one RLTerminal element per hop. For each
 * hop it derives a configuration MOID and appends near-end attributes, using converters for some
 * values. It then reads the power mode to choose which output power elements get real values and
 * which get "-". Last, it appends performance thresholds from the hop's first near-end RAU
 * interface child, if one exists.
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
	 * Escape the — character.
	 */
	public class CapacityModulationFormatConverter implements
			IReportValueConverter {
		@Override
		public Object convert(Object value) {
			AxxEnum capMod = (AxxEnum) value;
			// The value must be an AxxEnum, or the cast throws. Each em dash in the label becomes
			// the numeric character reference &#8212;, so the report text holds an escaped form
			// instead of the raw character.
			return capMod.getLabel().replace("\u2014", "&#8212;");
		}
	}

	public RadioLinkReportGenerator(MOID rootMoid) {
		super(rootMoid);
	}

	@Override
	public String getReport() {
		StringBuffer reportContents = new StringBuffer();
		// Stays null if the relation lookup throws, so the loop below runs zero times and the
		// report holds only the opening and closing RLConfiguration tags.
		RelationResult radioTerminals[] = null;
		appendNewLine(reportContents, "<RLConfiguration>");
		
		try {
			radioTerminals = relService.getReferencedMBeans("AXXRelation",
					"parent",
					rootMoid,
					"child",
					new String[] { "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop" },
					3);
		} catch (RelationNotFoundException e) {
			Logger.getLogger().error(e);
		}

		// The null test guards against the failed lookup above; an empty result also gives an
		// empty report body.
		for (int i = 0; radioTerminals != null && i < radioTerminals.length; i++) {

			// The configuration MOID built next keeps the hop's object id and resource id but uses
			// the ConfigRadioLink class, so all NearEndConfig attributes are read from that object
			// rather than from the hop itself.
			appendNewLine(reportContents, "<RLTerminal>");

			// The node containing all configurable MOI's for an entity.
			MOID termConfMoid = new MOID(
					"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
					radioTerminals[i].getMOID().getObjectId().toString(),
					radioTerminals[i].getMOID().getResourceId()
					);

			// Print Radio Configuration details attributes
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotMMUMocMoi", "LowSlotMMUMocMoi", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotRAUMocMoi", "LowSlotRAUMocMoi", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.NearEndID", "NearEndID", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.FarEndID", "FarEndID", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.RadioIdCheck", "RadioIdCheck",
					new AbstractReportGenerator.BooleanToEnableStatusConverter());
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.ProtectionMode", "ProtectionMode", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.TrafficCapMod", "TrafficCapMod",
					new CapacityModulationFormatConverter());
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotTxFrequency", "LowSlotTxFrequency",
					null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotRxFrequency", "LowSlotRxFrequency",
					null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotPowerMode", "LowSlotPowerMode", null);

			// The output power elements shown depend on the power mode

			Integer lowSlotPowerMode = null;
			// The power mode is read again here, separately from the element appended above,
			// because its raw integer decides which elements follow. If either read error occurs,
			// the mode stays null and every power element below gets "-".
			try {
				lowSlotPowerMode = (Integer) ((AxxEnum) mgtServer.getAttribute(
						termConfMoid, "NearEndConfig.LowSlotPowerMode"))
						.getValue();
			} catch (OperationException e) {
				
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				
				Logger.getLogger().error(e);
			}

			// Both branches emit the same element names, so every terminal has the same set of
			// power elements. For example, mode 2 gives a real LowSlotOutputPower and "-" for both
			// ATPC elements, while mode 3 gives "-" for LowSlotOutputPower and real ATPC values.
			if (lowSlotPowerMode != null && lowSlotPowerMode.intValue() == 2) {
				appendReportElement(reportContents, termConfMoid,
						"NearEndConfig.LowSlotOutputPower",
						"LowSlotOutputPower", null);
			} else {
				// This overload writes a literal value instead of reading an attribute, so the
				// element is present even when the mode does not apply.
				appendReportElement(reportContents, "LowSlotOutputPower", "-");
			}

			if (lowSlotPowerMode != null && lowSlotPowerMode.intValue() == 3) {
				appendReportElement(reportContents, termConfMoid,
						"NearEndConfig.LowSlotAtpcMaxOutputPower",
						"LowSlotAtpcMaxOutputPower", null);
				appendReportElement(reportContents, termConfMoid,
						"NearEndConfig.LowSlotAtpcSelectedInputPowerFar",
						"LowSlotAtpcSelectedInputPowerFar", null);

			} else {
				appendReportElement(reportContents,
						"LowSlotAtpcMaxOutputPower", "-");
				appendReportElement(reportContents,
						"LowSlotAtpcSelectedInputPowerFar", "-");
			}

			// end section handling of modePower related elements
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotTransmitterStatus",
					"LowSlotTransmitterStatus",
					new AbstractReportGenerator.BooleanToOnOffConverter());
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotInputAlarmThreshold",
					"LowSlotInputAlarmThreshold", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.BERThreshold", "BERThreshold", null);
			appendReportElement(reportContents, termConfMoid,
					"NearEndConfig.LowSlotTxAttenuator",
					"LowSlotTxAttenuator", null);

			// RF view printings
			MOIDList ml = RelationSearchUtil.getChildren(radioTerminals[i]
					.getMOID(),
					"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",
					7);

			// Only the first matching child is used. With no child, the threshold elements are
			// left out entirely rather than filled with "-", unlike the power elements above.
			if (!ml.isEmpty()) {
				MOID rauIfMoid = ml.get(0);

				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.ViewPerformance",
						"ViewPerformance",
						new AbstractReportGenerator.BooleanToEnableStatusConverter());
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.ESSet",
						"Threshold15MinESSet", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.SESSet",
						"Threshold15MinSESSet", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.BBESet",
						"Threshold15MinBBESet", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.ESReset",
						"Threshold15MinESReset", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.SESReset",
						"Threshold15MinSESReset", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold15Min.BBEReset",
						"Threshold15MinBBEReset", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold24h.ESSet",
						"Threshold24hESSet", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold24h.SESSet",
						"Threshold24hSESSet", null);
				appendReportElement(reportContents, rauIfMoid,
						"ConfigureRadioPerformance.Threshold24h.BBESet",
						"Threshold24hBBESet", null);
			}
			// The closing tag is written for every terminal, whatever the attribute reads
			// returned.
			appendNewLine(reportContents, "</RLTerminal>");
		}
		appendNewLine(reportContents, "</RLConfiguration>");
		return reportContents.toString();
	}
}
