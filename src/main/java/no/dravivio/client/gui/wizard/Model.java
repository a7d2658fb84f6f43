package no.dravivio.client.gui.wizard;

import javax.swing.DefaultListModel;

/**
 * List model of a {@link ProgressPage}, which tells its list to paint all rows again when a row
 * is ticked.
 */
public class Model extends DefaultListModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Tells the list that all rows may have changed.
	 */
	public void fireContentsChanged()
	{
		// Math.max keeps the range 0..0 on an empty list instead of 0..-1.
		fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
	}
}
