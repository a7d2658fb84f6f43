/*
 * Exposes the SFTP platform FileSystem interface by forwarding each operation to one
 * AbstractFileSystem built from a file factory, the client connection and the protocol name.
 * Methods return whatever the wrapped object returns and let its exceptions pass through
 * unchanged, so handle, path and permission behaviour is that of the wrapped object. The only
 * added step is in populateEvent, which rewrites the HANDLE attribute before forwarding.
 */
package no.dravivio.ssh.common;

import com.maverick.events.Event;
import com.maverick.sshd.Connection;
import com.maverick.sshd.SftpFile;
import com.maverick.sshd.SftpFileAttributes;
import com.maverick.sshd.platform.FileSystem;
import com.maverick.sshd.platform.InvalidHandleException;
import com.maverick.sshd.platform.PermissionDeniedException;
import com.maverick.sshd.platform.UnsupportedFileOperationException;
import com.maverick.sshd.sftp.AbstractFileFactory;
import com.maverick.sshd.sftp.AbstractFileSystem;
import com.maverick.util.UnsignedInteger32;
import com.maverick.util.UnsignedInteger64;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * Proxy object for {@link AbstractFileSystem}
 *
 *
 */
public class MlcSSDFileSystem
    implements FileSystem {
    /**
     * Package-visible and set once in the constructor; every method below dereferences it without
     * a null check.
     */
    AbstractFileSystem afs = null;

    /**
     * Package-private, so instances can only be created from within no.dravivio.ssh.common.
     */
    MlcSSDFileSystem(AbstractFileFactory<?> fileFactory, Connection con,
                        String protocolInUse) {
        afs = new AbstractFileSystem(fileFactory, con, protocolInUse);
    }

    /**
     * Handles are the opaque byte arrays that openFile or openDirectory here returned; they are
     * handed back to the wrapped object as they are.
     */
    public void closeFile(byte[] handle) throws
        InvalidHandleException,
        IOException {
        afs.closeFile(handle);
    }

    public void closeFilesystem() {
        afs.closeFilesystem();
    }

    public void createSymbolicLink(String linkPath, String targetPath) throws
        UnsupportedFileOperationException,
        FileNotFoundException,
        IOException,
        PermissionDeniedException {
        afs.createSymbolicLink(linkPath, targetPath);

    }

    public boolean fileExists(String path)
        throws IOException, PermissionDeniedException {
        return afs.fileExists(path);
    }

    public String getDefaultPath() throws
        FileNotFoundException, IOException, PermissionDeniedException {
        return afs.getDefaultPath();
    }

    public SftpFileAttributes getFileAttributes(String path) throws
        IOException,
        FileNotFoundException, PermissionDeniedException {
        return afs.getFileAttributes(path);
    }

    public SftpFileAttributes getFileAttributes(byte[] handle) throws
        IOException,
        InvalidHandleException, PermissionDeniedException {
        return afs.getFileAttributes(handle);
    }

    public String getPathForHandle(byte[] handle) throws
        InvalidHandleException, IOException {
        return afs.getPathForHandle(handle);
    }

    public String getRealPath(String path)
        throws IOException,
        FileNotFoundException,
        PermissionDeniedException {
        return afs.getRealPath(path);
    }

    public boolean makeDirectory(String path, SftpFileAttributes attributes) throws
        PermissionDeniedException, FileNotFoundException, IOException {
        return afs.makeDirectory(path, attributes);
    }

    public byte[] openDirectory(String path) throws
        PermissionDeniedException, FileNotFoundException,
        IOException {
        return afs.openDirectory(path);
    }

    /**
     * flags and attributes go through untouched. The returned handle is what readFile, writeFile,
     * closeFile and the handle-based attribute calls later expect.
     */
    public byte[] openFile(String path,
                           UnsignedInteger32 flags,
                           SftpFileAttributes attributes)
        throws
        PermissionDeniedException, FileNotFoundException,
        IOException {
        return afs.openFile(path, flags, attributes);
    }

    public void populateEvent(Event evt) {
        if (evt.getAttribute("HANDLE") != null && "null".equals(evt.getAttribute("HANDLE")))
            ;
        // HANDLE is set to an empty byte array on every call, whatever it held before, and only
        // then does the wrapped object fill in the event.
        evt.addAttribute("HANDLE", new byte[0]);
        afs.populateEvent(evt);
    }

    /**
     * Reads entries from a handle opened by openDirectory; EOFException is part of the declared
     * contract and reaches the caller unchanged.
     */
    public SftpFile[] readDirectory(byte[] handle) throws
        InvalidHandleException,
        EOFException, IOException,
        PermissionDeniedException {
        return afs.readDirectory(handle);
    }

    /**
     * Requests length bytes at the unsigned 64-bit position into buffer starting at bufferOffset;
     * the int result is the wrapped object's return value.
     */
    public int readFile(byte[] handle,
                        UnsignedInteger64 position,
                        byte[] buffer,
                        int bufferOffset,
                        int length)
        throws
        InvalidHandleException, EOFException, IOException {
        return afs.readFile(handle,
                            position,
                       buffer, bufferOffset, length);
    }

    public SftpFile readSymbolicLink(String path) throws
        UnsupportedFileOperationException,
        FileNotFoundException,
        IOException, PermissionDeniedException {
        return afs.readSymbolicLink(path);
    }

    public void removeDirectory(String path) throws
        PermissionDeniedException,
        FileNotFoundException, IOException {
        afs.removeDirectory(path);
    }

    public void removeFile(String path) throws PermissionDeniedException,
        IOException, FileNotFoundException {
        afs.removeFile(path);
    }

    public void renameFile(String oldPath, String newPath) throws
        PermissionDeniedException,
        FileNotFoundException, IOException {
        afs.renameFile(oldPath, newPath);
    }

    /**
     * Attributes can be set either by path or, in the overload below, by an open handle; both
     * forward directly.
     */
    public void setFileAttributes(String path, SftpFileAttributes attributes) throws
        PermissionDeniedException,
        IOException, FileNotFoundException {
        afs.setFileAttributes(path, attributes);

    }

    public void setFileAttributes(byte[] handle, SftpFileAttributes attributes) throws
        PermissionDeniedException, IOException, InvalidHandleException {
        afs.setFileAttributes(handle, attributes);
    }

    /**
     * Mirror of readFile: position is an unsigned 64-bit offset, and length bytes of buffer from
     * bufferOffset are handed on for writing.
     */
    public void writeFile(byte[] handle, UnsignedInteger64 position,
                          byte[] buffer, int bufferOffset, int length) throws
        InvalidHandleException,
        IOException {
        afs.writeFile(handle, position, buffer, bufferOffset, length);
    }
}
