/*
 * Builds a find and replace dialog that passes the typed strings and option checkboxes to an
 * ISearchable and reports the outcome. initUI must run before the dialog is used, since it creates
 * every widget and ends by switching to find-only mode through setReplaceMode. find, replace and
 * the replace-all listener each record their strings in the history combos, call the searchable,
 * and route either the result or any thrown error to showStatus. Key listeners on the editor
 * fields keep the action buttons enabled only while the find text is non-empty.
 */
package no.dravivio.client.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import no.dravivio.common.lang.TranslationManager;

public class FindDialog extends DialogWindow
{

	/**
	 * Pixel gap between neighbouring widgets.
	 */
	private static final int MARGIN = 4;

	/**
	 * Pixel gap at the dialog's outer edges.
	 */
	private static final int BORDER = 10;
	
	/**
	 * Code passed to showStatus when the searchable throws; it is kept distinct from -1, which
	 * means not found.
	 */
	private static final int REGEXP_ERROR = -10;

	/**
	 * Target that performs every search and replace.
	 */
	private ISearchable searchable;

	private JButton findButton;

	private JButton replaceButton;

	private JButton cancelButton;

	private JComboBox find;

	private JComboBox replace;

	private JButton replaceAllButton;

	private JCheckBox wholeWord;

	private JCheckBox matchCase;

	private JRadioButton up;

	private JRadioButton down;

	private JLabel replaceLabel;
	
	/**
	 * Receives the status text after a search that does not fail.
	 */
	private DesktopWindow parent;

	private JPanel direction;
	
