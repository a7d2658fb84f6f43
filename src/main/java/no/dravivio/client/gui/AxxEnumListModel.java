package no.dravivio.client.gui;

import javax.swing.DefaultListModel;

/**
 * List model of a list of enumerated choices, holding the entries in order.
 */
public class AxxEnumListModel extends DefaultListModel
{
	private static final long serialVersionUID = -1108829402591834017L;

	/**
	 * Creates an empty model.
	 */
	public AxxEnumListModel()
	{
		super();
	}
}
