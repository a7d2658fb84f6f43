/*
 * Validates a save of the control adaptive modulation form before handing the same lists to the
 * base save-callback validation. Each submitted attribute list is checked in turn. A save is
 * rejected with an error dialog when a spectrum diagnostics scan is running for a near-end object,
 * when the submitted channel spacing differs from the value the management service holds, or when
 * the requested manual mode is not code 1 or 2 and either the terminal is not adaptive or the
 * requested capacity modulation is not allowed by the terminal capability manager. The first
 * failing check returns false and ends validation. Lists for a far-end terminal that is out of
 * contact, or whose contact state cannot be read, skip the remaining checks.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * This callback is responsible for validating the configuration.<br>
 */
public class ControlAdaptiveModulationCallback extends FormSaveCallback implements IMC, ControlAdaptiveModulationConstants, MLCraftConstants {

	/** the instance of the log object */
	private static final Logger log = Logger.getLogger();
	/**
	 * Resolves the $MLCraftCommon keys used for every error dialog title and for most messages.
	 */
	private TranslationManager tm = TranslationManager.getInstance();

	/**
	 * The far-end test is a substring match on the object id, so an id such as "a:farEnd:b" counts
	 * as far end.
	 */
	protected boolean isFarEnd(MOID moid) {
		return new Boolean(moid.getObjectId().getId().indexOf(":farEnd") >= 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {

		// Both services are fetched once and shared by every list in the loop.
		TerminalCapabilityManager termCapManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();

		for (MoAttributeList moList : list) {

			MOID moListMoid = moList.getMOID();

			if (!isFarEnd(moListMoid)) { 
				// The scan lookup key is the object id with its last colon-separated segment cut
				// off, so "a:b:c" becomes "a:b". The id must contain a colon, because lastIndexOf
				// returns -1 otherwise and substring would throw.
				if (moListMoid.getClassname().equals(ControlAdaptiveModulation.class.getName())) {
					// check if Spectrum Diagnostics is ongoing
					if (SpectrumDiagValidationHelper.isScanOngoing(moListMoid.getObjectId().getId()
							.substring(0, moListMoid.getObjectId().getId().lastIndexOf(":")))) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.ADMO_CONF_ERR"),
								"The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.");
						// Returning here also skips super.validate, so the base checks never run
						// for a rejected save.
						return false;
					}
				}
			}

			/* Check if the input values of the Channel Spacing & Capacity Modulation at the time 
			 * of save is still included in the Terminal Adaptive table. Integrity check is to ensure 
			 * correct values are saved.
			 */
			Attribute terminalAttr = moList.getAttribute(ATTR_TERMINAL_MOID);
			// Without a terminal MOID in the list, none of the remaining checks run for it.
			if (terminalAttr != null && terminalAttr.getValue() != null) {

				MOID terminalMoid = ((MOID) terminalAttr.getValue());
				
				// A far-end terminal is recognised by "Far_End" in its class name. If it is out of
				// contact, or if reading InContact fails (including a null value that fails to
				// unbox), the list is skipped rather than rejected.
				if (terminalMoid.getClassname().contains("Far_End")) {
					try {
						boolean isFarEndInContact = (Boolean) MgtUtil.getInstance().getMgtService()
								.getAttribute(terminalMoid, "InContact");
						if (!isFarEndInContact)
							continue;
					} catch (Exception e) {
						continue;
					}
				}
				
				/* Channel spacing has changed then validation fails */
				Attribute channelSpacing = moList.getAttribute(ATTR_CHANNEL_SPACING);
				// The submitted value is compared with the value currently read from the server.
				if (isChannelSpacingChanged(channelSpacing, moListMoid)) {
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.ADMO_CONF_ERR"),
							tm.getString("$MLCraftCommon.CHANNEL_SPACING_NOT_VALID_ERR"));

					return false;
				}

				Attribute manualMode = moList.getAttribute(ATTR_MANUAL_MODE);
				if (manualMode != null && manualMode.getValue() != null) {
					// Codes 1 and 2 skip the adaptive and capacity modulation checks. Any other
					// code requires adaptive modulation to be on.
					int manualModeCode = ((AxxEnum) manualMode.getValue()).value();
					if (manualModeCode != 1
							&& manualModeCode != 2) {
						Boolean currentAdaptive = false;
						try {
							// The Adaptive flag is read from the server, not from the submitted
							// list. If this read fails, the list is skipped and no error is shown.
							currentAdaptive = (Boolean) (mgtServer.getAttribute(moListMoid, ATTR_ADAPTIVE));
						} catch (MBeanException e) {
							continue;
						} catch (OperationException e) {
							continue;
						}
						if (!currentAdaptive.booleanValue()) {
							appContext.showErrorDialog(tm.getString("$MLCraftCommon.ADMO_CONF_ERR"),
									tm.getString("$MLCraftCommon.NOT_ADAPTIVE_MODULATION_ERR"));

							return false;
						}
						Attribute newManualCapMod = moList.getAttribute(ATTR_MANUAL_CAPMOD);
						// If the current manual mode cannot be read, the error is logged and the
						// flag stays false, so the actual capacity modulation is used below.
						boolean currentManualMode = false;
						try {
							AxxEnum currentManualModeEnum = ((AxxEnum) mgtServer.getAttribute(moListMoid,
									ATTR_MANUAL_MODE));
							currentManualMode = ((currentManualModeEnum.value() == 4)
									|| (currentManualModeEnum.value() == 3));
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}

						// When the terminal is currently in manual mode 3 or 4, the allowed set
						// comes from its manual capacity modulation, otherwise from its actual
						// one. Only the constraint of the returned enum is used.
						AxxEnum currentManualCapMod = currentManualMode ? (termCapManager
								.getManualCapacityModulation((MOID) terminalAttr.getValue()))
								: termCapManager.getActualCapacityModulation((MOID) terminalAttr.getValue());
						int manCapModValue = ((AxxEnum) newManualCapMod.getValue()).value();

						// For example, a requested capacity modulation of 5 passes only if 5 is
						// among the constraint's values.
						boolean isValidCapMod = ((AxxEnumConstraint) currentManualCapMod.getConstraint())
								.containsValue(manCapModValue);
						if (!isValidCapMod) {
							appContext.showErrorDialog(tm.getString("$MLCraftCommon.ADMO_CONF_ERR"), tm
									.getString("$MLCraftCommon.CAPACITY_MODULATION_NOT_VALID_ERR"));
							return false;
						}
					}
				}
			}
		}

		// The base validation runs only after every list has passed the checks above.
		if (!super.validate(appContext, list))
			return false;
		return true;
	}

	/**
	 * Returns true only when the submitted value is present and its code differs from the server's
	 * current code. A missing submitted value, or any exception during the read, counts as
	 * unchanged, so the save is not blocked.
	 */
	private boolean isChannelSpacingChanged(Attribute channelSpacing, MOID moListMOID) {
		if (channelSpacing != null && channelSpacing.getValue() != null) {
			AxxEnum SaveChannelSpacing = (AxxEnum) channelSpacing.getValue();
			try {
				AxxEnum newChannelSpacing = (AxxEnum) MgtUtil.getInstance().getAttribute(moListMOID, ATTR_CHANNEL_SPACING);
				if (SaveChannelSpacing.value() == newChannelSpacing.value()) {
					return false;
				}
				return true;
			} catch (Exception e) {
				log.debug(e);
				return false;
			}
		}
		return false;
	}
	
}
