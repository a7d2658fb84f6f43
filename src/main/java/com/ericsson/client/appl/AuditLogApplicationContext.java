/*
 * Sets up the application context for the AuditLog window: it binds the name AuditLog to that
 * window class and, on initialize, registers the standard actions by name plus context help.
 */
package com.ericsson.client.appl;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * The Class AuditLogApplicationContext.
 */
public class AuditLogApplicationContext extends CommonWindowApplicationContext {

    public final static String[] AUDITLOG_ACTIONS = new String[] { "SaveAs", "Close", "Refresh", "Copy", "SelectAll",
            "InvertSelection", "ClearSelection" };

    public AuditLogApplicationContext() {
        super("AuditLog", AuditLog.class);
    }

    /**
     * Lets a caller bind another name and window class; the raw cast only adapts the wildcard
     * class type for the superclass constructor.
     */
    public AuditLogApplicationContext(String name, Class<?> clazz) {
        super(name, (Class) clazz);
    }

    @Override
    public void initialize() {
        addActions(AUDITLOG_ACTIONS);
        add(new ContextSensitiveHelp());
    }

}
