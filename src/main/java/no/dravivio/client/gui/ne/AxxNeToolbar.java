package no.dravivio.client.gui.ne;

import java.awt.event.ActionListener;

import no.dravivio.client.gui.Toolbar;
import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;

/**
 * Toolbar for choosing the network element a window shows, from the network elements known.
 */
public class AxxNeToolbar extends Toolbar implements ICleanUp
{
	/**
	 * The serial version is fixed, so a change to the fields does not change it.
	 */
	private static final long serialVersionUID = 1L;

	private static final String TITLE = "$NETWORK_ELEMENT";

	private AxxNeComboBox combo;

	/**
	 * @param feature Only network elements with this feature are listed; null lists all.
	 */
	public AxxNeToolbar(String feature)
	{
		super("NetworkElement", TITLE);
		// The feature is passed to the combo box, which does the filtering; the toolbar only wraps
		// it.
		combo = new AxxNeComboBox(feature);
		add(combo);
	}

	/**
	 * @param l Told when another network element is chosen.
	 */
	public void addActionListener(ActionListener l)
	{
		// The listener is added to the combo box, so events carry the combo box as their source,
		// not the toolbar.
		combo.addActionListener(l);
	}

	/**
	 * @return The network element chosen, null when none is.
	 */
	public MOID getSelectedNE()
	{
		return combo.getSelectedNE();
	}

	/**
	 * @param ne The network element to choose.
	 */
	public void setSelectedNe(MOID ne)
	{
		combo.setSelectedNe(ne);
	}

	/**
	 * Stops following the network elements as they are added and removed.
	 */
	public void cleanUp()
	{
		combo.cleanUp();
	}
}
