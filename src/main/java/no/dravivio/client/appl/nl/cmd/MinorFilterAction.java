/*
 * Applies the quick "Severity: Minor" filter through the appContext's FilterToolbar. The label
 * goes to fastFilterButtonPressed and then to fastFilter together with the integer 3, the same
 * two-step order the other severity actions use.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class MinorFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public MinorFilterAction()
	{
		super("MinorFilter", "Minor", null,"Minor",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterComboPanel.fastFilterButtonPressed("Severity: Minor");
		filterComboPanel.fastFilter("Severity: Minor", 3);
		return AxxResult.OK;
	}
}
