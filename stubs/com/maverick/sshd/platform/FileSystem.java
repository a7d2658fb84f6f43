/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.platform.FileSystem),
 * written for this build from its callers in 018_dravivio (MlcSSDFileSystem).
 */
package com.maverick.sshd.platform;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.maverick.events.Event;
import com.maverick.sshd.SftpFile;
import com.maverick.sshd.SftpFileAttributes;
import com.maverick.util.UnsignedInteger32;
import com.maverick.util.UnsignedInteger64;

/**
 * The file system an SFTP session works on. Paths are the client's (virtual) paths; open
 * files and directories are known by handles.
 */
public interface FileSystem {

    /** Closes an open file or directory handle. */
    public void closeFile(byte[] handle) throws InvalidHandleException, IOException;

    /** Closes every handle still open; the session has ended. */
    public void closeFilesystem();

    /** Makes linkPath a symbolic link to targetPath. */
    public void createSymbolicLink(String linkPath, String targetPath)
        throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException;

    public boolean fileExists(String path) throws IOException, PermissionDeniedException;

    /** @return the path the user starts in */
    public String getDefaultPath() throws FileNotFoundException, IOException, PermissionDeniedException;

    public SftpFileAttributes getFileAttributes(String path)
        throws IOException, FileNotFoundException, PermissionDeniedException;

    public SftpFileAttributes getFileAttributes(byte[] handle)
        throws IOException, InvalidHandleException, PermissionDeniedException;

    /** @return the path the handle was opened for */
    public String getPathForHandle(byte[] handle) throws InvalidHandleException, IOException;

    /** @return the absolute, normalised form of the path */
    public String getRealPath(String path) throws IOException, FileNotFoundException, PermissionDeniedException;

    /** @return true when the directory was made */
    public boolean makeDirectory(String path, SftpFileAttributes attributes)
        throws PermissionDeniedException, FileNotFoundException, IOException;

    /** @return a handle for reading the directory */
    public byte[] openDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException;

    /**
     * @param flags SFTP open flags: 1 read, 2 write, 4 append, 8 create, 0x10 truncate,
     *              0x20 exclusive
     * @return a handle for reading and writing the file
     */
    public byte[] openFile(String path, UnsignedInteger32 flags, SftpFileAttributes attributes)
        throws PermissionDeniedException, FileNotFoundException, IOException;

    /** Adds what the file system knows to an event about this session. */
    public void populateEvent(Event evt);

    /**
     * @return the next entries of an open directory
     * @throws EOFException when all entries have been read
     */
    public SftpFile[] readDirectory(byte[] handle)
        throws InvalidHandleException, EOFException, IOException, PermissionDeniedException;

    /**
     * @return the number of bytes read into buffer
     * @throws EOFException when position is at or past the end of the file
     */
    public int readFile(byte[] handle, UnsignedInteger64 position, byte[] buffer, int bufferOffset, int length)
        throws InvalidHandleException, EOFException, IOException;

    /** @return the target of a symbolic link */
    public SftpFile readSymbolicLink(String path)
        throws UnsupportedFileOperationException, FileNotFoundException, IOException, PermissionDeniedException;

    public void removeDirectory(String path) throws PermissionDeniedException, FileNotFoundException, IOException;

    public void removeFile(String path) throws PermissionDeniedException, IOException, FileNotFoundException;

    public void renameFile(String oldPath, String newPath)
        throws PermissionDeniedException, FileNotFoundException, IOException;

    public void setFileAttributes(String path, SftpFileAttributes attributes)
        throws PermissionDeniedException, IOException, FileNotFoundException;

    public void setFileAttributes(byte[] handle, SftpFileAttributes attributes)
        throws PermissionDeniedException, IOException, InvalidHandleException;

    public void writeFile(byte[] handle, UnsignedInteger64 position, byte[] buffer, int bufferOffset, int length)
        throws InvalidHandleException, IOException;
}
