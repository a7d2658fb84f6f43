/*
 * Acknowledges alarms through the IAlarmOperations handler held in the appContext. AckParam's mode
 * picks the ids: the table's selected rows, all alarms, or an explicit comma separated id list.
 * The static toArray parser is also used by CommentAction and RemoveAction for their list modes.
 */
package no.dravivio.client.appl.nl.cmd;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JTable;

import no.dravivio.client.appl.nl.IAlarmOperations;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.TableHelper;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;

public class AckAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = -8009983413009894576L;

	/**
	 * These values must stay equal to the numbers written into the AckParam enum text.
	 */
	private static final int MODE_SELECTED = 0;
	private static final int MODE_ALL = 1;
	private static final int MODE_LIST = 2;

	public AckAction()
	{
		super("Ack", "$NotificationList.ACK", "Ack.gif","$NotificationList.ACK_DESCR","control shift A","$NotificationList.ACK_MNEMONIC");
	}
	
	public AxxResult execute(AxxParam p)
	{
		JTable table = (JTable)appContext.get(JTable.class);
		IAlarmOperations handler = (IAlarmOperations)appContext.get(IAlarmOperations.class);
		String index = (String)appContext.get("index");
		AckParam params = (AckParam)p;
		long[] ids;
		// A mode outside 0 to 2 matches no case, so nothing is acknowledged, yet the table is
		// still repainted and OK returned.
		switch (params.mode.value())
		{
		case MODE_SELECTED:
			ids = TableHelper.getSelectedLongValues(index,table);
			handler.ackAlarms(ids);
			break;
		case MODE_ALL:
			// No ids are gathered for this mode; null is handed to the handler in place of an
			// array.
			handler.ackAlarms(null);
			break;
		case MODE_LIST:
			if(params.idList.value() != null)
			{
				ids = toArray(params.idList.value());
				handler.ackAlarms(ids);
			}
			break;
		}
		table.repaint();
		return OK;
	}

	/**
	 * Splits on commas only, so "3,7,12" gives {3, 7, 12}. Empty tokens are skipped by
	 * StringTokenizer. A token holding spaces, or one beyond int range, makes the Integer
	 * constructor throw NumberFormatException.
	 */
	public static long[] toArray(String idText)
	{
		ArrayList idl = new ArrayList();
		StringTokenizer st = new StringTokenizer(idText,",");
		String sval;
		while(st.hasMoreTokens())
		{
			sval=st.nextToken();
			idl.add(new Integer(sval));
		}
		long[] ids = new long[idl.size()];
		for(int i=0;i<ids.length;i++)
		{
			ids[i]=((Integer)idl.get(i)).intValue();
		}
		return ids;
	}
	
	public static class AckParam extends AxxParam
	{
		public AxxEnum mode = AxxEnum.create(MODE_SELECTED, "selected("+MODE_SELECTED+")|all("+MODE_ALL+")|list("+MODE_LIST+")",
				     			  "Mode of ack");
		public AxxString idList = AxxString.create(null, null, "Comma separated list of alarm ids");
	}
}
