package no.dravivio.ssh.common;

import com.maverick.sshd.Connection;
import com.maverick.sshd.SftpFile;
import com.maverick.sshd.SftpFileAttributes;
import com.maverick.sshd.platform.InvalidHandleException;
import com.maverick.sshd.platform.PermissionDeniedException;
import com.maverick.sshd.sftp.AbstractFileFactory;
import com.maverick.sshd.sftp.AbstractFileSystem;
import com.maverick.util.UnsignedInteger32;
import com.maverick.util.UnsignedInteger64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.config.ConfigFileName;
import no.dravivio.ssh.SFTP;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * Overlay file system for showing ZIP archives as directories/files. Each entry in any ZIP archives added will be
 * returned in a merged file system.
 */
public class ZipOverlaidVfs {
    // zipFiles is used to detect whether the file system has to be rebuilt in case
    // changes have been made in the contents of the zip.  
    private static List zipFiles = Collections.synchronizedList(new LinkedList());
    /**
     * Maps the full virtual path to its ZIP entry for every entry of every added archive. It is
     * shared by all sessions.
     */
    private static Map expandedEntries = Collections.synchronizedMap(new LinkedMap());
    /**
     * Holds the top-level entries per home, plus the native root directory handle under
     * "<home>/ROOT".
     */
    private static Map roots = Collections.synchronizedMap(new LinkedMap());

    /**
     * Maps virtual handle bytes to the path they were opened for.
     */
    private static Map hashes = Collections.synchronizedMap(new HashMap());
    /**
     * Maps native handles to the path given at open time.
     */
    private static Map nativeCache = Collections.synchronizedMap(new HashMap());
    /**
     * Open ZIP entry streams are kept per session, keyed by path, from the first read until
     * closeFile.
     */
    private Map openStreams = new HashMap();
    /**
     * Virtual directory handles whose listing has already been returned in this session.
     */
    private Set listedHandles = new HashSet();

    private static final byte[] PREFIXTAG = new byte[]{ 0x5a, 0x4f, 0x46, 0x53};
    private static final byte[] ROOT_HASH = "idontbelieveyoucanreadthis".getBytes();
    private static Map entryMap = Collections.synchronizedMap(new HashMap());

    private MessageDigest messageDigester;

    public final static String ZIPENTRY_PERMISSIONS = "r-x------";

    private Set uploads = new TreeSet();
    private byte[] sessiondId;

    private String oldPath = "";
    private AbstractFileSystem absFileSystem = null;
    private String userName = null;

    @SuppressWarnings("unchecked")
    public ZipOverlaidVfs(AbstractFileFactory<?> fileFactory, Connection con, String protocolInUse) {
        this.absFileSystem = new AbstractFileSystem((AbstractFileFactory)fileFactory, con, protocolInUse);
        this.userName = con.getUsername();
    }

    public static void setupHome(String uid, byte[] authorizedKey) throws IOException  {

        // Create a directory .ssh
        // Store a public key
        String homeDir = TMNAuthenticationProvider.getHome();

        SFTP.form_log.info("Setting up temporary home for SSH user: " + uid + " (" + homeDir + ")");

        File sshDir = new File(homeDir + File.separator + ".ssh");

        if (!sshDir.exists()) {
            // If mkdirs fails, only a warning is logged. The key write below then fails with an
            // IOException.
            boolean success = sshDir.mkdirs();
            if(! success) {
                SFTP.form_log.warn("Failed to create directory: " + sshDir.getAbsolutePath() );
            } else {
                SFTP.form_log.info("Created directory: " + sshDir.getAbsolutePath() );
            }
        }

        File authKeys = new File(sshDir, "authorized_keys");
        FileOutputStream fos = null;

        try {
            // The file is created or truncated, so authorized_keys holds only this one key
            // afterwards.
            fos = new FileOutputStream(authKeys);
            fos.write(authorizedKey);
            fos.flush();
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            if(fos != null) {
                fos.close();
            }
        }
    }

