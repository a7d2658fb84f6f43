package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Side bar of context groups ({@link AxxContextList}), one under the other
 * at the top of the bar. One group can be marked as selected.
 */
public class AxxContextBar extends JPanel
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = 4307719860612093245L;

	/**
	 * The groups sit in this panel at the north of the bar, so they stay at the top instead of
	 * stretching.
	 */
	private JPanel stack = new JPanel(new GridBagLayout());
	/** True while the bar builds its own parts. */
	private boolean building = true;

	/**
	 * Creates an empty bar.
	 */
	public AxxContextBar()
	{
		// While building is true, addImpl adds to the bar itself, which is how the stack gets in.
		super(new BorderLayout());
		stack.setOpaque(false);
		add(stack, BorderLayout.NORTH);
		// From here on every add goes into the stack.
		building = false;
	}

	/**
	 * Adds a group at the bottom of the bar.
	 * @param list the group
	 */
	public void addContext(AxxContextList list)
	{
		// add goes through addImpl and so into the stack.
		add(list);
	}

	/**
	 * Removes a group.
	 * @param list the group
	 */
	public void removeContext(AxxContextList list)
	{
		// Groups live in the stack, not in the bar, so they are removed from there.
		stack.remove(list);
		stack.revalidate();
		stack.repaint();
	}

	/**
	 * Marks a group as the selected one.
	 * @param list the group, null for none
	 */
	public void setSelected(AxxContextList list)
	{
		Component[] comps = stack.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Only groups are marked, and only the one given is selected; null unmarks them all.
			if (comps[i] instanceof AxxContextList)
			{
				((AxxContextList) comps[i]).setSelected(comps[i] == list);
			}
		}
	}

	/**
	 * Puts the components added to the bar one under the other.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if (building)
		{
			super.addImpl(comp, constraints, index);
			return;
		}
		// A relative row puts each group under the one before. A weight of 1 with horizontal fill
		// stretches it to the width of the bar. An index of -1 appends it.
		stack.add(comp, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0), index);
		stack.revalidate();
	}
}
