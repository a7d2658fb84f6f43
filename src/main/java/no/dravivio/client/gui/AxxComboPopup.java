package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
 * Drop down list below a text field, as the list of a combo box: it shows
 * suggestions, and the one the user chooses is put into the field.
 */
public class AxxComboPopup extends JPopupMenu
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = -4380493911839014736L;

	/** Rows shown without scrolling. */
	private static final int ROWS = 8;

	private JTextComponent editor;
	private JList list = new JList();
	private JScrollPane scroll = new JScrollPane(list);
	/** True while a chosen value is written into the field. */
	private boolean adjusting;

	/**
	 * Creates the list of a text field.
	 * @param editor the text field
	 */
	public AxxComboPopup(JTextComponent editor)
	{
		super();
		this.editor = editor;
		// The menu and the list never take the focus, so typing stays in the field while the
		// suggestions show.
		setFocusable(false);
		list.setFocusable(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new MouseAdapter()
		{
			// The list has selected the row by the time the mouse is released; a release with no
			// selection does nothing.
			public void mouseReleased(MouseEvent e)
			{
				Object value = list.getSelectedValue();
				if (value != null)
				{
					choose(value);
				}
			}
		});
		scroll.setBorder(null);
		add(scroll);
	}

	/**
	 * Puts the value chosen into the field and hides the list.
	 */
	private void choose(Object value)
	{
		// A listener on the field can check valueIsAdjusting() to tell a chosen value from typing;
		// finally clears the flag even if setText throws.
		adjusting = true;
		try
		{
			editor.setText(value.toString());
		}
		finally
		{
			adjusting = false;
		}
		// The list is hidden before the focus goes back to the field, so typing goes on where it
		// stopped.
		hidePopup();
		editor.requestFocus();
	}

	/**
	 * Tells whether a chosen value is being written into the field.
	 * @return true while writing
	 */
	public boolean valueIsAdjusting()
	{
		return adjusting;
	}

	/**
	 * Sets the suggestions.
	 * @param data the suggestions
	 */
	public void setListData(Object[] data)
	{
		list.setListData(data);
		// At most 8 rows show before scrolling, fewer if there are fewer suggestions. The data
		// must not be null, since its length is read.
		list.setVisibleRowCount(Math.min(ROWS, data.length));
	}

	/**
	 * Shows the list below the field, as wide as the field.
	 */
	public void showPopup()
	{
		// A menu cannot be shown on a component that is not on screen, so nothing happens then.
		if (!editor.isShowing())
		{
			return;
		}
		Dimension size = scroll.getPreferredSize();
		java.awt.Insets insets = getInsets();
		// At least as wide as the field: a field 200 wide with a list needing 150 plus 2 of insets
		// gives 200.
		setPopupSize(Math.max(editor.getWidth(), size.width + insets.left + insets.right),
				size.height + insets.top + insets.bottom);
		show(editor, 0, editor.getHeight());
		editor.requestFocus();
	}

	/**
	 * Hides the list.
	 */
	public void hidePopup()
	{
		setVisible(false);
	}
}
