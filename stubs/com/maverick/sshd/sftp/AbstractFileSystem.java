/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.sftp.AbstractFileSystem),
 * written for this build from its callers in 018_dravivio (MlcSSDFileSystem, ZipOverlaidVfs);
 * works on the local files through java.io/java.nio.
 */
package com.maverick.sshd.sftp;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.maverick.events.Event;
import com.maverick.sshd.Connection;
import com.maverick.sshd.SftpFile;
import com.maverick.sshd.SftpFileAttributes;
import com.maverick.sshd.platform.FileSystem;
import com.maverick.sshd.platform.InvalidHandleException;
import com.maverick.sshd.platform.PermissionDeniedException;
import com.maverick.sshd.platform.UnsupportedFileOperationException;
import com.maverick.util.UnsignedInteger32;
import com.maverick.util.UnsignedInteger64;

/**
 * The file system of one SFTP session. Client paths are normalised against the user's home
 * ("/home/&lt;user&gt;") and mapped to files by the file factory; open files and directories
 * are known by handles that stay valid until closed.
 */
public class AbstractFileSystem implements FileSystem {

    /** SFTP open flags. */
    private static final long OPEN_READ = 0x01;
    private static final long OPEN_WRITE = 0x02;
    private static final long OPEN_APPEND = 0x04;
    private static final long OPEN_CREATE = 0x08;
    private static final long OPEN_TRUNCATE = 0x10;
    private static final long OPEN_EXCLUSIVE = 0x20;

    /** File type bits of st_mode. */
    private static final long S_IFDIR = 0040000;
    private static final long S_IFREG = 0100000;
    private static final long S_IFLNK = 0120000;

    private static final PosixFilePermission[] PERMISSION_BITS = {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

    private final AbstractFileFactory<?> fileFactory;
    private final Connection con;
    private final String protocolInUse;

    /** Open handles by their bytes in hex. */
    private final Map<String, OpenHandle> handles = new HashMap<String, OpenHandle>();
    private long handleCounter = 0;

    private static class OpenHandle {
        final String path;
        final File file;

        OpenHandle(String path, File file) {
            this.path = path;
            this.file = file;
        }
    }

    private static final class OpenFile extends OpenHandle {
        final RandomAccessFile raf;
        final boolean append;

        OpenFile(String path, File file, RandomAccessFile raf, boolean append) {
            super(path, file);
            this.raf = raf;
            this.append = append;
        }
    }

    private static final class OpenDirectory extends OpenHandle {
        boolean listed = false;

        OpenDirectory(String path, File file) {
            super(path, file);
        }
    }

    /**
     * @param fileFactory maps client paths to files
     * @param con the session's connection
     * @param protocolInUse the protocol the session uses (for example "SFTP")
     */
    public AbstractFileSystem(AbstractFileFactory<?> fileFactory, Connection con, String protocolInUse) {
        this.fileFactory = fileFactory;
        this.con = con;
        this.protocolInUse = protocolInUse;
    }

    public void closeFile(byte[] handle) throws InvalidHandleException, IOException {
        OpenHandle h;
        synchronized (handles) {
            h = handles.remove(key(handle));
        }
        if (h == null) {
            throw new InvalidHandleException("Invalid handle");
        }
        if (h instanceof OpenFile) {
            ((OpenFile) h).raf.close();
        }
    }

    public void closeFilesystem() {
        List<OpenHandle> open;
        synchronized (handles) {
            open = new ArrayList<OpenHandle>(handles.values());
            handles.clear();
        }
        for (OpenHandle h : open) {
            if (h instanceof OpenFile) {
                try {
                    ((OpenFile) h).raf.close();
                } catch (IOException e) {
                    // the session is over; nothing more can be done with the file
                }
            }
        }
    }

    public void createSymbolicLink(String linkPath, String targetPath)
        throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException {
        File link = resolve(linkPath);
        File target = resolve(targetPath);
        try {
            Files.createSymbolicLink(link.toPath(), target.getAbsoluteFile().toPath());
        } catch (UnsupportedOperationException e) {
            throw new UnsupportedFileOperationException("Symbolic links are not supported here");
        } catch (AccessDeniedException e) {
            throw new PermissionDeniedException("Permission denied: " + linkPath);
        } catch (NoSuchFileException e) {
            throw new FileNotFoundException(linkPath);
        }
    }

    public boolean fileExists(String path) throws IOException, PermissionDeniedException {
        return exists(resolve(path));
    }

    public String getDefaultPath() throws FileNotFoundException, IOException, PermissionDeniedException {
        return "/home/" + con.getUsername();
    }

    public SftpFileAttributes getFileAttributes(String path)
        throws IOException, FileNotFoundException, PermissionDeniedException {
        File f = resolve(path);
        if (!exists(f)) {
            throw new FileNotFoundException(path);
        }
        return attributesOf(f);
    }

    public SftpFileAttributes getFileAttributes(byte[] handle)
        throws IOException, InvalidHandleException, PermissionDeniedException {
        return attributesOf(lookup(handle).file);
    }

    public String getPathForHandle(byte[] handle) throws InvalidHandleException, IOException {
        return lookup(handle).path;
    }

    /**
     * @return the path made absolute against the home and without "." and ".." segments
     * @throws FileNotFoundException when nothing is at the path
     */
    public String getRealPath(String path) throws IOException, FileNotFoundException, PermissionDeniedException {
        String normalised = normalise(path);
        if (!exists(fileFactory.getFile(normalised, con))) {
            throw new FileNotFoundException(path);
        }
        return normalised;
    }

    public boolean makeDirectory(String path, SftpFileAttributes attributes)
        throws PermissionDeniedException, FileNotFoundException, IOException {
        File dir = resolve(path);
        if (exists(dir)) {
            return false;
        }
        File parent = dir.getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory()) {
            throw new FileNotFoundException(path);
        }
        if (!parent.canWrite()) {
            throw new PermissionDeniedException("Permission denied: " + path);
        }
        boolean made = dir.mkdir();
        if (made && attributes != null) {
            apply(dir, attributes, path);
        }
        return made;
    }

