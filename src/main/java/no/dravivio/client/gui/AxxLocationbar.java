package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.addressing.Address;

/**
 * Tool bar showing the location (address) of a window, with the locations
 * visited before in a drop down list. Choosing a location in the list is
 * reported to the action listeners; locations added by the program are not.
 */
public class AxxLocationbar extends Toolbar
{
	private static final long serialVersionUID = -6051512829946281146L;

	/** Number of locations kept in the list. */
	private static final int HISTORY_SIZE = 20;

	private DefaultComboBoxModel model = new DefaultComboBoxModel();
	private JComboBox combo = new JComboBox(model);
	private EventListenerList listeners = new EventListenerList();
	/** True while the program changes the list. */
	private boolean updating;

	/**
	 * Creates a location bar.
	 * @param id the id
	 * @param title the title or translation key
	 * @param showTitle true to show the title as a label before the list
	 */
	public AxxLocationbar(String id, String title, boolean showTitle)
	{
		super(id, title, showTitle);
		combo.setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Address)
				{
					Address address = (Address) value;
					label.setIcon(address.getIcon());
					// An address without a label is shown by its toString.
					label.setText(address.getLabel() != null ? address.getLabel() : address.toString());
				}
				return label;
			}
		});
		// Lets the drop down show every kept location without a scroll bar.
		combo.setMaximumRowCount(HISTORY_SIZE);
		// Fixes only the width, at 300 pixels; the height stays the one the look and feel asks
		// for.
		combo.setPreferredSize(new Dimension(300, combo.getPreferredSize().height));
		combo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// addItem sets the flag, so the event that model.setSelectedItem fires is not
				// passed on as a choice of the user. An empty selection is not passed on either.
				if (!updating && combo.getSelectedItem() != null)
				{
					fireActionPerformed(e.getActionCommand());
				}
			}
		});
		add(combo);
		setFillWidth(true);
	}

	/**
	 * Adds a location at the top of the list and shows it, without telling
	 * the listeners. An equal location further down is removed.
	 * @param address the location
	 */
	public void addItem(Address address)
	{
		if (address == null)
		{
			return;
		}
		updating = true;
		try
		{
			// Removing first keeps each location in the list once. removeElement compares with
			// equals, so an equal address moves to the top instead of being listed twice.
			model.removeElement(address);
			model.insertElementAt(address, 0);
			// Drops from the bottom until at most HISTORY_SIZE (20) locations remain, so the
			// oldest go first.
			while (model.getSize() > HISTORY_SIZE)
			{
				model.removeElementAt(model.getSize() - 1);
			}
			model.setSelectedItem(address);
		}
		finally
		{
			// Cleared in finally so that a listener throwing during the update does not leave
			// later user choices ignored.
			updating = false;
		}
	}

	/**
	 * Gets the location shown.
	 * @return the location, or null
	 */
	public Object getSelectedItem()
	{
		return model.getSelectedItem();
	}

	/**
	 * Adds a listener told when the user chooses a location.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		listeners.add(ActionListener.class, l);
	}

	/**
	 * Removes a listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listeners.remove(ActionListener.class, l);
	}

	private void fireActionPerformed(String command)
	{
		ActionListener[] list = listeners.getListeners(ActionListener.class);
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}
}
