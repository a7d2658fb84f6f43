package no.dravivio.client.gui;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field holding a date in a date format. Text that cannot be read as
 * a date is shown as not valid, and the last valid date stays the value.
 */
public class AxxDateField extends AxxTextField
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -8187643406102327318L;

	/**
	 * The default date and time format of the default locale.
	 */
	private DateFormat format = DateFormat.getDateTimeInstance();
	private Date date;

	/**
	 * Creates a field holding the current date.
	 */
	public AxxDateField()
	{
		this(new Date());
	}

	/**
	 * Creates a field holding a date.
	 * @param date the date
	 */
	public AxxDateField(Date date)
	{
		super();
		// The date is set before the listener is added, so this first text is not parsed again.
		setDate(date);
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				parse();
			}

			public void removeUpdate(DocumentEvent e)
			{
				parse();
			}

			// Attribute changes leave the text as it is, so there is nothing to parse.
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	/**
	 * Sets the format of the date; the date is shown in it.
	 * @param format the format
	 */
	public void setDateFormat(DateFormat format)
	{
		this.format = format;
		// Shows the date in the new format. Text that is not valid is replaced by the last valid
		// date.
		setDate(date);
	}

	/**
	 * Sets the date.
	 * @param date the date, null for none
	 */
	public void setDate(Date date)
	{
		this.date = date;
		setText(date != null ? format.format(date) : "");
		// Text made by the format is valid, so any earlier mark of invalid text is cleared.
		setContentValid(true);
	}

	/**
	 * Gets the date: the one typed, or the last valid one.
	 * @return the date, or null
	 */
	public Date getDate()
	{
		// Parses again, so the result follows the current text and format.
		parse();
		return date;
	}

	/**
	 * Reads the text as a date.
	 */
	private void parse()
	{
		String text = getText().trim();
		// Empty text is valid but keeps the last date, so getDate() does not return null for it
		// unless the date was already null.
		if (text.length() == 0)
		{
			setContentValid(true);
			return;
		}
		try
		{
			date = format.parse(text);
			setContentValid(true);
		}
		catch (ParseException e)
		{
			setContentValid(false);
		}
	}
}
