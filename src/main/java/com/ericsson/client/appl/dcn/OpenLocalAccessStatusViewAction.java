/*
 * Opens the LocalAccessStatus form for the LocalAccess object under the node's working NPU. It
 * reuses a docked form viewer named in the parameter when one is registered, and otherwise issues
 * a Viewer.Open command. execute only builds the address; getlocalAccessMoid finds the target and
 * keeps it, together with the NPU MOID, in fields so that later calls can skip the relation
 * search. The help id is MLTN.STATUS_LOCAL_ACCESS on both paths.
 */
package com.ericsson.client.appl.dcn;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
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

public class OpenLocalAccessStatusViewAction extends AxxAction implements IMC, MLCraftConstants {

    /**
     * Cached between execute calls and set to null when reading its Moc attribute throws.
     */
    private MOID              localAccessMoid      = null;
    /**
     * Looked up once from EQUIPMENT.MOID and kept for later searches.
     */
    private MOID              npuMoid         = null;

    private static final long serialVersionUID = 2005502946962528591L;

    public OpenLocalAccessStatusViewAction() {
        super("OpenLocalAccessStatusView", "", "");
    }

    @Override
    public AxxResult execute(AxxParam p) {
        LocalAccessStatusParam param = (LocalAccessStatusParam)p;

        //Now use the browser name to check is the application opened is a fixed application ( eg.: unit plug-in)
        FormViewer viewer = UIUtils.getFormViewer();
        String cmd;
        AxxString browserName = param.name;


        // A missing name, a null value or the text null in any letter case goes straight to the
        // Viewer.Open path.
        if ((null != browserName) && (null != browserName.value()) && (!browserName.value().equalsIgnoreCase("null"))) {
            Map applications = ApplicationManager.getInstance().getApplications();
            Object[] keys = applications.keySet().toArray();
            for (int i = 0; i < applications.size(); i++) {
                String key = (String)keys[i];
                // Registered keys are bare names, so key Foo matches only a passed name of exactly
                // DockedWrapper(Foo).
                String keyComp = "DockedWrapper(" + (String)keys[i] + ")";
                if (browserName.toString().equals(keyComp)) {
                    // Assumes the matched application is an MLCraftFormViewer; another type makes
                    // the cast throw.
                    viewer = (MLCraftFormViewer)applications.get(key);
                    Address address = new Address("form://../res/forms/LocalAccessStatus.form?moid='" + getlocalAccessMoid()
                            + "',help_id=MLTN.STATUS_LOCAL_ACCESS" );
                    // Setting and then handling the address makes the existing viewer load and
                    // keep the status form.
                    viewer.setAddress(address);
                    viewer.handleAddress(address);

                    return OK;
                }
            }
        }
        
        // \\' becomes \' in the command, quoting the MOID inside the single-quoted address
        // argument.
        cmd = "Viewer.Open(address:'form://../res/forms/LocalAccessStatus.form?moid=\\'" + getlocalAccessMoid()
                + "\\',help_id=MLTN.STATUS_LOCAL_ACCESS)";
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        return OK;
    }
    
  

   public MOID getlocalAccessMoid()
   {
       try
       {
           // The cached MOID is returned directly when the management service still gives a
           // non-null Moc attribute for it.
           if((localAccessMoid != null) && MgtUtil.getInstance().getMgtService().getAttribute(localAccessMoid, "Moc") != null)
           {
               return localAccessMoid;
           }
           
       }
       catch (OperationException e1)
       {
           localAccessMoid = null;
       }
       catch (MBeanException e1)
       {
           localAccessMoid = null;
       }

       // The node's root MOID from the shared environment is the start point for finding the
       // working NPU.
       MOID mlneMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");

       try
       {
           if(npuMoid == null)
           {
               npuMoid = RelationSearchUtil.getWorkingNPU(mlneMoid);            
           }

           if(localAccessMoid == null)
           {
               // Searches AXXRelation children of the NPU for LocalAccess objects and keeps the
               // first; an empty array throws inside the try and is only logged.
               RelationResult[] lanDcns = MgtUtil.getInstance().getRelationService().getReferencedMBeans("AXXRelation","parent", npuMoid, "child", new String[]{"com.ericsson.mlne.im.fa.dcn.LocalAccess"}, 3);
               localAccessMoid = lanDcns[0].getMOID();
           }

       }
       catch (Exception e)
       {
           Logger.getLogger().warn(e);
       }
       
       // Null when no LocalAccess object could be found; execute then puts the text null into the
       // address.
       return localAccessMoid;
   }
    
    
    

    public static class LocalAccessStatusParam extends AxxParam {
        public AxxString name = AxxString.create(null, null, "name");
    }

}
