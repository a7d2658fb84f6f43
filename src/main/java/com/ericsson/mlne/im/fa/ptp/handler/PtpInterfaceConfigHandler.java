/*
 * Sets the tooltip of the Name column in the shared AV-PtpInterfaceTable config when the form is
 * installed. It picks the automatic variant when automatic software port assignment is supported.
 * Only the first column named Name is changed, and uninstalling restores nothing.
 */
package com.ericsson.mlne.im.fa.ptp.handler;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.Env;

public class PtpInterfaceConfigHandler implements IFormHandler, IMC {

    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        updateTableConfig();
    }

    private void updateTableConfig() {
        TableManager tableManager = TableManager.getInstance();
        Env ptpInterfaceTable = tableManager.getConfig("AV-PtpInterfaceTable");

        List<Env> columnsEnv = ptpInterfaceTable.getEnvList("columnInfo");

        for (Env columnEnv : columnsEnv) {
            if (columnEnv.getString("name").equals("Name")) {
                columnEnv.set("tooltip",
                        MLNEUtil.isAutoSwPortAssignmentSupported() ? "$PTPTooltips.PIC_Interface_Name_Auto" : "$PTPTooltips.PIC_Interface_Name");
                // Writes the config back only when a Name column was found; otherwise the table
                // config stays as it was.
                tableManager.setConfig("AV-PtpInterfaceTable", ptpInterfaceTable);
                break;
            }
        }
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }
}
