/*
 * Starts the client desktop. startup() resolves the desktop id from the service properties, sets
 * up a system user context and runs launch code 5, then looks up LoginService. runDesktop then
 * creates the managers, registers the active user, records the system root in Env and opens the
 * Desktop window on the Swing event thread. After that the desktop's dynamic components are
 * resolved and launch code 3 runs. shutdown() disposes the window if one exists and then runs the
 * logout launch codes.
 */
package no.dravivio.client.startup;

import javax.security.auth.Subject;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.ClientUtil;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.SplashScreen;
import no.dravivio.client.gui.bookmark.BookmarkManager;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.ActiveUser;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.build.Release;
import no.dravivio.common.lm.LicenseUtil;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.mgt.LaunchUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class DesktopService extends DefaultBaseService {

	private static Logger log = Logger.getLogger();

	private boolean isStartingUp = false;

	public boolean isStartingUp() {
		return isStartingUp;
	}

	public static final String PASSWORD = "password";
	public static final String IP = "ip";

	/**
	 * Starts the desktop as configured in the service properties.
	 */
	public void startup() {
		// Cleared again after the catch below, so it resets both when startup succeeds and when an
		// Exception is logged.
		isStartingUp = true;
		try {
			ServiceProperties props = (ServiceProperties) getProperties();
			String startupId = props.getProperty("desktop");

			// Falls back to the prefixed key and copies its value under "desktop", which
			// runDesktop reads again later.
			if (startupId == null) {
				startupId = props.getProperty("DesktopService.desktop");
				props.setProperty("desktop", startupId);
			}

			// With neither key set, the id defaults to "AXXTMN", the same default that runDesktop
			// uses.
			if (startupId == null) {
				startupId = "AXXTMN";
			}
			Client.startupId = startupId;
			ClientUtil.preInit();

			new DefaultUserContext("system", MessageService.getInstance());
			LaunchUtil.executeCode(5, this);
			ServiceLocator sl = ServiceLocator.getInstance();

			state = 3;

			// sub is not used any more
			Subject sub = null;
			sl.lookup("LoginService", true);

			// sub is always null at this point.
			runDesktop(sub, props);

			// The Desktop exists here because startDesktop builds it with invokeAndWait, which
			// returns only after the event thread has run the window setup.
			Desktop dw = (Desktop) ApplicationManager.getInstance().getApplication("Desktop");

			MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

			dw.resolveDynamicGuiComponents();

			LaunchUtil.executeCode(3, null);

		} catch (Exception le) {
			log.error("Start Desktop encountered some problem.", le);
		}
		isStartingUp = false;
	}

	/**
	 * MgtUtil is created first because initSystemRoot reaches it through getInstance(); a failed
	 * root lookup is only logged, and the desktop still starts.
	 */
	private void runDesktop(Subject sub, ServiceProperties props) {
		MgtUtil.create();
		HelpManager.create();

		ActiveUser activeUser = new ActiveUser();
		ApplicationManager.getInstance().addContext("user", activeUser);

		// The root class is queried as "no.dravivio.im." plus this value, so by default it is
		// "no.dravivio.im.AXXTMN".
		String rootClass = props.getProperty("systemroot.classname", "AXXTMN");
		String desktopId = props.getProperty("desktop", "AXXTMN");
		try {
			initSystemRoot("no.dravivio.im." + rootClass, desktopId);
		} catch (Exception e) {
			log.error("Failed init system root", e);
		}

		BookmarkManager.create();

		startDesktop(desktopId);
	}

	private void startDesktop(final String name) {
		//read gui config file
		TableManager.getInstance().readConfig();

		try {
			// Blocks until the window is built; an exception thrown inside run comes back wrapped
			// and is logged below instead of reaching startup().
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Desktop desktop = (Desktop) ApplicationManager.getInstance().runApplication("Desktop", "Desktop", null);
					// Closing the window ends the process until shutdown() switches this to
					// DISPOSE_ON_CLOSE.
					desktop.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
					SplashScreen.setComponent(desktop);

					ApplicationContext sysAC = ApplicationManager.getInstance().getApplicationContext("System");
					sysAC.setDialogParent(desktop.getContentPane());

					ApplicationContext mgtAC = ApplicationManager.getInstance().getApplicationContext("Mgt");
					mgtAC.setDialogParent(desktop.getContentPane());
				}
			});
		} catch (Exception e) {
			log.error("Unable to start desktop!", e);
		}
	}

	/**
	 * Register the system root in env object.
	 *
	 * @param rootClass System root class name
	 * @throws Exception If no system root is found
	 */
	private void initSystemRoot(String rootClass, String desktopId) throws Exception {
		MOID rootMoid = new MOID(rootClass, null, null);
		// The MOID holds only the class name and serves as a query template; when several MBeans
		// match, the first one in the list becomes the root.
		MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(rootMoid);
		if (list != null && list.size() > 0) {
			rootMoid = list.getMOID(0);
			if (log.isDebugEnabled()) {
				log.debug("Using root object: " + rootMoid);
			}
			Env.getInstance().set("TREE.ROOT", rootMoid);
			if (log.isDebugEnabled()) {
				log.debug(desktopId + " will use root: " + rootMoid);
			}

			// Set new info on the system name.
			String cName = rootMoid.getClassname();
			// Keeps the short class name: "no.dravivio.im.AXXTMN" gives "AXXTMN"; with no dot,
			// lastIndexOf is -1 and the whole name is kept.
			int p = cName.lastIndexOf('.');
			cName = cName.substring(p + 1);

			// SYSTEM.NAME is written and then read back, so the last TREE key is "TREE." plus
			// desktopId. With desktop "AXXTMN" and root class "no.dravivio.im.AXXTMN", both TREE
			// keys are "TREE.AXXTMN".
			Env.getInstance().set("SYSTEM.NAME", desktopId);
			Env.getInstance().set(desktopId + ".NAME", desktopId);
			Env.getInstance().set(desktopId + ".VERSION", "1.2");
			Env.getInstance().set("TREE." + cName, rootMoid);
			String systemName = Env.getInstance().getString("SYSTEM.NAME");
			Env.getInstance().set("TREE." + systemName, rootMoid);
		} else {
			rootMoid = null;
			// Reached when the query returns null or an empty list; runDesktop catches and logs
			// this.
			throw new AxxException("Unable to find system root: " + rootClass);
		}
	}

	/**
	 * Get a license for current system and profileName.
	 */
	protected boolean gotLicense(String profileName, Subject sub) {
		// The license profile joins the name and the release with an underscore, so profile "X"
		// becomes "X_" followed by the release string.
		return LicenseUtil.acquireLicense(profileName + "_" + Release.getRelease(), sub);
	}

	/**
	 * Runs the logout launch codes.
	 */
	protected void logout(Exception e) {
		try {
			// Both codes share one try block, so if code 6 throws, code 4 is skipped; the failure
			// is logged only at debug level.
			LaunchUtil.executeCode(6, e);
			LaunchUtil.executeCode(4, e);
		} catch (Exception le) {
			log.debug("Failed logging out", le);
		}
	}

	public void shutdown() {
		// The window disposal and cleanup are skipped when no Desktop instance exists, but logout
		// still runs, with a null exception.
		super.shutdown();

		Desktop desktop = Desktop.getInstance();
		if (desktop != null) {
			desktop.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
			desktop.dispose();
			Client.cleanUp.cleanUp();
		}

		logout(null);
	}
}
