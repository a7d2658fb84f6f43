package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;

/**
 * Dialog showing a text file of the resources, as a read me file. It can
 * be shown only when the file has changed since it was shown last.
 */
public class InfoDialog
{
	/** Preferences node remembering the files shown. */
	private static final String NODE = "infodialog";

	private InfoDialog()
	{
	}

	/**
	 * Shows a text file of the resources, if it exists.
	 * @param title the title or translation key
	 * @param file the file, in the resource folder (or the configuration folder)
	 * @param onlyWhenChanged true to show it only when it changed since it was shown last
	 * @param parent the window over which it is shown, may be null
	 */
	public static void show(String title, String file, boolean onlyWhenChanged, DesktopWindow parent)
	{
		// The resource folder wins; the configuration folder is tried only when no such path
		// exists there.
		File f = new File(Globals.resourceRoot + file);
		if (!f.exists())
		{
			f = new File(Globals.configRoot + file);
		}
		// A directory at the resource path also ends here, without trying the configuration
		// folder.
		if (!f.isFile())
		{
			return;
		}
		Preferences prefs = Preferences.userNodeForPackage(InfoDialog.class).node(NODE);
		// Keyed by the bare file name, so files of the same name in both folders share one
		// remembered time.
		String key = f.getName();
		if (onlyWhenChanged && prefs.getLong(key, 0) == f.lastModified())
		{
			return;
		}
		String text;
		try
		{
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		}
		catch (IOException e)
		{
			Logger.getLogger().warn("Unable to read " + f, e);
			return;
		}
		// Stored only after a successful read and before the dialog shows, so an unreadable file
		// is tried again next time.
		prefs.putLong(key, f.lastModified());

		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(area);
		scroll.setPreferredSize(new Dimension(600, 400));
		JOptionPane pane = new JOptionPane(scroll, JOptionPane.INFORMATION_MESSAGE);
		Window owner = parent != null ? SwingUtilities.getWindowAncestor(parent.getContentPane()) : null;
		JDialog dialog = pane.createDialog(owner, TranslationManager.getInstance().getString(title));
		dialog.setResizable(true);
		// Not modal, so show returns at once.
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
