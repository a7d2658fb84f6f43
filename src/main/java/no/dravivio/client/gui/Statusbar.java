package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/**
 * Status bar at the bottom of a window. It shows a status text (the first
 * component), optionally a progress bar (the second component), and items
 * added under an id, ordered by their position.
 * <p>
 * As {@link IStatus} it takes the status of its window: the text in the
 * modes of IStatus, the progress (shown only while work is going on), and
 * values for the items: a label item shows the value as text.
 */
public class Statusbar extends JPanel implements IStatus
{
	private static final long serialVersionUID = 2749620357006385432L;

	/** Milliseconds a temporary text is shown. */
	private static final int TEMPORARY_TIME = 5000;

	/** An item of the bar. */
	private static class Item
	{
		String id;
		Component component;
		int pos;

		Item(String id, Component component, int pos)
		{
			this.id = id;
			this.component = component;
			this.pos = pos;
		}
	}

	/**
	 * A single space keeps the label at text height when no status is set. Empty and null texts
	 * are turned into this too.
	 */
	private JLabel textLabel = new AxxLabel(" ");
	private JProgressBar progressBar;
	private Map<String, Item> items = new LinkedHashMap<String, Item>();

	/** True while the text is locked. */
	private boolean locked;
	/** The text to show again after a temporary one. */
	private String normalText = " ";
	/**
	 * When a temporary text ends, the last normal text comes back.
	 */
	private Timer temporaryTimer = new Timer(TEMPORARY_TIME, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			textLabel.setText(normalText);
		}
	});

	/**
	 * Creates a status bar with the status text only.
	 * @param name the name of the bar
	 */
	public Statusbar(String name)
	{
		super(new GridBagLayout());
		setName(name);
		temporaryTimer.setRepeats(false);
		textLabel.setBorder(new ThinBevelBorder(BevelBorder.LOWERED, new Insets(1, 3, 1, 3)));
		textLabel.setName("TEXT");
		rebuild();
	}

	/**
	 * Adds the progress bar after the status text. It shows only while work goes on.
	 */
	public void addProgressBar()
	{
		if (progressBar == null)
		{
			progressBar = new AxxProgressBar(0, 100);
			progressBar.setVisible(false);
			progressBar.setName(STATUS_PROGRESS);
			rebuild();
		}
	}

	/**
	 * Adds an item after the items added before.
	 * @param id the id of the item
	 * @param comp the component
	 * @return the component
	 */
	public Component add(String id, Component comp)
	{
		// A new item takes the highest position so far, or 0 in an empty bar. The stable sort then
		// places it after every item added before.
		int pos = 0;
		for (Iterator<Item> it = items.values().iterator(); it.hasNext();)
		{
			pos = Math.max(pos, it.next().pos);
		}
		add(id, comp, items.isEmpty() ? 0 : pos);
		return comp;
	}

	/**
	 * Adds an item at a position; items are ordered by position, items of
	 * the same position in the order they are added.
	 * @param id the id of the item
	 * @param comp the component
	 * @param pos the position
	 */
	public void add(String id, Component comp, int pos)
	{
		// The id is removed before put, so a re-added id moves to the end of the insertion order
		// and sorts after others of the same position.
		items.remove(id);
		items.put(id, new Item(id, comp, pos));
		rebuild();
	}

	/**
	 * Gets an item.
	 * @param id the id of the item
	 * @return the component, or null
	 */
	public Component getItem(String id)
	{
		Item item = items.get(id);
		return item != null ? item.component : null;
	}

	/**
	 * Takes over the items of another status bar that this bar lacks.
	 * @param sb the other status bar
	 */
	public void merge(Statusbar sb)
	{
		if (sb == null || sb == this)
		{
			return;
		}
		// The loop works on a copy because sb.items changes inside it.
		for (Iterator<Item> it = new ArrayList<Item>(sb.items.values()).iterator(); it.hasNext();)
		{
			Item item = it.next();
			if (!items.containsKey(item.id))
			{
				// The item leaves sb, so sb's rebuild no longer lays out a component that now
				// belongs to this bar.
				sb.items.remove(item.id);
				items.put(item.id, item);
			}
		}
		sb.rebuild();
		rebuild();
	}

	/**
	 * Lays out the text, the progress bar and the items in order.
	 */
	private void rebuild()
	{
		// Everything is removed and added again, so the grid columns always follow the item
		// positions.
		removeAll();
		Insets gap = new Insets(1, 1, 1, 1);
		// The text in column 0 takes all the extra width (weightx 1.0). The progress bar and the
		// items keep their preferred widths.
		super.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, gap, 0, 0));
		int x = 1;
		if (progressBar != null)
		{
			super.add(progressBar, new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, gap, 0, 0));
		}
		List<Item> list = new ArrayList<Item>(items.values());
		// Collections.sort is stable, so items of equal position keep the insertion order of the
		// map.
		Collections.sort(list, new Comparator<Item>()
		{
			public int compare(Item a, Item b)
			{
				return a.pos < b.pos ? -1 : (a.pos == b.pos ? 0 : 1);
			}
		});
		for (int i = 0; i < list.size(); i++)
		{
			super.add(list.get(i).component, new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.VERTICAL, gap, 0, 0));
		}
		revalidate();
		repaint();
	}

	/**
	 * Shows a status text, unless the text is locked.
	 */
	public void setStatusText(String text)
	{
		setStatusText(text, MODE_NORMAL);
	}

	/**
	 * Shows a status text in one of the modes of IStatus: normal texts are
	 * not shown while the text is locked; a temporary text goes away after a
	 * while.
	 */
	public void setStatusText(final String text, final int mode)
	{
		// Calls from other threads are handed to the event dispatch thread and run there in the
		// order they came.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setStatusText(text, mode);
				}
			});
			return;
		}
		String shown = text == null || text.length() == 0 ? " " : text;
		switch (mode)
		{
		// LOCKED and UNLOCKED go on to show the text as the normal text. So the text given with
		// the lock stays until the lock is released.
		case MODE_LOCKED:
			locked = true;
			break;
		case MODE_UNLOCKED:
			locked = false;
			break;
		// A temporary text is shown even while the text is locked, and it leaves normalText alone.
		// The timer brings normalText back 5 s after the latest temporary text.
		case MODE_TEMPORARY:
			textLabel.setText(shown);
			temporaryTimer.restart();
			return;
		default:
			if (locked)
			{
				return;
			}
		}
		// Showing a normal text cancels the pending return from a temporary text.
		temporaryTimer.stop();
		normalText = shown;
		textLabel.setText(shown);
	}

	/**
	 * Shows the progress: the progress bar shows for values from 0 to 99 and
	 * for {@link IStatus#INDETERMINATE}, and goes away for other values.
	 */
	public void setStatusProgress(final int value)
	{
		// Without addProgressBar, progress values are ignored.
		if (progressBar == null)
		{
			return;
		}
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setStatusProgress(value);
				}
			});
			return;
		}
		// For example, 100 hides the bar when work ends, and 42 shows it. A negative value other
		// than INDETERMINATE also hides it.
		boolean busy = value == INDETERMINATE || (value >= 0 && value < 100);
		// Other values are clamped to 0..100, so 150 gives 100 and -5 gives 0.
		progressBar.setValue(value == INDETERMINATE ? INDETERMINATE : Math.max(0, Math.min(100, value)));
		progressBar.setVisible(busy);
		revalidate();
	}

	/**
	 * Sets a status: the text, the progress, or the value of an item.
	 */
	public void setStatus(final Object key, final Object value)
	{
		if (STATUS_TEXT.equals(key))
		{
			setStatusText(value != null ? value.toString() : null);
			return;
		}
		if (STATUS_PROGRESS.equals(key))
		{
			// Non-numbers are parsed as decimal text on the caller's thread. Null or non-integer
			// text throws NumberFormatException here.
			setStatusProgress(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value)));
			return;
		}
		// Text and progress are handled before this point because their own setters pass work to
		// the event dispatch thread.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setStatus(key, value);
				}
			});
			return;
		}
		Component c = getItem(String.valueOf(key));
		// Other component types, and progress bar items given a non-number, are left unchanged.
		if (c instanceof JLabel)
		{
			((JLabel) c).setText(value != null ? value.toString() : "");
		}
		else if (c instanceof JProgressBar && value instanceof Number)
		{
			((JProgressBar) c).setValue(((Number) value).intValue());
		}
		else if (c == null)
		{
			// An unknown id goes to every StatusPanel item, and each one shows the value if it has
			// an item for that key.
			for (Iterator<Item> it = items.values().iterator(); it.hasNext();)
			{
				Component item = it.next().component;
				if (item instanceof StatusPanel)
				{
					((StatusPanel) item).setStatus(String.valueOf(key), value);
				}
			}
		}
	}
}
