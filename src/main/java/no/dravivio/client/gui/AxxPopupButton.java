package no.dravivio.client.gui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import no.dravivio.common.resource.ResourceService;

/**
 * Button that drops down a popup menu below it when pressed. A small arrow
 * on its right side shows that it has a menu.
 */
public class AxxPopupButton extends AxxButton
{
	private static final long serialVersionUID = -6808806893880313893L;

	/** Room of the arrow. */
	static final int ARROW_WIDTH = 9;

	/** The menu dropped down. */
	protected JPopupMenu popup;

	/**
	 * Creates a button with an icon only.
	 * @param icon the icon
	 */
	public AxxPopupButton(Icon icon)
	{
		this(null, icon, null);
	}

	/**
	 * Creates a button with an icon from the resources.
	 * @param text the text or translation key
	 * @param iconFile the name of the image in the resources
	 * @param popup the menu, may be null
	 */
	public AxxPopupButton(String text, String iconFile, JPopupMenu popup)
	{
		this(text, iconFile != null ? ResourceService.getInstance().getImage(iconFile) : null, popup);
	}

	/**
	 * Creates a button.
	 * @param text the text or translation key, may be null
	 * @param icon the icon, may be null
	 * @param popup the menu, may be null
	 */
	public AxxPopupButton(String text, Icon icon, JPopupMenu popup)
	{
		super(text, icon);
		this.popup = popup;
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showPopup();
			}
		});
	}

	/**
	 * Sets the menu dropped down.
	 * @param popup the menu
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		this.popup = popup;
	}

	/**
	 * Shows the menu below the button.
	 */
	protected void showPopup()
	{
		// Without a menu, or while disabled, pressing does nothing.
		if (popup != null && isEnabled())
		{
			// The menu's top left corner is put at the button's bottom left corner.
			popup.show(this, 0, getHeight());
		}
	}

	/**
	 * Leaves room for the arrow.
	 */
	public Insets getInsets()
	{
		Insets insets = super.getInsets();
		// Both getInsets variants add the room, so the layout keeps the button's content out of
		// the arrow's strip.
		insets.right += ARROW_WIDTH;
		return insets;
	}

	/**
	 * Leaves room for the arrow.
	 */
	public Insets getInsets(Insets insets)
	{
		// The given object is filled in again by the superclass, so the room is added on every
		// call.
		insets = super.getInsets(insets);
		insets.right += ARROW_WIDTH;
		return insets;
	}

	/**
	 * Paints the button and the arrow.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The arrow is painted after the button so it lies on top, at the left of the reserved
		// strip.
		paintArrow(this, g, getWidth() - ARROW_WIDTH, getHeight() / 2);
	}

	/**
	 * Paints a small down arrow.
	 * @param b the button
	 * @param g the graphics
	 * @param x the left of the room of the arrow
	 * @param cy the vertical middle
	 */
	static void paintArrow(javax.swing.AbstractButton b, Graphics g, int x, int cy)
	{
		g.setColor(b.isEnabled() ? b.getForeground() : java.awt.SystemColor.controlShadow);
		int ax = x + 1;
		// Points (ax, cy-1), (ax+5, cy-1) and (ax+2, cy+2) make a triangle 5 wide and 3 high. For
		// x = 91 the points are 92, 97 and 94, inside the 9-pixel room.
		g.fillPolygon(new int[] { ax, ax + 5, ax + 2 }, new int[] { cy - 1, cy - 1, cy + 2 }, 3);
	}
}
