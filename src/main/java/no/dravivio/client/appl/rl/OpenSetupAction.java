/*
 * Opens a setup form for one managed resource by building a viewer command string and handing it
 * to the command manager. execute reads the moid, form file, bean class and help id from
 * SetupParam. When the moid text contains "AlarmsAndStatus", it swaps in the NE's MOID. The
 * resource id goes into a MOID whose middle part is fixed to "dummy.gui.oid.Setup".
 */
package no.dravivio.client.appl.rl;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Action for opening setup script for a specific resource
 */
public class OpenSetupAction extends AxxAction {
    private static final long serialVersionUID = 4508959979584237475L;

    public OpenSetupAction() {
        super("OpenSetup", "", "");
    }

    @Override
    public AxxResult execute(AxxParam param) {
        SetupParam p = (SetupParam) param;
        String moidStr = p.moid.value();
        MOID rootMoid = MOID.createMOID(moidStr);

        String file = p.file.value();
        String beanClass = p.beanClass.value();
        String help_id = p.help_id.value();
        // Only the exact text "true" picks Browser.Run. Null or any other value, such as "True",
        // gives Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        // Ensure the MOID refers to the correct MBean
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);

        // The match is made on the whole MOID text, so "AlarmsAndStatus" anywhere in it triggers
        // the swap to the NE's MOID.
        if (rootMoid.toString().contains("AlarmsAndStatus")) {
            // In case of alarms form. rootMoid is MO for the NE.
            rootMoid = IMUtil.getInstance().getNe(rootMoid);
        }

		// Build a command
		String cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + beanClass + "," + "dummy.gui.oid.Setup" + ","
				+ rootMoid.getResourceId().toString() + "]\\'" + ",help_id=" + help_id + "')";

        // Execute
        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

        // With file F, bean class B, resource id R and help id H, the command above is
        // Viewer.Open(address:'F?\'moid=MOID[B,dummy.gui.oid.Setup,R]\',help_id=H'). OK is
        // returned without checking what the command did.
        return OK;
    }

    public static class SetupParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        public AxxString file = AxxString.create(null, null, "File");
        public AxxString beanClass = AxxString.create(null, null, "Bean class");
        public AxxString help_id = AxxString.create(null, null, "Bean class");
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");

    }
}
