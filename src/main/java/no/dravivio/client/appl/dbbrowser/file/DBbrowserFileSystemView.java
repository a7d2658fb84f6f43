/*
 * Gives a file chooser a mix of local folders and folders of remote repository data sources.
 * Remote entries are DBbrowserFolder objects, and every other File is handed to the platform's
 * default view, LOCAL, so most methods branch on that type. The constructor fixes the local
 * folders. initializeRemoteDB then connects the data sources on a background thread and passes
 * their roots to the Swing event thread, where remoteRoots is filled and the chooser refreshed.
 * The views map is shared between that thread and cleanUp, so both use it only under its lock.
 */
package no.dravivio.client.appl.dbbrowser.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import no.dravivio.client.appl.dbbrowser.DBbrowser;
import no.dravivio.client.appl.dbbrowser.DBbrowserTreeNode;
import no.dravivio.common.DirectoryView;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.db.Storage;

/**
 * The folders a file chooser of the repository browser shows: some folders of the local disk and
 * the roots of the wanted data sources of the remote repository (for example "map" and
 * "template"). The remote data sources are connected by initializeRemoteDB, after which the
 * chooser shows them too.
 */
public class DBbrowserFileSystemView extends FileSystemView implements ICleanUp {
    private static Logger log = Logger.getLogger(DBbrowserFileSystemView.class);

    private static final FileSystemView LOCAL = FileSystemView.getFileSystemView();

    private String[] dataSources;
    private File[] localDirs;
    /**
     * Connected directory views keyed by data source id; they are written by the background thread
     * and emptied by cleanUp, always under a lock on the map.
     */
    private Map<String, DirectoryView> views = new HashMap<String, DirectoryView>();
    /**
     * Root folder of each connected data source; the list stays empty until the event-thread step
     * of initializeRemoteDB adds them.
     */
    private List<DBbrowserFolder> remoteRoots = new ArrayList<DBbrowserFolder>();

    /**
     * @param dataSources the ids of the data sources of the remote repository to show
     * @param showLocal   true to show the local folders too
     * @param localDirs   the local folders, the first being where the chooser starts
     */
    public DBbrowserFileSystemView(String[] dataSources, boolean showLocal, String[] localDirs) {
        // A null array becomes empty, so the loop in initializeRemoteDB needs no null check.
        this.dataSources = dataSources != null ? dataSources : new String[0];
        ArrayList<File> dirs = new ArrayList<File>();
        // Paths that are not existing directories are dropped, so {"/data/maps", "/missing"} with
        // only the first present gives one local folder, which becomes the home directory.
        if (showLocal && localDirs != null) {
            for (int i = 0; i < localDirs.length; i++) {
                File f = new File(localDirs[i]);
                if (f.isDirectory()) {
                    dirs.add(f.getAbsoluteFile());
                }
            }
        }
        this.localDirs = dirs.toArray(new File[dirs.size()]);
    }

    /**
     * Connects the wanted data sources of the remote repository, in the background; the chooser
     * is told when they are there.
     *
     * @param chooser the chooser showing this view
     */
    public void initializeRemoteDB(final DBbrowserFileChooser chooser) {
        Thread t = new Thread("DBbrowserFileSystemView") {
            public void run() {
                final List<DBbrowserFolder> roots = new ArrayList<DBbrowserFolder>();
                // With no id list, no source is connected, but the event-thread step still runs
                // and refreshes the chooser with no remote roots.
                ArrayList ids = DBbrowser.getDataSourceIds();
                if (ids != null) {
                    for (int i = 0; i < dataSources.length; i++) {
                        if (!ids.contains(dataSources[i])) {
                            continue;
                        }
                        try {
                            // The view is stored only after its root is read; a source that fails
                            // is logged and left out, and the loop goes on with the next one.
                            DirectoryView view = Storage.getDirectoryView(dataSources[i]);
                            ResourceDescriptor root = view.getRoot();
                            synchronized (views) {
                                views.put(dataSources[i], view);
                            }
                            roots.add(new DBbrowserFolder(root, view));
                        } catch (Exception e) {
                            log.error("Unable to connect the data source " + dataSources[i], e);
                        }
                    }
                }
                // remoteRoots is changed only here, on the event thread where the chooser's UI
                // calls run, and the chooser then rebuilds its folder combo.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        remoteRoots.addAll(roots);
                        chooser.remoteRootsAdded();
                    }
                });
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public File[] getRoots() {
        ArrayList<File> roots = new ArrayList<File>();
        // Local folders come first, then remote roots; before the remote sources are connected,
        // only the local ones are returned.
        for (int i = 0; i < localDirs.length; i++) {
            roots.add(localDirs[i]);
        }
        roots.addAll(remoteRoots);
        return roots.toArray(new File[roots.size()]);
    }

    public boolean isRoot(File f) {
        if (f instanceof DBbrowserFolder) {
            // Remote folders compare by path, so only one whose path equals a data source root
            // counts as a root.
            return remoteRoots.contains(f);
        }
        return LOCAL.isRoot(f);
    }

    public File getHomeDirectory() {
        // The first local folder is preferred, then the first remote root, then the platform home;
        // the chooser's constructor asks before any remote root exists.
        if (localDirs.length > 0) {
            return localDirs[0];
        }
        if (remoteRoots.size() > 0) {
            return remoteRoots.get(0);
        }
        return LOCAL.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        return getHomeDirectory();
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        if (dir instanceof DBbrowserFolder) {
            try {
                // useFileHiding is ignored for remote folders. A document lists as null, and a
                // failing listing is logged; both give an empty array.
                File[] files = ((DBbrowserFolder) dir).listFiles();
                return files != null ? files : new File[0];
            } catch (Exception e) {
                log.error("Unable to list " + dir, e);
                return new File[0];
            }
        }
        return LOCAL.getFiles(dir, useFileHiding);
    }

