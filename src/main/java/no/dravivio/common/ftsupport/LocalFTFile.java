package no.dravivio.common.ftsupport;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Describes a file in a file system.
 * 
 */
public abstract class LocalFTFile {
    /**
     * File to upload/download.
     */
    private File theFile;

    /**
     * Constructor.
     * 
     * @param file
     *            file to download/upload
     */
    public LocalFTFile(final File file) {
        this.theFile = file;
    }
    
    protected File getFile() {
        return theFile;
    }

    /**
     * Get a list of files available in the repository.
     * 
     * @param softwareRoot the base folder of the repo
     * @param entryType the type of entries to return
     * @return the available files
     * @throws FileNotFoundException
     *             if the file does not exist
     */
    public static FTFileList list(final String softwareRoot, 
	    final String entryType) throws FileNotFoundException {
	// Types other than those below are used directly as the folder name.
	String subPath = entryType;
	// SW, FW and MGTAPP share one folder, so their lists contain the same files.
	if ("SW".equals(entryType) || "FW".equals(entryType) || "MGTAPP".equals(entryType)) {
	    subPath = "NR";
	}
	else if ("CDB".equals(entryType)) {
	    subPath = "CFG";
	}
	else if ("LIC".equals(entryType)) {
	    subPath = "LIC";
	}

	FTFileList rc = new FTFileList(entryType);
	rc.setSubFolder(subPath);
	File f = new File(softwareRoot, subPath);
	
	// Only the CFG folder yields CDB files; every other folder's entries are treated as zipped SW
	// packages.
	boolean isCDBs = "CFG".equals(subPath);
	    
	if (f.exists()) {
	    if (f.isDirectory()) {
		// Every entry, including subfolders, is added without filtering.
		File [] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
		    FTFile ft = null;
		    if (isCDBs) {
			ft = new LocalCDBFile(files[i]);
		    }
		    else {
			ft = new LocalSWFile(files[i]);
		    }
		    rc.add(ft);
		}
		return rc;
	    }
	    // An existing plain file is reported distinctly from a missing folder.
	    throw new FileNotFoundException("File is not a directory: "
	    + f.getAbsolutePath());
	}

	throw new FileNotFoundException("No such directory: " + 
	        f.getAbsolutePath());
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.ftsupport.FTFile#lastModified()
     */
    public long lastModified() {
        return theFile.lastModified();
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.ftsupport.FTFile#getName()
     */
    public String getName() {
        return theFile.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.ftsupport.FTFile#getFileName()
     */
    public String getFileName() {
	return theFile.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Subclasses override this; the text is shared by any that do not.
        return "Local CBD file: " + getFile().toString();
    }
}