	public static void addOverlaidZip(String uid, String zipPath) throws IOException {
        // Put the entries into the expanded entries element
        String home = "/home/" + uid;
        // Adding a ZIP path again first drops its old entries, so changed archive contents are
        // re-read.
        if(zipFiles.contains(zipPath) ) {
            //remove old entries.
            removeOverlaidZip(uid, zipPath);
        }
        zipFiles.add(zipPath);
        File f = new File(zipPath);
        // A missing archive is still recorded in zipFiles but adds no entries.
        if(f.exists()) {
            ZipFile zf = new ZipFile(f);
            Enumeration en = zf.entries();
            while(en.hasMoreElements()) {
                ZipEntry ze = (ZipEntry)en.nextElement();
                // Keys are "/home/<uid>/<entry name>". A later archive with the same entry name
                // replaces the earlier mapping.
                expandedEntries.put(home + "/" + ze.getName(), new BackReferencedZipEntry(zf, ze));
                int firstSlash = ze.getName().indexOf('/');
                int lastSlash = ze.getName().lastIndexOf('/');
                // Equal first and last slash positions mean a single slash or none, so "fw/" and
                // "a.bin" are roots and "fw/a.bin" is not.
                if(lastSlash == firstSlash) {
                    roots.put(home + "/" + ze.getName(), new BackReferencedZipEntry(zf, ze));
                }
            }
        }
    }

    private static void removeOverlaidZip(String uid, String zipPath) throws IOException {
        // Keys here are built from getHome(), while addOverlaidZip builds them from "/home/"+uid.
        // They match only when the two agree.
        String home = TMNAuthenticationProvider.getHome();
        zipFiles.remove(zipPath);
        ZipFile zf = new ZipFile(zipPath);
        Enumeration en = zf.entries();
        while(en.hasMoreElements()) {
            ZipEntry ze = (ZipEntry)en.nextElement();
            expandedEntries.remove(home + "/" + ze.getName());
            // hashes is removed by path while its keys are handle arrays.
            hashes.remove(home + "/" + ze.getName());
        }
    }

    public static void cleanUpHome(String uid) {
        SFTP.form_log.info("Removing temporary home for SSH user: " + uid);

        String homeDir = TMNAuthenticationProvider.getHome();
        File f = new File(homeDir);
        FileUtil.deleteRecursive(f);

        if (f.exists()) {
            // Second delete attempt in case the recursive delete left the top directory behind.
            f.delete();
        }

        // If there is an upload type, remove it
        setUploadType(uid, null);
    }

    /**
     * Get a ZipEntry for the specified path from the merged listing
     *
     * @param path
     * @return ZipEntry or NULL
     */
    protected ZipEntry getZipEntry(String path) {
        return (ZipEntry) expandedEntries.get(path);
    }

    public void closeFile(byte[] hash) throws InvalidHandleException, IOException {
        hash = handleKey(hashes, hash);
        if (hashes.containsKey(hash)) {
            String path = (String) hashes.get(hash);
            InputStream is = (InputStream) this.openStreams.remove(path);

            if (null != is)
                is.close();

            // Paths containing ".ssh" are not logged, keeping key-file traffic out of the log.
            if (-1 == path.indexOf(".ssh")) {
                SFTP.form_log.info("Closing file: " + path);
            }

            hashes.remove(hash);
            listedHandles.remove(hash);
        } else {
            this.absFileSystem.closeFile(hash);

            // Get the name of the file in the cache
            String baseName = (String) nativeCache.remove(handleKey(nativeCache, hash));

            if (null != baseName) {
                if (-1 == baseName.indexOf(".ssh")) {
                    SFTP.form_log.info("Closing file: " + baseName);
                }

                // Check to see whether there is a file upload lined up

                if (uploads.contains(userName + "|" + baseName)) {
                    uploads.remove(userName + "|" + baseName);

                    // Move the file to the right location
                    String uploadBase = TMNAuthenticationProvider.getHome() + "/";
                    String uploadedAs = uploadBase + baseName;

                    // Retrieve the type of upload
                    String entryType = (String) entryMap.get(userName);
                    // SW, FW, LIC and MGTAPP go to the NR subfolder of the software root. Any
                    // other type, or none, goes to the root itself.
                    if (null == entryType) {
                        entryType = "/";
                    } else if ("SW".equals(entryType) || "FW".equals(entryType) ||
                            "LIC".equals(entryType) || "MGTAPP".equals(entryType)) {
                        entryType = "/NR/";
                    } else {
                        entryType = "/";
                    }

                    String targetBase = EmbeddedSSHD.getSoftwareRoot() + entryType;
                    String targetLocation = targetBase + baseName;

                    // Both source and target are canonicalised and must stay under their base
                    // directories. A name containing ".." that escapes either one aborts the move.
                    if (!isWithin(uploadBase, new File(uploadedAs)) || !isWithin(targetBase, new File(targetLocation))) {
                        SFTP.form_log.warn("Refusing to move uploaded file '" + baseName + "' outside its directory");
                        throw new IOException("Invalid upload file name: " + baseName);
                    }

                    SFTP.form_log.info("Moving uploaded file '" + baseName + "'\n" + "upload location: " + uploadedAs
                        + "\n" + "to location: " + targetLocation);

                    // A file whose target is where it was uploaded (the software root is the home
                    // by default) is left in place; copying it onto itself would empty it.
                    if (!new File(uploadedAs).getCanonicalFile().equals(new File(targetLocation).getCanonicalFile())) {
                        moveFile(uploadedAs, targetLocation);
                    }
                }
            }
        }
    }

