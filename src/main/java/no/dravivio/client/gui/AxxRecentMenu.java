package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.common.Logger;

/**
 * Menu of the files opened last, the latest first. Choosing a file opens
 * it with the file operations of the window of the menu. The list is kept
 * in the user preferences between sessions.
 */
public class AxxRecentMenu extends AxxMenu
{
	private static final long serialVersionUID = 3329981244562001487L;

	/** Number of files kept. */
	private static final int MAX = 8;
	/** Preferences node of the list. */
	private static final String NODE = "recentfiles";

	private List<String> files = new ArrayList<String>();

	/**
	 * Creates an empty menu.
	 */
	public AxxRecentMenu()
	{
		super("Recent Files");
		setEnabled(false);
	}

	/**
	 * Puts a file at the top of the list.
	 * @param filename the file
	 */
	public void addFilename(String filename)
	{
		if (filename == null || filename.length() == 0)
		{
			return;
		}
		// A file opened again moves to the top instead of appearing twice.
		files.remove(filename);
		files.add(0, filename);
		while (files.size() > MAX)
		{
			// The oldest entries fall off the end.
			files.remove(files.size() - 1);
		}
		rebuild();
	}

	/**
	 * Reads the list from the user preferences.
	 */
	public void loadMenu()
	{
		files.clear();
		Preferences prefs = getPreferences();
		for (int i = 0; i < MAX; i++)
		{
			// Missing keys are skipped, so gaps close up in the loaded list.
			String file = prefs.get(String.valueOf(i), null);
			if (file != null)
			{
				files.add(file);
			}
		}
		rebuild();
	}

	/**
	 * Writes the list to the user preferences.
	 */
	public void saveMenu()
	{
		Preferences prefs = getPreferences();
		for (int i = 0; i < MAX; i++)
		{
			if (i < files.size())
			{
				prefs.put(String.valueOf(i), files.get(i));
			}
			else
			{
				// Slots beyond the list are removed, so a shorter list does not leave old entries
				// to be loaded again.
				prefs.remove(String.valueOf(i));
			}
		}
		try
		{
			prefs.flush();
		}
		catch (BackingStoreException e)
		{
			// A failed write is only logged; the menu keeps its list.
			Logger.getLogger().warn("Unable to save the recent files", e);
		}
	}

	private Preferences getPreferences()
	{
		return Preferences.userNodeForPackage(AxxRecentMenu.class).node(NODE);
	}

	/**
	 * Makes an item for each file.
	 */
	private void rebuild()
	{
		removeAll();
		for (int i = 0; i < files.size(); i++)
		{
			final String file = files.get(i);
			JMenuItem item = new JMenuItem((i + 1) + " " + file);
			// Char arithmetic: i = 0 gives '1', and i = 7 gives '8'.
			item.setMnemonic('1' + i);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					open(file);
				}
			});
			add(item);
		}
		setEnabled(!files.isEmpty());
	}

	/**
	 * Opens a file with the file operations of the window of the menu.
	 */
	private void open(String file)
	{
		DesktopWindow window = findWindow();
		// Without an application context or file operations, choosing a file does nothing.
		IFileOperations ops = window != null && window.getApplicationContext() != null ?
				(IFileOperations) window.getApplicationContext().get(IFileOperations.class) : null;
		if (ops == null)
		{
			return;
		}
		try
		{
			ops.open(file);
			// A file that opened moves to the top of the list.
			addFilename(file);
		}
		catch (Exception e)
		{
			window.showErrorDialog(e.getMessage() != null ? e.getMessage() : file);
		}
	}

	/**
	 * Finds the window of the menu, through the menus it is in.
	 */
	private DesktopWindow findWindow()
	{
		Component c = this;
		while (c != null)
		{
			DesktopWindow dw = DesktopWindow.getDesktopWindow(c);
			if (dw != null)
			{
				return dw;
			}
			// An item in a popup has no parent chain to the window, so the search goes on from the
			// popup's invoker.
			c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
		}
		return null;
	}
}
