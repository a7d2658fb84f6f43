/*
 * License states with a lowercase string form, a lookup from status strings and an icon per state.
 * Both lookups are static maps filled once when the enum class initializes, with icons loaded
 * through ResourceService.
 */
package no.dravivio.client.appl.license;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

public enum LicenseStatus
{
	LEGACY,
	OK,
	WARNING,
	ERROR,
	NO_LICENSE_NEEDED,
	EDITED,
	NOT_SUPPORTED;

	private static final String _LEGACY            = "legacy";
	private static final String _OK                = "ok";
	private static final String _WARNING           = "warning";
	private static final String _ERROR             = "error";
	private static final String _EMPTY             = "empty";
	private static final Map<LicenseStatus, Icon>   statusIconMap;
	private static final Map<String, LicenseStatus> statusStringMap;

	static
	{
		statusIconMap = new HashMap<LicenseStatus, Icon>(6);
		statusIconMap.put(OK, ResourceService.getInstance().getImage("16x16/key_green.png"));
		statusIconMap.put(EDITED, ResourceService.getInstance().getImage("16x16/key_blue.png"));
		statusIconMap.put(ERROR, ResourceService.getInstance().getImage("16x16/key_red.png"));
		statusIconMap.put(WARNING, ResourceService.getInstance().getImage("16x16/key_yellow.png"));
		// The explicit null entry makes getIcon return null here, just as for NOT_SUPPORTED, which
		// has no entry at all.
		statusIconMap.put(NO_LICENSE_NEEDED, null);
		statusIconMap.put(LEGACY, ResourceService.getInstance().getImage("16x16/key_no_fill.png"));

		statusStringMap = new HashMap<String, LicenseStatus>(5);
		statusStringMap.put(_LEGACY, LEGACY);
		statusStringMap.put(_OK, OK);
		statusStringMap.put(_WARNING, WARNING);
		statusStringMap.put(_ERROR, ERROR);
		// The string "empty" selects NO_LICENSE_NEEDED. EDITED and NOT_SUPPORTED have no string
		// key.
		statusStringMap.put(_EMPTY, NO_LICENSE_NEEDED);
	}

	public String toString()
	{
		// Lowercased enum names do not round-trip through getStatus for every value:
		// NO_LICENSE_NEEDED prints "no_license_needed", which getStatus does not know.
		return this.name().toLowerCase();
	}
	public static LicenseStatus getStatus(String name)
	{
		// Matching is exact and case-sensitive: "ok" yields OK, while "OK" or any unknown string
		// yields null.
		return statusStringMap.get(name);
	}
	public static Icon getIcon(LicenseStatus status)
	{
		return statusIconMap.get(status);
	}
}
