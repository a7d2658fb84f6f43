/*
 * Runs login and launch as one startup sequence. startup() sets up the client, builds a
 * LauncherStartup and loops: each pass tries a login through a new LoginContext. On success it
 * runs the base service startup and then LauncherStartup.runCraft. handleStartupException turns
 * each failure into a dialog, status update, exit or retry. The loop ends when the shared done
 * flag is set, either after runCraft returns or inside handleStartupException.
 */
package no.dravivio.client.startup;

import java.awt.Cursor;
import java.io.File;
import java.net.URL;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.ClientUtil;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.SplashScreen;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.security.AxxLaunchException;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * The Launchservice is the class responsible of merging '-client' and '-touch'
 * operations. It will launch the Craft
 * application according to the information provided by the Finger implementation
 * of the property file.
 * 
 */
public class LaunchService extends DefaultBaseService {
	private static Logger log = Logger.getLogger();

	/**
	 * The LoginContext
	 */
	protected LoginContext loginContext = null;

	/**
	 * Busy waiting loop
	 */
	private boolean done = false;

	/** {@inheritDoc} */
	public void startup() {
		// The cast requires the service's properties to be ServiceProperties. The profile name is
		// used both as Client.startupId and as the LoginContext configuration name.
		final ServiceProperties props = (ServiceProperties) getProperties();

		ServiceProfile profile = props.getServiceProfile();

		String profileName = profile.getName();

		// The flag is reset here so that a repeated startup() call enters the loop again.
		done = false;

		Client.startupId = profile.getName();

		ClientUtil.preInit(); // initialize the top level windows

		new DefaultUserContext("system", MessageService.getInstance());

		// The same startup object is stored in Env under "STARTUP" and passed to every
		// LoginContext, so its logon dialog and status carry over between attempts.
		LauncherStartup aXXPLAINer = new LauncherStartup(props);
		Env.getInstance().setObject("STARTUP", aXXPLAINer);

		// The returned splash screen is not kept. If the image is missing, nothing is shown.
		showSplash(null, 60);

		while (!done) {

			boolean continueLogon = true;

			try {
				// A new LoginContext is built on every pass. The field keeps the latest one for
				// logout().
				loginContext = new LoginContext(profileName, aXXPLAINer);

				LaunchUtil.executeCode(5, this);
				loginContext.login();
			} catch (Exception le) {

				// continueLogon starts as true, so a clean login goes straight to the success
				// branch. Otherwise the handler's answer decides whether that branch runs on this
				// pass.
				continueLogon = handleStartupException(le, aXXPLAINer);

			}

			if (continueLogon) {

				try {
					aXXPLAINer.logonSuccess();

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							aXXPLAINer.getStatus().setStatusProgress(-2);
						}
					});

					super.startup();

					// This blocks, because runCraft waits on the LauncherStartup's monitor. done
					// becomes true only after that wait ends.
					aXXPLAINer.runCraft(props);

					done = true;

					aXXPLAINer.cleanUp();

				} catch (Exception le) {

					// A failure after login exits the process when the handler returns false. When
					// it returns true, done is still false, so the loop retries.
					continueLogon = handleStartupException(le, aXXPLAINer);

					if (!continueLogon) {
						System.exit(0);
					}

				}
			}
		}

	}

	/**
	 * A null image name falls back to "splash.jpg", looked up under Client.resRoot + "images/".
	 * Returns null when the resource does not exist, and waitTime goes to SplashScreen unchanged.
	 */
	private SplashScreen showSplash(String splashImage, int waitTime) {

		if (null == splashImage) {
			splashImage = "splash.jpg";
		}

		// load and display the splash screen
		String splash = Client.resRoot + "images/" + splashImage;
		File f = new File(splash);

		if (ResourceRepository.getInstance().exists(f)) {
			URL url = ResourceRepository.getInstance().getURL(f);

			return new SplashScreen(new ImageIcon(url), null, waitTime);
		}

		return null;
	}

	/**
	 * AxxLoginException: a quiet login shows a dialog and exits. Logon action 1 returns
	 * logonFailed's answer, action 2 logs out and exits, and any other action returns false. Only
	 * the exact AxxLaunchException class is handled next, so subclasses fall to the last branch.
	 * Any other exception sets done and returns false, which ends the loop.
	 */
	private boolean handleStartupException(Exception le,
			final AXXClientStartup aXXPLAINer) {

		boolean continueLogon = false;

		if (le instanceof AxxLoginException) {

			if (((AxxLoginException) le).isQuietLogin()) {
				JOptionPane.showMessageDialog(null, le.getMessage(),
						"login failed", JOptionPane.ERROR_MESSAGE);
				le.printStackTrace();
				System.exit(0);
			}

			switch (aXXPLAINer.getLogonAction()) {

			case 1:
				String msg = le.getMessage();
				continueLogon = aXXPLAINer.logonFailed(msg, le);
				break;

			case 2:

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						aXXPLAINer.getStatus().setStatusProgress(-2);
						aXXPLAINer.getStatus().setStatusText("Disconnecting");
					}
				});

				if (loginContext != null) {
					logout(le);
				}

				System.exit(0);
				done = true;
				break;

			default:
				break;

			}
		}
		else if (le.getClass().equals(AxxLaunchException.class)) {
			AxxLaunchException e = (AxxLaunchException) le;

			// A launch exception with signal true and a message gets a modal error dialog and
			// returns true.
			if (e.getSignal()
					&& e.getMessage() != null) // message should not be null
			{
				// "Launching Craft failed" dialog
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						aXXPLAINer.getLogonDialog().setCursor(
								Cursor.DEFAULT_CURSOR);
						aXXPLAINer.getStatus().setStatusProgress(0);
						aXXPLAINer.getStatus().setStatusText(
								"$LogonDialog.STATUS_TEXT_LOGON_FAILED");
					}
				});

				// The status updates are queued on the Swing event thread, while this dialog
				// blocks the calling thread until it is closed.
				JOptionPane
						.showMessageDialog(aXXPLAINer.getLogonDialog()
								.getUI(), le.getMessage(), "Logon Error",
								JOptionPane.ERROR_MESSAGE);

				continueLogon = true;
			}
			else {
				// Without a message, the signal itself becomes the result. A false signal only
				// resets the cursor and progress, with no failure text.
				continueLogon = e.getSignal();

				if (continueLogon == false) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							aXXPLAINer.getLogonDialog().setCursor(
									Cursor.DEFAULT_CURSOR);
							aXXPLAINer.getStatus().setStatusProgress(0);
						}
					});
				}
				else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							aXXPLAINer.getLogonDialog().setCursor(
									Cursor.DEFAULT_CURSOR);
							aXXPLAINer.getStatus().setStatusProgress(0);
							aXXPLAINer
									.getStatus()
									.setStatusText(
											"$LogonDialog.STATUS_TEXT_LOGON_FAILED");
						}
					});
				}
			}
		}
		else {
			le.printStackTrace();
			done = true;
		}

		return continueLogon;
	}

	/**
	 * The exception argument is not used. A LoginException from logout is only logged at debug
	 * level, so shutdown continues.
	 */
	protected void logout(Exception e) {
		try {
			// Generally logouts on a failed login are assumed to be
			// successful
			loginContext.logout();
		} catch (LoginException le) {
			log.debug("Failed logging out", le);
		}
	}

	/**
	 * At the time of shutdown the main desktop needs to be disposed.
	 */
	public void shutdown() {
		super.shutdown();

		Desktop desktop = Desktop.getInstance();

		// Desktop.getInstance() can return null, for example before any desktop was created.
		// Disposal and Client.cleanUp are then skipped.
		if (null != desktop) {
			desktop.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			desktop.dispose();
			Client.cleanUp.cleanUp();
		}

		logout(null);
	}
}
