package com.ericsson.mlne.im.common.utils.gzip.inf;

/**
 * The interface definition of a TAR head information provider.
 */
public interface ITarHeadInfo
{
    /** the size of each file head in the tar stream */
    public static final int HEADER_LENGTH = 512;

    /**
     * Get the file name from the tar file head.
     * 
     * @return the file name
     */
    public String getFileName();

    /**
     * Get the file mode from the tar file head.
     * 
     * @return the file mode
     */
    public int getFileMode();

    /**
     * Get the owner id from the tar file head.
     * 
     * @return the owner id
     */
    public int getOwnerId();

    /**
     * Get the group id from the tar file head.
     * 
     * @return the group id
     */
    public int getGroupId();

    /**
     * Get the file size from the tar file head.
     * 
     * @return the file size
     */
    public long getFileSize();

    /**
     * Get the file last modified time from the tar file head.
     * 
     * @return the last modified time
     */
    public long getLastModified();

    /**
     * Get the header checksum in decimal representation.
     * 
     * @return the header checksum
     */
    public int getChecksum();

    /**
     * Get the link indicator.
     * 
     * @return the link indicator
     */
    public byte getLinkIndicator();

    /**
     * Get the name of the linked file.
     * 
     * @return the name of link file
     */
    public String getNameOfLinkedFile();
}
