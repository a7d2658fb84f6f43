/*
 * Opens the Bonding IF alarms and status form for a managed object. The action casts its parameter
 * to the nested ActionParam and normalizes the moid to a BondingIF MOID. It then chooses between a
 * new browser window and the current viewer, fills the form address placeholders, and runs the
 * command through the CommandManager.
 */
package com.ericsson.client.appl.interfaces;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class OpenBondingIfDefaultViewAction extends AxxAction {

    private static final long serialVersionUID = -8732043377139207307L;
    protected static Logger log = Logger.getLogger();

    public OpenBondingIfDefaultViewAction() {
        super("OpenBondingIfDefaultView", "Alarms And Status Bonding If", "Open Alarms And Status Bonding If Page");
    }

    @Override
    public AxxResult execute(AxxParam param) {
        // The caller must pass an ActionParam; any other AxxParam type makes this cast throw
        // ClassCastException.
        ActionParam p = (ActionParam) param;
        String command = null;
        String moidStr = p.moid.value();
        MOID moid = null;
        final String helpId = "AS_BONDING_IF";
        // Same normalization as the BondingIfAppContext actions: a non-BondingIF MOID maps to
        // "BONDING IF:" plus its object id on the same resource.
        if (moidStr.contains("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")) {
            moid = new MOID(moidStr);
        } else {
            MOID rlbMoid = new MOID(moidStr);
            moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:" + rlbMoid.getObjectId().getId(), rlbMoid.getResourceId());
        }
        // Only the exact string "true" opens a new window via Browser.Run; null, "TRUE" or any
        // other value uses Viewer.Open.
        final String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
        command = cmdBase + "(address:'form://../res/forms/BondingIF_Status.form?moid=\\'%moid%\\',help_id=%helpId%')";

        command = command.replace("%moid%", moid.toString());
        command = command.replace("%helpId%", helpId);

        return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
    }

    /**
     * Named parameter fields supplied by the caller; execute consults only moid and openNewWindow.
     */
    public static class ActionParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString beanClass = AxxString.create(null, null, "Bean class");
        public AxxString helpId = AxxString.create(null, null, "Bean class");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }

}
