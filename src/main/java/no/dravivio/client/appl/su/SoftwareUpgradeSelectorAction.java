/*
 * Decides which software-upgrade view to open for a selected managed object and opens it by
 * running a command through the command manager. execute reads the selection parameters and
 * follows the object's SoftwareUpgrade reference on the management server. It then checks, in
 * order, the boot time, the load-module upgrade table, the non-active releases and finally the
 * global upgrade state; the first check that matches opens the status form, the confirmation form
 * or the upgrade wizard. redirectAddress builds the open command shared by the form paths.
 * isAuthorized gates the action by bean class and a guest feature, and three private helpers scan
 * the release, load-module upgrade and module tables for failure states.
 */
package no.dravivio.client.appl.su;

import com.ericsson.mlcraft.IMC;

import java.util.Date;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Registered under the action name "SoftwareUpgradeSelector"; execute always returns null, so its
 * effect is only the command it runs.
 */
public class SoftwareUpgradeSelectorAction extends AxxAction implements IMC {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger();

    private static String FORM_PROTOCOL = "form://";
    private static String SOFTWARE_UPGRADE_STATUS = "../res/forms/su/Software_Upgrade_Status.form";
    private static String CONFIRM_SOFTWARE_UPGRADE = "../res/forms/su/Confirm_Software_Upgrade.form";

    public SoftwareUpgradeSelectorAction() {
        super("SoftwareUpgradeSelector", "", "");
    }

