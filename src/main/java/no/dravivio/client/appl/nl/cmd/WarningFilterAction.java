/*
 * Fast filter command that shows only notifications of severity Warning: it looks up the window's
 * filter toolbar in the application context and hands it the label "Severity: Warning" with
 * severity level 4.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class WarningFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public WarningFilterAction()
	{
		super("WarningFilter", "Warning", null,"Warning",null,' ');
	}
	
	/**
	 * Marks the fast filter button, then filters on severity level 4.
	 */
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		// Both calls get the same label, so the marked button and the applied filter name the same
		// filter.
		filterComboPanel.fastFilterButtonPressed("Severity: Warning");
		filterComboPanel.fastFilter("Severity: Warning", 4);
		return AxxResult.OK;
	}
}
