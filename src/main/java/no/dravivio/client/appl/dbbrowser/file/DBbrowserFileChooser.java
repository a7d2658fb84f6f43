package no.dravivio.client.appl.dbbrowser.file;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser over the local folders and the remote repository of a DBbrowserFileSystemView.
 * The folders of the view are offered in the folder combo of the chooser; the remote data sources
 * appear there when the view has connected them.
 */
public class DBbrowserFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    /**
     * @param view            the folders to show
     * @param multiSelection  true to let the user pick several files
     * @param allowNewFolder  true to let the user make folders
     * @param directoriesOnly true to pick folders rather than files
     * @param showHidden      true to show hidden files
     */
    public DBbrowserFileChooser(DBbrowserFileSystemView view, boolean multiSelection,
                                boolean allowNewFolder, boolean directoriesOnly, boolean showHidden) {
        // The chooser starts at the view's home directory: the first local folder, else the first
        // remote root, else the user's home.
        super(view.getHomeDirectory(), view);
        setMultiSelectionEnabled(multiSelection);
        setFileSelectionMode(directoriesOnly ? DIRECTORIES_ONLY : FILES_ONLY);
        setFileHidingEnabled(!showHidden);
        if (!allowNewFolder) {
            // The new folder button of the chooser's look and feel goes by this property.
            putClientProperty("FileChooser.readOnly", Boolean.TRUE);
        }
    }

    /**
     * Called by the view when the remote data sources are connected: the folder combo is built
     * again so that it lists them.
     */
    void remoteRootsAdded() {
        // The directory is saved before the UI is rebuilt and set again after it, so the rebuild
        // does not move the chooser.
        File current = getCurrentDirectory();
        updateUI();
        setCurrentDirectory(current);
        rescanCurrentDirectory();
    }
}
