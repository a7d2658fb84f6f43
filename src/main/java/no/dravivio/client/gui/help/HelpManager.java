package no.dravivio.client.gui.help;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Online help manager, which encapsulates Help Handlers.
 */
public class HelpManager implements IHelpHandler {
	private static HelpManager instance = null;
	private IHelpHandler handler;
	
	/**
	 * Only the first call creates the manager; later calls keep the existing instance.
	 */
	public static void create() {
		if (instance == null) {
			new HelpManager();
		}
	}
	
	public static HelpManager getInstance() {
		return instance;
	}
	
	public HelpManager() {
		// The instance is published before the handler is loaded, so getInstance returns it even
		// when loading the handler fails.
		instance = this;
		
		// The "help.handler" setting names an IHelpHandler class with a public no-argument
		// constructor; when it is unset, no handler exists and both lookups return null.
		String hdl = Env.getInstance().getString("help.handler");
		if (hdl != null) {
			try {
				handler = (IHelpHandler)Class.forName(hdl).newInstance();
			} catch (Exception e) {
				Logger.getLogger().error("Unable to create online help handler '" + hdl + "'", e);
			}
		}
	}
	
    /**
	 * Returns the help system address of the spec. address.
	 */
	public String getHelp(Address address, String view, MOID moid, String appId) {
		// Without a handler there is no help address, so null is returned.
		if (handler != null) return handler.getHelp(address, view, moid, appId);
		return null;
	}
	
    /**
     * Returns the help system address of the spec. alarm.
     * 
     * <B>Note that the alarm specified here resembles a generic alarm and not
     * a spec. one for a spec. managed object.</B>
     */
	public String getAlarmHelp(String specific, String severity, String source) {
		if (handler != null) return handler.getAlarmHelp(specific, severity, source);
		return null;
	}
}
