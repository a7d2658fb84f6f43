package no.dravivio.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Text area of the client. Like a text field it has action listeners, told
 * when its user sends an action event (an editor reporting each key stroke).
 */
public class AxxTextArea extends JTextArea
{
	private static final long serialVersionUID = 4957134398133016062L;

	/**
	 * Creates an empty text area.
	 */
	public AxxTextArea()
	{
		super();
	}

	/**
	 * Adds an action listener. (The name is spelled as its callers spell it.)
	 * @param l the listener
	 */
	public void addActionLisener(ActionListener l)
	{
		// listenerList is the one inherited from JComponent; listeners are kept under the
		// ActionListener class.
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Removes an action listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Sends an action event, with the text as command, to the action listeners.
	 */
	public void fireActionPerformed()
	{
		ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
		// The event is only built when there is a listener, and all listeners share that one
		// event.
		ActionEvent e = null;
		for (int i = 0; i < listeners.length; i++)
		{
			if (e == null)
			{
				// The command is the whole text at the moment of firing.
				e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
			}
			listeners[i].actionPerformed(e);
		}
	}
}
