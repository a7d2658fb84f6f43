/*
 * Starts the external application as a separate process for a node, then ends this JVM. The
 * executable, its directory and the launcher come from service properties; on Solaris and Linux
 * getProperty0 switches their keys to the "2" variants. findInstallDir resolves the base
 * directory, from the working directory or from two Windows registry queries. Failures are thrown
 * as AxxLaunchException, which LaunchService turns into dialogs or retries.
 */
package no.dravivio.client.startup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.util.SystemUtil;
import no.dravivio.mgt.security.AxxLaunchException;
import no.dravivio.mgt.security.DefaultDynamicAEScryptoFactory;

import org.apache.commons.lang.StringUtils;

/**
 * This class is responsible for starting a new process for Craft and launching
 * the java application. Some extra parameters are passed over to Craft as the
 * authentication.
 * 
 * Parameters are: -ip xxxxxx -user xxxxxx -password xxxxxxx
 * -launcher xxxxxx -PID xxxx...
 * 
 */
public class MLCraftLaunchService extends DefaultBaseService implements AppLauncher {

    /**
     * Returns the executable's property value, or "" when unset. It is used in error text and in
     * the Windows check for the executable in the working directory.
     */
    private String getApplicationName() {
        return getProperties().getProperty(getProperty0("craft"), "");
    }

    /**
     * Only "craft", "launcher" and "dir" are remapped, and only on Solaris or Linux. Every other
     * key, and every key on other systems, comes back unchanged.
     */
    private String getProperty0(String property) {
        String res = property;

        if (OSUtil.isSolaris() || OSUtil.isLinux()) {

            if (property == "craft")
                res = "craft2";
            else if (property == "launcher")
                res = "launcher2";
            else if (property == "dir")
                res = "dir2";
        }

        return res;

    }