	/**
	 * Only stores references; the widgets are built later in initUI.
	 */
	public FindDialog(DesktopWindow parent, ISearchable searchable)
	{
	    super(TranslationManager.getInstance().getString("$TextEditor.FIND"),
	    		parent, false);
	    this.parent = parent;
		this.searchable = searchable;
	}

	
	public void initUI()
    {
		TranslationManager trsmgr = TranslationManager.getInstance();
		setShowButtons(false);
		replaceLabel = new JLabel(trsmgr.getString("$TextEditor.REPLACE_WITH"));
		// Both combos remember earlier entries through HistoryComboBoxModel, and both are editable
		// so that new text can be typed.
		find = new JComboBox(new HistoryComboBoxModel());
		replace = new JComboBox(new HistoryComboBoxModel());
		find.setEditable(true);
		replace.setEditable(true);
		findButton = new JButton(trsmgr.getString("$TextEditor.FIND_NEXT"));
		replaceButton = new JButton(trsmgr.getString("$TextEditor.REPLACE2"));
		replaceAllButton = new JButton(
				trsmgr.getString("$TextEditor.REPLACE_ALL"));
		cancelButton = new JButton(trsmgr.getString("$CANCEL"));
		wholeWord = new JCheckBox(trsmgr
				.getString("$TextEditor.MATCH_WHOLE_WORD"), false);
		matchCase = new JCheckBox(trsmgr.getString("$TextEditor.MATCH_CASE"),
				false);
		wholeWord.setMargin(new Insets(0, 0, 0, 0));
		matchCase.setMargin(new Insets(0, 0, 0, 0));
		up = new JRadioButton(trsmgr.getString("$TextEditor.UP"), false);
		down = new JRadioButton(trsmgr.getString("$TextEditor.DOWN"), true);
		up.setMargin(new Insets(0, 0, 0, 0));
		down.setMargin(new Insets(0, 0, 0, 0));
		// Grid: label and combo in rows 0 and 1, the button column at x 3 spanning four rows, the
		// checkboxes in rows 2 and 3, and the direction panel at x 2 beside them.
		setLayout(new GridBagLayout());

		// add widgets
		JLabel findLabel = new JLabel(trsmgr.getString("$TextEditor.FIND_WHAT"));
		add(findLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						BORDER, BORDER, 0, MARGIN), 0, 0));
		add(find, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(BORDER, 0, 0, BORDER), 0, 0));
		add(replaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						MARGIN, BORDER, 0, MARGIN), 0, 0));
		add(replace, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(MARGIN, 0, 0, BORDER), 0, 0));

		JPanel buttonGroup = new JPanel();
		buttonGroup.setLayout(new GridBagLayout());
		buttonGroup.add(findButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(BORDER, 0, 0, BORDER), 0, 0));
		buttonGroup.add(replaceButton, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(MARGIN, 0, 0, BORDER), 0, 0));
		buttonGroup.add(replaceAllButton, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(MARGIN, 0, 0,
						BORDER), 0, 0));
		buttonGroup.add(cancelButton, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(MARGIN, 0, BORDER, BORDER), 0, 0));
		add(buttonGroup, new GridBagConstraints(3, 0, 1, 4, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, MARGIN, 0, 0), 0, 0));
		// The vertical weight of 1 on this row absorbs extra height, and the south-west anchor
		// keeps the checkboxes at the bottom left.
		add(wholeWord, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						BORDER, BORDER, MARGIN, BORDER), 0, 0));
		add(matchCase, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						0, BORDER, BORDER, BORDER), 0, 0));

		direction = new JPanel();
		direction.setBorder(new TitledBorder(trsmgr
				.getString("$TextEditor.DIRECTION")));
		direction.setLayout(new GridBagLayout());
		// Negative top insets pull the radio buttons up into the titled border's space.
		direction.add(up, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-MARGIN, 0, 0, 0), 0, 0));
		direction.add(down, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						-MARGIN, MARGIN, 0, 0), 0, 0));

		// The group makes up and down mutually exclusive; down starts selected.
		ButtonGroup group = new ButtonGroup();
		group.add(up);
		group.add(down);

		add(direction, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(BORDER, BORDER, BORDER, BORDER), 0, 0));

		// Enter in the find field runs a search directly; the shared keyListener, registered later
		// on the same field, still receives the key and moves focus to the find button.
		find.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				{
					find();
					evt.consume();
				}
			}
		});

		findButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
					find();
			}
		});

		replaceButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				replace();
			}
		});

		replaceAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Replace all passes only matchCase and wholeWord; the direction buttons do not
				// affect it.
				int found = 0;

				String findString = ((JTextField) find.getEditor()
						.getEditorComponent()).getText();
				String replaceString = ((JTextField) replace.getEditor()
						.getEditorComponent()).getText();
				find.addItem(findString);
				replace.addItem(replaceString);

				// Any Throwable from the searchable is reported as an invalid pattern.
				try {
				found = searchable.replaceAll(findString, replaceString, matchCase.isSelected(),
						wholeWord.isSelected());
			
				showStatus(findString, found);
				} catch(Throwable t)
				{
					 showStatus(findString, REGEXP_ERROR);
				}
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
			}
		});

		((JTextField) find.getEditor().getEditorComponent())
				.addKeyListener(keyListener);
		((JTextField) replace.getEditor().getEditorComponent())
				.addKeyListener(keyListener);

		// Must come after every widget exists, since it touches the replace widgets and the
		// direction panel; the dialog starts in find-only mode.
		setReplaceMode(false);
		
		setAutoPack(true);
    }

	public void setReplaceMode(boolean showReplace)
	{
		replaceLabel.setVisible(showReplace);
		replace.setVisible(showReplace);
		replaceButton.setVisible(showReplace);
		replaceAllButton.setVisible(showReplace);
		// Direction is used only by find, so its panel is hidden in replace mode.
		direction.setVisible(!showReplace);

		TranslationManager trsmgr = TranslationManager.getInstance();
		setTitle(showReplace ? trsmgr.getString("$TextEditor.REPLACE2") : trsmgr
				.getString("$TextEditor.FIND2"));
		getContentPane().validate();
		// Calling setVisible(true) again reruns this class's override, which refreshes button
		// state and refocuses the find field.
		if (isVisible())
		{
			setVisible(true);
		}

		// Each tab order lists only the widgets shown in that mode.
		if (showReplace)
		{
			setTabOrder(new JComponent[] {
					(JComponent)find.getEditor().getEditorComponent(), (JComponent)replace.getEditor().getEditorComponent(),
					findButton, replaceButton, replaceAllButton,
					wholeWord, matchCase, cancelButton });
		} else
		{
			setTabOrder(new JComponent[] {
					(JComponent)find.getEditor().getEditorComponent(),findButton, wholeWord, matchCase,
					up, down, cancelButton });
		}
	}

	private KeyListener keyListener = new KeyAdapter()
	{
		public void keyPressed(KeyEvent evt)
		{
			// On key press the field text is not yet updated, so keyReleased repeats the check
			// with the new text.
			maintainButtons();

			if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (evt.getSource() == find.getEditor().getEditorComponent() && findButton.isEnabled())
					findButton.requestFocus();
				else if (evt.getSource() == replace.getEditor().getEditorComponent() && replaceButton.isEnabled())
					replaceButton.requestFocus();
			}
		}

		public void keyReleased(KeyEvent evt)
		{
			maintainButtons();
		}
	};

	private void maintainButtons()
	{
		// Buttons are enabled only when the find text is non-empty; whitespace counts as text.
		boolean enabled = !((JTextField) find.getEditor().getEditorComponent())
				.getText().equals("");
		findButton.setEnabled(enabled);
		replaceButton.setEnabled(enabled);
		replaceAllButton.setEnabled(enabled);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			maintainButtons();

			// Focus and select-all are deferred to the event queue so they run after showing
			// completes; selecting all lets new typing replace the previous search.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (!find.hasFocus())
						find.requestFocus();
					((JTextField) find.getEditor().getEditorComponent()).selectAll();
				}
			});
		}
	}

	private void showStatus(String find, int found)
	{
		// Only REGEXP_ERROR and -1 open dialogs; any other value, including a count, puts a found
		// message in the parent's status bar.
		if (found == REGEXP_ERROR)
		{
			showErrorDialog(find + " " + TranslationManager.getInstance().getString("$TextEditor.IS_NOT_VALID"));
		} else if (found == -1)
		{
			showMessageDialog(TranslationManager.getInstance().getString("$TextEditor.CANNOT_FIND") +  " '" + find
					+ "'");
		} else
		{
			parent.setStatusText("'" + find + "' " + TranslationManager.getInstance().getString("$TextEditor.FOUND"));
		}
	}

	private void find()
	{
		String findString = ((JTextField) find.getEditor()
				.getEditorComponent()).getText();
		// The string is added to the history before searching, so failed searches are remembered
		// too.
		find.addItem(findString);

		try
		{
			// The search runs downward when down is selected, and upward otherwise.
			int found = searchable.search(findString, down.isSelected(),
					matchCase.isSelected(), wholeWord.isSelected());

			showStatus(findString, found);
		} catch(Throwable t)
		{
			showStatus(findString, REGEXP_ERROR);
		}

	}

	private void replace()
	{
		String findString = ((JTextField) find.getEditor()
				.getEditorComponent()).getText();
		String replaceString = ((JTextField) replace.getEditor()
				.getEditorComponent()).getText();
		find.addItem(findString);
		replace.addItem(replaceString);

		try
		{
			int found = searchable.replace(findString, replaceString, true,
					matchCase.isSelected(), wholeWord.isSelected());
			showStatus(findString, found);
		} catch(Throwable t)
		{
			showStatus(findString, REGEXP_ERROR);
		}
	}

}
