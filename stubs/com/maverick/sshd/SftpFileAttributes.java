/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.SftpFileAttributes),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd;

import com.maverick.util.UnsignedInteger32;
import com.maverick.util.UnsignedInteger64;

/**
 * SFTP file attributes. A value not set is null and is left alone when the attributes are
 * applied to a file.
 */
public class SftpFileAttributes {

    private final String charsetEncoding;
    private UnsignedInteger32 permissions;
    private UnsignedInteger64 size;
    private UnsignedInteger64 accessedTime;
    private UnsignedInteger64 modifiedTime;

    /**
     * @param charsetEncoding the character set of the names these attributes go with
     */
    public SftpFileAttributes(String charsetEncoding) {
        this.charsetEncoding = charsetEncoding;
    }

    /**
     * @param permissions file type and permission bits, as in a Unix st_mode
     */
    public void setPermissions(UnsignedInteger32 permissions) {
        this.permissions = permissions;
    }

    public UnsignedInteger32 getPermissions() {
        return permissions;
    }

    /**
     * @param size size in bytes
     */
    public void setSize(UnsignedInteger64 size) {
        this.size = size;
    }

    public UnsignedInteger64 getSize() {
        return size;
    }

    /**
     * @param accessedTime last access, seconds since the epoch
     * @param modifiedTime last modification, seconds since the epoch
     */
    public void setTimes(UnsignedInteger64 accessedTime, UnsignedInteger64 modifiedTime) {
        this.accessedTime = accessedTime;
        this.modifiedTime = modifiedTime;
    }

    public UnsignedInteger64 getAccessedTime() {
        return accessedTime;
    }

    public UnsignedInteger64 getModifiedTime() {
        return modifiedTime;
    }
}
