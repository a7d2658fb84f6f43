package no.dravivio.common.ftsupport;

import java.util.ArrayList;

/**
 * A list of files available for download.
 * 
 *
 */
public class FTFileList extends ArrayList<FTFile>{
    /**
     * File type of this set of files.
     */
    private String entryType;
    /**
     * Subfolder in file tree corresponding to "entry type"
     */
    private String subFolder;
    
    /**
     * The sub-folder starts empty; list() sets it to the folder actually read.
     */
    public FTFileList(final String entryType) {
	this.entryType = entryType;
	this.subFolder = "";
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getSubFolder() {
	return subFolder;
    }

    public void setSubFolder(final String subFolder) {
	this.subFolder = subFolder;
    }
}
