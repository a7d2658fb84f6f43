/*
 * Applies the quick "Severity: Critical" filter on the FilterToolbar from the appContext. The
 * label is first reported as the pressed fast filter button, then passed to fastFilter with the
 * integer 1. The Indeterminate, Major and Minor actions differ only in label and number.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class CriticalFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public CriticalFilterAction()
	{
		super("CriticalFilter", "Critical", null,"Critical",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterComboPanel.fastFilterButtonPressed("Severity: Critical");
		filterComboPanel.fastFilter("Severity: Critical", 1);
		return AxxResult.OK;
	}
}
