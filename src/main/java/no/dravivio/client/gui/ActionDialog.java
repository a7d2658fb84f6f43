package no.dravivio.client.gui;

import no.dravivio.client.gui.action.AxxAction;

/**
 * Dialog editing an action: its icon, name, action string and description
 * (see {@link ActionPage}). OK puts the values into the action.
 */
public class ActionDialog extends PropertySheet
{
	private static final long serialVersionUID = 8713862218431963770L;

	private AxxAction action;
	private ActionPage page;

	/**
	 * Creates a modal dialog editing an action.
	 * @param parent the window of the dialog
	 * @param action the action
	 */
	public ActionDialog(DesktopWindow parent, AxxAction action)
	{
		super("Action", parent, true);
		this.action = action;
	}

	/**
	 * Builds the dialog with the page of the action.
	 */
	public void initUI()
	{
		super.initUI();
		page = new ActionPage(this);
		add("Action", page);
		// The page is filled from the same action that apply writes back to.
		page.updateGUI(action);
	}

	/**
	 * Puts the values of the page into the action.
	 */
	public boolean apply()
	{
		// Before initUI there is no page, so apply fails. The page writes into the action before
		// super.apply, and a page that refuses its values stops super.apply.
		return page != null && page.apply(action) && super.apply();
	}
}
