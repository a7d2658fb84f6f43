package com.ericsson.mlne.im.common.utils.gzip.inf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tar file processor interface definition
 */
public interface ITarProcessor
{
    /**
     * Read file info from the TAR head.
     * <p>
     * This method needs to be called at start of each TAR file.
     * 
     * @param in the input stream
     * @return the ITarHeadInfo representing the current file header
     * @throws IOException
     */
    public ITarHeadInfo readHead(InputStream in) throws IOException;
}
