package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;

/**
 * Question with four answers: yes, always yes, no and always no. The answer
 * is given to the callback as an Integer: 1 yes, 2 always yes, 3 no, 4
 * always no. Closing the window answers no.
 */
public class DialogOptionWindow extends JDialog
{
	private static final long serialVersionUID = -3622011873302574651L;

	/** Answer yes. */
	private static final int YES = 1;
	/** Answer always yes. */
	private static final int ALWAYS_YES = 2;
	/** Answer no. */
	private static final int NO = 3;
	/** Answer always no. */
	private static final int ALWAYS_NO = 4;

	private ICallback callback;
	private boolean answered;

	/**
	 * Creates the question.
	 * @param title the title or translation key
	 * @param text the question or translation key
	 * @param parent the window asking, may be null
	 * @param modal true to block until answered
	 * @param callback given the answer
	 */
	public DialogOptionWindow(String title, String text, DesktopWindow parent, boolean modal, ICallback callback)
	{
		// The owner is the window that holds the parent's content pane. A null parent gives a
		// dialog without an owner.
		super(owner(parent), TranslationManager.getInstance().getString(title),
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.callback = callback;
		// Disposing fires windowClosed, so closing the window answers no.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel((Icon) UIManager.get("OptionPane.questionIcon")), BorderLayout.WEST);
		AxxMultilineLabel label = new AxxMultilineLabel(text, false);
		panel.add(label, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttons.add(createButton("Yes", YES));
		buttons.add(createButton("Always Yes", ALWAYS_YES));
		buttons.add(createButton("No", NO));
		buttons.add(createButton("Always No", ALWAYS_NO));
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// After a button, dispose also gets here. The answered flag drops this no.
				answer(NO);
			}
		});
		pack();
		// Placed after pack, once the size is known. With no owner the dialog is centred on the
		// screen.
		setLocationRelativeTo(getOwner());
	}

	private static Window owner(DesktopWindow parent)
	{
		return parent != null ? SwingUtilities.getWindowAncestor(parent.getContentPane()) : null;
	}

	private JButton createButton(String text, final int answer)
	{
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The answer is given before dispose, so it comes before the no sent by
				// windowClosed.
				answer(answer);
				dispose();
			}
		});
		return b;
	}

	/**
	 * Gives the first answer to the callback.
	 */
	private void answer(int answer)
	{
		// Only the first answer reaches the callback. A null callback is allowed.
		if (!answered)
		{
			answered = true;
			if (callback != null)
			{
				callback.call(Integer.valueOf(answer));
			}
		}
	}
}
