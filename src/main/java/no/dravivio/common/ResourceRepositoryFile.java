/*
 * Answers file queries such as existence, type, streams, URLs and listings from the local disk
 * first, and falls back to classpath entries when a path is absent there. Those entries are read
 * at construction from every "resource.repository" resource. Each public method maps its path
 * through convertRelativePath and checks the disk before the loaded set. Set lookups strip the
 * working-directory prefix, and a trailing slash marks a directory entry. Listings merge both
 * sources and are cached for each combination of directory, filter and recursion flag.
 */
package no.dravivio.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ResourceRepositoryFile extends ResourceRepository {

    /**
     * Static, so each new instance overwrites the value that every instance uses for prefix
     * stripping.
     */
    private static String initialCurrentDir = null;
    
    private static final String RES_DIR = "../res";
    private static volatile Logger log = null;
    
    /**
     * Each line of every resource.repository file, kept verbatim; names ending in "/" are treated
     * as directories.
     */
    private Set<String> files = new HashSet<String>();
    /**
     * Listing results are never evicted, so a repeated call returns the same array even if the
     * disk has changed since.
     */
    private Map mapDirCache = new HashMap();
    
    public ResourceRepositoryFile() {
        load();
        initialCurrentDir = (new File("")).getAbsolutePath();
        initialCurrentDir = initialCurrentDir.replaceAll("\\\\", "/");
        // Example: "C:\app\bin" becomes "C:/app/bin" and then "C:/app/", so repository-relative
        // names line up after the prefix is removed.
        if (initialCurrentDir.endsWith("bin")) {
            initialCurrentDir = initialCurrentDir.substring(0, initialCurrentDir.length() - "bin".length()); 
        }
    }

    public Set<String> getFiles() {
        return files;
    }

    /**
     * Double-checked lazy creation under the class lock; the volatile field lets the unlocked read
     * see a fully set value.
     */
    private static Logger log() {
        if (log == null) {
            synchronized (ResourceRepositoryFile.class) {
                if (log == null) {
                    log = Logger.getLogger();
                }
            }
        }
        return log;
    }
    
    public boolean exists(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        if (file.exists()) {
            return true;
        }
        // A path absent on disk still exists if it is listed either as a file or as a directory
        // entry with "/" appended.
        return inRepository(file);
    }

    public InputStream getResourceInputStream(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        InputStream is = null;
        if (file.exists()) {
            // A FileNotFoundException leaves the result null, the same as a name found nowhere.
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
        } else {
            String fileName = convertFileName(file);
            if (filesContain(fileName)) {
                ClassLoader cl = this.getClassLoader();
                is = cl.getResourceAsStream(getRelativeClassFileName(fileName));
            }
        }
        return is;
    }
    
    public InputStream getResourceInputStream(String fileName) {
        return this.getResourceInputStream(new File(fileName)); 
    }
    
    public InputStreamReader getResourceInputStreamReader(File file) {
        InputStream is = this.getResourceInputStream(file);
        InputStreamReader isr = null;
        // A null stream gives a null reader instead of an exception; the platform default charset
        // is used.
        if (is != null) {
            isr = new InputStreamReader(is);
        }
        return isr;
    }
    
    /**
     * Files on disk win over repository entries. As in getResourceInputStream, the class-loader
     * lookup here passes the name with the working-directory prefix removed.
     */
    public URL getURL(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        URL url = null;
        try {
            if (file.exists()) {
                url = file.toURL();
            } else if (inRepository(file)) {
                String fileName = convertFileName(file);
                ClassLoader cl = getClassLoader();
                url = cl.getResource(getRelativeClassFileName(fileName));
            }
        } catch (MalformedURLException e) {
            // On a malformed URL a warning is logged and null is returned.
            log().warn("Malformed URL", e);
        }
        return url;
    }

    public boolean isDirectory(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        if (file.exists()) {
            return file.isDirectory();
        }
        String name = convertFileName(file); 
        // Repository directories are stored with a trailing slash, so one is added before the
        // lookup.
        if (!name.endsWith("/")) {
            name += "/";
        }
        return filesContain(name);
    }

    public boolean isFile(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        if (file.exists()) {
            return file.isFile();
        }
        String name = convertFileName(file);
        // A trailing slash marks a directory entry, which never counts as a file.
        if (name.endsWith("/")) {
            return false;
        }
        return filesContain(name);
    }

    public long lastModified(File f) {
        File file = new File(convertRelativePath(f.getPath()));
        if (file.exists()) {
            return file.lastModified();
        }
        // Repository entries carry no timestamp, so they report 0, as missing paths do.
        return 0;
    }

    public File[] listFiles(File directory) {
        return listFiles(directory, null);
    }

    public File[] listFiles(File dir, FileFilter fileFilter) {
        return listFiles(dir, fileFilter, false);
    }
        
    private boolean filesContain(String name) {
        name = getRelativeClassFileName(name);
        return files.contains(name);
    }

    private String getRelativeClassFileName(String absolutePathName) {
        String name = absolutePathName;
        // Example: with initialCurrentDir "/home/app/", "/home/app/res/a.png" becomes "res/a.png";
        // names without that prefix pass through unchanged.
        if (absolutePathName.startsWith(initialCurrentDir)) {
            name = absolutePathName.substring(initialCurrentDir.length());
        }
        return name;
    }
    
    public File[] listFiles(File dir, FileFilter fileFilter, boolean includeSubdirs) {
        MultiKey multiKey = new MultiKey(dir, fileFilter, Boolean.valueOf(includeSubdirs));
        File[] cacheList = (File[]) mapDirCache.get(multiKey);
        if (cacheList != null) {
            return cacheList;
        }
        File directory = new File(convertRelativePath(dir.getPath()));
        // Null when the path is missing or not a directory, which leaves only repository results.
        File[] from_filesystem = directory.listFiles(fileFilter);
        Collection<File> from_classpath = new HashSet<File>();
        String name = convertFileName(directory); 
        if (!name.endsWith("/")) {
            name += "/";
        }
        // Repository children are scanned only when the directory itself is listed as an entry.
        if (filesContain(name)) {
            name = getRelativeClassFileName(name);
            Iterator iter = files.iterator();
            while (iter.hasNext()) {
                String found = (String) iter.next();
                // Recursive mode keeps every entry under the prefix at any depth, including the
                // directory's own entry.
                if (includeSubdirs) {
                    File foundFile = new File(found);
                    if (found.startsWith(name) && ((fileFilter == null) || fileFilter.accept(foundFile))) {
                        from_classpath.add(foundFile);
                    }
                } else {
                    if (found.startsWith(name) && !found.equals(name)) {
                        String matched = found.substring(name.length());
                        // Example with name "res/img/": "a.png" has no slash and is kept, "sub/"
                        // ends in its slash and is kept, "sub/b.png" has an inner slash and is
                        // skipped.
                        int index = matched.indexOf("/");
                        // only direct children: plain files or immediate subdirectories
                        if ((index == -1) || (index == matched.length() - 1)) {
                            File foundFile = new File(found);
                            if ((fileFilter == null) || fileFilter.accept(foundFile)) {
                                from_classpath.add(foundFile);
                            }
                        }
                    }
                }
            }
        }
        // Because it is a HashSet, a disk File equal to a repository File is added only once.
        Collection<File> retval = from_classpath;
        if (from_filesystem != null) {
            for (int i = 0; i < from_filesystem.length; i++) {
                retval.add(from_filesystem[i]);
            }
        }
        retval = checkAppendSubdirFiles(directory, fileFilter, retval,
            includeSubdirs);
        File[] returnList =
            retval.toArray(new File[retval.size()]);
        mapDirCache.put(multiKey, returnList);
        return returnList;
    }
    
    private void load() {
        ClassLoader classLoader = getClassLoader();
        try {
            // All classpath copies are read, so entries from every jar and folder are combined.
            Enumeration<URL> iter = classLoader.getResources("resource.repository");
            while (iter.hasMoreElements()) {
                URL url = iter.nextElement();
                loadUrl(url);
            }
        } catch (IOException e) {
            log().warn("Could not find: resource.repository", e);
        }
    }
    
    private void loadUrl(URL url) {
        try {
            InputStreamReader is = new InputStreamReader(url.openStream());
            BufferedReader br = new BufferedReader(is);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are added unchanged, so blank lines or trailing spaces become entries too.
                files.add(line);
            }
            br.close();
        } catch (IOException e) {
            log().error("Was not able to read from url " + url, e);
        }
    }
    
    private String convertFileName(File file) {
        // Backslashes become slashes so Windows paths match the slash-separated entries.
        String retval = file.getPath().replace('\\', '/');
        if (retval.startsWith(Globals.resourceRoot)) {
        }
        if (retval.startsWith(RES_DIR)) {
            // RES_DIR has length 6, so substring(3) drops only "../": "../res/x.png" becomes
            // "res/x.png".
            retval = retval.substring(RES_DIR.length() - 3);
        }
        return retval;
    }
    
    private boolean inRepository(File file) {
        String name = convertFileName(file);
        if (filesContain(name)) {
            return true; 
        } else {
            return filesContain(name + "/"); 
        }
        
    }
    
    private ClassLoader getClassLoader() {
        ClassLoader classLoader = null;
        classLoader = getClass().getClassLoader();
        // The class loader is null only for bootstrap-loaded classes, and then the thread context
        // loader is used.
        if (classLoader == null)
            classLoader = Thread.currentThread().getContextClassLoader();
        return classLoader;
    }
}
