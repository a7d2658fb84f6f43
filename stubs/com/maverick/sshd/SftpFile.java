/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.SftpFile),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.sshd;

/**
 * A file as listed by an SFTP file system: its path and attributes.
 */
public class SftpFile {

    private final String path;
    private final SftpFileAttributes attributes;

    public SftpFile(String path, SftpFileAttributes attributes) {
        this.path = path;
        this.attributes = attributes;
    }
}
