/*
 * Action that opens the capacity view of a managed object, either in the current viewer or in a
 * new browser window. execute parses the MOID string from BridgeParam and builds a Viewer.Open or
 * Browser.Run command whose address is the given file with the MOID parts and HELP_ID appended. It
 * then reads the object's UnitId attribute, and for a unit id starting with ETU2 it rebuilds the
 * command against the CommonBridgeApp path. The finished command goes to CommandManager, and
 * execute returns OK.
 */
package com.ericsson.client.appl.bridge;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class OpenDefaultBridgeCapacityViewAction extends AxxAction {

    private static final long serialVersionUID = -7069245281049902698L;

    // module name
    private static final String COMMON_BRIDGE_CAPACOTY_ADDR ="CommonBridgeApp";
    private static final String DEFAULT_CAPACITY_PATH = "EthernetConfigurationApp";

    private static final String HELP_ID = "Bridge.CFG_CAPCITY";

    private Logger log = Logger.getLogger();

    public OpenDefaultBridgeCapacityViewAction() {
        super("OpenBridgeCapacityView", null, null);
    }
    
    public static class BridgeParam extends AxxParam {

        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString helpId=AxxString.create(null, null, "Help id");
        public AxxString openNewWindow = AxxString.create(null, null,"Open in new window");
    }

    @Override
    public AxxResult execute(AxxParam param) {
        BridgeParam p = (BridgeParam) param;
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID(moidStr);

        String file = p.file.value();

        String beanClass = moid.getClassname();
        // Only the exact string true selects Browser.Run; null or any other value, TRUE included,
        // selects Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        String cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + "," + moid.getObjectId().toString() + ","
                + moid.getResourceId().toString() + "]\\',help_id=" + HELP_ID + "')";
        
        try {
        	// Concatenating with an empty string turns a null attribute into the text null, which
        	// fails the ETU2 test and keeps the default command.
        	String unitID = MgtUtil.getInstance().getAttribute(moid, "UnitId")+"";
        	if(unitID.startsWith("ETU2")){
        		cmd = cmdBase + "(address:'" + file.replace(DEFAULT_CAPACITY_PATH, COMMON_BRIDGE_CAPACOTY_ADDR) + "?\\'moid=MOID[" + beanClass + "," + moid.getObjectId().toString() + ","
        		  + moid.getResourceId().toString() + "]\\',help_id=" + HELP_ID + "')";
        	}
        } catch( Exception e) {
        	 log.warn("Failed to get Unit ID for :" + moid);
        }
        
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

        return OK;
    }

}
