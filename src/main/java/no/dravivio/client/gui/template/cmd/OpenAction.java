/*
 * Open command that runs the unsaved-changes check and then opens a file, either named in the
 * parameter or picked in a file chooser. Its static open method is shared by callers holding a
 * context. It remembers the last folder under "path" and the chosen file under "filename" in the
 * application context. With multi-selection on, every chosen file goes to the file handler in
 * turn.
 */
package no.dravivio.client.gui.template.cmd;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.val.AxxString;

public class OpenAction extends AxxAction implements CommonConstants {
    /**
     * False unless a subclass enables it; it is passed into open on each run.
     */
    private boolean multiSelection;

    public OpenAction() {
        super("Open", "$OPEN", "Open.gif", "$OPEN_DESCR", "control O", "$OPEN_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        if (NewAction.hasChangedCheckWithSave(appContext)) {
            // Runs only if the user did not cancel and any requested save succeeded.
            return open(appContext, p, multiSelection);
        }
        return AxxResult.OK;
    }

    /**
     * The parameter must be an OpenParam, or the cast throws ClassCastException. A null file name
     * means ask the user. The result is OK whether the file opened or not.
     */
    public static AxxResult open(ApplicationContext appContext, AxxParam p, boolean multiSelection) {
        JFileChooser chooser = null;
        OpenParam op = (OpenParam) p;
        IFileOperations app = (IFileOperations) appContext.get(IFileOperations.class);
        String fn = op.file.value();
        String path = (String) appContext.get("path");
        // With no remembered folder, the chooser starts at the parent of the working directory.
        if (path == null)
            path = new File("..").getAbsolutePath();
        // The chooser is built only when no file was given, so a file named in the parameter
        // always opens as a single file.
        if (fn == null) {
            chooser = new JFileChooser(path);
            FileFilter[] exts = appContext.getFileFilters();
            // Every file filter the context supplies is offered in the chooser.
            for (int i = 0; i < exts.length; i++) {
                FileFilter f = exts[i];
                chooser.addChoosableFileFilter(f);
            }
            chooser.setMultiSelectionEnabled(multiSelection);
            int returnVal = chooser.showOpenDialog(appContext.getComponent());
            // Approving updates both the file name and the folder to remember; cancelling leaves
            // the name null, so nothing is opened.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                fn = chooser.getSelectedFile().getAbsolutePath();
                path = chooser.getSelectedFile().getParentFile().getAbsolutePath();
            }
            else {
                fn = null;
            }
        }
        if (fn != null) {
            try {
                // Both keys are stored before opening, so they change even when opening then
                // fails.
                appContext.add("filename", fn);
                appContext.add("path", path);
                // The chooser is non-null only when the user picked through it, so the loop runs
                // only for chooser selections with multi-selection on.
                if (multiSelection && chooser != null) {
                    File[] files = chooser.getSelectedFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        app.open(file.getAbsolutePath());
                    }
                }
                else {
                    app.open(fn);
                }
            }
            catch (Throwable t) {
                appContext.error(fn, t);
                appContext.getDesktopWindow().showErrorDialog("Unable to open file\n" + fn);
            }
        }
        return AxxResult.OK;
    }

    protected void setMultiSelectionEnabled(boolean enabled) {
        this.multiSelection = enabled;
    }

    public static class OpenParam extends AxxParam {
        /**
         * Starts as null, which makes open show the file chooser.
         */
        public AxxString file = AxxString.create(null, (String) null, "Location and name of file");
    }
}
