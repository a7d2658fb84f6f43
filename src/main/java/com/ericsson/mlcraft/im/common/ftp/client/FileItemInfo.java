package com.ericsson.mlcraft.im.common.ftp.client;

/**
 * Class used to describe one file (or directory) item
 * on the FTP server.
 */
public class FileItemInfo {

    /**
     * Indexed by ACCESS_RIGHT_OWNER, _GROUP and _OTHERS. Each entry holds UNIX-style bits: 4 read,
     * 2 write, 1 execute.
     */
    private int[] accessRights = new int[3];

    /**
     * Returns the internal array itself, so changes made through it alter this item.
     */
    public int[] getAccessRights() {
		return accessRights;
	}

	private boolean isDirectory = false;
    private int fileCode = 0;
    private String owner;
    private String group;
    private long size;
    private String name;
    private String timeStamp;
    /**
     * Stays 0 unless set explicitly. FileItemInfoParser never sets it.
     */
    private long modifiedTime = 0;

    public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public final static int ACCESS_RIGHT_OWNER = 0;
    public final static int ACCESS_RIGHT_GROUP = 1;
    public final static int ACCESS_RIGHT_OTHERS = 2;


    public int getFileCode() {
        return fileCode;
    }
    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * Same effect as setIsDirectory; both write the same flag.
     */
    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }


    /**
     * Set rights bitmap for what a user with certain right type can do.
     * @param acessRightType Access right type: 0 - owner, 1 - Group; 2 - Others
     * @param bits Bitmaps as setting up in UNIX system
     */
    public void setRights(int acessRightType, int bits) {
        // A type outside 0..2 throws ArrayIndexOutOfBoundsException.
        this.accessRights[acessRightType] = bits;
    }

    /**
     * Return whether a user with certain right type can read the file or not.
     * @param accessRightType Access right type: 0 - owner, 1 - Group; 2 - Others
     * @return true -- can read; false -- cannot read.
     */
    public boolean canRead(int accessRightType) {
        return checkAcessRight(accessRightType, 4);
    }

    /**
     * Return whether a user with certain right type can do certain action.
     * @param accessRightType Access right type: 0 - owner, 1 - Group; 2 - Others
     * @param bit The UNIX permission bit of the action
     * @return true -- can do the action; false -- cannot do the action.
     */
    public boolean checkAcessRight(int accessRightType, int bit) {
        // Only the upper bound is checked. A negative type fails on the array access instead, with
        // ArrayIndexOutOfBoundsException.
        if (accessRightType > 2) {
            throw new IllegalArgumentException("Invalid right type");
        }
        // For example, bits 5 (r-x) & 2 gives 0, so canWrite is false, while 5 & 4 is nonzero, so
        // canRead is true.
        if ((this.accessRights[accessRightType] & bit) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Return whether a user with certain right type can write the file or not.
     * @param accessRightType Access right type: 0 - owner, 1 - Group; 2 - Others
     * @return true -- can write; false -- cannot write.
     */
    public boolean canWrite(int accessRightType) {
        return checkAcessRight(accessRightType, 2);
    }


    /**
     * Return whether a user with certain right type can execute the file or not.
     * @param accessRightType Access right type: 0 - owner, 1 - Group; 2 - Others
     * @return true -- can execute; false -- cannot execute.
     */
    public boolean canExecute(int accessRightType) {
        return checkAcessRight(accessRightType, 1);
    }

    public void setTimeStamp(String timestamp) {
        this.timeStamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setFileCode(int fileCode) {
        this.fileCode = fileCode;
    }
}
