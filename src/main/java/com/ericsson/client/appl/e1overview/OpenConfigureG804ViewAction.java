/*
 * Runs as a UI action that, given a managed object id, finds its network element and looks up its
 * children of the AAU physical class. When there is exactly one such child, it asks the command
 * manager to open the AllG804 form for that child, addressed as a CurrentG804 object. The
 * openNewWindow parameter picks the command, and the fixed help id is appended to the address.
 */
package com.ericsson.client.appl.e1overview;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class OpenConfigureG804ViewAction extends AxxAction {
    private static final long serialVersionUID = 6770715449458760366L;
    private static final String HELP_ID = "AAU.CFG_G804";

    public OpenConfigureG804ViewAction() {
        super("OpenConfigureG804View", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        X1OverviewParam p = (X1OverviewParam) param;
        MOID moid = new MOID(p.moid.toString());
        // Only a value equal to the string "true" picks Browser.Run; null, "TRUE" or any other
        // value falls back to Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        MOIDList aauMoidlist = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.aau.physical.AAU");
        // With a null list, no AAU child or several of them, no command is run, and the action
        // still returns OK.
        if (aauMoidlist != null && aauMoidlist.size() == 1) {
            moid = aauMoidlist.get(0);
            // The form's MOID keeps the AAU child's object and resource ids but names the
            // CurrentG804 class; the escaped quotes nest the moid argument inside the
            // single-quoted address.
            String cmd =
                cmdBase + "(address:'form://../res/forms/app/AllG804.form?\\\'moid=MOID[" + "com.ericsson.mlne.im.app.aau.physical.CurrentG804" + "," + moid.getObjectId().toString() + ","
                    + moid.getResourceId().toString() + "]\\',help_id=" + HELP_ID + "')";
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        }
        return OK;

    }

    /**
     * Only moid and openNewWindow are read by execute, and the cast there requires callers to pass
     * this nested type.
     */
    public static class X1OverviewParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString helpId = AxxString.create(null, null, "Help id");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }
}
