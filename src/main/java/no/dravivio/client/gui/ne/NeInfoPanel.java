/*
 * Shows one network element as three stacked labels: name with its icon, address and type. setNe
 * fills all three from the element, drawing the icon and name from its GUIMOID and the type from
 * MgtUtil; null shows a placeholder name and blank address and type.
 */
package no.dravivio.client.gui.ne;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Shows a network element: its icon and name, its address and its type.
 */
public class NeInfoPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel name = new JLabel();
	private JLabel address = new JLabel();
	private JLabel type = new JLabel();

	public NeInfoPanel()
	{
		// One column of rows 0 to 2; each label stretches across the width.
		super(new GridBagLayout());
		setOpaque(false);
		add(name, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
		add(address, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
		add(type, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
	}

	/**
	 * @param ne The network element to show; null shows none.
	 */
	public void setNe(MOID ne)
	{
		// Clears the icon too, so a previous element's icon is not left beside the placeholder.
		if (ne == null)
		{
			name.setIcon(null);
			name.setText("No network element");
			address.setText("");
			type.setText("");
			return;
		}
		GUIMOID moid = GUIMOID.getInstance(ne);
		name.setIcon(moid.getIcon());
		name.setText(moid.getLabel());
		// Without a resource id the line reads just "Address: ".
		address.setText("Address: " + (ne.getResourceId() != null ? ne.getResourceId().toString() : ""));
		String neType = null;
		// A failed type lookup is logged and leaves the line as "Type: " rather than stopping the
		// update of the name and address.
		try
		{
			neType = MgtUtil.getInstance().getNeType(ne);
		}
		catch (Exception e)
		{
			Logger.getLogger().warn("Unable to get the type of " + ne, e);
		}
		type.setText("Type: " + (neType != null ? neType : ""));
	}
}
