/*
 * Treats a local file as a zip package and reads its package.xml entry. Every call to getZipFile
 * opens a new ZipFile. The timestamp lookup closes it at once, while the stream accessor hands the
 * open archive to the returned stream. Both package.xml accessors rethrow ZipException as
 * IOException.
 */
package no.dravivio.common.ftsupport;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class LocalSWFile extends LocalFTFile implements SWFile {

    public LocalSWFile(final File file) {
        super(file);
    }

    @Override
    public ZipFile getZipFile() throws ZipException, IOException {
	return new ZipFile(getFile());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Local SW File: " + getFile().toString());
        return sb.toString();
    }

    @Override
    public long getPackageXmlTime() throws IOException {
	// Stays -1 when the archive has no package.xml entry.
	long rc = -1;
	ZipEntry entry;
	try {
	    entry = getPackageXmlEntry();
	}
	catch (ZipException e) {
	    throw new IOException("Zip error: " + e.getMessage());
	}
	if (null != entry) {
	    rc = entry.getTime();
	}
	return rc;
    }

    private ZipEntry getPackageXmlEntry() throws ZipException, IOException {
	ZipEntry rc = null;
	ZipFile zf = getZipFile();
	if (null != zf) {
	    try {
		rc = zf.getEntry(PACKAGE_XML);
	    } finally {
		zf.close();
	    }
	}
	return rc;
    }

    @Override
    public InputStream getPackageXmlStream() throws IOException {
	InputStream is = null;
	try {
	    // The archive is opened once; it stays open for the returned stream and is closed with it.
	    final ZipFile zf = getZipFile();
	    InputStream zis = null;
	    try {
		ZipEntry entry = zf.getEntry(PACKAGE_XML);
		if (null != entry) {
		    zis = zf.getInputStream(entry);
		}
	    } finally {
		// The archive is closed here only if no entry stream was obtained; otherwise the wrapper
		// below owns it.
		if (null == zis) {
		    zf.close();
		}
	    }
	    if (null != zis) {
		is = new FilterInputStream(zis) {
		    @Override
		    public void close() throws IOException {
			try {
			    super.close();
			} finally {
			    // Placed in finally so the archive is closed even if closing the entry stream
			    // throws.
			    zf.close();
			}
		    }
		};
	    }
	    // Null when package.xml is absent, and the archive is already closed in that case.
	    return is;
	} catch (ZipException ze) {
	    throw new IOException("ZIP error: " + ze.getMessage());
	}
    }
}
