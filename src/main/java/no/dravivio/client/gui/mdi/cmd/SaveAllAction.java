/*
 * execute asks the MDI window to save all documents, while getSaveName picks a file name for
 * saving. getSaveName starts its chooser in the context's "path" folder and shows a save dialog
 * when asked to or when no name is given. With overwrite checking on, it appends the context's
 * "extension" and asks before replacing an existing file.
 */
package no.dravivio.client.gui.mdi.cmd;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.mdi.MDIWindow;

public class SaveAllAction extends AxxAction {

    public SaveAllAction() {
        super("SaveAll", "Save All", "", "Saves all documents that have been changed", "control shift S", 'v');
    }

    public AxxResult execute(AxxParam param) {
        MDIWindow window = (MDIWindow) appContext.get(MDIWindow.class);
        window.saveAll();
        return OK;
    }

    public static String getSaveName(String fileName, ApplicationContext appContext, boolean showChooser, boolean checkOverWrite) {
        String path = (String) appContext.get("path");
        if (path == null) {
            // Falls back to the working directory so the chooser has a starting folder.
            path = new File(".").getAbsolutePath();
        }
        // If no dialog is wanted and a name exists, that name is returned unchanged, with no
        // extension or overwrite checks.
        if (showChooser || fileName == null) {
            // Keep asking until the user accepts a name or cancels
            int overwrite = JOptionPane.NO_OPTION;
            while (overwrite == JOptionPane.NO_OPTION) {
                JFileChooser chooser = new JFileChooser(path);
                if (fileName != null) {
                    chooser.setSelectedFile(new File(fileName));
                }
                int returnVal = chooser.showSaveDialog(appContext.getComponent());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    fileName = chooser.getSelectedFile().getAbsolutePath();
                    // Remembers the chosen folder so a dialog shown again opens where the user
                    // last was.
                    path = chooser.getSelectedFile().getParentFile().getAbsolutePath();
                    if (checkOverWrite) {
                        String ext = (String) appContext.get("extension");
                        // For example "report" with extension ".dat" becomes "report.dat"; the
                        // existence check below then uses this extended name.
                        if (ext != null && !fileName.endsWith(ext)) {
                            fileName += ext;
                        }
                        File file = new File(fileName);
                        if (file.exists()) {
                            // A NO answer repeats the loop with this name preselected; any other
                            // answer ends it and the name is returned.
                            overwrite = appContext.getDesktopWindow().showWarningDialog(fileName + " already exists.\nDo you want to replace it?", JOptionPane.YES_NO_OPTION);
                        } else {
                            overwrite = JOptionPane.YES_OPTION;
                        }
                    } else {
                        overwrite = JOptionPane.YES_OPTION;
                    }
                } else {
                    // Cancelling or closing the chooser yields null.
                    return null;
                }
            }
        }
        return fileName;
    }

}
