/*
 * Sets a comment on alarms via IAlarmOperations, with the same three target modes as AckAction and
 * its toArray for id lists. When CommentParam carries no comment text, a CommentDialog asks for
 * it. Its CommentCallback writes the entered text into the same parameter object and then calls
 * setComment; otherwise setComment runs at once. Because setComment reads the table selection only
 * when it runs, the dialog path acts on the rows selected when the callback fires, not when the
 * action started.
 */
package no.dravivio.client.appl.nl.cmd;

import javax.swing.JTable;

import no.dravivio.client.appl.nl.CommentDialog;
import no.dravivio.client.appl.nl.IAlarmOperations;
import no.dravivio.client.appl.nl.NotificationListConstants;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.TableHelper;
import no.dravivio.common.ICallback;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;

public class CommentAction extends AxxAction implements NotificationListConstants
{
	private static final long serialVersionUID = -5331439778184805345L;
	
	private static final int MODE_SELECTED = 0;
	private static final int MODE_ALL = 1;
	private static final int MODE_LIST = 2;

	public CommentAction()
	{
		super("Comment", "$NotificationList.COMMENT", "OidLabel.gif","$NotificationList.COMMENT_DESCR","control shift C","$NotificationList.COMMENT_MNEMONIC");
	}
	
	public AxxResult execute(AxxParam p)
	{
		CommentParam params = (CommentParam)p;
		String comment = params.comment.value();
		if(comment == null)
		{
			// ask the user for the comment; the callback applies it
			CommentDialog d = new CommentDialog(appContext.getDesktopWindow(),new CommentCallback(params));
			d.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);//avoids that this dialog is reused
			d.initConfig();
			d.setVisible(true);
		}
		else //use comment as set on parameter
		{
			setComment(params);
		}
		return OK;
	}

	//---------------------------- callback
	class CommentCallback implements ICallback
	{
		CommentParam param;
		public CommentCallback(CommentParam p)
		{
			param=p;
		}
		
		public void call(Object data)
		{
			// Only the comment field of the shared param is replaced, so the mode and idList given
			// to the action still decide which alarms get it.
			param.comment = new AxxString((String)data);
			setComment(param);
		}
	}
	
	public void setComment(CommentParam params)
	{
		String comment = params.comment.value();
		// A null comment value leaves every alarm untouched.
		if(comment!=null)
		{
			IAlarmOperations handler = (IAlarmOperations)appContext.get(IAlarmOperations.class);
			JTable table = (JTable)appContext.get(JTable.class);
			String index = (String)appContext.get("index");
			long[] ids;
			if(params.comment!=null)//has parameters
			{
				// As in AckAction, a mode outside 0 to 2 does nothing, and the list mode needs a
				// non-null idList.
				switch (params.mode.value())
				{
				case MODE_SELECTED:
					ids = TableHelper.getSelectedLongValues(index,table);
					handler.commentAlarms(ids,comment);
					break;
				case MODE_ALL:
					handler.commentAlarms(null,comment);
					break;
				case MODE_LIST:
					if(params.idList.value()!=null)
					{
						ids = AckAction.toArray(params.idList.value());
						handler.commentAlarms(ids,comment);
					}
					break;
				}
			}
		}
	}

	public static class CommentParam extends AxxParam
	{
		public AxxString comment = AxxString.create(null, null, "Comment to set on alarm");
		public AxxEnum mode = AxxEnum.create(MODE_SELECTED, "selected("+MODE_SELECTED+")|all("+MODE_ALL+")|list("+MODE_LIST+")",
	     			  							"Mode of comment");
		public AxxString idList = AxxString.create(null, null, "Comma separated list of alarm ids");
	}
}
