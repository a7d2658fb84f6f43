package com.ericsson.client.appl.easymigration.service.task;

import com.ericsson.client.appl.easymigration.service.IConfigConvertController;
import com.ericsson.mlcraft.common.util.task.TaskResult;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * A migration task that waits for the user to put another unit in the slot specified.
 *
 */
public class ExchangeCard extends MigrationTask {
	protected int slot;
	protected String targetClass;
	protected String removeInstruction;
	protected String insertInstruction;
	
	public ExchangeCard(String name, IConfigConvertController controller, int slot, String targetClass, String insertInstruction, String removeInstruction) {
		super(name, controller);
		this.insertInstruction = insertInstruction;
		this.targetClass = targetClass;
		this.slot = slot;
		this.removeInstruction = removeInstruction;
	}
	
	@Override
	/**
	 * Polls the slot state, showing the remove or insert instruction,
	 * until the slot reports the expected state.
	 */
	public TaskResult execute() {
		MOID cardInSlot = controller.getCardInSlot(slot);
		// If a card of another class is present, it must be removed first (status 6 then 7);
		// otherwise the task waits for a unit to be inserted (status 7 then 6).
		boolean isWaitingForWrongUnit = (cardInSlot != null && !cardInSlot.getClassname().equals(targetClass));
		
		while (true) {
			AxxEnum slotStatus = controller.getSlotState(slot);
			
			// No timeout: the loop runs until the expected status appears.
			if ((isWaitingForWrongUnit && slotStatus.value() == 6) || (!isWaitingForWrongUnit && slotStatus.value() == 7)) {
				fireProgressUpdate(removeInstruction);
			} else if (slotStatus.value() == 4 || slotStatus.value() == 0) {
				fireProgressUpdate(insertInstruction);
			}
			
			// Success is checked after the instruction, so the last status still shows its message
			// first.
			if ((isWaitingForWrongUnit && slotStatus.value() == 7) || (!isWaitingForWrongUnit && slotStatus.value() == 6)) {
				//we have what we need
				return TaskResult.OK;
			}
				
			sleep(5000);
		}
	}
}
