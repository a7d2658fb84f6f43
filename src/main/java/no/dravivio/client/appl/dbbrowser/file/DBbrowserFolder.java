package no.dravivio.client.appl.dbbrowser.file;

import java.io.File;

import no.dravivio.common.DirectoryView;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.ResourceDescriptorFactory;
import no.dravivio.common.msg.ApplicationException;

/**
 * A resource of the remote repository, a folder or a document, shown as a file in a file
 * chooser. Its path is the URL of the resource (for example "map://maps/Site.map"), and it is
 * reached through the directory view of its data source.
 */
public class DBbrowserFolder extends File {
    private static final long serialVersionUID = 1L;

    private ResourceDescriptor resource;
    /**
     * Transient, so an instance read back by deserialization has no view: getParentFile then
     * returns null and listFiles fails.
     */
    private transient DirectoryView view;

    /**
     * @param resource the resource
     * @param view     the directory view of the data source of the resource
     */
    public DBbrowserFolder(ResourceDescriptor resource, DirectoryView view) {
        // File keeps a normalized form of this string, so the path getters below return the URL's
        // external form instead.
        super(resource.getURL().toExternalForm());
        this.resource = resource;
        this.view = view;
    }

    /**
     * @return the resource
     */
    public ResourceDescriptor getResource() {
        return resource;
    }

    public String getName() {
        return resource.getName();
    }

    public String getPath() {
        return resource.getURL().toExternalForm();
    }

    public String getAbsolutePath() {
        return getPath();
    }

    public File getAbsoluteFile() {
        return this;
    }

    public boolean isDirectory() {
        return resource.isDirectory();
    }

    public boolean isFile() {
        return !resource.isDirectory();
    }

    public boolean isAbsolute() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    /**
     * The resource is known to the repository, so it exists.
     */
    public boolean exists() {
        return true;
    }

    public boolean canRead() {
        return true;
    }

    public boolean canWrite() {
        return true;
    }

    /**
     * @return the folder of the resource, or null for the root of its data source
     */
    public File getParentFile() {
        try {
            ResourceDescriptor parent = view.getParentDirectory(resource);
            // A parent with the same path as the resource counts as none, so walking up stops at
            // the root instead of looping there.
            if (parent != null && !parent.getPath().equals(resource.getPath())) {
                return new DBbrowserFolder(parent, view);
            }
        } catch (Exception e) {
            // no folder above the resource
        }
        return null;
    }

    public String getParent() {
        File parent = getParentFile();
        return parent != null ? parent.getPath() : null;
    }

    /**
     * @return the resources of this folder
     */
    public File[] listFiles() {
        if (!resource.isDirectory()) {
            // A document has no children, so this returns null, as File.listFiles does for a file.
            return null;
        }
        ResourceDescriptor[] list = view.getResources(resource);
        // A null answer from the view counts as an empty folder.
        if (list == null) {
            return new File[0];
        }
        File[] files = new File[list.length];
        for (int i = 0; i < list.length; i++) {
            files[i] = new DBbrowserFolder(list[i], view);
        }
        return files;
    }

    /**
     * Makes the resource of a name in this folder; it exists in the repository once stored.
     *
     * @param name the name of the resource
     * @return the resource
     */
    public DBbrowserFolder getChild(String name) {
        String path = resource.getPath();
        // A separator is added only when the folder path lacks one: "maps" or "maps/" with
        // "Site.map" both give "maps/Site.map".
        ResourceDescriptor child = ResourceDescriptorFactory.append(resource,
                (path.endsWith("/") ? "" : "/") + name, false);
        return new DBbrowserFolder(child, view);
    }

    /**
     * Makes a folder in this folder.
     *
     * @param name the name of the folder
     * @return the folder made
     */
    public DBbrowserFolder createFolder(String name) {
        ResourceDescriptor dir = view.createDirectory(resource, name);
        if (dir == null) {
            throw new ApplicationException("Unable to create folder " + name);
        }
        return new DBbrowserFolder(dir, view);
    }

    public boolean equals(Object o) {
        // Equality and hash use only the URL, so two instances made for the same resource match,
        // whatever their view.
        return o instanceof DBbrowserFolder && ((DBbrowserFolder) o).getPath().equals(getPath());
    }

    public int hashCode() {
        return getPath().hashCode();
    }

    public String toString() {
        return getPath();
    }
}
