/*
 * Clears the events of the NotificationList registered in the appContext under its class key and
 * reports OK; the action reads no parameters of its own.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ClearAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 3337242328593148142L;

	public ClearAction()
	{
		super("Clear", "$NotificationList.CLEAR",null,"$NotificationList.CLEAR_DESCR",null,' ');
	}
	
	public AxxResult execute(AxxParam params)
	{
		NotificationList notificationList = (NotificationList)appContext.get(NotificationList.class);
		notificationList.clearEvents();
		return OK;
	}

}
