/*
 * Runs as a UI action that resolves the network element of the given managed object and, only when
 * it has exactly one AAU physical child, opens the G804App application for that child. The command
 * string embeds the child's object and resource ids under the AAU class name, plus the fixed help
 * id. The openNewWindow parameter picks Browser.Run or Viewer.Open.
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

public class OpenCreateG804ViewAction extends AxxAction {
    private static final long serialVersionUID = 6770715449458760366L;
    private static final String HELP_ID = "AAU.CFG_G804";

    public OpenCreateG804ViewAction() {
        super("OpenCreateG804View", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        X1OverviewParam p = (X1OverviewParam) param;
        MOID moid = new MOID(p.moid.toString());
        // The exact string "true" selects a new browser window; anything else, including null,
        // uses Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        MOIDList aauMoidlist = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.aau.physical.AAU");
        // Zero or several AAU children, or a null list, mean nothing opens, and OK is still
        // returned.
        if (aauMoidlist != null && aauMoidlist.size() == 1) {
            moid = aauMoidlist.get(0);
            // Unlike the configure action, the moid keeps the AAU class itself, so the application
            // receives the AAU object.
            String cmd =
                cmdBase + "(address:'app://G804App?\\\'moid=MOID[" + "com.ericsson.mlne.im.app.aau.physical.AAU" + "," + moid.getObjectId().toString() + "," + moid.getResourceId().toString() + "]\\',help_id=" + HELP_ID + "')";
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        }
        return OK;

    }

    /**
     * The cast in execute means callers must supply this exact nested type; only moid and
     * openNewWindow are consulted.
     */
    public static class X1OverviewParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString helpId = AxxString.create(null, null, "Help id");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }
}
