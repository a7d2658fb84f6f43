package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Combo box of any content: it shows the component added to it (a field
 * showing the value) beside an arrow, and drops down a popup menu of
 * choices. The action listeners are told when a choice is made in the
 * popup; the source of the event is the item chosen.
 */
public class AxxGenericCombo extends JPanel
{
	private static final long serialVersionUID = -4713286401902578219L;

	private BasicArrowButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
	private AxxPopupMenu popup;

	/** Forwards the choice made in the popup. */
	private ActionListener choiceListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fireActionPerformed(e);
		}
	};

	/**
	 * Creates an empty combo.
	 */
	public AxxGenericCombo()
	{
		super(new BorderLayout());
		Color bg = UIManager.getColor("ComboBox.background");
		setBackground(bg != null ? bg : Color.white);
		setBorder(BorderFactory.createLineBorder(UIManager.getColor("ComboBox.buttonDarkShadow") != null ?
				UIManager.getColor("ComboBox.buttonDarkShadow") : Color.gray));
		super.add(arrow, BorderLayout.EAST);
		arrow.setFocusable(false);
		arrow.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				togglePopup();
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				togglePopup();
			}
		});
	}

	/**
	 * Sets the popup menu of choices.
	 * @param popup the menu
	 */
	public void setPopupMenu(AxxPopupMenu popup)
	{
		if (this.popup != null)
		{
			this.popup.removeActionListener(choiceListener);
		}
		this.popup = popup;
		if (popup != null)
		{
			popup.addActionListener(choiceListener);
		}
	}

	/**
	 * Shows the popup below the combo, or hides it.
	 */
	private void togglePopup()
	{
		if (popup == null || !isEnabled())
		{
			return;
		}
		if (popup.isVisible())
		{
			popup.setVisible(false);
		}
		else
		{
			popup.show(this, 0, getHeight());
		}
	}

	/**
	 * Enables or disables the combo and its arrow.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		arrow.setEnabled(enabled);
	}

	/**
	 * Adds a listener told when a choice is made.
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

	private void fireActionPerformed(ActionEvent e)
	{
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}
}
