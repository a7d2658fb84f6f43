package no.dravivio.client.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.cb.MgtAction;
import no.dravivio.mgt.cb.MgtActions;

/**
 * Dialog asking the user to choose among the actions of a callback from the
 * management server: it shows the message of the callback and a button for
 * each action. The action chosen is carried out after the dialog closes,
 * outside the event thread; a {@link ClientAction} runs a command of the
 * client instead of an action on the server.
 */
public class CallbackDialog extends DesktopWindow
{
	/**
	 * Choice of a callback that runs a command of the client.
	 */
	public static class ClientAction extends MgtAction
	{
		private static final long serialVersionUID = -6389001357011624155L;

		private String command;

		/**
		 * Creates the choice.
		 * @param msg the label of the choice
		 * @param command the command run, as "TextEditor.Run"
		 */
		public ClientAction(Msg msg, String command)
		{
			super(msg);
			this.command = command;
		}

		/**
		 * Gets the command run.
		 * @return the command
		 */
		public String getCommand()
		{
			return command;
		}
	}

	private MgtActions actions;

	/**
	 * Creates the dialog of a callback.
	 * @param actions the message and actions of the callback
	 */
	public CallbackDialog(MgtActions actions)
	{
		super();
		this.actions = actions;
		setTitle("Question");
	}

	/**
	 * Builds the message and the buttons.
	 */
	public void initUI()
	{
		setLayout(new GridBagLayout());
		Icon icon = (Icon) UIManager.get("OptionPane.questionIcon");
		add(new JLabel(icon), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		Msg msg = actions.getMsg();
		// A callback without a message shows empty text.
		AxxMultilineLabel text = new AxxMultilineLabel(msg != null ? msg.getMsg() : "", true);
		add(text, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		MgtAction[] list = actions.getActions();
		// With no actions the dialog has no buttons.
		for (int i = 0; list != null && i < list.length; i++)
		{
			final MgtAction action = list[i];
			JButton button = new JButton(action.toString());
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The dialog closes before the action starts, so only one action can be chosen
					// per dialog.
					dispose();
					perform(action);
				}
			});
			buttons.add(button);
		}
		add(buttons, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		setSize(400, 160);
		// Keeps the fixed size of 400x160 over any size in the configuration.
		setIgnoreSizeConfig(true);
	}

	/**
	 * Carries out the action chosen, outside the event thread.
	 */
	private void perform(final MgtAction action)
	{
		// A separate thread, so a slow server call or command does not block the event thread; a
		// failure is only logged and the user is not told.
		Thread t = new Thread("CallbackDialog")
		{
			public void run()
			{
				try
				{
					// Checked first, as a ClientAction is also an MgtAction.
					if (action instanceof ClientAction)
					{
						CommandManager.getInstance().execute(((ClientAction) action).getCommand(),
								ApplicationManager.getInstance().getContext());
					}
					else
					{
						action.execute(MgtUtil.getInstance().getMgtService());
					}
				}
				catch (Exception e)
				{
					Logger.getLogger().error("Callback action failed: " + action, e);
				}
			}
		};
		t.start();
	}
}
