package no.dravivio.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box whose list shows only the items that contain the text
 * typed (ignoring case). The input listeners are told when the user types
 * ({@link InputEvent#TYPED}) and when the user chooses an item of the list
 * ({@link InputEvent#SELECTED}); the input is valid when it is one of the
 * items.
 */
public class AxxFilterComboBox extends JComboBox
{
	private static final long serialVersionUID = -3497624311048620185L;

	/**
	 * Listener of the input of the combo box.
	 */
	public static interface InputListener extends EventListener
	{
		/**
		 * The input has changed.
		 * @param e the event
		 */
		public void inputChanged(InputEvent e);
	}

	/**
	 * Change of the input of the combo box.
	 */
	public static class InputEvent extends EventObject
	{
		private static final long serialVersionUID = 2003158102648416937L;

		/** The user typed. */
		public static final int TYPED = 1;
		/** The user chose an item of the list. */
		public static final int SELECTED = 2;

		private int type;
		private String input;

		/**
		 * Creates an event.
		 * @param source the combo box
		 * @param type TYPED or SELECTED
		 * @param input the input
		 */
		public InputEvent(Object source, int type, String input)
		{
			super(source);
			this.type = type;
			this.input = input;
		}

		/**
		 * Gets the kind of change.
		 * @return TYPED or SELECTED
		 */
		public int getType()
		{
			return type;
		}

		/**
		 * Gets the input.
		 * @return the text of the combo box
		 */
		public String getInput()
		{
			return input;
		}
	}

	private List<String> data = new ArrayList<String>();
	private DefaultComboBoxModel model = new DefaultComboBoxModel();
	/** True while the program changes the items or the text. */
	private boolean updating;

	/**
	 * Creates a combo box showing the first item.
	 * @param data the items
	 */
	public AxxFilterComboBox(String[] data)
	{
		this(data, data != null && data.length > 0 ? data[0] : "");
	}

	/**
	 * Creates a combo box.
	 * @param data the items
	 * @param input the text shown
	 */
	public AxxFilterComboBox(String[] data, String input)
	{
		super();
		setModel(model);
		setEditable(true);
		updateAllData(data, input);
		getTextField().getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				typed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				typed();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!updating && getSelectedIndex() >= 0)
				{
					setInput(String.valueOf(getSelectedItem()));
					fireInputChanged(InputEvent.SELECTED);
				}
			}
		});
	}

	private JTextComponent getTextField()
	{
		return (JTextComponent) getEditor().getEditorComponent();
	}

	/**
	 * Filters the list after the user typed, on the event thread.
	 */
	private void typed()
	{
		if (updating)
		{
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				String text = getInput();
				filter(text);
				fireInputChanged(InputEvent.TYPED);
			}
		});
	}

	/**
	 * Fills the list with the items containing a text, keeping the text.
	 */
	private void filter(String text)
	{
		updating = true;
		try
		{
			String lower = text.toLowerCase();
			model.removeAllElements();
			for (int i = 0; i < data.size(); i++)
			{
				if (data.get(i).toLowerCase().indexOf(lower) >= 0)
				{
					model.addElement(data.get(i));
				}
			}
			model.setSelectedItem(text);
			setInput(text);
			if (model.getSize() > 0 && getTextField().isFocusOwner() && isShowing())
			{
				hidePopup();
				showPopup();
			}
			else
			{
				hidePopup();
			}
		}
		finally
		{
			updating = false;
		}
	}

	/**
	 * Replaces the items and shows a text, without telling the listeners.
	 * @param data the items
	 * @param input the text shown, may be null
	 */
	public void updateAllData(String[] data, String input)
	{
		updating = true;
		try
		{
			this.data = data != null ? new ArrayList<String>(Arrays.asList(data)) : new ArrayList<String>();
			model.removeAllElements();
			for (int i = 0; i < this.data.size(); i++)
			{
				model.addElement(this.data.get(i));
			}
			model.setSelectedItem(input);
			setInput(input != null ? input : "");
		}
		finally
		{
			updating = false;
		}
	}

	private void setInput(String text)
	{
		boolean old = updating;
		updating = true;
		try
		{
			JTextComponent field = getTextField();
			if (!text.equals(field.getText()))
			{
				field.setText(text);
			}
			field.setCaretPosition(text.length());
		}
		finally
		{
			updating = old;
		}
	}

	/**
	 * Gets the text of the combo box.
	 * @return the input
	 */
	public String getInput()
	{
		return getTextField().getText();
	}

	/**
	 * Tells whether the input is one of the items.
	 * @return true if valid
	 */
	public boolean isInputValid()
	{
		return data.contains(getInput());
	}

	/**
	 * Adds an input listener.
	 * @param l the listener
	 */
	public void addInputListener(InputListener l)
	{
		listenerList.add(InputListener.class, l);
	}

	/**
	 * Removes an input listener.
	 * @param l the listener
	 */
	public void removeInputListener(InputListener l)
	{
		listenerList.remove(InputListener.class, l);
	}

	private void fireInputChanged(int type)
	{
		InputListener[] list = listenerList.getListeners(InputListener.class);
		InputEvent e = new InputEvent(this, type, getInput());
		for (int i = 0; i < list.length; i++)
		{
			list[i].inputChanged(e);
		}
	}

	/**
	 * Adds a focus listener, also to the text field, which has the focus of
	 * an editable combo box.
	 */
	public void addFocusListener(FocusListener l)
	{
		super.addFocusListener(l);
		if (getEditor() != null && getEditor().getEditorComponent() != null)
		{
			getEditor().getEditorComponent().addFocusListener(l);
		}
	}

	/**
	 * Sets the tool tip of the combo box and of its text field.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		if (getEditor() != null && getEditor().getEditorComponent() instanceof javax.swing.JComponent)
		{
			((javax.swing.JComponent) getEditor().getEditorComponent()).setToolTipText(text);
		}
	}
}
