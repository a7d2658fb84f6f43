package no.dravivio.common.ftsupport;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 
 * Zipped archive of XML files.
 * 
 *
 */
public interface SWFile extends FTFile {
    
    /**
     * Entry name looked up at the archive root by the package.xml methods.
     */
    String PACKAGE_XML = "package.xml";

    /** 
     * 
     * @return the ZipFile
     * @throws ZipException 
     * @throws IOException 
     */
    ZipFile getZipFile() throws ZipException, IOException;

    /**
     * 
     * @return a time stamp for the "package.xml" file, or -1 if there is none.
     * @throws IOException
     */
    long getPackageXmlTime()throws IOException;
    
    /**
     * Get a stream that can be used for just reading the "package.xml" file 
     * in this SW package.
     *
     * @return an input stream, caller responsible for closing.
     * @throws IOException if the file repository access fails   
     */
    InputStream getPackageXmlStream() throws IOException;
}
