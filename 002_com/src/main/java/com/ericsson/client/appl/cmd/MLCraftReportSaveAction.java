package com.ericsson.client.appl.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.lang.CommonConstants;

/**
 * Save command of the MLCraft windows that save what they show themselves (the report viewer saves
 * the report to a file, the audit log stores its settings). It calls save() of the window's
 * IDbOperations. The windows enable and disable it by its class.
 */
public class MLCraftReportSaveAction extends AxxAction implements CommonConstants {
    private static final long serialVersionUID = 2916470381620337154L;

    public MLCraftReportSaveAction() {
        super("MLCraftReportSave", "$SAVE", "Save.gif", "$SAVE_DESCR", "control S", "$SAVE_MNEMONIC");
    }

    /**
     * Declares IDbOperations as the interface this action must be bound to.
     */
    public Class[] getPluginBindings() {
        return new Class[] { IDbOperations.class };
    }

    public AxxResult execute(AxxParam p) {
        IDbOperations app = (IDbOperations) appContext.get(IDbOperations.class);
        app.save();
        return AxxResult.OK;
    }
}
