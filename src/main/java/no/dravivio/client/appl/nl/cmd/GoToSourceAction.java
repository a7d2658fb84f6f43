/*
 * Opens the source object of the selected notification by running a Viewer.Open command through
 * the CommandManager singleton. The command text holds a %selected.Source% placeholder. The
 * context provider passed with it is looked up in the appContext by the string form of the
 * NotificationList class, not by the class object.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.IContextProvider;

/** Opens the source of the selected notification
 * 
 */
public class GoToSourceAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = -5176411707348046960L;
	public GoToSourceAction()
	{
		super("Show Notification Source", "$NotificationList.GO_TO_SOURCE",null);
	}
	
	public AxxResult execute(AxxParam p)
	{	
		CommandManager.getInstance().execute("Viewer.Open(address:'object://%selected.Source%')",
				    (IContextProvider)appContext.get(NotificationList.class.toString()));
		return OK;
	}
}
