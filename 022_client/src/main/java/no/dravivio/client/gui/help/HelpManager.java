/*
 * A process-wide single instance that forwards help and alarm-help lookups to a handler class
 * named by the "help.handler" setting. create must run before getInstance returns anything but
 * null. Both lookups return null when the setting is absent or the handler could not be built.
 */
package no.dravivio.client.gui.help;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Forwards online help calls to a class implementing IHelpHandler, configured
 * by the "help.handler" setting.
 */
public class HelpManager implements IHelpHandler {

	private static HelpManager instance = null;
	private IHelpHandler handler;

	private HelpManager() {
		
		// Assigning the instance here is what makes the null check in create stop a second
		// construction.
		instance = this;
		
		// Instantiate the class that implements the online help.
		String hdl = Env.getInstance().getString("help.handler");

		if (hdl != null) {
			try {
				// The class needs a public no-argument constructor and must implement
				// IHelpHandler. Any failure is logged and leaves handler null.
				handler = (IHelpHandler) Class.forName(hdl).newInstance();
			} catch (Exception e) {
				Logger.getLogger().error("Unable to create online help handler '" + hdl + "'", e);
			}
		}
	}

	public static void create() {
		if (instance == null) {
			new HelpManager();
		}
	}

	public static HelpManager getInstance() {
		return instance;
	}

	public String getHelp(Address address, String view, MOID moid, String appId) {
		if (handler != null) {
			return handler.getHelp(address, view, moid, appId);
		}
		return null;
	}

	public String getAlarmHelp(String specific, String severity, MOID sourceMOID) {
		if (handler != null) {
			return handler.getAlarmHelp(specific, severity, sourceMOID);
		}
		return null;
	}
}
