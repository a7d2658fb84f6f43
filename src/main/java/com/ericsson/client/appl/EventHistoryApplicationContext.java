/*
 * Registers the Event History window's named standard actions plus filter, clear-filter,
 * page-selection and help actions. Stop starts disabled, as do Copy, InvertSelection and
 * ClearSelection.
 */
package com.ericsson.client.appl;

import no.dravivio.client.appl.nl.cmd.ClearFilterAction;
import no.dravivio.client.appl.nl.cmd.FilterAction;
import no.dravivio.client.appl.nl.cmd.SelectPageAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Event History application context.
 */
public class EventHistoryApplicationContext extends CommonWindowApplicationContext {

    public static String[] ACTIONS = new String[] { "New", "Open", "Close", "Save", "SaveAs", "Stop", "Refresh", "Copy",
            "SelectAll", "InvertSelection", "ClearSelection", "CellSelection" };

    public EventHistoryApplicationContext() {
        super("EventHistory", EventHistory.class);
    }

    @Override
    public void initialize() {
        addActions(ACTIONS);

        add(new FilterAction());
        add(new ClearFilterAction());
        add(new SelectPageAction());
        add(new ContextSensitiveHelp());

        // These calls come after addActions and the add calls, which register the action names
        // they refer to.
        getAction("Stop").setEnabled(false);
        setActionEnabled(new String[] { "Copy", "InvertSelection", "ClearSelection" }, false);
    }
}
