/*
 * Form handler that prepares the RLT alarms and status form when it is installed. It clears the
 * server's query MBean cache and stores the RLT MOID on the matching MMU, or on both MMUs when
 * equipment protection is set. It disables transmitter inputs for carrier terminations whose radio
 * frame or frequencies are not usable, and swaps the hop view map files for any end whose RltMode
 * value is 8. Every step finds the RLT from the part of the form MOID's id before the first dot.
 * Last, it starts a background thread that polls far-end contact and refreshes the form viewer on
 * change; uninstallHandler interrupts that thread.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.alarm;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;

public class RLTAlarmsAndStatusHandler implements IFormHandler {
	private Logger log = Logger.getLogger();

	/**
	 * Polling thread started by installHandler and signalled by uninstallHandler; it is null until
	 * the handler is installed.
	 */
	private FarEndContactSensor feContactSensor;
	/**
	 * Looked up lazily in getManagementServer and reused afterwards.
	 */
	private ManagementServer managementServer;

	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		// Clear the query MBeans cache in the server.
		MLNE_Loader.clearQueryMBeansCache();
		AxxFormModel formModel = form.getModel();
		// The RLT MOID is stored on the MMU before the form nodes are changed; failures in that
		// step are only logged.
		initDataContext(formModel.getMOID());

		disableTransmitterOnCt(formModel);

		// Image change
		changeHopViewMap(formModel);

		// Start a thread to check Far end contact
		feContactSensor = new FarEndContactSensor(formModel.getMOID());
		// The thread starts only after the form nodes are set, and it stops only through
		// uninstallHandler or a communication failure.
		feContactSensor.start();
	}

	/**
	 * Get RLT MO from RlModelStructure using RLT node index, and then get its
	 * FarEnd node to get MOID.
	 * 
	 * @param formModel
	 */
	private void changeHopViewMap(AxxFormModel formModel) {
		// Index example: a form MOID id of "3.1" gives "3", which parses to RLT number 3.
		IRadioLinkTermNode rltNode = RadioLinkModelStructure.getInstance()
				.getRLT(Integer.valueOf(getRltIndex(formModel.getMOID())));
		IRadioLinkTermNode feRltNode = rltNode.getFarEnd();
		try {
			AxxEnum mode = (AxxEnum) MgtUtil.getInstance().getAttribute(
					rltNode.getMOID(), "RltMode");
			// The far-end mode is read only when the RLT has a far end, so otherwise feMode stays
			// null and FeMap keeps its current file.
			AxxEnum feMode = ((feRltNode == null) ? null : (AxxEnum) MgtUtil
					.getInstance().getAttribute(feRltNode.getMOID(), "RltMode"));
			if (mode != null && (mode.value() == 8)) { // Adap_spectr
				formModel.getNode("NeMap").setProperty("file",
						"map://RLT_AS_Near_End_EQP.map?moid='%selected.moid%'");
			}
			if (feMode != null && (feMode.value() == 8)) {
				formModel.getNode("FeMap").setProperty("file",
						"map://RLT_AS_Far_End_EQP.map?moid='%selected.moid%'");
			}
		} catch (Exception e) {
			// A read failure is logged, and any map not yet switched keeps its current file.
			log.error(e);
		}
	}

	/**
	 * Checks the near-end CTs first, then the far end's CTs with isFarEnd set, so that the FarEnd
	 * nodes are the ones disabled.
	 */
	private void disableTransmitterOnCt(AxxFormModel formModel) {
		IRadioLinkTermNode rltNode = RadioLinkModelStructure.getInstance()
				.getRLT(Integer.valueOf(getRltIndex(formModel.getMOID())));
		disableTransmitterOnCt(formModel, rltNode, false);
		// As in changeHopViewMap, the far end is skipped when none is configured.
		IRadioLinkTermNode feRltNode = rltNode.getFarEnd();
		if (feRltNode != null) {
			disableTransmitterOnCt(formModel, feRltNode, true);
		}
	}

	/**
	 * Each assigned CT that fails isValidTransmitterOnCt has its transmitter node disabled by
	 * position number; valid CTs are left as they are and are never re-enabled here.
	 */
	private void disableTransmitterOnCt(AxxFormModel formModel,
			IRadioLinkTermNode rltNode, boolean isFarEnd) {
		for (ICarrierTermNode ct : rltNode.getAssignedCTs()) {
			if (!isValidTransmitterOnCt(ct.getMOID())) {
				int ctNumber = RadioLinkModelStructure.getInstance()
						.getCTNumberOfAssignedCT(ct);
				disableTransmiterOnCT(formModel, ctNumber, isFarEnd);
			}
		}
	}

	/**
	 * Maps a CT position to a node name, for example ctNumber 3 on the far end disables
	 * FarEndCt3Transmitter; a number outside 1 to 4 changes nothing.
	 */
	private void disableTransmiterOnCT(AxxFormModel formModel, int ctNumber,
			boolean isFarEnd) {
		// Disable the transmitter input for this CT position, ctNumber
		// starts from 1.
		if (ctNumber == 1) {
			formModel
					.getNode(
							isFarEnd ? "FarEndCt1Transmitter"
									: "NearEndCt1Transmitter").setProperty(
							"enabled", false);
		} else if (ctNumber == 2) {
			formModel
					.getNode(
							isFarEnd ? "FarEndCt2Transmitter"
									: "NearEndCt2Transmitter").setProperty(
							"enabled", false);
		} else if (ctNumber == 3) {
			formModel
					.getNode(
							isFarEnd ? "FarEndCt3Transmitter"
									: "NearEndCt3Transmitter").setProperty(
							"enabled", false);
		} else if (ctNumber == 4) {
			formModel
					.getNode(
							isFarEnd ? "FarEndCt4Transmitter"
									: "NearEndCt4Transmitter").setProperty(
							"enabled", false);
		}
	}

	/**
	 * A CT is valid only when RadioFrameId is nonzero and both TxFrequency and RxFrequency are
	 * present and legal; any exception, including a null RadioFrameId, counts as invalid.
	 */
	private boolean isValidTransmitterOnCt(MOID ctMoid) {
		try {
			AxxEnum radioFrameId = (AxxEnum) MgtUtil.getInstance()
					.getAttribute(ctMoid, "RadioFrameId");
			if (radioFrameId.value() == 0) {
				return false;
			}
			AxxStepDouble txFrequency = (AxxStepDouble) MgtUtil.getInstance()
					.getAttribute(ctMoid, "TxFrequency");
			if (txFrequency == null || !txFrequency.isLegal()) {
				return false;
			}
			AxxStepDouble rxFrequency = (AxxStepDouble) MgtUtil.getInstance()
					.getAttribute(ctMoid, "RxFrequency");
			if (rxFrequency == null || !rxFrequency.isLegal()) {
				return false;
			}
		} catch (Exception e) {
			log.error(e);
			return false;
		}
		return true;
	}

	/**
	 * Writes the RLT MOID into SelectedRltMoidInMap. With equipment protection it writes to the
	 * low-slot and high-slot companion MMUs under the chassis; without it, it writes to the single
	 * MMU child of the RLT.
	 */
	private void initDataContext(MOID moid) {
		try {
			IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance()
					.getRLT(Integer.valueOf(getRltIndex(moid)));
			MOID rltMoid = RadioLinkModelStructure.getInstance()
					.getRLT(Integer.valueOf(getRltIndex(moid))).getMOID();
			if (rlt.getEquipmentProtection() != null) {
				String lowSlotMmuIdx = String.valueOf(rlt
						.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU));
				String highSlotMmuIdx = String
						.valueOf(rlt
								.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION));
				String lowSlotMmuMoc = rlt
						.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU);
				String highSlotMmuMoc = rlt
						.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
				// Ids are built as moc:index, for example moc "X" with index 2 gives "X:2", to be
				// compared with the MMU object ids found under the chassis.
				String lowSlotEqpMmuOid = lowSlotMmuMoc + ":" + lowSlotMmuIdx;
				String highSlotEqpMmuOid = highSlotMmuMoc + ":" + highSlotMmuIdx;

				// The chassis query is scoped to the RLT's resource id, and the first chassis
				// returned is searched.
				MOIDList chassis = getManagementServer().queryMBeans(
						new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, rltMoid.getResourceId()));

				MOIDList mList = RelationSearchUtil.getChildren(chassis.get(0),
						"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
				// Only MMUs whose object id equals one of the two built ids get tagged; other MMUs
				// are left as they are.
				for (MOID m : mList) {
					String mmuOid = m.getObjectId().toString();
					if (m != null && (mmuOid.equals(lowSlotEqpMmuOid) ||
							mmuOid.equals(highSlotEqpMmuOid)))
						MgtUtil.getInstance().setAttribute(m,
								"SelectedRltMoidInMap", rltMoid);
				}
			} else {
				MgtUtil.getInstance().setAttribute(
						RelationSearchUtil
								.getChild(rltMoid,
										"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"),
						"SelectedRltMoidInMap", rltMoid);
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * Returns the text before the first dot of the object id, for example "5.2" gives "5"; an id
	 * with no dot is returned whole.
	 */
	private String getRltIndex(MOID formMoid) {
		return formMoid.getObjectId().getId().split("\\.")[0];
	}

	/**
	 * Looked up once through ServiceLocator and cached in the field for later calls.
	 */
	private ManagementServer getManagementServer() {
		if (managementServer == null) {
			ServiceLocator locator = ServiceLocator.getInstance();
			managementServer = (ManagementServer) locator.lookup(
					"ManagementServer", true);
		}
		return managementServer;
	}

	/**
	 * Only signals the sensor thread and does not wait for it to end.
	 */
	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		if (feContactSensor != null) {
			feContactSensor.interrupt();
		}
	}

	/**
	 * 
	 * This class is a thread that checks FarEndInContact of the MO and updates
	 * the Form.
	 */
	private class FarEndContactSensor extends Thread {
		private MOID moid;

		public FarEndContactSensor(MOID moid) {
			this.moid = moid;
		}

		/**
		 * Waits 15 s before the first read, then polls every 3 s. It refreshes the form viewer
		 * only when a non-null reading differs (by !=) from the stored status.
		 */
		public void run() {
			try {
				Thread.sleep(15000);
				Boolean status = getFarEndInContact();
				while (!isInterrupted()) {
					Thread.sleep(3000);
					Boolean incontact = getFarEndInContact();
					// If the value is null, do not update the form
					if (incontact != null && status != incontact) {
						status = incontact;
						UIUtils.getFormViewer().refresh();
					}
				}
			} catch (InterruptedException e) {
				// An interrupt during sleep, or one raised by getFarEndInContact, ends the loop;
				// the flag is set again so the thread stays marked as interrupted.
				interrupt();
			}
		}

		/**
		 * An EquipmentCommunicationException becomes an InterruptedException so that run stops
		 * polling; other failures are logged and return null, which run ignores.
		 */
		private Boolean getFarEndInContact() throws InterruptedException {
			try {
				return (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(moid,
						"NearEndMultiCarrierTerm_AS.FarEndInContact");
			} catch (EquipmentCommunicationException ece) {
				throw new InterruptedException();
			} catch (Exception e) {
				log.warn(
						"Exceptions in RLTAlarmsAndStatusHandler.FarEndContactSensor.getFarEndInContact",
						e);
				return null;
			}
		}
	}
}
