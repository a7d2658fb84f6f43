/*
 * Applies the quick "Severity: Major" filter through the appContext's FilterToolbar.
 * fastFilterButtonPressed gets the label first, then fastFilter receives it with the integer 2,
 * mirroring the other severity filter actions.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class MajorFilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public MajorFilterAction()
	{
		super("MajorFilter", "Major", null,"Major",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		FilterToolbar filterComboPanel = (FilterToolbar)appContext.get(FilterToolbar.class);
		filterComboPanel.fastFilterButtonPressed("Severity: Major");
		filterComboPanel.fastFilter("Severity: Major", 2);
		return AxxResult.OK;
	}
}
