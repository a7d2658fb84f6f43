package com.ericsson.mlne.im.fa.ethernet_portprotection.model;

import no.dravivio.client.gui.table.AxxMBTableModel;

/**
 * Table model that never marks the switch counter columns as edited.
 */
public class EPPTableModel extends AxxMBTableModel {

  private static final long serialVersionUID = 9218239369428474366L;

  @Override
  public void markRowAsEdited(int row, String columnId, Object newValue) {
    // Any other column is passed to the base class, so edits to the two switch counter columns are
    // never recorded as pending row changes.
    if (!"ResetSwitchCounter".equals(columnId) && !"NumberOfSwitches".equals(columnId)) {
      super.markRowAsEdited(row, columnId, newValue);
    }
  }
}
