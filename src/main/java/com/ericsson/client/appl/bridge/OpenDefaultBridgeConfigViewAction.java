/*
 * Action that opens the general configuration view of a managed object. execute builds a
 * Viewer.Open or Browser.Run command from the file address, the MOID's class, object id and
 * resource id, and HELP_ID. It then looks up, through getParentModuleMoid, the module plugged into
 * the object's slot. When that module's class is the ETU2 physical unit, the command is rebuilt
 * with the address switched to the common bridge application. Any exception during the lookup only
 * logs a warning and keeps the first command, so the command is always executed.
 */
package com.ericsson.client.appl.bridge;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class OpenDefaultBridgeConfigViewAction extends AxxAction {

    private static final long serialVersionUID = -6612955331380745157L;

    // module name
    private static final String ETU2_CONFIG_BRIDGE_PATH = "app://CommonBridgeApp";
    private static final String DEFAULT_CONFIG_BRIDGE_PATH = "app://EthernetConfigurationApp";

    private static final String HELP_ID = "Bridge.CFG_GENERAL";

    private Logger log = Logger.getLogger();

    public OpenDefaultBridgeConfigViewAction() {
        super("OpenBridgeCfgView", null, null);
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
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        StringBuilder cmd = new StringBuilder(cmdBase);
        cmd.append("(address:'").append(file).append("?\\'moid=MOID[").append(beanClass).append(",");
        cmd.append(moid.getObjectId().toString()).append(",").append(moid.getResourceId().toString());
        cmd.append("]\\',help_id=").append(HELP_ID).append("')");
        
        try {
        	MOID parentModuleMoid = getParentModuleMoid(moid);
        	// A null module result throws on getClassname and lands in the catch below, which
        	// keeps the default command.
        	if(parentModuleMoid.getClassname().equals("com.ericsson.mlne.im.app.etu.physical.ETU2")){//ETU2 branch
        		cmd = new StringBuilder(cmdBase);
        		cmd.append("(address:'").append(file.replace(DEFAULT_CONFIG_BRIDGE_PATH, ETU2_CONFIG_BRIDGE_PATH));
        		cmd.append("?\\'moid=MOID[").append(beanClass).append(",").append(moid.getObjectId().toString()).append(",");
        		cmd.append(moid.getResourceId().toString()).append("]\\',help_id=").append(HELP_ID).append("')");
  	}
        } catch( Exception e) {
        	 log.warn("Failed to get Unit ID for :" + moid);
        }
        
        CommandManager.getInstance().execute(cmd.toString(), ApplicationManager.getInstance().getContext());

        return OK;
    }

    /**
     * Finds the module plugged into the slot that the given MOID's index belongs to.
     */
    private MOID getParentModuleMoid(MOID childMoid) {
      if(childMoid == null ) {
        return null;
      }
      
      String childIndex = MOIDUtil.getIndexPart(childMoid);
      
      // The MOID's index part must parse as a long; otherwise NumberFormatException propagates to
      // the catch in execute. The slot number derived from the index is turned back into a slot
      // index to address the Slot object on the same resource.
      long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(childIndex));
      MOID slotMoid =  new MOID("com.ericsson.mlne.im.common.physical.Slot",
                "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(slotNo),
                childMoid.getResourceId());
      
      MOID module = RelationSearchUtil.getChild(slotMoid, "com.ericsson.mlne.im.common.physical.Module");
      return module;
    }
    
}
