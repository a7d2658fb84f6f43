/*
 * Checks the priority mapping table before a save. An empty table is refused, and so is any row
 * whose NetworkPriority value fails its own enum constraint. The base validation runs only after
 * every row has passed, and the first failure shows a dialog and stops.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MoAttributeList;

/**
 * Save callback validating the priority mapping table.
 */

public class ConfigurePriorityMappingCallback extends FormSaveCallback {

  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    final AxxMBTableModel prioTable = (AxxMBTableModel) list[0].getAttribute(
        "PriorityMappingTable").getValue();
    final Map<?, ?>[] rows = prioTable.getRows();

    // With no rows there is nothing to validate or save, so the user is told to reload.
    if (rows.length < 1) {
      // Do not allow saving with an empty table.
      final TranslationManager tm = TranslationManager.getInstance();
      appContext.showErrorDialog(tm.getString("Cannot save an empty table, please reload the page."));
      return false;
    }

    AxxEnum val;
    AxxEnumConstraint constr = null;

    for (int i = 0; i < rows.length; i++) {
      final Map<?, ?> row = rows[i];
      val = (AxxEnum) row.get("NetworkPriority");
      // Each value is checked against the constraint attached to it, so the allowed range comes
      // from the enum itself.
      constr = (AxxEnumConstraint) val.getConstraint();
      if (!constr.isValid(val.value())) {
        final TranslationManager tm = TranslationManager.getInstance();
        appContext.showErrorDialog("User Priority Mapping", tm
            .getString("Network Priority must be a valid integer in the interval 0-7"));
        return false;
      }
    }

    if (!super.validate(appContext, list)) {
      return false;
    }

    return true;
  }
}
