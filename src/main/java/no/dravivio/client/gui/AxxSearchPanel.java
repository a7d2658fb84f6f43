package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Search form: a title and a description above labelled fields added with
 * {@link #add(String, Component)}, a search button, and a line telling that
 * data is being loaded. Pressing the button tells the action listeners
 * (see {@link #fireSearchPressed(ActionEvent)}).
 */
public class AxxSearchPanel extends JPanel
{
	private static final long serialVersionUID = -6716542339659924474L;

	private AxxParagraph header;
	private JPanel fields = new JPanel(new GridBagLayout());
	private JButton search = new AxxButton("$SEARCH", null);
	private JLabel loading = new AxxLabel("Loading...");
	/**
	 * Next free row of the fields grid.
	 */
	private int rows;

	/**
	 * Creates an empty search form.
	 * @param title the title or translation key
	 * @param description the description or translation key
	 */
	public AxxSearchPanel(String title, String description)
	{
		super(new GridBagLayout());
		header = new AxxParagraph(null, title, description);
		fields.setOpaque(false);
		search.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireSearchPressed(e);
			}
		});
		((AxxButton) search).setAutoRaise(false);
		loading.setVisible(false);
		// addImpl is used because add(String, Component) is overridden to put fields in the form;
		// the panel's own parts go straight into its grid.
		addImpl(header, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 0, 0), -1);
		addImpl(fields, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 6), 0, 0), -1);
		// No fill, anchored north-east: the button keeps its size at the right.
		addImpl(search, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0), -1);
		// The loading line takes all extra height (weight y 1), so the form stays at the top.
		addImpl(loading, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 6, 6, 6), 0, 0), -1);
	}

	/**
	 * Adds a field with a label in a new row of the form.
	 * @param label the label or translation key
	 * @param comp the field
	 * @return the field
	 */
	public Component add(String label, Component comp)
	{
		JLabel l = new AxxLabel(label);
		l.setLabelFor(comp);
		// Each call takes the next row: the label in column 0, and the field in column 1, filling
		// the width.
		fields.add(l, new GridBagConstraints(0, rows, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 0, 2, 6), 0, 0));
		fields.add(comp, new GridBagConstraints(1, rows, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		rows++;
		fields.revalidate();
		return comp;
	}

	/**
	 * Enables or disables the search button.
	 * @param enabled true to enable it
	 */
	public void setSearchEnabled(boolean enabled)
	{
		search.setEnabled(enabled);
	}

	/**
	 * Shows or hides the line telling that data is being loaded.
	 * @param visible true to show it
	 */
	public void setLoadingVisible(boolean visible)
	{
		loading.setVisible(visible);
	}

	/**
	 * Enables or disables the form.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (search != null)
		{
			search.setEnabled(enabled);
		}
	}

	/**
	 * Adds a listener told when a search is asked for.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		// Uses the listener list the panel inherits from JComponent.
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Tells the action listeners that a search is asked for.
	 * @param e the event of the button, may be null
	 */
	protected void fireSearchPressed(ActionEvent e)
	{
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		// The button's event is not passed on. Listeners always get this panel as source and
		// "search" as command, even when e is null.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "search");
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(event);
		}
	}
}
