/*
 * Launches the external MLEA application for a managed object. It reads the object's TermId plus
 * its near-end IP, name and port, packs them into Properties and hands them to
 * InterfaceLauncher.LaunchMLEA. The form viewer is looked up only so its cursor can be reset when
 * the call ends.
 */
package no.dravivio.client.appl.mgt.cmd;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.cmd.InterfaceLauncher;

import java.awt.Cursor;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;

public class LaunchMleaAction extends AxxAction {
	private static final long serialVersionUID = 4211524230801112859L;

	public LaunchMleaAction() {
		super("launchMlea", "Launch MLEA", "Launch the external MLEA application");
	}

	@Override
	public AxxResult execute(AxxParam args) {

		String exceptionMsg = null;
		Map<?, ?> map = ApplicationManager.getInstance().getApplications();
		String fullAppName = MLCraftFormViewer.class.getName();
		// Cuts off the package to form the key for the application map, e.g.
		// "a.b.MLCraftFormViewer" gives "MLCraftFormViewer". With no dot, lastIndexOf gives -1 and
		// the whole name is kept.
		String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".") + 1, fullAppName.length());
		MLCraftFormViewer view = (MLCraftFormViewer) map.get(shortAppName);
		try {
			LaunchParam param = (LaunchParam) args;

			String moidStr = param.moid.value();
			// A null or empty moid skips the launch entirely, and no dialog is shown.
			if (!StringUtils.isEmpty(moidStr)) {

				MOID moid = MOID.createMOID(moidStr);
				String termid = (String) MgtUtil.getInstance().getAttribute(moid, "TermId");

				// Properties is a Hashtable, so a null attribute value throws NullPointerException
				// here and ends in the generic error dialog.
				Properties params = new Properties();
				params.put("n_id", termid);
				params.put("n_ip", InterfaceLauncher.getInstance().getNearIp(moid));
				params.put("n_name", InterfaceLauncher.getInstance().getNeName(moid));
				params.put("n_port", InterfaceLauncher.getInstance().getNearPort(moid));

				InterfaceLauncher.getInstance().LaunchMLEA(params, appContext);

			}
		} catch (IOException e) {
			Logger.getLogger().warn(e);
			appContext.showErrorDialog(exceptionMsg);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			appContext.showErrorDialog("Can't generate MXA file.");
			Logger.getLogger().error(e);
		} finally {
			view.setCursor(Cursor.getDefaultCursor());
		}
		// ERROR is returned on every path, whether or not the launch ran.
		return ERROR;
	}

	public static class LaunchParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object ID");
	}
}
