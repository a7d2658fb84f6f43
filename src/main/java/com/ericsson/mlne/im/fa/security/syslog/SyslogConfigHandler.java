/*
 * When the syslog form is installed, follows the form's AuditLogEvents reference, reads that
 * object's GlobalSettings value and caches it in the desktop context under SelectedAllEvents.
 * SyslogConfigCallback compares the form against this cached value in validate and refreshes it
 * after a save. Uninstalling does nothing.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

public class SyslogConfigHandler implements IFormHandler {
    private final static String GLOBAL_SETTINGS = "GlobalSettings";

    @Override
    public void installHandler(ApplicationContext ctx, AxxFormContainer form) {
        // Read GlobalSettings and store it, so the 'select all' checkbox gets the current value
        // when the security events view is opened
        try {
            // The AuditLogEvents attribute of the form's object holds an AttRef, and its MOID
            // names the object that carries GlobalSettings.
            MOID auditLogEventsMoid = ((AttRef)MgtUtil.getInstance().getAttribute(form.getModel().getMOID(),
                    "AuditLogEvents")).getMoid();
            Map<String, Object> attrs = MgtUtil.getInstance().getAttributes(auditLogEventsMoid,
                    new Filter(0, new String[] { GLOBAL_SETTINGS }));
            // Any exception during the lookup leaves the cached value as it was.
            Desktop.getInstance().getApplicationContext().add("SelectedAllEvents", (Boolean) attrs.get(GLOBAL_SETTINGS));
        } catch (Exception e) {
        }
    }

    public void uninstallHandler(ApplicationContext ctx, AxxFormContainer form) {
    }
}