    public void launch(Finger.Node node) throws AxxLaunchException {

        StringBuilder cmd;

        // The install directory is resolved first, so a lookup failure throws before any command
        // is built.
        String installDir = findInstallDir();

        String separator = (OSUtil.isWindows()) ? "\\" : "/";

        cmd = new StringBuilder();
        Properties props = getProperties();

        cmd.append(installDir);
        // When the dir property is unset, the default is separator + "bin". For example, install
        // dir C:\App gives the executable path C:\App\bin\ followed by the craft value.
        cmd.append(props.getProperty(getProperty0("dir"), separator + "bin"));
        cmd.append(separator);
        cmd.append(props.getProperty(getProperty0("craft"), ""));

        String encrypt = props.getProperty("encrypt");

        List<String> command = new ArrayList<String>();
        command.add(cmd.toString());
        // Each flag and its value are joined into one list element, so the child receives "-ip "
        // plus the address as a single argument.
        command.add("-ip " + node.getIp());
        command.add("-user " + node.getUser());
        // "-password" is a separate element here. The next element is either the plain password or
        // the hex text of the encrypted bytes.
        command.add("-password");

        // Only the exact value "true" enables encryption. getBytes() uses the platform default
        // charset, and "-encrypt" follows the encrypted value.
        if(encrypt != null && encrypt.equals("true")){
            byte[] encryptedBytes = DefaultDynamicAEScryptoFactory.Encrypter.encryt(node.getPassword().getBytes());
            command.add(DefaultDynamicAEScryptoFactory.bytesToHexString(encryptedBytes));
            command.add("-encrypt");
        }
        else {
            command.add(node.getPassword());
        }

        // Pass the launcher path, with whitespace replaced by '*'.
        try {
            cmd = new StringBuilder();
            // The canonical path of the working directory is joined with the launcher property.
            // Whitespace then becomes '*', so "C:\My Apps" + "\l.exe" is passed as
            // C:\My*Apps\l.exe.
            cmd.append(new File(".").getCanonicalPath());
            cmd.append(separator);
            cmd.append(props.getProperty(getProperty0("launcher")));

            command.add("-launcher " + cmd.toString().replaceAll("\\s", "*"));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.getLogger().error("Positioning Application failed.", e);
            throw new AxxLaunchException("Positioning the application failed.\n"
                    + "You may have problem when trying reconnecting to other node.");
        }

        command.add("-PID " + SystemUtil.getPID());

        // "args" holds comma-separated property names, and each name becomes one extra "-name
        // value" element.
        String args = props.getProperty("args");

        if (args != null) {
            String[] arg = args.split(",");

            resolveArgs(command, arg);
        }

        ProcessBuilder pb = new ProcessBuilder(command);
        // The working directory uses the same install dir + dir property (default separator +
        // "bin") as the executable path.
        pb.directory(new File(installDir
                + props.getProperty(getProperty0("dir"), separator + "bin")));

        try {
            // On success the JVM exits after two seconds, so launch does not return. Only an
            // interrupt during the sleep skips the exit and lets launch return normally.
            pb.start();

            // Wait a while before exiting the application.
            Thread.sleep(2000);

            System.exit(0);

        } catch (IOException e) {
            e.printStackTrace();
            Logger.getLogger().error("Launch Craft failed", e);

            // Splitting on `" "` and rejoining puts each quoted part on its own line, and the
            // first " error=" moves to a new line. For example, `run "a" "b" error=2` becomes `run
            // "a"`, then `"b"`, then ` error=2`.
            String[] msgs = e.getMessage().split("\" \"");
            String msg = StringUtils.join(msgs, "\"\n\"");
            msg = msg.replaceFirst(" error=", "\n error=");

            throw new AxxLaunchException("Launching " + getApplicationName() + " failed.\n"
                    + "	- " + msg);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Looks up each name as a property. A value wrapped in % at both ends is replaced by the Env
     * string for the inner name, so a value "%HOME%" becomes Env's "HOME" string.
     */
    private void resolveArgs(List<String> command, String... args) {
        for (String arg : args) {
            String argument = getProperties().getProperty(arg);

            if (argument.startsWith("%") && argument.endsWith("%")) {

                StringBuilder sb = new StringBuilder(argument);
                sb.deleteCharAt(sb.length() - 1);
                sb.deleteCharAt(0);

                argument = resolveArg(sb.toString());
            }

            StringBuilder sb = new StringBuilder();
            sb.append("-");
            sb.append(arg);
            sb.append(" ");
            sb.append(argument);

            command.add(sb.toString());
        }
    }

    private String resolveArg(String arg) {
        return Env.getInstance().getString(arg);
    }

    /**
     * Find the install directory for Craft.
     *
     *
     * @return String the application home directory.
     * @throws AxxLaunchException
     *         thrown if unable to find Craft home
     */
    private String findInstallDir() throws AxxLaunchException {

        String result = "";

        // On Solaris and Linux the result is the parent of user.dir, so /opt/app/launcher gives
        // /opt/app.
        String currentDir = System.getProperty("user.dir");

        if (OSUtil.isSolaris() || OSUtil.isLinux()) {
            File dirfile = new File(currentDir).getParentFile();

            result = dirfile.getAbsolutePath();
        } else {
            // On Windows, if the executable sits directly in the working directory, that
            // directory's parent is returned without touching the registry.
            File startfile = new File(currentDir + "\\" + getApplicationName());
            if (startfile.exists()) {
                result = new File(currentDir).getParent().toString();
                return result;
            } else {
                // Read from registry.
                String query = "reg query " +
                        "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\" +
                        "Uninstall\\%s\" /v %s";
                try {
                    // The first query reads CurrentlyInstalled under a fixed uninstall key. The
                    // text after "REG_SZ", trimmed, names the subkey for the second query, which
                    // reads InstallDir.
                    String value = SystemUtil.exec(String.format(query,
                            "MINI-LINK Craft", "CurrentlyInstalled"));

                    int p = value.indexOf("REG_SZ");

                    // Code 4 marks a failed first query and code 2 a failed second one. Both use
                    // the same message built from the expected start file location.
                    if (p < 0) {
                        StringBuilder sbr = new StringBuilder();
                        sbr.append("Unable to launch ");
                        sbr.append(startfile.getName());
                        sbr.append(" at ");
                        sbr.append("\n");
                        sbr.append(startfile.getParent());
                        sbr.append("\n");
                        throw new AxxLaunchException(sbr.toString(),
                                4);
                    }

                    // Everything after the type marker is taken. A line "CurrentlyInstalled REG_SZ
                    // X" yields "X".
                    result = value.substring(p + "REG_SZ".length()).trim();

                    value = SystemUtil.exec(String.format(query, result, "InstallDir"));

                    p = value.indexOf("REG_SZ");

                    if (p < 0) {
                        StringBuilder sbr = new StringBuilder();
                        sbr.append("Unable to launch ");
                        sbr.append(startfile.getName());
                        sbr.append(" at ");
                        sbr.append("\n");
                        sbr.append(startfile.getParent());
                        sbr.append("\n");
                        throw new AxxLaunchException(sbr.toString(),
                                2);
                    }

                    result = new String(value.substring(p + "REG_SZ".length()).trim());

                    // Requires a drive letter, a colon and a backslash, followed by no forbidden
                    // path characters. "C:\Program Files\X" passes, while "\\server\share" fails
                    // with code 1.
                    if (!result.matches("[a-zA-Z]:\\\\[^/:*?\"<>|]*")) {
                        Logger.getLogger().error(result +
                                " is not a valid path on Windows.");
                        throw new AxxLaunchException(result,
                                1);
                    }
                } catch (IOException e) {
                    // An IOException from running the query becomes a generic AxxLaunchException
                    // asking the user to retry.
                    e.printStackTrace();
                    Logger.getLogger().error("Query Registry failed.", e);

                    throw new AxxLaunchException("Querying Registry failed.\n"
                            + "Try running the application again latter.");
                }
            }
        }

        return result;
    }

}
