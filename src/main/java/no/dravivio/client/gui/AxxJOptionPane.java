package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import no.dravivio.common.lang.TranslationManager;

/**
 * Option pane of the client.
 * <ul>
 * <li>Messages, titles and string options may be translation keys.</li>
 * <li>Without a parent the dialog is placed over the window that has the
 * focus, so that it does not hide behind the desktop.</li>
 * <li>Buttons of an option dialog can be kept disabled for a while, so that
 * a warning is read before it is answered.</li>
 * </ul>
 */
public class AxxJOptionPane extends JOptionPane
{
	private static final long serialVersionUID = -2693104311282643617L;

	/**
	 * Creates an option pane (used by the static methods).
	 */
	public AxxJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}

	/**
	 * Shows a message.
	 * @param parent the parent, null for the focused window
	 * @param message the message or translation key
	 * @param title the title or translation key
	 * @param messageType the JOptionPane message type
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType)
			throws HeadlessException
	{
		showOptionDialog(parent, message, title, DEFAULT_OPTION, messageType, null, null, null, null);
	}

	/**
	 * Shows a dialog with options.
	 * @return the index of the option chosen, or CLOSED_OPTION
	 * @see JOptionPane#showOptionDialog(Component, Object, String, int, int, Icon, Object[], Object)
	 */
	public static int showOptionDialog(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue) throws HeadlessException
	{
		return showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue, null);
	}

	/**
	 * Shows a dialog with options, some of whose buttons are disabled for a while.
	 * @param disableButtons maps the index of an option to the number of
	 *        seconds its button stays disabled; zero or less keeps it disabled
	 *        while the dialog is open. May be null.
	 * @return the index of the option chosen, or CLOSED_OPTION
	 * @see JOptionPane#showOptionDialog(Component, Object, String, int, int, Icon, Object[], Object)
	 */
	public static int showOptionDialog(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue,
			HashMap<Integer, Integer> disableButtons) throws HeadlessException
	{
		TranslationManager tm = TranslationManager.getInstance();
		if (message instanceof String)
		{
			message = tm.getString((String) message);
		}
		title = tm.getString(title);
		Object[] opts = null;
		if (options != null)
		{
			opts = new Object[options.length];
			for (int i = 0; i < options.length; i++)
			{
				opts[i] = options[i] instanceof String ? tm.getString((String) options[i]) : options[i];
				if (options[i] == initialValue)
				{
					initialValue = opts[i];
				}
			}
		}
		if (parent == null)
		{
			parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		}

		AxxJOptionPane pane = new AxxJOptionPane(message, messageType, optionType, icon, opts, initialValue);
		pane.setInitialValue(initialValue);
		pane.setComponentOrientation((parent == null ? getRootFrame() : parent).getComponentOrientation());

		JDialog dialog = pane.createDialog(parent, title);
		List<Timer> timers = pane.disableButtons(disableButtons);
		pane.selectInitialValue();
		dialog.setVisible(true);
		dialog.dispose();
		for (Iterator<Timer> it = timers.iterator(); it.hasNext();)
		{
			it.next().stop();
		}

		Object selected = pane.getValue();
		if (selected == null)
		{
			return CLOSED_OPTION;
		}
		if (opts == null)
		{
			return selected instanceof Integer ? ((Integer) selected).intValue() : CLOSED_OPTION;
		}
		for (int i = 0; i < opts.length; i++)
		{
			if (opts[i].equals(selected))
			{
				return i;
			}
		}
		return CLOSED_OPTION;
	}

	/**
	 * Disables the option buttons named in the map, starting the timers that
	 * enable them again.
	 * @param disableButtons option index to seconds, may be null
	 * @return the timers started
	 */
	private List<Timer> disableButtons(Map<Integer, Integer> disableButtons)
	{
		List<Timer> timers = new ArrayList<Timer>();
		if (disableButtons == null || disableButtons.isEmpty())
		{
			return timers;
		}
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		collectButtons(this, buttons);
		for (Iterator<Map.Entry<Integer, Integer>> it = disableButtons.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<Integer, Integer> entry = it.next();
			int index = entry.getKey().intValue();
			if (index < 0 || index >= buttons.size())
			{
				continue;
			}
			final AbstractButton button = buttons.get(index);
			button.setEnabled(false);
			int seconds = entry.getValue() != null ? entry.getValue().intValue() : 0;
			if (seconds > 0)
			{
				Timer timer = new Timer(seconds * 1000, new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						button.setEnabled(true);
					}
				});
				timer.setRepeats(false);
				timer.start();
				timers.add(timer);
			}
		}
		return timers;
	}

	/**
	 * Collects the buttons of a component in the order they are laid out.
	 */
	private static void collectButtons(Component c, List<AbstractButton> buttons)
	{
		if (c instanceof AbstractButton)
		{
			buttons.add((AbstractButton) c);
		}
		else if (c instanceof java.awt.Container)
		{
			Component[] comps = ((java.awt.Container) c).getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				collectButtons(comps[i], buttons);
			}
		}
	}
}
