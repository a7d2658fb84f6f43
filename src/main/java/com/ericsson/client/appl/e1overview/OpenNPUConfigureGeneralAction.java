/*
 * Runs as a UI action that opens the general configure view for the NPU of the network element
 * owning the given managed object. It resolves the network element, takes its single NPU child,
 * and builds a help id from that child's simple class name. It then runs Browser.Run or
 * Viewer.Open on the configured address.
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

public class OpenNPUConfigureGeneralAction extends AxxAction {
    private static final long serialVersionUID = 6770715449458760366L;
    private String HELP_ID = "CFG_GENERAL";

    public OpenNPUConfigureGeneralAction() {
        super("OpenNPUConfigureGeneral", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        X1OverviewParam p = (X1OverviewParam) param;
        MOID moid = new MOID(p.moid.toString());
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        // getChild yields one MOID or null; when it is null, nothing opens, and the action still
        // returns OK.
        MOID npuMoid = RelationSearchUtil.getChild(neMoid, "com.ericsson.mlne.im.barebone.npu.NPU");
        if (npuMoid != null) {
            // The prefix is the text after the last dot of the class name, for example "a.b.NPU"
            // gives "NPU" and thus help id "NPU.CFG_GENERAL"; a name without a dot is used whole,
            // since lastIndexOf returns -1.
            String prefix = npuMoid.getClassname().substring(npuMoid.getClassname().lastIndexOf(".") + 1);
            String helpId = prefix + "." + HELP_ID;
            // The moid is embedded through its toString form, not rebuilt from object and resource
            // ids as the other open actions do.
            String cmd = cmdBase + "(address:'%env.mlcraft.npu_configure%?\\'moid=" + npuMoid + "\\',help_id=" + helpId + "')";
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        }
        return OK;

    }

    /**
     * execute casts to this type and reads only moid and openNewWindow.
     */
    public static class X1OverviewParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString helpId = AxxString.create(null, null, "Help id");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }
}
