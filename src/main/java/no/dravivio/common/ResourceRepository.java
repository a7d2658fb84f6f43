package no.dravivio.common;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Interface for resource repositories.
 * Implemented by {@link ResourceRepositoryFile}.
 */
public abstract class ResourceRepository {
    private static ResourceRepository _instance;

    /**
     * Must be called first. Will instantiate an internal static ResourceRepository.
     *
     * @return ResourceRepository instance
     */
    public static synchronized ResourceRepository getInstance() {
        // Lazily creates one repository that wraps only the file repository; the method is
        // synchronized so only one is created.
        if (_instance == null) {
            ResourceRepository repFile = new ResourceRepositoryFile();
            _instance = new JoinedResourceRepository(Arrays.asList(new ResourceRepository[]{repFile}));
        }

        return _instance;
    }

    /**
     * Check if the resource exists in one of the repositories.
     *
     * @param file The resource path.
     * @return True, if resource exists. Otherwise false.
     */
    public abstract boolean exists(File file);

    /**
     * Return the specified resource as an InputStream
     *
     * @param file Path to resource.
     * @return The InputStream
     */
    public abstract InputStream getResourceInputStream(File file);

    /**
     * Return the specified resource as an InputStream
     *
     * @param name Name of resource.
     * @return The InputStream
     */
    public abstract InputStream getResourceInputStream(String name);

    /**
     * Return the specified resource as an InputStreamReader
     *
     * @param name Name of resource.
     * @return The InputStreamReader
     */
    public InputStreamReader getResourceInputStreamReader(String name) {
      return getResourceInputStreamReader(new File(name));
    }

    /**
     * Return the specified resource as an InputStreamReader
     *
     * @param file Path to resource.
     * @return The InputStreamReader
     */
    public abstract InputStreamReader getResourceInputStreamReader(File file);

    public abstract URL getURL(File file);

    /**
     * Check whether given resource is a directory.
     *
     * @param file The path to resource
     * @return True if resource is a directory, otherwise false
     */
    public abstract boolean isDirectory(File file);

    /**
     * Check whether the given resource is a file.
     *
     * @param file The path to resource
     * @return True if resource is a file, otherwise false
     */
    public abstract boolean isFile(File file);

    /**
     * Return the modified time of a resource.
     *
     * @param file The path to resource
     * @return The modified time
     */
    public abstract long lastModified(File file);

    /**
     * Return a list of files under the specified path which
     * are not directories.
     *
     * @param directory Starting directory
     * @return File[] of file objects
     */
    public abstract File[] listFiles(File directory);

    /**
     * Return a list of files from the specified directory and
     * sub-directories, based on the specified filter.
     *
     * @param directory Starting directory
     * @param fileFilter FileFilter to apply to filenames
     * @return File[] of file objects
     */
    public abstract File[] listFiles(File directory, FileFilter fileFilter);

    /**
     * Return a list of files from the specified directory and
     * sub-directories, based on the specified filename filter.
     *
     * @param directory   Starting directory
     * @param fileFilter  FileFilter to apply to filenames
     * @param fromSubDirs Scan from all subdirectories if true
     * @return File[] of file objects
     */
    public abstract File[] listFiles(File directory, FileFilter fileFilter, boolean fromSubDirs);

    /**
     * Some paths might be relative, this method converts them
     * based on the ../ tokens. An example of this is:
     * "test/../../bin/test2/some comment section"
     *
     * @param path The relative path to convert (if necessary)
     * @return String The converted path or the original path
     */
    public String convertRelativePath(String path) {
        String relativeWasFound = "..";
        // Searching from index 1 means a path that starts with ".." and contains no other ".." is
        // returned unchanged.
        if (path.indexOf(relativeWasFound, 1) > 0) {

            // The separator is escaped for the regex, so on Windows "\" becomes "\\\\".
            String[] result = path.split(File.separator.replaceAll("\\\\", "\\\\\\\\"));

            ArrayList pathList = new ArrayList();

            for (int i = 0; i < result.length; i++) {
                String token = result[i];
                // A ".." at index 0 is kept; a later ".." with no real segment before it is kept too.
                if (i > 0 && token.equals(relativeWasFound) && !pathList.isEmpty()
                        && !relativeWasFound.equals(pathList.get(pathList.size() - 1))) {
                    // Remove previous
                    pathList.remove(pathList.size() - 1);
                } else {
                    // Add
                    pathList.add(token);
                }
            }

            StringBuffer sb = new StringBuffer();
            Iterator iter = pathList.iterator();
            while (iter.hasNext()) {
                String element = (String) iter.next();

                sb.append(element);
                if (iter.hasNext()) {
                    sb.append(File.separator);
                }
            }

            // Conversion done
            return sb.toString();
        }

        return path;
    }

    /* Helper classes and methods */

    /**
     * Simple directory filter used to check the subdirectories
     * when scanning for files.
     */
    private static class DirectoryFilter implements FileFilter {
        public boolean accept(File file) {
            return file.isDirectory();
        }
    }

