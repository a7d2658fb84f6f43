/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.sftp.AbstractFileFactory),
 * written for this build from its callers in 018_dravivio (MlcSSDFileSystem, ZipOverlaidVfs).
 */
package com.maverick.sshd.sftp;

import java.io.File;
import java.io.IOException;

import com.maverick.sshd.Connection;
import com.maverick.sshd.platform.PermissionDeniedException;

/**
 * Maps the paths a client sees to the files that hold them, for AbstractFileSystem.
 *
 * @param <T> the kind of file the factory gives
 */
public interface AbstractFileFactory<T extends File> {

    /**
     * @param path an absolute, normalised client path (as AbstractFileSystem.getRealPath
     *             gives it, for example "/home/user/dir/file")
     * @param con the connection asking
     * @return the file that holds the path; it need not exist
     * @throws PermissionDeniedException when the user may not reach the path at all
     */
    public T getFile(String path, Connection con) throws PermissionDeniedException, IOException;
}
