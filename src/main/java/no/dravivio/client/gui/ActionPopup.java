package no.dravivio.client.gui;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * List of suggestions shown below the caret of a text field while an
 * action string is typed (module, command, parameter). The field keeps the
 * focus; the arrow keys move the selection of the list.
 */
public class ActionPopup
{
	/** Rows shown without scrolling. */
	private static final int ROWS = 8;

	private JTextComponent comp;
	private JPopupMenu popup = new JPopupMenu();
	private JList list = new JList();

	/**
	 * Creates the suggestions of a text field.
	 * @param comp the text field
	 */
	public ActionPopup(JTextComponent comp)
	{
		this.comp = comp;
		// Neither the popup nor the list takes the focus, so typing stays in the field and the
		// arrow keys work through nextSelection and previousSelection.
		popup.setFocusable(false);
		list.setFocusable(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(ROWS);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(null);
		popup.add(scroll);
	}

	/**
	 * Sets the suggestions.
	 * @param values the suggestions, may be null
	 */
	public void setPossibleValues(List values)
	{
		// null gives an empty list, which enable will not show.
		list.setListData(values != null ? values.toArray() : new Object[0]);
	}

	/**
	 * Selects the first suggestion that starts with a text (ignoring case).
	 * @param prefix the text typed, null or empty selects the first
	 */
	public void setSelection(String prefix)
	{
		int n = list.getModel().getSize();
		if (n == 0)
		{
			return;
		}
		// If nothing matches, the first suggestion is selected.
		int index = 0;
		if (prefix != null && prefix.length() > 0)
		{
			String lower = prefix.toLowerCase();
			for (int i = 0; i < n; i++)
			{
				if (String.valueOf(list.getModel().getElementAt(i)).toLowerCase().startsWith(lower))
				{
					index = i;
					break;
				}
			}
		}
		select(index);
	}

	/**
	 * Gets the suggestion selected, while the list is shown.
	 * @return the suggestion, or null
	 */
	public String getSelection()
	{
		// A hidden list yields null even if an item is still selected.
		Object value = popup.isVisible() ? list.getSelectedValue() : null;
		return value != null ? value.toString() : null;
	}

	/**
	 * Selects the suggestion after the one selected.
	 */
	public void nextSelection()
	{
		// The selection stops at the last item. With nothing selected (-1) it moves to the first,
		// and an empty list gives -1, which select ignores.
		select(Math.min(list.getSelectedIndex() + 1, list.getModel().getSize() - 1));
	}

	/**
	 * Selects the suggestion before the one selected.
	 */
	public void previousSelection()
	{
		// With nothing selected, -1 - 1 is raised to 0, the first item.
		select(Math.max(list.getSelectedIndex() - 1, 0));
	}

	private void select(int index)
	{
		if (index >= 0 && index < list.getModel().getSize())
		{
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}
	}

	/**
	 * Shows the list below the caret, if there are suggestions.
	 */
	public void enable()
	{
		if (!comp.isShowing() || list.getModel().getSize() == 0)
		{
			return;
		}
		int x = 0;
		// This default place, below the field's left edge, is used when the caret has no view
		// rectangle.
		int y = comp.getHeight();
		try
		{
			Rectangle r = comp.modelToView(comp.getCaretPosition());
			if (r != null)
			{
				x = r.x;
				y = r.y + r.height;
			}
		}
		catch (BadLocationException e)
		{
			// the list goes below the start of the field
		}
		popup.show(comp, x, y);
		// The focus is put back on the field after showing the popup, so typing goes on there.
		comp.requestFocus();
	}

	/**
	 * Hides the list.
	 */
	public void disable()
	{
		popup.setVisible(false);
	}

	/**
	 * Tells whether the list is shown.
	 * @return true if shown
	 */
	public boolean isVisible()
	{
		return popup.isVisible();
	}
}
