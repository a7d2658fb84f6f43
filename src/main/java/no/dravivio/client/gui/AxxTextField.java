package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Text field of the client.
 * <p>
 * The text is selected when the field gets the focus. A field can be marked
 * as holding content that is not valid; its text is then shown in
 * {@link GUIConstants#INVALID_VALUE_COLOR}.
 */
public class AxxTextField extends JTextField
{
	private static final long serialVersionUID = -1130167617398880113L;

	/**
	 * True while the content is marked as not valid. No initializer: the
	 * constructor of JTextField already sets the foreground.
	 */
	private boolean contentInvalid;

	/** Text colour to go back to when the content is valid again. */
	private Color validForeground;

	/**
	 * Creates an empty field.
	 */
	public AxxTextField()
	{
		this(null, 0);
	}

	/**
	 * Creates a field with a text.
	 * @param text the text
	 */
	public AxxTextField(String text)
	{
		this(text, 0);
	}

	/**
	 * Creates an empty field with the given number of columns.
	 * @param columns the number of columns
	 */
	public AxxTextField(int columns)
	{
		this(null, columns);
	}

	/**
	 * Creates a field.
	 * @param text the text, may be null
	 * @param columns the number of columns
	 */
	public AxxTextField(String text, int columns)
	{
		super(text, columns);
		addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				// Temporary focus changes, such as to another window, do not select the text
				// again, so the user's own selection stays.
				if (!e.isTemporary())
				{
					selectAll();
				}
			}
		});
	}

	/**
	 * Marks the content as valid or not.
	 * @param valid false to show the text as not valid
	 */
	public void setContentValid(boolean valid)
	{
		// Returns when the state is unchanged, so validForeground is never overwritten by the
		// invalid colour.
		if (valid != contentInvalid)
		{
			return;
		}
		if (!valid)
		{
			// The colour in use before marking is the one restored when the content is valid
			// again.
			validForeground = getForeground();
			contentInvalid = true;
			// Calls super directly: the override would store the invalid colour as
			// validForeground, since contentInvalid is already true.
			super.setForeground(GUIConstants.INVALID_VALUE_COLOR);
		}
		else
		{
			contentInvalid = false;
			super.setForeground(validForeground);
		}
	}

	/**
	 * Tells whether the content is valid.
	 * @return false if the content has been marked as not valid
	 */
	public boolean isContentValid()
	{
		return !contentInvalid;
	}

	/**
	 * Sets the text colour; while the content is not valid it is used once
	 * the content is valid again.
	 */
	public void setForeground(Color fg)
	{
		if (!contentInvalid)
		{
			super.setForeground(fg);
		}
		else
		{
			// A colour set while the content is not valid is not shown until it is valid again.
			validForeground = fg;
		}
	}

	/**
	 * Sends an action event to the action listeners of the field.
	 */
	public void fireActionPerformed()
	{
		// Public here; in JTextField this method is protected.
		super.fireActionPerformed();
	}
}
