/*
 * Static file-system helpers: copying single files and whole trees, copying a file into a mirrored
 * folder layout, picking a free numbered name, listing and deleting trees, reading and writing
 * whole text files, expressing a path relative to the working directory, and writing a boolean
 * into a locked file. copyDirectory and copyRelative both end in copyFile, and deleteRecursive
 * relies on the order in which getAllFiles lists entries.
 */
package no.dravivio.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FileUtil {


    /**
     * The absolute path of an empty File is the working directory; backslashes become '/' so
     * getRelativePath can compare it with normalized paths.
     */
    public static String getRootDir() {
        File fp = new File("");
        String root = fp.getAbsolutePath();
        return root.replace('\\', '/');
    }

    public static void copyFile(File inputFile, File outputFile) {
        copyFile(inputFile, outputFile, true);
    }

    public static void copyFile(File inputFile, File outputFile, boolean overwrite) {
        try {
            // Copies when overwrite is true or the target is absent; an existing target with
            // overwrite false is left untouched.
            if ((outputFile.exists() && overwrite) || !outputFile.exists()) {
                FileInputStream in = new FileInputStream(inputFile);
                FileOutputStream out = new FileOutputStream(outputFile);

                FileChannel srcChannel = in.getChannel();
                FileChannel dstChannel = out.getChannel();
                // The target was truncated on opening, so it ends up holding exactly the source's
                // bytes, transferred from position 0.
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                srcChannel.close();
                dstChannel.close();
            }
        } catch (java.io.IOException e) {
        }
    }

    /**
     * Recurses through the source tree, creating each missing target folder with mkdir, which
     * makes one level only, so the parent of dstDir must exist. A source that is not a directory
     * is copied as a file, honouring overwriteFile.
     */
    public static void copyDirectory(File srcDir, File dstDir, boolean overwriteFile) throws IOException {

        if (srcDir.isDirectory()) {

            if (!dstDir.exists()) {
                dstDir.mkdir();
            }

            String children[] = srcDir.list();
            for (int i = 0; i < children.length; i++) {

                copyDirectory(new File(srcDir, children[i]),
                        new File(dstDir, children[i]), overwriteFile);
            }
        } else {
            copyFile(srcDir, dstDir, overwriteFile);
        }
    }

    /**
     * Copies a file to a position in an other directory preserving the existing underlying directory structure.
     * @param srcDir The root directory of the source.
     * @param targetDir The root directory of the target.
     * @param file The file that will be in the destination if it does not already exist.
     **/
    public static void copyRelative(File srcDir, File targetDir, File file) {
        // Walks up from the file's folder to srcDir, collecting folder names outermost first. With
        // srcDir /s and file /s/a/b/f.txt the list is a, b and the copy goes to
        // targetDir/a/b/f.txt. File.equals compares paths, so srcDir must be written in the same
        // form as the file's path or the walk runs to the top.
        File parent = file.getParentFile();
        LinkedList dirList = new LinkedList();
        while (parent != null) {
            if (parent.equals(srcDir)) {
                parent = null;
            } else {
                String path = parent.getPath().toString();
                int idx = path.lastIndexOf(File.separator);
                String dirName = path.substring(idx + 1, path.length());
                dirList.addFirst(dirName.trim());
                parent = parent.getParentFile();
            }
        }
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        File newDstDir = targetDir;
        Iterator iter = dirList.iterator();
        while (iter.hasNext()) {
            String dirName = (String) iter.next();
            newDstDir = new File(newDstDir, dirName);
            if (!newDstDir.exists()) {
                newDstDir.mkdir();
            }
        }
        File newFile = new File(newDstDir, file.getName());
        // An existing copy at the destination is never overwritten.
        copyFile(file, newFile, false);
    }

    /**
     * Renames an existing file by inserting "(n)" before its extension, using the first free number.
     **/
    public static File renameToNextNumberedName(File file) {
        // For example a.txt becomes a(1).txt, then a(2).txt and so on; without a dot, "(n)" is
        // appended. Only a dot within the file name itself counts; dots in directory names are
        // ignored.
        if (!file.exists()) {
            return file;
        }
        File renamedFile = file;
        int i = 1;
        boolean rename = true;
        while (rename) {
            // Rebuilt from the original path every round because insert and append change the
            // buffer.
            StringBuffer fileStr = new StringBuffer(file.getAbsolutePath());
            int idx = fileStr.lastIndexOf(".");
            // A dot before the last separator belongs to a folder name, so it does not count.
            if (idx < fileStr.lastIndexOf(File.separator)) {
                idx = -1;
            }
            String tmpFileStr = null;
            if (idx != -1) {
                tmpFileStr = fileStr.insert(idx, "(" + i + ")").toString();
            } else {
                tmpFileStr = fileStr.append("(" + i + ")").toString();
            }
            File tmpFile = new File(tmpFileStr);
            if (!tmpFile.exists()) {
                file.renameTo(tmpFile);
                renamedFile = tmpFile;
                rename = false;
            } else {
                i++;
            }
        }
        return renamedFile;
    }

    private static class ExtensionFilter implements FilenameFilter {

        private String extension;

        public ExtensionFilter(String ext) {
            // The dot is added here, so extension txt accepts a.txt but not atxt.
            extension = "." + ext;
        }

        public boolean accept(File dir, String name) {
            return (name.endsWith(extension));
        }
    }

    public static void deleteRecursive(File directory) {
        if (directory.isDirectory()) {
            // With includeDir true each folder is listed after everything inside it, so deleting
            // in list order empties every folder before removing it, and the root goes last. A
            // plain file argument is left alone.
            List l = getAllFiles(directory, null, true);
            Iterator iter = l.iterator();
            while (iter.hasNext()) {
                File file = (File) iter.next();
                file.delete();
            }
            directory.delete();
        }

    }

    public static List getAllFiles(File rootDir, String extension, boolean includeDir) {
        ExtensionFilter extensionFilter = null;
        if (extension != null) {
            extensionFilter = new ExtensionFilter(extension);
        }
        List l = new ArrayList();
        traverseDir(l, rootDir, extensionFilter, includeDir);
        return l;
    }

    /**
     * Appends depth first: each subfolder's contents, then the subfolder itself when includeDir is
     * set, and after all subfolders the plain files of this folder. The starting folder is never
     * added, and only files are tested against the filter.
     */
    private static void traverseDir(List list, File pathName, FilenameFilter extensionFilter, boolean includeDir) {
        List tmp = new ArrayList();
        String[] fileNames = pathName.list();
        for (int i = 0;
                i < fileNames.length;
                i++) {
            File f = new File(pathName.getPath(), fileNames[i]);
            if (f.isDirectory()) {
                traverseDir(list, f, extensionFilter, includeDir);
                if (includeDir) {
                    list.add(f);
                }
            } else if (extensionFilter == null) {
                tmp.add(f);
            } else if (extensionFilter.accept(null, f.getPath())) {
                tmp.add(f);
            }
        }
        list.addAll(tmp);
    }

    public static StringBuffer readCharacterFile(File file) throws IOException {
        // Reads character by character using the platform default charset; 6000 is only the
        // starting capacity.
        StringBuffer sb = new StringBuffer(6000);
        BufferedReader in = new BufferedReader(new FileReader(file));
        int c;

        while ((c = in.read()) != -1) {
            sb.append((char) c);
        }
        in.close();
        return sb;
    }

    public static void writeCharacterFile(File file, StringBuffer sb) throws IOException {
        // FileWriter replaces any existing content and uses the platform default charset.
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        int length = sb.length();
        for (int i = 0;
                i < length;
                i++) {
            out.write(sb.charAt(i));
        }
        out.close();
    }

    /**
     * Inside the working directory, the root prefix and its slash are cut. One level above it,
     * matching leading segments are skipped and '../' is added per differing root segment. With
     * root /home/u/app and file /home/u/lib/y, the segments '', home and u match so skip is 8, app
     * differs giving '../', and ..//lib/y becomes ../lib/y after the final '//' cleanup. Other
     * paths only get their slashes normalized.
     */
    public static String getRelativePath(String file) {
        String rootDir = FileUtil.getRootDir();
        file = file.replace('\\', '/');
        if (file.startsWith(rootDir)) { // File is within root dir tree.
            file = file.substring(rootDir.length() + 1, file.length());
        } else {
            // Check to see if file is within tree higher up
            // than root.
            int sep = rootDir.lastIndexOf('/');
            String pRoot = sep != -1 ? rootDir.substring(0, sep) : rootDir;
            if (file.startsWith(pRoot)) {
                int i = 0;
                StringBuffer prefix = new StringBuffer();
                String[] root = rootDir.split("/");
                String[] path = file.split("/");
                int skip = 0;
                try {
                    // The loop has no exit test; indexing past the end of the shorter array
                    // throws, and the catch finishes the path.
                    while (true) {
                        if (root[i].equals(path[i])) {
                            skip += root[i].length() + 1;
                        } else {
                            prefix.append("../");
                        }
                        i++;
                    }
                } catch (Throwable t) {
                    // OutOfBoundArray occurred, end of one
                    // of arrays.
                    prefix.append(file.substring(skip));
                    file = prefix.toString();
                }
            }
        }
        file = file.replaceAll("//", "/");
        return file;
    }

    /**
     * A path is relative when it does not name a location by itself: "data/ftp" is relative,
     * "/home/u/data/ftp" is not (nor, on Windows, "C:\data\ftp"). Callers then resolve it against
     * the home directory.
     */
    public static boolean isRelativePath(String path) {
        return !new File(path).isAbsolute();
    }

    public static void exclusivelyWrite(String file, Boolean b) {
        // The regex matches a literal '*', which becomes a space.
        file = file.replaceAll("\\*", " ");
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File swapFile = new File(file);
            if (!swapFile.exists()) {
                swapFile.createNewFile();
                Logger.getLogger().info("Create swap file which may not be deleted gracefully.");
            }
            Logger.getLogger().info("Swap is " + swapFile.getAbsolutePath());
            // Opening truncates the file, so afterwards it holds only the object-stream header and
            // the one boolean.
            fos = new FileOutputStream(swapFile);
            oos = new ObjectOutputStream(fos);
            // lock() blocks until this process holds an exclusive lock on the whole file; it is
            // released when the streams are closed in the finally block.
            fos.getChannel().lock();
            oos.writeBoolean(b);
            oos.flush();
            Logger.getLogger().debug("Write " + b + "to swap file.");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.getLogger().info("Write swap file failed", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.getLogger().warn("Close swap file failed", e);
            }
        }
    }

    /**
     * Lists and then deletes ../res/upgrade/datastore, resolved against the working directory.
     */
    public static void main(String[] args) {
        List l = FileUtil.getAllFiles(new File("../res/upgrade/datastore"), null, true);
        Iterator iter = l.iterator();
        while (iter.hasNext()) {
            File element = (File) iter.next();
            System.out.println(element);
        }
        FileUtil.deleteRecursive(new File("../res/upgrade/datastore"));
    }
}
