/*
 * A table model that keeps the inherited MBean table behaviour unchanged and adds only a
 * serialization id.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import no.dravivio.client.gui.table.AxxMBTableModel;

public class DedicatedE1TableModel
  extends AxxMBTableModel
{
  private static final long serialVersionUID = -8652163582328487805L;
}
