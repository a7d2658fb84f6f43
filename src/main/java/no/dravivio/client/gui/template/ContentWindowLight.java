/*
 * A lighter window that holds only a ContentPanel, plus helpers that ask whether to commit table
 * edits. commitChangesPersistentCheck shows a yes/no dialog whose "always" answers are kept in
 * flags, so later calls on this window return at once without asking. Config stores only the
 * divider location, defaulting to 215.
 */
package no.dravivio.client.gui.template;

import no.dravivio.client.gui.ContentBar;
import no.dravivio.client.gui.ContentFolder;
import no.dravivio.client.gui.ContentPanel;
import no.dravivio.client.gui.DialogOptionWindow;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;


public abstract class ContentWindowLight extends CommonWindow
{

	private static final String DIVIDER = "divider";

	ContentPanel contentPanel;

	protected boolean alwaysYesFlag = false;
	protected boolean alwaysNoFlag = false;
	/**
	 * Last answer delivered by the dialog callback; it is shared across calls.
	 */
	Integer result = null;


	public void initUI(String[] switches)
	{
		super.initUI(switches);

		contentPanel = new ContentPanel();

		add(contentPanel);

	}


	public void addFolder(ContentFolder folder)
	{
		contentPanel.addFolder(folder);
	}

	public ContentPanel getContentPanel()
	{
		return contentPanel;
	}

	public ContentBar getContentBar()
	{
		return contentPanel.getContentBar();
	}


	/**
	 * Asks only when the model has edited or deleted rows; a null or unchanged model gives false
	 * without a dialog.
	 */
	public boolean commitChangesCheck(String dialogText, AxxTableModel model)
	{
		if (model != null && (model.hasEditedRows() || model.hasDeletedRows()))
		{
			return showBooleanWarningDialog(dialogText);
		}
		return false;
	}

	public boolean commitChangesPersistentCheck(String dialogTitle, String dialogText)
	{
		if (!alwaysYesFlag)
		{
			if (!alwaysNoFlag)
			{
				ICallback callback = new ICallback() {
					public void call(Object data)
					{
						ContentWindowLight.this.result = (Integer)data;
					}
				};
				// result is read right after setVisible, so this relies on the window blocking
				// until the callback has set it.
				DialogOptionWindow window = new DialogOptionWindow(dialogTitle, dialogText, this, true, callback);
				window.setVisible(true);
				// 1 = yes, 2 = always yes, 4 = always no
				if (result.intValue() == 1)
				{
					return true;
				}
				else
					if (result.intValue() == 2)
					{
						alwaysYesFlag = true;
						return true;
					}
					else
						if (result.intValue() == 4)
						{
							alwaysNoFlag = true;
							return false;
						}
			}
			else
				return false;
		}
		else
			return true;

		// Reached only for an answer other than 1, 2 or 4.
		return false;
	}


	public Env getConfig()
	{
		Env env = super.getConfig();
		env.set(DIVIDER, new Integer(getContentPanel().getDividerLocation()));
		return env;
	}

	public void setConfig(Env env)
	{
		super.setConfig(env);
		getContentPanel().setDividerLocation(env.getInt(DIVIDER, 215));
	}

}