    private static boolean isWithin(String base, File f) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String filePath = f.getCanonicalPath();
        // The separator is added so that a base of "/a/b" does not accept a sibling such as
        // "/a/bc".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    private static byte[] handleKey(Map map, byte[] hash) {
        synchronized (map) {
            for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                Object key = iter.next();
                if ((key instanceof byte[]) && Arrays.equals((byte[]) key, hash)) {
                    return (byte[]) key;
                }
            }
        }
        return hash;
    }

    private void moveFile(String src, String target) throws IOException {
        File fSrc = new File(src);
        File fTarget = new File(target);

        if (fTarget.exists()) {
            // Overwrite it.
            SFTP.form_log.warn("Overwriting file: " + fTarget.getAbsolutePath());
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(fSrc));
            // false means truncate, so an existing target is replaced entirely, not appended to.
            bos = new BufferedOutputStream(new FileOutputStream(fTarget, false));

            byte[] buf = new byte[2048];
            int read = 0;
            while ( -1 < (read = bis.read(buf))) {
                bos.write(buf, 0, read);
            }

            bos.flush();
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ioe) {
                throw ioe;
            } finally {
                if (bis != null) {
                    bis.close();
                }
            }
        }

        // The source is deleted only after a full copy and close. Any exception above leaves the
        // uploaded file in place.
        fSrc.delete();
    }

    /**
     *
     * @param path The path to check.
     * @return status True if the file exists otherwise false.
     * @throws IOException On any IO while accessing the file.
     */
    public boolean fileExists(String path) throws IOException {
        boolean rc = false;
        try {
            rc = absFileSystem.fileExists(path);
        } catch (PermissionDeniedException e) {
        }

        // The native file system is checked first. A virtual entry counts only if no real file
        // answers, and permission denial counts as not found.
        if (!rc)
            rc = (null != expandedEntries.get(path));

        return rc;
    }

    /**
     *
     * @param hash The file hash to retrieve attributes for.
     * @return
     * @throws IOException On any IO while accessing the file.
     * @throws InvalidHandleException
     */
    public SftpFileAttributes getFileAttributes(byte[] hash) throws IOException, InvalidHandleException {
        SftpFileAttributes rc = null;
        hash = handleKey(hashes, hash);
        if (hashes.containsKey(hash)) {
            rc = getFileAttributes((String) hashes.get(hash));
        } else {
            try {
                rc = absFileSystem.getFileAttributes(hash);
            } catch (PermissionDeniedException e) {
            }
        }
        return rc;
    }

    /**
     *
     * @param path
     * @return File attributes for the specified path
     * @throws IOException On any IO while accessing the file.
     * @throws FileNotFoundException On any IO while accessing the file.
     */
    public SftpFileAttributes getFileAttributes(String path) throws IOException, FileNotFoundException {
        SftpFileAttributes rc = null;
        String defaultPath = "";

        try {
            defaultPath = this.absFileSystem.getDefaultPath();
        } catch (PermissionDeniedException e1) {
            // tolerating no return
        }

        // A null result means neither the ZIP overlay nor the native file system had the path, or
        // permission was denied.
        if (expandedEntries.containsKey(path)) {
            ZipEntry entry = getZipEntry(path);
            rc = makeAttributes(entry);
        } else if (expandedEntries.containsKey(defaultPath + "/" + path)) {
            ZipEntry entry = getZipEntry(defaultPath + "/" + path);
            rc = makeAttributes(entry);
        } else {
            try {
                rc = this.absFileSystem.getFileAttributes(path);
            } catch (PermissionDeniedException e) {
            }
        }

        return rc;
    }

    /**
     * if the file is in anonymous folder, return path without username
     *
     * @param path
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    public String getRealPath(String path) throws IOException, FileNotFoundException {
        String rc = "";

        try {
            try {
                rc = this.absFileSystem.getRealPath(path);
            } catch (PermissionDeniedException e) {
            }

            // Local config contains user name
            String configFilePath = ConfigFileName.getConfigReadPath("FileTransfer.xml");

            Env config = new Env(configFilePath, false);
            String username = config.getString("sftpUserName");

            boolean isAllowAnonymous = config.getBoolean("sftpAllowAnonymous");

            // check the use name is anonymous
            if (isAllowAnonymous && rc.indexOf("anonymous") != -1) {
                username = "anonymous";
            }

            // strip "./home/username"
            int len = rc.indexOf(username);
            if ((len + username.length()) >= rc.length()) {
                // it is home directory
                rc = "/";
            } else {
                // strip "./home/username"
                rc = rc.substring(len + username.length(), rc.length());
            }

        } catch (FileNotFoundException fnf) {
            // Paths inside a ZIP have no real file, so they are returned unchanged.
            if (expandedEntries.containsKey(path)) {
                rc = path;
            } else {
                throw fnf;
            }
        }
        return rc;
    }

    /**
     *
     * @param path
     * @param flags
     * @param atts
     * @return byte[] File hash or NULL when opening a (virtual) directory
     * @throws PermissionDeniedException On permission denied.
     * @throws FileNotFoundException File not found.
     * @throws IOException On any IO while accessing the file.
     */
    public byte[] openFile(String path, UnsignedInteger32 flags, SftpFileAttributes atts)
        throws PermissionDeniedException, FileNotFoundException, IOException {
        byte[] rc = null;

        boolean printOpenMessage = -1 == path.indexOf(".ssh/");

        // Flag 2 marks the file as opened for writing
        if (0 != (flags.longValue() & 2L)) {
            SFTP.form_log.info("Open file for writing: " + path);

            String uploadBase = TMNAuthenticationProvider.getHome() + "/";
            File f = new File(uploadBase + path);
            if (!isWithin(uploadBase, f)) {
                SFTP.form_log.info("Cannot open file outside the home directory: " + path);
                throw new PermissionDeniedException("Cannot open file outside the home directory.");
            }
            File p = f.getParentFile();
            // Creates any missing parent folders so the native open can create the file.
            p.mkdirs();

            uploads.add(userName + "|" + path);
        } else {
            if (printOpenMessage)
                SFTP.form_log.info("Open file for reading: " + path);
        }

        if (expandedEntries.containsKey(path)) {
            rc = getHash(path, true);
        } else if (expandedEntries.containsKey(this.absFileSystem.getDefaultPath() + "/" + path)) {
            rc = getHash(this.absFileSystem.getDefaultPath() + "/" + path, true);
        } else {
            try {
                rc = this.absFileSystem.openFile(path, flags, atts);
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException i) {
                SFTP.form_log.info(i.getMessage());
                throw i;
            }
            // Native handles are mapped back to the requested path for closeFile's upload move and
            // for debug logging.
            nativeCache.put(rc, path);
        }

        return rc;
    }

    /**
     *
     * @param path
     * @return byte[] File hash or NULL when opening a (virtual) directory
     * @throws PermissionDeniedException On permission denied.
     * @throws FileNotFoundException File not found.
     * @throws IOException On any IO while accessing the file.
     */
    public byte[] openDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException {
        byte[] rc = null;

        // Only the default path gets ROOT_HASH. Its real native handle is parked in roots under
        // path+"/ROOT" for readDirectory to use.
        if (this.absFileSystem.getDefaultPath().equals(path)) {
            rc = ROOT_HASH;
            try {
                roots.put(path + "/ROOT", this.absFileSystem.openDirectory(path));
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException io) {
                SFTP.form_log.info(io.getMessage());
                throw io;
            }
        } else if (expandedEntries.containsKey(path)) {
            rc = getHash(path, false);
        } else {
            try {
                rc = this.absFileSystem.openDirectory(path);
            } catch (PermissionDeniedException p) {
               SFTP.form_log.info(p.getMessage());
               throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException io) {
                SFTP.form_log.info(io.getMessage());
                throw io;
            }
        }

        // Log only when the directory changes
        if (!oldPath.equals(path)) {
            SFTP.form_log.info("New file directory is: '" + path + "'");
            oldPath = path;
        }

        return rc;
    }

    /**
     * With recalc false, an existing handle for the path is reused. With recalc true, a fresh
     * handle is always made. If MD5 cannot be initialised and no clone fails, rc stays null.
     */
    private byte[] getHash(String path, boolean recalc) {
        byte[] rc = null;

        if (!recalc)
            rc = (byte[]) hashes.get(path);

        if (null == rc) {
            if (null == messageDigester) {
                // Initialize MD5,
                try {
                    messageDigester = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    StringWriter sw = new StringWriter(System.getProperties().size() * 100);
                    PrintWriter pw = new PrintWriter(sw);
                    System.getProperties().list(pw);
                    SFTP.form_log.warn("Unable to initialize MD5 digest algorithm!\n"
                        + "Something is seriously wrong with your JRE installation, please review the properties and ensure"
                        + "that they are in accordance with the requirements:\n" + sw.toString());
                }
            }

            try {
                // Calculate a MD5 hash of path
                if (messageDigester != null) {
                    // The current time goes into the digest with the path, and the digester is
                    // never reset. Opening the same path twice therefore gives different handles.
                    messageDigester.update(("" + System.currentTimeMillis() + "" + path).getBytes());
                    // Digesting a clone leaves the running state of messageDigester intact, so
                    // every later update builds on all earlier ones.
                    MessageDigest mdcopy = (MessageDigest) messageDigester.clone();

                    rc = mdcopy.digest();
                }
            } catch (CloneNotSupportedException cnse) {
                StringWriter sw = new StringWriter(System.getProperties().size() * 100);
                PrintWriter pw = new PrintWriter(sw);
                System.getProperties().list(pw);
                SFTP.form_log.warn("Unable to clone MD5 message digester!\n"
                    + "Something is seriously wrong with your JRE installation, please review the properties and ensure"
                    + "that they are in accordance with the requirements:\n" + sw.toString());

                // If all fails, use a truncated path as hash
                rc = new byte[ 256 - PREFIXTAG.length];
                byte[] pathBytes = path.getBytes();
                System.arraycopy(pathBytes, 0, rc, 0, Math.min(pathBytes.length, rc.length));
            }

            // Prefix with a private tag and remember which path the handle belongs to
            if (rc != null) {
                byte[] hash = rc;

                rc = new byte[hash.length + PREFIXTAG.length];
                System.arraycopy(PREFIXTAG, 0, rc, 0, PREFIXTAG.length);
                System.arraycopy(hash, 0, rc, PREFIXTAG.length, hash.length);
                hashes.put(rc, path);
            }
        }

        return rc;
    }

    /**
     *
     * @param hash the hash code to read.
     * @return files
     * @throws InvalidHandleException Thrown when an invalid handle is specified.
     * @throws EOFException When no more files can be read from the directory.
     * @throws IOException On any IO while accessing the file.
     */
    public SftpFile[] readDirectory(byte[] hash) throws InvalidHandleException, EOFException, IOException {
        SftpFile[] rc = null;

        // ROOT_HASH marks the listing of the home directory. It merges the physical listing with
        // the top-level ZIP entries.
        if (Arrays.equals(hash, ROOT_HASH)) {
            List l = new CopyOnWriteArrayList();

            String home = "";

            try {
                home = this.absFileSystem.getDefaultPath();
            } catch (PermissionDeniedException e1) {
                // tolerating this exception.
            }

            for (Iterator iter = new LinkedList(roots.keySet()).iterator(); iter.hasNext();) {
                String key = (String)iter.next();

                // The home+"/ROOT" key holds the native directory handle, not a ZIP entry, so it
                // is left out of the merge.
                if(key.startsWith(home) && !key.equals(home+"/ROOT")){
                    l.add(roots.get(key));
                }
            }

            // Issue a readDirectory in the physical directories
            SftpFile[] physical = null;

            try {
                // Uses the native handle stored by openDirectory. That handle exists only if
                // openDirectory was called on the default path first.
                physical = this.absFileSystem.readDirectory((byte[]) roots.get(home + "/ROOT"));
            } catch (PermissionDeniedException e) {
                // tolerating this exception.
            }

            // If the physical directory is empty or unreadable, rc stays null and the native
            // readDirectory below answers instead. In that case no ZIP roots are listed.
            if ((null != physical) && (physical.length > 0)) {
                rc = new SftpFile[l.size() + physical.length];
                System.arraycopy(physical, 0, rc, 0, physical.length);

                int i = physical.length;
                for (Iterator iter1 = l.iterator(); iter1.hasNext();) {
                    BackReferencedZipEntry ze = (BackReferencedZipEntry) iter1.next();
                    SftpFileAttributes atts = makeAttributes(ze);


                    SftpFile file = new SftpFile(ze.getName(), atts);
                    rc[i] = file;
                    i++;
                }
            }
        } else {
            byte[] key = handleKey(hashes, hash);
            String path = (String) hashes.get(key);

            if (null != path) {
                if (!listedHandles.add(key)) {
                    throw new EOFException();
                }
                BackReferencedZipEntry ze = (BackReferencedZipEntry) expandedEntries.get(path);
                ZipFile zf = ze.getZipFile();

                List entries = new CopyOnWriteArrayList();
                Enumeration en = zf.entries();

                // Build the subpath
                String subPath = ze.getName();

                // Retrieve the home path from the entry
                String home = path.substring(0, path.indexOf(ze.getName()));

                while (en.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) en.nextElement();
                    // This is a prefix match on entry names, so every entry below the directory at
                    // any depth is listed, including the directory itself.
                    if (entry.getName().startsWith(subPath)) {
                        entries.add(entry);
                    }

                }
                rc = new SftpFile[entries.size()];

                // Create the SftpFiles from the ZipEntries
                int i = 0;
                for (Iterator iter = entries.iterator(); iter.hasNext();) {
                    ZipEntry entry = (ZipEntry) iter.next();
                    String mockPath = home + "/" + entry.getName();
                    SftpFileAttributes atts = getFileAttributes(mockPath);
                    rc[i] = new SftpFile(mockPath, atts);
                    i++;
                }
            }
        }

        // Also covers a handle that maps to no path and a root listing with no physical files.
        if (null == rc) {
            try {
                rc = this.absFileSystem.readDirectory(hash);
            } catch (PermissionDeniedException e) {
                // tolerating this exception.
            }
        }

        return rc;
    }

    private SftpFileAttributes makeAttributes(ZipEntry ze) {
        SftpFileAttributes rc = new SftpFileAttributes("utf-8");

        // Set the default permissions
        if(ze.isDirectory()) {
            // directory, rwx------
            rc.setPermissions(new UnsignedInteger32(16832L));
        } else {
            rc.setSize(new UnsignedInteger64(ze.getSize()));
            // ZipEntry time is in milliseconds; SFTP uses seconds. The same value is used for
            // access and modification time.
            rc.setTimes(new UnsignedInteger64(ze.getTime() / 1000), new UnsignedInteger64(ze.getTime() / 1000));
            // regular file, rwx------
            rc.setPermissions(new UnsignedInteger32(33216L));
        }

        return rc;
    }

    /**
     * @param hash
     * @param offset
     * @param buffer
     * @param start
     * @param numBytesToRead
     * @return length of bytes read into <code>buffer</code>
     * @throws InvalidHandleException
     * @throws EOFException
     * @throws IOException
     */
    public int readFile(byte[] hash, final UnsignedInteger64 offset, final byte[] buffer,
        final int start, final int numBytesToRead) throws InvalidHandleException, EOFException, IOException {
        int rc = 0;
        // Handles are looked up by content with Arrays.equals, not by identity, so a client's copy
        // of a handle array still finds its path. The whole handle array is compared, prefix
        // included.
        hash = handleKey(hashes, hash);

        if (hashes.containsKey(hash)) {
            String path = (String) hashes.get(hash);
            InputStream is = (InputStream) openStreams.get(path);

            // Remembered before the stream is created, so the skip below runs only on the first
            // read of this path in this instance.
            boolean justOpened = (null == is);

            BackReferencedZipEntry entry = (BackReferencedZipEntry) expandedEntries.get(path);

            if (null == is) {
                is = entry.getZipFile().getInputStream(entry);
                openStreams.put(path, is);
            }

            // The end-of-entry check runs before any skip or read, so an offset at or past the
            // entry size gives EOFException rather than a zero-length read.
            if (offset.longValue() >= entry.getSize())
                throw new EOFException();

            // The ZIP stream can only move forward, so a seek happens only when the stream is
            // first opened. Later calls assume the client reads in order from where the previous
            // read stopped.
            if (justOpened && (0 < offset.longValue())) {
                // Seek to the requested position
                long skipped = is.skip(offset.longValue());
                if (skipped != offset.longValue()) {
                    SFTP.form_log.warn("Failed to skip " + offset.longValue() + " bytes in ZIP stream - only got: "
                        + skipped + ". Will attempt to continue: download might fail/have CRC errors.");
                }
            }

            // Read the requested amount of data
            byte[] tempBuffer = new byte[numBytesToRead];

            int read = 0;
            int cur = 0;

            // The loop ends on end of stream, on reaching the entry size from the current offset,
            // or when the request is filled. For example, entry size 5000, offset 4096 and 2048
            // requested allows at most 904 bytes.
            while (((-1) < read) && (0 < (entry.getSize() - cur - offset.longValue()))
                && (0 < (numBytesToRead - cur))) {
                read = is.read(tempBuffer, cur, numBytesToRead - cur);

                // When read returns -1, cur drops by one before the loop ends. rc then carries
                // that value.
                cur += read;
            }

            // Read the correct amount
            rc = cur;

            // Copy to the designated array
            System.arraycopy(tempBuffer, 0, buffer, start, rc);

            if (EmbeddedSSHD.log.isDebugEnabled()) {
                EmbeddedSSHD.log.debug("Read " + rc + " (tot:" + (offset.longValue() + rc) + ") bytes from " + path +
                    " (total size: " + entry.getSize() + " bytes)");
            }
        } else {
            rc = this.absFileSystem.readFile(hash, offset, buffer, start, numBytesToRead);

            if (EmbeddedSSHD.log.isDebugEnabled()) {
                EmbeddedSSHD.log.debug("Read " + rc + " (tot:" + (offset.longValue() + rc) + ") bytes from " +
                    nativeCache.get(hash));
            }
        }

        return rc;
    }
    
    private Boolean isSFTPServerReadOnly() {
    	Env config = new Env(ConfigFileName.getConfigReadPath("FileTransfer.xml"), false);
    	// The setting is negated, so a false or absent-as-false value makes the server read-only.
    	return !config.getBoolean("sftpDefaultPermisson");
    }

    /**
     *
     * @param path
     * @throws PermissionDeniedException Permission denied
     * @throws FileNotFoundException File not found.
     * @throws IOException On any IO while accessing the file.
     */
    public void removeDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException  {
    	
    	// Make sure that the VFS is write enabled before we go about deleting anything
    	
    	if (isSFTPServerReadOnly()) {
            SFTP.form_log.info("Cannot remove directory when server is set to read-only.");
            throw new PermissionDeniedException("Cannot remove directory when server is set to read-only.");
	    }
    	
        // Entries inside ZIP archives are read-only whatever the server setting is.
        if (expandedEntries.containsKey(path)) {
            SFTP.form_log.info("Cannot remove directory within ZIP file.");
            throw new PermissionDeniedException("Cannot remove directory within ZIP file.");
        } else {
            try {
                this.absFileSystem.removeDirectory(path);
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException io) {
               SFTP.form_log.info(io.getMessage());
               throw io;
            }
        }
    }

    /**
     *
     * @param path
     * @throws PermissionDeniedException Permission denied
     * @throws IOException On any IO while accessing the file.
     * @throws FileNotFoundException File not found.
     */
    public void removeFile(String path) throws PermissionDeniedException, IOException, FileNotFoundException {
    	
    	// Make sure that the VFS is write enabled before we go about deleting anything
    	if (isSFTPServerReadOnly()) {
            SFTP.form_log.info("Cannot remove file when server is set to read-only.");
            throw new PermissionDeniedException("Cannot remove file when server is set to read-only.");
	    }
    	
        if (expandedEntries.containsKey(path)) {
            SFTP.form_log.info("Cannot remove file within ZIP file.");
            throw new PermissionDeniedException("Cannot remove file within ZIP file.");
        } else {
            try {
                this.absFileSystem.removeFile(path);
                
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException io) {
                SFTP.form_log.info(io.getMessage());
                throw io;
            }
            SFTP.form_log.info("File '" + new File(path).getName() + "'  deleted successfully");
        }
    }

    /**
     *
     * @param oldName
     * @param newName
     * @throws PermissionDeniedException Permission denied
     * @throws FileNotFoundException File not found
     * @throws IOException On any IO while accessing the file.
     */
    public void renameFile(String oldName, String newName) throws PermissionDeniedException, FileNotFoundException,
        IOException {
        // TODO: Should we allow renaming? seems  bad form to allow modifications to F/W files.

        if (!expandedEntries.containsKey(oldName)) {

            try {
                this.absFileSystem.renameFile(oldName, newName);
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException io) {
                SFTP.form_log.info(io.getMessage());
                throw io;
            }

            SFTP.form_log.info("Change file name from " + new File(oldName).getName() + " to "
                + new File(newName).getName());
        } else {
            SFTP.form_log.info("Cannot rename files within ZIP file.");
            throw new PermissionDeniedException("Cannot rename files within ZIP file.");
        }
    }

    /**
     *
     * @param hash
     * @param attributes
     * @throws PermissionDeniedException Permission denied.
     * @throws IOException On any IO while accessing the file.
     * @throws InvalidHandleException Invalid handle specified.
     */
    public void setFileAttributes(byte[] hash, SftpFileAttributes attributes) throws PermissionDeniedException,
        IOException, InvalidHandleException {
        if (hashes.containsKey(handleKey(hashes, hash))) {
            SFTP.form_log.info("Cannot set attributes on files within ZIP files.");
            throw new PermissionDeniedException("Cannot set attributes on files within ZIP file.");
        } else {
            try {
                this.absFileSystem.setFileAttributes(hash, attributes);
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            	
            } catch (InvalidHandleException i) {
            	SFTP.form_log.info(i.getMessage());
            	throw i;
            	
            } catch (IOException io) {
                SFTP.form_log.info(io.getMessage());
                throw io;
            }
        }
    }

    /**
     *
     * @param path
     * @param attributes
     * @throws PermissionDeniedException Permission denied
     * @throws IOException On any IO while accessing the file.
     * @throws FileNotFoundException File not found
     */
    public void setFileAttributes(String path, SftpFileAttributes attributes) throws PermissionDeniedException,
        IOException, FileNotFoundException {
        if (expandedEntries.containsKey(path)) {
            SFTP.form_log.info("Cannot set file attributes on files within ZIP files.");
            throw new PermissionDeniedException("Cannot set file attributes on files within ZIP files.");
        } else {
            try {
                this.absFileSystem.setFileAttributes(path, attributes);
            } catch (PermissionDeniedException p) {
                SFTP.form_log.info(p.getMessage());
                throw p;
            } catch (FileNotFoundException f) {
                SFTP.form_log.info("No such file or directory.");
                throw f;
            } catch (IOException i) {
                SFTP.form_log.info(i.getMessage());
                throw i;
            }
        }
    }

    /**
     *
     * @param hash
     * @param offset
     * @param data
     * @param start
     * @param length
     * @throws InvalidHandleException Invalid handle specified
     * @throws IOException On any IO while accessing the file.
     */
    public void writeFile(byte[] hash, UnsignedInteger64 offset, byte[] data, int start, int length)
        throws InvalidHandleException, IOException {
        // Writes are refused only for virtual handles. Everything else goes to the native file
        // system.
        if (hashes.containsKey(handleKey(hashes, hash))) {
            SFTP.form_log.info("Cannot write files within ZIP files.");
            throw new IOException("Cannot write files within ZIP files.");
        }

        this.absFileSystem.writeFile(hash, offset, data, start, length);
    }

    /**
     * Used to set the upload type for a specified user, in order
     * to determine where to put the uploaded file.
     * @param uid
     * @param entryType
     */
    public static void setUploadType(String uid, String entryType) {
        if (null == entryType) {
            entryMap.remove(uid);
        } else {
            // A new type replaces the old one for this user, with a warning. A null type clears
            // it.
            if (entryMap.containsKey(uid)) {
                String old = (String) entryMap.remove(uid);
                SFTP.form_log.warn("Overwriting upload type for " + uid + " (was: " + old + ", new: " + entryType
                    + ")");
            }
            entryMap.put(uid, entryType);
        }
    }
}
