package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

/**
 * Tool bar button choosing among the items of a popup menu: the arrow drops
 * the menu down, and the item chosen becomes the one the button shows and
 * runs again when pressed.
 */
public class AxxActionSelector extends AxxDropdownButton
{
	private static final long serialVersionUID = 7281050779924407706L;

	private AxxPopupMenu menu;
	private AbstractButton selected;

	/**
	 * Creates a selector showing the first item of the menu.
	 * @param menu the menu of items
	 */
	public AxxActionSelector(AxxPopupMenu menu)
	{
		// The first button of the menu is selected, and other components are skipped. A menu with
		// no button leaves no selection, so pressing the button drops the menu down.
		this(null, (Icon) null, menu);
		Component[] items = menu.getComponents();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof AbstractButton)
			{
				setSelected((AbstractButton) items[i]);
				break;
			}
		}
	}

	/**
	 * Creates a selector with its own icon until an item is chosen.
	 * @param text the tool tip or translation key
	 * @param iconFile the name of the image in the resources
	 * @param menu the menu of items
	 */
	public AxxActionSelector(String text, String iconFile, AxxPopupMenu menu)
	{
		this(text, iconFile != null ? ResourceService.getInstance().getImage(iconFile) : null, menu);
	}

	/**
	 * Creates a selector with its own icon until an item is chosen.
	 * @param text the tool tip or translation key, may be null
	 * @param icon the icon, may be null
	 * @param menu the menu of items
	 */
	public AxxActionSelector(String text, Icon icon, AxxPopupMenu menu)
	{
		super(text, null, menu);
		setIcon(icon);
		setShowLabel(false);
		this.menu = menu;
		menu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only a button as source changes the selection.
				if (e.getSource() instanceof AbstractButton)
				{
					setSelected((AbstractButton) e.getSource());
				}
			}
		});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (selected != null)
				{
					// doClick(0) runs the item without the visible press delay.
					selected.doClick(0);
				}
				else
				{
					showDropdown();
				}
			}
		});
	}

	/**
	 * Makes an item the one the button shows and runs.
	 * @param item the item of the menu
	 */
	public void setSelected(AbstractButton item)
	{
		selected = item;
		// An item without an icon keeps the icon shown before.
		if (item.getIcon() != null)
		{
			setIcon(item.getIcon());
		}
		// The item's tool tip is preferred over its text; an empty one leaves the tool tip as it
		// was.
		String tip = item.getToolTipText() != null ? item.getToolTipText() : item.getText();
		if (tip != null && tip.length() > 0)
		{
			setToolTipText(tip);
		}
		repaint();
	}
}
