/*
 * Saves the current document under a file name, optionally chosen by the user. execute takes the
 * "filename" entry from the context and calls the static save with both the chooser and the
 * overwrite check on; other callers can pass the flags off. save settles on a file name, possibly
 * through a repeating chooser dialog, then hands it to the IFileOperations in the context and, on
 * success, stores "filename" and "path" back in the context.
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

public class SaveAsAction extends AxxAction implements CommonConstants {

    public SaveAsAction() {
        super("SaveAs", "$SAVE_AS", "Save.gif", "$SAVE_AS_DESCR", null,
                "$SAVE_AS_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        String fn = (String) appContext.get("filename");
        return save(fn, appContext, true, true);
    }

    public static AxxResult save(String fn,
            ApplicationContext appContext,
            boolean showChooser,
            boolean checkOverWrite) {
        IFileOperations app = (IFileOperations) appContext.get(IFileOperations.class);
        String path = (String) appContext.get("path");
        // Without a stored path, the chooser opens at the parent of the working directory.
        if (path == null) {
            path = new File("..").getAbsolutePath();
        }
        // When no chooser is requested and a name is known, fn is saved directly.
        if (showChooser || fn == null) {
            int overwrite = 1;

            // The chooser is shown again each time the overwrite warning returns 1; otherwise the
            // loop ends.
            while (overwrite == 1) {
                JFileChooser chooser = new JFileChooser(path);
                FileFilter[] exts = appContext.getFileFilters();
                for (int i = 0; i < exts.length; i++) {
                    chooser.addChoosableFileFilter(exts[i]);
                }
                if (fn != null) {
                    chooser.setSelectedFile(new File(fn));
                }
                int returnVal = chooser.showSaveDialog(appContext.getComponent());
                // Cancelling or closing the dialog returns CANCEL at once, without saving or
                // updating the context.
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    fn = null;
                    overwrite = 0;
                    return CANCEL;
                }
                fn = chooser.getSelectedFile().getAbsolutePath();
                path = chooser.getSelectedFile().getParentFile().getAbsolutePath();
                if (checkOverWrite) {
                    String ext = (String) appContext.get("extension");
                    if (ext != null) {
                        // Example: a stored extension ".xml" turns "plan" into "plan.xml" before
                        // the existence check.
                        if (!fn.endsWith(ext)) {
                            fn += ext;
                        }
                    }
                    File f = new File(fn);
                    // For an existing file, the warning dialog's result is stored in overwrite, so
                    // only a result of 1 reopens the chooser.
                    if (f.exists()) {
                        overwrite = appContext
                                .getDesktopWindow()
                                .showWarningDialog(fn + " already exists.\nDo you want to replace it?",
                                        JOptionPane.YES_NO_OPTION);
                    } else {
                        overwrite = 0;
                    }
                } else {
                    overwrite = 0;
                }
            }
        }
        if (fn != null) {
            try {
                // The context entries are updated only if save completes without an IOException.
                app.save(fn);
                appContext.add("filename", fn);
                appContext.add("path", path);
            } catch (IOException e) {
                appContext.error(fn, e);
                appContext
                        .showErrorDialog("Unable to save file: "
                                + fn
                                + "\nMake sure you have write permission on target file or directory."
                                + "\nMake sure the file is not opened by another process.");
                return AxxResult.error("Unable to save file: " + fn);
            }
        }
        return OK;
    }

}
