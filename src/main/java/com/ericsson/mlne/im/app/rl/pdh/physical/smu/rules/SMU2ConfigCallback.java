/*
 * Validates a save of the SMU2 configuration form and pauses after the save completes. validate
 * finds the SMU2 entry among the submitted attribute lists and stores its position and MOID in
 * fields that checkProtectionStatus then reads, so validate must run first. Taking the unit out of
 * service asks for confirmation and keeps only the admin status and notification edits. Otherwise
 * the protection check compares form values with values read from the node, and for SMU modes 3
 * and 5 it checks the unit's slot, the loss of co-siting traffic and the two modules below it.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.rules;

import javax.swing.JOptionPane;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.MultiplexUtil;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2;
import com.ericsson.mlne.im.common.physical.BasicModuleConfCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class SMU2ConfigCallback extends BasicModuleConfCallback implements IMC {
	/**
	 * Position of the SMU2 entry in the list passed to validate; if no entry matches, the value
	 * from an earlier call is kept.
	 */
	private int index;

	private static TranslationManager tm = TranslationManager.getInstance();

	MOID moid = null;

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		for (int i = 0; i < list.length; i++) {
			if (list[i].getMOID().getClassname().equals(SMU2.class.getName())) {
				index = i;
				break;
			}
		}
		// Kept in a field so checkProtectionStatus can read live values for the same object
		// without searching again.
		moid = list[index].getMOID();

		try {
			AxxEnum adminStatus = (AxxEnum) list[index].getAttribute("AdminStatus").getValue();
			// The form value is compared with the value on the node, so the warning only appears
			// when the admin status actually changes.
			AxxEnum actualAdminStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "AdminStatus");
			Integer smuMode = (Integer) ((AxxEnum) list[index].getAttribute("PCUMode").getValue()).getValue();
			Integer currSMUMode = (Integer) ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid,
					"PCUMode")).getValue();

			// Value 2 is the one that triggers the out-of-service confirmation; choosing it again
			// when the node already has it goes to the protection check instead.
			if (adminStatus.value() == 2 && actualAdminStatus.value() != adminStatus.value()) {
				int res = appContext.showWarningDialog("$RLCommon.OUT_OF_SERVICE_WARNING", ApplicationContext.TYPE_OK_CANCEL);
				// A result of 0 means the user confirmed; clearing the other edited flags keeps
				// them from being saved.
				if (res == 0) {
					// Only the admin status and notifications are saved when taking the unit out of service
					AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
					AxxFormNode edited[] = axxFormContainer.getModel().getEditedNodes();
					for (AxxFormNode node : edited) {
						if (!node.getId().equals("AdminStatus") && !node.getId().equals("Notifications")) {
							node.setEdited(false);
						}
					}
					return true;
				}
				return false;
			} else {
				if (checkProtectionStatus(appContext, list))
					return true;
				else
					return false;
			}

		} catch (Exception e) {
			log.error(e);
		}
		return false;
	}

	/**
	 * Returns true when the terminal board and SMU mode edits may be saved, and false after
	 * showing a dialog or on a read error. Every check uses the list entry and MOID stored by
	 * validate.
	 */
	private boolean checkProtectionStatus(ApplicationContext appContext, MoAttributeList[] list) {
		Integer protectionMode = (Integer) ((AxxEnum) list[index].getAttribute("PCUTerminalBoards").getValue())
				.getValue();
		Integer SMUMode = (Integer) ((AxxEnum) list[index].getAttribute("PCUMode").getValue()).getValue();
		Integer currSMUMode = null;
		Integer currProtectionMode = null;
		boolean protChanged = false;

		try {
			currSMUMode = (Integer) ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "PCUMode"))
					.getValue();
			currProtectionMode = (Integer) ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid,
					"PCUTerminalBoards")).getValue();
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().error("Error Loading SMU Mode.");
			return false;
		}
		// An unchanged terminal board value is marked as not edited, so it is not written again;
		// protChanged records a real change for the MMU check below.
		if (protectionMode.equals(currProtectionMode)) {
			AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
			AxxFormNode edited[] = axxFormContainer.getModel().getEditedNodes();
			for (AxxFormNode node : edited) {
				if (node.getId().equals("PCUTerminalBoards"))
					node.setEdited(false);
			}
		} else {
			protChanged = true;
		}

		// Only SMU modes 3 and 5 need the slot, co-siting and MMU checks; any other mode passes at
		// once.
		if (SMUMode.intValue() == 3 || SMUMode.intValue() == 5) {
			try {
				StringBuilder sb = new StringBuilder("It's not possible to set SMU protection mode:\n");
				String moi = (String) MgtUtil.getInstance().getAttribute(moid, "Moi");
				// Takes the part after the first slash of the Moi string as the slot, so a Moi
				// such as "x/8" gives slot 8.
				int slot = Integer.parseInt(moi.split("/")[1]);
				if (slot != 4 && slot != 8 && slot != 16 && slot != 20) {
					appContext
							.showErrorDialog(
									tm.getString("$MLCraftCommon.RL_CONF_ERR"),
									"It is only possible to set SMU2 Mode to Protection when the unit is in position 4, 8, 16 or 20.");
					return false;
				}
				// Leaving mode 2 for a protection mode removes co-siting traffic, so the user must
				// confirm; any answer other than 0 stops the save.
				if (currSMUMode.equals(2) && !SMUMode.equals(2)) {
					int res = appContext
							.showWarningDialog(
									"Co-siting Traffic will be Removed, if SMU2 Mode is set to Protection,"
											+ " Do you want to continue?", "Warning", JOptionPane.YES_NO_OPTION);
					if (res != 0) {
						return false;

					}
				}

				MOID[] mmus = MultiplexUtil.getInstance().getFrontMMUs(moid);
				// The neighbouring MMU check runs only when the terminal board value is 4 and has
				// changed; otherwise the earlier checks are enough.
				if (!protectionMode.equals(4) || !protChanged) {
					return true;
				}
				boolean returnSign = false;

				// Checks the two front MMUs in turn. Each slot named is the SMU's slot minus i+1,
				// so for an SMU in slot 8 the messages name slots 7 and 6.
				for (int i = 0; i < 2; i++) {
					if (mmus[i] == null) {
						sb.append("Slot ");
						sb.append(StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid)) - (i + 1));
						sb.append(" is Empty.\n");
						returnSign = true;
					} else if (MultiplexUtil.getModuleOK(mmus[i],
							"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == 2) {
						sb.append("Slot ");
						sb.append(StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid)) - (i + 1));
						sb.append(" does not host a MMU2.\n");
						returnSign = true;
					} else if (MultiplexUtil.getModuleOK(mmus[i],
							"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == 3) {
						sb.append("Slot ");
						sb.append(StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid)) - (i + 1));
						sb.append(" is out of service.\n");
						returnSign = true;
					}
				}
				// All problems are collected first, so a single dialog lists both slots.
				if (!returnSign) {
					return true;
				} else {
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString(sb.toString()));
					return false;
				}

			} catch (Exception e) {
				Logger.getLogger().error("Error in verifing the protection mode.");
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		super.postSave(appContext, moList);
		try {
			// Waits at least three seconds after the base class save; an interruption is ignored
			// and the method still returns normally.
			Util.sleepAtLeast(3000L);
		} catch (InterruptedException e) {
		}
	}

}
