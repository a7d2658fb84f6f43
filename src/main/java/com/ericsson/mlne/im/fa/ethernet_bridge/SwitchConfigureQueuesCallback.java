/*
 * Save-time validation for the Ethernet switch queue form. It finds the queue table among the
 * submitted attribute lists. When the new QoS MIB is not supported, it checks that the WFQ weights
 * sum to 100 and asks for confirmation if an edited row enables both WRED and colour drop. Only
 * after those checks pass does it defer to the base FormSaveCallback validation.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MoAttributeList;

@Deprecated
public class SwitchConfigureQueuesCallback extends FormSaveCallback implements MLCraftConstants, IMC {

  private TranslationManager tm = TranslationManager.getInstance();

  /**
   * It should return the last part of the class name after the last .
   */
  private String getClassEnding(final String inClass) {
    // With no dot in the input, lastIndexOf gives -1 and the whole string is returned, so
    // "SwitchQueuesTable" maps to itself.
    return inClass.substring(inClass.lastIndexOf('.') + 1);
  }

  @Override
  public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
    AxxMBTableModel switchQueuesTable = null;
    for (int i = 0; i < list.length; i++) {
            // If several lists belong to SwitchConfigureQoS, the last one's table is used.
            if (list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS")) {
        switchQueuesTable = (AxxMBTableModel) list[i].getAttribute(getClassEnding("SwitchQueuesTable")).getValue();
      }
    }
    if (switchQueuesTable == null) {
      appContext.showErrorDialog("Validation error! No Table found.");
      return false;
    } else {
            // The weight and conflict checks are skipped when the new QoS MIB is supported; only
            // the base validation then runs.
            if (EthernetQoSUtil.isNewQoSMibSupported() == false) {
          int weightSum = 0;
          boolean wredColorDropConflict = false;
          boolean allWeightIsNA = true;

          final Boolean[] isRowChangedWithWREDorColorDrop = checkIfRowChangedWithWREDorColorDrop(switchQueuesTable);
          final Map<?, ?>[] serviceRows = switchQueuesTable.getRows();
          for (int i = 0; i < serviceRows.length; i++) {
            final Map<?, ?> row = serviceRows[i];

            final Object weight = row.get("WfqWeight");

            int val;
            // A String weight stands for a queue without a weight: it adds 0 and does not count as
            // a real weight.
            if (weight.getClass().equals(String.class)) {
              val = 0;
            } else {
              val = ((AxxInteger) weight).value();
              allWeightIsNA = false;
            }
            weightSum += val;

            // Once one conflict is found, later rows are not checked for it, though their weights
            // are still summed.
            if (wredColorDropConflict != true) {
                            // Flags are indexed by TC but looked up here by row position, so row i
                            // is taken to carry TC i.
                            if (isRowChangedWithWREDorColorDrop[i] == true) {
                final Object wred = row.get("WredEnable");
                final Object colorDrop = row.get("ColorDropEnable");
                // Only a Boolean colour drop value is compared; any other type skips the row.
                if (colorDrop.getClass().equals(Boolean.class)) {
                  final boolean wredActive = ((Boolean) wred).booleanValue();
                  final boolean colorDropActive = ((Boolean) colorDrop).booleanValue();

                  if (wredActive && colorDropActive) {
                    wredColorDropConflict = true;
                  }
                }
              }
            }
          }

          // The sum must be exactly 100 unless every weight was a String; for example, weights 40,
          // 30 and 20 give 90, which fails and is shown in the message.
          if (weightSum != 100 && !allWeightIsNA) {
            appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                    tm.getFormattedString("$ETHERNET.QOS_INVALID_WEIGHT_100_ERROR", new Integer[] { new Integer(weightSum) }));
          return false;
        }
            if (wredColorDropConflict == true) {
                final int res = appContext.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_WRED_COLOR_DROP_CONFLICT_WARNING")), tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                        ApplicationContext.TYPE_OK_CANCEL);
                // Any answer other than 0 from the OK/Cancel dialog stops the save.
                if (res != 0) {
            return false;
          }
        }
      }
    }

    if (!super.validate(appContext, list)) {
      return (false);
    }
    return (true);
  }

  /*
   * Flags the rows, indexed by their TC value, whose WRED or colour drop setting was edited.
   */
  private Boolean[] checkIfRowChangedWithWREDorColorDrop(final AxxMBTableModel switchQueuesTable) {
    Boolean[] isRowChangedWithWREDorColorDrop;
    isRowChangedWithWREDorColorDrop = new Boolean[switchQueuesTable.getRowCount()];
    for (int i = 0; i < isRowChangedWithWREDorColorDrop.length; i++) {
      isRowChangedWithWREDorColorDrop[i] = false;
    }

    // Values and entries of the edited-rows map are paired by position, which relies on both views
    // iterating in the same order.
    Object[] changedValues = switchQueuesTable.getEditedRows().values().toArray();
    Object[] entrySet = switchQueuesTable.getEditedRows().entrySet().toArray();
    for (int i = 0; i < entrySet.length; i++) {
      final Map<?, ?> m = (Map<?, ?>) (((Map.Entry<?, ?>) entrySet[i]).getKey());
      // The key is a row map whose TC text is parsed as an index into the flag array, so TC must
      // lie between 0 and the row count minus one.
      final Integer tc = new Integer(m.get("TC").toString());
            // A change is detected when the edited value's text names either column, not by
            // comparing old and new values.
            if (changedValues[i].toString().contains("ColorDropEnable") || changedValues[i].toString().contains("WredEnable")) {
        isRowChangedWithWREDorColorDrop[tc.intValue()] = true;
      }
    }

    return isRowChangedWithWREDorColorDrop;
  }
}