    public byte[] openDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException {
        String normalised = normalise(path);
        File dir = fileFactory.getFile(normalised, con);
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(path);
        }
        if (!dir.canRead()) {
            throw new PermissionDeniedException("Permission denied: " + path);
        }
        return register(new OpenDirectory(normalised, dir));
    }

    public byte[] openFile(String path, UnsignedInteger32 flags, SftpFileAttributes attributes)
        throws PermissionDeniedException, FileNotFoundException, IOException {
        String normalised = normalise(path);
        File f = fileFactory.getFile(normalised, con);
        long fl = flags.longValue();
        boolean write = 0 != (fl & (OPEN_WRITE | OPEN_APPEND));
        boolean existed = f.exists();

        if (f.isDirectory()) {
            throw new IOException(path + " is a directory");
        }
        if (existed) {
            if (0 != (fl & OPEN_CREATE) && 0 != (fl & OPEN_EXCLUSIVE)) {
                throw new IOException(path + " already exists");
            }
            if ((0 != (fl & OPEN_READ) && !f.canRead()) || (write && !f.canWrite())) {
                throw new PermissionDeniedException("Permission denied: " + path);
            }
        } else {
            if (0 == (fl & OPEN_CREATE) || !write) {
                throw new FileNotFoundException(path);
            }
            File parent = f.getAbsoluteFile().getParentFile();
            if (parent == null || !parent.isDirectory()) {
                throw new FileNotFoundException(path);
            }
            if (!parent.canWrite()) {
                throw new PermissionDeniedException("Permission denied: " + path);
            }
        }

        RandomAccessFile raf = new RandomAccessFile(f, write ? "rw" : "r");
        try {
            if (write && 0 != (fl & OPEN_TRUNCATE)) {
                raf.setLength(0);
            }
            if (!existed && attributes != null) {
                apply(f, attributes, path);
            }
        } catch (IOException e) {
            raf.close();
            throw e;
        } catch (PermissionDeniedException e) {
            raf.close();
            throw e;
        }
        return register(new OpenFile(normalised, f, raf, 0 != (fl & OPEN_APPEND)));
    }

    /**
     * Adds the session's protocol ("PROTOCOL") and, when the event's "HANDLE" is an open
     * handle of this file system, the path it was opened for ("PATH").
     */
    public void populateEvent(Event evt) {
        evt.addAttribute("PROTOCOL", protocolInUse);
        Object handle = evt.getAttribute("HANDLE");
        if (handle instanceof byte[]) {
            OpenHandle h;
            synchronized (handles) {
                h = handles.get(key((byte[]) handle));
            }
            if (h != null) {
                evt.addAttribute("PATH", h.path);
            }
        }
    }

    /**
     * The first call gives all entries of the directory, the next one EOFException.
     */
    public SftpFile[] readDirectory(byte[] handle)
        throws InvalidHandleException, EOFException, IOException, PermissionDeniedException {
        OpenHandle h = lookup(handle);
        if (!(h instanceof OpenDirectory)) {
            throw new InvalidHandleException("Not a directory handle");
        }
        OpenDirectory dir = (OpenDirectory) h;
        synchronized (dir) {
            if (dir.listed) {
                throw new EOFException();
            }
            File[] files = dir.file.listFiles();
            if (files == null) {
                throw new IOException("Cannot list " + dir.path);
            }
            String base = dir.path.endsWith("/") ? dir.path : dir.path + "/";
            SftpFile[] rc = new SftpFile[files.length];
            for (int i = 0; i < files.length; i++) {
                rc[i] = new SftpFile(base + files[i].getName(), attributesOf(files[i]));
            }
            dir.listed = true;
            return rc;
        }
    }

    public int readFile(byte[] handle, UnsignedInteger64 position, byte[] buffer, int bufferOffset, int length)
        throws InvalidHandleException, EOFException, IOException {
        OpenFile f = fileHandle(handle);
        synchronized (f) {
            long pos = position.longValue();
            if (pos >= f.raf.length()) {
                throw new EOFException();
            }
            f.raf.seek(pos);
            int read = f.raf.read(buffer, bufferOffset, length);
            if (read < 0) {
                throw new EOFException();
            }
            return read;
        }
    }

    /**
     * @return the link's target as stored in the link, with the attributes of the link
     */
    public SftpFile readSymbolicLink(String path)
        throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException {
        File link = resolve(path);
        if (!exists(link)) {
            throw new FileNotFoundException(path);
        }
        try {
            Path target = Files.readSymbolicLink(link.toPath());
            return new SftpFile(target.toString(), attributesOf(link));
        } catch (UnsupportedOperationException e) {
            throw new UnsupportedFileOperationException("Symbolic links are not supported here");
        } catch (AccessDeniedException e) {
            throw new PermissionDeniedException("Permission denied: " + path);
        }
    }

    public void removeDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException {
        File dir = resolve(path);
        if (!exists(dir)) {
            throw new FileNotFoundException(path);
        }
        if (!dir.isDirectory()) {
            throw new IOException(path + " is not a directory");
        }
        delete(dir, path);
    }

    public void removeFile(String path) throws PermissionDeniedException, IOException, FileNotFoundException {
        File f = resolve(path);
        if (!exists(f)) {
            throw new FileNotFoundException(path);
        }
        if (f.isDirectory()) {
            throw new IOException(path + " is a directory");
        }
        delete(f, path);
    }

    public void renameFile(String oldPath, String newPath)
        throws PermissionDeniedException, FileNotFoundException, IOException {
        File from = resolve(oldPath);
        File to = resolve(newPath);
        if (!exists(from)) {
            throw new FileNotFoundException(oldPath);
        }
        if (exists(to)) {
            throw new IOException(newPath + " already exists");
        }
        try {
            Files.move(from.toPath(), to.toPath());
        } catch (AccessDeniedException e) {
            throw new PermissionDeniedException("Permission denied: " + oldPath + " -> " + newPath);
        } catch (NoSuchFileException e) {
            throw new FileNotFoundException(e.getFile());
        }
    }

    public void setFileAttributes(String path, SftpFileAttributes attributes)
        throws PermissionDeniedException, IOException, FileNotFoundException {
        File f = resolve(path);
        if (!exists(f)) {
            throw new FileNotFoundException(path);
        }
        apply(f, attributes, path);
    }

    public void setFileAttributes(byte[] handle, SftpFileAttributes attributes)
        throws PermissionDeniedException, IOException, InvalidHandleException {
        OpenHandle h = lookup(handle);
        if (h instanceof OpenFile && attributes.getSize() != null) {
            OpenFile f = (OpenFile) h;
            synchronized (f) {
                f.raf.setLength(attributes.getSize().longValue());
            }
            SftpFileAttributes rest = new SftpFileAttributes("UTF-8");
            rest.setPermissions(attributes.getPermissions());
            rest.setTimes(attributes.getAccessedTime(), attributes.getModifiedTime());
            apply(h.file, rest, h.path);
        } else {
            apply(h.file, attributes, h.path);
        }
    }

    public void writeFile(byte[] handle, UnsignedInteger64 position, byte[] buffer, int bufferOffset, int length)
        throws InvalidHandleException, IOException {
        OpenFile f = fileHandle(handle);
        synchronized (f) {
            f.raf.seek(f.append ? f.raf.length() : position.longValue());
            f.raf.write(buffer, bufferOffset, length);
        }
    }

    /**
     * Makes a client path absolute against the home and removes "." and ".." segments.
     */
    private String normalise(String path) throws IOException, PermissionDeniedException {
        String full;
        if (path == null || path.length() == 0) {
            full = getDefaultPath();
        } else if (path.startsWith("/")) {
            full = path;
        } else {
            full = getDefaultPath() + "/" + path;
        }
        List<String> parts = new ArrayList<String>();
        for (String part : full.split("/")) {
            if (part.length() == 0 || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else {
                parts.add(part);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append('/').append(part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    private File resolve(String path) throws IOException, PermissionDeniedException {
        return fileFactory.getFile(normalise(path), con);
    }

    /** True also for a symbolic link whose target is gone. */
    private static boolean exists(File f) {
        return Files.exists(f.toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    private byte[] register(OpenHandle h) {
        synchronized (handles) {
            long n = ++handleCounter;
            byte[] handle = new byte[8];
            for (int i = 7; i >= 0; i--) {
                handle[i] = (byte) n;
                n >>>= 8;
            }
            handles.put(key(handle), h);
            return handle;
        }
    }

    private OpenHandle lookup(byte[] handle) throws InvalidHandleException {
        OpenHandle h;
        synchronized (handles) {
            h = handle == null ? null : handles.get(key(handle));
        }
        if (h == null) {
            throw new InvalidHandleException("Invalid handle");
        }
        return h;
    }

    private OpenFile fileHandle(byte[] handle) throws InvalidHandleException {
        OpenHandle h = lookup(handle);
        if (!(h instanceof OpenFile)) {
            throw new InvalidHandleException("Not a file handle");
        }
        return (OpenFile) h;
    }

    private static String key(byte[] handle) {
        StringBuilder sb = new StringBuilder(handle.length * 2);
        for (byte b : handle) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static SftpFileAttributes attributesOf(File f) throws IOException {
        Path p = f.toPath();
        BasicFileAttributes basic = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        long type = basic.isSymbolicLink() ? S_IFLNK : basic.isDirectory() ? S_IFDIR : S_IFREG;
        long bits = 0;
        try {
            Set<PosixFilePermission> perms = Files.getPosixFilePermissions(p, LinkOption.NOFOLLOW_LINKS);
            for (int i = 0; i < PERMISSION_BITS.length; i++) {
                if (perms.contains(PERMISSION_BITS[i])) {
                    bits |= 1L << i;
                }
            }
        } catch (UnsupportedOperationException e) {
            // no POSIX permissions on this file system: show what the JVM may do, as owner bits
            bits = (f.canRead() ? 0400 : 0) | (f.canWrite() ? 0200 : 0) | (f.canExecute() ? 0100 : 0);
        }
        SftpFileAttributes attrs = new SftpFileAttributes("UTF-8");
        attrs.setPermissions(new UnsignedInteger32(type | bits));
        attrs.setSize(new UnsignedInteger64(basic.size()));
        attrs.setTimes(new UnsignedInteger64(Math.max(0, basic.lastAccessTime().to(TimeUnit.SECONDS))),
                       new UnsignedInteger64(Math.max(0, basic.lastModifiedTime().to(TimeUnit.SECONDS))));
        return attrs;
    }

    /**
     * Applies the size, permission bits and times that are set in the attributes.
     */
    private static void apply(File f, SftpFileAttributes attributes, String path)
        throws IOException, PermissionDeniedException {
        try {
            if (attributes.getSize() != null && f.isFile()) {
                RandomAccessFile raf = new RandomAccessFile(f, "rw");
                try {
                    raf.setLength(attributes.getSize().longValue());
                } finally {
                    raf.close();
                }
            }
            if (attributes.getPermissions() != null) {
                long mode = attributes.getPermissions().longValue();
                try {
                    Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
                    for (int i = 0; i < PERMISSION_BITS.length; i++) {
                        if (0 != (mode & (1L << i))) {
                            perms.add(PERMISSION_BITS[i]);
                        }
                    }
                    Files.setPosixFilePermissions(f.toPath(), perms);
                } catch (UnsupportedOperationException e) {
                    f.setReadable(0 != (mode & 0400));
                    f.setWritable(0 != (mode & 0200));
                    f.setExecutable(0 != (mode & 0100));
                }
            }
            if (attributes.getModifiedTime() != null || attributes.getAccessedTime() != null) {
                BasicFileAttributeView view = Files.getFileAttributeView(f.toPath(), BasicFileAttributeView.class);
                view.setTimes(toFileTime(attributes.getModifiedTime()), toFileTime(attributes.getAccessedTime()), null);
            }
        } catch (FileNotFoundException e) {
            throw new PermissionDeniedException("Permission denied: " + path);
        } catch (AccessDeniedException e) {
            throw new PermissionDeniedException("Permission denied: " + path);
        }
    }

    private static FileTime toFileTime(UnsignedInteger64 seconds) {
        return seconds == null ? null : FileTime.from(seconds.longValue(), TimeUnit.SECONDS);
    }

    private static void delete(File f, String path) throws IOException, PermissionDeniedException {
        try {
            Files.delete(f.toPath());
        } catch (AccessDeniedException e) {
            throw new PermissionDeniedException("Permission denied: " + path);
        } catch (NoSuchFileException e) {
            throw new FileNotFoundException(path);
        }
    }
}
