/*
 * Starts an external craft application as a separate process for a node found elsewhere. launch
 * gets the install directory from findInstallDir, then builds the program path and a list of
 * "-name value" options from service properties and from the node's address and credentials. It
 * also adds the launcher path and the current process id, then starts the process in the install's
 * binary directory. Property keys go through GetProperty, so Solaris and Linux read the suffixed
 * variants.
 */
package no.dravivio.client.startup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.util.SystemUtil;
import no.dravivio.mgt.security.AxxLaunchException;

import org.apache.commons.lang.StringUtils;

public class SPCraftLaunchService extends DefaultBaseService implements AppLauncher
{
	/**
	 * get application name from service properties
	 * @return
	 * application executable name
	 */
	private String GetApplicationName(){
		return getProperties().getProperty(GetProperty("craft"), "");
	}
	
	/**
	 * applications properties string of different operation system
	 * @param property_name
	 * the property name on Windows
	 * @return
	 * the property name of Linux and Solaris
	 */
	private String GetProperty(String property_name){
		String res = property_name;
		// On Solaris and Linux the three known keys map to their "2" variants, e.g. "dir" becomes
		// "dir2"; any other key, and every key on other systems, comes back unchanged.
		if (OSUtil.isSolaris() || OSUtil.isLinux()) {
			if(property_name == "craft")
				res = "craft2";
			else if (property_name == "launcher")
				res = "launcher2";
			else if (property_name == "dir")
				res = "dir2";
		}
		return res;
	}
	
	@Override
	public void launch(Finger.Node node) throws AxxLaunchException {
		// A failure to locate the install aborts the launch here, before any command is built.
		String installDir = findInstallDir();
		String separator = OSUtil.isWindows() ? "\\" : "/";
		StringBuilder cmd = new StringBuilder();
		// The program path is install dir + dir property + separator + craft property; nothing is
		// put between installDir and the dir value, so that value must carry its own leading
		// separator if one is needed.
		cmd.append(installDir).append(getProperties().getProperty(GetProperty("dir"), ""))
		   .append(separator).append(getProperties().getProperty(GetProperty("craft"), ""));
		
		List<String> command = new ArrayList<String>();
		command.add(cmd.toString());
		command.add("-ip " + node.getIp());
		command.add("-user " + node.getUser());
		command.add("-password " + node.getPassword());
		try
		{
			cmd = new StringBuilder();
			cmd.append(new File(".").getCanonicalPath())
			   .append(separator)
			   .append(getProperties().getProperty(GetProperty("launcher")));
			// Whitespace in the launcher path becomes '*', so a path like "C:\My Dir\x" is sent as
			// "C:\My*Dir\x" and stays one token.
			command.add("-launcher " + cmd.toString().replaceAll("\\s", "*"));
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			Logger.getLogger().error("Positioning Application failed.", e1);
			throw new AxxLaunchException("Positioning the application failed.\nYou may have problem when trying reconnecting to other node.");
		}
		command.add("-PID " + SystemUtil.getPID());
		// The optional "args" property is a comma-separated list of further property keys, and
		// resolveArgs turns each into an option.
		String args = getProperties().getProperty("args");
		if (args != null) {
			String[] arg = args.split(",");
			resolveArgs(command, arg);
		}
		
		ProcessBuilder pb = new ProcessBuilder(command);
		// The working directory falls back to "\bin" under installDir when the dir property is
		// absent.
		pb.directory(new File(installDir + getProperties().getProperty(GetProperty("dir"), "\\bin")));
		
		try
		{
			pb.start();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Logger.getLogger().error("Launch "+GetApplicationName()+" failed", e);
			// The IOException text is reflowed for display: each "\" \"" boundary between quoted
			// tokens becomes a line break, and the first " error=" starts a new line.
			String[] msgs = e.getMessage().split("\" \"");
			String msg = StringUtils.join(msgs, "\"\n\"");
			msg = msg.replaceFirst(" error=", "\n error=");
			throw new AxxLaunchException("Launching "+GetApplicationName()+" failed.\n\t- "+ msg);
		}
		
	}
	
	/**
	 * For each key the property value is used as is unless it is wrapped in percent signs; "%abc%"
	 * is stripped to "abc" and looked up in Env. Key "k" with value "v" yields the option "-k v".
	 */
	private void resolveArgs(List<String> command, String... args) {
		for (String arg : args) {
			String argument = getProperties().getProperty(arg);
			if (argument.startsWith("%") && argument.endsWith("%")) {
				StringBuilder sb = new StringBuilder(argument);
				sb.deleteCharAt(sb.length() -1);
				sb.deleteCharAt(0);
				argument = resolveArg(sb.toString());
			}
			StringBuilder sb = new StringBuilder();
			sb.append("-").append(arg).append(" ").append(argument);
			command.add(sb.toString());
		}
		
	}

	private String resolveArg(String arg) {
		return Env.getInstance().getString(arg);
	}

	/**
	 * Starts from the parent of the working directory. On Solaris and Linux the result is that
	 * parent plus the spcraft_dir property. On other systems a bundled SPCRAFT folder beside the
	 * working directory wins; otherwise the install location is read from the Windows uninstall
	 * registry entry.
	 */
	private String findInstallDir() throws AxxLaunchException {
		String result = "";
		String currentDir = System.getProperty("user.dir");
		File dirfile = new File(currentDir).getParentFile();
		if (!(OSUtil.isSolaris() || OSUtil.isLinux())) {
			File startfile = new File(dirfile.getAbsolutePath() + "\\SPCRAFT\\bin\\" + GetApplicationName());
			if (startfile.exists())
			{
				result = dirfile.getAbsolutePath() + "\\SPCRAFT";
				return result;
			}
			String query = "reg query \"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\%s\" /v %s";
			try
			{
				String value = SystemUtil.exec(String.format(query, "MINI-LINK SP CRAFT 1.7", "InstallLocation"));
				// The value follows the REG_SZ type marker in reg query output, so
				// "InstallLocation REG_SZ C:\Apps\X" yields "C:\Apps\X". Output with no marker is
				// reported with code 4.
				int p = value.indexOf("REG_SZ");
				if (p < 0)
				{
					StringBuilder sbr = new StringBuilder();
					sbr.append("Unable to launch ").append(startfile.getName()).append(" at ").append("\n").append(
							startfile.getParent()).append("\n");
					throw new AxxLaunchException(sbr.toString(), 4);
				}
				result = value.substring(p + "REG_SZ".length()).trim();
				// Accepts only a drive letter, colon and backslash followed by characters legal in
				// Windows paths; anything else is logged and rejected with code 1.
				if (!result.matches("[a-zA-Z]:\\\\[^/:*?\"<>|]*"))
				{
					Logger.getLogger().error(result + " is not a valid path on Windows.");
					throw new AxxLaunchException(result, 1);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Logger.getLogger().error("Query Registry failed.", e);
				throw new AxxLaunchException("Querying Registry failed.\nTry running the application again latter.");
			}
		}
		else
		{
			result = dirfile.getAbsolutePath();
			result = result + getProperties().getProperty("spcraft_dir", ""); 
		}
		return result;
	}
}
