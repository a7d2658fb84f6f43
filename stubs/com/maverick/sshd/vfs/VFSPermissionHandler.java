/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.vfs.VFSPermissionHandler),
 * written for this build from its callers in 018_dravivio (TMNPermissionHandler).
 */
package com.maverick.sshd.vfs;

import java.io.FileNotFoundException;

import com.maverick.sshd.SftpFileAttributes;

/**
 * Decides what a user may do with the files of the virtual file system, and which type and
 * permission bits the files show.
 */
public interface VFSPermissionHandler {

    /** May the user (of the group) execute the path? */
    public boolean canExecute(String username, String group, String path);

    /** May the user (of the group) read the path? */
    public boolean canRead(String username, String group, String path);

    /** May the user (of the group) write the path? */
    public boolean canWrite(String username, String group, String path);

    /** @return the type and permission bits of the path as the user sees them */
    public SftpFileAttributes getPermissions(String username, String path) throws FileNotFoundException;
}