    public File getParentDirectory(File dir) {
        if (dir instanceof DBbrowserFolder) {
            // A data source root has no parent here, so the chooser cannot go above it.
            return remoteRoots.contains(dir) ? null : dir.getParentFile();
        }
        return LOCAL.getParentDirectory(dir);
    }

    public File getChild(File parent, String fileName) {
        if (parent instanceof DBbrowserFolder) {
            // The child is only a descriptor built from the name; whether it exists in the
            // repository is not checked.
            return ((DBbrowserFolder) parent).getChild(fileName);
        }
        return LOCAL.getChild(parent, fileName);
    }

    public File createFileObject(File dir, String filename) {
        if (dir instanceof DBbrowserFolder) {
            return ((DBbrowserFolder) dir).getChild(filename);
        }
        return LOCAL.createFileObject(dir, filename);
    }

    public File createFileObject(String path) {
        if (path != null && path.indexOf("://") > 0) {
            for (Iterator<DBbrowserFolder> i = remoteRoots.iterator(); i.hasNext();) {
                DBbrowserFolder root = i.next();
                if (path.startsWith(root.getPath())) {
                    return findRemote(root, path);
                }
            }
        }
        return LOCAL.createFileObject(path);
    }

    /**
     * Walks down from the root to the resource of the path.
     */
    private File findRemote(DBbrowserFolder root, String path) {
        DBbrowserFolder current = root;
        // Each segment after the root's path is looked up by exact name in the current folder's
        // listing, and empty segments from doubled slashes are skipped. When a name is not listed,
        // a child of that name is built under the current folder and any later segments are
        // dropped.
        String rest = path.substring(root.getPath().length());
        String[] parts = rest.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0) {
                continue;
            }
            File found = null;
            File[] files = current.listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                if (files[j].getName().equals(parts[i])) {
                    found = files[j];
                    break;
                }
            }
            if (!(found instanceof DBbrowserFolder)) {
                return current.getChild(parts[i]);
            }
            current = (DBbrowserFolder) found;
        }
        return current;
    }

    public File createNewFolder(File containingDir) throws IOException {
        if (containingDir instanceof DBbrowserFolder) {
            try {
                // Repository failures are rethrown as IOException, the checked exception this
                // FileSystemView method declares.
                return ((DBbrowserFolder) containingDir).createFolder(newFolderName(containingDir));
            } catch (Exception e) {
                throw new IOException("Unable to create a folder in " + containingDir + ": " + e.getMessage());
            }
        }
        return LOCAL.createNewFolder(containingDir);
    }

    /**
     * A name not yet used in the folder: "NewFolder", "NewFolder1", ...
     */
    private String newFolderName(File dir) {
        // Candidates are tried in order against one listing by exact, case-sensitive name: with
        // NewFolder and NewFolder1 present, NewFolder2 is returned. The listing is finite, so a
        // free name is always reached.
        File[] files = getFiles(dir, false);
        String name = "NewFolder";
        for (int n = 1; ; n++) {
            boolean used = false;
            for (int i = 0; i < files.length && !used; i++) {
                used = files[i].getName().equals(name);
            }
            if (!used) {
                return name;
            }
            name = "NewFolder" + n;
        }
    }

    public Boolean isTraversable(File f) {
        if (f instanceof DBbrowserFolder) {
            return f.isDirectory();
        }
        return LOCAL.isTraversable(f);
    }

    public String getSystemDisplayName(File f) {
        if (f instanceof DBbrowserFolder) {
            return f.getName();
        }
        return LOCAL.getSystemDisplayName(f);
    }

    public Icon getSystemIcon(File f) {
        if (f instanceof DBbrowserFolder) {
            return f.isDirectory() ? null : DBbrowserTreeNode.ICON_NOT_SPECIFIED;
        }
        return LOCAL.getSystemIcon(f);
    }

    public boolean isFileSystem(File f) {
        // Remote entries are never reported as file system, file system root, drive or hidden;
        // local ones are reported as the platform says.
        return !(f instanceof DBbrowserFolder) && LOCAL.isFileSystem(f);
    }

    public boolean isFileSystemRoot(File dir) {
        return !(dir instanceof DBbrowserFolder) && LOCAL.isFileSystemRoot(dir);
    }

    public boolean isDrive(File dir) {
        return !(dir instanceof DBbrowserFolder) && LOCAL.isDrive(dir);
    }

    public boolean isHiddenFile(File f) {
        return !(f instanceof DBbrowserFolder) && LOCAL.isHiddenFile(f);
    }

    /**
     * Disconnects the data sources.
     */
    public void cleanUp() {
        // Locked against the background thread of initializeRemoteDB. A view that fails to
        // disconnect is logged while the rest are still disconnected, and clearing the map leaves
        // nothing for a second call.
        synchronized (views) {
            for (Iterator<DirectoryView> i = views.values().iterator(); i.hasNext();) {
                try {
                    i.next().cleanUp();
                } catch (Exception e) {
                    log.warn("Unable to disconnect a data source", e);
                }
            }
            views.clear();
        }
    }
}
