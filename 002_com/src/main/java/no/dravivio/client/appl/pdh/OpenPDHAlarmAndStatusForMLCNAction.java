/*
 * Opens a form for the master MMU of an MLCN network element. `execute` reads the moid, file, help
 * id and window flag from `PDHParam`. It looks up the element's NE from the moid's resource id.
 * Only when that NE is an MLCN does it resolve the master MMU and run a `Viewer.Open` or
 * `Browser.Run` command through `CommandManager`. `getMasterMMUOnNearEndForCN` tries three MMU
 * child classes in turn and keeps the first MMU whose `SlotPosition` is 2. The private
 * `getAttribute` turns any read failure into null.
 */
package no.dravivio.client.appl.pdh;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Iterator;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class OpenPDHAlarmAndStatusForMLCNAction extends AxxAction
{
   private static final long serialVersionUID = -2848477358872729792L;

   public OpenPDHAlarmAndStatusForMLCNAction()
   {
      super("OpenPDHAlarmAndStatusForMLCN", "", "");
   }

   public AxxResult execute(AxxParam p)
   {
      PDHParam param = (PDHParam) p;

      String moidStr = param.moid.value();
      MOID moid = MOID.createMOID(moidStr);
      String file = param.file.value();
      String help_id = param.helpId.value();
      String open = "Viewer.Open";
      // Only the exact string "true" switches to `Browser.Run`; null, "TRUE" or any other value
      // keeps `Viewer.Open`.
      if ("true".equals(param.openNewWindow.value()))
      {
         open = "Browser.Run";
      }

      // The NE is found through an eqroot MOID with a null class name and the selected element's
      // resource id.
      MOID eqroot = IMUtil.getInstance().getNe( new MOID(null, "eqroot", moid.getResourceId()));

      if (eqroot != null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
      {
         MOID masterMMUOnNearEndMoid = getMasterMMUOnNearEndForCN(eqroot);
         // With open "Viewer.Open", file "f.form" and help_id "h", the string built is
         // Viewer.Open(address:'f.form?\'moid=M\',help_id=h'), where M is the MMU MOID's text. A
         // null MOID is concatenated as the text null.
         String cmd = open + "(address:'" + file + "?\\'moid=" + masterMMUOnNearEndMoid +"\\',help_id="+help_id+"')";
         CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
         return OK;
      }

      // An unknown NE, or any class other than MLCN, returns CANCEL without running a command.
      return CANCEL;

   }

   /**
    * Any exception from the read is logged and null is returned, so callers see a failed read as a
    * missing value.
    */
   private static Object getAttribute(MOID moid, String name)
   {
      Object result = null;
      try
      {
         result = MgtUtil.getInstance().getAttribute(moid, name);
      }
      catch (Exception e)
      {
         Logger.getLogger().error(e);
      }

      return result;
   }

   /**
    * Returns null when eqroot is null or not an MLCN, when none of the searched classes has
    * children, or when no child sits in slot 2.
    */
   public static MOID getMasterMMUOnNearEndForCN(MOID eqroot)
   {
      MOID moid = null;
      if (eqroot != null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
      {
         MOIDList mmuMoids = RelationSearchUtil.getChildren(eqroot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End");
         if (mmuMoids.isEmpty())
         {
            // The next class is tried only when the previous search found nothing, so the first
            // class that yields children wins.
            mmuMoids = RelationSearchUtil.getChildren(eqroot, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710");
         }
         if (mmuMoids.isEmpty())
         {
            mmuMoids = RelationSearchUtil.getChildren(eqroot, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
         }

         // Duplicates are removed so that each MMU's slot is read only once.
         mmuMoids.removeDuplicates();
         // The master MMU is the one in slot position 2
         Integer masterSlotPosition = new Integer(2);
         for (Iterator it = mmuMoids.iterator(); it.hasNext();)
         {
            MOID mmumoid = (MOID) it.next();
            // A failed read gives null, which never equals 2, so that MMU is skipped.
            Integer slotPos = (Integer) getAttribute(mmumoid, "SlotPosition");
            if (masterSlotPosition.equals(slotPos))
            {
               // The first MMU in slot 2 is kept, and the loop stops there.
               moid = mmumoid;
               break;
            }
         }
      }
      return moid;
   }

   /**
    * Each field holds a string value that `execute` reads. openNewWindow is compared against
    * "true".
    */
   public static class PDHParam extends AxxParam
   {
      public AxxString moid = AxxString.create(null, null, "Managed Object Id");
      public AxxString file = AxxString.create(null, null, "File");
      public AxxString helpId = AxxString.create(null, null, "Bean class");
      public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
   }
}
