package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import no.dravivio.common.ICallback;

/**
 * Calendar choosing a date and time: a month of days to click, buttons to
 * go to the months before and after, and a field with the date and time
 * in a format. The action listeners are told when the user chooses a day or
 * enters a time; a double click on a day is also given to the double click
 * listener.
 */
public class DateTimePanel extends JPanel
{
	private static final long serialVersionUID = -7095213643116213405L;

	private Calendar calendar = Calendar.getInstance();
	/** False while no date is chosen. */
	private boolean hasDate;
	private boolean dateOnly;
	private boolean addMilliseconds;
	private SimpleDateFormat format;

	private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private JPanel days = new JPanel(new GridLayout(7, 7));
	private JTextField timeField = new JTextField(16);
	private ICallback doubleClickListener;

	/**
	 * Creates a calendar showing today, with no date chosen.
	 * @param dateOnly true to choose a date without time
	 */
	public DateTimePanel(boolean dateOnly)
	{
		super(new BorderLayout(2, 2));
		this.dateOnly = dateOnly;
		// Date-only panels show no time part, so the time typed in the field cannot change the
		// hours.
		format = new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		JPanel header = new JPanel(new BorderLayout());
		header.setOpaque(false);
		header.add(createMonthButton("<", -1), BorderLayout.WEST);
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(createMonthButton(">", 1), BorderLayout.EAST);
		add(header, BorderLayout.NORTH);
		days.setOpaque(false);
		add(days, BorderLayout.CENTER);
		add(timeField, BorderLayout.SOUTH);
		timeField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				readTimeField();
			}
		});
		// Milliseconds are cleared so the starting time holds whole seconds.
		calendar.set(Calendar.MILLISECOND, 0);
		updateView();
	}

	private JButton createMonthButton(String text, final int step)
	{
		JButton b = new JButton(text);
		b.setMargin(new Insets(0, 4, 0, 4));
		b.setFocusable(false);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Calendar.add keeps the day within the new month, e.g. 31 January plus one month
				// gives the last day of February. When a date is chosen, paging moves that date
				// without telling the listeners.
				calendar.add(Calendar.MONTH, step);
				updateView();
			}
		});
		return b;
	}

	/**
	 * Sets the format of the date and time field.
	 * @param pattern a SimpleDateFormat pattern
	 */
	public void setTimeFieldFormat(String pattern)
	{
		format = new SimpleDateFormat(pattern);
		updateView();
	}

	/**
	 * Chooses whether the milliseconds of the field are kept in the date;
	 * otherwise they are zero.
	 * @param add true to keep them
	 */
	public void setAddMilliseconds(boolean add)
	{
		this.addMilliseconds = add;
	}

	/**
	 * Sets the listener given the date when a day is double clicked.
	 * @param listener the listener
	 */
	public void setDoubleClickListener(ICallback listener)
	{
		this.doubleClickListener = listener;
	}

	/**
	 * Shows a date.
	 * @param date the date, null for none (today is shown)
	 */
	public void setDate(Date date)
	{
		hasDate = date != null;
		// A null date shows today, but no date counts as chosen.
		calendar.setTime(date != null ? date : new Date());
		if (!addMilliseconds)
		{
			calendar.set(Calendar.MILLISECOND, 0);
		}
		updateView();
	}

	/**
	 * Gets the date chosen.
	 * @return the date, or null if none is chosen
	 */
	public Date getDate()
	{
		if (!hasDate)
		{
			return null;
		}
		if (dateOnly)
		{
			// The time is cleared on a clone, so the calendar keeps its own time.
			Calendar c = (Calendar) calendar.clone();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTime();
		}
		return calendar.getTime();
	}

	/**
	 * Takes the date and time typed in the field.
	 */
	private void readTimeField()
	{
		try
		{
			Date typed = format.parse(timeField.getText().trim());
			Calendar t = Calendar.getInstance();
			t.setTime(typed);
			calendar.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, t.get(Calendar.SECOND));
			calendar.set(Calendar.MILLISECOND, addMilliseconds ? t.get(Calendar.MILLISECOND) : 0);
			// A pattern without a date parses to 1 January 1970. Only a year after 1970 replaces
			// the day, so "HH:mm" with "14:30" changes just the time.
			if (t.get(Calendar.YEAR) > 1970)
			{
				calendar.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
			}
			hasDate = true;
			timeField.setForeground(UIManager.getColor("TextField.foreground"));
			updateView();
			fireActionPerformed();
		}
		catch (ParseException e)
		{
			// On a parse error the date is kept, the field turns red and no listener is told.
			timeField.setForeground(GUIConstants.INVALID_VALUE_COLOR);
		}
	}

	/**
	 * Shows the month of the date and the date in the field.
	 */
	private void updateView()
	{
		String[] months = new DateFormatSymbols().getMonths();
		monthLabel.setText(months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
		days.removeAll();
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int first = calendar.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++)
		{
			// The weekday names are at indexes 1 to 7. This rotates them to begin at the first day
			// of the week: with first = 2, i = 0 gives 2 and i = 6 gives (1 + 6) % 7 + 1 = 1.
			JLabel l = new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER);
			l.setForeground(Color.gray);
			days.add(l);
		}
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Empty cells before day 1. A month starting on day 4 with first = 2 gives (4 - 2 + 7) % 7
		// = 2 blanks.
		int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Six rows of 7 fill the grid below the weekday row. That is enough for any month, since
		// at most 6 + 31 = 37 cells are used.
		for (int i = 0; i < 42; i++)
		{
			int day = i - offset + 1;
			if (day < 1 || day > max)
			{
				days.add(new JLabel());
				continue;
			}
			days.add(createDayButton(day));
		}
		timeField.setText(hasDate ? format.format(calendar.getTime()) : "");
		days.revalidate();
		days.repaint();
	}

	private JToggleButton createDayButton(final int day)
	{
		JToggleButton b = new JToggleButton(String.valueOf(day));
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setFocusable(false);
		b.setSelected(hasDate && day == calendar.get(Calendar.DAY_OF_MONTH));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Buttons exist only for days 1 to max, so this day is always valid in the month
				// shown.
				calendar.set(Calendar.DAY_OF_MONTH, day);
				hasDate = true;
				updateView();
				fireActionPerformed();
			}
		});
		b.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && doubleClickListener != null)
				{
					// Each click of a double click is also a button press, so the day is already
					// chosen and the action listeners already told.
					doubleClickListener.call(getDate());
				}
			}
		});
		return b;
	}

	/**
	 * Adds a listener told when the user chooses a date.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		// Uses the listener list inherited from JComponent.
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Removes a listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	private void fireActionPerformed()
	{
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		// The command string is the date as shown in the field, in the current format.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, timeField.getText());
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}
}
