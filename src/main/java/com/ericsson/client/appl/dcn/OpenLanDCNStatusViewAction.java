/*
 * Action that shows the LAN DCN interface status form, either by redirecting a form viewer that is
 * already open or by issuing a Viewer.Open or Browser.Run command. execute picks the switch-port
 * variant of both the form and the help id when automatic switch-port assignment is supported, and
 * it gets the interface MOID from getLanDcnMoid. That method caches the MOID in a field and reuses
 * it while its Moc attribute can be read and is non-null. When the global IsMasterNpuChanged flag
 * is set, it searches again and clears the flag.
 */
package com.ericsson.client.appl.dcn;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Map;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationResult;

public class OpenLanDCNStatusViewAction extends AxxAction implements IMC, MLCraftConstants {

  private MOID lanDcnMoid = null;
  /**
   * Holds the last value seen in the global IsMasterNpuChanged flag; it changes only when that
   * flag is present in the context.
   */
  Boolean isRefreshNeeded = false;
    
    public OpenLanDCNStatusViewAction() {
        super("OpenLanDCNStatusView", "", "");
    }

    private static final long serialVersionUID = 9143698106694379795L;

    @Override
    public AxxResult execute(AxxParam p) {

        LanDCNStatusParam param = (LanDCNStatusParam) p;
        FormViewer viewer = UIUtils.getFormViewer();
        AxxString browserName = param.name;
        MOID landcnMOID = getLanDcnMoid();
        
      boolean isAutoSwPortAssignmentSupported = MLNEUtil.isAutoSwPortAssignmentSupported();
      String formFile = isAutoSwPortAssignmentSupported ? "LanDcnInterfaceStatusSwitchPort.form" : "LanDcnInterfaceStatus.form";
      String helpId = isAutoSwPortAssignmentSupported ? "LanDcnInterface.STS_ALARMS_SWITCH_PORT" : "LanDcnInterface.STS_ALARMS";

        // A name whose value is null, or the text null in any letter case, skips the viewer search
        // and falls through to the command path.
        if (browserName != null && browserName.value() != null && !browserName.value().equalsIgnoreCase("null")) {

            Map<?, ?> map = ApplicationManager.getInstance().getApplications();
            Object keySet[] = map.keySet().toArray();

            for (int i = 0; i < map.size(); i++) {

                String key = (String) keySet[i];
                String keyComp = "DockedWrapper(" + (String) keySet[i] + ")";

                // Matches when the name equals DockedWrapper(key) for a registered application
                // key; for example, DockedWrapper(X) selects the application stored under X. The
                // first match is redirected, and execute returns without running a command.
                if (browserName.toString().equals(keyComp)) {
                    viewer = (MLCraftFormViewer) map.get(key);

                    Address address = new Address("form://../res/forms/fa/ethernet/"+formFile+"?moid='" + landcnMOID + "',help_id="
                            + helpId);

                    viewer.setAddress(address);
                    viewer.handleAddress(address);
                    return OK;
                }
            }

        }
        
        String openNewWindow = param.openNewWindow.value();
        String cmdBase = "true".equals(openNewWindow) ? "Browser.Run" : "Viewer.Open";
        // getLanDcnMoid runs a second time here; because the first call has already cleared the
        // refresh flag, this call returns the cached MOID whenever its Moc is readable and
        // non-null.
        String cmd = cmdBase + "(address:'form://../res/forms/fa/ethernet/"+formFile+"?moid=\\'" + getLanDcnMoid()+"\\',help_id="
                        + helpId + ",isAddressLabelFromMgtTree=true')";

        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        return OK;
    }

    public static class LanDCNStatusParam extends AxxParam {

        public AxxString name = AxxString.create(null, null, "name");
        public AxxString openNewWindow = AxxString.create(null, null,"Open in new window");
    }
    
    public MOID getLanDcnMoid() {
      
    ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();
      Object masterNpuChanged = globalAc.get("IsMasterNpuChanged");
      if(masterNpuChanged != null)    {
        isRefreshNeeded = (Boolean) masterNpuChanged;
      }
    try {
      // Writing FALSE back means that only the first call after the flag is raised skips the
      // cached MOID.
      if(isRefreshNeeded){        
        globalAc.add("IsMasterNpuChanged", Boolean.FALSE);
      }else{
        // A cached MOID whose Moc read throws is dropped; one with a null Moc falls through to a
        // new search.
        if(lanDcnMoid != null){
          if(MgtUtil.getInstance().getMgtService().getAttribute(lanDcnMoid, "Moc") != null){
            return lanDcnMoid;
          }
        }
      }
    } catch (OperationException e1) {
      lanDcnMoid = null;
    } catch (MBeanException e1) {
      lanDcnMoid = null;
    }
    MOID mlneMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
    try {      
        // Searches up to depth 4 below the equipment (the LAN DCN interface lies four relations below
        // it in the tree the loaders build) and takes the first LAN DCN interface found.
        RelationResult[] lanDcns = MgtUtil.getInstance().getRelationService().getReferencedMBeans("AXXRelation",
                "parent", mlneMoid, "child", new String[]{"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface"},
                4);
        // With no results, indexing the empty array throws and is caught below, so the field keeps
        // whatever it held before, possibly null, and the command then carries that value.
        lanDcnMoid = lanDcns[0].getMOID();
    } catch (Exception e) {
        Logger.getLogger().warn(e);
    }
    return lanDcnMoid;
  }    
    
}
