/*
 * Resets the filter toolbar held in the appContext. It first reports a fast filter press with an
 * empty label, then clears the filter, and returns null rather than a result object.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ClearFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 7056610034932677938L;

	public ClearFilterAction()
	{
		super("ClearFilter", "", "","",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterComboPanel.fastFilterButtonPressed("");
		filterComboPanel.clearFilter();
		return null;
	}
}
