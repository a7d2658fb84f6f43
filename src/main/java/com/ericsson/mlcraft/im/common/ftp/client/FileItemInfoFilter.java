package com.ericsson.mlcraft.im.common.ftp.client;

/**
 * This is an interface for a filter on FileItemInfo so that
 * user can decide which files will be filtered.
 */
public interface FileItemInfoFilter {

    /**
     * Returns true if the file item info should be accepted
     */
    public boolean accept(FileItemInfo fileItemInfo);
}
