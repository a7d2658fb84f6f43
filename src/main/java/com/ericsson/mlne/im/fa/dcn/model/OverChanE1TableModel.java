/*
 * A table model that keeps all inherited MBean table behaviour and adds only a serialization id.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import no.dravivio.client.gui.table.AxxMBTableModel;

public class OverChanE1TableModel
  extends AxxMBTableModel {
  private static final long serialVersionUID = -7073215003378402426L;
}
