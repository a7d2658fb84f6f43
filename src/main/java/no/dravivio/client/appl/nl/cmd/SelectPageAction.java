/*
 * Switches the visible tab through the IPageSelection found in the appContext, the same interface
 * ApplyFilters uses to change pages. A missing page name returns the error result "Missing tab
 * parameter" without touching the context; otherwise OK is returned after the switch.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.IPageSelection;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

/** Selects the tab with the given name */
public class SelectPageAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 6137070305212331128L;

	public SelectPageAction()
	{
		super("SelectPage","$NotificationList.SELECT_PAGE", null);
	}
	
	public AxxResult execute(AxxParam p)
	{
		SelectPageParam param = (SelectPageParam)p;
		String page = param.page.value(); 
		if(page != null)
		{
			IPageSelection sel = (IPageSelection)appContext.get(IPageSelection.class);
			sel.setSelectedPage(page);
			return OK;
		}
		return AxxResult.error("Missing tab parameter");
	}
	
	public static class SelectPageParam extends AxxParam
	{
		public AxxString page = AxxString.create(null, null, "Name of page to be selected");
	}
}
