/*
 * Opens help for the current context in one of two ways. The help command is resolved against the
 * current context and is then either handled as an address inside the desktop window or, when it
 * has no protocol, served through a local help web server. In that second case the server's port
 * is spliced into the command, which then runs as a system message or opens in a browser. The
 * server, its port and the started flag are static, so every instance shares one server, and a
 * failed start is reset so the next call tries again.
 */
package no.dravivio.client.gui.cmd;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.DefaultContextStore;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.help.WebServerManager;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.mgt.MOID;

public class ContextSensitiveHelp extends AxxAction {

   private static final long serialVersionUID = 8197126555057413726L;
   /**
    * Port reported by the help web server; read after the first start and again on each later
    * call.
    */
   private static Integer mgrPort;
   private static boolean webserverStarted = false;
   private static final String DEFAULT_XUNIX_WEB_BROWSER = "/usr/bin/firefox";
   private static final String BROWSE_NOT_SUPPORT_NO_DEFAULT_BROWSER = "No default web browser available, BROWSE action is not supported in current platform.";
   private static final String JAVADESKTOP_NOT_SUPPORT_NO_DEFAULT_BROWSER = "No default web browser available, java.awt.Desktop is not supported in current platform.";
   private static final String SERVER_STATE_FAILED = "FAILED";

   private static WebServerManager webMgr = null;
   
	@Override
	public AxxResult execute(AxxParam param) {
		String cmd = appContext.getContextSensitiveHelp();
		if (cmd != null) {
			// Placeholders in the help command are filled from the current context; a null result
			// means nothing to show, and the method returns without any message.
			cmd = CommandManager.resolveContext(cmd, new DefaultContextStore());
			if (cmd!=null) {
				Address address = new Address(cmd);
				if (address.getProtocol() != null) {
					String path = address.getPath();
					if (MOID.isMOID(path)) {
						MOID moid = MOID.createMOID(path);
						try {
							// An incomplete object id is completed through a lookup; if that
							// throws, the error is logged and the unchanged address is used.
							if (!moid.isComplete()) {
								moid = BSLookup.queryOne(moid);
							}
							address = new Address(address.getProtocol(), moid.toString(), address.getQuery(), address.getAnchor());
						} catch (Exception e) {
							Logger.getLogger().error("Unable to resolve object", e);
						}
					}
					appContext.getDesktopWindow().getAddressable().handleAddress(address);
				} else {
					// Runs on first use or after a failed start; the port comes from the profile,
					// with 43190 when none is set.
					if (!webserverStarted) {
						String port = ApplicationRunner.getCurrentProfile().getProperty(
						"WebServer.Port", "43190");
						
						if (webMgr == null) {
							webMgr = new WebServerManager(Integer.parseInt(port));
							webMgr.start();
							mgrPort = webMgr.getPort();
						}
						webserverStarted = true;
						// A zero port together with a FAILED state clears the shared manager and
						// flag.
						if (mgrPort == 0 && webMgr.getServerState().equals(SERVER_STATE_FAILED)) {
							webMgr = null;
							webserverStarted = false;
							Logger.getLogger().error("Unable to launch webserver!");
						} 
					} else {
						mgrPort = webMgr.getPort();
					}
					int pos = cmd.indexOf("localhost");
				   if (pos > -1) {
				      StringBuilder sb = new StringBuilder(cmd);
				      cmd = sb.insert(pos+9, ":" + mgrPort.toString()).toString();
				   }
					if ("System.Message".equals(CommandManager.getInstance().getCommandId(cmd).toString())) {
						CommandManager.getInstance().execute(cmd, null);
					}
					else {
						//parse command
						Map<String, String> params = CommandManager.getInstance().getParams(cmd);
						// The params value holds the target URL with one extra character on each
						// side, which the next line strips.
						String url = params.get("params");
					   //remove first and last character
						URI uri = URI.create(url.substring(1, url.length()-1));
						if (Desktop.isDesktopSupported()) {
							try {
								Desktop dp = Desktop.getDesktop();
								if (dp.isSupported(Desktop.Action.BROWSE)) {
									dp.browse(uri);
								}
								else {
									failSafeBrowse(uri, BROWSE_NOT_SUPPORT_NO_DEFAULT_BROWSER);
								}
							}
							catch (NullPointerException e) {
								Logger.getLogger().error(e);
							}
							catch (IOException e) {
								Logger.getLogger().error(e);
							}
						}
						else {
							failSafeBrowse(uri, JAVADESKTOP_NOT_SUPPORT_NO_DEFAULT_BROWSER);
						}
					}
				}
			}
		} else {
			appContext.showMessageDialog("No context sensitive help available");
		}
		// Every path ends here and returns null rather than a result object.
		return null;
	}

	/**
	 * Fallback launcher: uses the browser_path setting, or a fixed Firefox path on Solaris and
	 * Linux when none is set, and shows errMsg if the process cannot start.
	 */
	private void failSafeBrowse(URI uri, String errMsg) {
	   String configuredBrowserPath = Env.getInstance().getString("browser_path");
	   if (configuredBrowserPath == null && (OSUtil.isSolaris() || OSUtil.isLinux())) {
	      configuredBrowserPath = DEFAULT_XUNIX_WEB_BROWSER;
	   }
	   ProcessBuilder pb = new ProcessBuilder(configuredBrowserPath, uri.toString());
	   try {
         pb.start();
      }
      catch (IOException e) {
         appContext.showMessageDialog(errMsg);
         Logger.getLogger().debug(e);
      }
	}
}
