/*
 * Checks a form save that edits PullDownInterfaceUsage of a PdhImeStatusAndConfig object before it
 * reaches the superclass check. The edited value and both MOIDs come from the submitted lists, and
 * the stored value comes from the management service, so the two can be compared. Changing to 1
 * asks for confirmation with a yes/no dialog when a WanInterface child reports a usage other than
 * 513. Changing to 2 always rejects the save, with an error dialog when an ETU parent exists. Read
 * failures are logged and reject the save.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationService;

/**
 * Form save callback that validates changes of the PDH IME interface usage.
 * 
 * @see FormSaveCallback
 */
public class RLImeConfigCallback extends FormSaveCallback {

	private static Logger log = Logger.getLogger();

	private static MgtUtil mgtUtil = MgtUtil.getInstance();

	private static RelationService rs = mgtUtil.getRelationService();

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

		// An empty list skips every check and goes straight to the superclass.
		if (list.length > 0) {
			AxxEnum currentIfUsage = null;
			MOID rlImeMoid = null;
			MOID rlImeStatusAndConfigMoid = null;

			Attribute ifUsage = null;
			// If several objects of one class are submitted, the last one wins.
			for (MoAttributeList moAttributeList : list) {
				if (moAttributeList.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_im.PdhImeStatusAndConfig")) {
					rlImeStatusAndConfigMoid = moAttributeList.getMOID();
					ifUsage = moAttributeList.getAttribute("PullDownInterfaceUsage");
				} else if (moAttributeList.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_im.PdhIme")) {
					rlImeMoid = moAttributeList.getMOID();
				}
			}

			// Both MOIDs are needed: the stored usage is read through one, and the WAN and ETU
			// relations through the other.
			if ((rlImeStatusAndConfigMoid == null) || (rlImeMoid == null)) {
				log.debug("Not possible to get MOID for RLIme and/or RLImeStatusAndConfig");
				return false;
			}
			try {
				currentIfUsage = (AxxEnum) mgtUtil.getMgtService().getAttribute(rlImeStatusAndConfigMoid,
						"PullDownInterfaceUsage");

				// Only a change into 1 is checked, e.g. stored 2 and edited 1 enters, while stored
				// 1 and edited 1 does not.
				if ((currentIfUsage.value() != 1)
						&& (((AxxEnum) ifUsage.getValue()).value() == 1)) {
					MOID wanMoid = RelationSearchUtil.getChild(rlImeMoid,
							"com.ericsson.mlne.im.fa.ethernet.WanInterface", 1);
					if (wanMoid != null) {

						AxxEnum wanUsage = (AxxEnum) mgtUtil.getMgtService().getAttribute(wanMoid,
								"WanStatusAndConfig.PullDownInterfaceUsage");
						// A WAN usage other than 513 asks the user, and any answer other than 0
						// cancels the save.
						if (wanUsage.value() != 513) {
							int go = appContext
									.showWarningDialog(
											TranslationManager.getInstance().getString(
													"$ETHERNET.CONFIG_DISCONNECT_PDHIME"), ApplicationContext.TYPE_YES_NO);
							if (go != 0) {
								return false;
							}
						}
					}
				}

			} catch (MBeanException e1) {
				log.error(e1);
				return false;
			} catch (OperationException e) {
				log.error(e);
				return false;
			}
			// A change into 2 never reaches the superclass, and an unchanged 2 is accepted at
			// once.
			if (((AxxEnum) ifUsage.getValue()).value() == 2) {

				if (currentIfUsage.value() == 2) {
					return true;
				}

				// Looks up the ETU parent of the IME and uses only the first match; finding none
				// ends in a debug log and false.
				MOID[] ml = rs.getReferencedMBeans(rlImeMoid, "child", "parent",
						"com.ericsson.mlne.im.app.etu.physical.ETU");
				if (ml.length > 0) {

					MOID etuMoid = ml[0];
					MOID npuMoid = getNpu3BStatusAndConfigMoid(etuMoid);
					int npuFreeConnections = 0;

					if (npuMoid != null) {

						try {

							Object oNpuFreeConnections = mgtUtil.getMgtService().getAttribute(npuMoid,
									"FreeHighSpeedConnections");

							// A non-Integer value counts as 1, while a failed read or a missing
							// NPU leaves 0.
							npuFreeConnections = (oNpuFreeConnections instanceof Integer) ? ((Integer) oNpuFreeConnections)
									.intValue()
									: 1;
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}
					}
					String insufficientResoursesErrMsg = "";
					String free_High_Speed_NPU_Connections = "";

					// The free-connection sentence is filled only for zero or fewer, e.g. 0 gives
					// it the argument "0"; otherwise it stays empty in the error text.
					if (npuFreeConnections <= 0) {
						free_High_Speed_NPU_Connections = TranslationManager.getInstance().getFormattedString(
								"$ETHERNET.FREE_HIGH_SPEED_NPU_CONNECTIONS_MESSAGE",
								new String[] { String.valueOf(npuFreeConnections) });
					}

					insufficientResoursesErrMsg = TranslationManager.getInstance().getFormattedString(
							"$ETHERNET.CONFIG_CONNECT_NO_RESOURCES",
							new String[] { insufficientResoursesErrMsg, insufficientResoursesErrMsg,
									free_High_Speed_NPU_Connections });
					appContext.showErrorDialog(insufficientResoursesErrMsg);
					return false;
				}
				log.debug("Not possible to get MOID for ETU");
				return false;
			}

		} else {
			log.debug("MoAttributeList empty.");
		}
		return super.validate(appContext, list);
	}

	/**
	 * Follows the ETU's working NPU to the MOID held by its Npu3BStatusAndConfig reference;
	 * returns null when there is no working NPU, the value is not an AttRef, or a read fails.
	 */
	protected MOID getNpu3BStatusAndConfigMoid(MOID etuMoid) {
		try {
			MOID workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
			if (workingNPU == null) {
				return null;
			}

			Object oNpu3BStatusAndConfigMoid = mgtUtil.getMgtService().getAttribute(workingNPU,
					"Npu3BStatusAndConfig");
			if (!(oNpu3BStatusAndConfigMoid instanceof AttRef)) {
				return null;
			}

			MOID npu3BStatusAndConfigMoid = ((AttRef) oNpu3BStatusAndConfigMoid).getMoid();
			return npu3BStatusAndConfigMoid;

		} catch (MBeanException e) {
			log.error(e);
			return null;
		} catch (OperationException e) {
			log.error(e);
			return null;
		}
	}

}
