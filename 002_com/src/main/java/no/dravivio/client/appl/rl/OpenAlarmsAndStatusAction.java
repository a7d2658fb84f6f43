/*
 * Opens the alarms and status form for the radio link hop behind a selected element. `execute`
 * first resolves an MMU. It uses the selected moid as is, the MMU child of an MLCS, or the MMU
 * under the NE of a PDH element. From the MMU it climbs to the terminal and then to its parent
 * hop. When a hop is found, the form bean for that hop is pointed at the MMU through
 * `SelectedMoid` if the bean exposes it. The hop's form, or the POD overview form, is then opened.
 * Without a hop, the MMU's form is opened instead, provided a file was given.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;

public class OpenAlarmsAndStatusAction extends AxxAction
{
   private static final long serialVersionUID = 7495389456631970773L;

   /**
    * Attribute on the form bean that, when present, receives the resolved MMU MOID.
    */
   private static final String ATTR_SELECTED_MOID = "SelectedMoid";

   /**
    * Form opened in place of the file parameter whenever the selected element's NE is a POD.
    */
   private static final String POD_FILE_STR = "form://../res/forms/POD/NE_Overview.form";

   public OpenAlarmsAndStatusAction()
   {
      super("OpenAlarmsAndStatus", "", "");
   }

   public AxxResult execute(AxxParam p)
   {
      RLHopParam param = (RLHopParam) p;

      String moidStr = param.moid.value();
      MOID pmoid = MOID.createMOID(moidStr);
      String file = param.file.value();
      String beanClass = param.beanClass.value();
      String help_id = param.help_id.value();
      String open = "Viewer.Open";
      if ("true".equals(param.openNewWindow.value()))
      {
         open = "Browser.Run";
      }

      ServiceLocator locator = ServiceLocator.getInstance();
      // The management server is used only in the branch where a hop is found.
      ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);

      // Starts as the selected moid. The MLCS and PDH checks below may replace it, and a failed
      // search leaves it null.
      MOID MMUmoid = pmoid;
      if (pmoid.getClassname().equals("com.ericsson.mlcs.im.MLCS"))
      {
         MMUmoid = RelationSearchUtil.getChild(pmoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
      }



      if (pmoid.getClassname().equals("com.ericsson.mlcn.im.app.rl.pdh.PDH"))
      {
         // Same eqroot-based NE lookup as `isPOD`, but here the result is not null-checked before
         // it is searched.
         MOID neMoid = IMUtil.getInstance().getNe( new MOID(null, "eqroot", pmoid.getResourceId()));
         MMUmoid = RelationSearchUtil.getChild(neMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);

      }
      // A null MMU skips the terminal lookup, so `hopMoid` stays null.
      MOID termMoid = MMUmoid != null ? RelationSearchUtil.getTerminal(MMUmoid) : null;

      MOID hopMoid = null;
      if (termMoid != null)
      {
         hopMoid = RelationSearchUtil.getParent(termMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
      }

      String cmd = null;
      if (hopMoid != null)
      {
         OID oid = hopMoid.getObjectId();
         RID rid = hopMoid.getResourceId();

         // The form MOID takes its class from the beanClass parameter but reuses the hop's object
         // and resource ids.
         MOID formMoid = new MOID(beanClass, oid.toString(), rid);

         try
         {
            MBeanInfo info = managementServer.getMBeanInfo(formMoid);
            MBeanAttributeInfo[] attributes = info.getAttributes();
            for (int cnt = 0; cnt < attributes.length; cnt++)
            {
               // The attribute is set only if the bean's info lists `SelectedMoid`, and then on
               // the first MBean the query returns.
               if (attributes[cnt].getName().equals(ATTR_SELECTED_MOID))
               {
                  MOIDList moids = managementServer.queryMBeans(formMoid);
                  managementServer.setAttribute((MOID) moids.get(0), new Attribute(ATTR_SELECTED_MOID, MMUmoid));
               }
            }
         }
         catch (ReflectionException e)
         {
         }
         catch (MBeanException e)
         {
         }

         // The POD check uses the selected moid's resource id, while the address uses the hop's
         // resource id.
         if (isPOD(pmoid.getResourceId()))
         {
            // For resource id R this addresses MOID[com.ericsson.pod.im.POD,dummy,R] in the POD
            // overview form.
            cmd = open + "(address:'" + POD_FILE_STR + "?\\'moid=" + "MOID[" + "com.ericsson.pod.im.POD" + "," + "dummy" + "," + rid.toString() + "]\\',help_id=" + help_id + "')";
         }
         else
         {
            // For bean class B, hop object id O and resource id R, the moid passed is MOID[B,O,R].
            cmd = open + "(address:'" + file + "?\\'moid=" + "MOID[" + beanClass + "," + oid.toString() + "," + rid.toString() + "]\\',help_id=" + help_id + "')";
         }

         CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
      }
      else if (file != null && MMUmoid != null)
      {
         OID oid = MMUmoid.getObjectId();
         RID rid = MMUmoid.getResourceId();

         if (isPOD(pmoid.getResourceId()))
         {
            cmd = open + "(address:'" + POD_FILE_STR + "?\\'moid=" + "MOID[" + "com.ericsson.pod.im.POD" + "," + "dummy" + "," + rid.toString() + "]\\',help_id=" + help_id + "')";
         }
         else if (!isDcMmu(pmoid))
         {
            cmd = open + "(address:'" + file + "?\\'moid=" + "MOID[" + beanClass + "," + oid.toString() + "," + rid.toString() + "]\\',help_id=" + help_id + "')";
         }
         CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
         return OK;
      }

      // Reached when no hop and no usable MMU or file exist. Nothing is opened, yet the result is
      // still OK.
      return OK;
   }

   /**
    * True only when the NE found for the resource id exists and its class is the POD class. A null
    * NE gives false.
    */
   private boolean isPOD(RID resourceId)
   {
      boolean result = false;
      MOID neMoid = IMUtil.getInstance().getNe( new MOID(null, "eqroot", resourceId));
      if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD"))
      {
         result = true;
      }
      return result;
   }
   private boolean isDcMmu(MOID pmoid)
   {
      boolean result = false;
        RelationSearchUtil.getChild(pmoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
        return result;
   }

   /**
    * All values are read as strings. openNewWindow switches to `Browser.Run` only on "true".
    */
   public static class RLHopParam extends AxxParam
   {
      public AxxString moid = AxxString.create(null, null, "Managed Object Id");
      public AxxString file = AxxString.create(null, null, "File");
      public AxxString beanClass = AxxString.create(null, null, "Bean class");
      public AxxString help_id = AxxString.create(null, null, "Bean class");
      public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
   }
}
