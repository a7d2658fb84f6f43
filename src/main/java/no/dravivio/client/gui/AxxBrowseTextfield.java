package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Text field of a file name with a button to browse for the file. Files
 * in the folder of the field are given by their path in that folder. The
 * action listeners are told when the name is entered or a file chosen.
 */
public class AxxBrowseTextfield extends JPanel
{
	private static final long serialVersionUID = -5962302209627553180L;

	private File folder;
	private JTextField field = new JTextField();
	private JButton browse = new JButton("...");

	/**
	 * Creates a field browsing a folder.
	 * @param folder the folder, may be null
	 */
	public AxxBrowseTextfield(String folder)
	{
		super(new BorderLayout(2, 0));
		// Without a folder, the chooser starts in its default directory and names stay absolute.
		this.folder = folder != null ? new File(folder) : null;
		setOpaque(false);
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		browse.setMargin(new java.awt.Insets(0, 4, 0, 4));
		field.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireActionPerformed();
			}
		});
		browse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}
		});
	}

	/**
	 * Lets the user choose a file.
	 */
	private void browse()
	{
		JFileChooser chooser = new JFileChooser(AxxBrowseTextfield.this.folder);
		String text = field.getText();
		if (text.length() > 0)
		{
			File current = new File(text);
			// A relative name is resolved against the folder rather than the working directory, so
			// the chooser opens on the file the field names.
			chooser.setSelectedFile(current.isAbsolute() || folder == null ? current : new File(folder, text));
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			field.setText(relativeName(chooser.getSelectedFile()));
			fireActionPerformed();
		}
	}

	/**
	 * Gets the path of a file in the folder, or else its absolute path.
	 */
	private String relativeName(File file)
	{
		String path = file.getAbsolutePath();
		if (folder != null)
		{
			// The separator is added so a sibling folder such as /data2 does not match /data; for
			// example, folder /data and file /data/a/b.txt give a/b.txt.
			String base = folder.getAbsolutePath() + File.separator;
			if (path.startsWith(base))
			{
				// Separators become '/', so the name reads the same on every platform.
				return path.substring(base.length()).replace(File.separatorChar, '/');
			}
		}
		return path;
	}

	/**
	 * Gets the file name.
	 * @return the name
	 */
	public String getText()
	{
		return field.getText();
	}

	/**
	 * Sets the file name.
	 * @param text the name, null for none
	 */
	public void setText(String text)
	{
		field.setText(text != null ? text : "");
	}

	/**
	 * Adds a listener told when a name is entered or chosen.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		// The listeners are kept in the panel's own list; the field's listener forwards Enter to
		// them.
		listenerList.add(ActionListener.class, l);
	}

	private void fireActionPerformed()
	{
		ActionListener[] list = listenerList.getListeners(ActionListener.class);
		// The action command is the name in the field.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, field.getText());
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}
}
