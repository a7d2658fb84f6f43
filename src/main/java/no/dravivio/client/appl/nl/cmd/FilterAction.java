/*
 * Builds a NotificationFilterWindow for the tab registered in the appContext and shows it. Filters
 * chosen there come back through an ApplyFilters bound to that same tab. The title joins the tab's
 * type label, the desktop window title and " Filter": label "Alarm" and title "Main" give "Alarm
 * Main Filter", and a null label just drops the first part.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.NotificationFilterWindow;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.appl.nl.TableTab;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/** Shows the filter dialog */
public class FilterAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 529041718102157641L;

	public FilterAction()
	{
		super("Filter", "$NotificationList.FILTER", "tiny/Filter.gif","$NotificationList.FILTER_DESCR",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		TableTab selectedTab = (TableTab)appContext.get(TableTab.class);
		int type = selectedTab.getNotificationType();
		String title = TableTab.getNotificationTypeLabel(type);
		if (title == null)
			title = "";
		else
			title += " ";
			
		title += appContext.getDesktopWindow().getTitle();
		title += " Filter";

		ApplyFilters applyFilters = new ApplyFilters(selectedTab,appContext);
		NotificationFilterWindow fw = new NotificationFilterWindow(title, appContext.getDesktopWindow(),
				  false, type, applyFilters);
		// The PM query interval is set only when "PMInterval" exists in the appContext, and it is
		// set before initConfig is called.
		Integer pmInterval = (Integer)appContext.get("PMInterval");
		if (pmInterval != null)
			fw.setPMQueryInterval(pmInterval.intValue());
		fw.initConfig();
		fw.setVisible(true);
		return AxxResult.OK;
	}
}
