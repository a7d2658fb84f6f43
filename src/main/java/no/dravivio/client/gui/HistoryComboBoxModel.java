package no.dravivio.client.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Model of an editable combo box that keeps the texts entered before, the
 * latest first: selecting a text moves it to the top of the list.
 */
public class HistoryComboBoxModel extends DefaultComboBoxModel
{
	private static final long serialVersionUID = -5318470096474935553L;

	/** Number of texts kept. */
	private static final int MAX = 15;

	/**
	 * Creates an empty history.
	 */
	public HistoryComboBoxModel()
	{
		super();
	}

	/**
	 * Selects a text, putting it at the top of the history.
	 */
	public void setSelectedItem(Object item)
	{
		// Null and empty text are selected but not recorded in the history.
		if (item != null && item.toString().length() > 0)
		{
			int index = getIndexOf(item);
			// Index 0 is already at the top. -1 is a new text and is only inserted; any other text
			// is moved to the top.
			if (index != 0)
			{
				if (index > 0)
				{
					removeElementAt(index);
				}
				insertElementAt(item, 0);
				// The oldest texts are dropped past 15.
				while (getSize() > MAX)
				{
					removeElementAt(getSize() - 1);
				}
			}
		}
		// Selection comes after the insert, so the selected text is in the list at index 0.
		super.setSelectedItem(item);
	}
}
