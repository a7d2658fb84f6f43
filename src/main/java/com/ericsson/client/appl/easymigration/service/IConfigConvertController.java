package com.ericsson.client.appl.easymigration.service;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.model.MigrationStatus;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * Drives one card conversion: list setups, convert, poll status, then activate.
 */
public interface IConfigConvertController {
	public List<CardSetup> getCardSetups();
	public void activateConfig();
	public void convertConfig(CardSetup setup);
	public MigrationStatus getMigrationStatus();
	
	/**
	 * Looks in the node, for a unit that is in the slot specified,
	 * and returns the MOID. If no unit is in the slot, this method
	 * returns null.
	 * @param slot
	 * @return The MOID for the unit inserted in the slot
	 */
	public MOID getCardInSlot(int slot);
	public boolean isNodeConnected();
	/**
	 * Returns the raw SLOT_STATUS value as reported for the slot.
	 */
	public AxxEnum getSlotState(int slot);
}
