/*
 * Form handler that, on install, finds the AllEtuConfigTable node and sets its "include" property
 * to the list of columns to show. The four general columns are always listed. The two ETU profile
 * columns are appended only when the network element of the form reports IsETUProfileSupported as
 * true. installHandler must run first, because it fills formModel and the table field that the
 * later steps read; uninstallHandler does nothing.
 */
package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

import org.apache.log4j.Logger;

public class ConfigureAllETUHandler implements IFormHandler {

    private AxxFormModel formModel;

    private ManagementServer managementServer = MgtUtil.getInstance().getMgtService();

    private Logger log = Logger.getLogger(ConfigureETUCallback.class);

    private Table allEtuConfigTable;

    private final String GENERAL_COLUMN_NAMES = "MocMoi,AdminStatus,OperStatus,NotificationsEnabled";

    private final String PROFILE_COLUMN_NAMES = "EtuProfile,EtuProfileStatus";

    /**
     * Appended to by columnVisibilityHandler and never reset, so it holds everything appended
     * across calls on this instance.
     */
    private StringBuilder columnsToDisplay = new StringBuilder();

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        parameterInitHandler(form);
        columnVisibilityHandler();
    }

    private void parameterInitHandler(AxxFormContainer form) {
        formModel = form.getModel();
        allEtuConfigTable = (Table) formModel.getNode("AllEtuConfigTable");
        allEtuConfigTable.getValue();
    }

    private void columnVisibilityHandler() {
        columnsToDisplay.append(GENERAL_COLUMN_NAMES);
        generateProfileColumns();
        setVisibleColumns(columnsToDisplay.toString());
    }

    private void generateProfileColumns() {
        // Example: when profiles are supported the list becomes
        // "MocMoi,AdminStatus,OperStatus,NotificationsEnabled,EtuProfile,EtuProfileStatus";
        // otherwise it keeps only the first four columns.
        columnsToDisplay.append(isETUProfileSupported() ? "," + PROFILE_COLUMN_NAMES : "");
    }

    private boolean isETUProfileSupported() {
        try {
            // Either server exception below is logged and treated as "not supported", which hides
            // the profile columns.
            return (Boolean) managementServer.getAttribute(getEQRootMOID(), "IsETUProfileSupported");
        } catch (OperationException e) {
            log.error("OperationException in ConfigureAllETUHandler", e);
        } catch (MBeanException e) {
            log.error("MBeanException in ConfigureAllETUHandler", e);
        }
        return false;
    }

    private MOID getEQRootMOID() {
        // Resolves the network element from the form's own MOID; the support flag is read from
        // that element, not from an individual ETU.
        return MgtUtil.getInstance().getNe(formModel.getMOID());
    }

    private void setVisibleColumns(String visibleColumns) {
        // The comma-separated names decide which table columns are shown.
        allEtuConfigTable.setProperty("include", visibleColumns);

    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

}
