/*
 * Shows help for whatever the desktop reports as its current help context. The help command is
 * resolved against the default context store and then handled one of two ways. An address with a
 * protocol goes to the desktop window's addressable, after any MOID in its path is completed.
 * Anything else is treated as a web link: it is served by an embedded web server that is started
 * on first use and shared through static fields, and it is opened in a browser.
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

/**
 * Get help for the current view
 *
 */
public class ContextSensitiveHelp extends AxxAction
{
	/**
	 * Port reported by the embedded server; it stays null until the first web request.
	 */
	private static Integer mgrPort;
	private static boolean webserverStarted = false;

	public AxxResult execute(AxxParam p)
	{
		String cmd = appContext.getContextSensitiveHelp();
		if (cmd != null) {
			cmd = CommandManager.resolveContext(cmd, new DefaultContextStore());
			if (cmd != null) {
				Address address = new Address(cmd);
				if (address.getProtocol() != null) {
					String path = address.getPath();
					// A partial object id is looked up to a complete one so the address carries
					// the full id. If the lookup fails, the error is logged and the original
					// address is used.
					if (MOID.isMOID(path)) {
						MOID moid = MOID.createMOID(path);
						try {
							if (!moid.isComplete()) {
								moid = BSLookup.queryOne(moid);
							}
							address = new Address(address.getProtocol(), moid.toString(), address.getQuery(),
									address.getAnchor());
						}
						catch (Throwable t) {
							Logger.getLogger().error("Unable to resolve object", t);
						}
					}

					appContext.getDesktopWindow().getAddressable().handleAddress(address);
				}
				else {
					//	the web server is started on demand only
					if (!webserverStarted)
                    {
						//	the embedded web server does not listen by default, we get a the port
						//	number and provide it to the Uri created for request
						String port = ApplicationRunner.getCurrentProfile().getProperty("WebServer.Port", "43190");
						WebServerManager webMgr = new WebServerManager(Integer.parseInt(port));
						webMgr.start();
						mgrPort = webMgr.getPort();
						if (mgrPort.intValue() == 0) {
							Logger.getLogger().error("Unable to launch webserver!");
						}
						webserverStarted = true;
					}
					int pos = cmd.indexOf("localhost");
					if(pos > -1){
						StringBuffer sb = new StringBuffer(cmd);
						cmd = sb.insert(pos+9, ":"+mgrPort.toString()).toString();
					}
					//	put the cmd into commandmanager to parse it and get params
					//	parameters are assumed to be url
					Map<String, String> params = CommandManager.getInstance().getParams(cmd);
				  	if (Desktop.isDesktopSupported()) {
						try {
							String url = params.get("params");
							// The first and last characters of the params value, such as enclosing
							// quotes, are dropped before the rest is parsed as a URI. A missing
							// value throws NullPointerException, which is logged below.
							URI uri = URI.create(url.substring(1, url.length()-1));
							Desktop dp = Desktop.getDesktop();
							if (dp.isSupported(Desktop.Action.BROWSE)) {
								dp.browse(uri);
							}
							else{
								String cfg_browser_path = Env.getInstance().getString("browser_path");
								// Testing for default value depending on OS
								if (cfg_browser_path == null) {
									if (OSUtil.isSolaris()) {
										cfg_browser_path = "/usr/sfw/lib/mozilla/mozilla";
									}
									else if (OSUtil.isLinux()) {
										cfg_browser_path = "/usr/bin/firefox";
									}
								}
								// Start the configured browser with the uri given
								ProcessBuilder pb = new ProcessBuilder(cfg_browser_path, uri.toString());
								try {
									pb.start();
								} catch (IOException e) {
									appContext.showMessageDialog("No default web browser available, BROWSE action is not supported in current platform.");
								}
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
						appContext.showMessageDialog("No default web browser available, java.awt.Desktop is not supported in current platform.");
					}
				}
			}
		}
		else {
			appContext.showMessageDialog("No context sensitive help available");
		}

		return null;
	}
}
