package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Paragraph that is a link: the title is shown as a link, and clicking the
 * paragraph explores it (with Ctrl or Shift held, in a new window). The
 * hyperlink listeners are told when the mouse enters and leaves the
 * paragraph, and when it is explored.
 */
public class AxxParagraphHyperlink extends AxxParagraph
{
	private static final long serialVersionUID = 6452317738102390744L;

	/** Colour of the title of a link. */
	private static final Color LINK_COLOR = new Color(0, 51, 153);

	private EventListenerList linkListeners = new EventListenerList();

	/**
	 * Creates an empty link paragraph.
	 */
	public AxxParagraphHyperlink()
	{
		super();
		getTitleLabel().setForeground(LINK_COLOR);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a left click on an enabled paragraph explores it.
				if (!isEnabled() || e.getButton() != MouseEvent.BUTTON1)
				{
					return;
				}
				// Ctrl or Shift asks for a new window.
				if (e.isControlDown() || e.isShiftDown())
				{
					exploreInNewWindow();
				}
				else
				{
					explore();
				}
			}

			public void mouseEntered(MouseEvent e)
			{
				if (isEnabled())
				{
					setUnderlined(true);
					fireHyperlinkUpdate(new HyperlinkEvent(AxxParagraphHyperlink.this, HyperlinkEvent.EventType.ENTERED, null));
				}
			}

			public void mouseExited(MouseEvent e)
			{
				// The underline is removed even when disabled, so a link disabled under the mouse
				// does not stay underlined.
				setUnderlined(false);
				if (isEnabled())
				{
					fireHyperlinkUpdate(new HyperlinkEvent(AxxParagraphHyperlink.this, HyperlinkEvent.EventType.EXITED, null));
				}
			}
		});
	}

	/**
	 * Underlines the title, or not.
	 */
	private void setUnderlined(boolean underlined)
	{
		String title = getTitle();
		if (title == null)
		{
			return;
		}
		// Earlier tags are stripped first, so that repeated entering and leaving never nests them.
		// For example, "<html><u>Help</u></html>" becomes "Help".
		String plain = title.replaceAll("</?u>", "").replaceAll("</?html>", "");
		getTitleLabel().setText(underlined ? "<html><u>" + plain + "</u></html>" : plain);
	}

	/**
	 * Shows the cursor and colour of a link only while enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// A null cursor makes the paragraph show its parent's cursor.
		setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
	}

	/**
	 * Adds a hyperlink listener.
	 * @param l the listener
	 */
	public void addHyperlinkListener(HyperlinkListener l)
	{
		linkListeners.add(HyperlinkListener.class, l);
	}

	/**
	 * Removes a hyperlink listener.
	 * @param l the listener
	 */
	public void removeHyperlinkListener(HyperlinkListener l)
	{
		linkListeners.remove(HyperlinkListener.class, l);
	}

	/**
	 * Tells the hyperlink listeners about an event.
	 * @param e the event
	 */
	protected void fireHyperlinkUpdate(HyperlinkEvent e)
	{
		// The array is a copy, so a listener may remove itself while it is being told.
		HyperlinkListener[] list = linkListeners.getListeners(HyperlinkListener.class);
		for (int i = 0; i < list.length; i++)
		{
			list[i].hyperlinkUpdate(e);
		}
	}

	/**
	 * Explores the link: tells the listeners it is activated.
	 */
	protected void explore()
	{
		fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null));
	}

	/**
	 * Explores the link in a new window; by default as {@link #explore()}.
	 */
	protected void exploreInNewWindow()
	{
		explore();
	}
}