    /**
     * Check the subdirectory provided for files matching
     * the fileFilter and append the to the collection.
     *
     * @param subdir File subdirectory to check.
     * @param fileFilter FileFilter to apply to the files.
     * @param holder Collection to append entries to.
     * @return Collection of entries (files).
     */
    private Collection<File> appendSubdirFiles(File subdir, FileFilter fileFilter, Collection<File> holder){

        // listFiles returns null for non-directories or I/O errors, which is treated as empty.
        File[] entries = subdir.listFiles(fileFilter);
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                File file = entries[i];
                holder.add(file); // TODO: Add parent folder to relative path
            }
        }

        // Check for files in sub-dirs of current subdir
        File[] subDirs = subdir.listFiles(new DirectoryFilter());
        if (subDirs != null) {
            for (int i = 0; i < subDirs.length; i++) {
                appendSubdirFiles(subDirs[i], fileFilter, holder); //TODO: Add parent folder to relative path
            }
        }

        return holder;
    }

    /**
     * Check subdirs for files based on the filename filter
     * and append them to the holder collection.
     *
     * @param directory Starting directory
     * @param fileFilter FileFilter to apply to filenames
     * @param holder Collection to append results to.
     * @param fromSubDirs Scan from all subdirectories if true
     * @return The holder collection with the File objects
     */
    public Collection<File> checkAppendSubdirFiles(File directory, FileFilter fileFilter, Collection<File> holder, boolean fromSubDirs) {

        // Scan all sub-dirs for files?
        if (fromSubDirs) {
            File[] subDirs = directory.listFiles(new DirectoryFilter());
            if (subDirs != null) {
                for (int i = 0; i < subDirs.length; i++) {
                    appendSubdirFiles(subDirs[i], fileFilter, holder);
                }
            }
        }

        return holder;
    }

    /**
     * Class that allows for combining one or several
     * ResourceRepository classes.
     */
    private static class JoinedResourceRepository extends ResourceRepository {
        private final List<ResourceRepository> reps;

        public JoinedResourceRepository(List<ResourceRepository> reps) {
            this.reps = reps;
        }

        /**
         * Repositories are checked in list order and the first one that answers wins.
         */
        public boolean exists(File file) {
            for (ResourceRepository rep : reps) {
                if (rep.exists(file)) return true;
            }
            return false;
        }

        public InputStream getResourceInputStream(File file) {
            InputStream result = null;
            for (ResourceRepository rep : reps) {
                if ((result = rep.getResourceInputStream(file)) != null) return result;
            }
            return null;
        }

        public InputStream getResourceInputStream(String name) {
            InputStream result = null;
            for (ResourceRepository rep : reps) {
                if ((result = rep.getResourceInputStream(name)) != null) return result;
            }
            return null;
        }

        public InputStreamReader getResourceInputStreamReader(File file) {
            InputStreamReader result = null;
            for (ResourceRepository rep : reps) {
                if ((result = rep.getResourceInputStreamReader(file)) != null) return result;
            }
            return null;
        }

        public URL getURL(File file) {
            URL result = null;
            for (ResourceRepository rep : reps) {
                if ((result = rep.getURL(file)) != null) return result;
            }
            return null;
        }

        public boolean isDirectory(File file) {
            for (ResourceRepository rep : reps) {
                // The first repository that has the file decides, even if a later one would say
                // otherwise.
                if (rep.exists(file)) {
                    return rep.isDirectory(file);
                }
            }
            return false;
        }

        public boolean isFile(File file) {
            for (ResourceRepository rep : reps) {
                if (rep.exists(file)) {
                    return rep.isFile(file);
                }
            }
            return false;
        }

        public long lastModified(File file) {
            for (ResourceRepository rep : reps) {
                if (rep.exists(file)) {
                    return rep.lastModified(file);
                }
            }
            // Zero means no repository has the file.
            return 0;
        }

        public File[] listFiles(File directory) {
            // A LinkedHashSet keeps first-seen order and drops files listed by more than one
            // repository.
            Set<File> result = new LinkedHashSet<File>();
            for (ResourceRepository rep : reps) {
                File[] list = rep.listFiles(directory);
                result.addAll(Arrays.asList(list));
            }
            return result.toArray(new File[result.size()]);
        }

        public File[] listFiles(File directory, FileFilter fileFilter) {
            Set<File> result = new LinkedHashSet<File>();
            for (ResourceRepository rep : reps) {
                File[] list = rep.listFiles(directory, fileFilter);
                result.addAll(Arrays.asList(list));
            }
            return result.toArray(new File[result.size()]);
        }

        public File[] listFiles(File directory, FileFilter fileFilter, boolean fromSubDirs) {
            Set<File> result = new LinkedHashSet<File>();
            for (ResourceRepository rep : reps) {
                File[] list = rep.listFiles(directory, fileFilter, fromSubDirs);
                result.addAll(Arrays.asList(list));
            }
            return result.toArray(new File[result.size()]);
        }
    }
}
