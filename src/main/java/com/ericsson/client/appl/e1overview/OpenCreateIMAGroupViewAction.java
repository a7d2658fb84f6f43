/*
 * Runs as a UI action that finds the network element of the given managed object and opens the
 * ImaGroupApp application for its AAU physical child. The command runs only when exactly one such
 * child exists; the address carries that child's object and resource ids under the AAU class name
 * and the AAU.CFG_IMA help id. The openNewWindow parameter chooses between Browser.Run and
 * Viewer.Open.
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

public class OpenCreateIMAGroupViewAction extends AxxAction {
    private static final long serialVersionUID = 6770715449458760366L;
    private static final String HELP_ID = "AAU.CFG_IMA";

    public OpenCreateIMAGroupViewAction() {
        super("OpenCreateIMAGroupView", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        X1OverviewParam p = (X1OverviewParam) param;
        MOID moid = new MOID(p.moid.toString());
        // Only a value equal to "true" selects Browser.Run; null or any other text selects
        // Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        MOIDList aauMoidlist = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.aau.physical.AAU");
        // If the network element has no AAU child, several, or the lookup gives null, the action
        // silently does nothing but returns OK.
        if (aauMoidlist != null && aauMoidlist.size() == 1) {
            moid = aauMoidlist.get(0);
            // The escaped quotes wrap the MOID inside the single-quoted address argument so the
            // command parser keeps it as one value.
            String cmd =
                cmdBase + "(address:'app://ImaGroupApp?\\\'moid=MOID[" + "com.ericsson.mlne.im.app.aau.physical.AAU" + "," + moid.getObjectId().toString() + "," + moid.getResourceId().toString()
                    + "]\\',help_id=" + HELP_ID + "')";
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        }
        return OK;

    }

    /**
     * Callers must pass this nested type, since execute casts to it; execute reads only moid and
     * openNewWindow.
     */
    public static class X1OverviewParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString helpId = AxxString.create(null, null, "Help id");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }
}
