package no.dravivio.client.gui;

import java.awt.Container;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Separator of the client's menus and tool bars. In a tool bar it stands
 * across the direction of the bar.
 */
public class AxxSeparator extends JSeparator
{
	private static final long serialVersionUID = 5209823733891226017L;

	/**
	 * Creates a horizontal separator.
	 */
	public AxxSeparator()
	{
		super(SwingConstants.HORIZONTAL);
	}

	/**
	 * Turns the separator across the tool bar it is put into.
	 */
	public void addNotify()
	{
		// The orientation is chosen when the separator is added, once the parent is known. A
		// horizontal tool bar gets a vertical separator.
		super.addNotify();
		Container parent = getParent();
		if (parent instanceof JToolBar)
		{
			setOrientation(((JToolBar) parent).getOrientation() == SwingConstants.HORIZONTAL ?
					SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
		}
	}
}
