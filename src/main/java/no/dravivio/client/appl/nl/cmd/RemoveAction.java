/*
 * Removes alarms through IAlarmOperations, using the same selected, all and list modes and the
 * same AckAction.toArray parsing as acknowledgement. In selected mode, when MgtUtil.isLCT or
 * isCraft is true, the "Clearable" column with Boolean false is passed to TableHelper. Only in the
 * LCT case are the selected rows also deleted from the AxxTableModel at once.
 */
package no.dravivio.client.appl.nl.cmd;

import javax.swing.JTable;

import no.dravivio.client.appl.nl.IAlarmOperations;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.TableHelper;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;

public class RemoveAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = 4738565683884465234L;

	private static final int MODE_SELECTED = 0;
	private static final int MODE_ALL = 1;
	private static final int MODE_LIST = 2;

	public RemoveAction()
	{
		super("Remove", "$NotificationList.REMOVE", "Remove.gif","$NotificationList.REMOVE_DESCR",
			 "DELETE","$NotificationList.REMOVE_MNEMONIC");
	}
	
	public AxxResult execute(AxxParam p)
	{
		JTable table = (JTable)appContext.get(JTable.class);
		IAlarmOperations handler = (IAlarmOperations)appContext.get(IAlarmOperations.class);
		String index = (String)appContext.get("index");
		RemoveParam params = (RemoveParam)p;
		long[] ids;
		switch (params.mode.value())
		{
		case MODE_SELECTED:
			if(MgtUtil.isLCT())
			{
				// The ids are taken while the selected rows still exist in the model; removeRows
				// then gets the same selected row indexes.
				ids = TableHelper.getSelectedLongValues(index,table,"Clearable",new Boolean(false));
				AxxTableModel tm = (AxxTableModel)table.getModel();
				tm.removeRows(table.getSelectedRows());
			}
			else
			{
				if(MgtUtil.isCraft())
					ids = TableHelper.getSelectedLongValues(index,table,"Clearable",new Boolean(false));
				else
					ids = TableHelper.getSelectedLongValues(index,table);
			}
			handler.removeAlarms(ids);			
			break;
		case MODE_ALL:
			handler.removeAlarms(null);
			break;
		case MODE_LIST:
			if(params.idList.value() != null)
			{
				ids = AckAction.toArray(params.idList.value());
				handler.removeAlarms(ids);
			}
			break;
		} 
		// As with the other actions, a mode outside 0 to 2 removes nothing but still repaints and
		// returns OK.
		table.repaint();
		return OK;
	}
	
	public static class RemoveParam extends AxxParam
	{
		public AxxEnum mode = AxxEnum.create(MODE_SELECTED, "selected("+MODE_SELECTED+")|all("+MODE_ALL+")|list("+MODE_LIST+")",
	     			  							"Mode of ack");
		public AxxString idList = AxxString.create(null, null, "Comma separated list of alarm ids");
	}
}
