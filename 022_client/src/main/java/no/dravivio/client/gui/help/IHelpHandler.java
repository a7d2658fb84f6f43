package no.dravivio.client.gui.help;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.mgt.MOID;

/**
 * Online helpsystem interface to help applications with help on filter, forms and output
 */
public interface IHelpHandler {

	/**
	 * Get help for filter, output and form
	 * 
	 * @param address the address of the filter, form or output
	 * @param type the view type
	 * @param moid the object context
	 * @param resource the resource
	 * @return the help reference
	 */
	public String getHelp(Address address, String type, MOID moid, String resource);

	/**
	 * Get help for alarms
	 * 
	 * @param specific the derived alarm name or null to get generic alarm help
	 * @param severity severity of alarm
	 * @param sourceMOID MOID of alarm source
	 * @return link where to get online help or null if not found
	 */
	public String getAlarmHelp(String specific, String severity, MOID sourceMOID);
}
