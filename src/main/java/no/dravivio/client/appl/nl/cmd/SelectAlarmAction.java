/*
 * Selects an alarm by its id string. It casts the appContext's desktop window to NotificationList
 * and calls setSelectedAlarm, so a window of any other type makes the cast throw
 * ClassCastException. The id is passed on as given, null included, so any check on it is left to
 * NotificationList.
 */
package no.dravivio.client.appl.nl.cmd;

import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

/** Selects an alarm in the notification list
 * 
 */
public class SelectAlarmAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 7134400165628378036L;
	
	public SelectAlarmAction()
	{
		super("SelectAlarm", "$NotificationList.SELECT_ALARM", null,"$NotificationList.SELECT_ALARM_DESCR","","$NotificationList.SELECT_ALARM_MNEMONIC");
	}
	
	public AxxResult execute(AxxParam p)
	{
		SelectParam param = (SelectParam)p;
		NotificationList nl = (NotificationList)appContext.getDesktopWindow();
		nl.setSelectedAlarm(param.id.value());
		return OK;
	}
	
	public static class SelectParam extends AxxParam
	{
		public AxxString id = AxxString.create(null, null, "Alarm ID");
	}
}
