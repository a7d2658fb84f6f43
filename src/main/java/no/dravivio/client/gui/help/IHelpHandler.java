package no.dravivio.client.gui.help;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.mgt.MOID;

/**
 * Online help handler.
 */
public interface IHelpHandler {
    /**
	 * Returns the help system address of the spec. address.
	 */
	public String getHelp(Address address, String view, MOID moid, String appId);
	
    /**
     * Returns the help system address of the spec. alarm.
     * 
     * <B>Note that the alarm specified here resembles a generic alarm and not
     * a spec. one for a spec. managed object.</B>
     */
	public String getAlarmHelp(String specific, String severity, String source);
}
