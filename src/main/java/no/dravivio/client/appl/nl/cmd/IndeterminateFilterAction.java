/*
 * Applies the quick "Severity: Indeterminate" filter through the FilterToolbar in the appContext.
 * It first marks the fast filter button with that label, then calls fastFilter with the same label
 * and the integer 0, in the same order as the other severity actions.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class IndeterminateFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public IndeterminateFilterAction()
	{
		super("IndeterminateFilter", "Indeterminate", null,"Indeterminate",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterComboPanel.fastFilterButtonPressed("Severity: Indeterminate");
		filterComboPanel.fastFilter("Severity: Indeterminate", 0);
		return AxxResult.OK;
	}
}
