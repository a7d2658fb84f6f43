/*
 * Starts the desktop client as a service. Startup first checks the Java version and, on Windows,
 * registers a registry session if it is missing, then loops over login attempts until done is set.
 * Each attempt logs in through a JAAS LoginContext, acquires a license, optionally compares client
 * and server release versions, and then starts the desktop. Failures go to handleStartupException,
 * which uses the exception type and the startup object's logon action to either let the loop retry
 * or end the process, killing the launcher whose id arrives as the PID command-line property. A
 * NullPointerException before the desktop has started instead calls reLaunch, which spawns a new
 * client process with the same login properties and exits this JVM.
 */
package no.dravivio.client.startup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.ClientUtil;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.SplashScreen;
import no.dravivio.client.util.LauncherUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.build.Release;
import no.dravivio.common.lm.LicenseUtil;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.common.util.SystemUtil;
import no.dravivio.coreim.sysmgt.TMNSystem;
import no.dravivio.coreim.sysmgt.TMNSystemMBean;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.security.AxxLoginException;
import no.dravivio.mgt.security.AxxLoginFatalException;
import no.dravivio.mgt.security.AxxLoginMismatchException;

import org.apache.commons.lang.StringUtils;

public class DesktopService extends DefaultBaseService
{
	private static Logger log = Logger.getLogger();

	/**
	 * A new one is created for each login attempt in startup. logout catches any failure,
	 * including the case where no attempt has created it yet.
	 */
	protected LoginContext loginContext = null;
	private boolean isStartingUp = false;
	/**
	 * Ends the login loop in startup. It is set once the desktop is running, and also on the exit
	 * paths in handleStartupException.
	 */
	private boolean done = false;
	private boolean isDesktopStarted = false;
	/**
	 * Set after a successful login. reLaunch turns it into a -checkver false argument, and startup
	 * skips checkVersions when the checkver property is "false".
	 */
	private boolean isVersionChecked = false;
	
	/**
	 * killLauncher appends the launcher's process id to one of these: the second on Solaris or
	 * Linux, the first elsewhere.
	 */
	public static final String PROCESS_KILL_CMD_1 = "taskkill.exe /F /PID ";
	public static final String PROCESS_KILL_CMD_2 = "kill -7 ";

	public boolean isStartingUp()
	{
		return isStartingUp;
	}

	/**
	 * Context and view from the command line take precedence. Only if ClientUtil.setContextAndView
	 * returns false is the target selected, or the default root when there is no target. Scope and
	 * alarm are then applied whenever a target or alarm was given, even when context and view
	 * handled the selection.
	 */
	public void setScope()
	{
		ServiceProperties props = (ServiceProperties) getProperties();
		ServiceProfile profile = props.getServiceProfile();
		Properties cmdLine = profile.getApplicationProfile().getCommandLineProperties();
		String target = cmdLine.getProperty("target");
		String alarm = cmdLine.getProperty("al");
		String context = cmdLine.getProperty("context");
		String view = cmdLine.getProperty("view");
		boolean selectionDone = false;
		if (ClientUtil.setContextAndView(context, view))
			selectionDone = true;
		if (!selectionDone)
		{
			if (target != null)
				ClientUtil.selectTarget(target, null);
			else
				ClientUtil.selectDefaultRoot();
		}
		if (target != null || alarm != null)
			ClientUtil.setScopeAndAlarm(target, alarm);
	}


