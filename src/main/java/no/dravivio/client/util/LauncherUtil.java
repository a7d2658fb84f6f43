/*
 * Starts an external launcher program taken from the "launcher" command-line property and passes
 * it this process's id. The public startLauncher returns true only when the property is set and
 * the process starts. On false the caller is left to use its embedded launcher.
 */
package no.dravivio.client.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.util.SystemUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Launches the external launcher; the embedded one is used if that fails.
 */

public class LauncherUtil {

    /**
     * Returns null when the property is absent.
     */
    public static String getLauncher() {
        String  launcher = (String) ApplicationRunner.getCommandLineProperties().get("launcher");
        if (launcher != null)  return launcher;
        return null;
    }

    public static boolean startLauncher(ApplicationContext appContext) {
        String launcher = getLauncher();
        if (launcher != null) {
            // Each '*' in the property becomes a space, so "C:/Program*Files/l.exe" turns into
            // "C:/Program Files/l.exe".
            launcher =  launcher.replaceAll("\\*", " ");
            // The private overload returns true on failure, so its result is inverted here.
            boolean useEmbeded = startLauncher(new File(launcher), appContext);
            if (!useEmbeded) {
                return true;
            }
        }
        return false;
    }

    private static boolean startLauncher(File launcher, ApplicationContext appContext) {
        boolean useEmbeded = false;
        try {
            List<String> command = new ArrayList<>();
            command.add(launcher.getCanonicalPath());
            // The flag and the pid form one argument, e.g. "-PID 1234".
            command.add("-PID " + SystemUtil.getPID());
            ProcessBuilder pb = new ProcessBuilder(command);
            // On Solaris and Linux the process runs in the current user directory; elsewhere it
            // runs in the launcher's own folder.
            String pathName = (OSUtil.isSolaris() || OSUtil.isLinux()) ? System.getProperty("user.dir"): launcher.getParentFile().getCanonicalPath();
            pb.directory(new File(pathName));
            pb.start();

        } catch (IOException e) {
            e.printStackTrace();
            Logger.getLogger().error("Launch External Craft Launcher failed", e);
            // Splits the message at '" "' and rejoins the parts with a newline, so each quoted
            // part starts a new line. " error=" is then moved onto a line of its own before the
            // warning dialog shows the text.
            String[] msgs = e.getMessage().split("\" \"");
            String msg = StringUtils.join(msgs,"\"\n\"");
            msg = "Launch External Craft Launcher failed!\n" + msg;
            msg = msg.replaceFirst(" error=", "\n error=");
            msg = msg + "\nInternal Launcher will be used instead.";
            if(appContext != null)
                appContext.showWarningDialog(msg, ApplicationContext.TYPE_OK);
            useEmbeded = true;

        }
       return useEmbeded;
    }

}
