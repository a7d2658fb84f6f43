/*
 * A dialog for typing a command string and running it through the CommandManager with the
 * application context, keeping a history of commands that ran without error. Text that parses as
 * an Address with a protocol is first wrapped in a Browser.Run command. The history list and its
 * cursor are static, so every dialog instance in the process shares them. Up and Down step through
 * the history with wraparound, and the Execute button runs the command through apply.
 */
package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;

public class CommandDialog extends DialogWindow
{

	JLabel iconLabel = new JLabel();
	JLabel qLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JTextField commandField = new JTextField();
	/**
	 * Commands that did not fail, without duplicates, in the order first run.
	 */
	private static ArrayList prevCommands=new ArrayList();
	/**
	 * Cursor into prevCommands for Up and Down; set to the list size after each new entry, so the
	 * next Up shows the newest command.
	 */
	private static int position=0;

	public CommandDialog()
	{
		super();
	}

	private void executeCommand()
	{
		String cmd=commandField.getText();
		// If the text does not parse as an address, the exception is swallowed and the text runs
		// as a plain command.
		try
		{
			// Check if what the user entered is an URL, and wrap it
			// in a Browser.Run command
			Address address=new Address(cmd);
			if(address.getProtocol()!=null)
			{
				// Escape quotes before embedding the address
				if(cmd.indexOf("'")!=-1)
					  cmd=cmd.replaceAll("'","\\\\\'");
				 cmd="Browser.Run(address:'"+cmd+"')";
			 }
		 }
		 catch(Throwable t)
		 {
		 }
		/*
		* if it's URL, the command would now be something like
		* Browser.Run(address:'www.example.example')
		*/
		AxxResult r=CommandManager.getInstance().execute(cmd,ApplicationManager.getInstance().getContext());
		// A null result counts as success; a failure shows the result object's text, or a generic
		// message when there is none.
		if(r!=null && r.isError())
		{
			Object o=r.getResultObject();
			if(o!=null)
				appContext.showErrorDialog(o.toString());
			else
				appContext.showErrorDialog("Command failed!");
		}
		else
		{
			// Only new successful commands are stored; re-running one from history leaves the
			// cursor where it is.
			if(prevCommands.indexOf(cmd)==-1)
			{
				prevCommands.add(cmd);
				position=prevCommands.size();
			}
		}
	}

	public void initUI()
	{
		// Error dialogs from executeCommand go through this context, anchored to the content pane.
		appContext=new CommandDialogApplicationContext();
		appContext.setDialogParent(getContentPane());
		setTitle("Enter command");
		setLayout(new BorderLayout());
		iconLabel.setPreferredSize(new Dimension(60,60));
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon((Icon)UIManager.get("OptionPane.questionIcon"));
		add(iconLabel,BorderLayout.WEST);
		qLabel.setText("Command: ");
		JPanel cPanel=new JPanel(new FlowLayout());
		cPanel.setBorder(new EmptyBorder(15,10,10,10));
		cPanel.add(qLabel);
		commandField.setFont(new Font("Courier",Font.PLAIN,12));
		commandField.setPreferredSize(new Dimension(350,20));
		cPanel.add(commandField);
		add(cPanel,BorderLayout.CENTER);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
		ok.setEnabled(true);
		apply.setText("Execute");
		apply.setEnabled(true);
		// Enter triggers Execute, which calls apply.
		setDefaultButton(apply);
		setIgnoreSizeConfig(true);
		setResizable(false);
		// Focus is requested after the current event, so it lands once the dialog is shown.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				commandField.requestFocus();
			}
		}
								  );
		commandField.addKeyListener(keyListener);
	}
	KeyListener keyListener=new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode()==KeyEvent.VK_UP)
			{
				if(prevCommands.size()>0)
				{
					// Up moves to older entries and wraps from the first to the last; with three
					// entries and position 3, Up shows index 2.
					position--;
					if(position<0)
						position=prevCommands.size()-1;
					commandField.setText(prevCommands.get(position).toString());
					commandField.setCaretPosition(0);
				}
			}
			else if(e.getKeyCode()==KeyEvent.VK_DOWN)
			{
				if(prevCommands.size()>0)
				{
					// Down moves to newer entries and wraps from the last back to index 0.
					position++;
					if(position>=prevCommands.size())
						position=0;
					commandField.setText(prevCommands.get(position).toString());
					commandField.setCaretPosition(0);
				}
			}
		}
	};

	public boolean apply()
	{
		executeCommand();
		// Returns true even when the command failed.
		return true;
	}

	public static void main(String[] args)
	{
		// Runs the dialog as a standalone application after client pre-initialisation.
		Client.preInit();
		Client.runApplication(CommandDialog.class);
	}

}