	public void startup()
	{
		try
		{
			isStartingUp = true;
			String verChkProp = getProperties().getProperty("checkver");
			ServiceProperties props = (ServiceProperties) getProperties();
			ServiceProfile profile = props.getServiceProfile();
			String profileName = profile.getName();
    		done = false;
			// The startup id comes from the desktop property, then from DesktopService.desktop
			// (copied back into desktop), and finally from a fixed default.
			String startupId = props.getProperty("desktop");
			if (startupId == null)
			{
				startupId = props.getProperty("DesktopService.desktop");
				props.setProperty("desktop", startupId);
			}
			if (startupId == null)
				startupId = "AXXTMN"; // default
			Client.startupId = startupId;

			ClientUtil.preInit();

			// JRECheck can exit the JVM if the user cancels the Java version warning, so it runs
			// before any login work.
			JRECheck();
			if (OSUtil.isWindows())
				puttyRegisterSession();
			new DefaultUserContext("system", MessageService.getInstance());
			AXXClientStartup startup = new AXXClientStartup(props);
    		showSplash(null, 60);
			// Each pass is one login attempt. The loop repeats until done is set, so a failed
			// attempt that does not end the process simply starts a new pass.
			while (!done)
			{
				isDesktopStarted = false;
				boolean continueLogon = true;
				try
				{
					// A fresh LoginContext is built on each pass from the service profile name and
					// the startup object.
					loginContext = new LoginContext(profileName, startup);
					LaunchUtil.executeCode(5, this);
					loginContext.login();
					String pid = ApplicationRunner.getCommandLineProperties().getProperty("PID");
					// A PID on the command line selects logon action 1, under which a refused
					// retry kills that process and starts a new launcher in
					// handleStartupException.
					if (pid != null)
						startup.setLogonAction(1);
					// With checkver set to false, code 7 runs here and checkVersions is skipped
					// later. Code 2 runs in every case.
					if ("false".equals(verChkProp))
					{
						LaunchUtil.executeCode(7, this); // The version check don't happen.
					}
					LaunchUtil.executeCode(2, this);
				}
				catch (Exception le)
				{
					continueLogon = handleStartupException(le, startup);
				}

				if (continueLogon)
				{
					try
					{
						// Recorded before the desktop starts, so a relaunch after a later
						// NullPointerException skips the version check.
						isVersionChecked = true;
						startup.logonSuccess();
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								startup.getStatus().setStatusProgress(-2);
							}
						});
						Subject sub = loginContext.getSubject();
						boolean gotLicense = false;
						gotLicense = gotLicense(profileName, sub);
						// Without a license the attempt is reported as failed and the session is
						// logged out on a separate thread. done stays false, so the loop makes
						// another pass.
						if (gotLicense)
						{
							if (!"false".equals(verChkProp))
							{
								checkVersions(startup);
							}
							// The base service starts only after the license and version checks,
							// and the desktop then runs under the logged-in subject. done is set
							// before cleanup, so an exception from the remaining steps no longer
							// causes another login pass.
							super.startup();
							startup.runDesktop(sub);
							Desktop.getInstance().resolveDynamicGuiComponents();
							done = true;
							startup.cleanUp();
							LaunchUtil.executeCode(3, startup);
							isDesktopStarted = true;
						}
						else
						{
							startup.logonFailed("No license available", null);
							startup.getStatus().setStatusProgress(0);
							new Thread("End Session")
							{
								public void run()
								{
									logout(null);
								}
							}.start();
						}
					}
					catch (Exception le)
					{
						// A NullPointerException before the desktop is marked started leads to a
						// relaunch in a new process. A relaunch failure, and any other exception,
						// goes to handleStartupException.
						if (le instanceof NullPointerException && !this.isDesktopStarted)
						{
							try
							{
								reLaunch();
							}
							catch (Exception e)
							{
								handleStartupException(e, startup);
							}
						}
						else
						{
							handleStartupException(le, startup);
						}
					}
				}
			} // while ( ! done )
		}
		catch (Exception le)
		{
			// Failures outside the login loop are handled the same way but with no startup object,
			// so handleStartupException only logs them unless they end the process.
			if (le instanceof NullPointerException && !this.isDesktopStarted)
			{
				try
				{
					reLaunch();
				}
				catch (Exception e)
				{
					handleStartupException(e, null);
				}
			}
			else
			{
				handleStartupException(le, null);
			}
		}
		isStartingUp = false;
	}

	private static void puttyRegisterSession()
	{
		try
		{
			// Queries the current user's registry for the mlcraft session key. The output is read
			// fully before waitFor so the child process cannot block on a full output pipe.
			Process p = Runtime.getRuntime().exec("reg query HKCU\\Software\\SimonTatham\\PuTTY\\Sessions\\mlcraft /v Present");

			BufferedReader bri = new BufferedReader(new InputStreamReader(p.getInputStream()));
			StringBuilder sri = new StringBuilder();
			String line;
			while ((line = bri.readLine()) != null)
			{
				sri.append(line);
			}
			bri.close();
			p.waitFor();
			// When the query output has no REG_DWORD entry, the session counts as missing and the
			// bundled mlcraft.reg is imported silently with regedit /s.
			int d = sri.indexOf("REG_DWORD");
			if (d == -1)  //Did not find "REG_DWORD"
			{
				log.info("No mlcraft session was found for PuTTY. Creating one in registry.");

				String regFilePath = Client.resRoot + "config/mlcraft.reg";
				File regFile = new File(regFilePath);
				if (ResourceRepository.getInstance().exists(regFile))
				{
					String[] cmd = {"cmd.exe", "/c", "start", System.getenv("SystemRoot") + "\\regedit", "/s", regFile.getCanonicalPath()};
					Runtime.getRuntime().exec(cmd);
				}
				else
				{
					log.error("Can't find the file " + regFile.getCanonicalPath());
				}
			}

		}
		catch (Exception err)
		{
			// Any failure here is only logged, and startup goes on without the session.
			log.error("Registry setting for PuTTY mlcraft session failed", err);
		}
	}

    /**
     * Warns when the running Java version is below the supported version or above the supported
     * high version. Cancelling the dialog exits with status 0, while any other answer, or a
     * version that cannot be parsed, lets startup continue.
     */
    private static void JRECheck() {
        String used_version = "";
        String recommended_version = "";
        String recommended_high_version = "";

        //Get Java Version
        try {
            used_version = System.getProperty("java.version");
        } catch (SecurityException se) {
            return;
        }

        //Get recommended version
        recommended_version = Release.getSupportedJavaVersion();

        if (used_version == null || recommended_version == null) {
            return;
        }

        recommended_high_version = Release.getSupportedHighJavaVersion();

        if (used_version == null || recommended_version == null) {
            return;
        }

        //Compare
        try {
            if ((compareJavaVersions(used_version, recommended_version) < 0)
             || (compareJavaVersions(used_version, recommended_high_version) > 0)) {

                //The used version is outside the recommended range, ask the user
                int answer = JOptionPane.showOptionDialog(null,
                        "You are running ML Craft" + " on Java version " + used_version
                                + ". Recommended Java version for ML Craft" + " is "
                                + recommended_version + " through "
                                + recommended_high_version + ".\n"
                                + "ML Craft might "
                                + "not work correctly. Do you wish to continue? ",
                        "ML Craft - Old Java version",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, null, null);

                if (answer == JOptionPane.CANCEL_OPTION) {
                    System.exit(0);
                }
            }

        } catch (PatternSyntaxException e) {
            return;
        } catch (NumberFormatException n) {
            return;
        }
    }

    /**
     * Puts each version block right-aligned in a fixed-width field so compareVersions can split on
     * whitespace. For example, 1.8.0_151-b12 drops -b12, splits into 1, 8, 0 and update 151, and
     * becomes "  1  8  0 151".
     */
    private static String getCmpVersion(final String version)
            throws PatternSyntaxException {
        //NOTE: For comparing, each java number block is right-aligned in a 3 character field
        // and the update number in a 4 character field, separated by whitespace padding
        String[] split_noid = version.split("-");
        String[] split_update = split_noid[0].split("_");
        String[] split =
                split_update[0].split("\\.");

        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            sb.append(String.format("%3s", s));
        }
        if (split_update.length == 2) {
            sb.append(String.format("%4s", split_update[1]));
        }
        return sb.toString();
    }

    /**
     * Compares the whitespace-separated numbers pair by pair and stops at the first difference.
     * Only as many blocks as the shorter version has are compared, so "  1  8  0 151" against "  1
     * 8  0" gives 0. A non-numeric block makes parseInt throw NumberFormatException, which
     * JRECheck catches.
     */
    private static int compareVersions(final String first, final String second)
            throws NumberFormatException {
        int ret_val;
        ret_val = 0;

        String[] a = first.trim().split("\\s+");
        String[] b = second.trim().split("\\s+");

        int loops = (a.length < b.length) ? a.length : b.length;

        for (int i = 0; i < loops; ++i) {
            int i_a = Integer.parseInt(a[i]);
            int i_b = Integer.parseInt(b[i]);

            if (i_a != i_b) {
                if (i_a > i_b) {
                    ret_val = 1;
                } else {
                    ret_val = -1;
                }

                break;
            }
        }

        return ret_val;
    }

    private static int compareJavaVersions(final String a, final String b) {
        return compareVersions(getCmpVersion(a), getCmpVersion(b));
    }

	/**
	 * Looks for the image in the images folder under the resource root, defaulting to splash.jpg,
	 * and returns null when that resource does not exist.
	 */
	private SplashScreen showSplash(String splashImage, int waitTime)
	{
        if(null == splashImage)
            splashImage = "splash.jpg";
		String splash = Client.resRoot + "images/" + splashImage;
        File f = new File(splash);
		if( ResourceRepository.getInstance().exists(f) )
		{
            URL url = ResourceRepository.getInstance().getURL(f);
			return new SplashScreen(new ImageIcon(url), null, waitTime);
		}
		return null;
	}

	/**
	 * Returns whether the login loop may try again. A quiet AxxLoginException, other than the
	 * mismatch subclass, shows its message and exits. Otherwise, with no startup object the
	 * exception is only logged; with one, the logon action decides: actions 0 and 1 ask
	 * logonFailed whether to continue, and action 2 disconnects and exits. An
	 * AxxLoginFatalException that reaches the end disconnects and exits.
	 */
	private boolean handleStartupException(Exception le, AXXClientStartup startup)
	{
		boolean continueLogon = false;

		// login failure, close quietly
		if (le instanceof AxxLoginException && !(le instanceof AxxLoginMismatchException))
		{
			AxxLoginException axle = (AxxLoginException) le;
			if (axle.isQuietLogin()) // quiet login popup message system exit
			{
				String msg = axle.getMessage();
				System.err.println("Login failed:" + msg);
				axle.printStackTrace();
				if (loginContext != null)
					logout(le);
				JOptionPane.showMessageDialog(null, msg, "login failed", JOptionPane.ERROR_MESSAGE);
				killLauncher();
				System.exit(0);
				done = true;
			}
		}
		if (!done && startup == null)
		{
			log.error("Startup failed", le);
		}
		else if (!done)
		{
			String msg;
			switch (startup.getLogonAction())
			{
				// If continuing is refused, action 0 kills the launcher and shuts this service
				// down before exiting.
				case 0:
				{
					msg = le.getMessage();
					continueLogon = startup.logonFailed(msg, le);
					log.warn("Login failed", le);
					if (!continueLogon)
					{
						killLauncher();
						System.err.println("Login failed:");
						le.printStackTrace();
						shutdown();
						System.exit(0);
					}
					break;
				}
				// Action 1 exits only when there is a launcher process to kill, and first starts a
				// new launcher for the desktop's application context.
				case 1:
				{
					msg = le.getMessage();
					continueLogon = startup.logonFailed(msg, le);
					if (!continueLogon && killLauncher())
					{
						LauncherUtil.startLauncher(ApplicationManager.getInstance().getApplicationContext(getProperties().getProperty("desktop")));
						System.exit(0);
					}
					break;
				}
				case 2: // no logon retry, disconnect and exit
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							startup.getStatus().setStatusProgress(-2);
							startup.getStatus().setStatusText("Disconnecting");
						}
					});
					if (loginContext != null)
						logout(le);
					killLauncher();
					System.exit(0);
					done = true;
					break;
				}
			}
		}
		if ((le instanceof AxxLoginFatalException))
		{
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    startup.getStatus().setStatusProgress(-2);
                    startup.getStatus().setStatusText("Disconnecting");
                }
            });
			if (loginContext != null)
				logout(le);
			killLauncher();
			System.exit(0);
		}
		return continueLogon;
	}

	/**
	 * Returns false when no PID property was given or the kill command threw IOException, and true
	 * once the command has run.
	 */
	private boolean killLauncher()
	{
		try
		{
			String pid = ApplicationRunner.getCommandLineProperties().getProperty("PID");
			if (pid == null)
				return false;
			String killCmd = (OSUtil.isSolaris() || OSUtil.isLinux()) ? PROCESS_KILL_CMD_2 : PROCESS_KILL_CMD_1;
			log.debug("The desktop will kill the process with id " + pid);
			String result = SystemUtil.exec(killCmd + pid);
			log.debug("The process killed result is:" + result);
			return true;
		}
		catch (IOException e)
		{
			log.error("The desktop killing launcher's process failed.", e);
			return false;
		}
	}

	/**
	 * The license key joins the profile name and release with an underscore, so profile P and
	 * release R give P_R.
	 */
	protected boolean gotLicense(String profileName, Subject sub)
	{
		return LicenseUtil.acquireLicense(profileName + "_" + Release.getRelease(), sub);
	}

	/**
	 * Runs launch code 6 before the JAAS logout and code 4 after it. Any failure, including a
	 * missing login context, is only logged at debug level.
	 */
	protected void logout(Exception e)
	{
		try
		{
			LaunchUtil.executeCode(6, e);
			loginContext.logout();
			LaunchUtil.executeCode(4, e);
		}
		catch (Exception le)
		{
			log.debug("Failed logging out", le);
		}
	}

	/**
	 * The desktop is set to dispose on close, disposed, and the global cleanup run only when a
	 * desktop instance exists. Logout runs in every case.
	 */
	public void shutdown()
	{
		super.shutdown();
		Desktop desktop = Desktop.getInstance();
		if (desktop != null)
		{
			desktop.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			desktop.dispose();
			Client.cleanUp.cleanUp();
		}
		logout(null);
	}

	/**
	 * Queries the management server for the first TMNSystem MBean and compares its release.ics
	 * string with the client's. A mismatch only shows a warning, suggesting a client upgrade when
	 * the server string is greater by String.compareTo and a server upgrade otherwise. Login then
	 * continues, and any lookup failure is only logged.
	 */
	protected void checkVersions(AXXClientStartup startup)
	{
		try
		{
			startup.getStatus().setStatusText("$LogonDialog.STATUS_CHECK_SOFTWARE");
			ServiceLocator sl = ServiceLocator.getInstance();
			ManagementServer server = (ManagementServer) sl.lookup("ManagementServer", true);
			MOIDList list = server.queryMBeans(new MOID(TMNSystem.class.getName(), null, null));
			if (!list.isEmpty())
			{
				MOID sysMoid = list.get(0);
				TMNSystemMBean system = (TMNSystemMBean) MBeanProxy.createInstance(sysMoid, server);
				String s_rel = system.getRelease();
				String s_ics = system.getIcs();
				String rel = Release.getRelease();
				String ics = Release.getIcs();
				String s_ver = s_rel + "." + s_ics;
				String ver = rel + "." + ics;
				if (!ver.equals(s_ver))
				{
					String msg = "Mismatch between server software version (" + s_ver + ") " +
							"and client software version (" + ver + ").";

					if (s_ver.compareTo(ver) > 0)
						msg += "\nConsider upgrading client software. ";
					else
						msg += "\nConsider upgrading server software. ";
					msg += " Press Ok to continue login.";
					startup.displayWarning("Software Versions", msg);
				}
			}
		}
		catch (Exception e)
		{
			log.error("Failed obtaining server software version", e);
		}
	}

	public LoginContext getLoginContext() {
		return loginContext;
	}

	/**
	 * Starts a new client process with the current ip, user, password, launcher and PID
	 * properties, the checkver flag and any extra properties named in args, from the executable's
	 * own directory. It then exits this JVM with -1. A start failure is rethrown as an
	 * AxxLoginException, with the quoted parts of its message split onto separate lines.
	 */
	public void reLaunch() throws AxxLoginException {
		String applicationPath = findApplication();
		StringBuilder cmd = new StringBuilder();
		cmd.append(applicationPath);

		List<String> command = new ArrayList<String>();
		command.add(cmd.toString());

		command.add("-ip " + getProperties().getProperty("ip"));
		command.add("-user " + getProperties().getProperty("user"));
		command.add("-password " + getProperties().getProperty("password"));
		command.add("-launcher " + getProperties().getProperty("launcher"));
		command.add("-PID " + getProperties().getProperty("PID"));
		if (isVersionChecked) {
			command.add("-checkver false");
		} else {
			command.add("-checkver true");
		}

		String args = getProperties().getProperty("args");
		if (args != null) {
			String[] arg = args.split(",");
			resolveArgs(command, arg);
		}

		ProcessBuilder pb = new ProcessBuilder(command);
		// mask the password before logging the command line
		List<String> loggedCommand = new ArrayList<String>(command);
		// Index 3 holds the password argument, after the path, ip and user entries, so the logged
		// copy masks it while the process still receives the real value.
		loggedCommand.set(3, "-password ***");
		Logger.getLogger().error( StringUtils.join(loggedCommand.toArray()));
		pb.directory(new File(applicationPath).getParentFile());

		try {
			pb.start();

		} catch (IOException e) {
			e.printStackTrace();
			Logger.getLogger().error("Lanuch Craft failed", e );
			String[] msgs = e.getMessage().split("\" \"");
			String msg = StringUtils.join(msgs, "\"\n\"");
			msg = msg.replaceFirst(" error=", "\n error=");
			throw new AxxLoginException(true, "Launching MINI-LINK Craft failed.\n\t- "+msg, 0);
		}
		System.exit(-1); // end launched jvm
	}

	/**
	 * The client executable is expected in the working directory: mlcraft on Solaris and Linux,
	 * the .exe file elsewhere.
	 */
	private String findApplication()
	{
		String currentDir = System.getProperty("user.dir");
		File startfile = null;
		if(OSUtil.isSolaris() || OSUtil.isLinux())
		{
			startfile = new File(currentDir + "/mlcraft");
		} else
		{
			startfile = new File(currentDir + "\\MINI-LINK Craft.exe");
		}

		return startfile.toString();
	}

	/**
	 * Each name in args is a property key, and its value becomes an argument named after that key.
	 * A value wrapped in percent signs is replaced by the Env entry for the inner name, so key foo
	 * with value %X% adds "-foo " followed by Env's value for X.
	 */
	private void resolveArgs(List<String> command, String... args) {

		for (String arg : args) {
			String argument = getProperties().getProperty(arg);
			if(argument.startsWith("%") && argument.endsWith("%"))
			{
				StringBuilder sb = new StringBuilder(argument);
				sb.deleteCharAt(sb.length()-1);
				sb.deleteCharAt(0);
				argument = Env.getInstance().getString(sb.toString());
			}
			StringBuilder sb = new StringBuilder();
			sb.append("-");
			sb.append(arg);
			sb.append(" ");
			sb.append(argument);
			command.add(sb.toString());
		}
	}

}
