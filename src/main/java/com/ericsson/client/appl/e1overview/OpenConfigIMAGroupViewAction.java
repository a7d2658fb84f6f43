/*
 * Opens ImaGroupConfigApp for the IMA group row of the node's AAU whose IfIndex matches the index
 * part of the given interface MOID. execute resolves the node from that MOID, requires exactly one
 * AAU under it, reads its ImaGroupTable through an MBean proxy and scans the rows. The matching
 * row's own index becomes the AtmIf.AAU index of the MOID passed to the application. The command
 * is Browser.Run when openNewWindow is the text true and Viewer.Open otherwise; OK is returned
 * only after a command is sent.
 */
package com.ericsson.client.appl.e1overview;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

/**
 * This action opens the ImaGroup configuration view using given AAU MOID attribute value.
 */
public class OpenConfigIMAGroupViewAction extends AxxAction {

    private static final long   serialVersionUID = 6770715449458760366L;

    private static final String HELP_ID          = "ImaGroupConfigApp";

    public OpenConfigIMAGroupViewAction() {
        super("OpenConfigIMAGroupView", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        final X1OverviewParam p = (X1OverviewParam) param;

        // There is a X1 interface so get the corresponding AAU's ifIndex 
        MOID moid = new MOID(p.moid.toString());
        MOID aaumoid = MOID.NULL;

        // open the form in a new window if requested
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        ManagementServer server = MgtUtil.getInstance().getMgtService();

        //Determine the NE MO
        MOID neMoid = IMUtil.getInstance().getNe(moid);

        //Find the AAU under the NE
        MOIDList aauMoidlist = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.aau.physical.AAU");

        // No AAU or more than one AAU under the node skips the table scan and returns ERROR.
        if ((null != aauMoidlist) && (1 == aauMoidlist.size())) {
            //Valid AAU MOID.
            aaumoid = aauMoidlist.get(0);

            try {
                // get ImaGroupTable
                TableRef tableRef = (TableRef) MgtUtil.getInstance().getAttribute(aaumoid, "ImaGroupTable");
                // A proxy on the referenced table MOID gives access to the rows.
                AxxMBTableMBean imaGroupTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);

                // search rows for correct index
                for (MOID row : imaGroupTable.getRows()) {
                    // Matches only when IfIndex is returned as an Integer equal to the MOID's
                    // index part, for example Integer 7 for index part 7.
                    if (Integer.valueOf(MOIDUtil.getIndexPart(moid)).equals(server.getAttribute(row, "IfIndex"))) {
                        // match! open window
                        String cmd = cmdBase +
                            "(" +
                            "address:'app://ImaGroupConfigApp?" +
                            "\\'" + 
                            "moid=MOID[" + // prefix
                            "com.ericsson.mlne.im.app.aau.interfaces.AtmIf" + "," +
                            "AtmIf.AAU:" + MOIDUtil.getIndexPart(row) + "," + // index
                            moid.getResourceId().toString() +
                            "]" +  "\\'" +
                            ",help_id=" + HELP_ID +
                            "')";
                        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

                        return OK;
                    }
                }
            } catch (Exception e) {
                // Any failure reading the table or a row is logged, and the action ends in ERROR.
                Logger.getLogger().error("Unable to get ImaGroupTable!", e);
            }

        }

        return ERROR;
    }

    /**
     * Caller-filled text parameters; this action reads moid and openNewWindow.
     */
    public static class X1OverviewParam extends AxxParam {
        public AxxString moid           = AxxString.create(null, null, "Managed Object Id");
        public AxxString file           = AxxString.create(null, null, "File");
        public AxxString helpId         = AxxString.create(null, null, "Help id");
        public AxxString openNewWindow  = AxxString.create(null, null, "Open in new window"); // NOPMD
    }

}
