package no.dravivio.common.ftsupport;

/**
 * 
 * A file for upload/download.
 * 
 * 
 */
public interface FTFile {
    /**
     * Get time of last modification.
     * 
     * @return time of last modification
     */
    long lastModified();

    /**
     * Get file name.
     * 
     * @return file name
     */
    String getName();

    /**
     * Get file name.
     * 
     * @return file name
     */
    String getFileName();
}
