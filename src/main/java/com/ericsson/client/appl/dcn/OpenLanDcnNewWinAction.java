/*
 * Action that always opens the LAN DCN interface configuration form in a new browser window,
 * choosing the switch-port form when automatic switch-port assignment is supported. getLanDcnMoid
 * finds the interface by searching up to three relation levels below the working NPU of the
 * equipment. It caches both the NPU MOID and the interface MOID in fields across calls.
 */
package com.ericsson.client.appl.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationResult;

public class OpenLanDcnNewWinAction extends AxxAction implements IMC, MLCraftConstants {

  private static final long serialVersionUID = -3269794186803250062L;
  private MOID lanDcnMoid = null;
  private MOID npuMoid = null;

  public OpenLanDcnNewWinAction() {
    super("OpenLanDcnNewWin", "", "");
  }

  @Override
  public AxxResult execute( AxxParam p ) {

    boolean isAutoSwPortAssignmentSupported = MLNEUtil.isAutoSwPortAssignmentSupported();
    String formFile = isAutoSwPortAssignmentSupported ? "LanDcnInterfaceConfigSwitchPort.form" : "LanDcnInterfaceConfig.form";

    String cmd = "Browser.Run(address:'form://../res/forms/fa/ethernet/" + formFile + "?moid=\\'" + getLanDcnMoid()
        + "\\',help_id=LanDcnInterface.CFG_GENERAL)";

    CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
    return OK;
  }
  
  public MOID getLanDcnMoid() {
    
    try {
      // The cached interface is reused when its Moc attribute is non-null. A null Moc leaves the
      // field set, so the search below is skipped and the same MOID is returned; only the two
      // caught exceptions clear it and force a new search.
      if(lanDcnMoid != null){
        if(MgtUtil.getInstance().getMgtService().getAttribute(lanDcnMoid, "Moc") != null){
          return lanDcnMoid;
        }
      }      
    } catch (OperationException e1) {
      lanDcnMoid = null;
    } catch (MBeanException e1) {
      lanDcnMoid = null;
    }
    
    MOID mlneMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
    try {
      // The NPU MOID is looked up once per action instance and is never checked again.
      if(npuMoid == null){
        npuMoid = RelationSearchUtil.getWorkingNPU(mlneMoid);
      }
      if(lanDcnMoid == null){
        RelationResult[] lanDcns = MgtUtil.getInstance().getRelationService().getReferencedMBeans("AXXRelation",
              "parent", npuMoid, "child", new String[]{"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface"},
                3);
        // An empty result throws on index 0 and is logged, which leaves the field null.
        lanDcnMoid = lanDcns[0].getMOID();
      }
    } catch (Exception e) {
        Logger.getLogger().warn(e);
    }
    return lanDcnMoid;
  }
}
