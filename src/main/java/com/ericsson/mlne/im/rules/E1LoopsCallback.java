/*
 * Asks for confirmation before a form save that turns on E1 loops. For each managed object in the
 * list that the management service reports as one of three node or PDH classes, validate reads its
 * E1 loops table and scans only the edited rows. The first edited row with the line or local loop
 * flag set raises an OK/Cancel warning. Any answer other than OK fails validation, and the
 * inherited validation runs only when every object passed.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MoAttributeList;

public class E1LoopsCallback extends FormSaveCallback {

    private final String ATTR_E1_TABLE = "E1LoopsTable";
    private final String ATTR_LINE_LOOP = "LineLoop";
    private final String ATTR_LOCAL_LOOP = "LocalLoop";
    private final String E1_LOOPS_WARNING = "E1 Loops - Warning";
    private final String E1_LOOPS_WARNING_MSG = "Activating loop(s) will disturb the traffic. Do you want to continue?";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        boolean ret = true;

        for (MoAttributeList mlist : list) {

            if (MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlcn.im.MLCN") ||

                    MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlcs.im.MLCS") ||

                    MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlcn.im.app.rl.pdh.PDH")

            ) {
                AxxMBTableModel e1LoopsTable = (AxxMBTableModel) mlist.getAttribute(ATTR_E1_TABLE).getValue();

                // Each entry's key is the edited row map that holds the loop flags; the entry's
                // value is not read here.
                Object[] modifiedRows = e1LoopsTable.getEditedRows().entrySet().toArray();

                // there is no change, no need for further validation
                if (modifiedRows.length == 0) {
                    // Move on to the check of any later MO in the list.
                    continue;
                }

                int res;

                // The dialog appears at most once per managed object, because the loop breaks
                // after the first looped row whatever the answer, so three looped rows give one
                // prompt.
                for (int row = 0; row < modifiedRows.length; row++) {

                    Map<?, ?> m = (Map) ((Entry) modifiedRows[row]).getKey();

                    // if any of the rows has line or local loop activated we
                    // issue warning
                    if ((Boolean) m.get(ATTR_LINE_LOOP) || (Boolean) m.get(ATTR_LOCAL_LOOP)) {
                        res = appContext.showWarningDialog(E1_LOOPS_WARNING_MSG, E1_LOOPS_WARNING, JOptionPane.OK_CANCEL_OPTION);
                        if (res != JOptionPane.OK_OPTION) {
                            // A Cancel on one object is not undone by a later OK, since ret is
                            // never set back to true.
                            ret = false;
                        }
                        break;
                    }
                }
            }
        }
        // Skipping super when ret is false means a refused loop stops the save before the base
        // checks run.
        if (ret) {
            ret = super.validate(appContext, list);
        }
        return ret;
    }
}