    @Override
    public AxxResult execute(AxxParam param) {
        SoftwareUpgradeSelectParam p = (SoftwareUpgradeSelectParam) param;
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID(moidStr);
        String file = p.file.value();
        String beanClass = p.beanClass.value();
        String helpId = p.help_id.value();
        // Only the exact string "true" opens a new browser window; null, "TRUE" or any other value
        // opens the form in the viewer.
        String cmdBase = "true".equals(p.openNewWindow.value())
                ? "Browser.Run" : "Viewer.Open";

        AxxEnum state = null;
        MOID suMoid = null;
        try {
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            Object value = MgtUtil.getInstance().getMgtService().getAttribute(moid,
                    "SoftwareUpgrade");
            // A null SoftwareUpgrade attribute means the object has no upgrade reference, so the
            // action logs and opens nothing.
            if (value == null) {
                log.error("Could not find MOID SoftwareUpgrade");
                return null;
            }
            // Only an AttRef value leads into the checks; any other non-null value skips them and
            // leaves state null.
            if (value != null && value instanceof AttRef) {
                suMoid = ((AttRef) value).getMoid();

                Date bootTime = (Date) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwBootTime");
                // A boot time with positive milliseconds sends the user straight to the status
                // form before any table is read.
                if (bootTime.getTime() > 0) {
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    redirectAddress(beanClass, cmdBase, moid, file, helpId);
                    return null;
                }
                TableRef tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwLmUpgradeTable");
                AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);

                // The first load-module row with OperStatus 4 opens the confirmation form and ends
                // the action, so later rows and the release table are not read.
                for (MOID row : lmUpgradeTable.getRows()) {
                    AxxEnum lmstatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
                    if (lmstatusEnum.value() == 4) {
                        file = FORM_PROTOCOL + CONFIRM_SOFTWARE_UPGRADE;
                        redirectAddress(beanClass, cmdBase, moid, file, helpId);
                        return null;
                    }
                }

                Integer activeRelease = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "ActiveRelease");
                TableRef swtableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwReleaseTable");
                AxxMBTableMBean swReleaseTable = (AxxMBTableMBean)
                        MBeanProxy.createInstance(swtableRef.getMoid(), server);

                // Rows whose Index equals ActiveRelease are skipped. Example: ActiveRelease 1 with
                // rows indexed 1 and 2, where row 2 has OperStatus 9, opens the status form; row 2
                // at 3, 6, 7 or 8 would not match.
                for (MOID row : swReleaseTable.getRows()) {
                    Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                    if (activeRelease.intValue() != releaseIndex.intValue()) {
                        AxxEnum swOperStatus = (AxxEnum) server.getAttribute(row,
                                "OperStatus");
                        // Matches 4, 5 and every value from 9 upward; 6, 7, 8 and anything below 4
                        // fall through to the next row.
                        if ((swOperStatus.value() == 4) || (9 <= swOperStatus.value())
                                || (swOperStatus.value() == 5)) {
                            file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                            redirectAddress(beanClass, cmdBase, moid, file, helpId);

                            return null;
                        }
                    }
                }
                //if we come this far we can check the global software upgrade state
                state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");
            }
        } catch (Exception e) {
            // Errors from the management server are logged and nothing is opened.
            log.error(e);
            return null;
        }
        // The global state is used only when the file parameter is exactly "dummyform"; any other
        // file value opens nothing once all the checks above have passed.
        if (file.equals("dummyform")) {
            // State 0 starts the upgrade wizard instead of a form, passing the same class, object
            // id and resource id triple in an escaped quoted MOID argument.
            if (state.value() == 0) {
                String command = null;
                command = "SoftwareUpgradeWizard.Run(onClose:dispose,views:single,moid:\\'MOID[" +
                        moid.getClassname() +
                        "," + moid.getObjectId().toString() +
                        "," + moid.getResourceId().toString() + "]\\')";

                CommandManager.getInstance().execute(command,
                        ApplicationManager.getInstance().getContext());
            } else {
                // States 3 and 6 choose the confirmation form and 1, 2, 4, 5, 7, 8 and 9 choose
                // the status form. Any other value leaves file as "dummyform", which is still
                // passed to redirectAddress.
                switch (state.value()) {
                case 1:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 2:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 3:
                    file = FORM_PROTOCOL + CONFIRM_SOFTWARE_UPGRADE;
                    break;
                case 4:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 5:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 6:
                    file = FORM_PROTOCOL + CONFIRM_SOFTWARE_UPGRADE;
                    break;
                case 7:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 8:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                case 9:
                    file = FORM_PROTOCOL + SOFTWARE_UPGRADE_STATUS;
                    break;
                default:
                    break;
                }
                redirectAddress(beanClass, cmdBase, moid, file, helpId);
            }
        }
        // Every path ends here or at an earlier return of null; the caller gets no result object.
        return null;
    }

    /**
     * Builds the command cmdBase(address:'file?moid=\'MOID[class,oid,rid]\',help_id=H') and runs
     * it in the application context.
     */
    private void redirectAddress(String beanClass, String cmdBase, MOID moid,
            String file, String helpId) {
        String cmd = null;
        // The beanClass argument is replaced by the MOID's class name, so the address always
        // carries the class of the selected object.
        beanClass = moid.getClassname();
        OID oid = moid.getObjectId();
        RID rid = moid.getResourceId();

        cmd = cmdBase + "(address:'" + file + "?moid=\\'MOID[" + beanClass +
                "," + oid.toString() + "," + rid.toString() + "]\\'" +
                ",help_id=" + helpId + "')";

        CommandManager.getInstance().execute(cmd,
                ApplicationManager.getInstance().getContext());
    }

    /**
     * One fixed bean class is always authorized; every other class is refused only while the
     * guest-user feature is enabled.
     */
    public boolean isAuthorized(AxxParam param) {
        String bc = param.getEnv().getString("beanClass");
        if ("com.ericsson.mltn.im.MLTN".equals(bc)) {
            return true;
        }
        // The feature name is not hard-coded; it is looked up through the translation key
        // $GUEST_USER_FEATURE.
        String viewUserFeature = TranslationManager.getInstance().getString(
                "$GUEST_USER_FEATURE");
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    /**
     * Carries the string parameters that execute reads; each value is taken with value() at the
     * start of execute.
     */
    public static class SoftwareUpgradeSelectParam extends AxxParam {

        /**
         * This parameter contains the MOID of the selected instance
         */
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");

        /**
         * The form file to be shown
         */
        public AxxString file =
                AxxString.create(null, null, "File");

        /**
         * The bean class that will be passed to the shown form
         */
        public AxxString beanClass =
                AxxString.create(null, null, "Bean class");

        /**
         * Help identifier that redirectAddress appends to the opened address as help_id.
         */
        public AxxString help_id =
                AxxString.create(null, null, "Bean class");

        /**
         * If set to true the form will be
         * opened in new window
         */
        public AxxString openNewWindow =
                AxxString.create(null, null, "Open in new window");

    }

    /**
     * Checks the status of each non-active release in the SwReleaseTable.
     * @param eqMoid
     * @return true if a non-active release has an oper status of 5 or of 9
     *         and above
     */
    private boolean checkReleaseStatus(MOID eqMoid) {
        MOID suMoid = null;
        try {
            Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid,
                    "SoftwareUpgrade");
            ManagementServer server =
                    MgtUtil.getInstance().getMgtService();
            if (value != null && value instanceof AttRef) {
                suMoid = ((AttRef) value).getMoid();
            }
            Integer activeRelease =
                    (Integer) MgtUtil.getInstance().getMgtService().getAttribute(suMoid,
                    "ActiveRelease");
            TableRef swtableRef =
                    (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(suMoid,
                    "SwReleaseTable");
            AxxMBTableMBean swReleaseTable = (AxxMBTableMBean)
                    MBeanProxy.createInstance(swtableRef.getMoid(), server);
            for (MOID row : swReleaseTable.getRows()) {
                Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
                // Unlike the matching loop in execute, OperStatus 4 is not counted here.
                if (activeRelease.intValue() != releaseIndex.intValue()) {
                    AxxEnum swOperStatus = (AxxEnum) server.getAttribute(row,
                            "OperStatus");
                    if ((9 <= swOperStatus.value()) ||
                            (swOperStatus.value() == 5)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            // Any exception while reading the server is logged as a warning and reported as no
            // failing release.
            return false;
        }
    }

    /**
     * Returns true when any load-module upgrade row that is not at AdminStatus 2 shows a bad
     * OperStatus or a Failure code; a missing reference or any exception gives false.
     */
    private boolean checkLmUpgradeOperStatus(MOID eqMoid) {
        MOID suMoid = null;
        try {
            Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            if (value != null && value instanceof AttRef) {
                suMoid = ((AttRef) value).getMoid();
                TableRef tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(suMoid,
                        "SwLmUpgradeTable");
                AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean)
                        MBeanProxy.createInstance(tableRef.getMoid(), server);
                for (MOID row : lmUpgradeTable.getRows()) {
                    AxxEnum lmstatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
                    AxxEnum failCodeEnum = (AxxEnum) server.getAttribute(row, "Failure");
                    AxxEnum adminStatusEnum = (AxxEnum) server.getAttribute(row, "AdminStatus");
                    // Rows with AdminStatus 2 are skipped entirely, whatever their status or
                    // failure values.
                    if (adminStatusEnum.value() != 2) {
                        // Example: AdminStatus 1, OperStatus 6 and Failure 3 do not match; the
                        // same row with Failure 2, or with OperStatus 7, returns true.
                        if ((lmstatusEnum.value() == 5) ||
                                (lmstatusEnum.value() > 6) ||
                                (failCodeEnum.value() != 3)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return false;
        }
    }

    /**
     * Returns true when any row of the load-module table that belongs to a release other than the
     * active one has a Failure code other than 3.
     */
    private boolean checkLoadModuleStatus(MOID eqMoid) {
        MOID suMoid = null;
        try {
            Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid,
                    "SoftwareUpgrade");
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            if (value != null && value instanceof AttRef) {
                suMoid = ((AttRef) value).getMoid();
                //Check if any Load Module outside the active release reports a failure
                Integer activeRelease =
                        (Integer) MgtUtil.getInstance().getMgtService().getAttribute(suMoid,
                        "ActiveRelease");
                TableRef tableRef =
                        (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(suMoid,
                        "SwModuleTable");
                AxxMBTableMBean loadModuleTable = (AxxMBTableMBean)
                        MBeanProxy.createInstance(tableRef.getMoid(), server);

                for (MOID row : loadModuleTable.getRows()) {
                    Integer releaseIndex = (Integer) server.getAttribute(row,
                            "Release");
                    // Release membership is read from the row's Release column, not from an Index
                    // column as in the release table.
                    if (releaseIndex.intValue() != activeRelease.intValue()) {
                        AxxEnum failureEnum = (AxxEnum) server.getAttribute(row,
                                "Failure");
                        // Failure value 3 is the only code treated as no failure; the first row
                        // with any other code ends the scan.
                        if (failureEnum.value() != 3) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return false;
        }

    }

}
