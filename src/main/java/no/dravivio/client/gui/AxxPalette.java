package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Vertical bar of {@link AxxPaletteButton}s of which one is selected, as
 * the tools of a drawing program. The action listeners are told when a
 * button is selected; the source of the event is the button.
 */
public class AxxPalette extends JToolBar
{
	private static final long serialVersionUID = -2897620357318407196L;

	private ButtonGroup group = new ButtonGroup();
	private List<AxxPaletteButton> buttons = new ArrayList<AxxPaletteButton>();
	private AxxPaletteButton selected;

	/** Reports a button pressed by the user. */
	private ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The source is always a palette button, since only those get this listener.
			select((AxxPaletteButton) e.getSource());
		}
	};

	/**
	 * Creates an empty palette.
	 */
	public AxxPalette()
	{
		super(SwingConstants.VERTICAL);
		setFloatable(false);
		setRollover(true);
	}

	/**
	 * Adds a component; palette buttons join the group of the palette.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
		if (comp instanceof AxxPaletteButton)
		{
			AxxPaletteButton b = (AxxPaletteButton) comp;
			// Buttons are listed in the order they are added. That order gives the index used by
			// setSelected.
			buttons.add(b);
			group.add(b);
			b.addActionListener(buttonListener);
		}
	}

	/**
	 * Selects the button at an index, telling the listeners.
	 * @param index the index among the palette buttons
	 */
	public void setSelected(int index)
	{
		// An index out of range is ignored and no listener is told.
		if (index >= 0 && index < buttons.size())
		{
			select(buttons.get(index));
		}
	}

	private void select(AxxPaletteButton b)
	{
		selected = b;
		// The button group deselects the button selected before.
		b.setSelected(true);
		// listenerList is the list of JComponent that addActionListener fills. Listeners are told
		// both for a press by the user and for setSelected.
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		ActionEvent e = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, null);
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}

	/**
	 * Gets the operation of the selected button.
	 * @return the class of the element created, or null for the pointer or no selection
	 */
	public Class getSelectedOperation()
	{
		return selected != null ? selected.getOperation() : null;
	}

	/**
	 * Adds a listener told when a button is selected.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Removes a listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}
}
