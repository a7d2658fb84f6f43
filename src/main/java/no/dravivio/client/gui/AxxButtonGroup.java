package no.dravivio.client.gui;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * Group of buttons of which at most one is selected. Unlike a
 * ButtonGroup, unselecting the selected button (as an action that turns its
 * toggle state off) leaves the group without selection.
 */
public class AxxButtonGroup extends ButtonGroup
{
	private static final long serialVersionUID = -2554061318302779812L;

	/**
	 * Creates an empty group.
	 */
	public AxxButtonGroup()
	{
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelected(ButtonModel m, boolean b)
	{
		// ButtonGroup ignores a deselect of its selected button; here that clears the group, so no
		// button stays selected.
		if (!b && m != null && m == getSelection())
		{
			clearSelection();
		}
		else
		{
			super.setSelected(m, b);
		}
	}
}
