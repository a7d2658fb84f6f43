package com.ericsson.client.appl.cmd;

import no.dravivio.client.gui.template.cmd.CommitAction;

/**
 * Save command of the MLCraft windows that save what they show themselves (the report viewer saves
 * the report to a file, the audit log stores its settings). It is the {@link CommitAction} (Save
 * labels, Ctrl+S, save() of the window's IDbOperations) under its own id, so that the windows
 * enable and disable it by its class.
 */
public class MLCraftReportSaveAction extends CommitAction {
    private static final long serialVersionUID = 2916470381620337154L;

    public MLCraftReportSaveAction() {
        // Only the id differs; the label, shortcut and save behaviour come from CommitAction.
        setId("MLCraftReportSave");
    }
}
