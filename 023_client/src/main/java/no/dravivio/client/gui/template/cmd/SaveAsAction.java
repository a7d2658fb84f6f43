/*
 * Saves the current document under a name the user picks. The static save method is shared with
 * SaveAction. It takes the last directory from the application context and shows a file chooser
 * when asked to or when no name is known. It can add the expected extension and ask before
 * replacing an existing file. It then calls the IFileOperations plugin and stores the new filename
 * and path back in the context.
 */
package no.dravivio.client.gui.template.cmd;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.lang.CommonConstants;

/**
 * Implements commands save open file as a different name. Plugin methods used:
 * <i>IFileOperations.save(filename)</i> This is a File Plugin command.
 */
public class SaveAsAction extends AxxAction implements CommonConstants {

	public SaveAsAction() {
		super("SaveAs", "$SAVE_AS", "Save.gif", "$SAVE_AS_DESCR", null,
				"$SAVE_AS_MNEMONIC");
	}

	public AxxResult execute(AxxParam p) {
		// Save As always shows the chooser, with the current filename preselected.
		String fn = (String)appContext.get("filename");
		return save(fn, appContext, true, true);
	}
	
	public static AxxResult save(String fn, ApplicationContext appContext, boolean showChooser, boolean checkOverWrite) {
        IFileOperations app = (IFileOperations) appContext.get(IFileOperations.class);    
		String path = (String)appContext.get("path");
		// With no remembered directory, the chooser opens in the parent of the working directory.
		if (path == null) path = new File("..").getAbsolutePath();
         int overwrite = JOptionPane.NO_OPTION;
		if (showChooser || fn == null) {
			// keep asking for a file while the user declines to replace an existing one
			while (overwrite == JOptionPane.NO_OPTION) {
				JFileChooser chooser = new JFileChooser(path);
				FileFilter[] exts = appContext.getFileFilters();
				for (int i = 0; i < exts.length; i++) {
				    chooser.addChoosableFileFilter(exts[i]);
				}
				if (fn != null)
					chooser.setSelectedFile(new File(fn));
				int returnVal = chooser.showSaveDialog(appContext.getComponent());
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					fn = null;
					overwrite = JOptionPane.YES_OPTION;
					return CANCEL;
				} 
				fn = chooser.getSelectedFile().getAbsolutePath();
				path = chooser.getSelectedFile().getParentFile().getAbsolutePath();
				if (checkOverWrite) {
					String ext = (String)appContext.get("extension");
					// Example: with extension ".txt", "notes" becomes "notes.txt" and "notes.txt"
					// stays as it is.
					if (ext != null && !fn.endsWith(ext))
						fn = fn + ext;
					File f = new File(fn);
					if (f.exists()) {
						// Answering no keeps overwrite at NO_OPTION, so the chooser reopens in the
						// chosen folder with this name preselected.
						overwrite = appContext.getDesktopWindow().showWarningDialog(
								fn + " already exists.\nDo you want to replace it?",
								JOptionPane.YES_NO_OPTION);
					} else overwrite = JOptionPane.YES_OPTION;
				}
			}
		}
		if (fn != null)
			try {
				app.save(fn);
				// The context is updated only after the plugin saves without an IOException, so a
				// failed save keeps the previous filename and path.
				appContext.add("filename", fn);
				appContext.add("path", path);
			} catch (IOException e) {
				appContext.error(fn, e);
				return AxxResult.error("Unable to save file: " + fn);
			}
		return OK;
	}
}
