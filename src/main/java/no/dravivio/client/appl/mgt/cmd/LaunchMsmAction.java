/*
 * Launches the external MSM program for a managed object by writing its connection data to a
 * temporary .mxm file and starting MSM.exe on it. execute sets a wait cursor on the form viewer
 * and formats the near IP, port, access level, NE name and, when present, the far IP. It then
 * finds the install directory, writes the file, waits until it has content and starts the process.
 * A failing I/O step records its own message and rethrows it to the outer catch, which shows it;
 * the finally block restores the default cursor on every exit.
 */
package no.dravivio.client.appl.mgt.cmd;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.cmd.InterfaceLauncher;
import com.ericsson.mlcraft.common.util.SystemUtil;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;

public class LaunchMsmAction extends AxxAction {
    private static final long serialVersionUID = 1272552034787711729L;

    public LaunchMsmAction() {
        super("launchMsm", "Launch MSM", "Launch the external MSM application");
    }

    @Override
    public AxxResult execute(AxxParam p) {
        
        String exceptionMsg = null;
        Map<?,?> map = ApplicationManager.getInstance().getApplications();
        String fullAppName = MLCraftFormViewer.class.getName();
        // Same simple-name lookup as in LaunchMleaAction: the package prefix is cut off to form
        // the map key.
        String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".") + 1, fullAppName.length());
        MLCraftFormViewer view = (MLCraftFormViewer)map.get(shortAppName);
        try {
            LaunchParam param = (LaunchParam) p;

            String moidStr = param.moid.value();

            view.setCursor(Cursor.WAIT_CURSOR);

            MOID moid = MOID.createMOID(moidStr);
            InterfaceLauncher util = InterfaceLauncher.getInstance();
            String fairIp = util.getFairIp(moid);

            String msmParam = null;
            // Lines are separated by CRLF. The FARIP line is added only when a far IP is known;
            // otherwise the file holds four keys.
            if (StringUtils.isEmpty(fairIp)) {
                msmParam = "IP=%s\r\nPORT=%s\r\nACCESS=%s\r\nNEARNAME=%s";
                msmParam = String.format(msmParam, util.getNearIp(moid), util.getNearPort(moid), getMsmAccess(moid), util.getNeName(moid));
            }
            else {
                msmParam = "IP=%s\r\nPORT=%s\r\nACCESS=%s\r\nNEARNAME=%s\r\nFARIP=%s";
                msmParam = String.format(msmParam, util.getNearIp(moid), util.getNearPort(moid), getMsmAccess(moid), util.getNeName(moid), fairIp);
            }

            String msmHome = null;

            try {
                // The Msm folder lies under the product's InstallDir, and paths are joined with
                // backslashes as on Windows.
                msmHome = SystemUtil.findInstallDir("MINI-LINK Service Manager", "InstallDir") + "\\Msm";
            }
            catch (IOException e) {
                exceptionMsg = "No MINI-LINK Service Manager is installed!";
                appContext.showErrorDialog(exceptionMsg);
                // Returning here still runs the outer finally, so the cursor is reset, but the
                // caller receives null rather than ERROR.
                return null;
            }

            FileOutputStream fos = null;
            PrintWriter pw = null;

            File mxm = null;
            try {
                // A random UUID name keeps separate launches from sharing a file. deleteOnExit
                // removes the file when this JVM exits, not when MSM finishes.
                mxm = new File(msmHome + "\\" + UUID.randomUUID() + ".mxm");

                mxm.deleteOnExit();

                fos = new FileOutputStream(mxm);
                pw = new PrintWriter(fos);
                pw.println(msmParam);
                pw.flush();

                // Waits until the file is non-empty before MSM is started on it.
                SystemUtil.waitTillNotEmpty(mxm.getAbsolutePath());

            }
            catch (IOException e) {
                exceptionMsg = "Can't save MXM file.\nTry it latter.\nSaving " + mxm + " failed.";
                throw e;
            }
            finally {
                // The stream is closed first, then the writer; an error while closing the stream
                // is ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {
                    }
                }
                if (pw != null)
                    pw.close();
            }

            List<String> command = new ArrayList<String>();
            command.add(msmHome + "\\MSM.exe");
            // Only the bare file name is passed. The working directory is set to the file's folder
            // below, so the name resolves there.
            command.add(mxm.getName());

            ProcessBuilder pb = new ProcessBuilder(command);
            pb.directory(mxm.getParentFile());

            try {
                pb.start();
            }
            catch (IOException e) {
                exceptionMsg = "Starting\n" + msmHome + "\\MSM.exe" + "\nfailed.";
                throw e;
            }
        }
        catch (IOException e) {
            Logger.getLogger().warn(e);
            appContext.showErrorDialog(exceptionMsg);
        }
        catch (Exception e) {
            Logger.getLogger().warn(e);
            appContext.showErrorDialog("Can't generate MXM file.");
            Logger.getLogger().error(e);
        }
        finally {
            view.setCursor(Cursor.getDefaultCursor());
        }
        return ERROR;
    }

    // The access level is the part of the NE user name before the first underscore.
    private String getMsmAccess(MOID moid) throws Exception {

        // If the user name has no underscore, indexOf returns -1 and substring throws. The outer
        // catch then reports this as the generic MXM error.
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        String user = (String) MgtUtil.getInstance().getAttribute(neMoid, "UserName");
        return user.substring(0, user.indexOf("_"));
    }

    public static class LaunchParam extends AxxParam {
        public AxxString moid = AxxString.create(null, null, "Managed Object ID");
    }
}
