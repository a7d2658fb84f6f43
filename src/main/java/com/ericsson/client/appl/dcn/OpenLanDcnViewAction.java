/*
 * Opens the LAN DCN interface configuration form for the node's working NPU. If the parameter
 * names a docked form viewer that is already registered, the form loads in that viewer; otherwise
 * a Viewer.Open command opens it. execute picks the form file and help id based on whether
 * automatic switch-port assignment is supported, then asks getLanDcnMoid for the target object.
 * getLanDcnMoid keeps the NPU and LAN DCN MOIDs in fields across calls, checks the cached LAN DCN
 * MOID against the management service before reusing it, and searches the relations again when it
 * is gone.
 */
package com.ericsson.client.appl.dcn;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Map;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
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

public class OpenLanDcnViewAction extends AxxAction implements IMC, MLCraftConstants {

    /**
     * Cached between execute calls; getLanDcnMoid clears it when the Moc attribute read returns
     * null or throws, so the next step searches again.
     */
    private MOID              lanDcnMoid      = null;
    /**
     * Found once from EQUIPMENT.MOID and then kept; unlike lanDcnMoid it is not checked again on
     * later calls.
     */
    private MOID              npuMoid         = null;

    private static final long serialVersionUID = -173924251107862322L;

    public OpenLanDcnViewAction() {
        super("OpenLanDcnView", "", "");
    }

    @Override
    public AxxResult execute(AxxParam p) {
        LanDCNViewParam param = (LanDCNViewParam)p;

        //Now use the browser name to check is the application opened is a fixed application ( eg.: unit plug-in)
        FormViewer viewer = UIUtils.getFormViewer();
        String cmd;
        AxxString browserName = param.name;
        boolean isAutoSwPortAssignmentSupported = MLNEUtil.isAutoSwPortAssignmentSupported();
        // The flag selects a matching pair: LanDcnInterfaceConfigSwitchPort.form with help id
        // LanDcnInterface.CFG_GENERAL_SWITCH_PORT when supported, otherwise
        // LanDcnInterfaceConfig.form with LanDcnInterface.CFG_GENERAL.
        String formFile = isAutoSwPortAssignmentSupported ? "LanDcnInterfaceConfigSwitchPort.form": "LanDcnInterfaceConfig.form";
        String helpId = isAutoSwPortAssignmentSupported ? "LanDcnInterface.CFG_GENERAL_SWITCH_PORT" : "LanDcnInterface.CFG_GENERAL";


        // A missing name, a null value or the literal text null in any letter case skips the
        // search and falls through to opening a new viewer.
        if ((null != browserName) && (null != browserName.value()) && (!browserName.value().equalsIgnoreCase("null"))) {
            Map applications = ApplicationManager.getInstance().getApplications();
            Object[] keys = applications.keySet().toArray();
            for (int i = 0; i < applications.size(); i++) {
                String key = (String)keys[i];
                // Applications are keyed by bare names while the passed name carries the docked
                // wrapper text, so key Foo matches only a name whose string is exactly
                // DockedWrapper(Foo).
                String keyComp = "DockedWrapper(" + (String)keys[i] + ")";
                if (browserName.toString().equals(keyComp)) {
                    // The matched application must be an MLCraftFormViewer; any other kind makes
                    // the cast throw.
                    viewer = (MLCraftFormViewer)applications.get(key);
                    Address address = new Address("form://../res/forms/fa/ethernet/" + formFile + "?moid='" + getLanDcnMoid()
                            + "',help_id=" + helpId );
                    // The address is stored on the reused viewer and then handled, so the form
                    // loads in the existing window.
                    viewer.setAddress(address);
                    viewer.handleAddress(address);

                    return OK;
                }
            }
        }

        // The doubled backslash puts \' into the command text, which quotes the MOID inside the
        // single-quoted address argument.
        cmd = "Viewer.Open(address:'form://../res/forms/fa/ethernet/" + formFile + "?moid=\\'" + getLanDcnMoid()
                + "\\',help_id=" + helpId + ")";
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

        return OK;
    }
    
  

   public MOID getLanDcnMoid()
   {
       try
       {
           // A cached MOID is reused only while the management service still returns a non-null
           // Moc attribute for it.
           if((lanDcnMoid != null) && MgtUtil.getInstance().getMgtService().getAttribute(lanDcnMoid, "Moc") != null)
           {
               return lanDcnMoid;
           }
           
           lanDcnMoid = null;
       }
       catch (OperationException e1)
       {
           lanDcnMoid = null;
       }
       catch (MBeanException e1)
       {
           lanDcnMoid = null;
       }

       // The node's root MOID comes from the shared environment and is the start point for finding
       // the working NPU.
       MOID mlneMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");

       try
       {
           if(npuMoid == null)
           {
               npuMoid = RelationSearchUtil.getWorkingNPU(mlneMoid);            
           }

           if(lanDcnMoid == null)
           {
               // Follows AXXRelation parent-to-child links from the NPU to LanDcnInterface objects
               // and keeps the first one; an empty result throws inside the try, gets logged, and
               // leaves the field null.
               RelationResult[] lanDcns = MgtUtil.getInstance().getRelationService().getReferencedMBeans("AXXRelation","parent", npuMoid, "child", new String[]{"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface"}, 3);
               lanDcnMoid = lanDcns[0].getMOID();
           }

       }
       catch (Exception e)
       {
           Logger.getLogger().warn(e);
       }
       
       // Can be null after a failed search; execute then builds its address with the text null.
       return lanDcnMoid;
   }
    
    
    

    public static class LanDCNViewParam extends AxxParam {
        public AxxString name = AxxString.create(null, null, "name");
    }

}
