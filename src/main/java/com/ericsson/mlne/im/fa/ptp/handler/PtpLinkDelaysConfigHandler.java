/*
 * Sets the tooltip of the Name column in the shared AV-LinkDelayTable config when the form is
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

public class PtpLinkDelaysConfigHandler implements IFormHandler, IMC {

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        updateTableConfig();
    }

    private void updateTableConfig() {
        TableManager tableManager = TableManager.getInstance();
        Env ptpLinkDelayTableConfig = tableManager.getConfig("AV-LinkDelayTable");

        List<Env> columnsEnv = ptpLinkDelayTableConfig.getEnvList("columnInfo");

        for (Env columnEnv : columnsEnv) {
            if (columnEnv.getString("name").equals("Name")) {
                columnEnv.set("tooltip",
                        MLNEUtil.isAutoSwPortAssignmentSupported() ? "$PTPTooltips.PLDC_Interface_Auto" : "$PTPTooltips.PLDC_Interface");
                // Writes the config back only for a matching column, and the break stops the loop
                // at the first match.
                tableManager.setConfig("AV-LinkDelayTable", ptpLinkDelayTableConfig);
                break;
            }
        }
    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }

}
