package com.ericsson.client.appl.easymigration.model;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.mgt.MOID;

/**
 * Helper class represent a card in a slot
 */
public class Card {

  private MOID moid;

  /**
   * Contructor
   * @param moid .
   */
  public Card(MOID moid) {
    this.moid = moid;
  }

  /**
   * getMoid
   * @return moid
   */
  public MOID getMoid() {
    return moid;
  }

  /**
   * getSlotNo
   * @return int
   */
  public int getSlotNo() {
    // Derives the slot number from the index part of the MOID and narrows it to int.
    return (int) StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));
  }

}
