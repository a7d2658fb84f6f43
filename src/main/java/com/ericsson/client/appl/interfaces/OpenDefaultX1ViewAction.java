/*
 * Opens an X1 interface form, given a MOID string and a form file name. The help id is chosen from
 * the MOID's class name, and the relation service is asked for an SNCP protection object linked to
 * the interface. If one exists and the file is the loops or performance form, the SNCP variant of
 * that form opens on the protection MOID, with the interface MOID passed along as X1MOID.
 * Otherwise the requested file opens on the interface MOID.
 */
package com.ericsson.client.appl.interfaces;

import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Arrays;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class OpenDefaultX1ViewAction extends AxxAction implements MLCraftConstants {

    private static final long serialVersionUID = -88777302564516834L;

    /**
     * Form names matched by substring in the file parameter and swapped for their SNCP
     * counterparts.
     */
    private static final String LOOPS_VIEW = "X1_Loops.form";
    private static final String PERFORMANCE_VIEW = "X1_Performance.form";
    private static final String SNCP_LOOPS_VIEW = "X1_SNCP_Loops.form";
    private static final String SNCP_PERFORMANCE_VIEW = "X1_SNCP_Performance.form";
    private static final String DS1_PRF_GENERAL = "DS1.PRF_GENERAL";
    private static final String E1_PRF_GENERAL = "E1.PRF_GENERAL";
    protected static Logger log = Logger.getLogger();

    public OpenDefaultX1ViewAction() {
        super("OpenDefaultX1View", null, null);
    }

    @Override
    public AxxResult execute(AxxParam param) {
        // The caller must supply an X1interfaceParam. The form file and window flag come from it,
        // while the bean class is taken from the MOID itself.
        X1interfaceParam p = (X1interfaceParam) param;
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID(moidStr);
        String file = p.file.value();
        String beanClass = moid.getClassname();
        String helpId = "";
        // Any class name containing "E1" gets the E1 help id; every other class falls back to the
        // DS1 help id.
        if (beanClass.contains("E1")) {
            helpId = E1_PRF_GENERAL;
        } else {
            helpId = DS1_PRF_GENERAL;
        }
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        // Looked up before the command is built so that the plain or SNCP variant can be chosen
        // below; null means no protection object was found.
        MOID sncpMoid = getSncpProtectionMoid(moid);
        // Plain command: the file opens with moid=MOID[class,objectId,resourceId], built from the
        // interface MOID.
        String cmd =
                cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + "," + moid.getObjectId().toString() + ","
                        + moid.getResourceId().toString() + "]\\',help_id=" + helpId + "')";

        // SNCP protected interfaces open the SNCP variant of the loops or performance form
        if ((sncpMoid != null) && isLoopsView(file)) {
            // The loops check runs first, so a file name containing both form names takes the
            // loops variant.
            cmd =
                    cmdBase + "(address:'" + file.replace(LOOPS_VIEW, SNCP_LOOPS_VIEW) + "?\\'moid=MOID[" + "com.ericsson.mlne.im.barebone.misc.SNCP_Protection"
                            + "," + sncpMoid.getObjectId().toString() + "," + sncpMoid.getResourceId().toString() + "]\\',help_id="
                            + helpId + ",\\'X1MOID=MOID[" + moid.getClassname() + "," + moid.getObjectId().toString() + ","
                            + moid.getResourceId().toString() + "]\\')";
        } else if ((sncpMoid != null) && isPerformanceView(file)) {
            cmd =
                    cmdBase + "(address:'" + file.replace(PERFORMANCE_VIEW, SNCP_PERFORMANCE_VIEW) + "?\\'moid=MOID["
                            + "com.ericsson.mlne.im.barebone.misc.SNCP_Protection" + "," + sncpMoid.getObjectId() + "," + sncpMoid.getResourceId().toString()
                            + "]\\',help_id=" + helpId + ",\\'X1MOID=MOID[" + moid.getClassname() + "," + moid.getObjectId().toString()
                            + "," + moid.getResourceId().toString() + "]\\')";
        }
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        // OK is returned whatever the CommandManager reports for the executed command.
        return OK;
    }

    /**
     * A null file name never matches, here or in the performance check below.
     */
    private boolean isLoopsView(String fileName) {
        if ((fileName != null) && (fileName.contains(LOOPS_VIEW))) {
            return true;
        }
        return false;
    }

    private boolean isPerformanceView(String fileName) {
        if ((fileName != null) && (fileName.contains(PERFORMANCE_VIEW))) {
            return true;
        }
        return false;
    }

    /**
     * Get the first Sncp Protection moid referenced by <b>if_role_1</b> on role <b>xc_role</b>. If none is present query
     * <b>if_role_2</b> and then <b>if_role_p</b> instead. Returns null if none is found.
     */
    protected MOID getSncpProtectionMoid(MOID moid) {
        MOIDList moidList = new MOIDList();
        MOID[] found;

        String toClasses = "com.ericsson.mlne.im.barebone.misc.SNCP_Protection";
        found = MgtUtil.getInstance().getRelationService().getReferencedMBeans(moid, "if_role_1", "xc_role", toClasses);
        // Arrays.asList needs a non-null array, so getReferencedMBeans must return an empty array
        // when nothing is referenced.
        moidList.addAll(Arrays.asList(found));
        if (moidList.isEmpty()) {
            found = MgtUtil.getInstance().getRelationService().getReferencedMBeans(moid, "if_role_2", "xc_role", toClasses);
            moidList.addAll(Arrays.asList(found));
            if (moidList.isEmpty()) {
                found = MgtUtil.getInstance().getRelationService().getReferencedMBeans(moid, "if_role_p", "xc_role", toClasses);
                moidList.addAll(Arrays.asList(found));
            }
        }
        // When a role references several protection objects, the first one returned by the
        // relation service is used.
        return moidList.isEmpty() ? null : moidList.get(0);
    }

    /**
     * Named parameters for this action; execute reads moid, file and openNewWindow.
     */
    public static class X1interfaceParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString beanClass = AxxString.create(null, null, "Bean class");
        public AxxString helpId = AxxString.create(null, null, "Bean class");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
    }

}
