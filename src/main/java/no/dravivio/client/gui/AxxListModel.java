package no.dravivio.client.gui;

import javax.swing.DefaultListModel;

/**
 * List model of the lists of the client ({@link AxxList}), holding the
 * objects shown (such as MOIDs) in order.
 */
public class AxxListModel extends DefaultListModel
{
	private static final long serialVersionUID = 2452081426437036264L;

	/**
	 * Creates an empty model.
	 */
	public AxxListModel()
	{
		// Starts with no elements. The items keep the order in which they are added.
		super();
	}
}
